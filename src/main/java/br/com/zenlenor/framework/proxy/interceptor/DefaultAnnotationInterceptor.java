/*
 * Intercepts calls on a cglib proxy and wraps the superclass method with invokers named by its
 * Log, Pre and Pos annotations. For each call a fresh InvokerHelper collects one InvokerItem per
 * annotation. It then runs the pre hooks, the real method through MethodProxy.invokeSuper, and
 * then either the exception hooks followed by a rethrow or the post hooks with the return value.
 * Log invokers act as composites that take part in all three phases, while Pre and Pos invokers
 * act as single commands in their own phase. Methods without annotations go straight to the
 * superclass.
 */
package br.com.zenlenor.framework.proxy.interceptor;

import br.com.zenlenor.framework.aop.ICommandInvoker;
import br.com.zenlenor.framework.aop.ICompositeInvoker;
import br.com.zenlenor.framework.aop.IInvoker;
import br.com.zenlenor.framework.aop.annotation.Log;
import br.com.zenlenor.framework.aop.annotation.Pos;
import br.com.zenlenor.framework.aop.annotation.Pre;
import br.com.zenlenor.framework.type.ConditionType;
import br.com.zenlenor.framework.util.ReflectionUtil;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import net.sf.cglib.proxy.MethodInterceptor;
import net.sf.cglib.proxy.MethodProxy;

