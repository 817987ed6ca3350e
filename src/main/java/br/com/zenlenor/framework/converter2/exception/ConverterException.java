package br.com.zenlenor.framework.converter2.exception;

/**
 * <p>
 * Erro na conversão de valores entre String e objeto.
 * </p>
 */
public class ConverterException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * Construtor da classe.
	 */
	public ConverterException() {
		super();
	}

	/**
	 * Construtor da classe.
	 * 
	 * @param pMensagem mensagem do erro.
	 */
	public ConverterException(String pMensagem) {
		super(pMensagem);
	}

	/**
	 * Construtor da classe.
	 * 
	 * @param pCausa causa do erro.
	 */
	public ConverterException(Throwable pCausa) {
		super(pCausa);
	}

	/**
	 * Construtor da classe.
	 * 
	 * @param pMensagem mensagem do erro.
	 * @param pCausa causa do erro.
	 */
	public ConverterException(String pMensagem, Throwable pCausa) {
		super(pMensagem, pCausa);
	}

}
