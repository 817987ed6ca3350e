/*
 * Stores a serializable object as a new document through a JCA CCI connection, using the resource
 * adapter classes in com.filenet.is.ra.cci. inserir reads the object's annotation-derived metadata
 * from EcmUtil and builds an AddDoc request holding index properties, a document-format property
 * and page streams. It then executes the request and returns the new document id. openConnection
 * and closeConnection bracket the call and share the connectionIsra field, and the connection
 * factory comes either from the constructor or from a JNDI lookup on first use.
 */
package br.com.zenlenor.framework.ecm.dao.impl;

import br.com.zenlenor.framework.ecm.dao.EcmDAO;
import br.com.zenlenor.framework.ecm.exception.EcmException;
import br.com.zenlenor.framework.ecm.metadata.EcmMetadata;
import br.com.zenlenor.framework.ecm.metadata.EcmMetadataItem;
import br.com.zenlenor.framework.ecm.metadata.EcmPropertyType;
import br.com.zenlenor.framework.ecm.metadata.EcmUtil;
import br.com.zenlenor.framework.exception.ReflectionException;
import br.com.zenlenor.framework.exception.ServiceLocatorException;
import br.com.zenlenor.framework.util.ReflectionUtil;
import br.com.zenlenor.framework.util.ServiceLocatorUtil;
import br.com.zenlenor.framework.util.StringUtil;

import com.filenet.is.ra.cci.FN_IS_CciConnectionSpec;
import com.filenet.is.ra.cci.FN_IS_CciInteractionSpec;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.resource.ResourceException;
import javax.resource.cci.Connection;
import javax.resource.cci.ConnectionFactory;
import javax.resource.cci.IndexedRecord;
import javax.resource.cci.Interaction;
import javax.resource.cci.MappedRecord;
import javax.resource.cci.RecordFactory;

public class FilenetIsraDAOImpl implements EcmDAO {

	/**
	 * Default JNDI name set by the no-argument constructor; openConnection looks it up only when
	 * no factory has been supplied.
	 */
	private static final String JNDI_CONNECTION_FACTORY = "java:comp/env/eis/FNConnectionFactoryRef";

	/**
	 * Maps a field's declared Java class to the short type code sent as index_type. Keys are
	 * wrapper classes, so a field declared as primitive long, or any unlisted type, finds no entry
	 * and sends null.
	 */
	private static final Map<Class, Short> TYPE_JAVA_2_IS = new HashMap<Class, Short>();
	static {
		TYPE_JAVA_2_IS.put(String.class, new Short("50"));
		TYPE_JAVA_2_IS.put(Boolean.class, new Short("65"));
		TYPE_JAVA_2_IS.put(Long.class, new Short("71"));
		TYPE_JAVA_2_IS.put(Integer.class, new Short("69"));
		TYPE_JAVA_2_IS.put(Date.class, new Short("56"));
		TYPE_JAVA_2_IS.put(BigDecimal.class, new Short("49"));
	}

	/**
	 * Either injected by the three-argument constructor or filled by the JNDI lookup in
	 * openConnection, then kept for later calls and used for the record factory in inserir.
	 */
	private ConnectionFactory connectionFactory;
	/**
	 * Connection for the current call only; openConnection sets it and closeConnection clears it.
	 */
	private Connection connectionIsra;
	private String urlJNDI;
	private String username;
	private String password;

	public FilenetIsraDAOImpl() {
		this.urlJNDI = JNDI_CONNECTION_FACTORY;
	}

	/**
	 * With a factory supplied, urlJNDI stays null and is never looked up; a non-empty username
	 * makes openConnection log in with these credentials.
	 */
	public FilenetIsraDAOImpl(ConnectionFactory pConnectionFactory, String pUsername, String pPassword) {
		this.connectionFactory = pConnectionFactory;
		this.username = pUsername;
		this.password = pPassword;
	}

	public FilenetIsraDAOImpl(String pJndi) {
		this.urlJNDI = pJndi;
	}

