/*
 * Drives EcmDAO implementations from EcmDAOFactory.INSTANCE over in-memory connection factories.
 * It covers insert, key and example lookup, partial and full update, delete, stream content, date
 * properties, JNDI lookup and the document record the FileNet DAO sends. The nested Base,
 * Contrato, ContratoStream and ContratoDatado classes map fields to ECM metadata through
 * annotations, and SemTabela shows the failure when @EcmTable is absent. The
 * ContentManagerConnectionFactory field is shared within one test instance, so documents written
 * through one DAO can be read through another built on it.
 */
package br.com.zenlenor.framework.ecm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import br.com.zenlenor.framework.ecm.annotation.EcmDocument;
import br.com.zenlenor.framework.ecm.annotation.EcmDocumentName;
import br.com.zenlenor.framework.ecm.annotation.EcmId;
import br.com.zenlenor.framework.ecm.annotation.EcmMimeType;
import br.com.zenlenor.framework.ecm.annotation.EcmProperty;
import br.com.zenlenor.framework.ecm.annotation.EcmTable;
import br.com.zenlenor.framework.ecm.dao.EcmDAO;
import br.com.zenlenor.framework.ecm.dao.EcmDAOFactory;
import br.com.zenlenor.framework.ecm.exception.EcmException;
import br.com.zenlenor.framework.util.ServiceLocatorUtil;

import com.filenet.is.ra.cci.InMemoryConnectionFactory;
import com.ibm.mm.beans.cci.ContentManagerConnectionFactory;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.naming.Context;
import javax.naming.NameNotFoundException;
import javax.resource.cci.MappedRecord;

import org.junit.Test;

/**
 * DAOs de ECM obtidos de EcmDAOFactory, sobre os stand-ins em memória do Content Manager e do FileNet.
 */
public class EcmDAOTest {

	/**
	 * Every DAO a test builds on this factory sees the same documents; daosPeloJndi uses that to
	 * read back through a direct DAO what it wrote through the JNDI one.
	 */
	private final ContentManagerConnectionFactory contentManager = new ContentManagerConnectionFactory();

	/**
	 * Builds a complete contract: three pages, the bytes of pConteudo, a PDF mime type and a file
	 * name from the number, so C1 gives C1.pdf.
	 */
	static Contrato contrato(String pNumero, String pCliente, String pConteudo) {
		Contrato c = new Contrato();
		c.numero = pNumero;
		c.cliente = pCliente;
		c.paginas = 3;
		c.conteudo = pConteudo.getBytes();
		c.mimeType = "application/pdf";
		c.nomeArquivo = pNumero + ".pdf";
		return c;
	}

	@Test
	public void contentManagerInsereRecuperaAtualizaEExclui() {
		// The spy keeps the real factory's behaviour while counting getConnection calls.
		ContentManagerConnectionFactory fabrica = spy(contentManager);
		EcmDAO dao = EcmDAOFactory.INSTANCE.getContentManager(fabrica);
		dao.inserir(contrato("C1", "Ana", "um"));
		dao.inserir(contrato("C2", "Ana", "dois"));
		dao.inserir(contrato("C3", "Bia", "tres"));

		Contrato lido = dao.recuperarPorChave(Contrato.class, "C1");
		assertEquals("Ana", lido.cliente);
		assertEquals(Integer.valueOf(3), lido.paginas);
		assertArrayEquals("um".getBytes(), lido.conteudo);
		assertEquals("application/pdf", lido.mimeType);
		assertEquals("C1.pdf", lido.nomeArquivo);

		// Query by example ignores null fields: cliente Ana matches C1 and C2, and adding paginas
		// 4 matches none since all three have 3.
		Contrato exemplo = new Contrato();
		exemplo.cliente = "Ana";
		assertEquals(2, dao.recuperarPorExemplo(Contrato.class, exemplo).size());
		exemplo.paginas = 4;
		assertTrue(dao.recuperarPorExemplo(Contrato.class, exemplo).isEmpty());

		// atualizarSomenteDados changes the properties but keeps the stored content, so C1 still
		// holds "um".
		dao.atualizarSomenteDados(contrato("C1", "Carla", "novo"));
		lido = dao.recuperarPorChave(Contrato.class, "C1");
		assertEquals("Carla", lido.cliente);
		assertArrayEquals("um".getBytes(), lido.conteudo);

		// atualizarTudo replaces both properties and content.
		dao.atualizarTudo(contrato("C1", "Duda", "novo"));
		lido = dao.recuperarPorChave(Contrato.class, "C1");
		assertEquals("Duda", lido.cliente);
		assertArrayEquals("novo".getBytes(), lido.conteudo);

		dao.excluir(lido);
		try {
			dao.recuperarPorChave(Contrato.class, "C1");
			fail();
		} catch (EcmException e) {
			// A key lookup after deletion throws EcmException with the key in brackets.
			assertTrue(e.getMessage().contains("[C1]"));
		}
		// An empty example matches every remaining contract; counting this query the DAO made 13
		// calls: three inserts, four key lookups including the failed one, three example queries,
		// two updates and one delete.
		assertEquals(2, dao.recuperarPorExemplo(Contrato.class, new Contrato()).size());
		// Cada uma das 13 operações abriu a sua conexão, em vez de usar a fechada pela anterior.
		verify(fabrica, times(13)).getConnection();
	}

