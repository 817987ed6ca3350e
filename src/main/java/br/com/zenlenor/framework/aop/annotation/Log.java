package br.com.zenlenor.framework.aop.annotation;

import br.com.zenlenor.framework.aop.impl.LogInvoker;
import br.com.zenlenor.framework.type.LogLevel;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Anotação que define os níveis de logs e o invoker de logs
 * usados na execução do método anotado.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface Log {

	// Level used by both before and after. levelOnException applies only to the exception call,
	// which also logs the throwable.
	LogLevel level() default LogLevel.INFO;
	LogLevel levelOnException() default LogLevel.ERROR;
	Class<? extends LogInvoker> invoker() default LogInvoker.class;
}
