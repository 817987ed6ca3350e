/*
 * Checks CachedDataSource, which hands out one CachedConnection per thread and JNDI name. Nested
 * getConnection calls share it, the real connection closes with the outer close, different names
 * get different connections, and a connection passed to the constructor is left open. Each case
 * runs on a new thread through emThreadNova so no connection from another test is attached to it.
 * The data sources are H2 databases published through a mocked Context set in ServiceLocatorUtil,
 * including the default name OracleDAO uses.
 */
package br.com.zenlenor.framework.persistence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import br.com.zenlenor.framework.persistence.dao.AbstractDAO;
import br.com.zenlenor.framework.persistence.dao.CachedConnection;
import br.com.zenlenor.framework.persistence.dao.CachedDataSource;
import br.com.zenlenor.framework.persistence.dao.OracleDAO;
import br.com.zenlenor.framework.persistence.dao.exception.DAOException;
import br.com.zenlenor.framework.util.ServiceLocatorUtil;

import java.sql.Connection;
import java.sql.DriverManager;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import javax.naming.Context;
import javax.naming.NameNotFoundException;

import org.h2.jdbcx.JdbcDataSource;
import org.junit.Test;

/**
 * CachedDataSource pelo caminho JNDI. Cada caso roda numa thread nova, sem conexão associada a ela.
 */
public class CachedDataSourceTest {

	/**
	 * Runs the task on a new thread and waits for it, rethrowing the task's own exception instead
	 * of the ExecutionException wrapper.
	 */
	private static void emThreadNova(Callable<Void> pTarefa) throws Exception {
		FutureTask<Void> tarefa = new FutureTask<Void>(pTarefa);
		new Thread(tarefa).start();
		try {
			tarefa.get();
		} catch (ExecutionException e) {
			throw (Exception) e.getCause();
		}
	}

	/**
	 * Publishes an H2 data source under AbstractDAO's default JNDI name, the one OracleDAO
	 * resolves when none is given.
	 */
	private static void publicarDataSource(String pUrl) throws Exception {
		JdbcDataSource ds = new JdbcDataSource();
		ds.setURL(pUrl);
		Context contexto = mock(Context.class);
		when(contexto.lookup(AbstractDAO.DEFAULT_DATASOURCE_JNDI_NAME)).thenReturn(ds);
		ServiceLocatorUtil.setInitialContext(contexto);
	}

	@Test
	public void usosAninhadosCompartilhamUmaConexaoFechadaPeloUltimo() throws Exception {
		publicarDataSource("jdbc:h2:mem:jndi;MODE=Oracle");
		emThreadNova(new Callable<Void>() {
			public Void call() throws Exception {
				CachedDataSource ds = new CachedDataSource(AbstractDAO.DEFAULT_DATASOURCE_JNDI_NAME);
				Connection externa = ds.getConnection();
				Connection interna = ds.getConnection();
				assertSame(externa, interna);
				Connection real = ((CachedConnection) externa).getNativeConnection();
				// Closing the inner use only undoes one getConnection; the real connection stays
				// open until the outer close balances the first call.
				interna.close();
				assertFalse(real.isClosed());
				externa.close();
				assertTrue(real.isClosed());
				return null;
			}
		});
	}

	@Test
	public void cadaJndiTemASuaConexaoNaThread() throws Exception {
		JdbcDataSource a = new JdbcDataSource();
		a.setURL("jdbc:h2:mem:jndia");
		JdbcDataSource b = new JdbcDataSource();
		b.setURL("jdbc:h2:mem:jndib");
		Context contexto = mock(Context.class);
		when(contexto.lookup("java:comp/env/jdbc/a")).thenReturn(a);
		when(contexto.lookup("java:comp/env/jdbc/b")).thenReturn(b);
		ServiceLocatorUtil.setInitialContext(contexto);
		emThreadNova(new Callable<Void>() {
			public Void call() throws Exception {
				Connection conexaoA = new CachedDataSource("java:comp/env/jdbc/a").getConnection();
				Connection conexaoB = new CachedDataSource("java:comp/env/jdbc/b").getConnection();
				// The second name really gets the jndib database, and closing it leaves a's
				// connection open; a new CachedDataSource for a returns the same connection, so
				// the cache is keyed by name and thread, not by instance.
				assertEquals("jdbc:h2:mem:jndib", conexaoB.getMetaData().getURL());
				conexaoB.close();
				assertFalse(((CachedConnection) conexaoA).getNativeConnection().isClosed());
				assertSame(conexaoA, new CachedDataSource("java:comp/env/jdbc/a").getConnection());
				return null;
			}
		});
	}

	@Test
	public void daoUsaODataSourceDoJndi() throws Exception {
		// DB_CLOSE_DELAY=-1 keeps the in-memory database alive between connections, so the schema
		// created here is visible to the DAO's connection in the other thread; SHUTDOWN at the end
		// drops it.
		publicarDataSource("jdbc:h2:mem:jndidao;MODE=Oracle;DB_CLOSE_DELAY=-1");
		Connection conn = DriverManager.getConnection("jdbc:h2:mem:jndidao;MODE=Oracle;DB_CLOSE_DELAY=-1");
		conn.createStatement().execute("CREATE SCHEMA S;" + H2.DDL_PESSOA
				+ ";INSERT INTO S.PESSOA (ID, NOME) VALUES (1, 'Ana')");
		emThreadNova(new Callable<Void>() {
			public Void call() throws Exception {
				assertEquals("Ana", new OracleDAO().getAll(Pessoa.class).get(0).getNome());
				return null;
			}
		});
		conn.createStatement().execute("SHUTDOWN");
	}

	@Test
	public void conexaoEntregueAoConstrutorNuncaEFechada() throws Exception {
		emThreadNova(new Callable<Void>() {
			public Void call() throws Exception {
				Connection real = H2.conectar("entregue", "Oracle", "");
				// A connection given to the constructor stays the caller's: neither closing the
				// handed-out connection nor ds.close closes it, so the test closes it itself.
				CachedDataSource ds = new CachedDataSource(real);
				ds.getConnection().close();
				ds.close();
				assertFalse(real.isClosed());
				real.close();
				return null;
			}
		});
	}

	@Test
	public void jndiNaoPublicadoFalhaComDAOException() throws Exception {
		Context contexto = mock(Context.class);
		// Every lookup fails, so OracleDAO must raise DAOException whose cause names the default
		// JNDI name.
		when(contexto.lookup(anyString())).thenThrow(new NameNotFoundException("não publicado"));
		ServiceLocatorUtil.setInitialContext(contexto);
		emThreadNova(new Callable<Void>() {
			public Void call() throws Exception {
				try {
					new OracleDAO().getAll(Pessoa.class);
					fail();
				} catch (DAOException e) {
					assertTrue(e.getCause().getMessage().contains(AbstractDAO.DEFAULT_DATASOURCE_JNDI_NAME));
				}
				return null;
			}
		});
	}
}