	@Test
	public void documentoComoStreamEDataNoPadraoDoContentManager() throws Exception {
		EcmDAO dao = EcmDAOFactory.INSTANCE.getContentManager(contentManager);
		ContratoStream stream = new ContratoStream();
		stream.numero = "S1";
		stream.paginas = 1;
		// Um fluxo cujo available() não diz o tamanho todo.
		stream.conteudo = new SequenceInputStream(new ByteArrayInputStream("flu".getBytes()),
				new ByteArrayInputStream("xo".getBytes()));
		// The content is read to the end even though the first part reports less than the whole;
		// it can come back as byte[] through Contrato or as a stream through ContratoStream, since
		// both map CONTRATO.
		dao.inserir(stream);
		assertArrayEquals("fluxo".getBytes(), dao.recuperarPorChave(Contrato.class, "S1").conteudo);
		assertArrayEquals("fluxo".getBytes(), dao.recuperarPorChave(ContratoStream.class, "S1").conteudo.readAllBytes());

		ContratoDatado datado = new ContratoDatado();
		datado.numero = "D1";
		datado.paginas = 2;
		datado.conteudo = "assinado".getBytes();
		// Milliseconds are part of the value, so the equalities below show the date keeps full
		// precision through storage and query.
		datado.assinatura = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss.SSS").parse("15/03/2024 14:20:30.123");
		dao.inserir(datado);
		assertEquals(datado.assinatura, dao.recuperarPorChave(ContratoDatado.class, "D1").assinatura);
		ContratoDatado exemplo = new ContratoDatado();
		exemplo.assinatura = datado.assinatura;
		// Finding D1 by the date alone shows the date is converted the same way when stored and
		// when queried.
		assertEquals("D1", dao.recuperarPorExemplo(ContratoDatado.class, exemplo).get(0).numero);
	}

