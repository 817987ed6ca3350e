package br.com.zenlenor.framework.aop.context;

/**
 * Implementação padrão de {@link IContext}.
 */
public class Context implements IContext {

	/**
	 * Holds no state, because IContext declares no members.
	 */
	public Context() {
		super();
	}
}
