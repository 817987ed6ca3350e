package br.com.zenlenor.framework.persistence.converter;

import br.com.zenlenor.framework.converter.exception.ConverterException;

/**
 * 
 * Interface para a implementação de conversores de valores de campos com anotação {@link TableField#converter()}.
 * 
 *
 */
public interface PersistenceConverter {
    
    /**
     * Converte o valor para o tipo especificado pelo mapeamento do campo.
     * 
     * @param valor - Valor a ser convertido.
     * @return Valor convertido.
     */
    Object convertToField(Object valor) throws ConverterException;
    
    /**
     * Converte o valor para o tipo especificado pelo mapeamento do campo.
     * 
     * @param valor - Valor a ser convertido.
     * @return Valor convertido.
     */
    Object convertToProperty(Object valor) throws ConverterException;
}
