package br.com.zenlenor.framework.util;

import br.com.zenlenor.framework.converter.Converter;
import br.com.zenlenor.framework.converter.ConverterUtil;
import br.com.zenlenor.framework.converter.exception.ConverterException;
import br.com.zenlenor.framework.exception.AssemblerException;
import br.com.zenlenor.framework.exception.ReflectionException;
import br.com.zenlenor.framework.persistence.exception.PersistenceException;
import br.com.zenlenor.framework.persistence.metadata.FieldMetadata;
import br.com.zenlenor.framework.persistence.metadata.PersistenceMetadataUtil;
import br.com.zenlenor.framework.persistence.metadata.TableMetadata;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <code>AssemblerUtil</code> é um utilitário para viabilizar a cópia dos
 * atributos de um objeto para outro. Nesse processo, são utilizados os
 * recursos da Reflection API de Java e os metadados de persistência.
 * 
 */
public final class AssemblerUtil {

    private static final Log LOG = LogFactory.getLog(AssemblerUtil.class);

    private AssemblerUtil() {
    }

    /**
     * Efetua a cópia de todos os atributos da instância <code>origem</code> que
     * estejam representados também na instância <code>destino</code>.
     * 
     * @param origem
     *            O objeto de origem que irá fornecer os dados
     * @param destino
     *            O objeto de destino onde os dados serão copiados
     * @return o objeto de destino
     * @throws AssemblerException
     *             Caso alguma exceção ocorra durante o processo de cópia
     */
    public static Object copy(Object origem, Object destino)
	    throws AssemblerException {
	// The root pair is registered before copying, so a field pointing back to origem receives
	// destino itself instead of a new copy.
	AssemblerMonitor<Object, Object> monitor = new AssemblerMonitor<Object, Object>();
	monitor.put(origem, destino);

	return copy(origem, destino, monitor, new DefaultAssemblerCallback());
    }

    /**
     * Efetua a cópia de todos os atributos da instância <code>origem</code> que
     * estejam representados também na instância <code>destino</code>.
     * 
     * @param origem
     *            O objeto de origem que irá fornecer os dados
     * @param destino
     *            O objeto de destino onde os dados serão copiados
     * @param callback
     *            Onde é possível configurar como os dados serão copiados
     * @return o objeto de destino
     * @throws AssemblerException
     *             Caso alguma exceção ocorra durante o processo de cópia
     */
    public static Object copy(Object origem, Object destino,
	    AssemblerCallback callback) throws AssemblerException {
	AssemblerMonitor<Object, Object> monitor = new AssemblerMonitor<Object, Object>();
	monitor.put(origem, destino);

	return copy(origem, destino, monitor, callback);
    }

    /**
     * Efetua a cópia de todos os atributos da instância <code>origem</code> para
     * uma nova instância do tipo <code>clazz</code>.
     * 
     * @param <T>
     *            O tipo do objeto de <i>retorno</i>
     * @param origem
     *            O objeto de origem que irá fornecer os dados
     * @param clazz
     *            O tipo do objeto de destino que irá receber os dados
     * @return o objeto de destino, com os dados já copiados
     * @throws AssemblerException
     *             Caso alguma exceção ocorra durante o processo de cópia
     */
    public static <T> T copy(Object origem, Class<T> clazz)
	    throws AssemblerException {
	// No pre-registration here, because the private copy registers origem as soon as the new
	// instance exists.
	return copy(origem, clazz, new AssemblerMonitor<Object, Object>(),
		new DefaultAssemblerCallback());
    }

    /**
     * Efetua a cópia de todos os atributos da instância <code>origem</code> para
     * uma nova instância do tipo <code>clazz</code>.
     * 
     * @param <T>
     *            O tipo do objeto de <i>retorno</i>
     * @param origem
     *            O objeto de origem que irá fornecer os dados
     * @param clazz
     *            O tipo do objeto de destino que irá receber os dados
     * @param callback
     *            Onde é possível configurar como os dados serão copiados
     * @return o objeto de destino, com os dados já copiados
     * @throws AssemblerException
     *             Caso alguma exceção ocorra durante o processo de cópia
     */
    public static <T> T copy(Object origem, Class<T> clazz,
	    AssemblerCallback callback) throws AssemblerException {
	return copy(origem, clazz, new AssemblerMonitor<Object, Object>(),
		callback);
    }

    /**
     * Each element becomes a new clazzDestino instance appended to destino. Existing contents of
     * destino are kept. One monitor is shared by all elements, so nested objects referenced by
     * several elements are copied once.
     */
    public static Collection copyCollection(Collection origem,
	    Collection destino, Class clazzDestino) throws AssemblerException {
	return copyCollection(origem, destino, clazzDestino,
		new AssemblerMonitor<Object, Object>(),
		new DefaultAssemblerCallback());
    }

