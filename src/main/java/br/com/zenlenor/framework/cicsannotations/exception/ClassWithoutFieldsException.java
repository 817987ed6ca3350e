package br.com.zenlenor.framework.cicsannotations.exception;

/**
 * Exceção disparada quando a classe não possui campos anotados
 * 
 */
public class ClassWithoutFieldsException extends CicsException {

	/**
	 * ID para a Serialização
	 */
	private static final long serialVersionUID = -363070685545717741L;

	/**
	 * Construtor padrão
	 */
	public ClassWithoutFieldsException() {
		// This is thrown during metadata extraction when a class, including the item class of an
		// @CicsOccurs collection, has no @CicsField or @CicsOccurs field.
		super();
	}

	/**
	 * Construtor de classe
	 * @param message mensagem
	 */
	public ClassWithoutFieldsException(String message) {
		super(message);
	}

	/**
	 * Construtor de classe
	 * @param message mensagem
	 * @param cause causa
	 */
	public ClassWithoutFieldsException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * Construtor de classe
	 * @param cause causa
	 */
	public ClassWithoutFieldsException(Throwable cause) {
		super(cause);
	}

}
