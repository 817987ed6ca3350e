/*
 * STAND-IN do FileNet Image Services: fábrica de conexões JCA CCI em memória, no lugar da que o servidor de
 * aplicação fornece. A única função atendida é "AddDoc": o documento (classe, registros de índice e bytes
 * das páginas) fica guardado na fábrica com o número devolvido em "doc_id" (1, 2, ...).
 */
package com.filenet.is.ra.cci;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.naming.Reference;
import javax.resource.NotSupportedException;
import javax.resource.ResourceException;
import javax.resource.cci.Connection;
import javax.resource.cci.ConnectionFactory;
import javax.resource.cci.ConnectionMetaData;
import javax.resource.cci.ConnectionSpec;
import javax.resource.cci.IndexedRecord;
import javax.resource.cci.Interaction;
import javax.resource.cci.InteractionSpec;
import javax.resource.cci.LocalTransaction;
import javax.resource.cci.MappedRecord;
import javax.resource.cci.Record;
import javax.resource.cci.RecordFactory;
import javax.resource.cci.ResourceAdapterMetaData;
import javax.resource.cci.ResourceWarning;
import javax.resource.cci.ResultSetInfo;

/**
 * Serves as both connection and record factory, and each connection is also its own interaction.
 * AddDoc reads every page stream to its end into memory and appends the document to a list that
 * all connections of this factory share. Ids therefore count up from 1 for each factory instance,
 * and getDocumento reads documents back by that id.
 */
public class InMemoryConnectionFactory implements ConnectionFactory, RecordFactory {

	private static final long serialVersionUID = 1L;

	private final List<MappedRecord> documentos = new ArrayList<MappedRecord>();
	private Reference reference;

	/**
	 * @param pDocId o número devolvido por AddDoc.
	 * @return o documento guardado: doc_class_name, index_records e doc_pages (List de byte[]).
	 */
	public synchronized MappedRecord getDocumento(long pDocId) {
		return documentos.get((int) pDocId - 1);
	}

	public Connection getConnection() {
		return new InMemoryConnection();
	}

	/**
	 * Only a missing user name is rejected here; the password and login type are never checked,
	 * whereas Image Services logs the user on with them.
	 */
	public Connection getConnection(ConnectionSpec pSpec) throws ResourceException {
		if (((FN_IS_CciConnectionSpec) pSpec).getUserName() == null) {
			throw new ResourceException("Usuário não informado");
		}
		return new InMemoryConnection();
	}

	public RecordFactory getRecordFactory() {
		return this;
	}

	@SuppressWarnings("unchecked")
	public MappedRecord createMappedRecord(String pNome) {
		MappedRecordImpl record = new MappedRecordImpl();
		record.setRecordName(pNome);
		return record;
	}

	@SuppressWarnings("unchecked")
	public IndexedRecord createIndexedRecord(String pNome) {
		IndexedRecordImpl record = new IndexedRecordImpl();
		record.setRecordName(pNome);
		return record;
	}

	public ResourceAdapterMetaData getMetaData() throws ResourceException {
		throw new NotSupportedException("Metadados não disponíveis no stand-in do FileNet");
	}

	public void setReference(Reference pReference) {
		this.reference = pReference;
	}

	public Reference getReference() {
		return reference;
	}

	@SuppressWarnings("unchecked")
	private synchronized long addDoc(MappedRecord pEntrada) throws ResourceException {
		MappedRecord documento = createMappedRecord("Document");
		documento.put("doc_class_name", pEntrada.get("doc_class_name"));
		documento.put("index_records", new ArrayList<Object>((List<Object>) pEntrada.get("index_records")));
		List<byte[]> paginas = new ArrayList<byte[]>();
		try {
			for (InputStream pagina : (InputStream[]) pEntrada.get("doc_page_streams")) {
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				for (int lidos = pagina.read(buffer); lidos >= 0; lidos = pagina.read(buffer)) {
					bytes.write(buffer, 0, lidos);
				}
				paginas.add(bytes.toByteArray());
			}
		} catch (IOException e) {
			throw new ResourceException(e.getMessage(), e);
		}
		documento.put("doc_pages", paginas);
		documentos.add(documento);
		return documentos.size();
	}

	private class InMemoryConnection implements Connection, Interaction {

		private boolean closed;

		private void checkOpen() throws ResourceException {
			if (closed) {
				throw new ResourceException("Conexão fechada");
			}
		}

		public Interaction createInteraction() throws ResourceException {
			checkOpen();
			return this;
		}

		@SuppressWarnings("unchecked")
		public Record execute(InteractionSpec pSpec, Record pEntrada) throws ResourceException {
			checkOpen();
			String funcao = ((FN_IS_CciInteractionSpec) pSpec).getFunctionName();
			if (!"AddDoc".equals(funcao)) {
				throw new NotSupportedException("Função não suportada: " + funcao);
			}
			MappedRecord saida = createMappedRecord("AddDocResponse");
			saida.put("doc_id", addDoc((MappedRecord) pEntrada));
			return saida;
		}

		public boolean execute(InteractionSpec pSpec, Record pEntrada, Record pSaida) throws ResourceException {
			throw new NotSupportedException("Use execute(spec, entrada)");
		}

		public Connection getConnection() {
			return this;
		}

		public LocalTransaction getLocalTransaction() throws ResourceException {
			throw new NotSupportedException("Transação local não disponível no stand-in do FileNet");
		}

		public ConnectionMetaData getMetaData() throws ResourceException {
			throw new NotSupportedException("Metadados não disponíveis no stand-in do FileNet");
		}

		public ResultSetInfo getResultSetInfo() throws ResourceException {
			throw new NotSupportedException("ResultSet não disponível no stand-in do FileNet");
		}

		public ResourceWarning getWarnings() {
			return null;
		}

		public void clearWarnings() {
		}

		public void close() {
			closed = true;
		}
	}

	@SuppressWarnings("rawtypes")
	private static class MappedRecordImpl extends HashMap implements MappedRecord {

		private static final long serialVersionUID = 1L;

		private String recordName;
		private String shortDescription;

		public String getRecordName() {
			return recordName;
		}

		public void setRecordName(String pNome) {
			this.recordName = pNome;
		}

		public String getRecordShortDescription() {
			return shortDescription;
		}

		public void setRecordShortDescription(String pDescricao) {
			this.shortDescription = pDescricao;
		}
	}

	@SuppressWarnings("rawtypes")
	private static class IndexedRecordImpl extends ArrayList implements IndexedRecord {

		private static final long serialVersionUID = 1L;

		private String recordName;
		private String shortDescription;

		public String getRecordName() {
			return recordName;
		}

		public void setRecordName(String pNome) {
			this.recordName = pNome;
		}

		public String getRecordShortDescription() {
			return shortDescription;
		}

		public void setRecordShortDescription(String pDescricao) {
			this.shortDescription = pDescricao;
		}
	}
}