    public static Collection copyCollection(Collection origem,
	    Collection destino, Class clazzDestino, AssemblerCallback callback)
	    throws AssemblerException {
	return copyCollection(origem, destino, clazzDestino,
		new AssemblerMonitor<Object, Object>(), callback);
    }

    /**
     * Efetua a cópia dos dados de todos os registros retornados pelo objeto
     * <code>ResultSet</code> fornecido.
     * 
     * @param <T>
     *            O tipo do objeto de listagem
     * @param origem
     *            Objeto do tipo <code>ResultSet</code> fornecido
     * @param clazz
     *            O tipo do objeto de destino que irá receber os dados
     * @return Lista contendo todos os objetos criados, com os dados já copiados
     * @throws AssemblerException
     *             Caso alguma exceção ocorra durante o processo de cópia
     */
    public static <T> List<T> copy(ResultSet origem, Class<T> clazz)
	    throws AssemblerException {

	TableMetadata tm = null;

	try {
	    // Metadata is read once and reused for every row.
	    tm = PersistenceMetadataUtil.extractFieldMetadata(clazz);
	} catch (PersistenceException e) {
	    throw new AssemblerException(e);
	}
	List<T> retorno = new ArrayList<T>();

	try {

	    // Builds one new instance per row. An empty ResultSet yields an empty list.
	    while (origem.next()) {
		T obj = null;
		try {
		    obj = ReflectionUtil.newInstance(clazz);
		} catch (ReflectionException e) {
		    throw new AssemblerException(e);
		}

		for (FieldMetadata fm : tm.getAllFields()) {
		    Object valorCampo = null;

		    LOG.debug("ResultSet: " + origem);
		    LOG.debug(clazz.getName() + "@" + fm.getFieldName() + ":"
			    + fm.getAttributeName());

		    // getObject is read first to detect SQL NULL, because the typed getters return 0 or
		    // false for NULL. They are only called when the column holds a value.
		    valorCampo = origem.getObject(fm.getFieldName());

		    try {

			if (valorCampo != null) {

			    // The value is re-read with the getter matching the attribute type, so the object
			    // passed to the converter has that type whatever the driver returned. Date
			    // attributes use getTimestamp, which keeps the time of day.
			    if (int.class.equals(fm.getAttributeType())
				    || Integer.class.equals(fm.getAttributeType())) {
				valorCampo = origem.getInt(fm.getFieldName());
			    } else if (long.class.equals(fm.getAttributeType())
				    || Long.class
					    .equals(fm.getAttributeType())) {
				valorCampo = origem.getLong(fm.getFieldName());
			    } else if (float.class.equals(fm.getAttributeType())
				    || Float.class
					    .equals(fm.getAttributeType())) {
				valorCampo = origem.getFloat(fm.getFieldName());
			    } else if (double.class.equals(fm.getAttributeType())
				    || Double.class.equals(fm
					    .getAttributeType())) {
				valorCampo = origem.getDouble(fm.getFieldName());
			    } else if (boolean.class.equals(fm
				    .getAttributeType())
				    || Boolean.class.equals(fm
					    .getAttributeType())) {
				valorCampo = origem.getBoolean(fm.getFieldName());
			    } else if (Date.class
				    .equals(fm.getAttributeType())) {
				valorCampo = origem
					.getTimestamp(fm.getFieldName());
			    }
			}

		    } catch (SQLException e) {
			String msg = "ResultSet: " + origem + " " + clazz.getName()
				+ "@" + fm.getFieldName() + ":" + fm.getAttributeName()
				+ ":" + valorCampo;
			throw new AssemblerException(msg, e);
		    }

		    try {
			// A failure to set the attribute is only logged, and the row is still added with that
			// attribute left as the constructor set it. A conversion failure aborts the whole
			// call.
			fm.setValue(obj, fm.convertToProperty(valorCampo));
		    } catch (ReflectionException e) {
			LOG.warn(MessageFormat
				.format("Não foi possível especificar o valor do atributo [{0}.{1}]",
					obj.getClass().getName(), fm
						.getAttributeName()), e);
		    } catch (ConverterException e) {
			String msg = MessageFormat
				.format("Não foi possível converter o valor do atributo [{0}.{1}] utilizando o conversor [{2}]",
					fm.getAttributeType().getName(), fm
						.getAttributeName(), fm
						.getConverter().getClass()
						.getName());
			throw new AssemblerException(msg, e);
		    }
		}

		retorno.add(obj);
	    }
	} catch (SQLException e) {
	    // A SQLException from next() or from getObject discards the rows already built.
	    String msg = "Erro no acesso aos dados";
	    LOG.error(msg, e);
	    throw new AssemblerException(msg, e);
	}

	return retorno;
    }

