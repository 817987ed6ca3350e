package br.com.zenlenor.framework.cicsannotations.exception;

/**
 * This wraps ReflectionException failures from reflective access. CicsAnnotationMetadataUtil and
 * OccursMetadata pass the original exception as the cause.
 */
public class CicsReflectionException extends CicsException {

	/**
	 * ID na Serialização
	 */
	private static final long serialVersionUID = 7466554703906486245L;

	/**
	 * Construtor Padrão
	 */
	public CicsReflectionException() {
		super();
	}

	/**
	 * Construtor da classe
	 * @param message mensagem
	 */
	public CicsReflectionException(String message) {
		super(message);
	}

	/**
	 * Construtor da classe
	 * @param message mensagem
	 * @param cause causa
	 */
	public CicsReflectionException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * Construtor da classe
	 * @param cause causa
	 */
	public CicsReflectionException(Throwable cause) {
		super(cause);
	}

}
