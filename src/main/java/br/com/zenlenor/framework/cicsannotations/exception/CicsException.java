package br.com.zenlenor.framework.cicsannotations.exception;

/**
 * Exceção base do framework de anotações CICS - estende a classe
 * {@link Exception}
 * 
 */
public class CicsException extends Exception {

	/**
	 * This is the base of every exception in this package. It extends Exception rather than
	 * RuntimeException, so all of them are checked and must be declared or caught.
	 */
	private static final long serialVersionUID = 5078616844907123022L;

	/**
	 * Construtor da classe
	 * 
	 * @param causa
	 *            do erro
	 */
	public CicsException(Throwable causa) {
		super(causa);
	}

	/**
	 * Construtor da classe
	 * 
	 * @param mensagem
	 *            do erro
	 * @param causa
	 *            do erro
	 */
	public CicsException(String mensagem, Throwable causa) {
		super(mensagem, causa);
	}

	/**
	 * Construtor da classe
	 * 
	 * @param mensagem
	 *            do erro
	 */
	public CicsException(String mensagem) {
		super(mensagem);
	}

	/**
	 * Construtor da classe
	 */
	public CicsException() {
		super();
	}

}
