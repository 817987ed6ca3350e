package br.com.zenlenor.framework.persistence.criteria;

/**
 * 
 * Indica o tipo de evento que ocorrerá para um determinado campo.
 * 
 *
 */
public enum EventoEnum {
    /**
     * Inclusão.
     */
    INSERT,
    
    /**
     * Atualização.
     */
    UPDATE,
    
    /**
     * Exclusão.
     */
    DELETE;
}
