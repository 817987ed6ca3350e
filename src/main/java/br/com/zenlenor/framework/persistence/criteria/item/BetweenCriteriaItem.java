/*
 * Renders a range test on the mapped column as "COL BETWEEN ? AND ?", with an optional relation
 * prefix; the operator is not used, and two values are expected.
 */
package br.com.zenlenor.framework.persistence.criteria.item;

public class BetweenCriteriaItem extends AbstractCriteriaItem {
	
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
		return sql.append(databaseFieldName).append(" BETWEEN ").append(PARAMETER_CHAR).append(" AND ").append(PARAMETER_CHAR).toString();
	}
}
