/*
 * Converts between text and Integer values. convertToObject parses with Integer.parseInt and
 * ignores pattern and sizes. convertToString formats through the thread's DecimalFormat when a
 * pattern is given and otherwise falls back to toString.
 */
package br.com.zenlenor.framework.converter;

import br.com.zenlenor.framework.converter.exception.ConverterException;

import java.text.DecimalFormat;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class IntegerConverter extends AbstractConverter {

    private static final Log LOG = LogFactory.getLog(IntegerConverter.class);

    /**
     * One per thread, since DecimalFormat is not thread-safe. The pattern is reapplied on each call that
     * has one.
     */
    private static final ThreadLocal<DecimalFormat> DF = ThreadLocal.withInitial(DecimalFormat::new);

    /**
     * 
     * @see br.com.zenlenor.framework.converter.AbstractConverter#convertToObject(java.lang.String, java.lang.String, int, int)
     */
    public Object convertToObject(String value, String pattern, int size, int decimalSize) throws ConverterException {
        Integer retorno = null;
        try {
            // Null, blank, non-numeric or out-of-range text throws NumberFormatException, which is
            // logged and wrapped in ConverterException.
            retorno = Integer.parseInt(value);
            return retorno;
       }
       catch (Exception e) {
            LOG.error("Não foi possível converter a String [" + value + "] para um inteiro.", e);
            throw new ConverterException("Não foi possível converter a String [" + value + "] para um inteiro.", e);
        }
    }

    /**
     * 
     * @see br.com.zenlenor.framework.converter.AbstractConverter#convertToString(java.lang.Object, java.lang.String, int, int)
     */
    public String convertToString(Object value, String pattern, int size, int decimalSize) throws ConverterException {
        String valor = null;
        if (pattern != null) {
            // The pattern must be set before formatting, because the thread's formatter keeps
            // whatever pattern the previous call left on it.
            DF.get().applyLocalizedPattern(pattern);
            if(value != null){
                valor = DF.get().format(value);
            }
            else {
                // A null value still yields text under a pattern: with "000" it formats 0L as
                // "000".
                valor = DF.get().format(0L);
            }
        }
        else if (value != null) {
            valor = value.toString();
        }
        else {
            // Without a pattern, null maps to null rather than to zero.
            return null;
        }

        return valor;
    }

}
