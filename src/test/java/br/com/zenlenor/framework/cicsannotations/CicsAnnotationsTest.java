/*
 * Tests the CICS commarea mapping against MockCICSConnection, which replies with the commarea it
 * receives, so each bean comes back with what it sent. The fixtures cover plain fields with
 * patterns and decimals, a Comp3 value, an Out field, and occurs groups with a fixed count or a
 * count taken from another field. They also cover a Continuable bean sent again until
 * hasContinuation says stop, and classes set up wrongly. CicsStringParser.marshal shows the
 * outgoing text, CicsAnnotationsUtil.beanToCics and DefaultCicsBO make the call, and the error
 * tests check the exact exception class.
 */
package br.com.zenlenor.framework.cicsannotations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import br.com.zenlenor.framework.business.DefaultCicsBO;
import br.com.zenlenor.framework.business.exception.BOException;
import br.com.zenlenor.framework.cicsannotations.annotation.CicsField;
import br.com.zenlenor.framework.cicsannotations.annotation.CicsOccurs;
import br.com.zenlenor.framework.cicsannotations.annotation.CicsTransaction;
import br.com.zenlenor.framework.cicsannotations.exception.ClassNotAnnotatedException;
import br.com.zenlenor.framework.cicsannotations.exception.ClassWithoutFieldsException;
import br.com.zenlenor.framework.cicsannotations.exception.ConfigurationAnnotationException;
import br.com.zenlenor.framework.cicsannotations.exception.StringParserException;
import br.com.zenlenor.framework.cicsannotations.parser.CicsStringParser;
import br.com.zenlenor.framework.cicsannotations.type.Comp3;
import br.com.zenlenor.framework.cicsannotations.type.Continuable;
import br.com.zenlenor.framework.cicsannotations.util.CicsConstants.UseType;
import br.com.zenlenor.framework.persistence.dao.test.AbstractTestUnit;
import br.com.zenlenor.framework.persistence.dao.test.MockCICSConnection;

import java.math.BigDecimal;
import java.sql.Connection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Set;

import org.junit.Test;

/**
 * Mapeamento de commarea pelo stand-in do CICS, que devolve a commarea recebida. A conexão é a
 * MockCICSConnection que AbstractTestUnit associa à thread.
 */
public class CicsAnnotationsTest extends AbstractTestUnit {

	@Override
	protected Connection makeDatabaseConnection() {
		// These tests touch only CICS, so no database connection is supplied.
		return null;
	}

	@Override
	protected javax.resource.cci.Connection makeCICSConnection() throws Exception {
		return new MockCICSConnection("localhost", "2006", "CICSTEST", "usuario", "senha");
	}

	/**
	 * A fresh bean per call, since the one-argument calls write the reply back into the bean they
	 * receive.
	 */
	static Cliente cliente() throws Exception {
		Cliente c = new Cliente();
		c.nome = "Ana";
		c.idade = 42;
		c.saldo = new BigDecimal("123.45");
		c.nascimento = new SimpleDateFormat("dd/MM/yyyy").parse("10/02/1990");
		c.limite = new Comp3("-987.65");
		return c;
	}

	@Test
	public void camposInOutVoltamComOsValoresEnviados() throws Exception {
		Cliente c = cliente();
		// XX is set to show that an Out field is not sent: it never reaches the echoed reply.
		c.codigo = "XX";
		// The first 30 characters hold the readable fields: Ana padded to 10, 42 as 00042, 123.45
		// with two implied decimals as 0012345 and the date as 10021990. The Comp3 limite follows
		// them and is not compared.
		assertEquals("Ana       000420012345" + "10021990", new CicsStringParser().marshal(c).substring(0, 30));

		// With one argument the reply is written back into the same bean, so each InOut value must
		// survive the round trip.
		CicsAnnotationsUtil.beanToCics(c);
		assertEquals("Ana", c.nome);
		assertEquals(Integer.valueOf(42), c.idade);
		assertEquals(new BigDecimal("123.45"), c.saldo);
		assertEquals(new SimpleDateFormat("dd/MM/yyyy").parse("10/02/1990"), c.nascimento);
		assertEquals(new BigDecimal("-987.65"), c.limite);
		// O campo Out lê a resposta na sua própria posição, depois dos campos InOut: espaços.
		assertEquals("", c.codigo);
	}

