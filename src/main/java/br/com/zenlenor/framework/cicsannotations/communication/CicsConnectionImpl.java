package br.com.zenlenor.framework.cicsannotations.communication;

import br.com.zenlenor.framework.cicsannotations.communication.record.GenericRecord;
import br.com.zenlenor.framework.cicsannotations.exception.CicsConnectionException;
import br.com.zenlenor.framework.cicsannotations.exception.CicsException;

import com.ibm.connector2.cics.ECIInteractionSpec;

import java.io.UnsupportedEncodingException;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.resource.ResourceException;
import javax.resource.cci.Connection;
import javax.resource.cci.ConnectionFactory;
import javax.resource.cci.Interaction;
import javax.resource.cci.LocalTransaction;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <p>
 * Essa implementação se conexão com o CICS (<i>Transaction Server</i> executando em ambiente z/OS) é baseada em
 * chamadas via <i>pacote javax.resource</i>. A fábrica de conexões é localizada via JNDI.
 * </p>
 * 
 * @see br.com.zenlenor.framework.cicsannotations.communication.CicsConnection
 */
public final class CicsConnectionImpl implements CicsConnection {

	/**
	 * Connection state is per instance. The thread-bound connection is the one piece shared across
	 * instances.
	 */
	private static final Log LOG = LogFactory.getLog(CicsConnectionImpl.class);

	// Conexão MOCK associada à thread corrente
	private static ThreadLocal<Connection> tlConnection = new ThreadLocal<Connection>();

	// Usado para localiza a fábrica de conexões
	private String jndiPath = CicsConnection.JNDI_NAME_CICS;
	private ConnectionFactory connectionFactory = null;
	private Connection connection = null;
	private Interaction interaction = null;
	private boolean initialized = false;
	private boolean mockConnection = false;

	/**
	 * A conexão padrão busca no JNDI o valor definido para <code>java:comp/env/eis/CICSConnectionFactoryRef</code>
	 * 
	 * @see br.com.zenlenor.framework.cicsannotations.communication.CicsConnection#JNDI_NAME_CICS
	 */
	public CicsConnectionImpl() {
	}

	/**
	 * A conexão procura no JNDI o valor de "jndiPath" indicado no construtor.
	 * 
	 * @param jndiPath O caminho que aponta para o JNDI de conexão com o CICS.
	 * @see br.com.zenlenor.framework.cicsannotations.communication.CicsConnection#JNDI_NAME_CICS
	 */
	public CicsConnectionImpl(String jndiPath) {
		this.jndiPath = jndiPath;
		this.mockConnection = false;
	}

	/**
	 * Para usar as conexões <code>MOCK</code> em testes unitários.
	 * 
	 * @param conn A conexão <code>MOCK</code>.
	 */
	public CicsConnectionImpl(Connection conn) {
		// Stored both on the instance and in the thread-local. Nothing in this class removes the
		// thread-local entry.
		connection = conn;
		mockConnection = true;
		tlConnection.set(conn);
	}

	/**
	 * Abre a conexão se não houver um indicador.
	 */
	private void openConnection() throws CicsConnectionException {
		// Recupera o indicados da conexão se houver um
		Connection conn = tlConnection.get();
		// A thread-bound connection takes precedence even over an instance built with a JNDI path.
		if (conn != null) {
			// Usa a conexão MOCK definida com o indicador
			connection = conn;
			mockConnection = true;
		}
		// A non-null connection here is either thread-bound or left from a previous mock setup.
		// Only a null one triggers the JNDI lookup.
		if (connection == null) {
			initialize();
			try {
				connection = connectionFactory.getConnection();
				interaction = connection.createInteraction();
			}
			catch (ResourceException e) {
				LOG.error(e);
				throw new CicsConnectionException(e);
			}
		}
		// The interaction is closed and nulled after every send, so it must be recreated on each
		// call.
		if (interaction == null) {
			try {
				interaction = connection.createInteraction();
			}
			catch (ResourceException e) {
				LOG.error(e);
				throw new CicsConnectionException(e);
			}
		}
	}

	/**
	 * Fecha a conexão.
	 */
	private void closeConnection() throws CicsConnectionException {
		try {
			if (interaction != null) {
				try {
					interaction.close();
					interaction = null;
				}
				catch (ResourceException ex) {
					LOG.error(ex);
					throw new CicsConnectionException(ex);
				}
			}
		}
		finally {
			// A mock connection stays open so the caller can keep reusing it. Only factory
			// connections are closed and dropped, even when closing the interaction failed.
			if (!mockConnection) {
				if (connection != null) {
					try {
						connection.close();
						connection = null;
					}
					catch (ResourceException ex) {
						LOG.error(ex);
						throw new CicsConnectionException(ex);
					}
				}
			}
		}
	}

