/*
 * STAND-IN: substitui a conexão dos beans do IBM Content Manager, que nenhum repositório serve. Em vez de um
 * servidor, guarda os itens num repositório em memória, próprio de cada instância.
 */
package com.ibm.mm.beans;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps items in a map owned by this instance, with ids counted from 1; writes, part reads and
 * searches each work on copies of the items.
 */
public class CMBConnection {

	private final Map<Long, CMBItem> repositorio = new LinkedHashMap<Long, CMBItem>();
	private long ultimoId;

	/**
	 * This is a fixed name, unlike Content Manager, where it is the name of the server connected
	 * to.
	 */
	public String getServerName() {
		return "MEMORIA";
	}

	public String getDsType() {
		return "ICM";
	}

	public CMBDataManagement getDataManagement() {
		return new CMBDataManagement(this);
	}

	public CMBQueryService getQueryService() {
		return new CMBQueryService(this);
	}

	synchronized void gravar(CMBItem pItem) {
		if (pItem.getId() == null) {
			pItem.setId(++ultimoId);
		}
		repositorio.put(pItem.getId(), pItem.copiar(true));
	}

	synchronized void remover(CMBItem pItem) throws CMBException {
		if (pItem.getId() == null || repositorio.remove(pItem.getId()) == null) {
			throw new CMBException("Item não encontrado no repositório");
		}
	}

	synchronized List<CMBObject> lerPartes(CMBItem pItem) throws CMBException {
		CMBItem gravado = pItem.getId() == null ? null : repositorio.get(pItem.getId());
		if (gravado == null) {
			throw new CMBException("Item não encontrado no repositório");
		}
		return gravado.copiar(true).getPartes();
	}

	synchronized List<CMBItem> pesquisar(String pEntidade, Map<String, String> pValores, int pMaximo) {
		List<CMBItem> encontrados = new ArrayList<CMBItem>();
		for (CMBItem item : repositorio.values()) {
			if (encontrados.size() < pMaximo && item.getEntityName().equals(pEntidade)
					&& item.getAtributos().entrySet().containsAll(pValores.entrySet())) {
				encontrados.add(item.copiar(false));
			}
		}
		return encontrados;
	}
}
