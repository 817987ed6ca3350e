package br.com.zenlenor.framework.cicsannotations.exception;

/**
 * Exceção de conversão de Strings
 * 
 */
public class StringParserException extends CicsException {

	/**
	 * ID para serialização
	 */
	private static final long serialVersionUID = -9085668728219982933L;

	/**
	 * Construtor da classe StringParser
	 * 
	 * @param causa
	 *            causa da exceção
	 */
	public StringParserException(Throwable causa) {
		// Like the other exceptions here, this is a checked CicsException. All four constructors
		// only delegate to the superclass.
		super(causa);
	}

	/**
	 * Construtor da classe StringParser
	 * 
	 * @param mensagem
	 *            mensagem de erro
	 * @param causa
	 *            causa da exceção
	 */
	public StringParserException(String mensagem, Throwable causa) {
		super(mensagem, causa);
	}

	/**
	 * Construtor da Classe
	 * 
	 * @param msg
	 *            mensagem de Erro
	 */
	public StringParserException(String msg) {
		super(msg);
	}

	/**
	 * Construtor Padrão
	 */
	public StringParserException() {
		super();
	}

}
