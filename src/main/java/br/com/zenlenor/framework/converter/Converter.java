package br.com.zenlenor.framework.converter;

import br.com.zenlenor.framework.converter.exception.ConverterException;

/**
 * Interface de um conversor
 */
public interface Converter {  
    
    /**
	 * Converte uma String para o tipo do atributo informado, 
	 * obedecendo algumas regras:
	 * Para campos não decimais é necessário atentar ao PIC, pois os decimais
	 * devem ser considerados como números inteiros o ponto.
	 * Por exemplo:
	 * 		SE O PIC É ASSIM: PIC 9(5)V9(2)
	 * 		ENTÃO NECESSITA SER TRANSFORMADO EM PLANO:	498587EL
	 * 		RETORNANDO COM OS DECIMAIS IMPLICITOS: 498.58
	 * @param value valor a ser convertido
	 * @param pattern - pattern a ser aplicado
	 * @param length tamanho total
	 * @param decimalScale numero de casa decimais
	 * @return valor convertido Objeto
	 */
	Object convertToObject(String value, String pattern, int length, int decimalScale) throws ConverterException;
	
	/**
	 * Converte para uma String utilizando o Pattern e preenchendo
	 * os espaços nulos em branco, ou em zero.
	 * @param value valor a ser convertido
	 * @param pattern - pattern a ser aplicado
	 * @param length tamanho total
	 * @param decimalScale numero de casa decimais
	 */
	String convertToString(Object value, String pattern, int length, int decimalScale) throws ConverterException;
	
}
