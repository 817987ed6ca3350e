package br.com.zenlenor.framework.persistence.metadata;

import br.com.zenlenor.framework.persistence.annotations.DefaultValue;
import br.com.zenlenor.framework.persistence.annotations.Identity;
import br.com.zenlenor.framework.persistence.annotations.Sequence;
import br.com.zenlenor.framework.persistence.annotations.Table;
import br.com.zenlenor.framework.persistence.annotations.TableCompositeId;
import br.com.zenlenor.framework.persistence.annotations.TableField;
import br.com.zenlenor.framework.persistence.annotations.TableId;
import br.com.zenlenor.framework.persistence.converter.PersistenceConverter;
import br.com.zenlenor.framework.persistence.exception.AttributeNotAnnotatedException;
import br.com.zenlenor.framework.persistence.exception.ClassNotAnnotatedException;
import br.com.zenlenor.framework.persistence.exception.PersistenceException;
import br.com.zenlenor.framework.persistence.exception.PersistenceReflectionException;
import br.com.zenlenor.framework.proxy.ProxyFactory;
import br.com.zenlenor.framework.util.ReflectionUtil;
import br.com.zenlenor.framework.util.StringUtil;

import java.lang.reflect.Field;
import java.text.MessageFormat;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <p>
 * Utilitário para captura de informações de metadados para mapeamento objeto-relacional.
 * </p>
 */
public final class PersistenceMetadataUtil {

	private static final Log LOG = LogFactory.getLog(PersistenceMetadataUtil.class);

	private PersistenceMetadataUtil() {
	}

	/**
	 * Extrai todos os metadados de uma classe <code>clazz</code> desejada a partir das anotações: <code>@Table</code>, <code>@TableField</code>,
	 * <code>@TableId</code> e <code>@TableCompositeId </code>
	 *
	 * @param clazz
	 *            do tipo {@link Class}.
	 * @return {@link TableMetadata}.
	 * @throws PersistenceException
	 *             Caso falhe o processo de extração.
	 */
	public static TableMetadata extractMetadata(final Class<?> clazz) throws PersistenceException {
		// The loop climbs the superclass chain until it finds @Table. classAux then points at the
		// annotated class, and that class, not clazz, is used for fields and keys.
		boolean hasTableAnnotation = false;
		// Variável criada para ajudar a trabalhar com as anotações, isso se
		// deve a possibilidade da herança.
		Class<?> classAux = clazz;
		// Faz-se a verificacao procurando a anotação
		// especificada até a classe mãe se existir
		while (classAux != null) {
			if (classAux.isAnnotationPresent(Table.class)) {
				// A anotação foi localizada e portanto o laço encerra
				hasTableAnnotation = true;
				break;
			}
			// Se não estiver na atual classe pesquisada então deve-se pesquisar
			// na mãe
			classAux = classAux.getSuperclass();
		}
		// Reached when no class in the hierarchy has @Table. getSuperclass returns null for Object
		// and interfaces, which ends the loop.
		if (!hasTableAnnotation) {
			throw new ClassNotAnnotatedException(MessageFormat.format("A classe [{0}] não está anotada com a anotação @Table", clazz.getName()));
		}
		TableMetadata tm = new TableMetadata();
		Table tableAnnotation = classAux.getAnnotation(Table.class);
		tm.setTable(tableAnnotation.table());
		tm.setSchema(tableAnnotation.schema());
		tm.setFields(extractSetOfFieldMetadata(classAux));
		tm.setKeys(extractSetOfKeys(classAux));
		return tm;
	}

	/**
	 * Extrai todos os metadados dos campos de uma classe desejada a partir das anotações: <code>@TableField</code>, <code>@TableId</code> e
	 * <code>@TableCompositeId </code>
	 *
	 * @param clazz
	 *            do tipo {@link Class}.
	 * @return {@link TableMetadata}.
	 * @throws PersistenceException
	 *             Caso falhe o processo de extração.
	 */
	public static TableMetadata extractFieldMetadata(final Class<?> clazz) throws PersistenceException {
		// Skips the @Table check, so table and schema stay unset. Use this for classes that are
		// not mapped to a table themselves, such as composite id types.
		TableMetadata tm = new TableMetadata();
		tm.setFields(extractSetOfFieldMetadata(clazz));
		tm.setKeys(extractSetOfKeys(clazz));
		return tm;
	}

	/**
	 * Extrai os metadados do objeto <code>object</code> a partir das anotações: <code>@Table</code>, <code>@TableField</code>, <code>@TableId</code>
	 * e <code>@TableCompositeId </code>
	 *
	 * @param object
	 *            do tipo {@link Object}.
	 * @return {@link TableMetadata}.
	 * @throws PersistenceException
	 *             Caso falhe o processo de extração.
	 */
	public static TableMetadata extractMetadata(final Object object) throws PersistenceException {
		// A null object throws NullPointerException before any extraction takes place.
		return extractMetadata(object.getClass());
	}

	/**
	 * Extrai os metadados dos campos do objeto <code>object</code> a partir das anotações: <code>@TableField</code>, <code>@TableId</code> e
	 * <code>@TableCompositeId </code>
	 *
	 * @param object
	 *            do tipo {@link Object}.
	 * @return {@link TableMetadata}.
	 * @throws PersistenceException
	 *             caso falhe o processo de extração.
	 */
	public static TableMetadata extractFieldMetadata(final Object object) throws PersistenceException {
		return extractFieldMetadata(object.getClass());
	}

