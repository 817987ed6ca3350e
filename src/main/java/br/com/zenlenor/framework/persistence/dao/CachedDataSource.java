package br.com.zenlenor.framework.persistence.dao;

import br.com.zenlenor.framework.exception.ServiceLocatorException;
import br.com.zenlenor.framework.util.ServiceLocatorUtil;

import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.logging.Logger;

import javax.sql.DataSource;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Objeto responsável pela criação dos Objetos Connection com a base de dados
 * que serão utilizados, assim como o controle dos mesmos.
 */
public class CachedDataSource implements DataSource {

	private static final Log LOG = LogFactory.getLog(CachedDataSource.class);

	/**
	 * ThreadLocal utilizado para salvar a instância da Conexão a ser utilizada
	 */
	private static ThreadLocal<Connection> tlConnection = new ThreadLocal<Connection>() {
		// The three thread locals are static, so every instance, whatever its JNDI name, shares
		// one connection per thread.
		protected Connection initialValue() {
			return null;
		}
	};
	
	/**
	 * ThreadLocal que irá conter o número de requerentes de uma Conexão.
	 */
	private static ThreadLocal<Integer> tlContador = new ThreadLocal<Integer>() {
		protected Integer initialValue() {
			return new Integer(0);
		}
	};

	/**
	 * ThreadLocal que indica se a conexão foi obtida por este DataSource e,
	 * portanto, deve ser fechada quando o contador chegar a um.
	 */
	private static ThreadLocal<Boolean> tlFecharConexao = new ThreadLocal<Boolean>() {
		protected Boolean initialValue() {
			return Boolean.FALSE;
		}
	};

	/**
	 * Nome do recurso a ser obtido no JNDI.
	 */
	private String jndi;
	
	/**
	 * Construtor.
	 */
	public CachedDataSource() {
	}

	/**
	 * Construtor, para nome de recurso.
	 */
	public CachedDataSource(String jndi) {
		this.jndi = jndi;
	}

	/**
	 * Construtor, para maniupulação direta da conexão real a ser utilizada.
	 * @param conn
	 */
	public CachedDataSource(Connection conn) {
		// Wrapping makes the connection's close() return to this data source instead of closing
		// the driver connection. An already wrapped one is stored as is.
		if (! (conn instanceof CachedConnection)) {
			tlConnection.set(new CachedConnection(this, conn));
		}else{
			tlConnection.set(conn);
		}
		// Count 0 and flag false mean close() never closes a connection supplied by the caller.
		// The first getConnection() raises the count to 1, and each close() returns early.
		tlContador.set(new Integer(0));
		tlFecharConexao.set(Boolean.FALSE);
	}
	
	/**
	 * Método para obtenção do connection a ser utilizado na base de dados.
	 */
	public Connection getConnection() throws SQLException {
		// On the reuse path a second nested call moves the count from 1 to 2, and it then takes
		// two close() calls before the real connection is closed.
		if (tlConnection.get() != null) {
			Integer contadorAtual = tlContador.get();
			
			tlContador.set(contadorAtual.intValue() + 1);
			
			LOG.debug("Quantidade de utilizações da Connection: " + (contadorAtual.intValue() + 1));
			
			return (Connection)tlConnection.get();
		}else{
			// This is set before the lookup so that the connection obtained below is closed by
			// this class when its count returns to one.
			tlFecharConexao.set(Boolean.TRUE);
			
			DataSource dataSource = null;
			try {
				dataSource = (DataSource)ServiceLocatorUtil.locate(jndi);
			} catch (ServiceLocatorException e) {
				// Convertendo para SQLException.
				throw new SQLException(e.getMessage());
			}
			CachedConnection conn = new CachedConnection(this, dataSource.getConnection());
			tlConnection.set(conn);
			tlContador.set(new Integer(1));
			
			LOG.debug("Quantidade de utilizações da Connection: 1");
			
			return conn;
		}
	}

	public Connection getConnection(String pUsername, String password) throws SQLException {
		return getConnection();
	}

	public PrintWriter getLogWriter() throws SQLException {
		return null;
	}

	public int getLoginTimeout() throws SQLException {
		return 0;
	}

	public void setLogWriter(PrintWriter pOut) throws SQLException {
	}

	public void setLoginTimeout(int pSeconds) throws SQLException {
	}

	/**
	 * Método responsável por fechar a conexão, quando esta estiver sendo requerida.
	 */
	public void close() throws SQLException {
		// Verificar o contador para fechar a conexão real ou apenas decrementá-lo.
		CachedConnection conn = (CachedConnection) tlConnection.get();
		
		if(conn != null && tlFecharConexao.get().booleanValue()){
			Integer contadorAtual = tlContador.get();
			
			if(contadorAtual != null){
				// Compared by value; == on Integer objects would compare references.
				if(new Integer(1).equals(contadorAtual)){
					LOG.debug("Fechando conexao real: ");
					
					conn.getNativeConnection().close();
					
					/*
					 * Caso o contador seja 1, então a intenção é fechar a conexão e limpar o ThreadLocal.
					 */
					tlConnection.set(null);
					tlContador.set(new Integer(0));
				}else{
					tlContador.set(contadorAtual.intValue() - 1);
					
					LOG.debug("Devolvendo conexao: " + contadorAtual);
					
				}
			}else{
				conn.getNativeConnection().close();
				
				// Caso entre no else significa que pode fechar a conexão real.
				tlConnection.set(null);
				tlContador.set(new Integer(0));
			}
		}
	}

	// Membros do JDBC 4 em diante: delegam para a conexão associada à thread, sem contar uma utilização.

	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		throw new SQLFeatureNotSupportedException("CachedDataSource não usa java.util.logging");
	}

	public <T> T unwrap(Class<T> pIface) throws SQLException {
		return tlConnection.get().unwrap(pIface);
	}

	public boolean isWrapperFor(Class<?> pIface) throws SQLException {
		return tlConnection.get().isWrapperFor(pIface);
	}
}
