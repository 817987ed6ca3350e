package br.com.zenlenor.framework.persistence.criteria;

import br.com.zenlenor.framework.persistence.criteria.item.CriteriaItem;
import br.com.zenlenor.framework.persistence.exception.PersistenceException;

/**
 * 
 * Representa um critério de busca.
 * 
 *
 */
public interface Criteria {
    
    /**
     * Adiciona um {@link CriteriaItem} a ser utilizado na busca.
     * 
     * @param item - {@link CriteriaItem} a ser utilizado.
     * @return - Criterio de busca preenchido.
     */
    Criteria addCriteria(CriteriaItem item);
    
    /**
     * Abre um parentese para ordenação dos {@link Criteria} utilizados na busca.
     * 
     * @param relacao - {@link RelationEnum} do parentese a ser aberto.
     * @return - Criterio de busca preenchido.
     */
    Criteria openGroup(RelationEnum relacao);
    
    /**
     * Fecha um parentese para ordenação dos criterios utilizados na busca.
     * 
     * @return - Criterio de busca preenchido.
     */
    Criteria closeGroup();
    
    /**
     * Retorna o SQL completo.
     * 
     * @return SQL completo da busca.
     */
    String getSqlText() throws PersistenceException;
    
    /**
     * Retorna um vetor com todos os parâmetros incluinos na {@link Criteria}.
     * 
     * @return Um vetor com todos os parâmetros incluinos na {@link Criteria}.
     */
    Object[] getParameters();
}
