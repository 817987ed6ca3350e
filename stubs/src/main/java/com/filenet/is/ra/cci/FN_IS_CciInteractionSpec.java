/*
 * STAND-IN: substitui a classe de mesmo nome do resource adapter do FileNet Image Services. Guarda o nome da
 * função a executar.
 */
package com.filenet.is.ra.cci;

import javax.resource.cci.InteractionSpec;

public class FN_IS_CciInteractionSpec implements InteractionSpec {

	private static final long serialVersionUID = 1L;

	private String functionName;

	public void setFunctionName(String pFunctionName) {
		this.functionName = pFunctionName;
	}

	String getFunctionName() {
		return functionName;
	}
}
