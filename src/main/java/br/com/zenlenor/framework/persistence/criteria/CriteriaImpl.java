package br.com.zenlenor.framework.persistence.criteria;

import br.com.zenlenor.framework.persistence.criteria.item.BetweenCriteriaItem;
import br.com.zenlenor.framework.persistence.criteria.item.CloseGroupItem;
import br.com.zenlenor.framework.persistence.criteria.item.CriteriaItem;
import br.com.zenlenor.framework.persistence.criteria.item.DateCriteriaItem;
import br.com.zenlenor.framework.persistence.criteria.item.DefaultCriteriaItem;
import br.com.zenlenor.framework.persistence.criteria.item.IsNotNullCriteriaItem;
import br.com.zenlenor.framework.persistence.criteria.item.IsNullCriteriaItem;
import br.com.zenlenor.framework.persistence.criteria.item.MagicCriteriaItem;
import br.com.zenlenor.framework.persistence.criteria.item.OpenGroupItem;
import br.com.zenlenor.framework.persistence.exception.PersistenceException;
import br.com.zenlenor.framework.persistence.metadata.PersistenceMetadataUtil;
import br.com.zenlenor.framework.persistence.metadata.TableMetadata;
import br.com.zenlenor.framework.persistence.util.SqlBuilderUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * Respresenta um critério de busca.
 * 
 *
 */
public final class CriteriaImpl implements Criteria {

    /**
     * {@link List} que contem os criterios de busca.
     */
    private List<CriteriaItem> criterias = new ArrayList<CriteriaItem>();
    
    /**
     * {@link TableMetadata} referente a classe modelo.
     */
    private TableMetadata tableMetadata;
    
    /**
     * Cria um critério de pesquisa para a classe informada.
     * 
     * @param clazz - Classe modelo a ser utilizada.
     * @throws PersistenceException - Lançada quando não é possível extrair os metadados da tabela.
     */
    public CriteriaImpl(final Class clazz) throws PersistenceException {
        // Metadata must be set before the first addCriteria call, because that call hands it to
        // each item.
        tableMetadata = PersistenceMetadataUtil.extractMetadata(clazz);
        // This item always sits at index 0. getSqlText renders it without a relation, and
        // getParameters skips it.
        addCriteria(new MagicCriteriaItem());
    }

    /**
     * Adiciona um {@link CriteriaItem} a ser utilizado na busca.
     * 
     * @param item - {@link CriteriaItem} a ser utilizado.
     * @return - Critério de pesquisa.
     * @see br.com.zenlenor.framework.persistence.criteria.Criteria#addCriteria(br.com.zenlenor.framework.persistence.criteria.item.CriteriaItem)
     */
	public Criteria addCriteria(final CriteriaItem item) {
		// Items built by the static factories receive their table metadata only here.
		item.setTableMetadata(tableMetadata);
        criterias.add(item);
        return this;
    }
    
    /**
     * Abre um parentese para ordenação dos critérios utilizados na busca.
     * 
     * @param relacao - {@link RelationEnum} do parentese a ser aberto.
     * @return - Critério de pesquisa.
     * @see br.com.zenlenor.framework.persistence.criteria.Criteria#openGroup(br.com.zenlenor.framework.persistence.criteria.RelationEnum)
     */
	public Criteria openGroup(final RelationEnum relacao) {
		// Group items bypass addCriteria, so they never receive table metadata.
		CriteriaItem item = new OpenGroupItem();
		item.setRelation(relacao);
		this.criterias.add(item);
		return this;
	}
	
    /**
     * Fecha um parentese para ordenação dos criterios utilizados na busca.
     * 
     * @return - Critério de pesquisa.
     * @see br.com.zenlenor.framework.persistence.criteria.Criteria#closeGroup()
     */
	public Criteria closeGroup() {
		// Nothing checks that groups balance; each openGroup needs a matching closeGroup from the
		// caller.
		CriteriaItem item = new CloseGroupItem();
		this.criterias.add(item);
		return this;
	}

	/**
	 * Monta a instrução SQL de busca com os critérios adicionados.
	 * 
	 * @return Instrução SQL completa para a busca dos dados.
	 */
	public String getSqlText() throws PersistenceException {
        // Index 0 always exists because the constructor adds it.
        StringBuilder sb = new StringBuilder(SqlBuilderUtil.generateSelectSQL(tableMetadata));
		sb.append(" WHERE ");
		sb.append(criterias.get(0).getSqlText(false));

		boolean utilizaRelacao = true;
		
		// Example: after openGroup(OR), then item a, then item b, the group renders with OR, a
		// renders without a relation, and b renders with its own relation.
		for (int i = 1; i < criterias.size(); i++) {
			CriteriaItem item = criterias.get(i);
			sb.append(item.getSqlText(utilizaRelacao));
			
			// O item seguinte a uma abertura de grupo não utiliza a relação.
			utilizaRelacao = !(item instanceof OpenGroupItem);
		}

		return sb.toString();
	}
	
