package br.com.zenlenor.framework.cicsannotations.metadata;

import br.com.zenlenor.framework.cicsannotations.annotation.CicsField;
import br.com.zenlenor.framework.cicsannotations.annotation.CicsOccurs;
import br.com.zenlenor.framework.cicsannotations.annotation.CicsTransaction;
import br.com.zenlenor.framework.cicsannotations.exception.CicsException;
import br.com.zenlenor.framework.cicsannotations.exception.CicsReflectionException;
import br.com.zenlenor.framework.cicsannotations.exception.ClassNotAnnotatedException;
import br.com.zenlenor.framework.cicsannotations.exception.ClassWithoutFieldsException;
import br.com.zenlenor.framework.cicsannotations.exception.ConfigurationAnnotationException;
import br.com.zenlenor.framework.converter.Converter;
import br.com.zenlenor.framework.exception.ReflectionException;
import br.com.zenlenor.framework.util.ReflectionUtil;

import java.lang.reflect.Field;
import java.util.Collection;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Classe Utilitária para identificar e extrair os Metadados a partir de uma
 * classe de bean (POJO) que utilize as anotações disponibilizadas
 * no pacote <code>br.com.zenlenor.framework.cicsannotations.annotation </code>
 * 
 */
public final class CicsAnnotationMetadataUtil {

	private static final Log LOG = LogFactory
			.getLog(CicsAnnotationMetadataUtil.class);

	/**
	 * Construtor privado - não é possível utilizar
	 */
	private CicsAnnotationMetadataUtil() {
		super();
	}

	/**
	 * Gera um objeto com os Metadados contidos em uma classe Java.
	 * 
	 * 
	 * @param clazz
	 *            Classe anotada com @CicsTransaction
	 * @return Objeto contendo todas as informações sobre os atributos
	 * @throws CicsException
	 *             Exceção disparada quando não consegue localizar os atributos
	 *             a partir da Classe
	 */
	public static Metadatas extractFieldsMetadata(Class clazz)
			throws CicsException {
		// Only the root class must carry @CicsTransaction. Item classes reached through
		// @CicsOccurs are not checked for it.
		final Metadatas metadatas = new Metadatas();

		if (!clazz.isAnnotationPresent(CicsTransaction.class)) {
			String mensagem = new StringBuilder("A classe [")
					.append(clazz.getName())
					.append("] não possui a anotação @CicsTransaction")
					.toString();
			LOG.error(mensagem);
			throw new ClassNotAnnotatedException(mensagem);
		}

		// Nested collections are filled into the Metadatas owned by each OccursMetadata, not into
		// this top-level one.
		extractFieldsMetadata(clazz, metadatas);

		return metadatas;
	}

	/**
	 * Realiza a efetiva extração dos campos através de Metadados.
	 * <p>
	 * Quando é encontrado um atributo anotado com @CicsOccurs no POJO,
	 * este método é chamado recursivamente para o tipo dos itens da coleção.
	 * 
	 * @param clazz
	 *            Classe cujos atributos serão analisados
	 * @param metadatas
	 *            Metadados sobre cada atributo a ser utilizado na tranformação
	 *            Payload POJO e representação String (utilizada na CommArea)
	 * @throws CicsException
	 *             Exceção disparada quando não consegue localizar os atributos
	 *             a partir da Classe
	 */
	private static void extractFieldsMetadata(Class clazz, Metadatas metadatas)
			throws CicsException {
		// localizando todas as anotações @CicsField ou @CicsOccurs
		int contadorAnotacao = 0;
		for (Field field : ReflectionUtil.getAllDeclaredFields(clazz)) {

			// A field carrying both annotations is treated only as @CicsField, because of the
			// else-if.
			if (field.isAnnotationPresent(CicsField.class)) {
				contadorAnotacao++;
				// cada atributo anotado com @CicsField, terá seu Metadado
				// preenchido através desta chamada
				final FieldMetadata fieldMetadata = extractMetadataCicsField(field);

				metadatas.add(fieldMetadata);
			} else if (field.isAnnotationPresent(CicsOccurs.class)) {
				contadorAnotacao++;
				// cada atributo anotado com @CicsOccurs, terá seu Metadado
				// preenchido com a recursividade deste método, aplicada ao
				// tipo dos itens da coleção
				final OccursMetadata metadata = extractMetadataCicsOccurs(field);
				metadatas.add(metadata);
			}

		}

		// The counter covers both annotation kinds, so a class with only @CicsOccurs fields
		// passes. The same exception is raised for the root class and for item classes alike.
		if (contadorAnotacao == 0) {
			String mensagem = "Esta classe não possui nenhuma anotação do tipo @CicsField";
			LOG.error(mensagem);
			throw new ClassWithoutFieldsException(mensagem);
		}
	}

