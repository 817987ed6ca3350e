/*
 * Writes one commons-logging entry before, after and on exception of an intercepted method, as the
 * three hooks of a composite invoker. The before and after hooks take their level from level() of
 * the method's @Log annotation, and the exception hook takes it from levelOnException(). Each hook
 * maps that level onto the matching Log method in a switch, with a message naming the target's
 * runtime class and the method. The Log is created on first use and kept in the instance, so every
 * later call logs under the first target's class.
 */
package br.com.zenlenor.framework.aop.impl;

import br.com.zenlenor.framework.aop.ICompositeInvoker;
import br.com.zenlenor.framework.type.LogLevel;

import java.lang.reflect.Method;
import java.text.MessageFormat;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Gravação de logs.
 */
public class LogInvoker implements ICompositeInvoker {

	/**
	 * MessageFormat patterns where {0} gets the target's class name and {1} the method name, so
	 * target class Foo and method save end in "[Foo.save]".
	 */
	public static final String LOG_BEFORE_MESSAGE = "Antes da execução do método [{0}.{1}]";
	public static final String LOG_AFTER_MESSAGE = "Após a execução do método [{0}.{1}]";
	public static final String LOG_EXCEPTION_MESSAGE = "Exceção ocorrida no método [{0}.{1}]";
	
	/**
	 * Null until getLog first runs, then reused by this invoker.
	 */
	private Log log = null;
	
	/**
	 * Obtém o objeto de logs, criado na primeira chamada com base na
	 * classe do target e reutilizado nas chamadas seguintes.
	 * 
	 * @param target Instância do objeto interceptado.
	 * @return Objeto de logs.
	 */
	protected Log getLog(Object target) {
		// Only the first call's target decides the category; a later target of another class still
		// gets this same Log.
		if ( this.log == null )
			this.log = LogFactory.getLog(target.getClass());
		return this.log;
	}
	
	/**
	 * Obtém o nível de logs da anotação relativa a execução 
	 * anterior e posterior do método em questão.
	 *  
	 * @param method Método anotado.
	 * @return Nível de logs.
	 */
	protected LogLevel getLogLevel(Method method) {
		// getAnnotation returns null when the method has no @Log, and the result is used
		// unchecked, so the Method passed in must carry the annotation; with no explicit level it
		// yields INFO.
		br.com.zenlenor.framework.aop.annotation.Log annotation =
				method.getAnnotation(br.com.zenlenor.framework.aop.annotation.Log.class);
		return annotation.level();
	}

	/**
	 * Obtém o nível de logs utilizando no erro da anotação em questão.
	 * 
	 * @param method Método anotado.
	 * @return Nível de exception.
	 */
	protected LogLevel getLogLevelOnException(Method method) {
		// Same precondition as getLogLevel; with no explicit value this yields ERROR.
		br.com.zenlenor.framework.aop.annotation.Log annotation =
				method.getAnnotation(br.com.zenlenor.framework.aop.annotation.Log.class);
		return annotation.levelOnException();
	}
	
	@Override
	public void after(Object target, Method method, Object[] args, Object result)
			throws Throwable {
		LogLevel level = this.getLogLevel(method);
		
		// For example, @Log(level = LogLevel.DEBUG) sends the message to debug(); it is formatted
		// even when the backend has that level disabled.
		switch (level) {
		case DEBUG:
			this.getLog(target).debug(MessageFormat.format(LOG_AFTER_MESSAGE,
					target.getClass().getName(), method.getName()));
			break;
		case WARN:
			this.getLog(target).warn(MessageFormat.format(LOG_AFTER_MESSAGE,
					target.getClass().getName(), method.getName()));
			break;
		case ERROR:
			this.getLog(target).error(MessageFormat.format(LOG_AFTER_MESSAGE,
					target.getClass().getName(), method.getName()));
			break;
		case FATAL:
			this.getLog(target).fatal(MessageFormat.format(LOG_AFTER_MESSAGE,
					target.getClass().getName(), method.getName()));
			break;
		// Any level not listed above, INFO included, logs at info.
		default:
			this.getLog(target).info(MessageFormat.format(LOG_AFTER_MESSAGE,
					target.getClass().getName(), method.getName()));
		}
	}

	@Override
	public void before(Object target, Method method, Object[] args)
			throws Throwable {
		LogLevel level = this.getLogLevel(method);
		
		switch (level) {
		case DEBUG:
			this.getLog(target).debug(MessageFormat.format(LOG_BEFORE_MESSAGE,
					target.getClass().getName(), method.getName()));
			break;
		case WARN:
			this.getLog(target).warn(MessageFormat.format(LOG_BEFORE_MESSAGE,
					target.getClass().getName(), method.getName()));
			break;
		case ERROR:
			this.getLog(target).error(MessageFormat.format(LOG_BEFORE_MESSAGE,
					target.getClass().getName(), method.getName()));
			break;
		case FATAL:
			this.getLog(target).fatal(MessageFormat.format(LOG_BEFORE_MESSAGE,
					target.getClass().getName(), method.getName()));
			break;
		default:
			this.getLog(target).info(MessageFormat.format(LOG_BEFORE_MESSAGE,
					target.getClass().getName(), method.getName()));
		}
	}

	@Override
	public void exception(Object target, Method method, Object[] args,
			Throwable e) throws Throwable {
		// Reads the exception level, so with defaults the before and after entries are INFO and
		// this one is ERROR.
		LogLevel level = this.getLogLevelOnException(method);
		
		switch (level) {
		case DEBUG:
			// The throwable goes in as the second argument so the backend can record its stack
			// trace; this hook only logs and does not rethrow.
			this.getLog(target).debug(MessageFormat.format(LOG_EXCEPTION_MESSAGE,
					target.getClass().getName(), method.getName()), e);
			break;
		case WARN:
			this.getLog(target).warn(MessageFormat.format(LOG_EXCEPTION_MESSAGE,
					target.getClass().getName(), method.getName()), e);
			break;
		case ERROR:
			this.getLog(target).error(MessageFormat.format(LOG_EXCEPTION_MESSAGE,
					target.getClass().getName(), method.getName()), e);
			break;
		case FATAL:
			this.getLog(target).fatal(MessageFormat.format(LOG_EXCEPTION_MESSAGE,
					target.getClass().getName(), method.getName()), e);
			break;
		default:
			this.getLog(target).info(MessageFormat.format(LOG_EXCEPTION_MESSAGE,
					target.getClass().getName(), method.getName()), e);
		}
	}
}
