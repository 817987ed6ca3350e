package br.com.zenlenor.framework.converter;

import br.com.zenlenor.framework.cicsannotations.type.Comp3;
import br.com.zenlenor.framework.cicsannotations.util.CicsConstants;
import br.com.zenlenor.framework.converter.exception.ConverterException;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Converte uma String para um valor binario codificado decimal
 * ou vice-versa
 */
public final class Comp3Converter extends AbstractConverter {

    private static final Log LOG = LogFactory.getLog(Comp3Converter.class);
    
	//Bit de conversao para positivo
	public static final byte POSITIVE_SIGN = 0x0C;	
	//Bit de conversao para negativo
	public static final byte NEGATIVE_SIGN = 0x0D;
	//Bit para valor sem sinal
	public static final byte NO_SIGN = 0x0F;
	
	/**
	 * Character '0'. Subtracting it turns a digit character into its value from 0 to 9.
	 */
	public static final char CHAR_CONTROLE = '0';

	
	/**
	 * Trasnforma o valor passado em valor do tipo Comp3
	 */
	public Object convertToObject(String value, String pattern, int size, int decimalSize) throws ConverterException{
	    
	    //Obter os bytes do valor em EBCDIC
        byte[] buffer;
        boolean positive = true;
        // Holds the unscaled digits, so a field must fit in a long, which is up to 18 digits.
        long generatedNumber = 0;
        int i;
        int nibble;

        try {
            // The string carries packed bytes as IBM037 characters. Encoding it back yields the
            // raw bytes, mirroring convertToString.
            buffer = value.getBytes(CicsConstants.IBM_ENCONDING_037);
        } catch (UnsupportedEncodingException e) {
            LOG.error("Encoding ["+CicsConstants.IBM_ENCONDING_037+"] não suportado.", e);
            throw new ConverterException("Encoding ["+CicsConstants.IBM_ENCONDING_037+"] não suportado.",e);
        }

        // le dois digitos por byte, exceto no ultimo byte, que contem o sinal
        for (i = 0; i < buffer.length - 1; i++) {
                // Each byte holds two digits, high nibble first. For example, byte 0x12 appends 1
                // and then 2.
                generatedNumber *= 10;
                nibble = ((buffer[i] & 0xF0) >>> 4);
                generatedNumber += nibble;
                generatedNumber *= 10;
                nibble = (buffer[i] & 0x0F);
                generatedNumber += nibble;
        }
        // The last byte holds one digit in its high nibble and the sign in its low nibble. An
        // empty value has no last byte and throws ArrayIndexOutOfBoundsException here.
        generatedNumber *= 10;
        nibble = ((buffer[i] & 0xF0) >>> 4);
        generatedNumber += nibble;

        nibble = (buffer[i] & 0x0F);

        // Only 0xD reads as negative. 0xC, 0xF and any other nibble read as positive.
        switch (nibble) {
            case POSITIVE_SIGN:
                positive = true;
                break;
            case NEGATIVE_SIGN:
                positive = false;
                break;
            default:
                positive = true;
        }
        
        //Passar o valor para um comp3
        BigDecimal result = new BigDecimal(generatedNumber);
        
        result = result.setScale(0);

        // Applies the implicit decimals. For example, digits 12345 with decimalSize 2 give 123.45.
        result = result.movePointLeft(decimalSize);
        
        if (!positive) {
            result = result.negate();
        }
		        
        return new Comp3(result.toPlainString());
	}
	
	/**
	 * Converte o valor de um comp3 para string.
	 */
	public String convertToString(Object value, String pattern, int size, int decimalSize) throws ConverterException{
        // Any Comp3, subclasses included, is accepted. A plain BigDecimal is rejected.
        if (!(value instanceof Comp3)) {
            LOG.error("O valor não é do tipo Comp3!");
            throw new ConverterException("O valor não é do tipo Comp3!");
        }

        // Buffer para conter o valor do comp3, com o tamanho do campo
        BigDecimal valorBig = (BigDecimal) value;
        
        // size is the byte length and holds 2*size-1 digits plus the sign nibble. For example,
        // size 3 holds 5 digits.
        byte[] aByte = new byte[size];

        
        // movimento do ponto para converter o bigdecimal para um 
        // inteiro. O ponto se desloca de 'decimalSize' casas; as casas além delas são descartadas.
        valorBig = valorBig.movePointRight(decimalSize).setScale(0, RoundingMode.DOWN);

        byte sign;
        // Verificar se eh negativo
        if(valorBig.compareTo(BigDecimal.ZERO)==-1) {
            // Digits are written from the absolute value. The sign lives only in the last nibble.
            valorBig = valorBig.abs();
            sign = NEGATIVE_SIGN;
        } else {
            sign = POSITIVE_SIGN;
        }
        // passo o nro para uma String.
        String stringValue = valorBig.toPlainString();
        
        
        // precisa preencher os aByte da direita para a esquerda
        int stringPosition, bufferPosition;
        stringPosition = stringValue.length() - 1;
        // Filled from the right. Nibbles left unwritten stay zero, which pads with leading zeros.
        bufferPosition = size - 1;
        
        // iniciando com o sinal no ultimo byte
        aByte[bufferPosition] = sign;
        
        // flag para controlar se eh uma parte de alto e baixo de um byte (Hi-order e lo-order)
        boolean hiOrder = false; 
        
        // preencher la parte de los números:
        byte value2;
        // The first digit goes to the high nibble of the sign byte. Then digits alternate low and
        // high, moving left after each high nibble. For example, 123.45 with 2 decimals and size 3
        // gives 0x12 0x34 0x5C. More digits than fit push bufferPosition below zero and throw.
        while(stringPosition > -1) {
            
            char c = stringValue.charAt(stringPosition);
            
            // Works only for the digit characters '0' to '9'.
            value2 = (byte) (c-CHAR_CONTROLE);
            
            if (hiOrder) {
                aByte[bufferPosition] |= value2;    // parte baja
                hiOrder = !hiOrder;
            } else {
                aByte[bufferPosition] |= (value2 << 4); // parte alta
                hiOrder = !hiOrder;                
                //decrementar no proximo byte
                bufferPosition--;
            }
            
            stringPosition--;
        }
        
        String retorno;
        
        try {
            // Each byte is mapped to a character with IBM037, so convertToObject's getBytes
            // restores the same bytes.
            retorno =  new String(aByte, CicsConstants.IBM_ENCONDING_037);
        } catch (UnsupportedEncodingException e) {
            LOG.error("Encoding ["+CicsConstants.IBM_ENCONDING_037+"] não suportado.", e);
            throw new ConverterException("Encoding ["+CicsConstants.IBM_ENCONDING_037+"] não suportado.",e);
        }
        
		return retorno;
	}
	
}