	@Test
	public void daosPeloJndi() {
		InMemoryConnectionFactory filenet = new InMemoryConnectionFactory();
		Context contexto = mock(Context.class);
		try {
			// Only these two eis names resolve; outro throws NameNotFoundException, which the DAO
			// must report as EcmException carrying the name.
			when(contexto.lookup("java:comp/env/eis/CMConnectionFactoryRef")).thenReturn(contentManager);
			when(contexto.lookup("java:comp/env/eis/FNRef")).thenReturn(filenet);
			when(contexto.lookup("java:comp/env/eis/outro")).thenThrow(new NameNotFoundException("outro"));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		ServiceLocatorUtil.setInitialContext(contexto);

		// The no-argument getContentManager looks up CMConnectionFactoryRef, which returns the
		// shared factory, so the direct DAO sees J1.
		EcmDAOFactory.INSTANCE.getContentManager().inserir(contrato("J1", "Ana", "jndi"));
		assertEquals("Ana", EcmDAOFactory.INSTANCE.getContentManager(contentManager)
				.recuperarPorChave(Contrato.class, "J1").cliente);
		// The FileNet DAO returns the new document's numeric id, 1 for a fresh factory.
		assertEquals(Long.valueOf(1), EcmDAOFactory.INSTANCE.getFilenet("java:comp/env/eis/FNRef")
				.inserir(contrato("J1", "Ana", "jndi")));
		try {
			EcmDAOFactory.INSTANCE.getContentManager("java:comp/env/eis/outro").inserir(contrato("J2", "Bia", "x"));
			fail();
		} catch (EcmException e) {
			assertTrue(e.getMessage().contains("java:comp/env/eis/outro"));
		}
	}

	@Test
	@SuppressWarnings("unchecked")
	public void filenetEnviaAddDocComIndicesEPaginas() {
		InMemoryConnectionFactory filenet = new InMemoryConnectionFactory();
		// Ids count up per factory: the first insert gets 1, the second 2.
		EcmDAO dao = EcmDAOFactory.INSTANCE.getFilenet(filenet, "usuario", "senha");
		assertEquals(Long.valueOf(1), dao.inserir(contrato("F1", "Ana", "pagina")));
		assertEquals(Long.valueOf(2), dao.inserir(contrato("F2", "Bia", "outra")));

		MappedRecord doc = filenet.getDocumento(1);
		assertEquals("CONTRATO", doc.get("doc_class_name"));
		List<String> indices = new ArrayList<String>();
		for (Map<String, Object> indice : (List<Map<String, Object>>) doc.get("index_records")) {
			// Each index record becomes name=value:type so one list comparison covers all three
			// parts.
			indices.add(indice.get("index_name") + "=" + indice.get("index_value") + ":" + indice.get("index_type"));
		}
		assertTrue(indices.contains("NUMERO=F1:50"));
		assertTrue(indices.contains("PAGINAS=3:69"));
		// Mime type and file name travel together in a single F_DOCFORMAT index; four index
		// records are expected in total.
		assertTrue(indices.contains("F_DOCFORMAT=application/pdf;name=\"F1.pdf\":50"));
		assertEquals(4, indices.size());
		// The content bytes go as the first entry of doc_pages.
		assertArrayEquals("pagina".getBytes(), ((List<byte[]>) doc.get("doc_pages")).get(0));
	}

	@Test
	public void classeSemEcmTable() {
		try {
			// SemTabela extends Contrato, yet the parent's @EcmTable does not count for it, and
			// the insert fails with a message naming the annotation.
			EcmDAOFactory.INSTANCE.getContentManager(contentManager).inserir(new SemTabela());
			fail();
		} catch (EcmException e) {
			assertTrue(e.getMessage().contains("EcmTable"));
		}
	}

	/** Campos comuns aos contratos de teste. */
	public static class Base implements Serializable {
		@EcmId
		@EcmProperty(name = "NUMERO")
		String numero;
		@EcmProperty(name = "CLIENTE")
		String cliente;
		@EcmProperty(name = "PAGINAS")
		Integer paginas;
		/**
		 * Mime type and file name are annotated apart from EcmProperty; the FileNet DAO folds them
		 * into F_DOCFORMAT.
		 */
		@EcmMimeType
		String mimeType;
		@EcmDocumentName
		String nomeArquivo;

		public String getNumero() {
			return numero;
		}

		public void setNumero(String pNumero) {
			this.numero = pNumero;
		}

		public String getCliente() {
			return cliente;
		}

		public void setCliente(String pCliente) {
			this.cliente = pCliente;
		}

		public Integer getPaginas() {
			return paginas;
		}

		public void setPaginas(Integer pPaginas) {
			this.paginas = pPaginas;
		}

		public String getMimeType() {
			return mimeType;
		}

		public void setMimeType(String pMimeType) {
			this.mimeType = pMimeType;
		}

		public String getNomeArquivo() {
			return nomeArquivo;
		}

		public void setNomeArquivo(String pNomeArquivo) {
			this.nomeArquivo = pNomeArquivo;
		}
	}

	/**
	 * Contrato, ContratoStream and ContratoDatado share table CONTRATO, which lets a document be
	 * read through a class other than the one that wrote it.
	 */
	@EcmTable(name = "CONTRATO")
	public static class Contrato extends Base {
		/**
		 * Marks the content field; it may be byte[] or, as in ContratoStream, an InputStream.
		 */
		@EcmDocument
		byte[] conteudo;

		public byte[] getConteudo() {
			return conteudo;
		}

		public void setConteudo(byte[] pConteudo) {
			this.conteudo = pConteudo;
		}
	}

	@EcmTable(name = "CONTRATO")
	public static class ContratoStream extends Base {
		@EcmDocument
		InputStream conteudo;

		public InputStream getConteudo() {
			return conteudo;
		}

		public void setConteudo(InputStream pConteudo) {
			this.conteudo = pConteudo;
		}
	}

	@EcmTable(name = "CONTRATO")
	public static class ContratoDatado extends Contrato {
		@EcmProperty(name = "ASSINATURA")
		Date assinatura;

		public Date getAssinatura() {
			return assinatura;
		}

		public void setAssinatura(Date pAssinatura) {
			this.assinatura = pAssinatura;
		}
	}

	public static class SemTabela extends Contrato {
	}
}
