package br.com.zenlenor.framework.converter2.impl;

import br.com.zenlenor.framework.converter2.IConverter;
import br.com.zenlenor.framework.converter2.exception.ConverterException;
import br.com.zenlenor.framework.util.StringUtil;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Deve ser usada como classe abstrata para contrução da interface
 * IConverter.
 * 
 *
 */
public abstract class AbstractBaseConverter implements IConverter {
	private static final Log LOG = LogFactory.getLog(AbstractBaseConverter.class);
	
	/**
	 * Verifica o tamanho do pattern e o tamanho do campo são
	 * correspondentes. Caso os tamanho estejam sendo diferente é
	 * disparado um ConverterException.
	 * 
	 * @param pattern - padrão de formatação
	 * @param size - tamanho do campo
	 * @throws ConverterException - em caso do pattern e o size possuirem tamanho diferentes.
	 */
	protected final void verifyPatternSize(String pattern,int size) throws ConverterException{
		// Caso o pattern esteja preenchido mas com tamanho diferente do campo
		if(StringUtil.isNotEmpty(pattern) && pattern.length() != size ){
			// Reached only when the pattern is non-empty and its length differs from size; a null
			// or empty pattern always passes. Example: "9,990.00" has 8 characters, so size 8
			// passes and size 10 is logged and thrown.
			LOG.error(
				new StringBuilder("O tamanho do pattern [").
					append(pattern.length()).
						append("] está diferente do tamanho do campo [").
							append(size).
								append("]").toString()
			);
			throw new ConverterException(
				new StringBuilder("O tamanho do pattern [").
					append(pattern.length()).
						append("] está diferente do tamanho do campo [").
							append(size).
								append("]").toString()
			);
		}
	}
}
