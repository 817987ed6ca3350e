package br.com.zenlenor.framework.converter2.impl;

import br.com.zenlenor.framework.converter2.exception.ConverterException;
import br.com.zenlenor.framework.util.StringUtil;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Classe que implementa a mecânica de converter um objeto do tipo
 * String para java.sql.Timestamp ou o inverso
 * 
 *
 */
public final class TimestampConverter extends AbstractBaseConverter{
	
	/**
	 * Log de informações.
	 */
	private static final Log LOG = LogFactory.getLog(TimestampConverter.class);
	
	/**
	 * Caso o usuário não passe nenhum pattern então este será o pattern default.
	 */
	private static final String DEFAULT_PATTERN = "dd/MM/yyyy HH:mm:ss";
	
	/**
	 * Formatador de datas, um por thread, pois o SimpleDateFormat não é thread-safe.
	 */
	private static final ThreadLocal<SimpleDateFormat> DF = ThreadLocal.withInitial(SimpleDateFormat::new);
	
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
		Timestamp data = null;
		// No sentinel check here, so every non-empty value is parsed. The Timestamp is built from
		// getTime, so its precision stops at the milliseconds that were parsed. Lenient parsing
		// rolls out-of-range fields over as in DateConverter.
		try{
			// Criando o Date a partir do formatador
			Date d = DF.get().parse(value);
			// Colocando dentro do Timestamp
			data = new Timestamp(d.getTime());
		// Caso haja algum erro
		}catch(Exception e){
			// The parse failure is logged and chained as the cause of the ConverterException.
			LOG.error(
				new StringBuilder("Não foi possível converter este valor [").append(value).append("] para um valor java.sql.Timestamp").toString(),
				e
			);
			throw new ConverterException(
				new StringBuilder("Não foi possível converter este valor [").append(value).append("] para um valor java.sql.Timestamp").toString(),
				e
			);
		}
		// Retornando java.sql.Timestamp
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
		// A Timestamp is a Date, so format accepts it. Only its millisecond time is printed, never
		// nanoseconds. Types other than Date or Number throw and are wrapped below.
		try{
			// Formatando a data como String
			dataStr = DF.get().format(value);
		// Caso haja algum erro
		}catch(Exception e){
			LOG.error(
				new StringBuilder("Não foi possível formatar o valor [").append(value).append("] para um String formatada como data utilizando o seguinte pattern [").append(pattern).append("]").toString()
			);
			throw new ConverterException(
				new StringBuilder("Não foi possível formatar o valor [").append(value).append("] para um String formatada como data utilizando o seguinte pattern [").append(pattern).append("]").toString()
			);
		}
		// Retornando a string
		return dataStr;
	}
}
