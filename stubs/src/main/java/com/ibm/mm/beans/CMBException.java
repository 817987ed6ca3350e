/*
 * STAND-IN: substitui a exceção de mesmo nome dos beans do IBM Content Manager, que nenhum repositório serve.
 */
package com.ibm.mm.beans;

public class CMBException extends Exception {

	private static final long serialVersionUID = 1L;

	public CMBException(String pMessage) {
		super(pMessage);
	}

	public CMBException(String pMessage, Throwable pCause) {
		super(pMessage, pCause);
	}
}
