/*
 * Runtime field annotation; recuperarCMBItemPorExemplo uses its name as the attribute in each
 * equality criterion it builds.
 */
package br.com.zenlenor.framework.ecm.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface EcmProperty {

	String name();

	short type() default 0;
}