	@Test
	public void ocorrenciasFixasEDependentesDeOutroCampo() throws Exception {
		Pedido origem = new Pedido();
		origem.quantidade = 2;
		origem.itens = new ArrayList<ItemPedido>(Arrays.asList(new ItemPedido("A"), new ItemPedido("B"),
				new ItemPedido("C")));
		origem.fixos = new java.util.HashSet<ItemPedido>(Arrays.asList(new ItemPedido("F")));
		// 02 for quantidade, then only two six-character items, A and B, because the count comes
		// from quantidade, not from the list of three. Then F plus one blank item to fill the
		// fixed count of 2: 2 + 12 + 12 = 26, the maxLength.
		assertEquals("02A     B     F           ", new CicsStringParser().marshal(origem));

		Pedido destino = new Pedido();
		// The two-argument form reads the reply into destino; origem keeps its list of three, as
		// the last assertion checks.
		CicsAnnotationsUtil.beanToCics(origem, destino);
		assertEquals(Integer.valueOf(2), destino.quantidade);
		assertEquals(Arrays.asList("A", "B"), produtos(destino.itens));
		assertEquals(2, destino.fixos.size());
		// The blank slot comes back as an item with an empty produto, so the fixed group returns
		// two items.
		assertTrue(produtos(destino.fixos).containsAll(Arrays.asList("F", "")));
		assertEquals(3, origem.itens.size());
	}

	@Test
	public void continuavelEReenviadoEVerifyRecebeOTextoBruto() throws Exception {
		Paginado p = new Paginado();
		// 00 is sent and echoed, then hasContinuation raises pagina to 1 and returns true, so 01
		// and then 02 follow. After the third reply pagina becomes 3, 3 < 3 is false and the loop
		// ends. The test never calls verifyPagina, so the three raw texts come from the mapping,
		// one per reply.
		CicsAnnotationsUtil.beanToCics(p, new MockCICSConnection("localhost", "2006", "CICSTEST", "u", "s"));
		assertEquals(Arrays.asList("00", "01", "02"), p.brutos);
		assertEquals(Integer.valueOf(3), p.pagina);
	}

	@Test
	public void defaultCicsBOExecutaECopiaParaOutrasClasses() throws Exception {
		DefaultCicsBO bo = new DefaultCicsBO();
		Cliente c = cliente();
		assertEquals("Ana", ((Cliente) bo.execute(c)).nome);

		Cliente saida = new Cliente();
		// Here the reply is read into saida, and the same object is returned.
		assertEquals(Integer.valueOf(42), ((Cliente) bo.execute(cliente(), saida)).idade);
		assertEquals(new BigDecimal("123.45"), saida.saldo);

		// ClienteDTO carries no CICS annotations; the reply is copied into a new instance, and
		// only its nome and idade are checked.
		ClienteDTO dto = bo.execute(cliente(), ClienteDTO.class);
		assertEquals("Ana", dto.getNome());
		assertEquals(Integer.valueOf(42), dto.getIdade());

		dto = bo.execute(cliente(), new Cliente(), ClienteDTO.class);
		assertEquals("Ana", dto.getNome());

		ClienteDTO dominio = new ClienteDTO();
		dominio.setNome("Bia");
		dominio.setIdade(7);
		// The domain object is a ClienteDTO: its values travel through a Cliente for the call and
		// come back in a new ClienteDTO, not the one passed in.
		ClienteDTO retorno = bo.executeWithDomain(dominio, Cliente.class, ClienteDTO.class);
		assertNotSame(dominio, retorno);
		assertEquals("Bia", retorno.getNome());
		assertEquals(Integer.valueOf(7), retorno.getIdade());
		// A data nula vai como zeros e volta nula.
		assertNull(((Cliente) bo.execute(new Cliente())).nascimento);
	}

