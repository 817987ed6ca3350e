package br.com.zenlenor.framework.formatter;

import br.com.zenlenor.framework.formatter.exception.FormatException;

import java.text.DecimalFormat;
import java.util.Locale;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 
 * Formata um objeto em um número, seja ele inteiro ou flutuante.
 * 
 *
 */
public final class NumberFormat implements Format {
    
    /**
     * Referencia a classe de log.
     */
    private static final Log LOG = LogFactory.getLog(NumberFormat.class);

    /**
     * Formato padrão para numeros. (#,##0.00)
     */
    private static final String DEFAULT_NUMBER_FORMAT = "#,##0.00";

    /**
     * Converte um objeto para um número no formato padrão #,##0.00.
     * 
     * @param objeto - Objeto a ser formatado.
     * @return O número representado pelo objeto no padrão #,##0.00.
     * @throws FormatException - Será lançada caso o objeto não possa ser formatado.
     */
    public String format(final Object objeto) throws FormatException {

        // Stays null only if format throws, and the catch always rethrows, so null is never
        // returned.
        String retorno = null;
        
        // Pega o objeto responsável por formatar os numeros.
        java.text.NumberFormat nf = new DecimalFormat(DEFAULT_NUMBER_FORMAT);
        
        // DecimalFormat takes its separators from the JVM default locale, not pt_BR. For example,
        // 1234.5 gives "1.234,50" under pt_BR and "1,234.50" under en_US. Rounding is HALF_EVEN,
        // so 0.125 gives "0,12" under pt_BR. Non-Number input, including null, throws
        // IllegalArgumentException.
        try {
            // Formata o objeto.
            retorno = nf.format(objeto);
        } catch (IllegalArgumentException e) {
            
            // Cria a mensagem de erro.
            String msg = new StringBuilder("Não foi possível formatar o valor [")
                .append(objeto).append("] para uma número.").toString();
            
            // Loga o erro.
            LOG.error(msg, e);
            
            // Joga o erro para a classe de negócio
            throw new FormatException(msg, e);
        }
        
        return retorno;
    }
    
    /**
     * Converte um objeto para um número no formato informado.
     * 
     * @param objeto - Objeto a ser formatado.
     * @param pattern - Padrão a ser utilizado na formatação.
     * @return O número representado pelo objeto.
     * @throws FormatException - Será lançada caso o objeto não possa ser formatado.
     */
    public String format(final Object objeto, final String pattern) throws FormatException {

        // A malformed pattern makes the DecimalFormat constructor below throw
        // IllegalArgumentException before the try, so it is not wrapped in FormatException.
        String retorno = null;
        
        // Pega o objeto responsável por formatar os números.
        java.text.NumberFormat nf = new DecimalFormat(pattern);
        
        try {
            // Formata o objeto.
            retorno = nf.format(objeto);
        } catch (IllegalArgumentException e) {
            
            // Cria a mensagem de erro.
            String msg = new StringBuilder("Não foi possível formatar o valor [")
                .append(objeto).append("] para uma número.").toString();
            
            // Loga o erro.
            LOG.error(msg, e);
            
            // Joga o erro para a classe de negócio
            throw new FormatException(msg, e);
        }
        
        return retorno;
    }
    
	/**
	 * Converte um objeto para um número e o formata usando um {@link java.text.NumberFormat} do {@link Locale} informado.
	 * 
	 * @param objeto - Objeto a ser formatado.
	 * @param locale - {@link Locale} utilizado na formatação.
	 * @return O número representado pelo objeto no formato do {@link Locale} informado.
	 * @throws FormatException - Será lançada caso o objeto não possa ser formatado.
	 */
    public String format(final Object objeto, final Locale locale) throws FormatException {

        // The locale's general number format applies, with grouping and at most three fraction
        // digits: 1234.5678 under pt_BR gives "1.234,568".
        String retorno = null;
        
        // Pega o objeto responsável por formatar os numeros.
        java.text.NumberFormat nf = java.text.NumberFormat.getInstance(locale);
        
        try {
            // Formata o objeto.
            retorno = nf.format(objeto);
        } catch (IllegalArgumentException e) {
            
            // Cria a mensagem de erro.
            String msg = new StringBuilder("Não foi possível formatar o valor [")
                .append(objeto).append("] para uma número.").toString();
            
            // Loga o erro.
            LOG.error(msg, e);
            
            // Joga o erro para a classe de negócio
            throw new FormatException(msg, e);
        }
        
        return retorno;
    }
}
