package br.com.zenlenor.framework.formatter;

import br.com.zenlenor.framework.formatter.exception.FormatException;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 
 * Classe responsável por formatar um objeto data em texto.
 * 
 *
 */
public final class DateFormat implements Format {
    
    /**
     * Referencia a classe de log.
     */
    private static final Log LOG = LogFactory.getLog(DateFormat.class);

    
	/**
	 * Locale padrão. (pt_BR)
	 */
	public static final Locale DEFAULT_LOCALE = new Locale("pt", "BR");
	
	/**
	 * Pattern padrão para datas. (dd/MM/yyyy)
	 */
	public static final String DEFAULT_DATE_PATTERN = "dd/MM/yyyy";
	
	/**
	 * Pattern padrão para data e horas. (dd/MM/yyyy HH:mm:ss)
	 */
	public static final String DEFAULT_TIMESTAMP_PATTERN = "dd/MM/yyyy HH:mm:ss";
	
	/**
	 * Pattern padrão para horas. (HH:mm:ss)
	 */
	public static final String DEFAULT_TIME_PATTERN = "HH:mm:ss";
	
	/**
	 * Pattern ISO para data. (yyyy-MM-dd)
	 */
	public static final String ISO_DATE_PATTERN = "yyyy-MM-dd";

	/**
	 * Converte um objeto para uma data no formato padrão dd/MM/yyyy.
	 * 
	 * @param objeto - Objeto a ser formatado.
	 * @return A data representada pelo objeto.
	 * @throws FormatException - Será lançada caso o objeto não possa ser formatado.
	 */
    public String format(final Object objeto) throws FormatException {

        // Pega o objeto responsável por formatar as datas.
    	java.text.DateFormat df = new SimpleDateFormat(DEFAULT_DATE_PATTERN, DEFAULT_LOCALE);
    	// Only read after a successful format. If format throws, the catch always rethrows, so
    	// this method never returns null.
    	String retorno = null;
    	
        // A new SimpleDateFormat is built on each call because instances are not thread-safe,
        // which keeps this formatter stateless. Only a Date or a Number (as epoch milliseconds) is
        // accepted. Any other type, or null, throws IllegalArgumentException, which is wrapped
        // below. A Date for 5 March 2020 gives "05/03/2020".
        try {
            // Formata o objeto.
        	retorno = df.format(objeto);
        } catch (IllegalArgumentException e) {
            
            // Cria a mensagem de erro.
            String msg = new StringBuilder("Não foi possível formatar o valor [")
            	.append(objeto).append("] para uma data.").toString();
            
            // Loga o erro.
            LOG.error(msg, e);
            
            // Joga o erro para a classe de negócio
            throw new FormatException(msg, e);
        }
        
        return retorno;
    }
    
	/**
	 * Converte um objeto para uma data no formato informado.
	 * 
	 * @param objeto - Objeto a ser formatado.
	 * @param pattern - Padrão a ser utilizado na formatação.
	 * @return A data representada pelo objeto.
	 * @throws FormatException - Será lançada caso o objeto não possa ser formatado.
	 */
    public String format(final Object objeto, final String pattern) throws FormatException {

        // Pega o objeto responsável por formatar as datas.
    	java.text.DateFormat df = new SimpleDateFormat(pattern);
    	// This overload uses the JVM default locale, not pt_BR. A null pattern fails in the
    	// constructor above. A malformed pattern throws IllegalArgumentException there too,
    	// outside the try, so neither reaches the caller as FormatException.
    	String retorno = null;
    	
        try {
            // Formata o objeto.
        	retorno = df.format(objeto);
        } catch (IllegalArgumentException e) {
            
            // Cria a mensagem de erro.
            String msg = new StringBuilder("Não foi possível formatar o valor [")
            	.append(objeto).append("] para uma data.").toString();
            
            // Loga o erro.
            LOG.error(msg, e);
            
            // Joga o erro para a classe de negócio
            throw new FormatException(msg, e);
        }
        
        return retorno;
    }
    
	/**
	 * Converte um objeto para uma data no formato padrão dd/MM/yyyy.
	 * 
	 * @param objeto - Objeto a ser formatado.
	 * @param locale - {@link Locale} utilizado na formatação.
	 * @return A data representada pelo objeto no padrão dd/MM/yyyy.
	 * @throws FormatException - Será lançada caso o objeto não possa ser formatado.
	 */
    public String format(final Object objeto, final Locale locale) throws FormatException {

        // Pega o objeto responsável por formatar as datas.
    	java.text.DateFormat df = new SimpleDateFormat(DEFAULT_DATE_PATTERN, locale);
    	// Same fixed dd/MM/yyyy pattern as format(Object); only the locale supplied by the caller
    	// differs.
    	String retorno = null;
    	
        try {
            // Formata o objeto.
        	retorno = df.format(objeto);
        } catch (IllegalArgumentException e) {
            
            // Cria a mensagem de erro.
            String msg = new StringBuilder("Não foi possível formatar o valor [")
            	.append(objeto).append("] para uma data.").toString();
            
            // Loga o erro.
            LOG.error(msg, e);
            
            // Joga o erro para a classe de negócio
            throw new FormatException(msg, e);
        }
        
        return retorno;
    }
}
