package br.com.zenlenor.framework.persistence.metadata;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * <p>
 * Metadados de uma tabela extraídos das anotações <code>@Table</code>, <code>@TableField</code>, <code>@TableId</code> e
 * <code>@TableCompositeId</code>.
 * </p>
 */
public class TableMetadata {

	private String schema;
	private String table;
	// Campos que não fazem parte da chave
	private Set<FieldMetadata> fields;
	// Campos da chave
	private Set<FieldMetadata> keys;

	public String getSchema() {
		return schema;
	}

	public void setSchema(String pSchema) {
		this.schema = pSchema;
	}

	public String getTable() {
		return table;
	}

	public void setTable(String pTable) {
		this.table = pTable;
	}

	public Set<FieldMetadata> getFields() {
		return fields;
	}

	public void setFields(Set<FieldMetadata> pFields) {
		this.fields = pFields;
	}

	public Set<FieldMetadata> getKeys() {
		return keys;
	}

	public void setKeys(Set<FieldMetadata> pKeys) {
		this.keys = pKeys;
	}

	/**
	 * Retorna as chaves seguidas dos demais campos. Todos os montadores de SQL e o AssemblerUtil percorrem os
	 * campos nesta mesma ordem.
	 * 
	 * @return {@link Set} de {@link FieldMetadata}.
	 */
	public Set<FieldMetadata> getAllFields() {
		Set<FieldMetadata> allFields = new LinkedHashSet<FieldMetadata>();
		if (keys != null) {
			allFields.addAll(keys);
		}
		if (fields != null) {
			allFields.addAll(fields);
		}
		return allFields;
	}

	/**
	 * Retorna o nome da coluna mapeada para o atributo.
	 * 
	 * @param pAttributeName O nome do atributo na classe.
	 * @return O nome da coluna, ou <code>null</code> se o atributo não estiver mapeado.
	 */
	public String getDatabaseFieldName(String pAttributeName) {
		for (FieldMetadata fm : getAllFields()) {
			if (fm.getAttributeName().equals(pAttributeName)) {
				return fm.getFieldName();
			}
		}
		return null;
	}
}
