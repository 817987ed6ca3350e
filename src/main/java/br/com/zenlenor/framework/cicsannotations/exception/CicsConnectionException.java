package br.com.zenlenor.framework.cicsannotations.exception;

/**
 * Exceção disparada quando não consegue conectar no Mainframe através do
 * issuer
 * 
 */
public class CicsConnectionException extends CicsException {

	/**
	 * This is checked and is a subtype of CicsException, so a caller catching CicsException also
	 * catches connection failures.
	 */
	private static final long serialVersionUID = -6290643361072793847L;

	/**
	 * Construtor padrão
	 */
	public CicsConnectionException() {
		super();
	}

	/**
	 * Construtor da classe
	 * @param message mensagem
	 */
	public CicsConnectionException(String message) {
		super(message);
	}

	/**
	 * Construtor da classe
	 * @param message mensagem
	 * @param cause causa
	 */
	public CicsConnectionException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * Construtor da classe
	 * @param cause causa
	 */
	public CicsConnectionException(Throwable cause) {
		super(cause);
	}

}
