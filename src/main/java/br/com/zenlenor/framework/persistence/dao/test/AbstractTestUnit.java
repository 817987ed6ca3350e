package br.com.zenlenor.framework.persistence.dao.test;

import br.com.zenlenor.framework.cicsannotations.communication.CicsConnectionImpl;
import br.com.zenlenor.framework.persistence.dao.CachedDataSource;

import java.sql.Connection;
import java.sql.SQLException;

import org.junit.After;
import org.junit.Before;

/**
 * Base class for tests that need both a database and a CICS connection. Subclasses supply the two
 * connections, which are opened before each test and closed after it.
 */
public abstract class AbstractTestUnit {

	private Connection dbConnection;
	private javax.resource.cci.Connection cicsConnection;

	@Before
	public void setup() throws Exception {
		// Concilia Provedor de Banco
		dbConnection = makeDatabaseConnection();
		// The instance is not kept, so only the constructor's effect matters here. Removing this
		// call as if it were dead code would change behaviour.
		new CachedDataSource(dbConnection);

		// Concilia Provedor de CICS
		cicsConnection = makeCICSConnection();
		new CicsConnectionImpl(cicsConnection);

	}

	@After
	public void tearDown() throws Exception {
		// Encerra a conexão com o banco de dados
		if (dbConnection != null) {
			dbConnection.close();
		}
		// Encerra a conexão com o CICS
		if (cicsConnection != null) {
			cicsConnection.close();
		}
	}

	public Connection getDbConnection() {
		return dbConnection;
	}

	/**
	 * Faz a conexão com o banco de dados onde estão as tabelas para os TestUnits
	 * @return {@link Connection}
	 * @throws SQLException
	 */
	protected abstract Connection makeDatabaseConnection() throws SQLException;
	
	/**
	 * Faz a conexão com o CICS para ser provido para CPM
	 * @return {@link javax.resource.cci.Connection}
	 * @throws Exception
	 */
	protected abstract javax.resource.cci.Connection makeCICSConnection() throws Exception;

}
