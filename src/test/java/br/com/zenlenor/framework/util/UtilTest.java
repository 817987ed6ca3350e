/*
 * Checks several utilities with small worked cases. They are DateFormat and NumberFormat output
 * and errors, AssemblerUtil copying between classes whose same-named fields have other types,
 * DefaultComparator ordering by one or more properties, ZipFactory archives, DateUtil parsing and
 * month limits, ReflectionUtil reading the item type of a collection, and ServiceLocatorUtil
 * lookups through mocked JNDI contexts. Origem and Destino serve as the copy source and target,
 * and Origem also feeds the comparator. The serviceLocator test installs a default context on
 * ServiceLocatorUtil through a static call.
 */
package br.com.zenlenor.framework.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import br.com.zenlenor.framework.comparator.DefaultComparator;
import br.com.zenlenor.framework.exception.ReflectionException;
import br.com.zenlenor.framework.exception.ServiceLocatorException;
import br.com.zenlenor.framework.formatter.DateFormat;
import br.com.zenlenor.framework.formatter.NumberFormat;
import br.com.zenlenor.framework.formatter.exception.FormatException;
import br.com.zenlenor.framework.zip.ZipFactory;
import br.com.zenlenor.framework.zip.ZipFile;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.naming.Context;
import javax.naming.NameNotFoundException;

import org.junit.Test;

/**
 * Formatadores, AssemblerUtil, DefaultComparator, zip, DateUtil e ServiceLocatorUtil.
 */
public class UtilTest {

	/**
	 * Midnight in the default time zone, the value a date-only parse yields.
	 */
	private static Date dia(String pData) throws Exception {
		return new SimpleDateFormat("dd/MM/yyyy").parse(pData);
	}

	@Test
	public void formatadoresDeDataENumero() throws Exception {
		// The default pattern is dd/MM/yyyy, and ISO_DATE_PATTERN gives yyyy-MM-dd.
		assertEquals("05/03/2024", new DateFormat().format(dia("05/03/2024")));
		assertEquals("2024-03-05", new DateFormat().format(dia("05/03/2024"), DateFormat.ISO_DATE_PATTERN));
		// pt-BR uses "." for thousands and "," for decimals and shows 1234.5 with one decimal. The
		// call without a locale gives two decimals with "," for thousands.
		assertEquals("1.234,5", new NumberFormat().format(1234.5, new Locale("pt", "BR")));
		assertEquals("1,234.50", new NumberFormat().format(1234.5));
		// The "000" pattern pads 1 to three digits.
		assertEquals("001", new NumberFormat().format(1, "000"));
		try {
			// A non-date argument throws FormatException whose message quotes the input.
			new DateFormat().format("não é data");
			fail();
		} catch (FormatException e) {
			assertTrue(e.getMessage().contains("não é data"));
		}
		try {
			new NumberFormat().format("não é número");
			fail();
		} catch (FormatException e) {
			assertTrue(e.getMessage().contains("não é número"));
		}
	}

	@Test
	public void assemblerCopiaConvertendoTiposEMantendoCiclos() throws Exception {
		// Origem has codigo as Integer and data and situacao as String. Destino has the same names
		// as String, Date and an enum, so the copy converts each one.
		Origem origem = new Origem();
		origem.codigo = 42;
		origem.data = "10/02/1990";
		origem.situacao = "ATIVO";
		origem.parceiro = new Origem();
		// origem and its partner point to each other, so the copy must rebuild the cycle instead
		// of recursing without end.
		origem.parceiro.parceiro = origem;
		origem.itens = new ArrayList<Origem>(Arrays.asList(new Origem()));
		origem.itens.get(0).codigo = 7;
		// vizinhos holds the same element as itens, but as a List copied into Destino's Set.
		origem.vizinhos = new ArrayList<Origem>(origem.itens);
		origem.valor = 1234.56;
		origem.ativo = Boolean.TRUE;

		Destino destino = AssemblerUtil.copy(origem, Destino.class);
		assertEquals("42", destino.codigo);
		// The Double 1234.56 becomes the text "1234.56", and copying back restores the Double.
		assertEquals("1234.56", destino.valor);
		assertEquals(Boolean.TRUE, destino.ativo);
		assertEquals(Double.valueOf(1234.56), AssemblerUtil.copy(destino, Origem.class).valor);
		// The text "10/02/1990" is parsed as dd/MM/yyyy into a Date.
		assertEquals(dia("10/02/1990"), destino.data);
		// The text "ATIVO" becomes the enum constant of the same name.
		assertEquals(Situacao.ATIVO, destino.situacao);
		// The copied cycle closes on the copy itself, not on the original.
		assertSame(destino, destino.parceiro.parceiro);
		assertEquals("7", destino.itens.get(0).codigo);
		// O campo de destino é um Set e a origem, uma List: a coleção nova segue o tipo do destino.
		assertEquals("7", destino.vizinhos.iterator().next().codigo);

		Destino outro = new Destino();
		// This overload fills the given object and returns that same instance.
		assertSame(outro, AssemblerUtil.copy(origem, outro));
		assertEquals("42", outro.codigo);

		List<Destino> copias = new ArrayList<Destino>();
		// copyCollection adds one converted Destino per source element to the supplied list.
		AssemblerUtil.copyCollection(origem.itens, copias, Destino.class);
		assertEquals("7", copias.get(0).codigo);
	}

