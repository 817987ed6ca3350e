package br.com.zenlenor.framework.converter2.impl;

import br.com.zenlenor.framework.converter2.exception.ConverterException;

import java.text.DecimalFormat;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Classe responsável por implementar a funcionalidade
 * de converter uma String para um Integer, ou o inverso.
 * 
 * 
 *
 */
public final class IntegerConverter extends AbstractBaseConverter{
	
	/**
	 * Log da classe.
	 */
	private static final Log LOG = LogFactory.getLog(IntegerConverter.class);
	
	/**
	 * Formatador de números, um por thread, pois o DecimalFormat não é thread-safe.
	 */
	private static final ThreadLocal<DecimalFormat> DF = ThreadLocal.withInitial(DecimalFormat::new);

	/**
	 * @see IConverter#convertToObject(String, String, int, int)
	 * @throws ConverterException - Caso não consiga converter a string em inteiro (não tenha seja um inteiro)
	 */
	public Object convertToObject(String value,String pattern,int size, int decimalSize) throws ConverterException{
		// Objero do tipo Integer para retorno
		Integer retorno = null;
		// parseInt rejects null, empty text, spaces, a decimal point and anything outside int
		// range, such as "2147483648". Each case is wrapped in ConverterException. pattern and
		// size are not used when reading.
		try{
			// Convertendo o valor para um inteiro
			retorno = Integer.parseInt(value);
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
		// Objeto do tipo Integer com o valor
		return retorno;
	}

	/**
	 * @see IConverter#convertToString(Object, String, int, int)
	 * @throws ConverterException - Caso não consiga converter um inteiro em string.
	 */
	public String convertToString(Object value,String pattern,int size, int decimalSize) throws ConverterException{
		// Objeto para retorno
		String valor;
		// Caso o pattern não seja nullo
		if(pattern != null){
			// Aplicando o pattern para formatar a string
			DF.get().applyLocalizedPattern(pattern);
			// With a pattern, null is written as zero; for example, pattern "000" gives "000".
			// Without a pattern, null is returned as null. DF is this thread's and takes the
			// pattern applied on this call.
			if(value != null){
				// Fazendo o parser do integer para string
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
			// Fazendo o parseR do integer para string
			valor = value.toString();
		}
		// Enviando string
		return valor;
	}
}
