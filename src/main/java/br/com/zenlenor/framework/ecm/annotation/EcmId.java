/*
 * Runtime field marker; getCMBItemByKey writes the lookup key into the first declared field
 * carrying it.
 */
package br.com.zenlenor.framework.ecm.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface EcmId {

}
