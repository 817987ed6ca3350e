package br.com.zenlenor.framework.cicsannotations.util;

/**
 * Classe que contem constantes a serem usadas pela integração Cobol.
 */
public final class CicsConstants {
    
    public enum UseType {
        In, Out, InOut
    };
    
    /**
     * Charset name used by Comp3Converter to turn packed bytes into characters and back.
     */
    public static String IBM_ENCONDING_037 = "IBM037";
    
    private CicsConstants(){
        
    }

}
