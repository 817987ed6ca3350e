package br.com.zenlenor.framework.converter2;

import br.com.zenlenor.framework.cicsannotations.type.Comp3;
import br.com.zenlenor.framework.converter2.impl.BigDecimalConverter;
import br.com.zenlenor.framework.converter2.impl.Comp3Converter;
import br.com.zenlenor.framework.converter2.impl.DateConverter;
import br.com.zenlenor.framework.converter2.impl.DoubleConverter;
import br.com.zenlenor.framework.converter2.impl.FloatConverter;
import br.com.zenlenor.framework.converter2.impl.IntegerConverter;
import br.com.zenlenor.framework.converter2.impl.LongConverter;
import br.com.zenlenor.framework.converter2.impl.StringConverter;
import br.com.zenlenor.framework.converter2.impl.TimestampConverter;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Classe Fabrica de Conversores
 * 
 */
public final class ConverterFactory {

    private static final Log LOG = LogFactory.getLog(ConverterFactory.class);

    /**
     * Lookup uses the exact class, so subclasses and unregistered types such as short, char,
     * boolean or Byte fall back to StringConverter.
     */
    private static final Map<Class, Class<? extends IConverter>> CONVERTERS = new HashMap<Class, Class<? extends IConverter>>();

    static {
        CONVERTERS.put(Integer.class, IntegerConverter.class);
        CONVERTERS.put(Long.class, LongConverter.class);
        CONVERTERS.put(String.class, StringConverter.class);
        CONVERTERS.put(Double.class, DoubleConverter.class);
        CONVERTERS.put(Date.class, DateConverter.class);
        CONVERTERS.put(Float.class, FloatConverter.class);
        CONVERTERS.put(Timestamp.class, TimestampConverter.class);
        CONVERTERS.put(BigDecimal.class, BigDecimalConverter.class);
        CONVERTERS.put(int.class, IntegerConverter.class);
        CONVERTERS.put(long.class, LongConverter.class);
        // Only primitive byte is mapped, and it goes to IntegerConverter.
        CONVERTERS.put(byte.class, IntegerConverter.class);
        CONVERTERS.put(double.class, DoubleConverter.class);
        CONVERTERS.put(float.class, FloatConverter.class);
        CONVERTERS.put(Comp3.class, Comp3Converter.class);
    }

    /**
     * Construtor "privado" não deve gerar instâncias
     */
    private ConverterFactory() {

    }

    /**
     * Método que realiza o "build" adequado do conversor. Se não encontrado um conversor adequado o mesmo
     * será feito com base em String, ou seja, o atributo será tratado como uma String e quem deverá
     * colocar seu valor de forma correta é a aplicação que irá utilizá-la.
     * 
     * @param clazz
     * @return IConverter
     */
    public static IConverter getConverter(Class clazz) {

        IConverter iConverter = null;
        Class<? extends IConverter> clazzConverter = null;

        try {
            // A null clazz finds no entry and so gets a StringConverter.
            clazzConverter = CONVERTERS.get(clazz);
            if (clazzConverter == null) {
                iConverter = new StringConverter();
            }
            else {
                // A new instance on every call. The converter class needs an accessible
                // no-argument constructor.
                iConverter = clazzConverter.newInstance();
            }
        }
        catch (Exception e) {
            // The exception is not logged and the caller receives null.
            LOG.error("Não foi possível encontrar um Conversor para o tipo: " + clazz.getName());
        }
        return iConverter;
    }

    /**
     * Método que registra um novo "build"/conversor.
     * 
     * @param clazz
     * @param clazzConverter
     */
    public static void registerConverter(Class clazz, Class<? extends IConverter> clazzConverter) {
        // Registering an already mapped type replaces its converter for all later getConverter
        // calls.
        CONVERTERS.put(clazz, clazzConverter);
    }

}
