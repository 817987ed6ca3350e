package br.com.zenlenor.framework.converter2.impl;

import br.com.zenlenor.framework.converter2.exception.ConverterException;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Responsável pela conversão dos campos double(s).
 * 
 *
 */
public final class DoubleConverter extends AbstractBaseConverter{
	
	/**
	 * Log da classe.
	 */
	private static final Log LOG = LogFactory.getLog(DoubleConverter.class);
	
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
			valorStr = value.substring(0, size - decimalSize) + "." + value.substring(size - decimalSize, size);
		}
		// Valida o pattern
		verifyPatternSize(pattern, size);
		// Inicializando valor de retorno.
		double valor = 0;
		// Caso tenha efteuado uma exceção será disparado o objeto ConverterException.
		try{
			// Parser da string para o tipo double.
			valor = Double.parseDouble(valorStr);
		}catch(Exception e){
			// Escrevendo log.
			LOG.error(
				// Texto do log
				new StringBuilder("Não foi possível converter o valor [").
					// Valor inicial.
					append(value).
						// Texto final.
						append("] para um double.").toString(),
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
						append("] para um double.").toString(),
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
		// Valor do objeto de retorno.
		String retorno = null;
		// Caso o objeto não seja nullo e seja do tipo double
		if(
			value != null 
			&&
			(
				value.getClass().isAssignableFrom(Double.class)
				||
				value.getClass().isAssignableFrom(Double.TYPE)
			)
		){
			// Caso tenha efteuado uma exceção será disparado o objeto ConverterException.
			try{
				// Parser da string para o tipo double.
				valor = Double.parseDouble(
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
							append("] para um double.").toString(),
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
							append("] para um double.").toString(),
					// Nested exception
					e
				);
			}
		}
		// Sem pattern, o texto simples do número, que convertToObject lê de volta.
		if(pattern == null){
			return String.valueOf(valor);
		}
		// Caso o pattern não tenha ponto
		if(pattern.indexOf('.') < 0 && decimalSize > 0){
			// Desloca as casas decimais para a parte inteira
			valor = valor * Math.pow(10, decimalSize);
		}
		// Validando o pattern
		verifyPatternSize(pattern, size);
		// Aplicando valor decimal
		df.applyLocalizedPattern(
			pattern
		);
		// Retornando o objeto formatado.
		retorno = df.format(valor);
		// Only an object whose class is exactly Double is read; null or any other type formats as
		// zero. When the pattern has no '.', the value is scaled to match the implied point that
		// convertToObject reads. Example: 12.34 with decimalSize 2 becomes 1234.0, and pattern
		// "0000" gives "1234". Reading "001234" with size 6 and decimalSize 2 splits it into
		// "0012.34", which is 12.34. A null input becomes "0.00", which already has a point and
		// skips the split. Otherwise value must have at least size characters.
		return retorno;
	}
}
