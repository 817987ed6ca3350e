/*
 * Persistence contract for serializable objects: insert returning a Long, full or data-only
 * update, delete, lookup by key, and lookup by example.
 */
package br.com.zenlenor.framework.ecm.dao;

import java.io.Serializable;
import java.util.List;

public interface EcmDAO {

	public Long inserir(Serializable obj);

	public void atualizarTudo(Serializable obj);

	public void atualizarSomenteDados(Serializable obj);

	public void excluir(Serializable obj);

	public <T extends Serializable> T recuperarPorChave(Class<T> clazz, Object chave);

	public <T> List<T> recuperarPorExemplo(Class<T> clazz, Serializable obj);

}
