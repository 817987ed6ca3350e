package br.com.zenlenor.framework.persistence.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 
 * Utilizada para anotar uma classe como persistivel informando sua tabela e schema.
 * 
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Table {
    
    /**
     * Esquema da tabela onde a classe deve ser persistida.
     * 
     * @return Esquema da tabela onde a classe deve ser persistida.
     */
    String schema();

    /**
     * Nome da tabela onde a classe deve ser persistida.
     * 
     * @return Nome da tabela onde a classe deve ser persistida.
     */
    String table();
}
