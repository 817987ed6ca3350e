/*
 * Describes one mapped field: its Java field name and declared class for reflection, the property
 * name and short type from EcmProperty, the id flag, and its EcmPropertyType role. EcmUtil sets
 * the name, type and id flag only for PROPERTY items; other roles leave them null, zero or false.
 */
package br.com.zenlenor.framework.ecm.metadata;

public class EcmMetadataItem {
	private boolean id;
	private String propertyName;
	private short propertyType;
	private String objectPropertyName;
	private Class<?> objectPropertyType;
	private EcmPropertyType type;


	public String getObjectPropertyName() {
		return objectPropertyName;
	}

	public void setObjectPropertyName(String pObjectPropertyName) {
		this.objectPropertyName = pObjectPropertyName;
	}

	public String getPropertyName() {
		return propertyName;
	}

	public void setPropertyName(String pPropertyName) {
		this.propertyName = pPropertyName;
	}

	public EcmPropertyType getType() {
		return type;
	}

	public void setType(EcmPropertyType pType) {
		this.type = pType;
	}

	public short getPropertyType() {
		return propertyType;
	}

	public void setPropertyType(short pPropertyType) {
		this.propertyType = pPropertyType;
	}

	public boolean isId() {
		return id;
	}

	public void setId(boolean pId) {
		this.id = pId;
	}

	public Class<?> getObjectPropertyType() {
		return objectPropertyType;
	}

	public void setObjectPropertyType(Class<?> pObjectPropertyType) {
		this.objectPropertyType = pObjectPropertyType;
	}
}
