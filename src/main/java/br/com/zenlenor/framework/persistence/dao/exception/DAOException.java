package br.com.zenlenor.framework.persistence.dao.exception;

/**
 * <p>
 * Exceção da camada de acesso a dados (DAO).
 * </p>
 */
public class DAOException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * Construtor da classe.
	 */
	public DAOException() {
		super();
	}

	/**
	 * Construtor da classe.
	 * 
	 * @param pMensagem mensagem do erro.
	 */
	public DAOException(String pMensagem) {
		super(pMensagem);
	}

	/**
	 * Construtor da classe.
	 * 
	 * @param pCausa causa do erro.
	 */
	public DAOException(Throwable pCausa) {
		super(pCausa);
	}

	/**
	 * Construtor da classe.
	 * 
	 * @param pMensagem mensagem do erro.
	 * @param pCausa causa do erro.
	 */
	public DAOException(String pMensagem, Throwable pCausa) {
		super(pMensagem, pCausa);
	}

}
