package br.com.zenlenor.framework.persistence.criteria;

/**
 * 
 * Tipo de relacionamento para uma {@link Criteria}.
 * 
 *
 */
public enum RelationEnum {
    /**
     * E.
     */
	AND,
	
    /**
     * OU.
     */
	OR
}
