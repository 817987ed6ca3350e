package br.com.zenlenor.framework.aop.annotation;

import br.com.zenlenor.framework.aop.ICommandInvoker;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Anotação que define o invoker que executa uma operação
 * posterior ao método.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface Pos {

	// Invoker class for the post-method step. It must implement ICommandInvoker, not
	// ICompositeInvoker.
	Class<? extends ICommandInvoker> value();
}
