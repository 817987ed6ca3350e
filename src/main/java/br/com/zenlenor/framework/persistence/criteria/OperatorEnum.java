package br.com.zenlenor.framework.persistence.criteria;

/**
 * 
 * Tipos de operações possíveis em uma {@link Criteria}.
 * 
 *
 */
public enum OperatorEnum {

    /**
     * Igual.
     */
	IGUAL,
    /**
     * Diferente.
     */
	DIFERENTE,
    
    /**
     * Maior que.
     */
	MAIOR,
    
    /**
     * Menor que.
     */
	MENOR,
    
    /**
     * Maior que ou igual.
     */
	MAIORIGUAL,
    
    /**
     * Menor que ou igual.
     */
	MENORIGUAL,
    
    /**
     * Similar.
     */
    PARECIDO,
    
    /**
     * Contido em.
     */
    CONTIDO;

	/**
	 * Retorna o simbolo da operação desejada.
	 * 
	 * @return - Simbolo da operação.
	 */
	public String getSymbol() {
		// Each symbol is SQL operator text, so it must be valid in the database's WHERE syntax.
		String retorno = null;
        switch (this) {
        case IGUAL:
            retorno = "=";
            break;
        case DIFERENTE:
            retorno = "<>";
            break;
        case MAIOR:
            retorno = ">";
            break;
        case MENOR:
            retorno = "<";
            break;
        case MAIORIGUAL:
            retorno = ">=";
            break;
        case MENORIGUAL:
            retorno = "<=";
            break;
        case PARECIDO:
            retorno = "LIKE";
            break;
        case CONTIDO:
            retorno = "IN";
            break;
        // Unreachable for the current constants; a constant added without a case returns null
        // here.
        default:
            break;
        }
        return retorno;
	}
}
