package br.com.zenlenor.framework.persistence.dao;

import br.com.zenlenor.framework.exception.ServiceLocatorException;
import br.com.zenlenor.framework.util.ServiceLocatorUtil;

import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.HashMap;
import java.util.Map;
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
	 * ThreadLocal utilizado para salvar as instâncias das Conexões a serem utilizadas, uma por nome JNDI
	 * (ver {@link #chave()}).
	 */
	private static ThreadLocal<Map<String, Connection>> tlConnection = new ThreadLocal<Map<String, Connection>>() {
		// The three thread locals are static, so every instance with the same JNDI name shares one
		// connection per thread; another name gets its own.
		protected Map<String, Connection> initialValue() {
			return new HashMap<String, Connection>();
		}
	};
	
	/**
	 * ThreadLocal que irá conter o número de requerentes de cada Conexão.
	 */
	private static ThreadLocal<Map<String, Integer>> tlContador = new ThreadLocal<Map<String, Integer>>() {
		protected Map<String, Integer> initialValue() {
			return new HashMap<String, Integer>();
		}
	};

	/**
	 * ThreadLocal que indica se cada conexão foi obtida por este DataSource e,
	 * portanto, deve ser fechada quando o contador chegar a um.
	 */
	private static ThreadLocal<Map<String, Boolean>> tlFecharConexao = new ThreadLocal<Map<String, Boolean>>() {
		protected Map<String, Boolean> initialValue() {
			return new HashMap<String, Boolean>();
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
			tlConnection.get().put(null, new CachedConnection(this, conn));
		}else{
			tlConnection.get().put(null, conn);
		}
		// Count 0 and flag false mean close() never closes a connection supplied by the caller.
		// The first getConnection() raises the count to 1, and each close() returns early.
		tlContador.get().put(null, new Integer(0));
		tlFecharConexao.get().put(null, Boolean.FALSE);
	}

	/**
	 * O nome sob o qual fica a conexão desta instância na thread: o seu JNDI; ou <code>null</code>, o da
	 * conexão entregue ao construtor, que serve a todo JNDI que ainda não tem uma conexão própria.
	 */
	private String chave() {
		Map<String, Connection> conexoes = tlConnection.get();
		return conexoes.get(jndi) != null || conexoes.get(null) == null ? jndi : null;
	}
	
	/**
	 * Método para obtenção do connection a ser utilizado na base de dados.
	 */
	public Connection getConnection() throws SQLException {
		// On the reuse path a second nested call moves the count from 1 to 2, and it then takes
		// two close() calls before the real connection is closed.
		String chave = chave();
		if (tlConnection.get().get(chave) != null) {
			Integer contadorAtual = tlContador.get().get(chave);
			
			tlContador.get().put(chave, contadorAtual.intValue() + 1);
			
			LOG.debug("Quantidade de utilizações da Connection: " + (contadorAtual.intValue() + 1));
			
			return tlConnection.get().get(chave);
		}else{
			// This is set before the lookup so that the connection obtained below is closed by
			// this class when its count returns to one.
			tlFecharConexao.get().put(chave, Boolean.TRUE);
			
			DataSource dataSource = null;
			try {
				dataSource = (DataSource)ServiceLocatorUtil.locate(jndi);
			} catch (ServiceLocatorException e) {
				// Convertendo para SQLException.
				throw new SQLException(e.getMessage());
			}
			CachedConnection conn = new CachedConnection(this, dataSource.getConnection());
			tlConnection.get().put(chave, conn);
			tlContador.get().put(chave, new Integer(1));
			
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
		String chave = chave();
		CachedConnection conn = (CachedConnection) tlConnection.get().get(chave);
		
		if(conn != null && Boolean.TRUE.equals(tlFecharConexao.get().get(chave))){
			Integer contadorAtual = tlContador.get().get(chave);
			
			if(contadorAtual != null){
				// Compared by value; == on Integer objects would compare references.
				if(new Integer(1).equals(contadorAtual)){
					LOG.debug("Fechando conexao real: ");
					
					conn.getNativeConnection().close();
					
					/*
					 * Caso o contador seja 1, então a intenção é fechar a conexão e limpar o ThreadLocal.
					 */
					tlConnection.get().remove(chave);
					tlContador.get().put(chave, new Integer(0));
				}else{
					tlContador.get().put(chave, contadorAtual.intValue() - 1);
					
					LOG.debug("Devolvendo conexao: " + contadorAtual);
					
				}
			}else{
				conn.getNativeConnection().close();
				
				// Caso entre no else significa que pode fechar a conexão real.
				tlConnection.get().remove(chave);
				tlContador.get().put(chave, new Integer(0));
			}
		}
	}

	// Membros do JDBC 4 em diante: delegam para a conexão associada à thread, sem contar uma utilização.

	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		throw new SQLFeatureNotSupportedException("CachedDataSource não usa java.util.logging");
	}

	public <T> T unwrap(Class<T> pIface) throws SQLException {
		return tlConnection.get().get(chave()).unwrap(pIface);
	}

	public boolean isWrapperFor(Class<?> pIface) throws SQLException {
		return tlConnection.get().get(chave()).isWrapperFor(pIface);
	}
}
