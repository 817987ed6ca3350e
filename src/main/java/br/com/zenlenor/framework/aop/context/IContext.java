package br.com.zenlenor.framework.aop.context;

/**
 * Contexto do AOP.
 */
public interface IContext {

}
