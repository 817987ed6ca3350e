package br.com.zenlenor.framework.cicsannotations.type;

import java.math.BigDecimal;
import java.math.BigInteger;

/**
 * Tipo decimal compactado (COMP-3) usado na integração Cobol.
 */
public class Comp3  extends BigDecimal {

    /**
     * Fixed so serialized instances stay readable while the class shape is unchanged.
     */
    private static final long serialVersionUID = -9106756299997387852L;

    public Comp3(){
        // The no-argument form yields zero with scale 0.
        super("0");
    }
    
    /**
     * Translates the string representation of a {@code BigDecimal} into a
     * {@code BigDecimal}.  The string representation consists of an optional
     * sign, {@code '+'} (<tt>'&#92;u002B'</tt>) or
     * {@code '-'} (<tt>'&#92;u002D'</tt>), followed by a sequence of
     * zero or more decimal digits ("the integer"), followed by an
     * optional fraction.  The fraction consists of a decimal point
     * followed by zero or more decimal digits.  The string must contain
     * at least one digit in either the integer or the fraction.  The
     * scale of the resulting {@code BigDecimal} will be the number
     * of digits in the fraction, or zero if the string contains no
     * decimal point, subject to adjustment for any exponent; if the
     * string contains an exponent, the exponent is subtracted from the
     * scale.
     *
     * @param val String representation of {@code BigDecimal}.
     * @throws NumberFormatException if {@code val} is not a valid
     *                               representation of a {@code BigDecimal}.
     */
    public Comp3(String val){
        super(val);
    }

    /**
     * Trasforma o array de char em um Comp3
     * @param in
     */
    public Comp3(char[] in){
        // The char array is parsed with the same rules as the String form.
        super(in);
    }
    
    /**
     * Translates a {@code BigInteger} into a {@code BigDecimal}.
     * The scale of the {@code BigDecimal} is zero.
     *
     * @param val {@code BigInteger} value to be converted to
     *            {@code BigDecimal}.
     */
    public Comp3(BigInteger val){
        super(val);
    }

    /**
     * Translates a {@code BigDecimal} into a Comp3.
     */
    public Comp3(BigDecimal val){
        // Copies the unscaled value and the scale, so 1.50 keeps scale 2 and is not normalized to
        // 1.5.
        super(val.unscaledValue(), val.scale());
    }
    
    /**
     * Translates an {@code int} into a {@code BigDecimal}.  The
     * scale of the {@code BigDecimal} is zero.
     *
     * @param val {@code int} value to be converted to {@code BigDecimal}.
     */
    public Comp3(int val){
        super(val);
    }

    /**
     * Translates a {@code long} into a {@code BigDecimal}.  The
     * scale of the {@code BigDecimal} is zero.
     *
     * @param val {@code long} value to be converted to {@code BigDecimal}.
     */
    public Comp3(long val){
        super(val);
    }

    /**
     * Translates a {@code double} into a {@code BigDecimal}, using
     * the {@code double} constructor.
     *
     * @param val {@code double} to be converted to {@code BigDecimal}.
     */
    public Comp3(double val){
        // Takes the exact binary value of the double. For example, 0.1 becomes
        // 0.1000000000000000055511151231257827021181583404541015625, so prefer the String form for
        // exact decimals.
        super(val);
    }

}