	@Test
	public void errosDeAnotacaoEDeTamanho() throws Exception {
		try {
			// ClienteDTO has no @CicsTransaction; DefaultCicsBO reports this as a BOException
			// whose cause is ClassNotAnnotatedException.
			new DefaultCicsBO().execute(new ClienteDTO());
			fail();
		} catch (BOException e) {
			assertTrue(e.getCause() instanceof ClassNotAnnotatedException);
		}
		falha(new SemCampos(), ClassWithoutFieldsException.class);
		Cliente longo = cliente();
		// Nome comprido demais has 20 characters, twice the 10 allowed for nome, so marshalling
		// fails.
		longo.nome = "Nome comprido demais";
		falha(longo, StringParserException.class);
		// maxLength is 2, so the echoed reply holds only chave and is too short for the
		// ten-character Out field after it.
		falha(new RespostaCurta(), StringParserException.class);
		// An occurs group given both a fixed count and a count from another field is rejected as a
		// configuration error.
		falha(new OcorrenciaDupla(), ConfigurationAnnotationException.class);
		// CicsOccurs on a single object instead of a collection is also a configuration error.
		falha(new OcorrenciaSemColecao(), ConfigurationAnnotationException.class);
	}

	/**
	 * Compares the exact class, so a subclass of the expected exception would still fail; the call
	 * uses the connection bound to the thread.
	 */
	private static void falha(Object pBean, Class<? extends Exception> pEsperada) {
		try {
			CicsAnnotationsUtil.beanToCics(pBean);
			fail();
		} catch (Exception e) {
			assertEquals(pEsperada, e.getClass());
		}
	}

	/**
	 * Collects produto in iteration order; for the HashSet fixos that order is not fixed, which is
	 * why that check uses containsAll.
	 */
	private static List<String> produtos(java.util.Collection<ItemPedido> pItens) {
		List<String> produtos = new ArrayList<String>();
		for (ItemPedido item : pItens) {
			produtos.add(item.getProduto());
		}
		return produtos;
	}

	@CicsTransaction(program = "PRGCLI", transaction = "TR01", maxLength = 40)
	public static class Cliente {
		@CicsField(order = 1, size = 10)
		private String nome;
		@CicsField(order = 2, size = 5, pattern = "00000")
		private Integer idade;
		@CicsField(order = 3, size = 7, decimalSize = 2, pattern = "0000000")
		private BigDecimal saldo;
		@CicsField(order = 4, size = 8, pattern = "ddMMyyyy")
		private Date nascimento;
		/**
		 * Starts as an empty Comp3 rather than null, so new Cliente() already has a value here.
		 */
		@CicsField(order = 5, size = 5, decimalSize = 2)
		private Comp3 limite = new Comp3();
		/**
		 * Last field, after the Comp3, and sized 4 although it is never sent.
		 */
		@CicsField(order = 6, size = 4, use = UseType.Out)
		private String codigo;

		public String getNome() {
			return nome;
		}

		public void setNome(String pNome) {
			this.nome = pNome;
		}

		public Integer getIdade() {
			return idade;
		}

		public void setIdade(Integer pIdade) {
			this.idade = pIdade;
		}

		public BigDecimal getSaldo() {
			return saldo;
		}

		public void setSaldo(BigDecimal pSaldo) {
			this.saldo = pSaldo;
		}

		public Date getNascimento() {
			return nascimento;
		}

		public void setNascimento(Date pNascimento) {
			this.nascimento = pNascimento;
		}

		public Comp3 getLimite() {
			return limite;
		}

		public void setLimite(Comp3 pLimite) {
			this.limite = pLimite;
		}

		public String getCodigo() {
			return codigo;
		}

		public void setCodigo(String pCodigo) {
			this.codigo = pCodigo;
		}
	}

	public static class ClienteDTO {
		private String nome;
		private Integer idade;

