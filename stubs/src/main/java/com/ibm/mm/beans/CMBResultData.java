/*
 * STAND-IN: substitui o resultado de pesquisa dos beans do IBM Content Manager: os itens encontrados.
 */
package com.ibm.mm.beans;

import java.util.List;

public class CMBResultData {

	private final List<CMBItem> itens;

	CMBResultData(List<CMBItem> pItens) {
		this.itens = pItens;
	}

	List<CMBItem> getItens() {
		return itens;
	}
}
