package br.com.zenlenor.framework.aop;

import java.lang.reflect.Method;

/**
 * Invoker composto, que executa atividades antes, após e em caso de exceção
 * na execução do método interceptado.
 */
public interface ICompositeInvoker extends IInvoker {

	/**
	 * Execução anterior ao método.
	 * 
	 * @param target Instância do objeto que está sendo interceptado.
	 * @param method Método sendo executado.
	 * @param args Parametros do método.
	 * @throws Throwable Exceção que pode ser levantada na execução.
	 */
	public void before(Object target, Method method, Object[] args) throws Throwable;

	/**
	 * Execução posterior ao método.
	 * 
	 * @param target Instância do objeto que está sendo interceptado.
	 * @param method Método sendo executado.
	 * @param args Parametros do método.
	 * @param result Retorno do método.
	 * @throws Throwable Exceção que pode ser levantada na execução.
	 */
	public void after(Object target, Method method, Object[] args, Object result) throws Throwable;

	/**
	 * Execução em caso de exceção ocorrida no método.
	 * 
	 * @param target Instância do objeto que está sendo interceptado.
	 * @param method Método sendo executado.
	 * @param args Parametros do método.
	 * @param e Exceção ocorrida no método.
	 * @throws Throwable Exceção que pode ser levantada na execução.
	 */
	public void exception(Object target, Method method, Object[] args, Throwable e) throws Throwable;
}
