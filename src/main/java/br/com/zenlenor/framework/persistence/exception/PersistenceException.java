package br.com.zenlenor.framework.persistence.exception;

/**
 * <p>
 * Exceção base das anotações de persistência.
 * </p>
 */
public class PersistenceException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * Construtor da classe.
	 */
	public PersistenceException() {
		super();
	}

	/**
	 * Construtor da classe.
	 * 
	 * @param pMensagem mensagem do erro.
	 */
	public PersistenceException(String pMensagem) {
		super(pMensagem);
	}

	/**
	 * Construtor da classe.
	 * 
	 * @param pCausa causa do erro.
	 */
	public PersistenceException(Throwable pCausa) {
		super(pCausa);
	}

	/**
	 * Construtor da classe.
	 * 
	 * @param pMensagem mensagem do erro.
	 * @param pCausa causa do erro.
	 */
	public PersistenceException(String pMensagem, Throwable pCausa) {
		super(pMensagem, pCausa);
	}

}
