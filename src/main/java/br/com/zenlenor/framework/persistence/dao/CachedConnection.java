package br.com.zenlenor.framework.persistence.dao;

import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.NClob;
import java.sql.PreparedStatement;
import java.sql.SQLClientInfoException;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Savepoint;
import java.sql.Statement;
import java.sql.Struct;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executor;

import javax.sql.DataSource;

/**
 * Objeto respons√°vel por encapsular uma Connection real, para devolver um
 * objeto com mesmo tipo.
 */
public class CachedConnection implements Connection {

	/**
	 *  Objeto fonte de dados
	 */
	private DataSource dataSource;

	/**
	 * Objeto conexao
	 */
	private Connection connection;
	
	/**
	 * Construtor, recebe uma conexao real.
	 * @param conn
	 */
	public CachedConnection(DataSource ds, Connection conn) {
		// ds has to be a CachedDataSource: close() casts it and hands the release to that class,
		// which acts on the connection held by the calling thread rather than on this field.
		dataSource = ds;
		// Every other method forwards to this real connection unchanged, so state set through the
		// wrapper lives on the driver connection.
		connection = conn;
	}
	
	/**
	 * Retorna a Connection real encapsulada na CachedConnecion.
	 * @return
	 */
	public Connection getNativeConnection() {
		// This is the only direct way to the driver connection. CachedDataSource closes the real
		// connection through it when the last count is released, because close() on the wrapper
		// would only release again.
		return connection;
	}

	/**
	 * Limpa os warning da connection.
	 */
	public void clearWarnings() throws SQLException {
		connection.clearWarnings();
	}

	/**
	 * M√©todo close(), ir√° chamar o m√©todo close da CachedDataSource para 
	 * delega√ß√£o da devolu√ß√£o da conex√£o.
	 */
	public void close() throws SQLException {
		((CachedDataSource)dataSource).close();
	}

	/**
	 * Realiza um commit (persiste as informa√ß√µes no banco de dados).
	 */
	public void commit() throws SQLException {
		// One real connection is shared by every nested getConnection() caller in the same thread,
		// so this commit covers their pending work as well.
		connection.commit();
	}

	/**
	 * Cria um statement na conex√£o real.
	 */
	public Statement createStatement() throws SQLException {
		// Statements are created on the real connection and are not tracked by the wrapper.
		return connection.createStatement();
	}

	public Statement createStatement(int pResultSetType, int pResultSetConcurrency) throws SQLException {
		return connection.createStatement(pResultSetType, pResultSetConcurrency);
	}

	public Statement createStatement(int pResultSetType, int pResultSetConcurrency, int pResultSetHoldability) throws SQLException {
		return connection.createStatement(pResultSetType, pResultSetConcurrency, pResultSetHoldability);
	}

	/**
	 * getAutoCommit da conex√£o.
	 */
	public boolean getAutoCommit() throws SQLException {
		return connection.getAutoCommit();
	}

	/**
	 * Cat√°logo da conex√£o.
	 */
	public String getCatalog() throws SQLException {
		return connection.getCatalog();
	}

	/**
	 * Holdability da conex√£o.
	 */
	public int getHoldability() throws SQLException {
		return connection.getHoldability();
	}

	/**
	 * M√©tadados do banco conectado.
	 */
	public DatabaseMetaData getMetaData() throws SQLException {
		return connection.getMetaData();
	}

	/**
	 * Obt√©m o TransactionIsolation da conex√£o.
	 */
	public int getTransactionIsolation() throws SQLException {
		return connection.getTransactionIsolation();
	}

	/**
	 * Obt√©m o Map do TypeMap.
	 */
	public Map<String, Class<?>> getTypeMap() throws SQLException {
		return connection.getTypeMap();
	}

	/**
	 * Obt√©m Warnings da conex√£o.
	 */
	public SQLWarning getWarnings() throws SQLException {
		return connection.getWarnings();
	}

	/**
	 * Retorna se est√° fechada a conex√£o.
	 */
	public boolean isClosed() throws SQLException {
		// Reports the real connection, so it stays false after close() on the wrapper while other
		// callers in the thread still hold a count.
		return connection.isClosed();
	}

	/**
	 * Retorna se a conex√£o √© somente leitura ou n√£o.
	 */
	public boolean isReadOnly() throws SQLException {
		return connection.isReadOnly();
	}

	/**
	 * Consulta o SQL nativo de um SQL gen√©rico.
	 */
	public String nativeSQL(String pSql) throws SQLException {
		return connection.nativeSQL(pSql);
	}

	/**
	 * M√©todos para prepara√ß√£o da chamada de procedusres.
	 */
	public CallableStatement prepareCall(String pSql) throws SQLException {
		return connection.prepareCall(pSql);
	}

	public CallableStatement prepareCall(String pSql, int pResultSetType, int pResultSetConcurrency) throws SQLException {
		return connection.prepareCall(pSql, pResultSetType, pResultSetConcurrency);
	}

	public CallableStatement prepareCall(String pSql, int pResultSetType, int pResultSetConcurrency, int pResultSetHoldability) throws SQLException {
		return connection.prepareCall(pSql, pResultSetType, pResultSetConcurrency, pResultSetHoldability);
	}

	/**
	 * M√©todos para cria√ß√£o de PreparedStatement.
	 */
	public PreparedStatement prepareStatement(String pSql) throws SQLException {
		return connection.prepareStatement(pSql);
	}