	/**
	 * Cria uma novo {@link CriteriaItem} já populado.
	 * 
	 * @param relacao - Relação com o critério anterior.
	 * @param campo - Nome do campo que será utilizado.
	 * @param operador - Operador a ser utilizado.
	 * @param objetos - Objetpos que serão utilizados.
	 * @return - A {@link CriteriaItem} preenchida.
	 */
	public static CriteriaItem createCriteriaItem(
			final RelationEnum relacao, 
			final String campo, 
			final OperatorEnum operador, 
			final Object... objetos) {
        
	    // Metadata is not set here, so the item must pass through addCriteria before getSqlText.
	    // Calling with a bare null passes a null array rather than an array holding null.
	    CriteriaItem item = new DefaultCriteriaItem();
        item.setRelation(relacao);
        item.setFieldName(campo);
        item.setOperator(operador);
        item.setValues(objetos);
		return item;
	}
	
    /**
     * Cria uma nova {@link CriteriaItem} de data já populado.
     * 
     * @param relacao - Relação com o critério anterior.
     * @param campo - Nome do campo que será utilizado.
     * @param operador - Operador a ser utilizado.
     * @param objetos - Objetpos que serão utilizados.
     * @return - A {@link CriteriaItem} preenchida.
     */
    public static CriteriaItem createDateCriteriaItem(
            final RelationEnum relacao, 
            final String campo, 
            final OperatorEnum operador, 
            final Object... objetos) {
        
        CriteriaItem item = new DateCriteriaItem();
        item.setRelation(relacao);
        item.setFieldName(campo);
        item.setOperator(operador);
        item.setValues(objetos);
        return item;
    }
    
	/**
	 * Cria um {@link CriteriaItem} utilizado para pesquisas do tipo BETWEEN.
	 * 
	 * @param relacao - Relação com o critério anterior.
	 * @param campo - Nome do campo a ser configurado.
	 * @param operador - Operador a ser utilizado.
	 * @param objetos - Objetos que serão utilizados.
	 * @return - Uma {@link CriteriaItem} configurado adequadamente.
	 */
	public static CriteriaItem createBetweenCriteriaItem(
			final RelationEnum relacao, 
			final String campo, 
			final OperatorEnum operador, 
			final Object... objetos) {
        
		// Renders FIELD BETWEEN ? AND ?, with the two values as lower and upper bound.
		CriteriaItem item = new BetweenCriteriaItem();
        item.setRelation(relacao);
        item.setFieldName(campo);
        item.setOperator(operador);
        item.setValues(objetos);
		return item;
	}
	
	/**
	 * Cria uma {@link CriteriaItem} de campo null.
	 * 
	 * @param relacao - Relação com o critério anterior.
	 * @param property - Campo a ser utilizado.
	 * @return - A {@link CriteriaItem} criada.
	 */
	public static CriteriaItem createIsNullItem(
			final RelationEnum relacao,
			final String property) {

		CriteriaItem item = new IsNullCriteriaItem();
        item.setRelation(relacao);
        item.setFieldName(property);
		return item;
	}
	
	/**
	 * Cria uma {@link CriteriaItem} de campo não null.
	 * 
	 * @param relacao - Relação com o critério anterior.
	 * @param property - Campo a ser utilizado.
	 * @return - A {@link CriteriaItem} criada.
	 */
	public static CriteriaItem createIsNotNullCriteriaItem(
	        final RelationEnum relacao,
	        final String property) {

		CriteriaItem item = new IsNotNullCriteriaItem();
		item.setRelation(relacao);
		item.setFieldName(property);
		
		return item;
	}

	/**
	 * Retorna um vetor com todos os parâmetros incluinos na {@link Criteria}.
	 * 
	 * @return Um vetor com todos os parâmetros incluinos na {@link Criteria}.
	 */
	public Object[] getParameters() {

		// Walks the list from index 1 in the same order getSqlText renders it, so the item at
		// index 0 contributes no parameters. Null value arrays are skipped.
		List<Object> parametros = new ArrayList<Object>();
		
		for (int i = 1; i < criterias.size(); i++) {
			
			CriteriaItem item = criterias.get(i);
			Object[] valores = item.getValues();
			
			if (valores != null) {
				
				for (int j = 0; j < valores.length; j++) {
					parametros.add(valores[j]);
				}
			}
		}

		return parametros.toArray();
	}
}
