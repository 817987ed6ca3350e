package br.com.zenlenor.framework.util;

/**
 * <code>AssemblerCallback</code> define uma interface para o utilitário
 * {@link AssemblerUtil} para viabilizar a configuração da forma como os dados
 * serão copiados do objeto origem para o objeto destino.
 * 
 * @see AssemblerUtil
 * @see DefaultAssemblerCallback
 */
public interface AssemblerCallback {

    /**
     * Verifica se determinado campo pode ou não ser copiado da instância origem
     * para o destino.
     * 
     * @param fieldName
     *            Nome do atributo
     * @param pSource
     *            Instância origem
     * @param pTarget
     *            Instância destino
     * @return Retorna <code>TRUE</code> se o campo puder ser copiado,
     *         <code>FALSE</code> em caso contrário
     */
    public boolean canCopy(String fieldName, Object pSource, Object pTarget);

}
