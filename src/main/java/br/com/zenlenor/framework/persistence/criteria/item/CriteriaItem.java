package br.com.zenlenor.framework.persistence.criteria.item;

import br.com.zenlenor.framework.persistence.criteria.OperatorEnum;
import br.com.zenlenor.framework.persistence.criteria.RelationEnum;
import br.com.zenlenor.framework.persistence.metadata.TableMetadata;

/**
 * Each '?' in an item's SQL text is filled, in order, from its getValues array. The group and
 * constant items return null there.
 */
public interface CriteriaItem {

	/**
	 * Obtem o texto SQL referente ao item
	 */
	public abstract String getSqlText(boolean utilizaRelacao);
	
	public abstract void setFieldName(String fieldName);

	public abstract void setOperator(OperatorEnum operador);
	
	public abstract void setRelation(RelationEnum relation);
	
	public abstract void setTableMetadata(TableMetadata tm);
	
	/**
	 * Obtem o array de valores para o elemento
	 * Preferencialmente depois de processada query acima
	 */
	public abstract Object[] getValues();
	
	/**
	 * Define o array de valores para o elemento
	 * Preferencialmente antes de processada query acima
	 */
	public abstract void setValues(Object... value);
	

}
