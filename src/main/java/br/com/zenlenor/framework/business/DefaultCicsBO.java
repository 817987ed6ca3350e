/*
 * Runs an input bean through CicsAnnotationsUtil.beanToCics and then the validate hook. It returns
 * either the processed bean or an AssemblerUtil copy of it in a new instance of a caller-given
 * class. The one-argument forms work on entrada; the two-argument forms pass entrada and saida and
 * carry on with saida. validate is empty here, leaving subclasses to reject a result with
 * BOException. Checked conversion, copy and instantiation failures come back wrapped in
 * BOException.
 */
package br.com.zenlenor.framework.business;

import br.com.zenlenor.framework.business.exception.BOException;
import br.com.zenlenor.framework.cicsannotations.CicsAnnotationsUtil;
import br.com.zenlenor.framework.cicsannotations.exception.CicsException;
import br.com.zenlenor.framework.exception.AssemblerException;
import br.com.zenlenor.framework.util.AssemblerUtil;

/**
 * Implementação padrão de {@link CicsBO}.
 */
public class DefaultCicsBO implements CicsBO {

	/* (non-Javadoc)
	 * @see br.com.zenlenor.framework.business.CicsBO#execute(java.lang.Object)
	 */
	@Override
	public Object execute(Object pEntrada) throws BOException {
		try {
			// Conversion runs before validate, so validate sees the bean as beanToCics left it.
			CicsAnnotationsUtil.beanToCics(pEntrada);
			this.validate(pEntrada);
			// The same object passed in is returned, not a copy.
			return pEntrada;
		} catch (CicsException e) {
			throw new BOException(e);
		}
	}

	/* (non-Javadoc)
	 * @see br.com.zenlenor.framework.business.CicsBO#execute(java.lang.Object, java.lang.Object)
	 */
	@Override
	public Object execute(Object pEntrada, Object pSaida) throws BOException {
		try {
			CicsAnnotationsUtil.beanToCics(pEntrada, pSaida);
			this.validate(pSaida);
			return pSaida;
		} catch (CicsException e) {
			throw new BOException(e);
		}
	}

	/* (non-Javadoc)
	 * @see br.com.zenlenor.framework.business.CicsBO#execute(java.lang.Object, java.lang.Class)
	 */
	@Override
	public <T> T execute(Object pEntrada, Class<T> pClazz) throws BOException {
		T retorno = null;
		try {
			// The return instance is built first, so a class without an accessible no-argument
			// constructor fails with BOException before beanToCics runs.
			retorno = pClazz.newInstance();
			CicsAnnotationsUtil.beanToCics(pEntrada);
			this.validate(pEntrada);
			AssemblerUtil.copy(pEntrada, retorno);
			return retorno;
		} catch (CicsException e) {
			throw new BOException(e);
		} catch (AssemblerException e) {
			throw new BOException(e);
		} catch (IllegalAccessException e) {
			throw new BOException(e);
		} catch (InstantiationException e) {
			throw new BOException(e);
		}
	}

	/* (non-Javadoc)
	 * @see br.com.zenlenor.framework.business.CicsBO#execute(java.lang.Object, java.lang.Object, java.lang.Class)
	 */
	@Override
	public <T> T execute(Object pEntrada, Object pSaida, Class<T> pClazz)
			throws BOException {
		T retorno = null;
		try {
			retorno = pClazz.newInstance();
			CicsAnnotationsUtil.beanToCics(pEntrada, pSaida);
			this.validate(pSaida);
			// Here the copy source is saida, not entrada.
			AssemblerUtil.copy(pSaida, retorno);
			return retorno;
		} catch (CicsException e) {
			throw new BOException(e);
		} catch (AssemblerException e) {
			throw new BOException(e);
		} catch (IllegalAccessException e) {
			throw new BOException(e);
		} catch (InstantiationException e) {
			throw new BOException(e);
		}
	}
	
	/* (non-Javadoc)
	 * @see br.com.zenlenor.framework.business.CicsBO#executeWithDomain(java.lang.Object, java.lang.Class, java.lang.Class)
	 */
	@Override
	public <T> T executeWithDomain(Object pDomain, Class<?> pClazzCics,
			Class<T> pClazzRetorno) throws BOException {
		T retorno = null;
		try {
			// Domain values are copied into a fresh pClazzCics bean before conversion, and the
			// Class-taking copy overload builds the return object.
			Object cics = pClazzCics.newInstance();
			AssemblerUtil.copy(pDomain, cics);
			CicsAnnotationsUtil.beanToCics(cics);
			this.validate(cics);
			retorno = AssemblerUtil.copy(cics, pClazzRetorno);
			return retorno;
		} catch (Exception e) {
			// Every Exception is caught, so a BOException from validate comes out wrapped in
			// another one, unlike the execute methods where it passes through unchanged.
			throw new BOException(e);
		}
	}

	/* (non-Javadoc)
	 * @see br.com.zenlenor.framework.business.CicsBO#validate(java.lang.Object)
	 */
	@Override
	public void validate(Object pObjeto) throws BOException {
	}
}
