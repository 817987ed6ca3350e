/*
 * Wraps a CCI Connection to a CICS server. The constructor builds an ECI managed connection
 * factory from the given settings and opens the connection, and each interface method forwards to
 * that connection.
 */
package br.com.zenlenor.framework.persistence.dao.test;

import com.ibm.connector2.cics.ECIManagedConnectionFactory;

import javax.resource.ResourceException;
import javax.resource.cci.Connection;
import javax.resource.cci.ConnectionFactory;
import javax.resource.cci.ConnectionMetaData;
import javax.resource.cci.Interaction;
import javax.resource.cci.LocalTransaction;
import javax.resource.cci.ResultSetInfo;

public class MockCICSConnection implements Connection {

	/**
	 * Opened once in the constructor and never reassigned; every method below delegates to it.
	 */
	private Connection connection;

	/**
	 * The five strings go unchanged to the factory setters: ip as the connection URL, then port,
	 * user, password and server name. Any failure while creating the factory or the connection
	 * propagates, so no instance exists without an opened connection.
	 */
	public MockCICSConnection(String ip, String port, String serverName, String user, String password) throws Exception {
		ECIManagedConnectionFactory managedConnectionFactory = new ECIManagedConnectionFactory();
		managedConnectionFactory.setConnectionURL(ip);
		managedConnectionFactory.setPortNumber(port);
		managedConnectionFactory.setUserName(user);
		managedConnectionFactory.setPassword(password);
		managedConnectionFactory.setServerName(serverName);

		// Obtem a ConnectionFactory do Servidor
		ConnectionFactory cf = (ConnectionFactory) managedConnectionFactory.createConnectionFactory();
		// The cast assumes createConnectionFactory returns a CCI ConnectionFactory; otherwise a
		// ClassCastException leaves the constructor.
		connection = cf.getConnection();
	}

	@Override
	public void close() throws ResourceException {
		connection.close();

	}

	@Override
	public Interaction createInteraction() throws ResourceException {
		return connection.createInteraction();
	}

	@Override
	public LocalTransaction getLocalTransaction() throws ResourceException {
		return connection.getLocalTransaction();
	}

	@Override
	public ConnectionMetaData getMetaData() throws ResourceException {
		return connection.getMetaData();
	}

	@Override
	public ResultSetInfo getResultSetInfo() throws ResourceException {
		return connection.getResultSetInfo();
	}

}
