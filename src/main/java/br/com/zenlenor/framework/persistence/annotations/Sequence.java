package br.com.zenlenor.framework.persistence.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 
 * Representa uma sequência setado como valor padrão em uma coluna.
 * 
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Sequence {
    
    /**
     * Nome do schema dono da tabela que possui a sequence.
     * 
     * @return Nome do schema dono da tabela que possui a sequence.
     */
    String schema() default "";

    /**
     * Nome da sequence a ser explorada.
     * 
     * @return Nome da sequence a ser explorada.
     */
    String sequence();
}
