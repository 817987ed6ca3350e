package br.com.zenlenor.framework.converter2.impl;

import br.com.zenlenor.framework.converter2.exception.ConverterException;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Responsável pela conversão dos campos do tipo BigDecimal.
 *
 */
public final class BigDecimalConverter extends AbstractBaseConverter{
	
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
		// Retorno a ser enviado para o usuario.
		BigDecimal retorno = new BigDecimal(
			valorStr
		);
		// Enviando valor decimal para o objeto de retorno.
		return retorno;	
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
		// Valor inicial, sem passar por double
		BigDecimal valor = BigDecimal.ZERO;
		// Valor do objeto de retorno.
		String retorno = null;
		// Caso o objeto não seja nullo e seja do tipo BigDecimal
		if(
			value != null 
			&&
			(
				value.getClass().isAssignableFrom(BigDecimal.class)
			)
		){
			// Recebendo valor
			BigDecimal valorBigDecimal = (BigDecimal)value;
			// Sem pattern, o texto simples do número, que convertToObject lê de volta.
			if(pattern == null){
				return valorBigDecimal.toPlainString();
			}
			valor = valorBigDecimal;
		}
		// Caso o pattern não tenha ponto
		if(pattern.indexOf('.') < 0 && decimalSize > 0){
			// Desloca as casas decimais para a parte inteira
			valor = valor.movePointRight(decimalSize);
		}
		// Validando o pattern
		verifyPatternSize(pattern, size);
		// Aplicando valor decimal
		df.applyLocalizedPattern(
			pattern
		);
		// Retornando o objeto formatado.
		retorno = df.format(valor);
		// Only an object whose class is exactly BigDecimal is read; null or any other type formats
		// as zero. The value stays a BigDecimal, so every digit is kept.
		// When the pattern has no '.', the value is scaled to match the implied point that
		// convertToObject reads. Example: 123.45 with decimalSize 2 becomes 12345, and reading
		// "12345" with size 5 gives 123.45 again.
		return retorno;
	}
}
