package br.com.zenlenor.framework.cicsannotations.exception;

/**
 * <p>
 * As anotações CICS da classe estão configuradas de forma inválida.
 * </p>
 */
public class ConfigurationAnnotationException extends CicsException {

	private static final long serialVersionUID = 1L;

	/**
	 * Construtor da classe.
	 */
	public ConfigurationAnnotationException() {
		super();
	}

	/**
	 * Construtor da classe.
	 * 
	 * @param pMensagem mensagem do erro.
	 */
	public ConfigurationAnnotationException(String pMensagem) {
		super(pMensagem);
	}

	/**
	 * Construtor da classe.
	 * 
	 * @param pCausa causa do erro.
	 */
	public ConfigurationAnnotationException(Throwable pCausa) {
		super(pCausa);
	}

	/**
	 * Construtor da classe.
	 * 
	 * @param pMensagem mensagem do erro.
	 * @param pCausa causa do erro.
	 */
	public ConfigurationAnnotationException(String pMensagem, Throwable pCausa) {
		super(pMensagem, pCausa);
	}

}
