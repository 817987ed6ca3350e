/*
 * STAND-IN: conexão JCA CCI do Content Manager. Guarda a conexão nativa no campo "cmbConnection", que o
 * framework lê por reflexão. close() pode ser chamado mais de uma vez.
 */
package com.ibm.mm.beans.cci;

import com.ibm.mm.beans.CMBConnection;

import javax.resource.NotSupportedException;
import javax.resource.ResourceException;
import javax.resource.cci.Connection;
import javax.resource.cci.ConnectionMetaData;
import javax.resource.cci.Interaction;
import javax.resource.cci.LocalTransaction;
import javax.resource.cci.ResultSetInfo;

public class ContentManagerConnection implements Connection {

	private final CMBConnection cmbConnection;

	ContentManagerConnection(CMBConnection pCmbConnection) {
		this.cmbConnection = pCmbConnection;
	}

	public Interaction createInteraction() throws ResourceException {
		throw new NotSupportedException("Use a conexão nativa (" + cmbConnection.getServerName() + ")");
	}

	public LocalTransaction getLocalTransaction() throws ResourceException {
		throw new NotSupportedException("Transação local não disponível no stand-in do Content Manager");
	}

	public ConnectionMetaData getMetaData() throws ResourceException {
		throw new NotSupportedException("Metadados não disponíveis no stand-in do Content Manager");
	}

	public ResultSetInfo getResultSetInfo() throws ResourceException {
		throw new NotSupportedException("ResultSet não disponível no stand-in do Content Manager");
	}

	public void close() {
	}
}
