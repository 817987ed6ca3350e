package br.com.zenlenor.framework.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Utilitário correspondente ao tratamento de datas
 */
public final class DateUtil {
    
    private DateUtil() { }
    
    /**
     * Conversão de uma String em uma Date
     * @param text A String a ser convertida
     * @param locale O apelido da localidade para localizar o formato data
     * @return O objeto Date resultante da conversão
     * @throws ParseException Caso aconteça algum erro no <i>parsing</i>
     */
    public static Date parseDate(String text, Locale locale) throws ParseException {
        // The MEDIUM pattern comes from the locale. parse reads from the start of text and may
        // leave trailing characters unread.
        DateFormat format = DateFormat.getDateInstance(DateFormat.MEDIUM, locale);

        return format.parse(text);
    }
    
    /**
     * Conversão da uma string para data de acordo com o padrão passado no parâmetro
     * @param text o texto de data
     * @param pattern o padrão de data. Ex: dd/MM/yyyy
     * @return data correspondente
     * @throws ParseException Caso aconteça algum erro no <i>parsing</i>
     */
    public static Date parseDate(String text, String pattern) throws ParseException {
        // A new formatter is created per call, so concurrent callers never share
        // SimpleDateFormat's mutable parsing state.
        DateFormat format = new SimpleDateFormat(pattern);
        
        return format.parse(text);
    }
    
    /**
     * Obtém o dia corrente
     * @return numérico correspondente ao dia
     */
    public static int obterDiaCorrente() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        
        int dia = calendar.get(Calendar.DAY_OF_MONTH);
        
        return dia;
    }
    
    /**
     * Obtém o mês corrente
     * @return numérico correspondente ao mês
     */
    public static int obterMesCorrente() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        
        // Calendar.MONTH starts at zero, so January reads 0 and is returned as 1.
        int mes = calendar.get(Calendar.MONTH);
        mes++;
        
        return mes;
    }    
    
    /**
     * Obtém o ano corrente
     * @return numérico correspondente ao ano
     */
    public static int obterAnoCorrente() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        
        int ano = calendar.get(Calendar.YEAR);
        
        return ano;
    }    
    
    /**
     * Retorna a primeira data do mês correspondente ao dia informado como parâmetro.
     * 
     * @param dataOrigem A data origem 
     * @return primeira data do mês
     */
    public static Date obterPrimeiraDataMes(Date dataOrigem) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(dataOrigem);
        
        int dia = 1;
        int mes = calendar.get(Calendar.MONTH);
        int ano = calendar.get(Calendar.YEAR);
        
        // set replaces only year, month and day. The time of day is kept from dataOrigem, so 15
        // March 14:30 becomes 1 March 14:30.
        calendar.set(ano, mes, dia);
        
        return calendar.getTime();
    }  
    
    /**
     * Retorna a primeira data do mês corrente
     * 
     * @return primeira data do mês corrente
     * @throws ParseException 
     */
    public static Date obterPrimeiraDataMesCorrente() throws ParseException {
        return obterPrimeiraDataMes(new Date());
    }
    
    /**
     * Obtem a última data do mês do período informado. 
     * 
     * @param dataOrigem Data origem
     * @return Última data do mês
     */
    public static Date obterUltimaDataMes(Date dataOrigem) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(dataOrigem);
        
        int dia = 1;
        int mes = calendar.get(Calendar.MONTH);
        int ano = calendar.get(Calendar.YEAR);
        
        // Months are zero-based here: 1 is February, and 3, 5, 8 and 10 are April, June, September
        // and November.
        if (mes == 1) {
            // Fevereiro
            if ((ano % 4) == 0 && ((ano % 100) != 0 || (ano % 400) == 0)) {
                dia = 29;
            } else {
                dia = 28;
            }
        } else if (mes == 3 || mes == 5 || mes == 8 || mes == 10) {
            dia = 30; 
        } else {
            dia = 31;
        }
        
        // As in obterPrimeiraDataMes, the time of day is kept, so 10 April 09:00 becomes 30 April
        // 09:00.
        calendar.set(ano, mes, dia);
        
        return calendar.getTime();
    }  
    
    /**
     * Retorna a última data do mês corrente
     * 
     * @return última data do mês corrente
     * @throws ParseException 
     */
    public static Date obterUltimaDataMesCorrente() throws ParseException {
        return obterUltimaDataMes(new Date());
    }    
    

}
