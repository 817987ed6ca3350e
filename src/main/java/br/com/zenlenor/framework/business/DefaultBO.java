package br.com.zenlenor.framework.business;

/**
 * Implementação padrão de {@link BO}, que guarda o objeto de sessão.
 */
public class DefaultBO implements BO {

	/**
	 * Objeto de sessão.
	 */
	protected Object domain = null;

	/* (non-Javadoc)
	 * @see br.com.zenlenor.framework.business.BO#getDomain()
	 */
	@Override
	public Object getDomain() {
		return this.domain;
	}

	/* (non-Javadoc)
	 * @see br.com.zenlenor.framework.business.BO#setDomain(java.lang.Object)
	 */
	@Override
	public void setDomain(Object pDomain) {
		// Keeps the reference as given. DefaultDatabaseBO inserts, updates and deletes this same
		// object.
		this.domain = pDomain;
	}
}
