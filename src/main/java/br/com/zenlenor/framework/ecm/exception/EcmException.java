/*
 * Unchecked exception that the shown ECM code throws, wrapping reflection, lookup and resource
 * failures so callers need not declare them.
 */
package br.com.zenlenor.framework.ecm.exception;

public class EcmException extends RuntimeException {

	private static final long serialVersionUID = 4078311834099808956L;

	public EcmException() {
		super();
	}

	public EcmException(String pMessage ) {
		super( pMessage );
	}

	public EcmException(Throwable pCause ) {
		super( pCause );
	}

	public EcmException(String pMessage, Throwable pCause ) {
		super( pMessage, pCause );
	}
}
