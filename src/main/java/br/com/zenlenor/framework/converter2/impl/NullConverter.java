/*
 * Returns null from both conversions whatever the arguments, so no value and no text is produced
 * for a field it handles.
 */
package br.com.zenlenor.framework.converter2.impl;

import br.com.zenlenor.framework.converter2.IConverter;
import br.com.zenlenor.framework.converter2.exception.ConverterException;

/**
 * Null converter
 * 
 */
public class NullConverter implements IConverter {

	@Override
	public Object convertToObject(String pValue, String pattern, int pSize, int pDecimalSize)
			throws ConverterException {
		return null;
	}

	@Override
	public String convertToString(Object pValue, String pattern, int pSize, int pDecimalSize)
			throws ConverterException {
		return null;
	}

}
