package br.com.zenlenor.framework.cicsannotations.metadata;

import br.com.zenlenor.framework.cicsannotations.type.Comp3;
import br.com.zenlenor.framework.converter.Converter;
import br.com.zenlenor.framework.converter.ConverterUtil;
import br.com.zenlenor.framework.converter.DefaultConverter;
import br.com.zenlenor.framework.converter.exception.ConverterException;
import br.com.zenlenor.framework.exception.ReflectionException;
import br.com.zenlenor.framework.util.ReflectionUtil;
import br.com.zenlenor.framework.util.StringUtil;

/**
 * Metadados de um atributo recebido do Issuer (commarea) e que será transferido
 * para um Objeto
 * 
 * @see Metadata
 * @see Metadatas
 * 
 */
public class FieldMetadata extends Metadata {

	private int size;

	private int decimalSize;

	private String pattern;

	private Converter converter;

	/**
	 * Dado um Objeto, descubra quantos caracteres ele possui após a conversão
	 * para String
	 * 
	 * @param obj
	 *            Objeto para análise
	 * @return caso consiga ser realizada, o valor da quantidade de caracteres
	 *         do objeto, 0 (zero) caso contrário
	 */
	public int getConvertedSize(final Object obj) {
		// Any failure, such as a missing converter or an unreadable field, is reported as 0, the
		// same as an empty result. Callers cannot tell the two cases apart.
		try {
			String strConverted = convertToString(obj);
			if (StringUtil.isEmpty(strConverted)) {
				return 0;
			}
			return strConverted.length();
		} catch (Exception e) {
			return 0;
		}
	}

	public int getSize() {
		// For Comp3 the declared size counts digits and is turned into packed bytes, two digits
		// per byte plus the sign half byte. With integer division, 7 digits give 7/2+1 = 4 bytes
		// and 8 digits give 8/2+1 = 5. This byte count is also what the converters receive.
		if (Comp3.class.isAssignableFrom(getType())) {
			// tamanho compactado, incluindo o meio byte de sinal do campo
			return (int) (Math.ceil(this.size / 2) + 1);
		}
		return size;
	}

	/**
	 * @param size
	 *            the size to set
	 */
	public void setSize(int size) {
		this.size = size;
	}

	/**
	 * @return the decimalSize
	 */
	public int getDecimalSize() {
		return decimalSize;
	}

	/**
	 * @param decimalSize
	 *            the decimalSize to set
	 */
	public void setDecimalSize(int decimalSize) {
		this.decimalSize = decimalSize;
	}

	/**
	 * @return the pattern
	 */
	public String getPattern() {
		return pattern;
	}

	/**
	 * @param pattern
	 *            the pattern to set
	 */
	public void setPattern(String pattern) {
		this.pattern = pattern;
	}

	/**
	 * @return the converter
	 */
	public Converter getConverter() {
		return converter;
	}

	/**
	 * @param converter
	 *            the converter to set
	 */
	public void setConverter(Converter converter) {
		this.converter = converter;
	}

	/**
	 * Realiza a conversão de uma String (atributo CommArea) para um Objeto
	 * (antes de settar em um objeto). Esta conversão se dá através do Converter
	 * caso esteja anotado neste atributo, utilizando a instancia do tipo
	 * retornado pelo getter deste atributo.
	 * <p>
	 * <strong>Importante:</strong> É importante notar que esta conversão se dá
	 * através do Converter encontrado no <code>FieldMetadata</code> ou pelo
	 * <code>DefaultConverter</code>, caso não encontre uma conversão para uma
	 * classe específica dentro do <code>DefaultConverter</code>.
	 * </p>
	 * @param strValue
	 *            Valor String na CommArea
	 * @return Objeto do tipo do atributo na classe
	 * @throws ConverterException
	 *             Exceção retornada quando não houver um Converter para esta
	 *             conversão
	 */
	public Object convertToObject(String strValue) throws ConverterException {
		
		// substitui o conversor padrão pelo conversor específico do tipo
		if (getConverter() instanceof DefaultConverter){
			// DefaultConverter acts as a marker. On first use it is replaced by the converter
			// ConverterUtil picks for the field type, and this instance keeps that converter for
			// later calls in both directions.
			setConverter(ConverterUtil.getConverter(getType()));
		}
		
		return getConverter().convertToObject(strValue, getPattern(),
				getSize(), getDecimalSize());
	}

	/**
	 * Realiza a conversão de um Objeto para String (atributo CommArea). Esta
	 * conversão se dá através do Converter caso esteja anotado neste atributo,
	 * utilizando a instancia do tipo retornado pelo getter deste atributo.
	 * <p>
	 * <strong>Importante:</strong> É importante notar que esta conversão se dá
	 * através do Converter encontrado no <code>FieldMetadata</code> ou pelo
	 * <code>DefaultConverter</code>, caso não encontre uma conversão para uma
	 * classe específica dentro do <code>DefaultConverter</code>.
	 * </p>
	 * @param obj
	 *            Objeto de onde se extrai o valor String
	 * @return Valor string da CommArea
	 * @throws ConverterException
	 *             Exceção retornada quando não houver um Converter para esta
	 *             conversão ou se o Converter não conseguiu realizar a conversão
	 */
	public String convertToString(Object obj) throws ConverterException {
		
		// substitui o conversor padrão pelo conversor específico do tipo
		if (getConverter() instanceof DefaultConverter){
			// The same swap as in convertToObject. Whichever method runs first replaces the
			// converter for both.
			setConverter(ConverterUtil.getConverter(getType()));
		}		
		
		String valorConvertido = null;

		try {
			// The value is read from obj by this field's name, so obj must be the instance that
			// declares the field, not the field value itself.
			valorConvertido = getConverter().convertToString(
					ReflectionUtil.getValue(obj, getName()), getPattern(),
					getSize(), getDecimalSize());

		} catch (ReflectionException e) {
			// Reflection failures are wrapped so callers only handle ConverterException.
			// Exceptions thrown by the converter itself are not caught here.
			throw new ConverterException(new StringBuilder(
					"Não foi possível converter o atributo [").append(
					obj.getClass().getName()).append(".").append(getName()).append(
					"] utilizando o Conversor [").append(
					getConverter().getClass().getName()).append("]")
					.toString(), e);
		}
		return valorConvertido;
	}

}