	/**
	 * Retorna um <code>Set</code> de {@link FieldMetadata} a partir de uma classe <code>clazz</code> percorrendo todos os campos anotados com
	 * {@link TableField} e montando respectivos metadados deste.
	 *
	 * @param clazz
	 *            do tipo {@link Class}.
	 * @return {@link Set} de {@link FieldMetadata}.
	 * @throws PersistenceException
	 *             Se a classe não possuir nenhuma anotação de {@link TableField}.
	 */
	public static Set<FieldMetadata> extractSetOfFieldMetadata(final Class<?> clazz) throws PersistenceException {
		// The TreeSet keeps fields ordered by column name. Duplicate column names collapse into a
		// single entry.
		Set<FieldMetadata> setOfFields = new TreeSet<FieldMetadata>();
		// Obtém a lista de campos da classe
		List<Field> listFields = ReflectionUtil.getFieldsByAnnotation(clazz, TableField.class);

		for (Field field : listFields) {
			// @TableId attributes are left out here and returned by extractSetOfKeys instead, so
			// fields and keys never overlap.
			if (!field.isAnnotationPresent(TableId.class)) {
				setOfFields.add(getFieldMetadata(field));
			}
		}
		// Also thrown when every @TableField attribute is also a @TableId, because the set ends up
		// empty.
		if (setOfFields.isEmpty()) {
			throw new ClassNotAnnotatedException(MessageFormat.format("A classe [{0}] não possui anotação [@TableField]", clazz.getName()));
		}
		return setOfFields;
	}

	/**
	 * Extrai todos os campos que são chaves da classe <code>clazz</code>
	 *
	 * @param clazz
	 *            do tipo {@link Class}.
	 * @return {@link Set} de {@link FieldMetadata}.
	 * @throws PersistenceException
	 *             Se houver algum campo ou atributo que seja chave e não esteja anotado adequadamente.
	 */
	public static Set<FieldMetadata> extractSetOfKeys(final Class<?> clazz) throws PersistenceException {
		Set<FieldMetadata> setOfKeys = new TreeSet<FieldMetadata>();
		// Captura a lista de campos anotados como TableId
		List<Field> listIdFields = ReflectionUtil.getFieldsByAnnotation(clazz, TableId.class);
		FieldMetadata fm;
		Set<FieldMetadata> setOfKey;

		for (Iterator<Field> iterator = listIdFields.iterator(); iterator.hasNext();) {
			Field field = iterator.next();
			// The column name and converter of a key come from @TableField, so a key without it
			// cannot be mapped.
			if (!field.isAnnotationPresent(TableField.class)) {
				throw new AttributeNotAnnotatedException(MessageFormat.format(
						"Todo atributo anotado com [@TableId] deve necessariamente anotado com [@TableField] o atributo [{0}] não possui a anotação!",
						field.getName()));
			}
			fm = getFieldMetadata(field);
			fm.setKey(true);
			setOfKeys.add(fm);

		}

		// Captura a lista de campos anotados como TableCompositeId
		List<Field> listCompositeIdFields = ReflectionUtil.getFieldsByAnnotation(clazz, TableCompositeId.class);

		for (Iterator<Field> iterator = listCompositeIdFields.iterator(); iterator.hasNext();) {
			Field field = iterator.next();
			// The composite id type is read as a mapped class of its own, and its non-@TableId
			// @TableField attributes become keys. A type with no such attributes makes this throw
			// ClassNotAnnotatedException.
			setOfKey = extractSetOfFieldMetadata(field.getType());
			for (FieldMetadata key : setOfKey) {
				key.setCompositeIdName(field.getName());
			}
			setOfKeys.addAll(setOfKey);
		}

		return setOfKeys;
	}

	/**
	 * Constrói um objeto do tipo {@link FieldMetadata} baseado em um respectivo {@link Field}
	 *
	 * @param field
	 *            do tipo {@link Field}.
	 * @return {@link FieldMetadata}.
	 * @throws PersistenceException
	 *             Se houver erro de reflexão.
	 */
	private static FieldMetadata getFieldMetadata(final Field field) throws PersistenceException {
		FieldMetadata fm = new FieldMetadata();
		TableField tfAnnotation = field.getAnnotation(TableField.class);
		// Obtém o nome do atributo na classe
		fm.setAttributeName(field.getName());
		// Obtém a classe do tipo
		fm.setAttributeType(field.getType());
		// Obtém o nome do campo na tabela
		fm.setFieldName(tfAnnotation.name());
		// Obtém o padrão de conversão
		fm.setPattern(tfAnnotation.pattern());
		// Cria o objeto de conversão
		PersistenceConverter converter;
		try {

			// The converter class comes from the annotation. Any failure to create it is logged
			// and rethrown as PersistenceReflectionException.
			converter = ProxyFactory.createProxy(tfAnnotation.converter());

		} catch (Exception e) {
			LOG.error(MessageFormat.format("Não foi possível instanciar o Conversor [{0}]", tfAnnotation.converter().getName()), e);
			throw new PersistenceReflectionException(e);
		}
		// Seta o conversor de atributo para campo (campo para atributo)
		fm.setConverter(converter);
		// Verifica se é uma coluna com valor padrão
		if (field.isAnnotationPresent(DefaultValue.class)) {
			fm.setValorDefault(true);
		}
		// Verifica se é uma coluna Identity
		if (field.isAnnotationPresent(Identity.class)) {
			// Identity implies valorDefault, so code that checks only isValorDefault also treats
			// identity columns as having a default.
			fm.setValorDefault(true);
			fm.setIdentity(true);
		}

		// Verifica se é uma coluna Sequence
		if(field.isAnnotationPresent(Sequence.class)){
			fm.setSequence(true);
			Sequence sequence = field.getAnnotation(Sequence.class);
			// caso não seja informado o schema, assumo o padrão
			if(!StringUtil.isEmpty(sequence.schema())){
				fm.setSequenceSchema(sequence.schema());
			}
			fm.setSequenceName(sequence.sequence());
		}

		return fm;
	}
}
