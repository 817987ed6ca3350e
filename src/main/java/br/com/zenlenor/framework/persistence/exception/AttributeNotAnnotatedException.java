package br.com.zenlenor.framework.persistence.exception;

/**
 * <p>
 * AttributeNotAnnotatedException.
 * </p>
 */
public class AttributeNotAnnotatedException extends PersistenceException {

	private static final long serialVersionUID = -1108837901822849988L;

	/**
	 * <p>
	 * AttributeNotAnnotatedException.
	 * </p>
	 */
	public AttributeNotAnnotatedException() {
		super();
	}

	/**
	 * <p>
	 * AttributeNotAnnotatedException.
	 * </p>
	 *
	 * @param message
	 *            do tipo {@link String}.
	 */
	public AttributeNotAnnotatedException(final String message) {
		super(message);
	}

	/**
	 * <p>
	 * AttributeNotAnnotatedException.
	 * </p>
	 *
	 * @param message
	 *            do tipo {@link String}.
	 * @param cause
	 *            do tipo {@link Throwable}.
	 */
	public AttributeNotAnnotatedException(final String message, final Throwable cause) {
		// The cause is passed on so that the original error stays in the chain.
		super(message, cause);
	}

	/**
	 * <p>
	 * AttributeNotAnnotatedException.
	 * </p>
	 *
	 * @param cause
	 *            do tipo {@link Throwable}.
	 */
	public AttributeNotAnnotatedException(final Throwable cause) {
		super(cause);
	}

}
