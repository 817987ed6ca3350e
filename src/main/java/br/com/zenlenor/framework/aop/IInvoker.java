package br.com.zenlenor.framework.aop;

/**
 * Marcador de todo invoker do AOP.
 */
public interface IInvoker {
}
