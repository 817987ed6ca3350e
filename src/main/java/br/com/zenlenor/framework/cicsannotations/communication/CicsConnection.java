package br.com.zenlenor.framework.cicsannotations.communication;

import br.com.zenlenor.framework.cicsannotations.exception.CicsException;

/**
 * Todas as classes de conexão com CICS devem implementar essa interface.
 * 
 * @see br.com.zenlenor.framework.cicsannotations.communication.CicsConnectionImpl
 */
public interface CicsConnection {
	/**
	 * String que aponta para o JNDI do pacote de conexão CICS do J2C: <code>java:comp/env/eis/CICSConnectionFactoryRef</code>.
	 */
	public static final String JNDI_NAME_CICS = "java:comp/env/eis/CICSConnectionFactoryRef";

	/**
	 * Constante que representa o Encoding das operações envida para a Transaction CICS. Requerido pela Transaction CICS, todas as operações são feitas com o encoding IBM037.
	 */
	public static final String IBM_ENCONDING_037 = "IBM037";

	/**
	 * A interface <code>CicsConnection</code> é a base para a rotinas de conexão com CICS via J2C.
	 * 
	 * @param strEntrada A String que será enviada ao CICS.
	 * @param program    O programa do CICS (código) que deverá receberas informações da commarea.
	 * @param transaction A transação CICS  que deverá receber as informações.
	 * @param size O tamanho total da commarea utilizada pela transaction CICS.
	 * @return A commarea retornada pelo CICS.
	 * @throws CicsException
	 */
	public String sendToCics(String strEntrada, String program, String transaction, int size) throws CicsException;

}
