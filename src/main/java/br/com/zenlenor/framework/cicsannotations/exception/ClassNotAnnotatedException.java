package br.com.zenlenor.framework.cicsannotations.exception;

/**
 * Exceção disparada quando a classe não está anotada
 * 
 */
public class ClassNotAnnotatedException extends CicsException {

	/**
	 * ID na Serialização
	 */
	private static final long serialVersionUID = -8696571594120790728L;

	/**
	 * Construtor da classe
	 * 
	 * @param causa
	 *            causa
	 */
	public ClassNotAnnotatedException(Throwable causa) {
		// CicsAnnotationMetadataUtil throws this when the class it is given lacks
		// @CicsTransaction. The message names that class.
		super(causa);
	}

	/**
	 * Construtor da classe
	 * 
	 * @param mensagem
	 *            mensagem
	 * @param causa
	 *            causa
	 */
	public ClassNotAnnotatedException(String mensagem, Throwable causa) {
		super(mensagem, causa);
	}

	/**
	 * Construtor da classe
	 * 
	 * @param msg
	 *            mensagem
	 */
	public ClassNotAnnotatedException(String msg) {
		super(msg);
	}

	/**
	 * Construtor Padrão
	 */
	public ClassNotAnnotatedException() {
		super();
	}

}