	@Test
	public void comparadorPorPropriedadesComNulosNoFim() {
		// a has a null codigo, which ascending order puts last.
		Origem a = new Origem(null, "x");
		Origem b = new Origem(1, "y");
		Origem c = new Origem(1, "a");
		Origem d = new Origem(2, "b");
		List<Origem> lista = new ArrayList<Origem>(Arrays.asList(a, b, c, d));
		Collections.sort(lista, new DefaultComparator("codigo", true));
		assertSame(a, lista.get(3));
		// Sorting by codigo then data gives c(1,"a"), b(1,"y"), d(2,"b"), then a(null). The tie on
		// 1 is broken by data.
		Collections.sort(lista, new DefaultComparator(new String[] {"codigo", "data"}, true));
		assertEquals(Arrays.asList(c, b, d, a), lista);
		// Descending reverses the whole order, so the null entry a comes first: a, d, b, c.
		Collections.sort(lista, new DefaultComparator(new String[] {"codigo", "data"}, false));
		assertEquals(Arrays.asList(a, d, b, c), lista);
	}

	@Test
	public void zipGuardaArquivosEFluxos() throws Exception {
		File pasta = Files.createTempDirectory("zip").toFile();
		File texto = new File(pasta, "texto.txt");
		Files.write(texto.toPath(), "conteúdo".getBytes("UTF-8"));
		File zip = new File(pasta, "saida.zip");

		// add returns the ZipFile, so calls chain, and entries appear in call order.
		ZipFile arquivo = ZipFactory.INSTANCE.getInstance().create(zip);
		// add(File) uses the file name as the entry name, add(path, name) uses the given name, and
		// add(stream, name) stores the stream's bytes.
		arquivo.add(texto).add(texto.getPath(), "dados/copia.txt")
				.add(new ByteArrayInputStream(new byte[] {1, 2, 3}), "bytes.bin");
		arquivo.close();

		// LinkedHashMap keeps entry order for the name check.
		Map<String, byte[]> entradas = new LinkedHashMap<String, byte[]>();
		ZipInputStream leitura = new ZipInputStream(new FileInputStream(zip));
		for (ZipEntry entrada = leitura.getNextEntry(); entrada != null; entrada = leitura.getNextEntry()) {
			entradas.put(entrada.getName(), leitura.readAllBytes());
		}
		leitura.close();
		assertEquals(Arrays.asList("texto.txt", "dados/copia.txt", "bytes.bin"), new ArrayList<String>(entradas.keySet()));
		assertArrayEquals("conteúdo".getBytes("UTF-8"), entradas.get("dados/copia.txt"));
		assertArrayEquals(new byte[] {1, 2, 3}, entradas.get("bytes.bin"));
		// Files are removed first because File.delete does not remove a non-empty directory.
		for (File f : pasta.listFiles()) {
			f.delete();
		}
		pasta.delete();
	}

	@Test
	public void dateUtilLeDatasELimitesDoMes() throws Exception {
		// One call parses with an explicit pattern, the other reads the locale's textual form "5
		// de mar. de 2024".
		assertEquals(dia("05/03/2024"), DateUtil.parseDate("05/03/2024", "dd/MM/yyyy"));
		assertEquals(dia("05/03/2024"), DateUtil.parseDate("5 de mar. de 2024", new Locale("pt", "BR")));
		// The first day of the month. The last-day checks cover 30-day April, February in leap
		// 2024 (29) and February in 2023 (28).
		assertEquals(dia("01/03/2024"), DateUtil.obterPrimeiraDataMes(dia("15/03/2024")));
		assertEquals(dia("30/04/2024"), DateUtil.obterUltimaDataMes(dia("10/04/2024")));
		assertEquals(dia("29/02/2024"), DateUtil.obterUltimaDataMes(dia("10/02/2024")));
		assertEquals(dia("28/02/2023"), DateUtil.obterUltimaDataMes(dia("10/02/2023")));
	}

	/** Campo com argumento curinga, do qual não se lê o tipo dos itens. */
	static List<?> curinga;

	@Test
	public void reflectionLeOTipoDosItensDaColecao() throws Exception {
		// An anonymous subclass keeps ArrayList<String> as its generic superclass, so String can
		// be read. A plain instance is erased and rejected with "não é parametrizada".
		assertEquals(String.class, ReflectionUtil.getGenericCollectionType(new ArrayList<String>() {
			private static final long serialVersionUID = 1L;
		}));
		try {
			ReflectionUtil.getGenericCollectionType(new ArrayList<String>());
			fail();
		} catch (ReflectionException e) {
			assertTrue(e.getMessage().contains("não é parametrizada"));
		}
		try {
			// A wildcard argument gives no class, and the error message names the field.
			ReflectionUtil.getGenericCollectionType(UtilTest.class.getDeclaredField("curinga"));
			fail();
		} catch (ReflectionException e) {
			assertTrue(e.getMessage().contains("curinga"));
		}
	}