    /**
     * Efetua a cópia de todos os atributos da instância <code>origem</code> que
     * estejam representados também na instância <code>destino</code>.
     * 
     * @param origem
     *            O objeto de origem que irá fornecer os dados
     * @param destino
     *            O objeto de destino onde os dados serão copiados
     * @param monitor
     *            O objeto de monitor que esse método utiliza para efetuar a
     *            cópia de uma forma recursiva
     * @param callback
     *            Onde é possível configurar como os dados serão copiados
     * @return o objeto de destino
     * @throws AssemblerException
     *             Caso alguma exceção ocorra durante o processo de cópia
     */
    private static Object copy(Object origem, Object destino,
	    AssemblerMonitor monitor, AssemblerCallback callback)
	    throws AssemblerException {
	// origem and destino must not be null. Only non-static fields whose name also exists in the
	// destination class are copied.
	Class origemClazz = origem.getClass();
	Class destinoClazz = destino.getClass();
	List<Field> origemFields = ReflectionUtil
		.getAllDeclaredFields(origemClazz);
	Field destinoField = null;

	LOG.debug(MessageFormat.format("Copiando objeto [{0}] para [{1}]",
		origemClazz.getName(), destinoClazz.getName()));

	for (Field origemField : origemFields) {

	    if (Modifier.isStatic(origemField.getModifiers())
		    || !ReflectionUtil.existsField(destinoClazz, origemField
			    .getName())) {
		continue;
	    }

	    try {
		destinoField = ReflectionUtil.getFieldByName(destinoClazz,
			origemField.getName());
	    } catch (ReflectionException e) {
		throw new AssemblerException(e);
	    }

	    LOG.debug(MessageFormat.format(
		    "    Copiando atributo [{0}.{1}] para [{2}.{3}]",
		    origemClazz.getName(), origemField.getName(), destinoClazz
			    .getName(), destinoField.getName()));

	    // Collection fields are copied element by element into new instances of the destination
	    // field's generic element type.
	    if (Collection.class.isAssignableFrom(origemField.getType())) {

		Collection colecaoOrigem = null;

		try {
		    colecaoOrigem = (Collection) ReflectionUtil.getValue(
			    origem, origemField.getName());
		} catch (Exception e) {
		    String msg = MessageFormat
			    .format("Não foi possivel obter o valor deste atributo [{0}]",
				    origemField.getName());
		    LOG.error(msg, e);
		    throw new AssemblerException(e);
		}

		Collection colecaoDestino = null;

		try {
		    colecaoDestino = (Collection) ReflectionUtil.getValue(
			    destino, destinoField.getName());
		} catch (Exception e) {
		    String msg = MessageFormat
			    .format("Não foi possivel obter o valor deste atributo [{0}]",
				    origemField.getName());
		    LOG.error(msg, e);
		    throw new AssemblerException(e);
		}

		Class clazzColecaoDestino = null;

		try {
		    clazzColecaoDestino = ReflectionUtil
			    .getGenericCollectionType(destinoField);
		} catch (ReflectionException e) {
		    throw new AssemblerException(e);
		}

		// An existing destination collection is emptied, so its contents are replaced rather than
		// merged. If the source collection is null, the field is not reassigned, but an existing
		// destination collection has already been emptied by then. A new collection follows the
		// type declared in the destination field; a plain Collection field follows the source.
		if (colecaoDestino == null) {
		    colecaoDestino = ReflectionUtil
			    .newInstanceConcreteCollection(destinoField.getType());
		    if (colecaoDestino == null && colecaoOrigem != null) {
			colecaoDestino = ReflectionUtil
				.newInstanceConcreteCollection(colecaoOrigem.getClass());
		    }
		} else {
		    colecaoDestino.clear();
		}

		if (colecaoOrigem != null) {
		    for (Object object : colecaoOrigem) {
			// Elements always go through the Class-based copy, which creates a fresh instance each
			// time. The monitor is not consulted for the elements themselves.
			colecaoDestino.add(copy(object, clazzColecaoDestino,
				monitor, callback));
		    }
		    try {
			ReflectionUtil.setValue(destino, destinoField.getName(),
				colecaoDestino);
		    } catch (ReflectionException e) {
			throw new AssemblerException(e);
		    }
		}
	    } else {
		try { // Transfere o valor do atributo para o destino
		    if (ReflectionUtil
			    .isAssignableFromPrimitiveOrWrapperType(origemField)) { // Caso
			// de
			// tipos
			// básicos
			// ou
			// wrappers

			Object valorOrigem = ReflectionUtil.getValue(origem,
				origemField.getName());
			Object valorDestino = ReflectionUtil.getValue(destino,
				destinoField.getName());

			// The callback receives the two current values, not Field objects. It is consulted
			// only for primitive and wrapper fields.
			if (callback.canCopy(origemField.getName(), valorOrigem,
				valorDestino)) {

			    // Same type, or a null source value: the value is assigned as is.
			    if (origemField.getType().equals(
				    destinoField.getType())
				    || ReflectionUtil.getValue(origem,
					    origemField.getName()) == null) {
				ReflectionUtil.setValue(destino, destinoField
					.getName(), ReflectionUtil.getValue(
					origem, origemField.getName()));
			    } else if (destinoField.getType()
				    .equals(String.class)) { // Transferido
				// de objeto para
				// String
				Converter conversor = ConverterUtil
					.getConverter(origemField.getType());
				ReflectionUtil.setValue(destino, destinoField
					.getName(), conversor
					.convertToString(ReflectionUtil
						.getValue(origem, origemField
							.getName()), null, 0,
						0));
			    } else if (Enum.class.isAssignableFrom(destinoField
				    .getType())) { // Transferindo String para
				// Enum
				ReflectionUtil.setValue(destino, destinoField
					.getName(), Enum.valueOf((Class) destinoField
					.getType(), (String) ReflectionUtil
					.getValue(origem, origemField
						.getName())));
			    } else if (origemField.getType().equals(
				    String.class)) { // Transferindo String para
				// objeto
				Converter conversor = ConverterUtil
					.getConverter(destinoField.getType());
				ReflectionUtil.setValue(destino, destinoField
					.getName(), conversor
					.convertToObject(
						(String) ReflectionUtil
							.getValue(
								origem,
								origemField
									.getName()),
						null, 0, 0));
			    }
			}
		    } else {
			Object valorOrigem = ReflectionUtil.getValue(origem,
				origemField.getName());
			// An object already copied, including the root or a member of a cycle, reuses its
			// existing copy, which keeps shared references shared. A null source value finds no
			// entry and sets the field to null.
			Object objCopied = monitor.get(valorOrigem);

			if (objCopied == null && valorOrigem != null) {
			    Object valueDestino = copy(valorOrigem, destinoField
				    .getType(), monitor, callback);
			    // The nested copy registered valorOrigem before recursing into its fields, and
			    // that earlier registration is what ends cycles.
			    monitor.put(valorOrigem, valueDestino);
			    // Efetua a cópia do atributo do objeto de origem para o
			    // atributo do objeto de destino
			    ReflectionUtil.setValue(destino, destinoField
				    .getName(), valueDestino);
			} else {
			    // Efetua a cópia do atributo do objeto de origem para
			    // o atributo do objeto de destino
			    ReflectionUtil.setValue(destino, destinoField
				    .getName(), objCopied);
			}
		    }

		} catch (Exception e) {
		    // Every failure in this branch is wrapped, and the message names the destination
		    // field.
		    String msg = MessageFormat
			    .format("Não foi possivel especificar o valor deste atributo [{0}]",
				    destinoField.getName());
		    LOG.error(msg, e);
		    throw new AssemblerException(e);
		}
	    }

	}

	return destino;
    }