/**
 * <p>Default Annotation Interceptor.</p>
 */
 public class DefaultAnnotationInterceptor
         implements MethodInterceptor {

     /**
      * {@inheritDoc}
      */
     public Object intercept(final Object pObject,
                             final Method pMethod,
                             final Object[] pArgs,
                             final MethodProxy pProxy) throws Throwable {
         Object retorno = null;

         // Any annotation on the method, not only Log, Pre or Pos, sends the call down the wrapped
         // path; unrelated annotations yield items that no phase acts on.
         Annotation[] annotations = pMethod.getAnnotations();
         if (annotations.length != 0) {
             InvokerHelper invokerHelper = new InvokerHelper();
             for (int i = 0; i < annotations.length; i++) {
                 IInvoker invokerGeneric = null;
                 ConditionType typeOfCondition = null;

                 Class<? extends Annotation> annotationType = annotations[i].annotationType();

                 if (annotationType.isAssignableFrom(Log.class)) {
                     Log logAnnotation = (Log) annotations[i];
                     // The invoker is obtained from the class the annotation names each time the
                     // method is intercepted.
                     invokerGeneric = ReflectionUtil.newInstance(logAnnotation.invoker());
                     typeOfCondition = ConditionType.COMPOSITE;
                 } else if (annotationType.isAssignableFrom(Pre.class)) {
                     Pre conditionAnnotation = (Pre) annotations[i];
                     invokerGeneric = ReflectionUtil.newInstance(conditionAnnotation.value());
                     typeOfCondition = ConditionType.PRE;
                 } else if (annotationType.isAssignableFrom(Pos.class)) {
                     Pos conditionAnnotation = (Pos) annotations[i];
                     invokerGeneric = ReflectionUtil.newInstance(conditionAnnotation.value());
                     typeOfCondition = ConditionType.POS;
                 }

                 // For other annotations both values are still null here; the item is added, but
                 // its null type matches none of the branches in InvokerItem, so it never runs.
                 invokerHelper.addInvoker(invokerGeneric, typeOfCondition);
             }

             // Pre hooks run outside the try block, so if one throws, the superclass method is not
             // called and no exception hooks run.
             invokerHelper.executePreConditions(pObject, pMethod, pArgs);
             try {
                 retorno = pProxy.invokeSuper(pObject, pArgs);
             } catch (Throwable e) {
                 // Composite invokers see the failure before it is rethrown unchanged; an
                 // exception thrown by a hook itself replaces the original.
                 invokerHelper.executeExceptions(pObject, pMethod, pArgs, e);
                 throw e;
             }
             // Post hooks run only after a normal return and receive the superclass result, which
             // is null for void methods.
             invokerHelper.executePosConditions(pObject, pMethod, pArgs, retorno);
         } else {
             //method does not have annotations
             retorno = pProxy.invokeSuper(pObject, pArgs);
         }

         return retorno;
     }

     /**
      * Per-call holder that keeps the invokers in annotation order and runs each phase by walking
      * that list from front to back.
      */
     private class InvokerHelper {
         List<InvokerItem> invokers = new ArrayList<InvokerItem>();

         public void addInvoker(final IInvoker pInvoker,
                                final ConditionType pType) {
             invokers.add(new InvokerItem(pInvoker, pType));
         }

         public void executePreConditions(final Object pObject,
                                          final Method pMethod,
                                          final Object[] pArgs) throws Throwable {
             for (InvokerItem item : this.invokers) {
                 item.executePre(pObject, pMethod, pArgs);
             }
         }

         public void executePosConditions(final Object pObject,
                                          final Method pMethod,
                                          final Object[] pArgs,
                                          final Object pReturn) throws Throwable {
             for (InvokerItem item : this.invokers) {
                 item.executePos(pObject, pMethod, pArgs, pReturn);
             }
         }

         public void executeExceptions(final Object pObject,
                                       final Method pMethod,
                                       final Object[] pArgs,
                                       final Throwable e) throws Throwable {
             for (InvokerItem item : this.invokers) {
                 item.executeException(pObject, pMethod, pArgs, e);
             }
         }

         private class InvokerItem {
             private IInvoker invoker;
             private ConditionType type;

             public InvokerItem(final IInvoker pInvoker,
                                final ConditionType pType) {
                 this.invoker = pInvoker;
                 this.type = pType;
             }

             public void executePre(final Object pObject,
                                    final Method pMethod,
                                    final Object[] pArgs) throws Throwable {
                 // COMPOSITE invokers must implement ICompositeInvoker and PRE invokers
                 // ICommandInvoker, otherwise the cast throws ClassCastException; POS items do
                 // nothing in this phase.
                 if (ConditionType.COMPOSITE == this.type) {
                     ICompositeInvoker command = (ICompositeInvoker) this.invoker;
                     command.before(pObject, pMethod, pArgs);
                 } else if (ConditionType.PRE == this.type) {
                     ICommandInvoker command = (ICommandInvoker) this.invoker;
                     // A pre command has no result yet, so null is passed in the return-value
                     // position.
                     command.execute(pObject, pMethod, pArgs, null);
                 }
             }

             public void executePos(final Object pObject,
                                    final Method pMethod,
                                    final Object[] pArgs,
                                    final Object pReturn) throws Throwable {
                 if (ConditionType.COMPOSITE == this.type) {
                     ICompositeInvoker command = (ICompositeInvoker) this.invoker;
                     command.after(pObject, pMethod, pArgs, pReturn);
                 } else if (ConditionType.POS == this.type) {
                     ICommandInvoker command = (ICommandInvoker) this.invoker;
                     // Post commands use the same ICommandInvoker.execute signature, now with the
                     // actual return value.
                     command.execute(pObject, pMethod, pArgs, pReturn);
                 }
             }

             /**
              * Only composite invokers have an exception callback, so PRE and POS items are
              * skipped when the method throws.
              */
             public void executeException(final Object pObject,
                                          final Method pMethod,
                                          final Object[] pArgs,
                                          final Throwable pThrowable) throws Throwable {
                 if (ConditionType.COMPOSITE == this.type) {
                     ICompositeInvoker command = (ICompositeInvoker) this.invoker;
                     command.exception(pObject, pMethod, pArgs, pThrowable);
                 }
             }

             public IInvoker getInvoker() {
                 return invoker;
             }

             public ConditionType getType() {
                 return type;
             }
         }
     }
}
