/*
 * STAND-IN: substitui a classe de mesmo nome do IBM CICS Transaction Gateway. O CICS (servidor de
 * transações do mainframe) não é reconstruído: a fábrica criada aqui devolve conexões cujo único
 * "programa" devolve a commarea recebida (ver EchoConnectionFactory).
 */
package com.ibm.connector2.cics;

public class ECIManagedConnectionFactory {

	private String connectionURL;
	private String portNumber;
	private String serverName;
	private String userName;
	private String password;

	public void setConnectionURL(String pConnectionURL) {
		this.connectionURL = pConnectionURL;
	}

	public void setPortNumber(String pPortNumber) {
		this.portNumber = pPortNumber;
	}

	public void setServerName(String pServerName) {
		this.serverName = pServerName;
	}

	public void setUserName(String pUserName) {
		this.userName = pUserName;
	}

	public void setPassword(String pPassword) {
		this.password = pPassword;
	}

	/**
	 * @return uma javax.resource.cci.ConnectionFactory que atende todo programa devolvendo a commarea.
	 */
	public Object createConnectionFactory() {
		return new EchoConnectionFactory(connectionURL + ":" + portNumber + "/" + serverName);
	}
}
