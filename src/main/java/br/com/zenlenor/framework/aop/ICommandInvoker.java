package br.com.zenlenor.framework.aop;

import java.lang.reflect.Method;

/**
 * Invoker que executa uma atividade no ponto definido pela anotação deste comando.
 */
public interface ICommandInvoker extends IInvoker {

	/**
	 * Método de execução do comando.
	 * 
	 * @param target Instância do objeto que está sendo interceptado.
	 * @param method Método sendo executado.
	 * @param args Parametros do método.
	 * @param result Retorno do método.
	 * @throws Throwable Exceção que pode ser levantada na execução.
	 */
	public void execute(Object target, Method method, Object[] args, Object result) throws Throwable;
}
