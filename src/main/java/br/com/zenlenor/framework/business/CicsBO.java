package br.com.zenlenor.framework.business;

import br.com.zenlenor.framework.business.exception.BOException;

/**
 * Business Objects ou objetos da camada de negocio responsáveis por interagir com Cics.
 */
public interface CicsBO {

	/**
	 * Realiza a consulta no Cics.
	 * 
	 * @param entrada Entrada da transação Cics.
	 * @return Saída da transação Cics ({@link Object}).
	 * @throws BOException Caso exista algum erro no Cics ou na transferência de dados.
	 */
	public Object execute(Object entrada) throws BOException;
	
	/**
	 * Realiza a consulta no Cics.
	 * 
	 * @param entrada Entrada da transação Cics.
	 * @param saida Saída da transação Cics.
	 * @return Saída da transação Cics ({@link Object}).
	 * @throws BOException Caso exista algum erro no Cics ou na transferência de dados.
	 */
	public Object execute(Object entrada, Object saida) throws BOException;

	/**
	 * Realiza a consulta no Cics retornando em outro bean ou DTO.
	 * 
	 * @param entrada Entrada da transação Cics.
	 * @param clazz Classe do bean de retorno.
	 * @return Saída da transação Cics (generic).
	 * @throws BOException Caso exista algum erro no Cics ou na transferência de dados.
	 */
	public <T> T execute(Object entrada, Class<T> clazz) throws BOException;

	/**
	 * Realiza a consulta no Cics retornando em outro bean ou DTO.
	 * 
	 * @param entrada Entrada da transação Cics.
	 * @param saida Saída da transação Cics.
	 * @param clazz Classe do bean de retorno.
	 * @return Saída da transação Cics (generic).
	 * @throws BOException Caso exista algum erro no Cics ou na transferência de dados.
	 */
	public <T> T execute(Object entrada, Object saida, Class<T> clazz) throws BOException;
	
	/**
	 * Realiza a consulta no Cics a partir de um objeto de dominio, convertendo-o
	 * para o bean Cics e o resultado para a classe de retorno.
	 * 
	 * @param domain Objeto de dominio.
	 * @param clazzCics Classe do bean Cics.
	 * @param clazzRetorno Classe do bean de retorno.
	 * @return Saída da transação Cics (generic).
	 * @throws BOException Caso exista algum erro no Cics ou na transferência de dados.
	 */
	public <T> T executeWithDomain(Object domain, Class<?> clazzCics, Class<T> clazzRetorno) throws BOException;
	
	/**
	 * Realiza a validação do objeto provido.
	 * 
	 * @param objeto Objeto a ser validado.
	 * @throws BOException Caso haja mensagens de erro de validação.
	 */
	public void validate(Object objeto) throws BOException;
}
