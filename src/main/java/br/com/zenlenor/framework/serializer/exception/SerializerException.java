/*
 * Checked exception for serializer failures; its four constructors pass the message and cause
 * straight to Exception, so callers must catch or declare it.
 */
package br.com.zenlenor.framework.serializer.exception;

public class SerializerException extends Exception {

	/** Serial Version UID */
	private static final long serialVersionUID = 5219110455458076933L;

	public SerializerException() {
		super();
	}

	public SerializerException(String pMessage) {
		super(pMessage);
	}

	public SerializerException(Throwable pCause) {
		super(pCause);
	}

	public SerializerException(String pMessage, Throwable pCause) {
		super(pMessage, pCause);
	}

}