	/**
	 * Este método preenche o Metadado a respeito do atributo
	 * 
	 * @param field
	 *            atributo
	 * @return Metadado do atributo
	 * @throws CicsException
	 *             Exceção disparada quando não consegue popular o objeto com os
	 *             atributos
	 */
	private static FieldMetadata extractMetadataCicsField(Field field)
			throws CicsException {
		final String fieldName = field.getName();

		final CicsField annotationFieldMetadata = field
				.getAnnotation(CicsField.class);

		final Class<? extends Converter> clazzConverter = annotationFieldMetadata
				.converter();

		final FieldMetadata metadata = new FieldMetadata();

		metadata.setOrder(annotationFieldMetadata.order());
		metadata.setName(fieldName);
		metadata.setPattern(annotationFieldMetadata.pattern());
		metadata.setSize(annotationFieldMetadata.size());
		metadata.setDecimalSize(annotationFieldMetadata.decimalSize());
		metadata.setType(field.getType());
		metadata.setUseType(annotationFieldMetadata.use());

		// instancia do Converter - utilizado na conversão de Java para String.
		try {
			// The converter class needs an accessible no-argument constructor. If creating the
			// converter fails, the error is only logged and the metadata is returned without a
			// converter.
			metadata.setConverter(clazzConverter.newInstance());
		} catch (Exception ie) {
			LOG.error(new StringBuilder(
					"Não foi possível instanciar o PersistenceConverter [")
					.append(clazzConverter.getName()).append("]").toString(),
					ie);
		}

		return metadata;
	}

	/**
	 * Este método preenche o Metadado a respeito do atributo
	 * 
	 * @param field
	 *            atributo
	 * @return Metadado da coleção
	 * @throws CicsException
	 *             Exceção disparada quando não consegue popular o objeto com os
	 *             atributos
	 */
	private static OccursMetadata extractMetadataCicsOccurs(Field field)
			throws CicsException {
		final CicsOccurs annotationFieldArrayMetadata = field
				.getAnnotation(CicsOccurs.class);
		// At most one way of sizing the collection may be set, and 0 means unset. If both are zero
		// this check passes, and OccursMetadata.isFixedOccurs then treats the collection as
		// depending on another field.
		if (annotationFieldArrayMetadata.numberOfItens() != 0
				&& annotationFieldArrayMetadata.numberOfItensDependsOn() != 0) {
			String mensagem = new StringBuilder(
					"Foram encontrados dois parametros de controle do número de itens da coleção numberOfItens: [")
					.append(annotationFieldArrayMetadata.numberOfItens())
					.append("] ").append("e numberOfItensDependsOn: [")
					.append(annotationFieldArrayMetadata
							.numberOfItensDependsOn())
					.append("]. ").append("Só pode haver um deles.")
					.toString();
			LOG.error(mensagem);
			throw new ConfigurationAnnotationException(mensagem);
		}

		// Quando uma Classe anotada contém uma anotação @CicsOccurs, o atributo
		// deve ser obrigatóriamente uma Collection de Objetos
		if (!Collection.class.isAssignableFrom(field.getType())) {
			String mensagem = "A anotação @CicsOccurs somente pode ser utilizada em atributos do tipo [java.util.Collection]";
			LOG.error(mensagem);
			throw new ConfigurationAnnotationException(mensagem);
		}

		final OccursMetadata metadata = new OccursMetadata();

		String fieldName = field.getName();

		metadata.setOrder(annotationFieldArrayMetadata.order());
		metadata.setNumberOfItens(annotationFieldArrayMetadata
				.numberOfItens());
		metadata.setNumberOfItensDependsOn(annotationFieldArrayMetadata
				.numberOfItensDependsOn());
		metadata.setName(fieldName);
		metadata.setType(field.getType());
		metadata.setUseType(annotationFieldArrayMetadata.use());

		// lidando com a coleção
		Class typeCollection = null;
		try {
			// ReflectionUtil resolves the item class from the field. A failure there is logged and
			// rethrown as CicsReflectionException, keeping the original as the cause.
			typeCollection = ReflectionUtil.getGenericCollectionType(field);
		} catch (ReflectionException e) {
			LOG.error(e);
			throw new CicsReflectionException(e);
		}
		metadata.setTypeOfItens(typeCollection);

		// Item fields are collected into this occurs' own Metadatas. The item class must itself
		// have annotated fields, or ClassWithoutFieldsException is thrown.
		extractFieldsMetadata(typeCollection, metadata.getItens());

		return metadata;
	}

	/**
	 * Extrai o Metadado da transação a partir do POJO
	 * 
	 * @param clazz
	 *            Classe anotada com @CicsTransaction
	 * @return Objeto contendo programa, transação e tamanho máximo
	 * @throws CicsException
	 *             Exceção disparada quando a Classe não possui a anotação
	 *             @CicsTransaction
	 */
	public static TransactionMetadata extractTransactionMetadata(Class clazz)
			throws CicsException {
		// This is the same check as in extractFieldsMetadata, so either public method may be
		// called first.
		if (!clazz.isAnnotationPresent(CicsTransaction.class)) {
			String mensagem = new StringBuilder("A classe [")
					.append(clazz.getName())
					.append("] não possui a anotação @CicsTransaction")
					.toString();
			LOG.error(mensagem);
			throw new ClassNotAnnotatedException(mensagem);
		}

		CicsTransaction annotation = (CicsTransaction) clazz
				.getAnnotation(CicsTransaction.class);

		TransactionMetadata metadata = new TransactionMetadata();

		metadata.setProgram(annotation.program());
		metadata.setTransaction(annotation.transaction());
		// maxLength from the annotation is stored as the transaction size.
		metadata.setSize(annotation.maxLength());

		return metadata;
	}

}
