/*
 * Runtime annotation placed on classes, carrying one required name value that reflection can read.
 */
package br.com.zenlenor.framework.ecm.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface EcmTable {

	String name();

}