	@Override
	public void atualizarSomenteDados(Serializable pItem ) {
	}

	@Override
	public void atualizarTudo(Serializable pItem) {
	}

	@Override
	public void excluir(Serializable pItem) {
	}

	@Override
	public Long inserir(Serializable pItem) {
		// Stays 0 if no connection is available after openConnection, and is then returned by the
		// final statement.
		Long resultDocID = 0L;
		try {
			this.openConnection();
			// openConnection runs before this try, so a failure to connect throws without reaching
			// closeConnection, which would otherwise dereference a null connection.
			try {
				// Extrair Mapeamento do Objeto
				EcmMetadata ecmMetadata = EcmUtil.extractContentMetadata(pItem.getClass());
				if (this.connectionIsra != null) {
					Interaction interaction = this.connectionIsra.createInteraction();
					RecordFactory recordFactory = this.connectionFactory.getRecordFactory();
					
					FN_IS_CciInteractionSpec cciInteractionSpec = new FN_IS_CciInteractionSpec();
					cciInteractionSpec.setFunctionName("AddDoc");
					
					MappedRecord inputRecord = recordFactory.createMappedRecord("AddDocRequest");
					inputRecord.put("doc_class_name", ecmMetadata.getEntityName());
					IndexedRecord docProperties = recordFactory.createIndexedRecord("DocProperties");
					MappedRecord docProperty = null;
					List<InputStream> streamsPaginas = new ArrayList<InputStream>();
					String originalFileName = "";
					// Default format when the class has no MIMETYPE field; a MIMETYPE field
					// overwrites it, even with null.
					String mimeType = "application/octet-stream";

					// Items arrive grouped as extractContentMetadata built them: all PROPERTY
					// items first, then DATA, MIMETYPE and ORIGINAL_FILENAME ones. A DocProperty
					// record is created for every item, but only PROPERTY items add it.
					for (EcmMetadataItem itemMetadata : ecmMetadata.getProperties()) {
						docProperty = recordFactory.createMappedRecord("DocProperty");

						if (EcmPropertyType.PROPERTY.equals(itemMetadata.getType()) ) {
							// Pegar o valor da Propriedade
							Object valor = ReflectionUtil.getValue(pItem, itemMetadata.getObjectPropertyName());

							// Looked up by the field's declared class, e.g. an Integer field gets
							// the code mapped for Integer.class; an unmapped class gives null.
							Short tipo = TYPE_JAVA_2_IS.get(itemMetadata.getObjectPropertyType());
							docProperty.put("index_name", itemMetadata.getPropertyName());
							docProperty.put("index_value", valor);
							docProperty.put("index_type", tipo);
							docProperties.add(docProperty);
						} else if (EcmPropertyType.MIMETYPE.equals(itemMetadata.getType())) {
							mimeType = (String) ReflectionUtil.getValue(pItem, itemMetadata.getObjectPropertyName());
						} else if (EcmPropertyType.ORIGINAL_FILENAME.equals(itemMetadata.getType())) {
							originalFileName = (String) ReflectionUtil.getValue(pItem, itemMetadata.getObjectPropertyName());
						} else {
							// Every remaining role, in practice DATA, becomes one page stream,
							// appended in metadata order.
							Field field = ReflectionUtil.getFieldByName(pItem.getClass(), itemMetadata.getObjectPropertyName());
							
							// A field typed InputStream, or a subtype of it, is passed through
							// as is. Any other field is read as a byte array and wrapped in a
							// stream.
							if( InputStream.class.isAssignableFrom( field.getType() )){
								streamsPaginas.add( (InputStream) ReflectionUtil.getValue(pItem, itemMetadata.getObjectPropertyName()) );
							} else {
								byte[] buffer = (byte[]) ReflectionUtil.getValue(pItem, itemMetadata.getObjectPropertyName());
								InputStream is = new ByteArrayInputStream( buffer  );
								streamsPaginas.add( is );
							}
						}
					}

					// Example: mimeType application/pdf with originalFileName a.pdf gives the
					// value application/pdf;name="a.pdf" under F_DOCFORMAT, typed with String's
					// code; without a filename only application/pdf is sent.
					if (StringUtil.isNotEmpty(mimeType)) {
						StringBuffer sb = new StringBuffer();
						sb.append(mimeType);
						if (StringUtil.isNotEmpty(originalFileName)) {
							sb.append(";name=\"").append(originalFileName).append("\"");
						}

						Short tipo = TYPE_JAVA_2_IS.get(String.class);
						docProperty = recordFactory.createMappedRecord("DocProperty");
						docProperty.put("index_name", "F_DOCFORMAT");
						docProperty.put("index_value", sb.toString() );
						docProperty.put("index_type", tipo);
						docProperties.add(docProperty);
					}
					inputRecord.put("index_records", docProperties);
					
					// toArray fills the presized array, keeping page streams in the order the DATA
					// items were read.
					InputStream[] streams = new InputStream[streamsPaginas.size()];
					streams = streamsPaginas.toArray(streams);
					
					inputRecord.put("doc_page_streams", streams);
					inputRecord.put("checksum_enabled", Boolean.TRUE);
					inputRecord.put("doc_type", new Short("0"));

					MappedRecord resultMappedRecord = (MappedRecord) interaction.execute(cciInteractionSpec, inputRecord);
					// The reply's doc_id is turned into text and parsed as a decimal Long, so any
					// reply type whose toString is numeric works.
					resultDocID = new Long(resultMappedRecord.get("doc_id").toString());
					interaction.close();

					if (resultDocID == null) {
						throw new EcmException( "Ocorreu um erro inserindo o documento no Filenet.");
					} else {
						return resultDocID;
					}
				}
			} finally {
				this.closeConnection();
			}
		} catch (ReflectionException e) {
			throw new EcmException(e);
		} catch (ResourceException e) {
			throw new EcmException(e);
		}
		return resultDocID;
	}

