/*
 * Field annotation kept at runtime for reflective reading; order and size must be given, use
 * defaults to InOut, and verify defaults to false.
 */
package br.com.zenlenor.framework.serializer.annotation;

import br.com.zenlenor.framework.cicsannotations.util.CicsConstants;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(value = { ElementType.FIELD })
public @interface Field {

	int order();

	int size();

	CicsConstants.UseType use() default CicsConstants.UseType.InOut;

	boolean verify() default false;

}
