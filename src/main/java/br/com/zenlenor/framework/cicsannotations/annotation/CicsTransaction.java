package br.com.zenlenor.framework.cicsannotations.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Essa anotação define uma classe que irá fazer uso das anotações desse framework/API.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface CicsTransaction {
	
	/**
	 * O nome do programa, normalmente iniciado por MB<i>xxx</i>p<i>nn</i>.
	 * @return Uma string.
	 */
	String program();
	/**
	 * A transação CICS que irá receber a commarea, normalmente iniciado por DOL<i>nnnn</i>.
	 * @return Uma string.
	 */
	String transaction();
	/**
	 * O cumprimento útil da commarea da Transaction CICS.
	 * @return O tamanho da commarea.
	 */
	int maxLength();

}
