package br.com.zenlenor.framework.converter;

import br.com.zenlenor.framework.converter.exception.ConverterException;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public final class BigDecimalConverter extends AbstractConverter {
	

	/**
	 * The pattern is reapplied on each call to this shared formatter, so one instance must serve
	 * one thread at a time.
	 * Símbolos fixos ('.' decimal, ',' milhar), os mesmos que convertToObject lê, qualquer que seja o locale padrão.
	 */
	private DecimalFormat df = new DecimalFormat("", DecimalFormatSymbols.getInstance(Locale.US));

	/**
	 * Retorna um valor implicitamente decimal
	 * Exemplo:
	 * 		4500 => 
	 * 				com 1 casa decimal - 450.0
	 * 				com 2 casas decimais - 45.00
	 * 				com 3 casas decimais - 4.500
	 */
	public Object convertToObject(String value, String pattern, int size, int decimalSize) throws ConverterException {
		String valorStr = null;
		if (value == null) {
			valorStr = "0.00";
		} else {
			valorStr = value;
		}

		// The point is inserted only when neither the value nor the pattern has one. For example,
		// "004500" with size 6 and 2 decimals gives "0045.00".
		if (decimalSize > 0 && valorStr.indexOf('.') < 0 && pattern.indexOf('.') < 0) {
			valorStr = value.substring(0, size-decimalSize) +
				"." + value.substring(size-decimalSize, size);
		}

		verifyPatternSize(pattern, size);

		return new BigDecimal(valorStr);
	}

	/**
	 * Converte um BigDecimal para String usando o pattern.
	 * Se o pattern nao tiver ponto, os decimais ficam implicitos
	 * (o valor e multiplicado por 10 elevado ao numero de casas decimais).
	 */
	public String convertToString(Object value, String pattern, int size, int decimalSize) throws ConverterException {
		BigDecimal valor = BigDecimal.ZERO;
		// The check is on the value's exact class, so a Comp3 or other subclass, or null, is
		// formatted as 0.
		if ( value!=null && (value.getClass().isAssignableFrom(BigDecimal.class))) {
			BigDecimal valorBigDecimal = (BigDecimal) value;
			if (pattern == null) {
				// Sem pattern, o texto simples do número, que convertToObject lê de volta.
				return valorBigDecimal.toPlainString();
			}
			valor = valorBigDecimal;
		}

		if (pattern.indexOf('.') < 0 && decimalSize > 0) {
			// Shifts the decimals into the integer part for point-less patterns, so 45.00 with 2
			// decimals becomes 4500. The value stays a BigDecimal, with all its digits.
			valor = valor.movePointRight(decimalSize);
		}

		verifyPatternSize(pattern, size);

		df.applyLocalizedPattern(pattern);
		return df.format(valor);
	}
}