    /**
     * Efetua a criação uma nova instância do tipo <code>clazz</code> e a cópia
     * de todos os atributos da instância <code>origem</code> que estejam
     * representados também na instância se destino.
     * 
     * @param <T>
     *            O tipo do objeto de <i>retorno</i>
     * @param origem
     *            O objeto de origem que irá fornecer os dados
     * @param clazz
     *            O tipo do objeto de destino que irá receber os dados
     * @param monitor
     *            O objeto de monitor que esse método utiliza para efetuar a
     *            cópia de uma forma recursiva
     * @param callback
     *            Onde é possível configurar como os dados serão copiados
     * @return o objeto de destino, com os dados já copiados
     * @throws AssemblerException
     *             Caso alguma exceção ocorra durante o processo de cópia
     */
    private static <T> T copy(Object origem, Class<T> clazz,
	    AssemblerMonitor<Object, Object> monitor, AssemblerCallback callback)
	    throws AssemblerException {
	T destino;
	try {
	    destino = ReflectionUtil.newInstance(clazz);
	    // Registration must happen before the fields are copied. Otherwise a reference back to
	    // origem would recurse without end.
	    monitor.put(origem, destino);

	} catch (ReflectionException e) {
	    throw new AssemblerException(e);
	}

	return (T) copy(origem, destino, monitor, callback);
    }

    private static Collection copyCollection(Collection origem,
	    Collection destino, Class clazzDestino,
	    AssemblerMonitor<Object, Object> monitor, AssemblerCallback callback)
	    throws AssemblerException {

	// Any exception is wrapped, including a null origem, which fails when iterator() is called.
	try {
	    Iterator iter = origem.iterator();

	    while (iter.hasNext()) {
		Object element = iter.next();

		Object obj = copy(element, clazzDestino, monitor, callback);

		destino.add(obj);
	    }

	} catch (Exception e) {
	    throw new AssemblerException(e);
	}

	return destino;
    }

}
