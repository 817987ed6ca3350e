package br.com.zenlenor.framework.persistence.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 
 * Utilizada para anotar uma campo que utiliza uma identity/auto-increment como valor padrão.
 * 
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@DefaultValue
public @interface Identity {
}
