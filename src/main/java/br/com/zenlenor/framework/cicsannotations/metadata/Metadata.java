package br.com.zenlenor.framework.cicsannotations.metadata;

import br.com.zenlenor.framework.cicsannotations.util.CicsConstants;

/**
 * <p>
 * Metadado comum a um atributo anotado com @CicsField ou @CicsOccurs.
 * </p>
 * 
 * @see FieldMetadata
 * @see OccursMetadata
 */
public abstract class Metadata {

	// Posição do atributo na commarea
	private int order;

	private String name;

	private Class type;

	private CicsConstants.UseType useType;

	// Os metadados que contêm este metadado
	private Metadatas parent;

	public int getOrder() {
		return order;
	}

	public void setOrder(int pOrder) {
		this.order = pOrder;
	}

	public String getName() {
		return name;
	}

	public void setName(String pName) {
		this.name = pName;
	}

	public Class getType() {
		return type;
	}

	public void setType(Class pType) {
		this.type = pType;
	}

	public CicsConstants.UseType getUseType() {
		return useType;
	}

	public void setUseType(CicsConstants.UseType pUseType) {
		this.useType = pUseType;
	}

	public Metadatas getParent() {
		return parent;
	}

	public void setParent(Metadatas pParent) {
		this.parent = pParent;
	}
}
