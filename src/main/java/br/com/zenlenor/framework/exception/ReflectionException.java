package br.com.zenlenor.framework.exception;

/**
 * <p>
 * Erro no acesso a classes, campos e métodos por reflexão.
 * </p>
 */
public class ReflectionException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * Construtor da classe.
	 */
	public ReflectionException() {
		super();
	}

	/**
	 * Construtor da classe.
	 * 
	 * @param pMensagem mensagem do erro.
	 */
	public ReflectionException(String pMensagem) {
		super(pMensagem);
	}

	/**
	 * Construtor da classe.
	 * 
	 * @param pCausa causa do erro.
	 */
	public ReflectionException(Throwable pCausa) {
		super(pCausa);
	}

	/**
	 * Construtor da classe.
	 * 
	 * @param pMensagem mensagem do erro.
	 * @param pCausa causa do erro.
	 */
	public ReflectionException(String pMensagem, Throwable pCausa) {
		super(pMensagem, pCausa);
	}

}
