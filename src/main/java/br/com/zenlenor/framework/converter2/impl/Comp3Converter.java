/*
 * Converts between text and packed decimal, where each byte holds two decimal digits in its
 * nibbles and the last byte holds the final digit plus a sign nibble. The text side is the byte
 * sequence decoded with the IBM 037 charset, so convertToObject encodes the text back to bytes
 * before unpacking, and convertToString packs the digits into bytes and then decodes them to text.
 * The same decimalSize moves the implied decimal point in both directions.
 */
package br.com.zenlenor.framework.converter2.impl;

import br.com.zenlenor.framework.cicsannotations.type.Comp3;
import br.com.zenlenor.framework.cicsannotations.util.CicsConstants;
import br.com.zenlenor.framework.converter2.exception.ConverterException;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class Comp3Converter extends AbstractBaseConverter {

	private static final Log LOG = LogFactory.getLog(Comp3Converter.class);
	
	public static final byte POSITIVE_SIGN = (byte) 0x0C;
	public static final byte NEGATIVE_SIGN = (byte) 0x0D;
	public static final byte NO_SIGN = (byte) 0x0F;
	
	public static final char CHAR_CONTROLE = '0'; 
	
	public Object convertToObject(String value, String pattern, int size,
			int decimalSize) throws ConverterException {
		
		byte buffer[] = null;
		boolean positivo = true;
        long gerado = 0;

		try {			

			// IBM 037 turns each character back into the single byte it stood for; pattern and
			// size are not read here.
			buffer = value.getBytes(CicsConstants.IBM_ENCONDING_037);
			
			int i = 0;
			
			// Cada byte contém dois dígitos (nibble alto e nibble baixo)
	        while (i < buffer.length - 1) {
	        	// Each byte before the last appends two digits, high nibble first. Example: bytes
	        	// 0x12 0x3C give 1, then 12, and the last byte adds 3 for 123.
	        	gerado*=10;
	            int dez = (buffer[i] & 0xF0) >>> 4;
	            gerado+= dez;
	            gerado*=10;
	            dez = buffer[i] & 0x0F;
	            gerado+= dez;
	            i++;
	        }
	        // O último byte contém um dígito e o sinal
	        gerado*=10;
	        int dez = (buffer[i] & 0xF0) >>> 4;
	        gerado+= dez;

	        dez = buffer[i] & 0x0F;
	        // Only 0x0D makes the value negative; 0x0C, 0x0F and any other nibble read as
	        // positive.
	        switch (dez) {
	            case POSITIVE_SIGN:
	                positivo = true;
	                break;
	            case NEGATIVE_SIGN:
	                positivo = false;
	                break;
	            default:
	        		positivo = true;
	                break;
	        }
			
	        BigDecimal result = new BigDecimal(gerado);
            result = result.setScale(0);
            // With decimalSize 2, 123 becomes 1.23.
            result = result.movePointLeft(decimalSize);
	        
	        if (!positivo) {
	        	result = result.negate();  
	        }
	        
	        return new Comp3(result.toPlainString());
		}catch(UnsupportedEncodingException ex){
			LOG.error("Encoding [" + CicsConstants.IBM_ENCONDING_037 + "] não suportado.", ex);
			throw new ConverterException("Encoding [" + CicsConstants.IBM_ENCONDING_037 + "] não suportado.", ex);
		}
	}

	public String convertToString(Object value, String pattern, int size,
			int decimalSize) throws ConverterException {
		
		if (!(value instanceof Comp3)) {
			LOG.error("O valor não é do tipo Comp3!");
			throw new ConverterException("O valor não é do tipo Comp3!");
		}
		
		BigDecimal valorBig = (BigDecimal)value;
		
        // The output has exactly size bytes, so at most 2*size-1 digits fit beside the sign
        // nibble.
        byte[] aByte = new byte[size];
        boolean posicaoSuperior = false;
        

        // Shifts the decimals into the integer digits before packing. Example: 1.23 with
        // decimalSize 2 gives 123. Digits beyond decimalSize are dropped: 1.239 also gives 123.
        valorBig = valorBig.movePointRight(decimalSize).setScale(0, RoundingMode.DOWN);
        
        byte sinal = 0;
        
        // Zero counts as positive and gets 0x0C; a negative value is packed from its absolute
        // value with 0x0D.
        if (valorBig.compareTo(BigDecimal.ZERO) == -1) {
        	valorBig = valorBig.abs();
        	sinal = NEGATIVE_SIGN;
        } else {
        	sinal = POSITIVE_SIGN;
        }
        
        String stringValue = valorBig.toPlainString();

        // Preenche os dígitos da direita para a esquerda, começando após o sinal
        int stringPosition = stringValue.length() - 1;
        int i = size - 1;
        // The sign fills the low nibble of the last byte. The first digit from the right goes into
        // that byte's high nibble, and later digits alternate between low and high nibbles, moving
        // one byte left after each high nibble. Example: 123 with size 3 gives 0x00 0x12 0x3C, and
        // -123 gives 0x00 0x12 0x3D.
        aByte[i] = sinal;
        
        while (stringPosition > -1) {

            char c = stringValue.charAt(stringPosition);
            

            // Subtracting '0' turns the digit character into its value, 0 to 9.
            byte bbaVal = (byte) (c - CHAR_CONTROLE); 

            if (posicaoSuperior) {
                aByte[i] |= bbaVal;
                posicaoSuperior = !posicaoSuperior;

            } else {
                aByte[i] |= ((bbaVal) << 4);
                posicaoSuperior = !posicaoSuperior;
                --i;
            }
            
    		stringPosition--;
        }
		try {
    		// Leading bytes that no digit reached stay zero, as padding.
    		return new String(aByte,CicsConstants.IBM_ENCONDING_037);
    	} catch (UnsupportedEncodingException e) {
    		LOG.error("Encoding [" + CicsConstants.IBM_ENCONDING_037 + "] não suportado.", e);
			throw new ConverterException("Encoding [" + CicsConstants.IBM_ENCONDING_037 + "] não suportado.", e);
		}		
 
	}

}
