/*
 * Stands in the criteria list as a condition that is always true and holds no state: every setter
 * does nothing, and it returns no values.
 */
package br.com.zenlenor.framework.persistence.criteria.item;

import br.com.zenlenor.framework.persistence.criteria.OperatorEnum;
import br.com.zenlenor.framework.persistence.criteria.RelationEnum;
import br.com.zenlenor.framework.persistence.metadata.TableMetadata;

public class MagicCriteriaItem implements CriteriaItem {

	/* (non-Javadoc)
	 * @see br.com.zenlenor.framework.persistence.criteria.item.CriteriaItem#getSqlText(boolean)
	 */
	public String getSqlText(boolean utilizaRelacao) {
		// 0=0 is true for every row, so it can anchor a WHERE clause without filtering anything;
		// the flag is ignored, so no relation prefix is ever written before it, and no metadata is
		// needed.
		return "0=0";
	}

	/* (non-Javadoc)
	 * @see br.com.zenlenor.framework.persistence.criteria.item.CriteriaItem#setFieldName(java.lang.String)
	 */
	public void setFieldName(String fieldName) {
		//NOOP
	}

	/* (non-Javadoc)
	 * @see br.com.zenlenor.framework.persistence.criteria.item.CriteriaItem#setOperator(br.com.zenlenor.framework.persistence.criteria.OperatorEnum)
	 */
	public void setOperator(OperatorEnum operador) {
		//NOOP
	}

	/* (non-Javadoc)
	 * @see br.com.zenlenor.framework.persistence.criteria.item.CriteriaItem#setRelation(br.com.zenlenor.framework.persistence.criteria.RelationEnum)
	 */
	public void setRelation(RelationEnum relation) {
		//NOOP
	}

	/* (non-Javadoc)
	 * @see br.com.zenlenor.framework.persistence.criteria.item.CriteriaItem#setTableMetadata(br.com.zenlenor.framework.persistence.metadata.TableMetadata)
	 */
	public void setTableMetadata(TableMetadata tm) {
		//NOOP
	}

	/* (non-Javadoc)
	 * @see br.com.zenlenor.framework.persistence.criteria.item.CriteriaItem#getValues()
	 */
	public Object[] getValues() {
		// Null, not an empty array, marks that this item binds nothing; code that collects
		// parameters from items must allow for it.
		return null;
	}

	/* (non-Javadoc)
	 * @see br.com.zenlenor.framework.persistence.criteria.item.CriteriaItem#setValues(java.lang.Object[])
	 */
	public void setValues(Object... value) {
		//NOOP
	}

}
