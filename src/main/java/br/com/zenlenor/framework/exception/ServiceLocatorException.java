package br.com.zenlenor.framework.exception;

/**
 * <p>
 * Erro na localização de um recurso no JNDI.
 * </p>
 */
public class ServiceLocatorException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * Construtor da classe.
	 */
	public ServiceLocatorException() {
		super();
	}

	/**
	 * Construtor da classe.
	 * 
	 * @param pMensagem mensagem do erro.
	 */
	public ServiceLocatorException(String pMensagem) {
		super(pMensagem);
	}

	/**
	 * Construtor da classe.
	 * 
	 * @param pCausa causa do erro.
	 */
	public ServiceLocatorException(Throwable pCausa) {
		super(pCausa);
	}

	/**
	 * Construtor da classe.
	 * 
	 * @param pMensagem mensagem do erro.
	 * @param pCausa causa do erro.
	 */
	public ServiceLocatorException(String pMensagem, Throwable pCausa) {
		super(pMensagem, pCausa);
	}

}
