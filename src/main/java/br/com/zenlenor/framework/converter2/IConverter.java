package br.com.zenlenor.framework.converter2;

import br.com.zenlenor.framework.converter2.exception.ConverterException;

/**
 * Interface padrão para a conversão entre String e Objects ou vice-versa.
 * 
 */
public interface IConverter {

    /**
     * Faz a conversão de uma String em um Objeto ja no tipo correto.
     * 
     * @param value String a ser convertido para um objeto
     * @param pattern padrão da formatação do campo
     * @param size tamanho do campo
     * @param decimalSize tamanho da parte decimal do campo, quando houver.
     * @return Object convertido para o tipo adequado
     * @throws ConverterException
     */
    public abstract Object convertToObject(String value, String pattern, int size, int decimalSize) throws ConverterException;

    /**
     * Faz a conversão do Objeto em uma representação em String.
     * 
     * @param value Object a ser convertido para uma String
     * @param pattern padrão da formatação do campo
     * @param size tamanho do campo
     * @param decimalSize tamanho da parte decimal do campo, quando houver.
     * @return String representação do valor passado no parâmetro value
     * @throws ConverterException
     */
    public abstract String convertToString(Object value, String pattern, int size, int decimalSize)
            throws ConverterException;

}
