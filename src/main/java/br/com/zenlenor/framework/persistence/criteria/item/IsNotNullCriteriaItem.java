/*
 * Renders a null-exclusion test as "COL IS NOT NULL ", with an optional relation prefix; no
 * placeholder is written, so the operator and any values play no part in the text.
 */
package br.com.zenlenor.framework.persistence.criteria.item;

public class IsNotNullCriteriaItem extends AbstractCriteriaItem {
	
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
		return sql.append(databaseFieldName).append(" IS NOT NULL ").toString();
	}
}
