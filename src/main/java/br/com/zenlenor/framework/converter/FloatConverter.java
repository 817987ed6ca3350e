/*
 * Converts between text and Float values for fixed-width fields. convertToObject parses a string
 * and inserts an implied decimal point when neither the value nor the pattern has one.
 * convertToString turns a Float back into text: it scales the number by the decimal places and
 * formats it through the per-instance DecimalFormat. Both methods call the inherited
 * verifyPatternSize before they use the pattern.
 */
package br.com.zenlenor.framework.converter;

import br.com.zenlenor.framework.converter.exception.ConverterException;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Classe responsável por converter valores float.
 * 
 */
public final class FloatConverter extends AbstractConverter {

    private static final Log LOG = LogFactory.getLog(FloatConverter.class);

    private static final int VALOR_REMOVE_ZEROS = 10;

    /**
     * One formatter per instance. Each call applies its pattern before formatting.
     * Símbolos fixos ('.' decimal, ',' milhar), os mesmos que convertToObject lê, qualquer que seja o locale padrão.
     */
    private DecimalFormat df = new DecimalFormat("", DecimalFormatSymbols.getInstance(Locale.US));

    /**
     * 
     * @see br.com.zenlenor.framework.converter.AbstractConverter#convertToObject(java.lang.String, java.lang.String, int, int)
     */
    public Object convertToObject(String value, String pattern, int size, int decimalSize) throws ConverterException {
        String valorStr = null;

        // A null value becomes "0.00", which already has a point, so the implied-decimal step
        // below is skipped for it.
        if (value == null){
            valorStr = "0.00";
        }
        else {
            valorStr = value;
        }

        // Implied decimals: with size 5 and decimalSize 2, "12345" is split at index 3 into "123"
        // + "." + "45", giving "123.45".
        if ((decimalSize > 0) && (valorStr.indexOf('.') < 0) && (pattern.indexOf('.') < 0)) {
            valorStr = value.substring(0, size - decimalSize) + "." + value.substring(size - decimalSize, size);
        }

        verifyPatternSize(pattern, size);

        float valor = 0;
        try {
            // Parse failures such as non-numeric text are logged and rethrown as
            // ConverterException, with the cause kept.
            valor = Float.parseFloat(valorStr);
        }
        catch (Exception e) {
            LOG.error("Não foi possível converter o valor [" + value + "] para um float.", e);
            throw new ConverterException("Não foi possível converter o valor [" + value + "] para um float.", e);
        }

        return Float.valueOf(valor);
    }

    /**
     * 
     * @see br.com.zenlenor.framework.converter.AbstractConverter#convertToString(java.lang.Object, java.lang.String, int, int)
     */
    public String convertToString(Object value, String pattern, int size, int decimalSize) throws ConverterException {

        double valor = 0.0;
        if (value != null) {
            // Only Float values are read; any other type, like null, leaves valor at 0.0, so it is
            // formatted as zero.
            if (value.getClass().isAssignableFrom(Float.class) ||
               (value.getClass().isAssignableFrom(float.class))) {
                try {
                    valor = Float.parseFloat(value.toString());
                }
                catch (Exception e) {
                    LOG.error("Não foi possível converter o valor [" + value + "] para um float.", e);
                    throw new ConverterException("Não foi possível converter o valor [" + value + "] para um float.", e);
                }
            }
        }

        // Reverses the implied-decimal split: with decimalSize 2, 123.45 times 100 comes out
        // slightly below 12345 in double, and the float cast rounds it to 12345.0, so the pattern
        // prints the digits without a point.
        if ((pattern != null) && (pattern.indexOf('.') < 0) && (decimalSize > 0)) {
            valor = (float) (valor * Math.pow(10, decimalSize));
        }

        if (pattern != null) {
            verifyPatternSize(pattern, size);
            // The pattern is read with the fixed US symbols, so '.' and ',' in it mean the decimal
            // and grouping separators.
            df.applyLocalizedPattern(pattern);
        }
        else {
            // Sem pattern, o texto simples do número, que convertToObject lê de volta.
            return String.valueOf((float) valor);
        }

        return df.format(valor);
    }

}
