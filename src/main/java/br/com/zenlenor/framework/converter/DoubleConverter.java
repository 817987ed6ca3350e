package br.com.zenlenor.framework.converter;

import br.com.zenlenor.framework.converter.exception.ConverterException;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Conversor para Double
 */
public final class DoubleConverter extends AbstractConverter {

    private static final Log LOG = LogFactory.getLog(DoubleConverter.class);
    private static final int VALOR_REMOVE_ZEROS = 10;
    // Símbolos fixos ('.' decimal, ',' milhar), os mesmos que convertToObject lê, qualquer que seja o locale padrão.
    private DecimalFormat df = new DecimalFormat("", DecimalFormatSymbols.getInstance(Locale.US));

    /**
     * Retorna um valor implicitamente decimal Exemplo: 4500 => com 1 casa
     * decimal - 450.0 com 2 casas decimais - 45.00 com 3 casas decimais - 4.500
     */
    public Object convertToObject(String value, String pattern, int size, int decimalSize) throws ConverterException {
        String valorStr = null;
        if (value == null) {
            valorStr = "0.00";
        } else {
            valorStr = value;
        }

        // The point is inserted only when neither the value nor the pattern has one. For example,
        // "004500" with size 6 and 2 decimals gives "0045.00", which parses as 45.0.
        if (decimalSize > 0 && valorStr.indexOf('.') < 0 && pattern.indexOf('.') < 0) {
            valorStr = value.substring(0, size - decimalSize) + "." + value.substring(size - decimalSize, size);
        }
        verifyPatternSize(pattern, size);

        double valor = 0;
        try {
            valor = Double.parseDouble(valorStr);
        } catch (Exception e) {
            LOG.error("Não foi possível converter o valor [" + value + "] para um double.", e);
            throw new ConverterException("Não foi possível converter o valor [" + value + "] para um double.", e);
        }
        return valor;
    }

	/**
	 * Retorna o String referente a um Double.
	 * Sem espacos em branco e sem pontos
	 */
	public String convertToString(Object value, String pattern, int size, int decimalSize) throws ConverterException{
	    double valor = 0;
		// Only a Double value is read. Null and other types, such as Float or BigDecimal, format
		// as 0.
		if ( value!=null && (value.getClass().isAssignableFrom(Double.class) || value.getClass().isAssignableFrom(double.class))) {
		    try {
                valor = Double.parseDouble(value.toString());
            } catch (Exception e) {
                LOG.error("Não foi possível converter o valor [" + value + "] para um double.", e);
                throw new ConverterException("Não foi possível converter o valor [" + value + "] para um double.", e);
            }
		}

		if (pattern == null) {
			// Sem pattern, o texto simples do número, que convertToObject lê de volta.
			return String.valueOf(valor);
		}

		if (pattern.indexOf('.') < 0 && decimalSize > 0) {
			// Shifts decimals into the integer part for point-less patterns. For example, 45.0
			// with 2 decimals becomes 4500.0.
			valor = valor * Math.pow(VALOR_REMOVE_ZEROS, decimalSize);
		}

		verifyPatternSize(pattern, size);

		// Pattern symbols are read in localized form with the fixed symbols of df. The formatter is
		// reused, so one instance must serve one thread at a time.
		df.applyLocalizedPattern(pattern);
		return df.format(valor);
	}
}
