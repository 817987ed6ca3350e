/*
 * Exercises OracleDAO against an in-memory H2 database in Oracle mode. It covers CRUD with a
 * sequence key, paging by position, the SQL and parameters built by CriteriaImpl, composite keys,
 * and the errors raised for badly annotated classes. makeDatabaseConnection creates PESSOA and
 * ITEM, and AbstractTestUnit supplies that connection to the DAO. The assertions show that
 * getCount reports the total rows of the last query run through the DAO, not the size of the page
 * returned.
 */
package br.com.zenlenor.framework.persistence;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import br.com.zenlenor.framework.persistence.annotations.Table;
import br.com.zenlenor.framework.persistence.annotations.TableCompositeId;
import br.com.zenlenor.framework.persistence.annotations.TableField;
import br.com.zenlenor.framework.persistence.annotations.TableId;
import br.com.zenlenor.framework.persistence.criteria.Criteria;
import br.com.zenlenor.framework.persistence.criteria.CriteriaImpl;
import br.com.zenlenor.framework.persistence.criteria.OperatorEnum;
import br.com.zenlenor.framework.persistence.criteria.RelationEnum;
import br.com.zenlenor.framework.persistence.criteria.item.InCriteriaItem;
import br.com.zenlenor.framework.persistence.dao.OracleDAO;
import br.com.zenlenor.framework.persistence.dao.exception.DAOException;
import br.com.zenlenor.framework.persistence.dao.test.AbstractTestUnit;
import br.com.zenlenor.framework.persistence.exception.AttributeNotAnnotatedException;
import br.com.zenlenor.framework.persistence.exception.ClassNotAnnotatedException;

import java.sql.Connection;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/**
 * OracleDAO sobre o H2 em modo Oracle, com a conexão associada à thread por AbstractTestUnit.
 */
public class OracleDAOTest extends AbstractTestUnit {

	/**
	 * One DAO per test instance, whose getCount follows the queries this instance has run.
	 */
	private final OracleDAO dao = new OracleDAO();

	@Override
	protected Connection makeDatabaseConnection() throws SQLException {
		// ITEM has a two-column primary key, which Item maps through @TableCompositeId.
		return H2.conectar("oracle", "Oracle", H2.DDL_PESSOA
				+ ";CREATE TABLE S.ITEM (PEDIDO INTEGER, LINHA INTEGER, DESCRICAO VARCHAR(20), PRIMARY KEY (PEDIDO, LINHA))");
	}

	@Override
	protected javax.resource.cci.Connection makeCICSConnection() {
		return null;
	}

	/**
	 * Parses dd/MM/yyyy at midnight in the default time zone.
	 */
	static Date dia(String pData) throws Exception {
		return new SimpleDateFormat("dd/MM/yyyy").parse(pData);
	}

	private static List<String> nomes(List<Pessoa> pPessoas) {
		List<String> nomes = new ArrayList<String>();
		for (Pessoa p : pPessoas) {
			nomes.add(p.getNome());
		}
		return nomes;
	}

	/**
	 * Age rises by 10 per position. For "Ana", "Bia", "Caio", "Duda" the ages are 30, 40, 50, 60.
	 */
	private void inserir(String... pNomes) throws Exception {
		for (int i = 0; i < pNomes.length; i++) {
			dao.insert(new Pessoa(pNomes[i], 30 + 10 * i, null, null));
		}
	}

	@Test
	public void insereComSequenceLeAtualizaEExclui() throws Exception {
		Pessoa p = new Pessoa("Ana", 30, 1500.5, dia("10/02/1990"));
		// insert returns the affected row count and writes the sequence value back into the id.
		assertEquals(1, dao.insert(p));
		assertEquals(Long.valueOf(1), p.getId());

		Pessoa lida = dao.getByKey(Pessoa.class, 1L);
		assertEquals("Ana", lida.getNome());
		assertEquals(Integer.valueOf(30), lida.getIdade());
		assertEquals(Double.valueOf(1500.5), lida.getSalario());
		// Compared by milliseconds so the check holds whatever Date subclass the read returns.
		assertEquals(dia("10/02/1990").getTime(), lida.getNascimento().getTime());

		p.setNome("Bia");
		// A null Integer must be written as SQL NULL and read back as null, not 0.
		p.setIdade(null);
		assertEquals(1, dao.update(p));
		lida = dao.getByKey(Pessoa.class, 1L);
		assertEquals("Bia", lida.getNome());
		assertNull(lida.getIdade());

		assertEquals(1, dao.delete(p));
		// A missing key returns null rather than throwing.
		assertNull(dao.getByKey(Pessoa.class, 1L));

		// With an id already set, insert keeps it instead of drawing from the sequence.
		p.setId(900L);
		dao.insert(p);
		assertEquals(Long.valueOf(900), p.getId());
		assertEquals("Bia", dao.getByKey(Pessoa.class, 900L).getNome());
	}

