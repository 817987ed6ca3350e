/*
 * Converts between text and Long values. convertToObject parses with Long.parseLong and uses none
 * of pattern, size or decimalSize. convertToString formats through the thread's DecimalFormat
 * under a pattern and otherwise returns the value's own toString.
 */
package br.com.zenlenor.framework.converter;

import br.com.zenlenor.framework.converter.exception.ConverterException;

import java.text.DecimalFormat;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class LongConverter extends AbstractConverter {

    private static final Log LOG = LogFactory.getLog(LongConverter.class);

    /**
     * One per thread, since DecimalFormat is not thread-safe. Each call with a pattern reapplies it before
     * formatting.
     */
    private static final ThreadLocal<DecimalFormat> DF = ThreadLocal.withInitial(DecimalFormat::new);

    /**
     * 
     * @see br.com.zenlenor.framework.converter.AbstractConverter#convertToObject(java.lang.String, java.lang.String, int, int)
     */
    public Object convertToObject(String value, String pattern, int size, int decimalSize) throws ConverterException {
        Long retorno = null;
        try {
            // Text outside the long range or with non-digit characters throws
            // NumberFormatException, which is logged and rethrown as ConverterException.
            retorno = Long.parseLong(value);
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
            DF.get().applyLocalizedPattern(pattern);
            if(value != null){
                // DecimalFormat.format(Object) accepts any Number; a value of another type throws
                // IllegalArgumentException, which is not caught here.
                valor = DF.get().format(value);
            }
            else {
                // Null under a pattern prints zero; for example, "#,##0" gives "0".
                valor = DF.get().format(0L);
            }
        }
        else if (value != null) {
            valor = value.toString();
        }
        else {
            // No pattern and no value gives null, not "0".
            return null;
        }

        return valor;
    }

}
