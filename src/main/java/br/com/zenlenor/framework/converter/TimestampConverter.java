/*
 * Converts between text and java.sql.Timestamp using the thread's SimpleDateFormat. Each method
 * first applies the given pattern (after verifyPatternSize), or DEFAULT_PATTERN when none is
 * given, and then parses or formats with it. The formatter is shared per thread and keeps its last
 * pattern, so the pattern has to be applied on every call before parse or format.
 */
package br.com.zenlenor.framework.converter;

import br.com.zenlenor.framework.converter.exception.ConverterException;
import br.com.zenlenor.framework.util.StringUtil;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Classe responsável pela conversão de valores utilizando como tipo o java.sql.Timestamp
 * 
 */
public final class TimestampConverter extends AbstractConverter {

    private static final Log LOG = LogFactory.getLog(TimestampConverter.class);

    /**
     * Day/month/year followed by 24-hour hours, minutes and seconds; it is used whenever the
     * caller passes no pattern.
     */
    private static final String DEFAULT_PATTERN = "dd/MM/yyyy HH:mm:ss";

    /**
     * One per thread, since SimpleDateFormat is not thread-safe. Each call applies its pattern, or the
     * default, before parsing or formatting.
     */
    private static final ThreadLocal<SimpleDateFormat> DF = ThreadLocal.withInitial(SimpleDateFormat::new);

    /**
     * 
     * @see br.com.zenlenor.framework.converter.AbstractConverter#convertToObject(java.lang.String, java.lang.String, int, int)
     */
    public Object convertToObject(String value, String pattern, int size, int decimalSize) throws ConverterException {

        // Null or empty input is rejected before any pattern work, so parse never sees it.
        if (StringUtil.isEmpty(value)) {
            LOG.error("O valor a ser convertido está nulo ou vazio");
            throw new ConverterException("O valor a ser convertido está nulo ou vazio");
        }
        if (pattern != null) {
            verifyPatternSize(pattern, size);
            DF.get().applyLocalizedPattern(pattern);
        }
        else {
            DF.get().applyLocalizedPattern(DEFAULT_PATTERN);
        }

        Timestamp data = null;

        try {
            // SimpleDateFormat.parse(String) reads from the start of the text and throws
            // ParseException when no date can be read; that is logged and wrapped below.
            Date d = DF.get().parse(value);
            // Going through getTime keeps only milliseconds, so the Timestamp's nanoseconds below
            // a millisecond are zero.
            data = new Timestamp(d.getTime());
        }
        catch (Exception e) {
            LOG.error("Não foi possível converter este valor [" + value + "] para um valor java.sql.Timestamp", e);
            throw new ConverterException("Não foi possível converter este valor [" + value
                                         + "] para um valor java.sql.Timestamp", e);
        }

        return data;
    }

    /**
     * 
     * @see br.com.zenlenor.framework.converter.AbstractConverter#convertToString(java.lang.Object, java.lang.String, int, int)
     */
    public String convertToString(Object value, String pattern, int size, int decimalSize) throws ConverterException {

        // Unlike the numeric converters, null is an error here rather than a zero or null result.
        if (value == null) {
            LOG.error("Não é possível converter um valor nulo para uma String formatada");
            throw new ConverterException("Não é possível converter um valor nulo para uma String formatada");
        }

        if (pattern != null) {
            verifyPatternSize(pattern, size);
            DF.get().applyLocalizedPattern(pattern);
        }
        else {
            DF.get().applyLocalizedPattern(DEFAULT_PATTERN);
        }

        String dataStr = null;

        try {
            // DateFormat.format(Object) takes a Date, which Timestamp is, or a Number of
            // milliseconds; any other type throws IllegalArgumentException, which is caught below.
            // Fields the pattern lacks, such as milliseconds under the default, are not printed.
            dataStr = DF.get().format(value);
        }
        catch (Exception e) {
            LOG.error("Não foi possível formatar o valor [" + value
                      + "] para um String formatada como data utilizando o seguinte pattern [" + pattern
                      + "]");
            throw new ConverterException("Não foi possível formatar o valor [" + value
                                         + "] para um String formatada como data utilizando o seguinte pattern ["
                                         + pattern + "]");
        }

        return dataStr;
    }

}
