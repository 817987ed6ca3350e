package br.com.zenlenor.framework.converter2.impl;

import br.com.zenlenor.framework.converter2.exception.ConverterException;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Responsável pela conversão dos campos float(s).
 * 
 *
 */
public final class FloatConverter extends AbstractBaseConverter{
	
	/**
	 * Log da classe.
	 */
	private static final Log LOG = LogFactory.getLog(FloatConverter.class);
	
	
	private static final int VALOR_REMOVE_ZEROS = 10;
	
	/**
	 * Formatador de decimais.
	 * Símbolos fixos ('.' decimal, ',' milhar), os mesmos que convertToObject lê, qualquer que seja o locale padrão.
	 */
	private DecimalFormat df = new DecimalFormat("", DecimalFormatSymbols.getInstance(Locale.US));
	
	/**
	 * @see IConverter#convertToObject(String, String, int, int)
	 * @throws ConverterException - Caso não consiga converter um erro é disparado.
	 */
	public Object convertToObject(
		String value, 
		String pattern, 
		int size, 
		int decimalSize
	) throws ConverterException {
		
		// Valor de String a ser convertido.
		String valorStr = null;
		// Caso o valor de entrada esteja nullo
		if(value == null){
			// Cria a string com o valor de 0.00
			valorStr = "0.00";
		// Se não
		}else{
			// Faz valorStr receber o conteudo da String de entrada
			valorStr = value;
		}
		// Caso o ponto não esteja presente tanto no padrão como no valor informado
		if(decimalSize > 0 && valorStr.indexOf('.') < 0 && pattern.indexOf('.') < 0){
			// Adiciona o ponto entre as casas decimais
			valorStr = new StringBuilder(
				String.valueOf(
					value.substring(0,(size - decimalSize))
				)
			).append(".").append(
				value.substring((size - decimalSize),size)
			).toString();
		}
		// Valida o pattern
		verifyPatternSize(pattern, size);
		// Inicializando valor de retorno.
		float valor = 0;
		// Caso tenha efetuado uma exceção será disparado o objeto ConverterException.
		try{
			// Parser da string para o tipo float.
			valor = Float.parseFloat(valorStr);
		}catch(Exception e){
			// Escrevendo log.
			LOG.error(
				// Texto do log
				new StringBuilder("Não foi possível converter o valor [").
					// Valor inicial.
					append(value).
						// Texto final.
						append("] para um float.").toString(),
				// Nested exception
				e
			);
			// Disparando o ConverterException.
			throw new ConverterException(
				// Texto do exception
				new StringBuilder("Não foi possível converter o valor [").
					// Valor inicial.
					append(value).
						// Texto final.
						append("] para um float.").toString(),
				// Nested exception
				e
			);
		}
		// Enviando valor decimal para o objeto de retorno.
		return valor;	
	}

	/**
	 * @see IConverter#convertToString(Object, String, int, int)
	 * @throws ConverterException - Caso não consiga converter um erro é disparado.
	 */
	public String convertToString(
		Object value, 
		String pattern, 
		int size, 
		int decimalSize
	) throws ConverterException {
		// Valor inicial do double
		double valor = 0;
		// Caso o objeto não seja nullo e seja do tipo float
		if(
			value != null 
			&&
			(
				value.getClass().isAssignableFrom(Float.class)
				||
				value.getClass().isAssignableFrom(Float.TYPE)
			)
		){
			// Caso tenha efteuado uma exceção será disparado o objeto ConverterException.
			try{
				// Parser da string para o tipo float.
				valor = Float.parseFloat(
					value.toString()
				);
			}catch(Exception e){
				// Escrevendo log.
				LOG.error(
					// Texto do log
					new StringBuilder("Não foi possível converter o valor [").
						// Valor inicial.
						append(value).
							// Texto final.
							append("] para um float.").toString(),
					// Nested exception
					e
				);
				// Disparando o ConverterException.
				throw new ConverterException(
					// Texto do exception
					new StringBuilder("Não foi possível converter o valor [").
						// Valor inicial.
						append(value).
							// Texto final.
							append("] para um float.").toString(),
					// Nested exception
					e
				);
			}
		}
		// Caso o pattern não tenha ponto
		if(pattern != null && pattern.indexOf('.') < 0 && decimalSize > 0){
			// Desloca as casas decimais para a parte inteira
			valor = (float)(valor * Math.pow(10, decimalSize));
		}
		// Caso o pattern não esteja nulo
		if(pattern != null){
			// Validando o pattern
			verifyPatternSize(pattern, size);
			// Aplicando valor decimal
			df.applyLocalizedPattern(
				pattern
			);
		// Caso contrário
		}else{
			// Sem pattern, o texto simples do número, que convertToObject lê de volta.
			return String.valueOf((float) valor);
		}
		// Retornando o objeto formatado.
		return df.format(valor);
	}
}