	@Test
	public void serviceLocatorProcuraNoContextoInformado() throws Exception {
		// padrao answers "valor" and throws NameNotFoundException for "outro", which exercises the
		// error path.
		Context padrao = mock(Context.class);
		when(padrao.lookup("java:comp/env/valor")).thenReturn("padrão");
		when(padrao.lookup("java:comp/env/outro")).thenThrow(new NameNotFoundException("outro"));
		Context dado = mock(Context.class);
		when(dado.lookup("java:comp/env/valor")).thenReturn("dado");
		// Becomes the context that locate uses when none is passed.
		ServiceLocatorUtil.setInitialContext(padrao);

		assertEquals("padrão", ServiceLocatorUtil.locate("java:comp/env/valor"));
		// The two-argument form searches only the given context, so it returns "dado".
		assertEquals("dado", ServiceLocatorUtil.locate("java:comp/env/valor", dado));
		try {
			// The naming failure becomes ServiceLocatorException, whose message includes the
			// looked-up name.
			ServiceLocatorUtil.locate("java:comp/env/outro");
			fail();
		} catch (ServiceLocatorException e) {
			assertTrue(e.getMessage().contains("java:comp/env/outro"));
		}
	}

	/** Situação de teste. */
	public enum Situacao {
		ATIVO, INATIVO
	}

	/** Origem das cópias e dos comparadores. */
	public static class Origem {
		private Integer codigo;
		private String data;
		private String situacao;
		private Origem parceiro;
		private List<Origem> itens;
		private List<Origem> vizinhos;
		private Double valor;
		private Boolean ativo;

		public Origem() {
		}

		public Double getValor() {
			return valor;
		}

		public void setValor(Double pValor) {
			this.valor = pValor;
		}

		public Boolean getAtivo() {
			return ativo;
		}

		public void setAtivo(Boolean pAtivo) {
			this.ativo = pAtivo;
		}

		/**
		 * Constructor for the comparator cases, which set only codigo and data.
		 */
		Origem(Integer pCodigo, String pData) {
			this.codigo = pCodigo;
			this.data = pData;
		}

		public Integer getCodigo() {
			return codigo;
		}

		public void setCodigo(Integer pCodigo) {
			this.codigo = pCodigo;
		}

		public String getData() {
			return data;
		}

		public void setData(String pData) {
			this.data = pData;
		}

		public String getSituacao() {
			return situacao;
		}

		public void setSituacao(String pSituacao) {
			this.situacao = pSituacao;
		}

		public Origem getParceiro() {
			return parceiro;
		}

		public void setParceiro(Origem pParceiro) {
			this.parceiro = pParceiro;
		}

		public List<Origem> getItens() {
			return itens;
		}

		public void setItens(List<Origem> pItens) {
			this.itens = pItens;
		}

		public List<Origem> getVizinhos() {
			return vizinhos;
		}

		public void setVizinhos(List<Origem> pVizinhos) {
			this.vizinhos = pVizinhos;
		}
	}

	/** Destino das cópias: os mesmos nomes com outros tipos. */
	public static class Destino {
		private String codigo;
		private Date data;
		private Situacao situacao;
		/**
		 * Typed Destino, so the copy converts the partner recursively and reuses the copy already
		 * made for a cycle.
		 */
		private Destino parceiro;
		private List<Destino> itens;
		private Set<Destino> vizinhos;
		private String valor;
		private Boolean ativo;

		public String getValor() {
			return valor;
		}

		public void setValor(String pValor) {
			this.valor = pValor;
		}

		public Boolean getAtivo() {
			return ativo;
		}

		public void setAtivo(Boolean pAtivo) {
			this.ativo = pAtivo;
		}

		public String getCodigo() {
			return codigo;
		}

		public void setCodigo(String pCodigo) {
			this.codigo = pCodigo;
		}

		public Date getData() {
			return data;
		}

		public void setData(Date pData) {
			this.data = pData;
		}

		public Situacao getSituacao() {
			return situacao;
		}

		public void setSituacao(Situacao pSituacao) {
			this.situacao = pSituacao;
		}

		public Destino getParceiro() {
			return parceiro;
		}

		public void setParceiro(Destino pParceiro) {
			this.parceiro = pParceiro;
		}

		public List<Destino> getItens() {
			return itens;
		}

		public void setItens(List<Destino> pItens) {
			this.itens = pItens;
		}

		public Set<Destino> getVizinhos() {
			return vizinhos;
		}

		public void setVizinhos(Set<Destino> pVizinhos) {
			this.vizinhos = pVizinhos;
		}
	}
}
