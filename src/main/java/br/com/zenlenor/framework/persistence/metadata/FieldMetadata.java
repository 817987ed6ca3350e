/*
 * Holds the mapping between one entity attribute and one table column: column name, attribute name
 * and type, conversion pattern, converter, and flags for key, default value, identity and
 * sequence. Values are read and written by reflection, either on the entity itself or, when
 * compositeIdName is set, on the object held in that attribute of the entity. Ordering by column
 * name lets sorted sets keep one entry per column.
 */
package br.com.zenlenor.framework.persistence.metadata;

import br.com.zenlenor.framework.converter.exception.ConverterException;
import br.com.zenlenor.framework.exception.ReflectionException;
import br.com.zenlenor.framework.persistence.converter.PersistenceConverter;
import br.com.zenlenor.framework.util.ReflectionUtil;

public class FieldMetadata implements Comparable {

	private String fieldName;
	private String attributeName;
	private Class attributeType;
	private String pattern;
	private PersistenceConverter converter;
	private boolean key;
	// Indica se a coluna possuí um valor padrão.
	private boolean valorDefault;
	private boolean identity;
	private boolean sequence;
	private String sequenceSchema;
	private String sequenceName;
	// Nome do atributo anotado com @TableCompositeId que guarda esta chave, ou null.
	private String compositeIdName;

	public boolean isIdentity() {
		return identity;
	}

	public void setIdentity(boolean pIdentity) {
		this.identity = pIdentity;
	}

	public String getSequenceName() {
		return sequenceName;
	}

	public void setSequenceName(String pSequenceName) {
		this.sequenceName = pSequenceName;
	}

	public String getSequenceSchema() {
		return sequenceSchema;
	}

	public void setSequenceSchema(String pSequenceSchema) {
		this.sequenceSchema = pSequenceSchema;
	}

	public boolean isValorDefault() {
		return valorDefault;
	}

	public void setValorDefault(boolean pValorDefault) {
		this.valorDefault = pValorDefault;
	}

	public String getAttributeName() {
		return attributeName;
	}

	public void setAttributeName(String attributeName) {
		this.attributeName = attributeName;
	}

	public Class getAttributeType() {
		return attributeType;
	}

	public void setAttributeType(Class attributeType) {
		this.attributeType = attributeType;
	}

	/**
	 * @return the converter
	 */
	public PersistenceConverter getConverter() {
		return converter;
	}

	/**
	 * @param converter
	 *            the converter to set
	 */
	public void setConverter(PersistenceConverter converter) {
		this.converter = converter;
	}

	public String getFieldName() {
		return fieldName;
	}

	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	public String getPattern() {
		return pattern;
	}

	public void setPattern(String pattern) {
		this.pattern = pattern;
	}

	public boolean isKey() {
		return key;
	}

	public void setKey(boolean key) {
		this.key = key;
	}

	/**
	 * Compares by fieldName only, so in a TreeSet two instances with the same column name count as
	 * duplicates and only the first one added is kept. A non-FieldMetadata argument throws
	 * ClassCastException, and a null fieldName throws NullPointerException.
	 */
	public int compareTo(Object o) {
		FieldMetadata f = (FieldMetadata) o;
		return getFieldName().compareTo(f.getFieldName());
	}

	/**
	 * Both conversions delegate to the converter; if setConverter was never called they throw
	 * NullPointerException.
	 */
	public Object convertToField(Object objeto) throws ConverterException {
		return getConverter().convertToField(objeto);
	}

	public Object convertToProperty(Object objeto) throws ConverterException {
		return getConverter().convertToProperty(objeto);
	}

	public void setCompositeIdName(String pCompositeIdName) {
		this.compositeIdName = pCompositeIdName;
	}

	/**
	 * Lê o valor do atributo no objeto, ou no objeto guardado pelo atributo <code>@TableCompositeId</code>.
	 */
	public Object getValue(Object pDomain) throws ReflectionException {
		// Example: with compositeIdName "id" and attributeName "code", this reads pDomain.id.code;
		// with compositeIdName null it reads pDomain.code.
		Object holder = compositeIdName == null ? pDomain : ReflectionUtil.getValue(pDomain, compositeIdName);
		return ReflectionUtil.getValue(holder, attributeName);
	}

	/**
	 * Atribui o valor ao atributo no objeto, ou no objeto guardado pelo atributo <code>@TableCompositeId</code>,
	 * que é criado quando nulo.
	 */
	public void setValue(Object pDomain, Object pValue) throws ReflectionException {
		Object holder = pDomain;
		if (compositeIdName != null) {
			holder = ReflectionUtil.getValue(pDomain, compositeIdName);
			// The holder is created from the declared type of the composite attribute on the
			// domain's class. The first key set on an entity whose composite id is null therefore
			// creates it, and later keys reuse that same instance.
			if (holder == null) {
				holder = ReflectionUtil.newInstance(ReflectionUtil.getFieldByName(pDomain.getClass(), compositeIdName).getType());
				ReflectionUtil.setValue(pDomain, compositeIdName, holder);
			}
		}
		ReflectionUtil.setValue(holder, attributeName, pValue);
	}

	public boolean isSequence() {
		return sequence;
	}

	public void setSequence(boolean pSequence) {
		this.sequence = pSequence;
	}
}
