/*
 * Declares the persistence contract that database-specific DAOs implement: writes take a value
 * object and return an int, and reads go by key, composite key, criteria or whole table,
 * optionally paged by position and length. Every failure surfaces as DAOException.
 */
package br.com.zenlenor.framework.persistence.dao;

import br.com.zenlenor.framework.persistence.criteria.Criteria;
import br.com.zenlenor.framework.persistence.dao.exception.DAOException;

import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

public interface DAO {

	DataSource getDataSource() throws DAOException;

	DataSource getDataSource(String dataSource) throws DAOException;

	int update(Object pVO) throws DAOException;

	int insert(Object pVO) throws DAOException;

	int delete(Object pVO) throws DAOException;

	<T> T getByKey(Class<T> objClass, Object pKey) throws DAOException;

	<T> T getByCompositeKey(Class<T> objClass, Map<String, Object> pKeyMap) throws DAOException;

	<T> List<T> getAll(Class<T> objClass) throws DAOException;

	<T> List<T> getAll(Class<T> objClass, int pPosition, int pLength) throws DAOException;
	
	/**
	 * The only read that takes no class, key or criteria argument.
	 */
	long getCount() throws DAOException;

	<T> List<T> getListByCriteria(Criteria pCriteria, Class<T> objClass) throws DAOException;

	<T> List<T> getListByCriteria(Criteria pCriteria, Class<T> objClass, int pPosition, int pLength) throws DAOException;
}
