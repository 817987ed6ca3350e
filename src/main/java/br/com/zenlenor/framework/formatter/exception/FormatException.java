package br.com.zenlenor.framework.formatter.exception;

/**
 * <p>
 * Erro na formatação de um valor.
 * </p>
 */
public class FormatException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * Construtor da classe.
	 */
	public FormatException() {
		super();
	}

	/**
	 * Construtor da classe.
	 * 
	 * @param pMensagem mensagem do erro.
	 */
	public FormatException(String pMensagem) {
		super(pMensagem);
	}

	/**
	 * Construtor da classe.
	 * 
	 * @param pCausa causa do erro.
	 */
	public FormatException(Throwable pCausa) {
		super(pCausa);
	}

	/**
	 * Construtor da classe.
	 * 
	 * @param pMensagem mensagem do erro.
	 * @param pCausa causa do erro.
	 */
	public FormatException(String pMensagem, Throwable pCausa) {
		super(pMensagem, pCausa);
	}

}