	@Override
	public <T extends Serializable > T recuperarPorChave(Class<T> pClazz, Object pChave) {
		return null;
	}

	@Override
	public <T> List<T> recuperarPorExemplo(Class<T> pClazz, Serializable pExemplo) {
		return null;
	}

	/**
	 * Reuses an existing connection. Otherwise, an injected factory with a non-empty username
	 * connects through an FN_IS_CciConnectionSpec carrying the credentials, and an injected
	 * factory without a username uses the plain getConnection. With no factory, one is looked up
	 * from urlJNDI and cached before connecting.
	 */
	private void openConnection() {
		try {
			if (this.connectionIsra == null) {
				if (this.connectionFactory != null) {
					if( StringUtil.isNotEmpty(this.username)) {
						FN_IS_CciConnectionSpec connectionSpec = new FN_IS_CciConnectionSpec();
						connectionSpec.setUserName(this.username);
						connectionSpec.setPassword(this.password);
						connectionSpec.setLoginType(0);
						this.connectionIsra = this.connectionFactory.getConnection(connectionSpec);								
					} else {
						this.connectionIsra = this.connectionFactory.getConnection();
					}
				} else {
					this.connectionFactory = (ConnectionFactory) ServiceLocatorUtil.locate(this.urlJNDI);
					this.connectionIsra = this.connectionFactory.getConnection();
				}
			}
		} catch (ServiceLocatorException e) {
			throw new EcmException(e);
		} catch (ResourceException e) {
			throw new EcmException(e);
		}
	}

	/**
	 * The field is cleared after a successful close, so the next openConnection builds a new
	 * connection; a close failure surfaces as EcmException.
	 */
	private void closeConnection() {
		try {
			this.connectionIsra.close();
			this.connectionIsra = null;
		} catch (ResourceException e) {
			throw new EcmException("Não foi possível fechar a conexão com o servidor.", e);
		}
	}
}