	/**
	 * Inicializa a conexão.
	 */
	private void initialize() throws CicsConnectionException {
		// The factory lookup happens once per instance. Later calls reuse the cached factory.
		if (!initialized) {
			try {
				Context ic = new InitialContext();
				connectionFactory = (ConnectionFactory) ic.lookup(jndiPath);
				initialized = true;
			}
			catch (NamingException e) {
				LOG.error(e);
				throw new CicsConnectionException(e);
			}
		}
	}

	/**
	 * O método que faz a interface entre a aplicação e o CICS.
	 * 
	 * @param strEntrada A String que será enviada ao CICS.
	 * @param program    O programa do CICS (código) que deverá receberas informações da commarea.
	 * @param transaction A transação CICS  que deverá receber as informações.
	 * @param size O tamanho
	 * 
	 * @see br.com.zenlenor.framework.cicsannotations.communication.CicsConnection#sendToCics(String, String, String,
	 *      int)
	 */
	public String sendToCics(String strEntrada, String program, String transaction, int size) throws CicsException {

		LocalTransaction localTransaction = null;

		try {
			// Inside the try, so a connection opened before a failure here is still closed by the
			// finally block.
			openConnection();
			
			ECIInteractionSpec interactionSpec = new ECIInteractionSpec();
			interactionSpec.setInteractionVerb(ECIInteractionSpec.SYNC_SEND_RECEIVE);

			// Obtém a transação local da conexão, usada para o rollback em caso de falha
			localTransaction = connection.getLocalTransaction();

			interactionSpec.setFunctionName(program);
			interactionSpec.setTPNName(transaction);
			// A size of 0 or less leaves the commarea length to the interaction spec's default.
			if (size > 0) {
				interactionSpec.setCommareaLength(size);
			}

			// Recupera o valor enviado pela transação no GenericRecord de saída, ou seja, a commarea útil da transação
			GenericRecord outRecord = new GenericRecord();
			String mensagemErroEncode = "Encoding [" + CicsConnection.IBM_ENCONDING_037 + "] não suportado.";

			GenericRecord inRecord;
			try {
				// Inicia um GenericRecord e com o in-Bound da String enviada ao CICS
				inRecord = new GenericRecord(strEntrada.getBytes(CicsConnection.IBM_ENCONDING_037));
			}
			catch (UnsupportedEncodingException ex) {
				// Esse erro dificilmente irá acontecer
				// E se acontecer será porque não tem o Charset.IBM037 na JVM
				throw new CicsException(mensagemErroEncode, ex);
			}

			// Envia as informações ao CICS
			boolean result = interaction.execute(interactionSpec, inRecord, outRecord);

			// A false result is reported as a connection error. The finally block still closes the
			// connection.
			if (!result) {
				LOG.error("Erro na comunicação com o CICS");
				throw new CicsConnectionException("Erro na comunicação com o CICS");
			}

			String strSaida;

			try {
				// Retorna a saída fazendo o Java interpretar o valor como IBM037 (ebcdic)
				strSaida = new String(outRecord.getCommArea(), CicsConnection.IBM_ENCONDING_037);
			}
			catch (UnsupportedEncodingException e) {
				// Esse erro dificilmente irá acontecer
				// E se acontecer será porque não tem o Charset.IBM037 na JVM
				LOG.error(e);
				// Both directions use IBM037, so marshalled strings and parsed replies are
				// EBCDIC-based on the wire.
				throw new CicsException(mensagemErroEncode, e);
			}

			// IMPORTANTE: a saída é sempre no padrão IBM_ENCONDING_037
			return strSaida;
		}
		catch (ResourceException e) {
			// Qualquer operação que falhar no CICS deve ser desfeita
			try {
				// Rollback runs only for ResourceException. The local transaction is never begun
				// or committed here.
				if (localTransaction != null) {
					localTransaction.rollback();
				}
			}
			catch (Exception ex) {
				// A rollback failure is logged and swallowed, so the original ResourceException is
				// the one rethrown.
				LOG.error("Não foi possível efetuar um Rollback na transação local");
			}
			LOG.error(e);
			throw new CicsConnectionException(e);
		}
		finally {
			// If closing throws, that exception replaces any exception or return value already in
			// flight.
			closeConnection();
		}
	}
}
