package br.com.zenlenor.framework.converter2.impl;

import br.com.zenlenor.framework.converter2.exception.ConverterException;
import br.com.zenlenor.framework.util.StringUtil;

/**
 * Classe responsável por implementar a funcionalidade
 * de converter uma String(s) para Object(s), ou o inverso.
 * 
 *
 */
public final class StringConverter extends AbstractBaseConverter{
	/**
	 * @see IConverter#convertToObject(String, String, int, int)
	 * @throws ConverterException - não é disparado.
	 */
	public Object convertToObject(String value,String pattern, int size, int decimalSize) throws ConverterException{
		String retorno = null;
		
		// Null or empty input becomes "" rather than null. Other input is trimmed at both ends, so
		// "  ab " gives "ab". pattern and size are not used.
		if(StringUtil.isNotEmpty(value)){
			// Leitura do valor + Trimagem.
			retorno = value.trim();
		}else{
			retorno = "";
		}
		return retorno;
	}
	/**
	 * @see IConverter#convertToString(Object, String, int, int)
	 * @throws ConverterException - não é disparado.
	 */
	public String convertToString(Object value,String pattern,int size, int decimalSize) throws ConverterException{
		if(value == null){
			value="";
		}
		// appendSpaces receives the shortfall size minus length, for example 3 for "ab" with size
		// 5. A null value is written as the spaces for an empty string.
		return StringUtil.appendSpaces(value.toString(),size-value.toString().length());
	}
}
