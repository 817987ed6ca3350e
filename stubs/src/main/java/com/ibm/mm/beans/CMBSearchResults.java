/*
 * STAND-IN: substitui a lista de resultados de pesquisa dos beans do IBM Content Manager.
 */
package com.ibm.mm.beans;

import java.util.ArrayList;
import java.util.List;

/**
 * Copies the found items and gives each one the connection set beforehand.
 */
public class CMBSearchResults {

	private CMBConnection connection;
	private List<CMBItem> itens = new ArrayList<CMBItem>();

	public void setConnection(CMBConnection pConnection) {
		this.connection = pConnection;
	}

	public void newResults(CMBResultData pResults) throws CMBException {
		if (pResults == null) {
			throw new CMBException("Nenhuma pesquisa executada");
		}
		itens = new ArrayList<CMBItem>(pResults.getItens());
		for (CMBItem item : itens) {
			item.setConnection(connection);
		}
	}

	public int getCount() {
		return itens.size();
	}

	public CMBItem getItem(int pIndice) {
		return itens.get(pIndice);
	}
}
