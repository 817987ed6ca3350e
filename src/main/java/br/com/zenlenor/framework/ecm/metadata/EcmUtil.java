/*
 * Builds EcmMetadata for an annotated class through reflection, and extracts a CMBConnection from
 * a CCI connection's field. extractContentMetadata requires EcmTable and then makes four passes,
 * one per field annotation, appending items in that fixed order.
 */
package br.com.zenlenor.framework.ecm.metadata;

import br.com.zenlenor.framework.ecm.annotation.EcmDocument;
import br.com.zenlenor.framework.ecm.annotation.EcmDocumentName;
import br.com.zenlenor.framework.ecm.annotation.EcmId;
import br.com.zenlenor.framework.ecm.annotation.EcmMimeType;
import br.com.zenlenor.framework.ecm.annotation.EcmProperty;
import br.com.zenlenor.framework.ecm.annotation.EcmTable;
import br.com.zenlenor.framework.ecm.exception.EcmException;
import br.com.zenlenor.framework.util.ReflectionUtil;

import com.ibm.mm.beans.CMBConnection;

import java.lang.reflect.Field;
import java.text.MessageFormat;
import java.util.List;

import javax.resource.cci.Connection;

public final class EcmUtil {
	private EcmUtil() {
		super();
	}

	/**
	 * Example: an EcmTable class with fields title (EcmProperty), content (EcmDocument) and mime
	 * (EcmMimeType) yields items title PROPERTY, content DATA and mime MIMETYPE, in that order. A
	 * field carrying two of these annotations yields two items, and EcmId without EcmProperty is
	 * ignored.
	 */
	public static EcmMetadata extractContentMetadata(Class<?> clazz) throws EcmException {
		EcmMetadata metadata = null;

		// A class without EcmTable fails at once with an EcmException naming the class, before any
		// field is read.
		if (!clazz.isAnnotationPresent(EcmTable.class)) {
			throw new EcmException(MessageFormat.format("A classe [{0}] não possui a anotação EcmTable.", clazz.getName()));
		}
		metadata = new EcmMetadata(clazz.getAnnotation(EcmTable.class).name());

		List<Field> fields = ReflectionUtil.getFieldsByAnnotation(clazz, EcmProperty.class);
		for (Field field : fields) {
			EcmMetadataItem metadataItem = new EcmMetadataItem();
			if (field.isAnnotationPresent(EcmId.class)) {
				metadataItem.setId(true);
			}
			metadataItem.setObjectPropertyName(field.getName());
			metadataItem.setObjectPropertyType(field.getType());
			metadataItem.setPropertyName(field.getAnnotation(EcmProperty.class).name());
			metadataItem.setPropertyType(field.getAnnotation(EcmProperty.class).type());
			metadataItem.setType(EcmPropertyType.PROPERTY);
			metadata.getProperties().add(metadataItem);
		}

		fields = ReflectionUtil.getFieldsByAnnotation(clazz, EcmDocument.class);
		for (Field field : fields) {
			EcmMetadataItem metadataItem = new EcmMetadataItem();
			metadataItem.setObjectPropertyName(field.getName());
			metadataItem.setObjectPropertyType(field.getType());
			metadataItem.setType(EcmPropertyType.DATA);
			metadata.getProperties().add(metadataItem);
		}

		fields = ReflectionUtil.getFieldsByAnnotation(clazz, EcmMimeType.class);
		for (Field field : fields) {
			EcmMetadataItem metadataItem = new EcmMetadataItem();
			metadataItem.setObjectPropertyName(field.getName());
			metadataItem.setObjectPropertyType(field.getType());
			metadataItem.setType(EcmPropertyType.MIMETYPE);
			metadata.getProperties().add(metadataItem);
		}

		fields = ReflectionUtil.getFieldsByAnnotation(clazz, EcmDocumentName.class);
		for (Field field : fields) {
			EcmMetadataItem metadataItem = new EcmMetadataItem();
			metadataItem.setObjectPropertyName(field.getName());
			metadataItem.setObjectPropertyType(field.getType());
			metadataItem.setType(EcmPropertyType.ORIGINAL_FILENAME);
			metadata.getProperties().add(metadataItem);
		}

		return metadata;
	}

	/**
	 * Reads the connection's cmbConnection field by reflection, forcing access with setAccessible.
	 * Any failure, such as no such field or a value of another type, is rethrown as EcmException
	 * carrying the original message and cause.
	 */
	public static CMBConnection extractNativeConnection(Connection connection) throws EcmException {
		try {

			Field field = ReflectionUtil.getFieldByName(connection.getClass(), "cmbConnection");
			field.setAccessible(true);

			return (CMBConnection) field.get(connection);

		} catch (Exception e) {
			throw new EcmException(e.getMessage(), e);
		}
	}

}
