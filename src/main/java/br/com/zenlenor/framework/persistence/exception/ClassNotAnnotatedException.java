package br.com.zenlenor.framework.persistence.exception;

/**
 * <p>
 * A classe não possui a anotação de persistência esperada.
 * </p>
 */
public class ClassNotAnnotatedException extends PersistenceException {

	private static final long serialVersionUID = 1L;

	/**
	 * Construtor da classe.
	 */
	public ClassNotAnnotatedException() {
		super();
	}

	/**
	 * Construtor da classe.
	 * 
	 * @param pMensagem mensagem do erro.
	 */
	public ClassNotAnnotatedException(String pMensagem) {
		super(pMensagem);
	}

	/**
	 * Construtor da classe.
	 * 
	 * @param pCausa causa do erro.
	 */
	public ClassNotAnnotatedException(Throwable pCausa) {
		super(pCausa);
	}

	/**
	 * Construtor da classe.
	 * 
	 * @param pMensagem mensagem do erro.
	 * @param pCausa causa do erro.
	 */
	public ClassNotAnnotatedException(String pMensagem, Throwable pCausa) {
		super(pMensagem, pCausa);
	}

}
