/*
 * Singleton enum that returns a new EcmDAO on every call, with no caching between calls. Each
 * overload picks the implementation class and how it gets its connection. For
 * ContentManagerDAOImpl the choices are the default JNDI name, a given JNDI name, an open
 * connection or a connection factory. For FilenetIsraDAOImpl they are the default, a JNDI name, or
 * a factory with credentials. The arguments are passed straight to the matching constructor.
 */
package br.com.zenlenor.framework.ecm.dao;

import br.com.zenlenor.framework.ecm.dao.impl.ContentManagerDAOImpl;
import br.com.zenlenor.framework.ecm.dao.impl.FilenetIsraDAOImpl;

import javax.resource.cci.Connection;
import javax.resource.cci.ConnectionFactory;

public enum EcmDAOFactory {

		INSTANCE;

		public EcmDAO getContentManager() {
			return new ContentManagerDAOImpl();
		}
		
		public EcmDAO getContentManager(String pUrlJNDI) {
			return new ContentManagerDAOImpl(pUrlJNDI);
		}

		public EcmDAO getContentManager(Connection connection) {
			return new ContentManagerDAOImpl(connection);
		}


		public EcmDAO getContentManager(ConnectionFactory connectionFactory) {
			return new ContentManagerDAOImpl(connectionFactory);
		}

		public EcmDAO getFilenet() {
			return new FilenetIsraDAOImpl();
		}

		public EcmDAO getFilenet(String pUrlJNDI) {
			return new FilenetIsraDAOImpl(pUrlJNDI);
		}
		public EcmDAO getFilenet(ConnectionFactory connectionFactory, String username, String password) {
			return new FilenetIsraDAOImpl(connectionFactory, username, password);
		}
}
