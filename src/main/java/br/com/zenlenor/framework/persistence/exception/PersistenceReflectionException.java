package br.com.zenlenor.framework.persistence.exception;

/**
 * <p>
 * PersistenceReflectionException.
 * </p>
 */
public class PersistenceReflectionException extends PersistenceException {

	private static final long serialVersionUID = -6440501853889193535L;

	/**
	 * <p>
	 * PersistenceReflectionException.
	 * </p>
	 */
	public PersistenceReflectionException() {
		super();
	}

	/**
	 * <p>
	 * PersistenceReflectionException.
	 * </p>
	 *
	 * @param message
	 *            do tipo {@link String}.
	 */
	public PersistenceReflectionException(final String message) {
		super(message);
	}

	/**
	 * <p>
	 * PersistenceReflectionException.
	 * </p>
	 *
	 * @param message
	 *            do tipo {@link String}.
	 * @param cause
	 *            do tipo {@link Throwable}.
	 */
	public PersistenceReflectionException(final String message, final Throwable cause) {
		super(message, cause);
	}

	/**
	 * <p>
	 * PersistenceReflectionException.
	 * </p>
	 *
	 * @param cause
	 *            do tipo {@link Throwable}.
	 */
	public PersistenceReflectionException(final Throwable cause) {
		// The cause constructor is the one getFieldMetadata uses, so the stack trace shows the
		// reflection failure.
		super(cause);
	}

}
