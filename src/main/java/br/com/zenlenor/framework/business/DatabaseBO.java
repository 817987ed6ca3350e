package br.com.zenlenor.framework.business;

import br.com.zenlenor.framework.business.exception.BOException;
import br.com.zenlenor.framework.persistence.dao.DAO;

import java.util.List;
import java.util.Map;

/**
 * Business Objects ou objetos da camada de negocio que realizam operações
 * de persistência do objeto de sessão através de um {@link DAO}.
 */
public interface DatabaseBO extends BO {

	/**
	 * Remove o objeto de sessão.
	 *
	 * @return Retorno a qtd de registros removidos.
	 * @throws BOException Exceção tratada quando houve problemas na remoção do objeto.
	 */
	public int delete() throws BOException;
	
	/**
	 * Obtém uma lista de todos os objetos para a classe informada.
	 * 
	 * @param clazz Classe a ser consultada.
	 * @return Lista de objetos persistidos.
	 * @throws BOException Exceção tratada quando houve problemas.
	 */
	public <T> List<T> getAll(Class<T> clazz) throws BOException;
	
	/**
	 * Obtém uma lista de todos os objetos para a classe informada de forma paginada.
	 * 
	 * @param clazz Classe a ser consultada.
	 * @param position Posição incial do retorno.
	 * @param range Quantidade de ítens a serem retornados.
	 * @return Lista de objetos persistidos.
	 * @throws BOException Exceção tratada quando houve problemas.
	 */
	public <T> List<T> getAll(Class<T> clazz, int position, int range) throws BOException;

	/**
	 * Obtém o objeto de acordo com a chave identificada.
	 * 
	 * @param clazz Classe correspondete ao resultado de pesquisa.
	 * @param key Chave de pesquisa.
	 * @return Objeto encontrado.
	 * @throws BOException Exceção tratada quando houve problemas.
	 */
	public <T> T getByKey(Class<T> clazz, Object key) throws BOException;

	/**
	 * Obtém o objeto de acordo com a chave composta identificada.
	 * 
	 * @param clazz Classe correspondete ao resultado de pesquisa.
	 * @param key Chaves de pesquisa.
	 * @return Objeto encontrado.
	 * @throws BOException Exceção tratada quando houve problemas.
	 */
	public <T> T getByCompositeKey(Class<T> clazz, Map<String, Object> key) throws BOException;
	
	/**
	 * Recupera a quantidade de linhas na base.
	 * 
	 * @return Quantidade de linhas na base.
	 * @throws BOException Exceção tratada quando houve problemas.
	 */
	public long getCount() throws BOException;

	/**
	 * Realiza a inserção do objeto de sessão.
	 *
	 * @return Retorno a qtd de registros inseridos.
	 * @throws BOException Exceção caso houve problemas na inserção do registro.
	 */
	public int insert() throws BOException;

	/**
	 * Realiza a alteração do objeto de sessão.
	 *
	 * @return Retorno a qtd de registros atualizados.
	 * @throws BOException Exceção caso houve problemas na atualização do registro.
	 */
	public int update() throws BOException;
	
	/**
	 * Realiza o set do dao persistente.
	 * 
	 * @param pDao Dao de persistência.
	 */
	public void setDao(DAO pDao);
}
