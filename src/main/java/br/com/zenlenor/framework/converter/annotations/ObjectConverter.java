package br.com.zenlenor.framework.converter.annotations;

import br.com.zenlenor.framework.converter.Converter;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Definição de uma anotação a ser utilizada nos atributos dos DTO que definirá qual a classe que irá
 * encarregar de converter os dados deste atributo.
 *
 */

@Retention(RetentionPolicy.RUNTIME)
@Target( { ElementType.FIELD })
public @interface ObjectConverter {

    // The converter class for the annotated field. Runtime retention lets it be read by
    // reflection.
    Class<? extends Converter> converter();

}
