package br.com.zenlenor.framework.comparator;

import br.com.zenlenor.framework.util.ReflectionUtil;

import java.util.Comparator;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Esse comparador faz a ordenacao conforme atributos passados no construtor.
 * Ordenacao direta ou reversa depende do sinal da ordenacao informada no construtor.
 */
public class DefaultComparator implements Comparator{
    
	private static final Log LOG = LogFactory.getLog(DefaultComparator.class);
	
    /**
     * Properties are compared in array order. A later property only decides when all earlier ones
     * are equal.
     */
    private String[] propertyNames;
    private boolean naturalOrder;
    
    public DefaultComparator(String propertyName, boolean naturalOrdering){
        this(new String[] { propertyName }, naturalOrdering);
    }
    
    public DefaultComparator(String[] propertyNames, boolean naturalOrdering){
        this.propertyNames = propertyNames;
        this.naturalOrder = naturalOrdering;
    }

    /**
     * Faz a comparação dos objetos pelas propriedades informadas, na ordem em que foram passadas.
     * Valores nulos ficam após os não nulos.
     * @return int (<0 se object1 < object2; == 0 se iguais ou em caso de erro; >0 se object1 > object2)
     */
    public int compare (Object object1, Object object2){
        try {
            int len = this.propertyNames.length;
            int comparison = 0;
            
            for (int i = 0; i < len; i++) {
                // Get ith Comparable object 
                Comparable value1 = 
                    (Comparable) ReflectionUtil.getValue(object1, this.propertyNames[i]);
                Comparable value2 = (Comparable) ReflectionUtil.getValue(object2, this.propertyNames[i]);
                // Also covers both values being null. Equal but distinct objects still go through
                // compareTo.
                if (value1 == value2) {
                   comparison = 0; 
                } else if (value1 == null) {
                   // In natural order a null sorts after a non-null. The negation below moves
                   // nulls first when reversed.
                   comparison = 1;
                } else if (value2 == null) {
                   comparison = -1;
                } else {
                    comparison = value1.compareTo(value2); 
                }
                
                if (comparison != 0) {           
                    break;
                }
            }
            
            // Reversal negates the final result, so the null position flips together with the
            // keys.
            if (!this.naturalOrder) {
                comparison = -comparison;
            }
            
            return comparison;
        }
        catch (Exception e){
            // Any failure makes the pair compare as equal, such as a property that is not
            // Comparable or a reflection error.
            LOG.error("Não foi possível efetuar a comparação dos objetos, retornado objetos iguais");
            return 0;
        }
    }
    
}
