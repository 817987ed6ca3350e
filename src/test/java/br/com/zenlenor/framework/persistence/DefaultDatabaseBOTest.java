/*
 * Checks that DefaultDatabaseBO runs validate, then the before hook, then the DAO call, then the
 * after hook for insert, update and delete, over an in-memory H2 database in Oracle mode. Each
 * step appends a label to the shared list passos. The DAO subclass installed before each test logs
 * the "dao.*" labels and then delegates to OracleDAO, and PessoaBO logs the validate and hook
 * labels. Each test compares passos with the expected sequence, so any change in call order fails.
 */
package br.com.zenlenor.framework.persistence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import br.com.zenlenor.framework.business.DefaultDatabaseBO;
import br.com.zenlenor.framework.business.exception.BOException;
import br.com.zenlenor.framework.persistence.criteria.EventoEnum;
import br.com.zenlenor.framework.persistence.dao.OracleDAO;
import br.com.zenlenor.framework.persistence.dao.exception.DAOException;
import br.com.zenlenor.framework.persistence.dao.test.AbstractTestUnit;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

/**
 * DefaultDatabaseBO sobre o OracleDAO (H2 em modo Oracle): ordem de validate, ganchos e DAO.
 */
public class DefaultDatabaseBOTest extends AbstractTestUnit {

	/**
	 * Starts empty in each test because JUnit builds a new test object per test method.
	 */
	private final List<String> passos = new ArrayList<String>();
	private final PessoaBO bo = new PessoaBO();

	@Override
	protected Connection makeDatabaseConnection() throws SQLException {
		// PESSOA and its sequence come from H2.DDL_PESSOA, and the sequence starts at 1, so the
		// first insert gets id 1.
		return H2.conectar("bo", "Oracle", H2.DDL_PESSOA);
	}

	@Override
	protected javax.resource.cci.Connection makeCICSConnection() {
		return null;
	}

	@Before
	public void prepararBO() {
		// Each write is logged before it is delegated, so "dao.insert" appears even when the real
		// insert then fails, as the second test expects.
		bo.setDao(new OracleDAO() {
			@Override
			public int insert(Object pDomain) throws DAOException {
				passos.add("dao.insert");
				return super.insert(pDomain);
			}

			@Override
			public int update(Object pDomain) throws DAOException {
				passos.add("dao.update");
				return super.update(pDomain);
			}

			@Override
			public int delete(Object pDomain) throws DAOException {
				passos.add("dao.delete");
				return super.delete(pDomain);
			}
		});
	}

	@Test
	public void validaChamaGanchosEDaoNaOrdem() throws Exception {
		Pessoa ana = new Pessoa("Ana", 30, null, null);
		bo.setDomain(ana);
		assertEquals(1, bo.insert());
		ana.setNome("Ana Maria");
		assertEquals(1, bo.update());
		assertEquals("Ana Maria", bo.getByKey(Pessoa.class, 1L).getNome());
		assertEquals(1, bo.getAll(Pessoa.class).size());
		// Reads are not wrapped, so getByKey, getAll and getCount add nothing to passos.
		assertEquals(1, bo.getCount());
		assertEquals(1, bo.delete());

		assertEquals(Arrays.asList("validate INSERT", "beforeInsert", "dao.insert", "afterInsert",
				"validate UPDATE", "beforeUpdate", "dao.update", "afterUpdate",
				"validate DELETE", "beforeDelete", "dao.delete", "afterDelete"), passos);
	}

	@Test
	public void validateRecusaEDaoFalhaChegamComoBOException() throws Exception {
		bo.setDomain(new Pessoa("Ana", 30, null, null));
		// validate throws here, so insert stops before any hook or DAO call.
		bo.recusar = true;
		try {
			bo.insert();
			fail();
		} catch (BOException e) {
			assertEquals(Arrays.asList("validate INSERT"), passos);
		}

		bo.recusar = false;
		// A String has no @Table, so validate and beforeInsert pass and the DAO fails. The
		// business object must deliver that DAOException as the cause of a BOException, and
		// afterInsert is never reached.
		bo.setDomain("não é entidade");
		try {
			bo.insert();
			fail();
		} catch (BOException e) {
			assertTrue(e.getCause() instanceof DAOException);
			// The label from the first attempt stays in the list, which is why "validate INSERT"
			// appears twice.
			assertEquals(Arrays.asList("validate INSERT", "validate INSERT", "beforeInsert", "dao.insert"), passos);
		}
	}

	/**
	 * Business object whose overrides only log their step, and recusar makes validate reject the
	 * domain.
	 */
	private class PessoaBO extends DefaultDatabaseBO {
		private boolean recusar;

		@Override
		protected void validate(EventoEnum pEvento) throws BOException {
			passos.add("validate " + pEvento);
			if (recusar) {
				throw new BOException("recusado");
			}
		}

		@Override
		protected void beforeInsert() {
			passos.add("beforeInsert");
		}

		@Override
		protected void afterInsert() {
			passos.add("afterInsert");
		}

		@Override
		protected void beforeUpdate() {
			passos.add("beforeUpdate");
		}

		@Override
		protected void afterUpdate() {
			passos.add("afterUpdate");
		}

		@Override
		protected void beforeDelete() {
			passos.add("beforeDelete");
		}

		@Override
		protected void afterDelete() {
			passos.add("afterDelete");
		}
	}
}
