package br.com.zenlenor.framework.cicsannotations;

import br.com.zenlenor.framework.cicsannotations.communication.CicsConnection;
import br.com.zenlenor.framework.cicsannotations.communication.CicsConnectionImpl;
import br.com.zenlenor.framework.cicsannotations.exception.CicsException;
import br.com.zenlenor.framework.cicsannotations.metadata.CicsAnnotationMetadataUtil;
import br.com.zenlenor.framework.cicsannotations.metadata.TransactionMetadata;
import br.com.zenlenor.framework.cicsannotations.parser.CicsStringParser;
import br.com.zenlenor.framework.cicsannotations.type.Continuable;
import br.com.zenlenor.framework.util.StringUtil;

import java.text.MessageFormat;

import javax.resource.cci.Connection;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Static-only helper; the private constructor keeps it from being instantiated.
 */
public final class CicsAnnotationsUtil {

	private static final Log LOG = LogFactory.getLog(CicsAnnotationsUtil.class);

	private CicsAnnotationsUtil() {
	}

	/**
	 * Além de popular um Object Java com os dados retornados pelo CICS, esse método deve ser usado de acordo com a
	 * figura abaixo ( in = Entrada / out = Saída ).
	 * 
	 * <pre>
	 *                                           +--------------------+
	 *                                           |    INTERCEPTOR     |
	 *                                           +--------------------+
	 * +--------------+   in               in    | +----------------+ |   in to cics      +-----------+
	 * | BEAN         +--------------------------+>|  getTransaction|-+----------------->|           |
	 * |              |                    out   | +----------------+ |   out from cics   |   CICS    |
	 * |              |<--------------------------+ +----------------+ |<------------------+           |
	 * +--------------+                          | |  setTransaction| |                   +-----------+
	 *                                           | +----------------+ |
	 *                                           +--------------------+
	 * </pre>
	 * 
	 * @param object
	 *            O Objeto que contém as anotações do BeanCics.
	 * @see br.com.zenlenor.framework.cicsannotations.communication.CicsConnectionImpl#CicsConnectionImpl()
	 * @throws CicsException
	 */
	public static void beanToCics(Object object) throws CicsException {
		// The default connection resolves its factory through JNDI on first use.
		CicsConnection conn = new CicsConnectionImpl();
		beanToCics(object, conn);
	}

	/**
	 * O objeto retornado pelo CICS deve ser moldado no BeanCics ou outro que possua as anotações do BeanCics.
	 * 
	 * @param object
	 *            O Objeto que contém as anotações do BeanCics.
	 * @param connection
	 *            A conexão com o CICS.
	 * @see br.com.zenlenor.framework.cicsannotations.communication.CicsConnectionImpl#CicsConnectionImpl()
	 * @see br.com.zenlenor.framework.cicsannotations.communication.CicsConnectionImpl#CicsConnectionImpl(Connection)
	 * @throws CicsException
	 */
	public static void beanToCics(Object object, Connection connection) throws CicsException {
		// Wrapping the given Connection also binds it to the current thread, so later default
		// connections on this thread use it as well.
		CicsConnection conn = new CicsConnectionImpl(connection);
		beanToCics(object, conn);
	}

	/**
	 * Nesse caso o retorno do CICS será colocado no "destino".
	 * 
	 * <pre>
	 *
	 *                                               in                +-----------+
	 *        +------------+       +---------------------------------->+           |<-------------+
	 *        |            |       |               out                 |   Cics    |              |
	 * in  -->|  in-java   +------->                                   |           |              | in
	 *        |            |       |                               in  +-----------+         +----+-----+
	 *        +------------+       |                            +--------------------------->+          |--->
	 *                             |                            |                            | out-java |  out
	 *                             |                            |                            +----------+
	 *                            ++----------+                 |
	 *                            |+----------+                 |
	 *                            |+----------------------------+
	 *                             |  Cics api  |
	 *                             +------------+
	 * </pre>
	 * 
	 * @param origem
	 *            O Objeto que contém os dados informados pelo usuário.
	 * @param destino
	 *            O Objeto que representa os dados de saída do CICS.
	 * @see br.com.zenlenor.framework.cicsannotations.communication.CicsConnectionImpl#CicsConnectionImpl()
	 * @throws CicsException
	 */
	public static void beanToCics(Object origem, Object destino) throws CicsException {
		CicsConnection conn = new CicsConnectionImpl();
		beanToCics(origem, destino, conn);
	}

