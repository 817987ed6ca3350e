package br.com.zenlenor.framework.util;

/**
 * <code>DefaultAssemblerCallback</code> é a implementação padrão de 
 * {@link AssemblerCallback}. Nessa implementação um campo sempre poderá 
 * ser copiado da instância origem para o destino.
 * 
 * @see AssemblerCallback
 */
public class DefaultAssemblerCallback implements AssemblerCallback {

    /* (non-Javadoc)
     * @see br.com.zenlenor.framework.util.AssemblerCallback#canCopy(java.lang.String, java.lang.Object, java.lang.Object)
     */
    public boolean canCopy(String fieldName, Object pSource, Object pTarget) {
        // Always true, so every primitive and wrapper field reaching the callback is copied.
        return true;
    }

}
