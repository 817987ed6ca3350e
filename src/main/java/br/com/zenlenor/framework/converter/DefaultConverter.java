package br.com.zenlenor.framework.converter;

import br.com.zenlenor.framework.converter.exception.ConverterException;
import br.com.zenlenor.framework.util.StringUtil;

/**
 * Conversor padrao, usado para Strings e tipos sem conversor registrado
 */
public final class DefaultConverter extends AbstractConverter {
	
	/**
	 * Retorna a mesma String, aplicando o trim
	 */
	public Object convertToObject(String value, String pattern, int size, int decimalSize) throws ConverterException{
		String retorno = null;
		// Null or empty becomes "" rather than null. Other values are trimmed.
		if(StringUtil.isNotEmpty(value)){
			retorno = value.trim();
		}else{
			retorno = "";
		}
		return retorno;
	}
	
	/**
	 * Retorna a mesma String completada com espaços em branco até o tamanho do campo.
	 */
	public String convertToString(Object value, String pattern, int size, int decimalSize) throws ConverterException{
	    if (value == null) {
	        // A null value is written as a field of spaces.
	        value = "";
	    }
	    
	    // The pad count is the field size minus the value's length.
	    return StringUtil.appendSpaces(value.toString(), size-value.toString().length());
	}
}
