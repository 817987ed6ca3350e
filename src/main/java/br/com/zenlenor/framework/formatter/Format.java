package br.com.zenlenor.framework.formatter;

import br.com.zenlenor.framework.formatter.exception.FormatException;

import java.util.Locale;

/**
 * 
 * Representa uma classe que formata um objeto em texto.
 * 
 *
 */
public interface Format {
    
    /**
     * Formata o objeto informando no padrão própria implementação.
     * 
     * @param objeto - Objeto a ser formatado.
     * @return Objeto formatado.
     * @throws FormatException - Lançada quando não é possível formatar o objeto.
     */
    public String format(Object objeto) throws FormatException;
    
    /**
     * Formata um objeto utilizando o padrão informado.
     * 
     * @param objeto - Objeto a ser formatado.
     * @param pattern - Padrão a ser utilizado para formatar.
     * @return Objeto formatado.
     * @throws FormatException - Lançada quando não é possível formatar o objeto.
     */
    public String format(Object objeto, String pattern) throws FormatException;

    /**
     * Formata um objeto informando o {@link Locale} de formatação.
     * 
     * @param objeto - Objeto a ser formatado.
     * @param locale - {@link Locale} utilizado na formatação.
     * @return Objeto formatado.
     * @throws FormatException - Lançada quando não é possível formatar o objeto.
     */
    public String format(Object objeto, Locale locale) throws FormatException;
}
