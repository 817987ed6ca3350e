/*
 * STAND-IN: substitui a classe de mesmo nome do IBM CICS Transaction Gateway (cliente ECI), que nenhum
 * repositório serve. Guarda só os valores que o framework informa; o programa é "executado" pelo
 * EchoConnectionFactory deste pacote.
 */
package com.ibm.connector2.cics;

import javax.resource.cci.InteractionSpec;

public class ECIInteractionSpec implements InteractionSpec {

	private static final long serialVersionUID = 1L;

	public static final int SYNC_SEND_RECEIVE = 1;

	private int interactionVerb = SYNC_SEND_RECEIVE;
	private String functionName;
	private String tpnName;
	private int commareaLength;

	public void setInteractionVerb(int pInteractionVerb) {
		this.interactionVerb = pInteractionVerb;
	}

	public void setFunctionName(String pFunctionName) {
		this.functionName = pFunctionName;
	}

	public void setTPNName(String pTpnName) {
		this.tpnName = pTpnName;
	}

	public void setCommareaLength(int pCommareaLength) {
		this.commareaLength = pCommareaLength;
	}

	int getCommareaLength() {
		return commareaLength;
	}
}
