/*
 * Member-less marker for fields, kept at runtime so reflection can test whether a field carries
 * it.
 */
package br.com.zenlenor.framework.serializer.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(value = { ElementType.FIELD })
public @interface Footer {

}
