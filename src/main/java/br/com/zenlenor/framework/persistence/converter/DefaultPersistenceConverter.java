package br.com.zenlenor.framework.persistence.converter;

import br.com.zenlenor.framework.converter.exception.ConverterException;

import java.sql.Timestamp;
import java.util.Date;

/**
 * 
 * Representa o conversor padrão de objetos do framework.
 * 
 *
 */
public class DefaultPersistenceConverter implements PersistenceConverter {

	/**
	 * Converte o valor para o tipo especificado pelo mapeamento do campo.
	 * Valores do tipo {@link Date} são convertidos para {@link Timestamp}.
	 * 
	 * @param valor - Valor a ser convertido.
	 * @return Valor convertido.
	 */
	public Object convertToField(final Object valor) throws ConverterException {

		Object objeto = valor;

		// Any Date subclass matches, including java.sql.Date and Timestamp itself. Rebuilding from
		// getTime() keeps millisecond precision only. Null and non-Date values pass through
		// unchanged.
		if (valor instanceof Date) objeto = new Timestamp(((Date) valor).getTime());

		return objeto;
	}

	/**
	 * Retorna o valor sem conversão.
	 * 
	 * @param valor - Valor a ser convertido.
	 * @return O próprio valor informado.
	 */
	public Object convertToProperty(final Object valor) throws ConverterException {

		// No reverse conversion: values read back keep whatever type they arrived with.
		return valor;
	}
}
