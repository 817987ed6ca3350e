/*
 * Comparison item that uses the inherited "COL op ?" rendering unchanged.
 */
package br.com.zenlenor.framework.persistence.criteria.item;

public class DefaultCriteriaItem extends AbstractCriteriaItem {

}
