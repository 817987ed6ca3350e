package br.com.zenlenor.framework.proxy;

import br.com.zenlenor.framework.proxy.interceptor.DefaultAnnotationInterceptor;

import net.sf.cglib.proxy.Enhancer;

/**
 * <p>
 * Fábrica de proxies: cria uma subclasse da classe informada (cglib) cujos métodos passam pelo
 * {@link DefaultAnnotationInterceptor}, de modo que as anotações @Log, @Pre e @Pos sejam executadas.
 * </p>
 */
public final class ProxyFactory {

	private ProxyFactory() { }

	/**
	 * Cria uma instância da classe com os métodos interceptados.
	 * 
	 * @param pClasse A classe a ser instanciada. Precisa de um construtor sem argumentos.
	 * @return A instância da subclasse gerada.
	 */
	@SuppressWarnings("unchecked")
	public static <T> T createProxy(Class<T> pClasse) {
		Enhancer enhancer = new Enhancer();
		enhancer.setSuperclass(pClasse);
		enhancer.setCallback(new DefaultAnnotationInterceptor());
		return (T) enhancer.create();
	}
}
