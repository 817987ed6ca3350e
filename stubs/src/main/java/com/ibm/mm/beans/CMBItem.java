/*
 * STAND-IN: substitui o item dos beans do IBM Content Manager: entidade, atributos e partes de conteúdo.
 */
package com.ibm.mm.beans;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds attributes and their types by name, in insertion order. copiar returns a fresh item whose
 * parts are copied only when asked for; otherwise they are null, which means not yet loaded.
 */
public class CMBItem {

	private String entityName;
	private short itemType;
	private CMBConnection connection;
	private String serverName;
	private String serverType;
	private Long id;
	private final Map<String, String> atributos = new LinkedHashMap<String, String>();
	private final Map<String, Short> tipos = new LinkedHashMap<String, Short>();
	// null enquanto as partes não forem recuperadas do repositório
	private List<CMBObject> partes = new ArrayList<CMBObject>();

	public String getEntityName() {
		return entityName;
	}

	public void setEntityName(String pEntityName) {
		this.entityName = pEntityName;
	}

	public void setItemType(short pItemType) {
		this.itemType = pItemType;
	}

	public void setConnection(CMBConnection pConnection) {
		this.connection = pConnection;
	}

	public void setServerName(String pServerName) {
		this.serverName = pServerName;
	}

	public void setServerType(String pServerType) {
		this.serverType = pServerType;
	}

	public boolean isAttr(String pNome) {
		return atributos.containsKey(pNome);
	}

	public void addAttr(String pNome, String pValor, short pTipo) throws CMBException {
		if (isAttr(pNome)) {
			throw new CMBException("Atributo já existe: " + pNome);
		}
		atributos.put(pNome, pValor);
		tipos.put(pNome, pTipo);
	}

	public void setAttrValue(String pNome, String pValor) throws CMBException {
		if (!isAttr(pNome)) {
			throw new CMBException("Atributo não existe: " + pNome);
		}
		atributos.put(pNome, pValor);
	}

	public String getAttrValue(String pNome) throws CMBException {
		if (!isAttr(pNome)) {
			throw new CMBException("Atributo não existe: " + pNome);
		}
		return atributos.get(pNome);
	}

	Long getId() {
		return id;
	}

	void setId(Long pId) {
		this.id = pId;
	}

	Map<String, String> getAtributos() {
		return atributos;
	}

	List<CMBObject> getPartes() {
		return partes;
	}

	void setPartes(List<CMBObject> pPartes) {
		this.partes = pPartes;
	}

	CMBItem copiar(boolean pComPartes) {
		CMBItem copia = new CMBItem();
		copia.entityName = entityName;
		copia.itemType = itemType;
		copia.serverName = serverName;
		copia.serverType = serverType;
		copia.id = id;
		copia.atributos.putAll(atributos);
		copia.tipos.putAll(tipos);
		copia.partes = null;
		if (pComPartes) {
			copia.partes = new ArrayList<CMBObject>();
			for (CMBObject parte : partes) {
				copia.partes.add(parte.copiar());
			}
		}
		return copia;
	}
}
