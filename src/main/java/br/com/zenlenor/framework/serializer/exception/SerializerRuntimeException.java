/*
 * Unchecked serializer exception; the JSON serializer wraps IO, reflection and conversion failures
 * in it, and raises it on invalid input, so callers need not declare it.
 */
package br.com.zenlenor.framework.serializer.exception;

public class SerializerRuntimeException extends RuntimeException {

	/** Serial Version UID */
	private static final long serialVersionUID = 5178409441442474412L;

	public SerializerRuntimeException() {
		super();
	}

	public SerializerRuntimeException(String pMessage) {
		super(pMessage);
	}

	public SerializerRuntimeException(Throwable pCause) {
		super(pCause);
	}

	public SerializerRuntimeException(String pMessage, Throwable pCause) {
		super(pMessage, pCause);
	}

}
