/*
 * Holds the field name, operator, relation, table metadata and values shared by the comparison
 * items, and builds the default single-comparison SQL fragment. Setters are public and getters
 * protected, so callers configure an item and subclasses read that state when overriding
 * getSqlText. getSqlText reads the metadata, field name and operator, so all three must be set
 * before it runs.
 */
package br.com.zenlenor.framework.persistence.criteria.item;

import br.com.zenlenor.framework.persistence.criteria.OperatorEnum;
import br.com.zenlenor.framework.persistence.criteria.RelationEnum;
import br.com.zenlenor.framework.persistence.metadata.TableMetadata;

public abstract class AbstractCriteriaItem implements CriteriaItem{

	/**
	 * Placeholder written into the SQL for each value to be bound; subclasses repeat it once per
	 * value they expect.
	 */
	public static final String PARAMETER_CHAR = "?";
	private TableMetadata tableMetadata;
	private String fieldName;
	private OperatorEnum operator;
	private RelationEnum relation;
	private Object[] values;

	protected String getFieldName() {
		return fieldName;
	}

	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	protected OperatorEnum getOperator() {
		return operator;
	}

	public void setOperator(OperatorEnum operator) {
		this.operator = operator;
	}

	protected RelationEnum getRelation() {
		return relation;
	}

	public void setRelation(RelationEnum relation) {
		this.relation = relation;
	}

	protected TableMetadata getTableMetadata() {
		return tableMetadata;
	}

	public void setTableMetadata(TableMetadata tableMetadata) {
		this.tableMetadata = tableMetadata;
	}
	
	/* (non-Javadoc)
	 * @see br.com.zenlenor.framework.persistence.criteria.item.CriteriaItem#getValues()
	 */
	public Object[] getValues() {
		return this.values;
	}
	
	/* (non-Javadoc)
	 * @see br.com.zenlenor.framework.persistence.criteria.item.CriteriaItem#setValues(java.lang.Object[])
	 */
	public void setValues(Object...value) {
		this.values = value;
	}
	
	/* (non-Javadoc)
	 * @see br.com.zenlenor.framework.persistence.criteria.item.CriteriaItem#getSqlText(boolean)
	 */
	public String getSqlText(boolean utilizaRelacao) {
		//CONCATENAR COM O DATABASE NAME
		StringBuilder sql = new StringBuilder();
		if(utilizaRelacao){
			sql.append(" ").append(getRelation().toString()).append(" ");
		}
		String databaseFieldName = getTableMetadata().getDatabaseFieldName(this.getFieldName());
		// With relation text AND, a field mapped to NM and operator symbol =, the result is " AND
		// NM = ?"; exactly one placeholder is written, so one value is expected.
		return sql.append(databaseFieldName).append(" ").append(this.getOperator().getSymbol()).append(" ").append(PARAMETER_CHAR).toString();
	}

	
}
