package br.com.zenlenor.framework.business;

/**
 * Business Objects ou objetos da camada de negocio, relacionados a um objeto de sessão.
 */
public interface BO {

	/**
	 * Obtém o objeto de sessão relacionado a este bo.
	 * 
	 * @return Objeto de sessão.
	 */
	public Object getDomain();

	/**
	 * Preenche o objeto de sessão.
	 * 
	 * @param pDomain Objeto de sessão.
	 */
	public void setDomain(Object pDomain);
}
