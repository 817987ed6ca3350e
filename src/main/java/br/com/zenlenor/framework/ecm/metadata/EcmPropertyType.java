/*
 * Roles a mapped field can play when a document is stored.
 */
package br.com.zenlenor.framework.ecm.metadata;

public enum EcmPropertyType {
	PROPERTY, DATA, MIMETYPE, ORIGINAL_FILENAME;

}
