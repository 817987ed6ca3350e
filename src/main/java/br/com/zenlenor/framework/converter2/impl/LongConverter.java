package br.com.zenlenor.framework.converter2.impl;

import br.com.zenlenor.framework.converter2.exception.ConverterException;

import java.text.DecimalFormat;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Same contract as IntegerConverter over the long range. pattern, size and decimalSize are not
 * used when reading.
 */
public final class LongConverter extends AbstractBaseConverter{
	
	/**
	 * Log da classe.
	 */
	private static final Log LOG = LogFactory.getLog(LongConverter.class);
	
	/**
	 * Formatador de números, um por thread, pois o DecimalFormat não é thread-safe.
	 */
	private static final ThreadLocal<DecimalFormat> DF = ThreadLocal.withInitial(DecimalFormat::new);
	
	/**
	 * @see IConverter#convertToObject(String, String, int, int)
	 * @throws ConverterException - Caso não consiga converter a string em long (não tenha seja um long)
	 */
	public Object convertToObject(String value,String pattern,int size, int decimalSize) throws ConverterException{
		// Objero do tipo Long para retorno
		Long retorno = null;
		// Values outside long range, such as "9223372036854775808", fail like any other
		// non-numeric text.
		try{
			// Convertendo o valor para um long
			retorno = Long.parseLong(value);
		// Caso haja algum problema
		}catch(Exception e){
			// Mensagem de log
			LOG.error(
				// Mensagem
				new StringBuilder("Não foi possível converter a String [").
				// Valor
				append(value).append("] para um inteiro.").toString(), 
				// Exception original
				e
			);
			// Disparando exceção
			throw new ConverterException(
				// Mensagem da exceção
				new StringBuilder("Não foi possível converter a String [").append(value).append("] para um inteiro.").toString(),
				e
			);
		}
		// Objeto do tipo Long com o valor
		return retorno;
	}

	/**
	 * @see IConverter#convertToString(Object, String, int, int)
	 * @throws ConverterException - Caso não consiga converter um long em string.
	 */
	public String convertToString(Object value,String pattern,int size, int decimalSize) throws ConverterException{
		// Objeto para retorno
		String valor;
		// Caso o pattern não seja nullo
		if(pattern != null){
			// Aplicando o pattern para formatar a string
			DF.get().applyLocalizedPattern(pattern);
			// With a pattern, null is written as zero; for example, pattern "000000" and 42 give
			// "000042". Without a pattern, null is returned as null.
			if(value != null){
				// Fazendo o parser do long para string
				valor = DF.get().format(value);
			}else{
				valor = DF.get().format(0L);
			}
		// Caso o pattern seja nullo
		}else{
			// Caso o valor seja null
			if(value == null){
				// Retorna o null
				return null;
			}
			// Fazendo o parser do long para string
			valor = value.toString();
		}
		// Enviando string
		return valor;
	}
}
