/*
 * STAND-IN: fábrica de conexões JCA CCI para o Content Manager, no lugar da que o servidor de aplicação
 * fornece. Todas as conexões de uma fábrica compartilham um mesmo repositório em memória (um CMBConnection).
 */
package com.ibm.mm.beans.cci;

import com.ibm.mm.beans.CMBConnection;

import javax.naming.Reference;
import javax.resource.NotSupportedException;
import javax.resource.ResourceException;
import javax.resource.cci.Connection;
import javax.resource.cci.ConnectionFactory;
import javax.resource.cci.ConnectionSpec;
import javax.resource.cci.RecordFactory;
import javax.resource.cci.ResourceAdapterMetaData;

public class ContentManagerConnectionFactory implements ConnectionFactory {

	private static final long serialVersionUID = 1L;

	private final CMBConnection repositorio = new CMBConnection();
	private Reference reference;

	public Connection getConnection() {
		return new ContentManagerConnection(repositorio);
	}

	public Connection getConnection(ConnectionSpec pSpec) {
		return getConnection();
	}

	public RecordFactory getRecordFactory() throws ResourceException {
		throw new NotSupportedException("RecordFactory não disponível no stand-in do Content Manager");
	}

	public ResourceAdapterMetaData getMetaData() throws ResourceException {
		throw new NotSupportedException("Metadados não disponíveis no stand-in do Content Manager");
	}

	public void setReference(Reference pReference) {
		this.reference = pReference;
	}

	public Reference getReference() {
		return reference;
	}
}