	public PreparedStatement prepareStatement(String pSql, int pAutoGeneratedKeys) throws SQLException {
		return connection.prepareStatement(pSql, pAutoGeneratedKeys);
	}

	public PreparedStatement prepareStatement(String pSql, int[] pColumnIndexes) throws SQLException {
		return connection.prepareStatement(pSql, pColumnIndexes);
	}

	public PreparedStatement prepareStatement(String pSql, String[] pColumnNames) throws SQLException {
		return connection.prepareStatement(pSql, pColumnNames);
	}

	public PreparedStatement prepareStatement(String pSql, int pResultSetType, int pResultSetConcurrency) throws SQLException {
		return connection.prepareStatement(pSql, pResultSetType, pResultSetConcurrency);
	}

	public PreparedStatement prepareStatement(String pSql, int pResultSetType, int pResultSetConcurrency, int pResultSetHoldability) throws SQLException {
		return connection.prepareStatement(pSql, pResultSetType, pResultSetConcurrency, pResultSetHoldability);
	}

	/**
	 * Libera savepoint da transa√ß√£o.
	 */
	public void releaseSavepoint(Savepoint pSavepoint) throws SQLException {
		connection.releaseSavepoint(pSavepoint);
	}

	/**
	 * Rollback da transa√ß√£o atual.
	 */
	public void rollback() throws SQLException {
		// Like commit(), this undoes work from every caller sharing the thread's connection.
		connection.rollback();
	}

	public void rollback(Savepoint pSavepoint) throws SQLException {
		connection.rollback(pSavepoint);
	}

	/**
	 * Seta AutoCommit, ou seja, se deve persistir to valores automaticamente ou n√£o.
	 */
	public void setAutoCommit(boolean pAutoCommit) throws SQLException {
		// Nothing in the release path restores this, so later callers in the same thread see the
		// mode left here until the real connection is closed.
		connection.setAutoCommit(pAutoCommit);
	}

	/**
	 * Altera o cat√°logo.
	 */
	public void setCatalog(String pCatalog) throws SQLException {
		connection.setCatalog(pCatalog);
	}

	/**
	 * Altera o holdability da conex√£o.
	 */
	public void setHoldability(int pHoldability) throws SQLException {
		connection.setHoldability(pHoldability);
	}

	/**
	 * Altera a flag da conex√£o para ficar somente em modo de leitura.
	 */
	public void setReadOnly(boolean pReadOnly) throws SQLException {
		connection.setReadOnly(pReadOnly);
	}

	/**
	 * Cria um ponto de savepoint da sess√£o da conex√£o real.
	 */
	public Savepoint setSavepoint() throws SQLException {
		return connection.setSavepoint();
	}

	public Savepoint setSavepoint(String pName) throws SQLException {
		return connection.setSavepoint(pName);
	}

	/**
	 * Altera o n√≠vel de isolamento da transa√ß√£o atual.
	 */
	public void setTransactionIsolation(int pLevel) throws SQLException {
		connection.setTransactionIsolation(pLevel);
	}

	/**
	 * Altera o Map de tipos da conex√£o.
	 */
	public void setTypeMap(Map<String, Class<?>> pMap) throws SQLException {
		connection.setTypeMap(pMap);
	}

	// Membros do JDBC 4 em diante: todos delegam para a conexão real.

	public Clob createClob() throws SQLException {
		return connection.createClob();
	}

	public Blob createBlob() throws SQLException {
		return connection.createBlob();
	}

	public NClob createNClob() throws SQLException {
		return connection.createNClob();
	}

	public SQLXML createSQLXML() throws SQLException {
		return connection.createSQLXML();
	}

	public boolean isValid(int pTimeout) throws SQLException {
		return connection.isValid(pTimeout);
	}

	public void setClientInfo(String pName, String pValue) throws SQLClientInfoException {
		connection.setClientInfo(pName, pValue);
	}

	public void setClientInfo(Properties pProperties) throws SQLClientInfoException {
		connection.setClientInfo(pProperties);
	}

	public String getClientInfo(String pName) throws SQLException {
		return connection.getClientInfo(pName);
	}

	public Properties getClientInfo() throws SQLException {
		return connection.getClientInfo();
	}

	public Array createArrayOf(String pTypeName, Object[] pElements) throws SQLException {
		return connection.createArrayOf(pTypeName, pElements);
	}

	public Struct createStruct(String pTypeName, Object[] pAttributes) throws SQLException {
		return connection.createStruct(pTypeName, pAttributes);
	}

	public void setSchema(String pSchema) throws SQLException {
		connection.setSchema(pSchema);
	}

	public String getSchema() throws SQLException {
		return connection.getSchema();
	}

	public void abort(Executor pExecutor) throws SQLException {
		connection.abort(pExecutor);
	}

	public void setNetworkTimeout(Executor pExecutor, int pMilliseconds) throws SQLException {
		connection.setNetworkTimeout(pExecutor, pMilliseconds);
	}

	public int getNetworkTimeout() throws SQLException {
		return connection.getNetworkTimeout();
	}

	public <T> T unwrap(Class<T> pIface) throws SQLException {
		return connection.unwrap(pIface);
	}

	public boolean isWrapperFor(Class<?> pIface) throws SQLException {
		return connection.isWrapperFor(pIface);
	}

}
