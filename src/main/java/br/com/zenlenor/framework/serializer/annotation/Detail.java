/*
 * Field annotation kept at runtime so reflection can read it; order must be given, while use
 * defaults to InOut and both item counts default to 0.
 */
package br.com.zenlenor.framework.serializer.annotation;

import br.com.zenlenor.framework.cicsannotations.util.CicsConstants;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(value = { ElementType.FIELD })
public @interface Detail {

	int order();
	
	CicsConstants.UseType use() default CicsConstants.UseType.InOut;

	int numberOfItens() default 0;

	int numberOfItensDependsOn() default 0;

}
