package br.com.zenlenor.framework.business.exception;

/**
 * <p>
 * Exceção da camada de negócio (BO).
 * </p>
 */
public class BOException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * Construtor da classe.
	 */
	public BOException() {
		super();
	}

	/**
	 * Construtor da classe.
	 * 
	 * @param pMensagem mensagem do erro.
	 */
	public BOException(String pMensagem) {
		super(pMensagem);
	}

	/**
	 * Construtor da classe.
	 * 
	 * @param pCausa causa do erro.
	 */
	public BOException(Throwable pCausa) {
		super(pCausa);
	}

	/**
	 * Construtor da classe.
	 * 
	 * @param pMensagem mensagem do erro.
	 * @param pCausa causa do erro.
	 */
	public BOException(String pMensagem, Throwable pCausa) {
		super(pMensagem, pCausa);
	}

}
