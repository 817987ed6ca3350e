/*
 * STAND-IN do CICS: fábrica de conexões (JCA CCI) em que todo programa devolve a commarea recebida,
 * completada com espaços EBCDIC (0x40) até o tamanho da commarea. Não existe no cliente IBM.
 */
package com.ibm.connector2.cics;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;

import javax.naming.Reference;
import javax.resource.NotSupportedException;
import javax.resource.ResourceException;
import javax.resource.cci.Connection;
import javax.resource.cci.ConnectionFactory;
import javax.resource.cci.ConnectionMetaData;
import javax.resource.cci.ConnectionSpec;
import javax.resource.cci.Interaction;
import javax.resource.cci.InteractionSpec;
import javax.resource.cci.LocalTransaction;
import javax.resource.cci.Record;
import javax.resource.cci.RecordFactory;
import javax.resource.cci.ResourceAdapterMetaData;
import javax.resource.cci.ResourceWarning;
import javax.resource.cci.ResultSetInfo;
import javax.resource.cci.Streamable;

/**
 * Hands out connections whose interactions write the input record's bytes back into the output
 * record, padded with EBCDIC spaces up to the spec's commarea length. A commarea longer than that
 * length is passed back whole, not cut. Each connection also acts as its own local transaction.
 */
class EchoConnectionFactory implements ConnectionFactory {

	private static final long serialVersionUID = 1L;

	private static final byte EBCDIC_SPACE = 0x40;

	private final String address;
	private Reference reference;

	EchoConnectionFactory(String pAddress) {
		this.address = pAddress;
	}

	public Connection getConnection() {
		return new EchoConnection();
	}

	public Connection getConnection(ConnectionSpec pSpec) {
		return new EchoConnection();
	}

	public RecordFactory getRecordFactory() throws ResourceException {
		throw new NotSupportedException("RecordFactory não disponível no stand-in do CICS");
	}

	public ResourceAdapterMetaData getMetaData() throws ResourceException {
		throw new NotSupportedException("Metadados não disponíveis no stand-in do CICS");
	}

	public void setReference(Reference pReference) {
		this.reference = pReference;
	}

	public Reference getReference() {
		return reference;
	}

	private class EchoConnection implements Connection, LocalTransaction {

		private boolean closed;

		private void checkOpen() throws ResourceException {
			if (closed) {
				throw new ResourceException("Conexão com " + address + " fechada");
			}
		}

		public Interaction createInteraction() throws ResourceException {
			checkOpen();
			return new EchoInteraction(this);
		}

		public LocalTransaction getLocalTransaction() throws ResourceException {
			checkOpen();
			return this;
		}

		public ConnectionMetaData getMetaData() throws ResourceException {
			throw new NotSupportedException("Metadados não disponíveis no stand-in do CICS");
		}

		public ResultSetInfo getResultSetInfo() throws ResourceException {
			throw new NotSupportedException("ResultSet não disponível no stand-in do CICS");
		}

		public void close() {
			closed = true;
		}

		/**
		 * Begin, commit and rollback only check that the connection is still open; no unit of work
		 * is committed or backed out, unlike on CICS.
		 */
		public void begin() throws ResourceException {
			checkOpen();
		}

		public void commit() throws ResourceException {
			checkOpen();
		}

		public void rollback() throws ResourceException {
			checkOpen();
		}
	}

	private static class EchoInteraction implements Interaction {

		private final EchoConnection connection;

		EchoInteraction(EchoConnection pConnection) {
			this.connection = pConnection;
		}

		public boolean execute(InteractionSpec pSpec, Record pInput, Record pOutput) throws ResourceException {
			connection.checkOpen();
			ECIInteractionSpec spec = (ECIInteractionSpec) pSpec;
			try {
				ByteArrayOutputStream entrada = new ByteArrayOutputStream();
				((Streamable) pInput).write(entrada);
				byte[] commarea = entrada.toByteArray();
				if (commarea.length < spec.getCommareaLength()) {
					int tamanho = commarea.length;
					commarea = Arrays.copyOf(commarea, spec.getCommareaLength());
					Arrays.fill(commarea, tamanho, commarea.length, EBCDIC_SPACE);
				}
				((Streamable) pOutput).read(new ByteArrayInputStream(commarea));
			} catch (IOException e) {
				throw new ResourceException(e.getMessage(), e);
			}
			return true;
		}

		public Record execute(InteractionSpec pSpec, Record pInput) throws ResourceException {
			throw new NotSupportedException("Use execute(spec, entrada, saida)");
		}

		public Connection getConnection() {
			return connection;
		}

		public void close() {
		}

		public ResourceWarning getWarnings() {
			return null;
		}

		public void clearWarnings() {
		}
	}
}
