/*
 * Maps attribute types to converter classes and hands out converters for them. The static table is
 * filled once when the class loads, and registerConverter can add or replace entries afterwards.
 * getConverter creates a new instance of the mapped class on each call, so callers never share a
 * converter or its formatter state.
 */
package br.com.zenlenor.framework.converter;

import br.com.zenlenor.framework.cicsannotations.type.Comp3;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Fabrica de conversores para determinado tipo de atributo
 */
public final class ConverterUtil {

    private static final Log LOG = LogFactory.getLog(ConverterUtil.class);

    /**
     * Keys match by exact Class. A subclass such as java.sql.Date finds no entry and falls to
     * DefaultConverter, and primitive and wrapper types each need their own entry.
     */
    private static final Map<Class, Class<? extends Converter>> CONVERTERS =
                 new HashMap<Class, Class<? extends Converter>>();

    static {
       CONVERTERS.put(Integer.class, IntegerConverter.class);
       CONVERTERS.put(Long.class, LongConverter.class);
       CONVERTERS.put(String.class, DefaultConverter.class);
       CONVERTERS.put(Double.class, DoubleConverter.class);
       CONVERTERS.put(Date.class, DateConverter.class);
       CONVERTERS.put(Float.class, FloatConverter.class);
       CONVERTERS.put(Timestamp.class, TimestampConverter.class);
       CONVERTERS.put(BigDecimal.class, BigDecimalConverter.class);
       CONVERTERS.put(int.class, IntegerConverter.class);
       CONVERTERS.put(long.class, LongConverter.class);
       CONVERTERS.put(byte.class, IntegerConverter.class);
       CONVERTERS.put(double.class, DoubleConverter.class);
       CONVERTERS.put(float.class, FloatConverter.class);
       CONVERTERS.put(Comp3.class, Comp3Converter.class);
    }

    private ConverterUtil(){
        
    }
    
    /**
     * Retorna o conversor para a classe correspondente
     */
    public static Converter getConverter(Class clazz){
        Converter converter = null;
        Class<? extends Converter> clazzConverter = null;

        try {
            clazzConverter = CONVERTERS.get(clazz);
            if (clazzConverter==null) {
                // A type with no entry, including a null clazz, gets DefaultConverter rather than
                // an error.
                converter = new DefaultConverter();
            } else {
                // newInstance needs an accessible no-argument constructor. If it fails, the error
                // is logged and null is returned, so callers must handle a null converter.
                converter = clazzConverter.newInstance();
            }
        } catch (Exception e) {
            LOG.error("Não foi possível encontrar um Conversor para o tipo: "+clazz.getName());
        }

        return converter;
    }

    /**
     * Registra uma nova classe de conversão para determinado tipo
     * de Classe.
     */
    public static void registerConverter(Class clazz, Class<? extends Converter> clazzConverter){
        CONVERTERS.put(clazz, clazzConverter);
    }
}
