/*
 * Base class for the converters, supplying a shared check that a format pattern is exactly as wide
 * as its field.
 */
package br.com.zenlenor.framework.converter;

import br.com.zenlenor.framework.converter.exception.ConverterException;
import br.com.zenlenor.framework.util.StringUtil;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class AbstractConverter implements Converter {
	
	private static final Log LOG = LogFactory.getLog(AbstractConverter.class);

	/**
	 * Valida o pattern com o tamanho fornecido
	 */
	protected final void verifyPatternSize(String pattern, int size) throws ConverterException{
		// A pattern that StringUtil.isNotEmpty rejects skips the check. Otherwise the lengths must
		// match, so "dd/MM/yyyy" (10 characters) with size 8 is logged and throws
		// ConverterException.
		if(StringUtil.isNotEmpty(pattern) && pattern.length() != size){
			LOG.error("O tamanho do pattern ["+pattern.length()+"] está diferente do tamanho do campo ["+size+"]");
			throw new ConverterException("O tamanho do pattern ["+pattern.length()+"]" +
									" está diferente do tamanho do campo ["+size+"]");
		}
	}
}
