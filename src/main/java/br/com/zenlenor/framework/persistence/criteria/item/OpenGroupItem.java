/*
 * Opens a parenthesised group of criteria and, unlike the closing and constant items, keeps a
 * relation so the group itself can be joined to what precedes it. Its other setters are no-ops,
 * and it binds no values.
 */
package br.com.zenlenor.framework.persistence.criteria.item;

import br.com.zenlenor.framework.persistence.criteria.OperatorEnum;
import br.com.zenlenor.framework.persistence.criteria.RelationEnum;
import br.com.zenlenor.framework.persistence.metadata.TableMetadata;

public class OpenGroupItem implements CriteriaItem {
	/**
	 * The only state this item holds; it stays null until setRelation is called.
	 */
	private RelationEnum relation;
	/* (non-Javadoc)
	 * @see br.com.zenlenor.framework.persistence.criteria.item.CriteriaItem#getSqlText(boolean)
	 */
	public String getSqlText(boolean utilizaRelacao) {
		StringBuilder sql = new StringBuilder();
		if(utilizaRelacao){
			// When the flag is true, setRelation must have been called, otherwise the relation is
			// null and toString fails; with relation text OR, the output is " OR (".
			sql.append(" ").append(this.relation.toString()).append(" ");
		}
		return sql.append( "(" ).toString();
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
		this.relation = relation;
	}

	/* (non-Javadoc)
	 * @see br.com.zenlenor.framework.persistence.criteria.item.CriteriaItem#setValues(java.lang.Object[])
	 */
	public void setValues(Object... value) {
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
		// Null here means the opening bracket binds no parameters.
		return null;
	}



}