	@Test
	public void getAllPaginaPelaPosicaoEConta() throws Exception {
		inserir("A", "B", "C", "D", "E");
		assertEquals(5, dao.getAll(Pessoa.class).size());
		assertEquals(5, dao.getCount());

		// Start position 2 (counting from 1) and 3 rows. Of A to E this gives B, C, D, while
		// getCount still reports the full 5.
		List<Pessoa> pagina = dao.getAll(Pessoa.class, 2, 3);
		assertEquals(java.util.Arrays.asList("B", "C", "D"), nomes(pagina));
		assertEquals(5, dao.getCount());
	}

	@Test
	public void criteriosComGruposGeramSqlEParametros() throws Exception {
		inserir("Ana", "Bia", "Caio", "Duda");
		Criteria c = new CriteriaImpl(Pessoa.class)
				.addCriteria(CriteriaImpl.createCriteriaItem(RelationEnum.AND, "idade", OperatorEnum.MAIOR, 30))
				.openGroup(RelationEnum.AND)
				.addCriteria(CriteriaImpl.createCriteriaItem(RelationEnum.AND, "nome", OperatorEnum.IGUAL, "Bia"))
				.addCriteria(CriteriaImpl.createCriteriaItem(RelationEnum.OR, "nome", OperatorEnum.PARECIDO, "D%"))
				.closeGroup();

		// "WHERE 0=0" lets every item, including the first, be prefixed by its relation. Inside
		// the group the first item's AND is dropped and only the group's AND precedes "(". MAIOR
		// maps to >, IGUAL to = and PARECIDO to LIKE.
		assertEquals("SELECT ID, IDADE, NASCIMENTO, NOME, SALARIO FROM S.PESSOA  WHERE 0=0 AND IDADE > ? "
				+ "AND (NOME = ? OR NOME LIKE ?)", c.getSqlText());
		// Parameters follow placeholder order: 30 for IDADE, then "Bia" and "D%".
		assertArrayEquals(new Object[] {30, "Bia", "D%"}, c.getParameters());

		// With ages 30 to 60, "above 30 and (Bia or D%)" leaves Bia and Duda, so getCount becomes
		// 2.
		assertEquals(java.util.Arrays.asList("Bia", "Duda"), nomes(dao.getListByCriteria(c, Pessoa.class)));
		assertEquals(2, dao.getCount());
		// Position 2 with one row of that two-row result gives Duda, and getCount keeps the full
		// 2.
		assertEquals(java.util.Arrays.asList("Duda"), nomes(dao.getListByCriteria(c, Pessoa.class, 2, 1)));
		assertEquals(2, dao.getCount());
	}

	@Test
	public void criteriosBetweenInNuloEData() throws Exception {
		dao.insert(new Pessoa("Ana", 30, null, dia("01/01/1990")));
		dao.insert(new Pessoa("Bia", 40, null, null));
		dao.insert(new Pessoa("Caio", 50, null, dia("01/01/2000")));

		InCriteriaItem in = new InCriteriaItem();
		in.setRelation(RelationEnum.AND);
		in.setFieldName("nome");
		in.setValues("Ana", "Bia");
		Criteria c = new CriteriaImpl(Pessoa.class)
				.addCriteria(CriteriaImpl.createBetweenCriteriaItem(RelationEnum.AND, "idade", null, 35, 55))
				.addCriteria(in)
				.addCriteria(CriteriaImpl.createIsNullItem(RelationEnum.AND, "nascimento"));
		// BETWEEN takes two placeholders, IN takes one per value and IS NULL takes none. The text
		// ends with a space.
		assertTrue(c.getSqlText().endsWith("WHERE 0=0 AND IDADE BETWEEN ? AND ? AND NOME IN ( ?,?) AND NASCIMENTO IS NULL "));
		// Ages 35 to 55 keep Bia (40) and Caio (50), the IN list keeps Bia, and Bia's null birth
		// date passes IS NULL.
		assertEquals(java.util.Arrays.asList("Bia"), nomes(dao.getListByCriteria(c, Pessoa.class)));

		c = new CriteriaImpl(Pessoa.class)
				.addCriteria(CriteriaImpl.createIsNotNullCriteriaItem(RelationEnum.AND, "nascimento"))
				.addCriteria(CriteriaImpl.createDateCriteriaItem(RelationEnum.AND, "nascimento",
						OperatorEnum.MAIORIGUAL, dia("01/06/1995")));
		// The java.util.Date argument becomes java.sql.Date. IS NOT NULL adds no parameter, so it
		// sits at index 0.
		assertEquals(java.sql.Date.class, c.getParameters()[0].getClass());
		// Ana (1990) is before June 1995 and Bia has no date, which leaves only Caio (2000).
		assertEquals(java.util.Arrays.asList("Caio"), nomes(dao.getListByCriteria(c, Pessoa.class)));
	}

