/*
 * Closes a parenthesised group of criteria and stores nothing: every setter is a no-op, so it
 * carries no field, operator, relation, metadata or values.
 */
package br.com.zenlenor.framework.persistence.criteria.item;

import br.com.zenlenor.framework.persistence.criteria.OperatorEnum;
import br.com.zenlenor.framework.persistence.criteria.RelationEnum;
import br.com.zenlenor.framework.persistence.metadata.TableMetadata;

public class CloseGroupItem implements CriteriaItem {

	/* (non-Javadoc)
	 * @see br.com.zenlenor.framework.persistence.criteria.item.CriteriaItem#getSqlText(boolean)
	 */
	public String getSqlText(boolean utilizaRelacao) {
		// A closing parenthesis is never preceded by a relation, so the flag is ignored and the
		// output is the same bracket every time.
		return ")";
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
		// Returns null rather than an empty array, since the item binds no parameters; code that
		// reads values from a list of items gets null here.
		return null;
	}

	/* (non-Javadoc)
	 * @see br.com.zenlenor.framework.persistence.criteria.item.CriteriaItem#setValues(java.lang.Object[])
	 */
	public void setValues(Object... value) {
		//NOOP

	}


}
