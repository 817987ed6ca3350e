/*
 * Renders a membership test with one placeholder per stored value, using the symbol of
 * OperatorEnum.CONTIDO in place of the configured operator.
 */
package br.com.zenlenor.framework.persistence.criteria.item;

import br.com.zenlenor.framework.persistence.criteria.OperatorEnum;

public class InCriteriaItem extends AbstractCriteriaItem {

	/* (non-Javadoc)
	 * @see br.com.zenlenor.framework.persistence.criteria.item.CriteriaItem#getSqlText(boolean)
	 */
	@Override
	public String getSqlText(boolean utilizaRelacao) {
		StringBuilder sql = new StringBuilder();
		if(utilizaRelacao){
			sql.append(" ").append(getRelation().toString()).append(" ");
		}
		String databaseFieldName = getTableMetadata().getDatabaseFieldName(this.getFieldName());
		StringBuffer sqlValues = new StringBuffer();
		Object[] values = this.getValues();
		// The placeholder count follows the values array, so values must be set first and must not
		// be empty; with three values, sqlValues becomes "?,?,?" once the trailing comma is
		// removed.
		for (int i = 0; i < values.length; i++) {
			sqlValues.append(PARAMETER_CHAR).append(",");
		}
		//Removo a última virgula
		sqlValues.deleteCharAt(sqlValues.length() - 1);
		return sql.append(databaseFieldName).append(" ").append(OperatorEnum.CONTIDO.getSymbol()).append(" ( ").append(sqlValues).append(")").toString();
		
	}
}
