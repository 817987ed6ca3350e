package br.com.zenlenor.framework.exception;

/**
 * <p>
 * Erro na cópia de valores entre objetos (AssemblerUtil).
 * </p>
 */
public class AssemblerException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * Construtor da classe.
	 */
	public AssemblerException() {
		super();
	}

	/**
	 * Construtor da classe.
	 * 
	 * @param pMensagem mensagem do erro.
	 */
	public AssemblerException(String pMensagem) {
		super(pMensagem);
	}

	/**
	 * Construtor da classe.
	 * 
	 * @param pCausa causa do erro.
	 */
	public AssemblerException(Throwable pCausa) {
		super(pCausa);
	}

	/**
	 * Construtor da classe.
	 * 
	 * @param pMensagem mensagem do erro.
	 * @param pCausa causa do erro.
	 */
	public AssemblerException(String pMensagem, Throwable pCausa) {
		super(pMensagem, pCausa);
	}

}
