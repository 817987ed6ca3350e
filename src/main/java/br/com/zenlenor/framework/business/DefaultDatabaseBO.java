package br.com.zenlenor.framework.business;

import br.com.zenlenor.framework.business.exception.BOException;
import br.com.zenlenor.framework.persistence.criteria.EventoEnum;
import br.com.zenlenor.framework.persistence.dao.DAO;
import br.com.zenlenor.framework.persistence.dao.exception.DAOException;

import java.util.List;
import java.util.Map;

/**
 * Implementação padrão de {@link DatabaseBO}, que delega a persistência do
 * objeto de sessão ao {@link DAO}.
 */
public class DefaultDatabaseBO extends DefaultBO implements DatabaseBO {
	
	/**
	 * Objeto que realiza operações de inclusão, alteração, exclusão na camada de persistência.
	 */
	protected DAO dao = null;

	/**
	 * Validação chamada antes de cada operação de persistência.
	 * 
	 * @param evento Operação sendo realizada.
	 * @throws BOException Exceção para tratar mensagens de erros.
	 */
	protected void validate(EventoEnum evento) throws BOException {}
	
	/**
	 * Ação após exclusão.
	 * 
	 * @throws BOException Exceção para tratar mensagens de erros.
	 */
	protected void afterDelete() throws BOException {

	}

	/**
	 * Ação após inserção.
	 * 
	 * @throws BOException Exceção para tratar mensagens de erros.
	 */
	protected void afterInsert() throws BOException {

	}

	/**
	 * Ação após alteração.
	 * 
	 * @throws BOException Exceção para tratar mensagens de erros.
	 */
	protected void afterUpdate() throws BOException {
	}

	/**
	 * Ação antes da exclusão.
	 * 
	 * @throws BOException Exceção para tratar mensagens de erros.
	 */
	protected void beforeDelete() throws BOException {

	}

	/**
	 * Ação anterior a inserção.
	 * 
	 * @throws BOException Exceção para tratar mensagens de erros.
	 */
	protected void beforeInsert() throws BOException {

	}

	/**
	 * Ação anterior a alteração.
	 * 
	 * @throws BOException Exceção para tratar mensagens de erros.
	 */
	protected void beforeUpdate() throws BOException {

	}

	/* (non-Javadoc)
	 * @see br.com.zenlenor.framework.business.DatabaseBO#delete()
	 */
	@Override
	public int delete() throws BOException {
		// Order: validate, beforeDelete, DAO call, afterDelete. An exception in validate or
		// beforeDelete stops the DAO call. afterDelete runs only if the DAO call returns. A
		// BOException from the hooks propagates unwrapped; only DAOException is wrapped. setDao
		// must have been called first, or this.dao is null.
		int qtdExcluido = 0;
		try {
			this.validate(EventoEnum.DELETE);
			this.beforeDelete();
			qtdExcluido = this.dao.delete(this.domain);
			this.afterDelete();
		} catch (DAOException daoe) {
			throw new BOException(daoe);
		}
		return qtdExcluido;
	}

	/* (non-Javadoc)
	 * @see br.com.zenlenor.framework.business.DatabaseBO#getAll(java.lang.Class)
	 */
	@Override
	public <T> List<T> getAll(Class<T> clazz) throws BOException {
		// Reads skip validate and the before/after hooks.
		try {
			return this.dao.getAll(clazz);
		} catch (DAOException daoe) {
			throw new BOException(daoe);
		}
	}

	/* (non-Javadoc)
	 * @see br.com.zenlenor.framework.business.DatabaseBO#getAll(java.lang.Class, int, int)
	 */
	@Override
	public <T> List<T> getAll(Class<T> clazz, int position, int quantity) throws BOException {
		try {
			// position and quantity reach the DAO unchanged, with no range check here.
			return this.dao.getAll(clazz, position, quantity);
		} catch (DAOException daoe) {
			throw new BOException(daoe);
		}
	}

	/* (non-Javadoc)
	 * @see br.com.zenlenor.framework.business.DatabaseBO#getByKey(java.lang.Class, java.lang.Object)
	 */
	@Override
	public <T> T getByKey(Class<T> clazz, Object key) throws BOException {
		try {
			return this.dao.getByKey(clazz, key);
		} catch (DAOException daoe) {
			throw new BOException(daoe);
		}
	}

	/* (non-Javadoc)
	 * @see br.com.zenlenor.framework.business.DatabaseBO#getByCompositeKey(java.lang.Class, java.util.Map)
	 */
	@Override
	public <T> T getByCompositeKey(Class<T> clazz, Map<String, Object> key) throws BOException {
		try {
			return this.dao.getByCompositeKey(clazz, key);
		} catch (DAOException daoe) {
			throw new BOException(daoe);
		}
	}

	/* (non-Javadoc)
	 * @see br.com.zenlenor.framework.business.DatabaseBO#getCount()
	 */
	@Override
	public long getCount() throws BOException {
		try {
			// The count comes from the DAO alone. It does not depend on the domain object.
			return this.dao.getCount();
		} catch (DAOException daoe) {
			throw new BOException(daoe);
		}
	}

	/* (non-Javadoc)
	 * @see br.com.zenlenor.framework.business.DatabaseBO#insert()
	 */
	@Override
	public int insert() throws BOException {
		// Same order and wrapping as delete, using INSERT and the insert hooks.
		int qtdInserido = 0;
		try {
			this.validate(EventoEnum.INSERT);
			this.beforeInsert();
			// Returns whatever count the DAO reports. If the DAO throws, this method throws and
			// returns nothing.
			qtdInserido = this.dao.insert(this.domain);
			this.afterInsert();
		} catch (DAOException daoe) {
			throw new BOException(daoe);
		}
		return qtdInserido;
	}

	/* (non-Javadoc)
	 * @see br.com.zenlenor.framework.business.DatabaseBO#update()
	 */
	@Override
	public int update() throws BOException {
		// Same order and wrapping as delete, using UPDATE and the update hooks.
		int qtdAtualizado = 0;
		try {
			this.validate(EventoEnum.UPDATE);
			this.beforeUpdate();
			qtdAtualizado = this.dao.update(this.domain);
			this.afterUpdate();
		} catch (DAOException daoe) {
			throw new BOException(daoe);
		}
		return qtdAtualizado;
	}

	/* (non-Javadoc)
	 * @see br.com.zenlenor.framework.business.DatabaseBO#setDao(br.com.zenlenor.framework.persistence.dao.DAO)
	 */
	@Override
	public void setDao(DAO pDao) {
		// Must be called before any persistence or query method, since none of them checks for a
		// null dao.
		this.dao = pDao;
	}
}
