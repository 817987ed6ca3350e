/*
 * Stores its values as java.sql.Date where possible and leaves the SQL text to the inherited
 * single-placeholder form.
 */
package br.com.zenlenor.framework.persistence.criteria.item;

public class DateCriteriaItem extends AbstractCriteriaItem {

	/* (non-Javadoc)
	 * @see br.com.zenlenor.framework.persistence.criteria.item.AbstractCriteriaItem#setValues(java.lang.Object[])
	 */
	@Override
	public void setValues(Object... pValues) {
		Object[] valores = null;
		if(pValues != null){
			valores = new Object[pValues.length];
			for (int i = 0; i < pValues.length; i++) {
				// Plain java.util.Date values become java.sql.Date with the same milliseconds;
				// nulls, SQL dates and other types are copied as they are.
				if(!(pValues[i] instanceof java.sql.Date)  && pValues[i] instanceof java.util.Date)
					valores[i] = new java.sql.Date( ((java.util.Date)pValues[i]).getTime() );
				else
					valores[i] = pValues[i];
			}
		}
		super.setValues(valores);
	}

	
	
}
