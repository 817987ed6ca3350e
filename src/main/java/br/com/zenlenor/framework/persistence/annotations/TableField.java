package br.com.zenlenor.framework.persistence.annotations;

import br.com.zenlenor.framework.persistence.converter.DefaultPersistenceConverter;
import br.com.zenlenor.framework.persistence.converter.PersistenceConverter;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 
 * Utilizada para anotar um campo como pertencente a classe anotada com {@link Table}.
 * 
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface TableField {
    
    /**
     * Nome do campo na tabela a qual a classe deve ser persistida.
     * 
     * @return Nome do campo na tabela a qual a classe deve ser persistida.
     */
    String name();
    
    /**
     * Padrão caso o tipo do campo seja Date, Timestamp or Number.
     * 
     * @return Padrão para conversão de campos.
     */
    String pattern() default "";
    
    /**
     * Conversor utilizado no salvamento e atualização do valor do campo.
     * 
     * @return Conversor para o campo.
     */
    Class<? extends PersistenceConverter> converter() default DefaultPersistenceConverter.class;
}