		public String getNome() {
			return nome;
		}

		public void setNome(String pNome) {
			this.nome = pNome;
		}

		public Integer getIdade() {
			return idade;
		}

		public void setIdade(Integer pIdade) {
			this.idade = pIdade;
		}
	}

	@CicsTransaction(program = "PRGPED", transaction = "TR02", maxLength = 26)
	public static class Pedido {
		@CicsField(order = 1, size = 2, pattern = "00")
		private Integer quantidade;
		/**
		 * The count comes from the field with order 1, quantidade, which is why only two of three
		 * items are sent.
		 */
		@CicsOccurs(order = 2, numberOfItensDependsOn = 1)
		private List<ItemPedido> itens;
		/**
		 * Always two slots; missing items are sent as blanks and read back as items.
		 */
		@CicsOccurs(order = 3, numberOfItens = 2)
		private Set<ItemPedido> fixos;

		public Integer getQuantidade() {
			return quantidade;
		}

		public void setQuantidade(Integer pQuantidade) {
			this.quantidade = pQuantidade;
		}

		public List<ItemPedido> getItens() {
			return itens;
		}

		public void setItens(List<ItemPedido> pItens) {
			this.itens = pItens;
		}

		public Set<ItemPedido> getFixos() {
			return fixos;
		}

		public void setFixos(Set<ItemPedido> pFixos) {
			this.fixos = pFixos;
		}
	}

	public static class ItemPedido {
		@CicsField(order = 1, size = 6)
		private String produto;

		public ItemPedido() {
		}

		ItemPedido(String pProduto) {
			this.produto = pProduto;
		}

		public String getProduto() {
			return produto;
		}

		public void setProduto(String pProduto) {
			this.produto = pProduto;
		}
	}

	@CicsTransaction(program = "PRGPAG", transaction = "TR03", maxLength = 2)
	public static class Paginado implements Continuable {
		/**
		 * Starts at 0, so the first commarea sent is 00.
		 */
		@CicsField(order = 1, size = 2, pattern = "00")
		private Integer pagina = 0;
		/**
		 * Not annotated, so it is no part of the commarea; it only records what verifyPagina
		 * receives.
		 */
		private final List<String> brutos = new ArrayList<String>();

		/**
		 * Each call advances pagina, so three replies take it from 0 to 3 and stop the loop.
		 */
		public boolean hasContinuation() {
			pagina = pagina + 1;
			return pagina < 3;
		}

		public void verifyPagina(String pBruto) {
			brutos.add(pBruto);
		}

		public Integer getPagina() {
			return pagina;
		}

		public void setPagina(Integer pPagina) {
			this.pagina = pPagina;
		}
	}

	/**
	 * Annotated with a transaction but with no CicsField, which beanToCics rejects with
	 * ClassWithoutFieldsException.
	 */
	@CicsTransaction(program = "PRGX", transaction = "TR04", maxLength = 10)
	public static class SemCampos {
	}

	@CicsTransaction(program = "PRGX", transaction = "TR05", maxLength = 2)
	public static class RespostaCurta {
		@CicsField(order = 1, size = 2, use = UseType.In)
		private String chave = "AB";
		@CicsField(order = 2, size = 10, use = UseType.Out)
		private String resposta;

		public String getChave() {
			return chave;
		}

		public void setResposta(String pResposta) {
			this.resposta = pResposta;
		}

		public String getResposta() {
			return resposta;
		}
	}

	@CicsTransaction(program = "PRGX", transaction = "TR06", maxLength = 10)
	public static class OcorrenciaDupla {
		@CicsOccurs(order = 1, numberOfItens = 2, numberOfItensDependsOn = 1)
		private List<ItemPedido> itens;
	}

	@CicsTransaction(program = "PRGX", transaction = "TR07", maxLength = 10)
	public static class OcorrenciaSemColecao {
		@CicsOccurs(order = 1, numberOfItens = 2)
		private ItemPedido item;
	}
}
