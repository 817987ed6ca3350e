package br.com.zenlenor.framework.cicsannotations.type;

/**
 * Implemented by types whose records may follow an earlier one. hasContinuation tells which
 * instances omit the header.
 */
public interface Continuable {

    /**
     * Indica se eh um objeto continuado sem o cabecalho
     * Exemplo:
     *      
     *      A:      JHDR                 DATA
     *      B:            JHDR                 DATA
     *      C:                  JHDR                 DATA
     *      
     *      hasContinuation:
     *      
     *      A:  false
     *      B:  true
     *      C:  true
     *      
     * @return true se o continuavel nao contem o cabecalho.
     */
    boolean hasContinuation();
}