	@Test
	public void chaveCompostaFicaNoObjetoDoId() throws Exception {
		// Rows inserted by plain SQL, so reading does not depend on the DAO having written them.
		getDbConnection().createStatement().execute("INSERT INTO S.ITEM VALUES (1, 1, 'caneta'), (2, 1, 'borracha')");
		Item novo = new Item();
		novo.setId(new ItemId());
		novo.getId().setPedido(1);
		novo.getId().setLinha(2);
		novo.setDescricao("lapis");
		assertEquals(1, dao.insert(novo));
		Map<String, Object> chave = new HashMap<String, Object>();
		chave.put("pedido", 1);
		chave.put("linha", 2);
		// The composite key is passed as a map from ItemId field names to values.
		Item lido = dao.getByCompositeKey(Item.class, chave);
		assertEquals("lapis", lido.getDescricao());
		// Key columns are filled into the nested ItemId, not into Item itself.
		assertEquals(Integer.valueOf(2), lido.getId().getLinha());
		// Two SQL rows plus the one inserted give 3.
		assertEquals(3, dao.getAll(Item.class).size());
		Criteria c = new CriteriaImpl(Item.class)
				.addCriteria(CriteriaImpl.createCriteriaItem(RelationEnum.AND, "pedido", OperatorEnum.IGUAL, 2));
		assertEquals(Integer.valueOf(1), dao.getListByCriteria(c, Item.class).get(0).getId().getLinha());

		lido.setDescricao("giz");
		// update and delete locate the row by both key values in lido.getId().
		assertEquals(1, dao.update(lido));
		assertEquals("giz", dao.getByCompositeKey(Item.class, chave).getDescricao());
		assertEquals(1, dao.delete(lido));
		assertNull(dao.getByCompositeKey(Item.class, chave));
	}

	@Test
	public void classeMalAnotadaChegaComoDAOException() throws Exception {
		try {
			// A class with no @Table surfaces as ClassNotAnnotatedException wrapped in
			// DAOException.
			dao.getAll(String.class);
			fail();
		} catch (DAOException e) {
			assertTrue(e.getCause() instanceof ClassNotAnnotatedException);
		}
		try {
			// Its @TableId field lacks @TableField, which surfaces as
			// AttributeNotAnnotatedException inside DAOException.
			dao.getAll(IdSemCampo.class);
			fail();
		} catch (DAOException e) {
			assertTrue(e.getCause() instanceof AttributeNotAnnotatedException);
		}
	}

	/**
	 * Entity whose key lives in a separate ItemId object that holds the PEDIDO and LINHA columns.
	 */
	@Table(schema = "S", table = "ITEM")
	public static class Item {
		@TableCompositeId
		private ItemId id;
		@TableField(name = "DESCRICAO")
		private String descricao;

		public ItemId getId() {
			return id;
		}

		public void setId(ItemId pId) {
			this.id = pId;
		}

		public String getDescricao() {
			return descricao;
		}

		public void setDescricao(String pDescricao) {
			this.descricao = pDescricao;
		}
	}

	public static class ItemId {
		@TableField(name = "PEDIDO")
		private Integer pedido;
		@TableField(name = "LINHA")
		private Integer linha;

		public Integer getPedido() {
			return pedido;
		}

		public void setPedido(Integer pPedido) {
			this.pedido = pPedido;
		}

		public Integer getLinha() {
			return linha;
		}

		public void setLinha(Integer pLinha) {
			this.linha = pLinha;
		}
	}

	/**
	 * Maps to PESSOA, but the id has no column name, so getAll must reject it.
	 */
	@Table(schema = "S", table = "PESSOA")
	public static class IdSemCampo {
		@TableId
		private Long id;
		@TableField(name = "NOME")
		private String nome;
	}
}
