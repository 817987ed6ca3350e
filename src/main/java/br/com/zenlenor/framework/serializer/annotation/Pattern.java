package br.com.zenlenor.framework.serializer.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

// Lida via reflexao na desserializacao, por isso precisa estar disponivel em runtime.
@Retention(RetentionPolicy.RUNTIME)
public @interface Pattern {
	
	/**
	 * Passed to the converter as the pattern. Present with the default, the converter gets an
	 * empty string; absent, it gets null.
	 */
	String value() default "";
	
}
