/*
 * Holds the mapping derived from an annotated class: the document class name and the ordered item
 * list that EcmUtil fills and FilenetIsraDAOImpl walks when building a request.
 */
package br.com.zenlenor.framework.ecm.metadata;

import java.util.ArrayList;
import java.util.List;

public class EcmMetadata {
	private String entityName;
	private List<EcmMetadataItem> properties = new ArrayList<EcmMetadataItem>();

	public EcmMetadata(String pEntityName) {
		this.entityName = pEntityName;
	}

	public String getEntityName() {
		return entityName;
	}

	public void setEntityName(String pItemType) {
		this.entityName = pItemType;
	}

	public List<EcmMetadataItem> getProperties() {
		return properties;
	}

	public void setProperties(List<EcmMetadataItem> pProperties) {
		this.properties = pProperties;
	}

	/**
	 * Returns the first item flagged as id, or null when none is; in EcmUtil only EcmProperty
	 * fields can receive the flag.
	 */
	public EcmMetadataItem getItemId() {
		EcmMetadataItem metadataItem = null;
		for (EcmMetadataItem itemSelecionado : this.getProperties()) {
			if (itemSelecionado.isId()) {
				metadataItem = itemSelecionado;
				break;
			}
		}

		return metadataItem;
	}
}
