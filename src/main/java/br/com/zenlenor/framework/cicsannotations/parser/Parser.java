package br.com.zenlenor.framework.cicsannotations.parser;

import br.com.zenlenor.framework.cicsannotations.exception.CicsException;

/**
 * Interface básica de um parser resposnsável pelo processamento das anotações referente aos campos do CICS e ao atributo que é uma coleção.
 */
public interface Parser {

    /**
     * Retira os metadados de uma classe através da API de Metadados e cria uma String para ser enviada para o CICS (IMS).
     *
     * @param Object data Não deve ser nulo
     * @throws CicsException
     * 
     * @return String
     */
    String marshal(Object data) throws CicsException;
    
    /**
     * Preenche os atributos do objeto a partir da String retornada pelo CICS, de acordo com os metadados da classe.
     *
     * @param Object data Não deve ser nulo
     * @param String cicsStr String que é retornada pelo CICS e deve ser parseada
     * @throws CicsException
     * 
     * @return Object
     */
    Object unmarshal(Object data, String cicsStr) throws CicsException;
}
