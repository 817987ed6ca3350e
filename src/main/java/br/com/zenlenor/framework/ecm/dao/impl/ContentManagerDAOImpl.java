/*
 * Implements EcmDAO over the IBM Content Manager beans API. Each public operation calls
 * openConnection, works through the CMBConnection taken from the CCI connection, and closes it in
 * a finally block. The connection fields are therefore shared state that is valid only between
 * those two calls. Metadata from EcmUtil.extractContentMetadata sends PROPERTY entries to item
 * attributes and DATA, MIMETYPE and ORIGINAL_FILENAME entries to the content object. Lookups,
 * updates and deletes locate the stored item through the same example query, built from each
 * non-null annotated field.
 */
package br.com.zenlenor.framework.ecm.dao.impl;

import br.com.zenlenor.framework.converter.Converter;
import br.com.zenlenor.framework.converter.ConverterUtil;
import br.com.zenlenor.framework.converter.DateConverter;
import br.com.zenlenor.framework.converter.exception.ConverterException;
import br.com.zenlenor.framework.ecm.annotation.EcmId;
import br.com.zenlenor.framework.ecm.annotation.EcmProperty;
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

import com.ibm.mm.beans.CMBConnection;
import com.ibm.mm.beans.CMBDataManagement;
import com.ibm.mm.beans.CMBException;
import com.ibm.mm.beans.CMBItem;
import com.ibm.mm.beans.CMBObject;
import com.ibm.mm.beans.CMBQueryService;
import com.ibm.mm.beans.CMBQueryService.QueryCriterion;
import com.ibm.mm.beans.CMBResultData;
import com.ibm.mm.beans.CMBSearchResults;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.resource.ResourceException;
import javax.resource.cci.Connection;
import javax.resource.cci.ConnectionFactory;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ContentManagerDAOImpl implements EcmDAO {

	private static final long	serialVersionUID		= 3206093459760846163L;

	private static final Log	LOG						= LogFactory.getLog(ContentManagerDAOImpl.class);

	/**
	 * Used only by the no-arg constructor; openConnection looks this name up only when neither a
	 * factory nor a connection was supplied.
	 */
	private static final String	JNDI_CONTENT_MANAGER_FACTORY	= "java:comp/env/eis/CMConnectionFactoryRef";
	private String urlJNDI = null;

	/**
	 * Part type given to the content object whenever a DATA entry is written.
	 */
	private static final String	PART_TYPE_ICMBASE		= "ICMBASE";
	// Datas são gravadas e lidas com 26 caracteres: 4+1+2+1+2+1+2+1+2+1+2+1+6, com seis dígitos fracionários.
	private static final String	PATTERN_DATA			= "yyyy-MM-dd-HH.mm.ss.SSSSSS";

	/**
	 * Found from urlJNDI on the first openConnection when null, then kept across operations,
	 * unlike the two connection fields that closeConnection clears.
	 */
	private ConnectionFactory			connectionFactory	= null;
	private Connection					connectionContentManager				= null;
	/**
	 * Derived from connectionContentManager in openConnection; it is null outside an open/close
	 * pair, and getConnection rejects that state.
	 */
	private CMBConnection				nativeConnection	= null;

	public ContentManagerDAOImpl() {
		this.urlJNDI = JNDI_CONTENT_MANAGER_FACTORY;
	}

	public ContentManagerDAOImpl(String pUrlJNDI) {
		this.urlJNDI = pUrlJNDI;
	}
	
	/**
	 * urlJNDI stays null here, so openConnection never does a JNDI lookup and draws a new
	 * connection from this factory for each operation.
	 */
	public ContentManagerDAOImpl(ConnectionFactory connectionFactory) {
		this.connectionFactory = connectionFactory;
	}

	/**
	 * The supplied connection is closed at the end of the first operation; a later operation has no
	 * factory to open another.
	 */
	public ContentManagerDAOImpl(Connection connection) {
		this.connectionContentManager = connection;
	}

	
	/**
	 * Builds the attribute item and the content object, binds the item as the data object,
	 * attaches the content, then creates it under the entity name. The result is 0 in every case,
	 * since retorno is never reassigned.
	 */
	public Long inserir(Serializable pItem) {
		
		Long retorno = 0L;
		try {
			openConnection();
			try {
				EcmMetadata ecmMetadata = EcmUtil.extractContentMetadata(pItem.getClass());
	
				CMBItem itemContent = criarItemContent(pItem, ecmMetadata);
				CMBObject objectContent = criarObjectContent(pItem, ecmMetadata);
				CMBDataManagement dataManagement = getConnection().getDataManagement();
				// The data object must be set before addContent and createItem, because those act
				// on whatever item dataManagement currently holds.
				dataManagement.setDataObject(itemContent);
				dataManagement.addContent(objectContent);
				dataManagement.createItem(ecmMetadata.getEntityName());
			} finally {
				closeConnection();
			}
			
		} catch (CMBException e) {
			throw new EcmException(e.getMessage(), e);
		}
		return retorno;
	}
	
	
	/**
	 * Finds the stored item by the object's EcmId value and rewrites only its attributes; the
	 * content part is left untouched.
	 */
	public void atualizarSomenteDados(Serializable pItem) {
		try {
			openConnection();
			try {
				EcmMetadata metadata = EcmUtil.extractContentMetadata(pItem.getClass());
				Object id = ReflectionUtil.getValue(pItem, metadata.getItemId().getObjectPropertyName());
				CMBItem itemContent = getCMBItemByKey(pItem.getClass(), id);
				CMBDataManagement dataManagement = getConnection().getDataManagement();
				dataManagement.setDataObject(itemContent);
				// checkOut and checkIn are guarded by isSupported, so servers lacking them still
				// reach updateItem.
				if (dataManagement.isSupported("checkOut")) {
					dataManagement.checkOut();
				}
				editarItemContent(pItem, itemContent, metadata);
				dataManagement.updateItem();
				if (dataManagement.isSupported("checkIn")) {
					dataManagement.checkIn();
				}
			} finally {
				closeConnection();
			}
		} catch (ReflectionException e) {
			throw new EcmException(e.getMessage(), e);
		} catch (CMBException e) {
			throw new EcmException(e.getMessage(), e);
		}

	}

	@SuppressWarnings("unchecked")
	public void atualizarTudo(Serializable pItem) {
		try {
			openConnection();
			try {
				EcmMetadata metadata = EcmUtil.extractContentMetadata(pItem.getClass());
				Object id = ReflectionUtil.getValue(pItem, metadata.getItemId().getObjectPropertyName());
				CMBItem itemContent = getCMBItemByKey(pItem.getClass(), id);
				CMBDataManagement dataManagement = getConnection().getDataManagement();
				dataManagement.setDataObject(itemContent);
				// Index 0 is the first content part, whereas gerarVOFromContentItem reads back the
				// last one; with a single part these are the same.
				CMBObject objContent = (CMBObject) dataManagement.getContent(0);
				if (dataManagement.isSupported("checkOut")) {
					dataManagement.checkOut();
				}
				editarItemContent(pItem, itemContent, metadata);
				editarObjectContent(pItem, objContent, metadata);
				dataManagement.updateItem();
				if (dataManagement.isSupported("checkIn")) {
					dataManagement.checkIn();
				}
			} finally {
				closeConnection();
			}
		} catch (ReflectionException e) {
			throw new EcmException(e.getMessage(), e);
		} catch (CMBException e) {
			throw new EcmException(e.getMessage(), e);
		}

	}

	/**
	 * If no stored item matches the key, getCMBItemByKey throws EcmException and deleteItem is
	 * never reached.
	 */
	public void excluir(Serializable pItem) {
		try {
			openConnection();
			try {
				EcmMetadata metadata = EcmUtil.extractContentMetadata(pItem.getClass());
				Object id = ReflectionUtil.getValue(pItem, metadata.getItemId().getObjectPropertyName());
				CMBItem itemSelecionado = getCMBItemByKey(pItem.getClass(), id);
				CMBDataManagement dataManagement = getConnection().getDataManagement();
				dataManagement.setDataObject(itemSelecionado);
				dataManagement.deleteItem(); 
			} finally {
				closeConnection();
			}
		} catch (ReflectionException e) {
			throw new EcmException(e.getMessage(), e);
		} catch (CMBException e) {
			throw new EcmException(e.getMessage(), e);
		}

	}

	/**
	 * Catches nothing itself, so an EcmException from the lookup or the mapping reaches the caller
	 * after the connection is closed.
	 */
	public <T extends Serializable> T recuperarPorChave(Class<T> clazz, Object chave) {
		openConnection();
		try {
			return gerarVOFromContentItem(clazz, getCMBItemByKey(clazz, chave));
		} finally {
			closeConnection();
		}

	}

	/**
	 * Every non-null field of the example becomes an equality criterion. The result is an empty
	 * list, never null, when nothing matches, and it holds at most 1000 items because of the query
	 * limit.
	 */
	public <T> List<T> recuperarPorExemplo(Class<T> clazz, Serializable exemplo) {
		openConnection();
		try {
			List<T> itens = new ArrayList<T>();
			List<CMBItem> cmbItens = recuperarCMBItemPorExemplo(exemplo);
			if (!cmbItens.isEmpty()) {
				for (CMBItem item : cmbItens) {
					itens.add(gerarVOFromContentItem(clazz, item));
				}
				return itens;
			} else {
				return itens;
			}
		} finally {
			closeConnection();
		}

	}


	/**
	 * Connection and server details are copied onto the item only while connectionContentManager
	 * is set, which is the case inside inserir once openConnection has run.
	 */
	private CMBItem criarItemContent(Serializable pItem, EcmMetadata ecmMetadata) {
		CMBItem itemContent = new CMBItem();
		itemContent.setEntityName(ecmMetadata.getEntityName());
		itemContent.setItemType((short) 1);
		if (connectionContentManager != null) {
			itemContent.setConnection(getConnection());
			itemContent.setServerName(getConnection().getServerName());
			itemContent.setServerType(getConnection().getDsType());
		}

		return editarItemContent(pItem, itemContent, ecmMetadata);
	}

	/**
	 * Only PROPERTY entries are written, as the text of valorAtributo, so a null field is stored as
	 * the text "null". An existing attribute is overwritten; a missing one is added with its
	 * declared type.
	 */
	private CMBItem editarItemContent(Serializable pItem, CMBItem pItemContent, EcmMetadata ecmMetadata) {
		try {
			for (EcmMetadataItem metadataItem : ecmMetadata.getProperties()) {
				// DATA, MIMETYPE and ORIGINAL_FILENAME entries are skipped here;
				// editarObjectContent writes them to the content object.
				if (EcmPropertyType.PROPERTY.equals(metadataItem.getType())) {
					if (pItemContent.isAttr(metadataItem.getPropertyName())) {
						pItemContent.setAttrValue(metadataItem.getPropertyName(),
								valorAtributo(ReflectionUtil.getValue(pItem, metadataItem.getObjectPropertyName())));
					} else {
						pItemContent
								.addAttr(metadataItem.getPropertyName(),
										valorAtributo(ReflectionUtil.getValue(pItem,
												metadataItem.getObjectPropertyName())), metadataItem.getPropertyType());
					}
				}
			}
			return pItemContent;
		} catch (CMBException e) {
			throw new EcmException(e.getMessage(), e);
		} catch (ReflectionException e) {
			throw new EcmException(e.getMessage(), e);
		}

	}

	/**
	 * Texto gravado para o valor de um atributo: datas no pattern lido por gerarVOFromContentItem, demais
	 * tipos por String.valueOf.
	 */
	private String valorAtributo(Object pValor) {
		if (pValor instanceof Date) {
			try {
				// PATTERN_DATA.length() is 26, so dates are written at that exact size, which is
				// the size gerarVOFromContentItem uses to parse them.
				return new DateConverter().convertToString(pValor, PATTERN_DATA, PATTERN_DATA.length(), 0);
			} catch (ConverterException e) {
				throw new EcmException(e);
			}
		}
		// A null value becomes the four-character text "null". Criteria in
		// recuperarCMBItemPorExemplo pass through here too, but only for non-null fields.
		return String.valueOf(pValor);
	}

	private CMBObject criarObjectContent(Serializable pItem, EcmMetadata ecmMetadata) {
		CMBObject object = new CMBObject();
		return editarObjectContent(pItem, object, ecmMetadata);
	}

	@SuppressWarnings("unchecked")
	private CMBObject editarObjectContent(Serializable pItem, CMBObject pContentObject, EcmMetadata ecmMetadata) {
		try {
			for (EcmMetadataItem metadataItem : ecmMetadata.getProperties()) {
				if (EcmPropertyType.DATA.equals(metadataItem.getType())) {
					pContentObject.setPartType(PART_TYPE_ICMBASE);
					Field field = ReflectionUtil.getFieldByName(pItem.getClass(), metadataItem.getObjectPropertyName());
					if (field.getType().equals(File.class)) {
						File file = (File) ReflectionUtil.getValue(pItem, metadataItem.getObjectPropertyName());
						pContentObject.setDataFile(file.getPath());
					} else if (InputStream.class.isAssignableFrom(field.getType())) {
						InputStream is = (InputStream) ReflectionUtil.getValue(pItem,
								metadataItem.getObjectPropertyName());
						// Lido até o fim: available() diz só o que já pode ser lido, não o tamanho do conteúdo.
						ByteArrayOutputStream conteudo = new ByteArrayOutputStream();
						// Example: a 20000-byte stream is read as 8192, 8192 and 3616 bytes, then
						// -1 ends the loop, and setDataStream gets a length of 20000.
						byte[] buffer = new byte[8192];
						for (int lidos = is.read(buffer); lidos != -1; lidos = is.read(buffer)) {
							conteudo.write(buffer, 0, lidos);
						}
						pContentObject.setDataStream(new ByteArrayInputStream(conteudo.toByteArray()), conteudo.size());
					} else {
						pContentObject.setData((byte[]) ReflectionUtil.getValue(pItem,
								metadataItem.getObjectPropertyName()));
					}
				} else if (EcmPropertyType.MIMETYPE.equals(metadataItem.getType())) {
					String mimetype = (String) ReflectionUtil.getValue(pItem, metadataItem.getObjectPropertyName());
					pContentObject.setMimeType(mimetype);
				} else if (EcmPropertyType.ORIGINAL_FILENAME.equals(metadataItem.getType())) {
					String originalFilename = (String) ReflectionUtil.getValue(pItem,
							metadataItem.getObjectPropertyName());
					pContentObject.setOriginalFileName(originalFilename);
				}
			}
			return pContentObject;
		} catch (CMBException e) {
			throw new EcmException(e.getMessage(), e);
		} catch (ReflectionException e) {
			throw new EcmException(e.getMessage(), e);
		} catch (IOException e) {
			throw new EcmException(e.getMessage(), e);
		}

	}

	private <T extends Serializable> CMBItem getCMBItemByKey(Class<T> clazz, Object chave) {
		try {
			T exemplo = ReflectionUtil.newInstance(clazz);
			List<Field> fields = ReflectionUtil.getAllDeclaredFields(clazz);
			for (Field field : fields) {
				if (field.isAnnotationPresent(EcmId.class)) {
					ReflectionUtil.setValue(exemplo, field.getName(), chave);
					break;
				}
			}
			List<CMBItem> cmbItens = recuperarCMBItemPorExemplo(exemplo);
			if (cmbItens.isEmpty()) {
				// No match is treated as an error rather than a null result, so every caller can
				// use the returned item directly.
				throw new EcmException("Não foi encontrato nenhum item no content com este ID: [" + chave + "]");
			} else {
				return cmbItens.get(0);
			}
		} catch (ReflectionException e) {
			throw new EcmException(e);
		}
	}

	/**
	 * Runs a synchronous query capped at 1000 results. Each non-null field contributes "attribute
	 * = text", using the EcmProperty name and the valorAtributo text, so dates are compared in the
	 * stored 26-character form. Requires an open connection, since getConnection throws otherwise.
	 */
	private List<CMBItem> recuperarCMBItemPorExemplo(Serializable exemplo) {
		List<CMBItem> cmbItens = new ArrayList<CMBItem>();
		try {
			EcmMetadata metadata = EcmUtil.extractContentMetadata(exemplo.getClass());
			CMBQueryService queryService =  getConnection().getQueryService();
			queryService.setAsynchSearch(false);
			queryService.setMaxResults(1000);
			List<Field> fields = ReflectionUtil.getAllDeclaredFields(exemplo.getClass());
			List<CMBQueryService.QueryCriterion> criterions = new ArrayList<CMBQueryService.QueryCriterion>();
			for (Field field : fields) {
				try {
					if (ReflectionUtil.getValue(exemplo, field.getName()) != null) {
						EcmProperty itemP = field.getAnnotation(EcmProperty.class);
						CMBQueryService.QueryCriterion criterion = queryService.new QueryCriterion(itemP.name(), "=", new String[] {valorAtributo(ReflectionUtil.getValue(exemplo, field.getName()))});
						criterions.add(criterion);
					} 
				} catch (IllegalArgumentException e) {
					LOG.warn(e);
				} catch (ReflectionException e) {
					LOG.warn(e);
				}
			}
			QueryCriterion[] arrayCriterions = criterions.toArray(new QueryCriterion[criterions.size()]);
			String queryString = queryService.generateQueryExpression(metadata.getEntityName(), arrayCriterions, (short) 7, true);
			queryService.setQueryString(queryString, (short) 7);

			queryService.runQuery();

			CMBResultData results = (CMBResultData)queryService.getResults();
			CMBSearchResults searchResults = new CMBSearchResults();
			searchResults.setConnection(getConnection());
			// Results are wrapped in a CMBSearchResults bound to the connection so that getItem
			// returns CMBItem objects, which are then copied into a plain list.
			searchResults.newResults(results);
			for (int i = 0; i < searchResults.getCount(); i++) {
				cmbItens.add(searchResults.getItem(i));
			}
			return cmbItens;
		} catch (CMBException e) {
			throw new EcmException(e);
		}
	}

	@SuppressWarnings("unchecked")
	private <T> T gerarVOFromContentItem(Class<T> clazz, CMBItem item) {
		T instance = null;
		try {
			instance = clazz.newInstance();
			EcmMetadata metadata = EcmUtil.extractContentMetadata(clazz);
			CMBObject object = null;
			for (EcmMetadataItem metadataItem : metadata.getProperties()) {
				if (EcmPropertyType.PROPERTY.equals(metadataItem.getType())) {
					try {
						Field field = ReflectionUtil.getFieldByName(clazz, metadataItem.getObjectPropertyName());
						if (String.class.equals(field.getType())) {
							ReflectionUtil.setValue(instance, metadataItem.getObjectPropertyName(),
									item.getAttrValue(metadataItem.getPropertyName()));
						} else {
							Converter conversor = ConverterUtil.getConverter(field.getType());
							String valorOriginal = item.getAttrValue(metadataItem.getPropertyName());
							if (StringUtil.isNotEmpty(valorOriginal)) {
								// Dates use PATTERN_DATA. Values are trimmed before conversion.
								String pattern = "";
								int size = 0;
								if (conversor instanceof DateConverter) {
									pattern = PATTERN_DATA;
									size = PATTERN_DATA.length();
								}
								
								Object valorConvertido = conversor.convertToObject(valorOriginal.trim(), pattern, size, 0);
								ReflectionUtil.setValue(instance, metadataItem.getObjectPropertyName(), valorConvertido);
							}
						}
					} catch (ReflectionException e) {
						LOG.warn("Propriedade não encontrada!", e);
					} catch (CMBException e) {
						LOG.warn("Propriedade não encontrada!", e);
					}
				} else if (EcmPropertyType.DATA.equals(metadataItem.getType())) {
					// Reading content needs retrieveItem on the bound item first; only then are
					// its content parts and count available.
					CMBDataManagement dataManagement = getConnection().getDataManagement();
					dataManagement.setDataObject(item);
					dataManagement.retrieveItem();
					int numeroVersoes = dataManagement.getContentCount();
					// The last part is taken: with 3 parts, getContentCount gives 3 and index 2 is
					// read.
					object = (CMBObject) dataManagement.getContent(numeroVersoes - 1);
					Field field = ReflectionUtil.getFieldByName(clazz, metadataItem.getObjectPropertyName());
					// A field declared as InputStream or a supertype such as Object receives the
					// stream; any other type receives the byte array.
					if (field.getType().isAssignableFrom(InputStream.class)) {
						ReflectionUtil
								.setValue(instance, metadataItem.getObjectPropertyName(), object.getDataStream());
					} else {
						ReflectionUtil
								.setValue(instance, metadataItem.getObjectPropertyName(), object.getData());
					}
				}
			}

			// A separate pass is needed because MIMETYPE and ORIGINAL_FILENAME may come before
			// DATA in metadata order. Without any content object, those fields stay at their
			// constructor values.
			if (object != null) {
				for (EcmMetadataItem metadataItem : metadata.getProperties()) {
					if (EcmPropertyType.MIMETYPE.equals(metadataItem.getType())) {
						ReflectionUtil.setValue(instance, metadataItem.getObjectPropertyName(), object.getMimeType());
					} else if (EcmPropertyType.ORIGINAL_FILENAME.equals(metadataItem.getType())) {
						ReflectionUtil.setValue(instance, metadataItem.getObjectPropertyName(),
								object.getOriginalFileName());
					}
				}	
				return instance;
			} else {
				return instance;
			}
		} catch (Exception e) {
			throw new EcmException(e);
		}

	}

	/**
	 * Does nothing while nativeConnection is set. Otherwise it reuses a supplied connection or
	 * draws one from the factory, looking the factory up by urlJNDI only when none is held yet. It
	 * then extracts the native connection.
	 */
	private void openConnection() {
		try {
			if (this.nativeConnection == null) {
				if (this.connectionContentManager == null) {
					if (this.connectionFactory == null) {
						this.connectionFactory = (ConnectionFactory) ServiceLocatorUtil.locate(this.urlJNDI);
					}
					this.connectionContentManager = this.connectionFactory.getConnection();
				}
				this.nativeConnection = EcmUtil.extractNativeConnection(this.connectionContentManager);
			}
		} catch (ServiceLocatorException e) {
			throw new EcmException(e.getMessage(), e);
		} catch (ResourceException e) {
			throw new EcmException(e.getMessage(), e);
		}
	}

	/**
	 * Closes the CCI connection and drops it with the native reference, so the next operation opens
	 * a new one. A close failure raised here replaces any exception thrown by the operation body.
	 */
	private void closeConnection() {
		try {
			this.connectionContentManager.close();
		} catch (ResourceException e) {
			throw new EcmException("Não foi possível fechar a conexão com o servidor.", e);
		} finally {
			this.connectionContentManager = null;
			this.nativeConnection = null;
		}
	}

	/**
	 * Every helper reaches the server through this method, so calling one outside an open/close
	 * pair fails with EcmException instead of dereferencing null.
	 */
	private CMBConnection getConnection() throws EcmException {
		if (nativeConnection == null) {
			throw new EcmException("Não foi estabelecida uma conexão com o servidor, utilize o método openConnection()");
		}
		return nativeConnection;
	}

}
