/*
 * Converts between fixed-width date text and java.util.Date with SimpleDateFormat. Both directions
 * use the caller's pattern, checked against the field size, or dd/MM/yyyy when no pattern is
 * given. The chosen pattern is applied to this thread's formatter before parsing or formatting.
 * Incoming placeholder values, such as all-zero or all-nine dates, become null, and an outgoing
 * null becomes a zero-filled field.
 */
package br.com.zenlenor.framework.converter;

import br.com.zenlenor.framework.converter.exception.ConverterException;
import br.com.zenlenor.framework.util.StringUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class DateConverter extends AbstractConverter {

    private static final Log LOG = LogFactory.getLog(DateConverter.class);
    
    /**
     * Um formatador por thread, pois o SimpleDateFormat não é thread-safe; cada chamada aplica o seu pattern.
     */
    private static final ThreadLocal<SimpleDateFormat> DF = ThreadLocal.withInitial(SimpleDateFormat::new);
    /**
     * This default skips verifyPatternSize, so a null pattern is accepted whatever the size is.
     */
    private static final String DEFAULT_PATTERN = "dd/MM/yyyy";
    // Valores tratados como data ausente; sao convertidos para null
	private static final String[] INVALID_DATE_VALUES = {"99999999", "99.99.9999", "9999.99.99", "999999", "99.99.99", "9999",
		"01.01.0001", "0001.01.01", "01010001", "010101", "00000000", "00.00.0000",
		"0000.00.00", "000000", "00.00.00", "0000"};

	
	/**
	 * Transforma uma String em uma java.util.Date
	 */
	public Object convertToObject(String value, String pattern, int size, int decimalSize) throws ConverterException{
        // Input that StringUtil.isEmpty flags fails outright, whereas placeholder values return
        // null below.
        if (StringUtil.isEmpty(value)) {
            LOG.error("O valor a ser convertido está nulo ou vazio");
            throw new ConverterException("O valor a ser convertido está nulo ou vazio");
        }
        
        // Verifica se o valor eh uma data invalida. 
        if (isInvalidDateValues(value)) {
            // This check runs before the pattern check, so a placeholder returns null even when
            // the pattern length does not match size.
            return null;
        }
        
        if (pattern!=null){
            verifyPatternSize(pattern, size);
            // applyLocalizedPattern reads pattern letters in the formatter's localized form, which
            // comes from the default locale.
            DF.get().applyLocalizedPattern(pattern);
        }else{
            DF.get().applyLocalizedPattern(DEFAULT_PATTERN);
        }
        
		Date data = null;
		try {
			// SimpleDateFormat is lenient by default, and parse(String) may stop before the end of
			// the text, so some malformed values still yield a Date.
			data = DF.get().parse(value);
		} catch (Exception e) {
            LOG.error("Não foi possível converter este valor ["+value+"] para um valor java.util.Date", e);
            throw new ConverterException("Não foi possível converter este valor ["+value+"] para um valor java.util.Date", e);
		}
		return data;
	}
	
	/**
	 * Transforma uma java.util.Date em uma String formatada
	 */
	public String convertToString(Object value, String pattern, int size, int decimalSize) throws ConverterException{
	    if (value == null) {
	        LOG.error("Não é possível converter um valor nulo para uma String formatada, zeros em seu lugar.");
	        // Rather than failing, this returns whatever StringUtil.appendZeros builds for the
	        // field size.
	        return StringUtil.appendZeros("", size);
	    }
	    
        if (pattern!=null){
            verifyPatternSize(pattern, size);
            DF.get().applyLocalizedPattern(pattern);
        }else{
            DF.get().applyLocalizedPattern(DEFAULT_PATTERN);
        }
        
		String dataStr = null;
		try {
			dataStr = DF.get().format(value);
		} catch (Exception e) {
            LOG.error("Não foi possível formatar o valor "+value+" para um String formatada como data utilizando o seguinte pattern ["+pattern+"]", e);
            throw new ConverterException("Não foi possível formatar o valor "+value+" para um String formatada como data utilizando o seguinte pattern ["+pattern+"]", e);
		}
		return dataStr;
	}
    
   /**
    * Verifica o array de valores inválidos para data, se encontrar algum igual retorna verdadeiro.
    */
    private boolean isInvalidDateValues(String value){
        // The whole value must match exactly, case included, so untrimmed or partial placeholders
        // are parsed normally.
        for (int i = 0; i < INVALID_DATE_VALUES.length; i++) {
            if (INVALID_DATE_VALUES[i].equals(value)) {
                return true;
            }
        }
        return false;
    }
}
