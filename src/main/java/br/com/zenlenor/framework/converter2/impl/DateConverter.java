package br.com.zenlenor.framework.converter2.impl;

import br.com.zenlenor.framework.converter2.exception.ConverterException;
import br.com.zenlenor.framework.util.StringUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Classe que implementa a mecânica de converter um objeto do tipo
 * String para java.util.Date ou o inverso
 * 
 *
 */
public final class DateConverter extends AbstractBaseConverter{
	
	/**
	 * Log de informações.
	 */
	private static final Log LOG = LogFactory.getLog(DateConverter.class);
	
	/**
	 * Formatador de datas, um por thread, pois o SimpleDateFormat não é thread-safe.
	 */
	private static final ThreadLocal<SimpleDateFormat> DF = ThreadLocal.withInitial(SimpleDateFormat::new);
	
	/**
	 * Caso o usuário não passe nenhum pattern então este será o pattern default.
	 */
	private static final String DEFAULT_PATTERN = "dd/MM/yyyy";
	
	/**
	 * Este array representa todos os valores que podem causar a conversão
	 * de uma data válida para null. 
	 */
	private static final String[] INVALID_DATE_VALUES = new String[]{
		"99999999",//ddmmyyyy
		"99.99.9999",//ddmmyyyy
		"9999.99.99",//yyyymmdd
		"999999",//ddmmyy
		"99.99.99",//ddmmyy
		"9999",//yyyy
		
		"01.01.0001",//ddmmyyyy
		"0001.01.01",//yyyymmdd
		"01010001",//ddmmyyyy
		"010101",//ddmmyy
		
		"00000000",//ddmmyyyy
		"00.00.0000",//ddmmyyyy
		"0000.00.00",//yyyymmdd
		"000000",//ddmmyy
		"00.00.00",//ddmmyy
		"0000"//yyyy
	};
	
	/**
	 * @see IConverter#convertToObject(String, String, int, int)
	 * @throws ConverterException - Caso não consiga converter um erro é disparado
	 */
	public Object convertToObject(String value, String pattern, int size, int decimalSize) throws ConverterException{
		// Caso o valor da string esteja vazia.
		if(StringUtil.isEmpty(value)){
			// Mensagem de erro a ser exibida
			LOG.error("O valor a ser convertido está nulo ou vazio");
			// Disparando exception
			throw new ConverterException("O valor a ser convertido está nulo ou vazio");
		}
		
		// Caso haja algum valor inválido
		if(isInvalidDateValues(value)){
			// Sentinel values mean "no date" and yield null instead of an exception. They are
			// checked before the pattern size, so they bypass verifyPatternSize.
			return null;
		}
		
		// Caso o pattern não esteja nulo
		if(pattern != null){
			// Validando o pattern com seu devido tamanho
			verifyPatternSize(pattern,size);
			// Passando o pattern para o formatador
			DF.get().applyLocalizedPattern(pattern);
		// Caso contrário
		}else{
			// Criando o formatador com o pattern default
			DF.get().applyLocalizedPattern(DEFAULT_PATTERN);
		}
		// Objeto de retorno
		Date data = null;
		// Only parsing is inside the try; an invalid pattern fails earlier in
		// applyLocalizedPattern with an unwrapped IllegalArgumentException. DF is this thread's and takes
		// the pattern applied on this call. SimpleDateFormat is lenient by default, so
		// "32/01/2020" with dd/MM/yyyy rolls over to 01/02/2020. parse(String) also ignores
		// trailing text after a valid date.
		try{
			// Criando o Date a partir do formatador
			data = DF.get().parse(value);
		// Caso haja algum erro
		}catch(Exception e){
			// Any parse failure is logged and rethrown as ConverterException with the original as
			// its cause.
			LOG.error(
				new StringBuilder("Não foi possível converter este valor [").append(value).append("] para um valor java.util.Date").toString(),
				e
			);
			throw new ConverterException(
				new StringBuilder("Não foi possível converter este valor [").append(value).append("] para um valor java.util.Date").toString(),
				e
			);
		}
		// Retornando java.util.Date
		return data;
	}

	/**
	 * @see IConverter#convertToString(Object, String, int, int)
	 * @throws ConverterException - caso aja algum erro este tipo de exceção será disparado
	 */
	public String convertToString(Object value,	String pattern, int size, int decimalSize) throws ConverterException {
		// Caso não haja nenhum valor para ser convertido, então disparar
		// uma exceção informando este problema.
		if(value == null){
			// Informando problema no log
			LOG.error("Não é possível converter um valor nulo para uma String formatada");
			// Disparando a exceção
			throw new ConverterException("Não é possível converter um valor nulo para uma String formatada");
		}
		// Caso o pattern não esteja nulo
		if(pattern != null){
			// Validando o pattern com seu devido tamanho
			verifyPatternSize(pattern,size);
			// Passando o pattern para o formatador
			DF.get().applyLocalizedPattern(pattern);
		// Caso contrário
		}else{
			// Criando o formatador com o pattern default
			DF.get().applyLocalizedPattern(DEFAULT_PATTERN);
		}
		// Objeto de retorno
		String dataStr = null;
		// DateFormat.format accepts a Date or a Number of milliseconds. Any other type throws
		// IllegalArgumentException, which is wrapped below.
		try{
			// Formatando a data como String
			dataStr = DF.get().format(value);
		// Caso haja algum erro
		}catch(Exception e){
			LOG.error(
				new StringBuilder("Não foi possível formatar o valor ").append(value).append(" para um String formatada como data utilizando o seguinte pattern [").append(pattern).append("]").toString(),
				e
			);
			throw new ConverterException(
				new StringBuilder("Não foi possível formatar o valor ").append(value).append(" para um String formatada como data utilizando o seguinte pattern [").append(pattern).append("]").toString(),
				e
			);
		}
		// Retornando a string
		return dataStr;
	}
	
	/**
	 * Verifica se o valor passado está dentro de qualquer um dos padrões de erros
	 * definidos na variável INVALID_DATE_VALUES.
	 * 
	 * @param value - Valor a ser verificado.
	 * @return true - caso o valor do array está dentre os valores de pattern. / false - em caso contrário.
	 */
	private boolean isInvalidDateValues(String value){
		// Iterando pelo array
		for(int i = 0;i < INVALID_DATE_VALUES.length;i++){
			// Exact, case-sensitive match with no trimming, so " 00000000" is not a sentinel and
			// goes on to parsing.
			if(INVALID_DATE_VALUES[i].equals(
					value
				)
			){
				return true;
			}
		}
		return false;
	}
}