	/**
	 * The same object is both marshalled and unmarshalled, so CICS output overwrites the bean's
	 * fields before any next pass.
	 */
	private static void beanToCics(Object object, CicsConnection conn) throws CicsException {

		CicsStringParser cicsStringParser = new CicsStringParser();
		String strEntrada;
		String strSaida;

		// Coleta as informações da transação (programa, transação e tamanho da commarea)
		TransactionMetadata metadata = CicsAnnotationMetadataUtil.extractTransactionMetadata(object.getClass());

		// The guard avoids building the separator and formatted message when debug logging is off.
		if (LOG.isDebugEnabled()) {
			LOG.debug(StringUtil.appendChars("", '-', 132));
			LOG.debug("*** Iniciando API CicsAnnotations ***");
			LOG.debug(MessageFormat.format("    Transaction: [{0}] Program: [{1}] CommareaSize: [{2}]", metadata
					.getTransaction(), metadata.getProgram(), metadata.getSize()));
			LOG.debug(StringUtil.appendChars("", '-', 132));
		}

		try {
			// Continuable beans get at least one call. Each reply is unmarshalled before
			// hasContinuation is checked, so the reply decides whether another round trip follows.
			if (object instanceof Continuable) {
				Continuable oContinuable = (Continuable) object;
				do {

					// Marshalling must stay inside the loop so each pass sends the state written
					// by the previous reply. If hasContinuation never becomes false, the loop
					// never ends.
					strEntrada = cicsStringParser.marshal(object);
					if (LOG.isDebugEnabled()) {
						LOG.debug("IN : String CICS [" + strEntrada + "]");
					}

					strSaida = conn.sendToCics(strEntrada, metadata.getProgram(), metadata.getTransaction(), metadata
							.getSize());
					if (LOG.isDebugEnabled()) {
						LOG.debug("OUT: String CICS [" + strSaida + "]");
					}

					cicsStringParser.unmarshal(object, strSaida);

				} while (oContinuable.hasContinuation());
			}
			else {

				strEntrada = cicsStringParser.marshal(object);
				if (LOG.isDebugEnabled()) {
					LOG.debug("IN : String CICS [" + strEntrada + "]");
				}

				strSaida = conn.sendToCics(strEntrada, metadata.getProgram(), metadata.getTransaction(), metadata
						.getSize());
				if (LOG.isDebugEnabled()) {
					LOG.debug("OUT: String CICS [" + strSaida + "]");
				}

				cicsStringParser.unmarshal(object, strSaida);

			}
		}
		finally {
			// The finally block only logs. Any exception from marshal, send or unmarshal still
			// reaches the caller.
			if (LOG.isDebugEnabled()) {
				LOG.debug(StringUtil.appendChars("", '-', 132));
				LOG.debug("*** Terminando API CicsAnnotations ***");
				LOG.debug(StringUtil.appendChars("", '-', 132));
			}
		}

	}

	/**
	 * Metadata is taken from origem, so only origem's class needs the transaction annotation.
	 * destino only receives the output.
	 */
	private static void beanToCics(Object origem, Object destino, CicsConnection conn) throws CicsException {
		CicsStringParser cicsStringParser = new CicsStringParser();
		String strEntrada;
		String strSaida;

		// Coleta as informações do cabeçalho da Origem
		TransactionMetadata metadata = CicsAnnotationMetadataUtil.extractTransactionMetadata(origem.getClass());

		if (LOG.isDebugEnabled()) {
			LOG.debug(StringUtil.appendChars("", '-', 132));
			LOG.debug("*** Iniciando API CicsAnnotations ***");
			LOG.debug(MessageFormat.format("    Transaction: [{0}] Program: [{1}] CommareaSize: [{2}]", metadata
					.getTransaction(), metadata.getProgram(), metadata.getSize()));
			LOG.debug(StringUtil.appendChars("", '-', 132));
		}

		try {
			// Here continuation is decided by destino, the object that receives each reply.
			if (destino instanceof Continuable) {
				Continuable oContinuable = (Continuable) destino;
				do {

					// This method never writes to origem, so every pass sends what marshal
					// produces from it. Only destino changes between passes.
					strEntrada = cicsStringParser.marshal(origem);
					if (LOG.isDebugEnabled()) {
						LOG.debug("IN : String CICS [" + strEntrada + "]");
					}

					strSaida = conn.sendToCics(strEntrada, metadata.getProgram(), metadata.getTransaction(), metadata
							.getSize());
					if (LOG.isDebugEnabled()) {
						LOG.debug("OUT: String CICS [" + strSaida + "]");
					}

					// Each reply is unmarshalled into destino; with continuation, later replies
					// write into the same destino.
					cicsStringParser.unmarshal(destino, strSaida);

				} while (oContinuable.hasContinuation());
			}
			else {

				strEntrada = cicsStringParser.marshal(origem);
				if (LOG.isDebugEnabled()) {
					LOG.debug("IN : String CICS [" + strEntrada + "]");
				}

				strSaida = conn.sendToCics(strEntrada, metadata.getProgram(), metadata.getTransaction(), metadata
						.getSize());
				if (LOG.isDebugEnabled()) {
					LOG.debug("OUT: String CICS [" + strSaida + "]");
				}

				cicsStringParser.unmarshal(destino, strSaida);

			}
		}
		finally {
			if (LOG.isDebugEnabled()) {
				LOG.debug(StringUtil.appendChars("", '-', 132));
				LOG.debug("*** Terminando API CicsAnnotations ***");
				LOG.debug(StringUtil.appendChars("", '-', 132));
			}
		}

	}
}
