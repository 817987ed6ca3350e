/*
 * Converts between a Java object and the fixed-width text exchanged with CICS, using field and
 * collection metadata extracted from the object's class. marshal walks that metadata in order and
 * appends the converted text of each In or InOut field. Collections are expanded into a fixed
 * number of item slots, and missing items are padded with text converted from fresh instances.
 * unmarshal walks the same metadata with a running offset, cuts each Out or InOut field by its
 * declared size, calls an optional verify hook, then converts the text and sets it on the object
 * or on new collection items. Neither direction stores positions, so the reply layout must match
 * the metadata order and sizes exactly.
 */
package br.com.zenlenor.framework.cicsannotations.parser;

import br.com.zenlenor.framework.cicsannotations.exception.CicsException;
import br.com.zenlenor.framework.cicsannotations.exception.CicsReflectionException;
import br.com.zenlenor.framework.cicsannotations.exception.StringParserException;
import br.com.zenlenor.framework.cicsannotations.metadata.CicsAnnotationMetadataUtil;
import br.com.zenlenor.framework.cicsannotations.metadata.FieldMetadata;
import br.com.zenlenor.framework.cicsannotations.metadata.Metadata;
import br.com.zenlenor.framework.cicsannotations.metadata.Metadatas;
import br.com.zenlenor.framework.cicsannotations.metadata.OccursMetadata;
import br.com.zenlenor.framework.cicsannotations.util.CicsConstants;
import br.com.zenlenor.framework.converter.exception.ConverterException;
import br.com.zenlenor.framework.exception.ReflectionException;
import br.com.zenlenor.framework.util.ReflectionUtil;
import br.com.zenlenor.framework.util.StringUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Utilitário que realiza o unmarshal e marshal da String utilizada pelo CICS através dos
 * objetos transferidos em Java.
 */
public class CicsStringParser implements Parser {

    /** Log dessa classe */
    private static final Log LOG = LogFactory.getLog(CicsStringParser.class);

    /** String de Log referente a anotação @CicsField - Parser de ida*/
    private static final String IN_CICS_FIELD_LOG =
        "IN : @CicsField(order  [{0,number,000}], name [{1}], value [{2}], type [{3}], size [{4}], pattern [{5}])";

    /** String de Log referente a anotação @CicsField - Parser de volta*/
    private static final String OUT_CICS_FIELD_LOG =
        "OUT: @CicsField(order  [{0,number,000}], name [{1}], value [{2}], type [{3}], size [{4}], pattern [{5}])";

    /** String de Log referente a anotação @CicsField dentro de uma coleção*/
    private static final String CICS_FIELD_INSIDE_OCCURS_LOG =
        "     @CicsField(order  [{0,number,000}], name [{1}], value [{2}], type [{3}], size [{4}], pattern [{5}])";

    /** String de Log referente a anotação @CicsOccurs - Parser de ida*/
    private static final String IN_CICS_OCCURS_LOG =
        "IN : @CicsOccurs(order [{0,number,000}], name [{1}], type [{2}], typeOfElement [{3}], size [{4}])";

    /** String de Log referente a anotação @CicsOccurs - Parser de volta*/
    private static final String OUT_CICS_OCCURS_LOG =
        "OUT: @CicsOccurs(order [{0,number,000}], name [{1}], type [{2}], typeOfElement [{3}], size [{4}])";

    /**
     * Retira os metadados de uma classe através da API de Metadados e cria uma String para ser
     * enviada para o CICS (IMS).
     *
     * @throws CicsException
     * @param Object data Não deve ser nulo
     *
     * @return String
     */
    public String marshal(final Object data) throws CicsException {
        // As nossas anotações não têm herança na árvore de classes
        Metadatas metadatas = CicsAnnotationMetadataUtil.extractFieldsMetadata(data.getClass());

        // Single buffer shared with the private overload, which appends every field in metadata
        // order, so the result is the concatenation of all In and InOut fields.
        StringBuilder sb = new StringBuilder();
        try {
            // Log
            if (LOG.isDebugEnabled()) {
                // The start and end debug messages bracket the parse; the finally block writes the
                // end message even when a conversion or size check throws.
                LOG.debug(MessageFormat.format("IN : Início do parser Objeto to String da classe [{0}]", data.getClass()
                    .getName()));
            }
            // On failure the exception propagates and the partly filled buffer is discarded, so
            // callers never see a truncated string.
            marshal(data, metadatas, sb);
        } finally {
            // Log
            if (LOG.isDebugEnabled()) {
                LOG.debug(MessageFormat.format("IN : Término do parser Objeto to String da classe [{0}]", data
                    .getClass().getName()));
            }
        }
        // Only reached when every field converted and passed its size check.
        return sb.toString();
    }

    /**
     * Percorre os metadados da classe enviando cada um para a estratégia correspondente
     *
     * @throws CicsException
     * @param Object data Não deve ser nulo
     * @param Metadatas metadatas Metadados definidos para essa classe de dados
     * @param StringBuilder sb Objeto que serve de mantenedor da String no fim de cada iteração
     */
    private void marshal(final Object data, final Metadatas metadatas, final StringBuilder sb) throws CicsException {
        // Iteration order of Metadatas defines the position of each field in the output, and
        // unmarshal relies on the same order to read the reply back.
        for (Metadata metadata : metadatas) {
            // Somente quem é IN ou IN/OUT é processado
            if (!CicsConstants.UseType.In.equals(metadata.getUseType())
                && !CicsConstants.UseType.InOut.equals(metadata.getUseType())) {
                // Out-only entries add nothing, so the outgoing string can be shorter than the
                // layout of the reply.
                continue;
            }

            // Campo "normal"?
            if (metadata instanceof FieldMetadata) {
                FieldMetadata strMetadata = (FieldMetadata) metadata;
                String strConverted;
                try {
                    // The appended text is whatever convertToString returns; the only length rule
                    // applied here is the upper bound checked below, so shorter text is appended
                    // unchanged.
                    strConverted = strMetadata.convertToString(data);
                } catch (ConverterException e) {
                	LOG.error(e);
                    throw new CicsException(e);
                }
                if (LOG.isDebugEnabled()) {
                    LOG.debug(MessageFormat.format(IN_CICS_FIELD_LOG, strMetadata.getOrder(), strMetadata.getName(),
                        strConverted, strMetadata.getType().getName(), strMetadata.getSize(), strMetadata.getPattern()));
                }

                // Valida se o tamanho da String é maior do que o definido na anotação
                if (strMetadata.getConvertedSize(data) > strMetadata.getSize()) {
                	// Upper bound on field width, for example a field with size 5 whose converted
                	// size is 7 is rejected, while one of 5 or less passes.
                	LOG.error("O tamanho da String ["
                            + strConverted + "] é igual a ["
                            + strConverted.length() + "] que é maior do que o valor definido no size da anotação [@CicsField(size="
                            + strMetadata.getSize() + ")]");
                    // Thrown before appending, so the over-long text never reaches the buffer.
                    throw new StringParserException("O tamanho da String ["
                        + strConverted + "] é igual a ["
                        + strConverted.length() + "] que é maior do que o valor definido no size da anotação [@CicsField(size="
                        + strMetadata.getSize() + ")]");
                }

                sb.append(strConverted);
            } else if (metadata instanceof OccursMetadata) { // Ou é uma coleção?
                OccursMetadata om = (OccursMetadata) metadata;
                // The collection's slots are written inline at this point in the stream, between
                // the neighbouring fields in metadata order.
                marshalCollection(data, om, sb);
            }
        }

    }

    /**
     * Marshal de coleta de dados
     *
     * @throws CicsException
     * @param Object data Não deve ser nulo
     * @param OccursMetadata om
     * @param StringBuilder sb Objeto que serve de mantenedor da String no fim de cada iteração
     */
    @SuppressWarnings("unchecked")
    private void marshalCollection(final Object data, final OccursMetadata om, final StringBuilder sb)
        throws CicsException {

        // Quantidade de Ocorrências
        int maxNumberOfOccurs = om.quantityOfOccurrences(data);

        // Log
        if (LOG.isDebugEnabled()) {
            // maxNumberOfOccurs is obtained from the metadata with the data object as input, so
            // the slot count can depend on the object's state.
            LOG.debug(MessageFormat.format(IN_CICS_OCCURS_LOG, om.getOrder(), om.getName(), om.getType().getName(), om
                .getTypeOfItens().getName(), maxNumberOfOccurs));
        }

        // The collection is read by reflection using the metadata name; a null value is allowed
        // and means every slot gets padding.
        Collection collection = null;
        try {
            collection = (Collection) ReflectionUtil.getValue(data, om.getName());
        } catch (ReflectionException e) {
        	LOG.error(e);
            throw new CicsReflectionException(e);
        }

        // nControl counts item slots already written. It stays 0 when the collection is null. The
        // loop below stops at maxNumberOfOccurs even if more items exist, e.g. a limit of 3 with 5
        // items writes only the first 3 in iterator order.
        int nControl = 0;

        // Caso a collection seja nula entende-se que os dados da mesma devem ser preenchidos com vazio
        if (collection != null) {
            // Iterando sobre a Collection
            for (Iterator iter = collection.iterator(); iter.hasNext() && nControl < maxNumberOfOccurs; nControl++) {
                // Objeto contido dentro da coleção
                Object itemCollection = iter.next();
                // Each item's fields are written in item metadata order; entries that are not
                // FieldMetadata are skipped and contribute no text.
                for (Metadata metadataCollection : om.getItens()) {
                    // Somente campos são processados dentro da coleção
                    if (metadataCollection instanceof FieldMetadata) {
                        FieldMetadata strMetadata = (FieldMetadata) metadataCollection;

                        String strConverted;
                        try {
                            // Conversion uses the collection item, not the outer object, as the
                            // source of the value.
                            strConverted = strMetadata.convertToString(itemCollection);
                        } catch (ConverterException e) {
                        	LOG.error(e);
                            throw new CicsException(e);
                        }

                        // Log
                        if (LOG.isDebugEnabled()) {
                            LOG.debug(MessageFormat.format(CICS_FIELD_INSIDE_OCCURS_LOG, strMetadata.getOrder(),
                                strMetadata.getName(), strConverted, strMetadata.getType().getName(), strMetadata
                                    .getSize(), strMetadata.getPattern()));
                        }

                        // Valida se o tamanho da String é maior do que o definido na anotação
                        if (strMetadata.getConvertedSize(itemCollection) > strMetadata.getSize()) {
                        	// Same width rule as top-level fields, applied to each field of each
                        	// item.
                        	LOG.error("O tamanho da String ["
                                    + strConverted + "] é igual a ["
                                    + strConverted.length() + "] que é maior do que o valor definido no size da anotação [@CicsField(size="
                                    + strMetadata.getSize() + ")]");
                            throw new StringParserException("O tamanho da String ["
                                + strConverted + "] é igual a ["
                                + strConverted.length() + "] que é maior do que o valor definido no size da anotação [@CicsField(size="
                                + strMetadata.getSize() + ")]");
                        }
                        // Items are appended back to back, so every item occupies the sum of its
                        // field widths.
                        sb.append(strConverted);
                    }
                }
            }
        }

        // Preenche as ocorrências restantes com objetos vazios
        if (nControl < maxNumberOfOccurs) {
            // Pads the remaining slots so the block always has maxNumberOfOccurs items. For
            // example, a limit of 3 with 2 items gives i = 2 and pads exactly one slot.
            for (int i = nControl; i < maxNumberOfOccurs; i++) {
                for (Metadata metadataCollection : om.getItens()) {
                    // The padding path casts every item metadata directly, so it relies on each
                    // entry being a FieldMetadata.
                    FieldMetadata strMetadata = (FieldMetadata) metadataCollection;

                    Object oNull = null;
                    try {
                        // A new instance is built for each field of each padded slot through the
                        // no-argument constructor. The padding text is therefore what the
                        // converter produces for a freshly constructed item.
                        oNull = om.getTypeOfItens().newInstance();
                    } catch (Exception e) {
                    	LOG.error("Não foi possível instanciar a classe ["
                                + om.getTypeOfItens().getName() + "]", e);
                        throw new CicsReflectionException("Não foi possível instanciar a classe ["
                            + om.getTypeOfItens().getName() + "]", e);
                    }

                    String strConverted;
                    try {
                        // Padding text goes through the same converter as real items, but no width
                        // check is applied here.
                        strConverted = strMetadata.convertToString(oNull);
                    } catch (ConverterException e) {
                    	LOG.error(e);
                        throw new CicsException(e);
                    }

                    // Log
                    if (LOG.isDebugEnabled()) {
                        LOG.debug(MessageFormat.format(CICS_FIELD_INSIDE_OCCURS_LOG, strMetadata.getOrder(),
                            strMetadata.getName(), strConverted, strMetadata.getType().getName(), strMetadata
                                .getSize(), strMetadata.getPattern()));
                    }

                    // Appended in the same field order as real items, so padded slots keep the
                    // same layout.
                    sb.append(strConverted);
                }
            }
        }
    }

    /**
     * Preenche os atributos do objeto a partir da String retornada pelo CICS, de acordo com
     * os metadados da classe
     *
     * @throws CicsException
     * @param Object data Não deve ser nulo
     * @param String cicsStr
     *
     * @return Object data preenchido
     */
    public Object unmarshal(final Object data, final String cicsStr) throws CicsException {

        // Se a String é nula ou vazia levanta uma Exception
        if (StringUtil.isEmpty(cicsStr)) {
        	// A null or empty reply is rejected before any metadata is read, leaving data
        	// untouched.
        	LOG.error("A String de retorno do CICS está nula ou é vazia");
            throw new StringParserException("A String de retorno do CICS está nula ou é vazia");
        }

        // Log
        if (LOG.isDebugEnabled()) {
            // The start and end debug messages bracket the parse; the finally block below
            // guarantees the end message.
            LOG.debug(MessageFormat
                .format("OUT: Início do parser String to Objeto da classe [{0}]", data.getClass().getName()));
        }
        // The try/finally only ensures the closing log; exceptions raised inside still propagate
        // to the caller.
        try {
            // Offset into cicsStr, advanced by each consumed field's declared size. For example,
            // sizes 3 and 5 read [0,3) then [3,8), leaving posicao at 8. Characters after the last
            // field are never checked.
            int posicao = 0;

            // As nossas anotações não têm herança na árvore de classes
            Metadatas metadatas = CicsAnnotationMetadataUtil.extractFieldsMetadata(data.getClass());
            // Same metadata order as marshal, so fields are read in the order the layout expects.
            for (Metadata metadata : metadatas) {
                // Somente quem é OUT ou IN/OUT é processado
                if (!CicsConstants.UseType.Out.equals(metadata.getUseType())
                    && !CicsConstants.UseType.InOut.equals(metadata.getUseType())) {
                    // In-only entries consume no characters from the reply.
                    continue;
                }

                if (metadata instanceof FieldMetadata) {
                    FieldMetadata strMetadata = (FieldMetadata) metadata;
                    // Pre-set to empty so the conversion-error message can still be built when
                    // substring fails.
                    String stringCics = "";
                    try {
                        // A reply shorter than offset plus size throws IndexOutOfBoundsException,
                        // which the handler below turns into StringParserException.
                        stringCics = cicsStr.substring(posicao, strMetadata.getSize() + posicao);

                        // Log
                        if (LOG.isDebugEnabled()) {
                            LOG.debug(MessageFormat.format(OUT_CICS_FIELD_LOG, strMetadata.getOrder(), strMetadata
                                .getName(), stringCics, strMetadata.getType().getName(), strMetadata.getSize(),
                                strMetadata.getPattern()));
                        }

                        // Verify
                        String nomeMetodoVerify = "verify" + StringUtil.capitalize(strMetadata.getName());
                        // Optional hook named verify plus the capitalized field name and taking
                        // one String, e.g. field codigo gives verifyCodigo. A null result means
                        // the object has no hook.
                        Method method = ReflectionUtil.getMethod(data, nomeMetodoVerify, new Class[] { String.class });
                        if(null != method) {
                            try {
                            	// The hook receives the raw slice before conversion. Invocation
                            	// failures, including exceptions thrown by the hook itself, are
                            	// only logged and parsing continues.
                            	method.invoke(data, stringCics);
                            } catch (IllegalArgumentException e) {
                                LOG.error("Não foi possível invocar o método ", e);
                            } catch (IllegalAccessException e) {
                                LOG.error("Não foi possível invocar o método ", e);
                            } catch (InvocationTargetException e) {
                            	LOG.error("Não foi possível invocar o método ", e);
                            }
                        }

                        // Como não é uma coleção tenta-se preencher diretamente
                        ReflectionUtil.setValue(data, strMetadata.getName(), strMetadata.convertToObject(stringCics));
                    } catch (ConverterException e) {
                    	// The converter message is combined with the field's log line so the
                    	// failing field, its raw slice and its size appear together.
                    	LOG.error(e.getMessage()
                            + MessageFormat.format(OUT_CICS_FIELD_LOG, strMetadata.getOrder(), strMetadata.getName(),
                                stringCics, strMetadata.getType().getName(), strMetadata.getSize(), strMetadata.getPattern()),
                            e);
                        throw new CicsException(e.getMessage()
                            + MessageFormat.format(OUT_CICS_FIELD_LOG, strMetadata.getOrder(), strMetadata.getName(),
                                stringCics, strMetadata.getType().getName(), strMetadata.getSize(), strMetadata.getPattern()),
                            e);
                    } catch (ReflectionException re) {
                        // Failures of the reflective get or set of the field are logged and
                        // rethrown wrapped.
                        LOG.error(re);
                        throw new CicsReflectionException(re);
                    } catch (IndexOutOfBoundsException e) {
                        // Raised when the reply ends before this field's declared width.
                        LOG.error("Erro no tamanho da String retornada pelo CICS", e);
                        throw new StringParserException("Erro no tamanho da String retornada pelo CICS", e);
                    }
                    // Soma o tamanho da String
                    posicao += strMetadata.getSize();
                    // The offset was advanced by the declared size, not by any converted length,
                    // so later fields stay aligned to fixed columns.
                    continue;
                } else if (metadata instanceof OccursMetadata) {
                    // Each item consumes the sum of its field sizes. With a limit of 2 and item
                    // fields of sizes 4 and 6, the block reads 20 characters.
                    OccursMetadata om = (OccursMetadata) metadata;

                    // Quantidade de Ocorrências
                    int maxNumberOfOccurs = om.quantityOfOccurrences(data);
                    // Exactly maxNumberOfOccurs items are built and added, including slots that
                    // carry only padding in the reply.
                    int nControl = 0;
                    while (nControl < maxNumberOfOccurs) {
                        // Instancia o objeto da Coleção
                        Object objOfCollection = null;
                        try {
                            // The item type needs an accessible no-argument constructor; any
                            // failure becomes CicsReflectionException.
                            objOfCollection = om.getTypeOfItens().newInstance();
                        } catch (Exception e) {
                        	String mensagem = MessageFormat.format("Não foi possível instanciar a classe [{0}]", om.getTypeOfItens().getName());
                            LOG.error(mensagem);
                            throw new CicsReflectionException(mensagem, e);
                        }

                        // Log
                        if (LOG.isDebugEnabled()) {
                            // Logged once per item slot, before that item's fields are read.
                            LOG.debug(MessageFormat.format(OUT_CICS_OCCURS_LOG, om.getOrder(), om.getName(), om
                                .getType().getName(), om.getTypeOfItens().getName(), maxNumberOfOccurs));
                        }

                        // Adicionando os atributos do objetcOfCollection nesse objeto
                        for (Metadata metadataCollection : om.getItens()) {
                            // No OUT tem que ser necessariamente um FRAMEWORK Field
                            if (metadataCollection instanceof FieldMetadata) {
                                // Each item field is sliced at the current offset, which advances
                                // by the field's size after a successful set. Non-FieldMetadata
                                // entries are skipped and consume nothing.
                                FieldMetadata strMetadata = (FieldMetadata) metadataCollection;
                                String stringCics = "";

                                try {
                                    // Same bound rule as top-level fields: a short reply ends the
                                    // parse with StringParserException.
                                    stringCics = cicsStr.substring(posicao, strMetadata.getSize() + posicao);

                                    // Verify
                                    String nomeMetodoVerify = "verify" + StringUtil.capitalize(strMetadata.getName());
                                    // The hook is looked up and invoked on the outer data object,
                                    // not on the item, and receives the item field's raw slice.
                                    Method method = ReflectionUtil.getMethod(data, nomeMetodoVerify, new Class[] { String.class });
                                    if(null != method) {
                                        try {
                                        	// As with top-level fields, hook failures are only
                                        	// logged and do not stop the parse.
                                        	method.invoke(data, stringCics);
                                        } catch (IllegalArgumentException e) {
                                            LOG.error("Não foi possível invocar o método ", e);
                                        } catch (IllegalAccessException e) {
                                        	LOG.error("Não foi possível invocar o método ", e);
                                        } catch (InvocationTargetException e) {
                                        	LOG.error("Não foi possível invocar o método ", e);
                                        }
                                    }

                                    // Log
                                    if (LOG.isDebugEnabled()) {
                                        // Logs the raw slice of the item field before conversion.
                                        LOG.debug(MessageFormat.format(CICS_FIELD_INSIDE_OCCURS_LOG, strMetadata
                                            .getOrder(), strMetadata.getName(), stringCics, strMetadata.getType()
                                            .getName(), strMetadata.getSize(), strMetadata.getPattern()));
                                    }

                                    // Preenche o atributo do item da coleção
                                    ReflectionUtil.setValue(objOfCollection, strMetadata.getName(),
                                        strMetadata.convertToObject(stringCics));
                                } catch (ReflectionException re) {
                                    // Reflection failures on the item field are logged and
                                    // rethrown wrapped.
                                    LOG.error(re);
                                    throw new CicsReflectionException(re);
                                } catch (IndexOutOfBoundsException e) {
                                	LOG.error("Erro no tamanho da String retornada pelo CICS", e);
                                	// Raised when the reply ends inside this item's block.
                                	throw new StringParserException("Erro no tamanho da String retornada pelo CICS", e);
                                } catch (ConverterException e) {
                                    // The message includes the item field's log line to identify
                                    // which slice failed to convert.
                                    LOG.error(
                                        e.getMessage()
                                            + MessageFormat.format(CICS_FIELD_INSIDE_OCCURS_LOG, strMetadata
                                                .getOrder(), strMetadata.getName(), stringCics, strMetadata.getType()
                                                .getName(), strMetadata.getSize(), strMetadata.getPattern()), e);
                                    throw new CicsException(e.getMessage()
                                        + MessageFormat.format(CICS_FIELD_INSIDE_OCCURS_LOG, strMetadata.getOrder(),
                                            strMetadata.getName(), stringCics, strMetadata.getType().getName(),
                                            strMetadata.getSize(), strMetadata.getPattern()), e);
                                }

                                // Soma o tamanho da String
                                posicao += strMetadata.getSize();

                            }
                        }

                        // The collection is read again on every item. After a null collection is
                        // created it is stored on data, so later iterations get the same instance.
                        // Items already in a pre-filled collection are kept, and new items are
                        // added after them.
                        Collection collection = null;
                        try {
                            collection = (Collection) ReflectionUtil.getValue(data, om.getName());
                        } catch (ReflectionException e) {
                            String mensagem = MessageFormat.format("Não foi possível recuperar o valor do atributo [{0}.{1}] ", data.getClass().getName(), om.getName());
                            LOG.error(mensagem);
                            throw new CicsReflectionException(mensagem, e);
                        }

                        // Se não está inicializado a coleção - inicializar de acordo com o tipo declarado do atributo
                        if(null == collection) {
                            // A null List becomes an ArrayList and a null Set becomes a HashSet.
                            // Any other declared type, such as a plain Collection, must already be
                            // instantiated by the caller.
                            if(List.class.isAssignableFrom(om.getType())) {
                                collection = new ArrayList();
                            } else if (Set.class.isAssignableFrom(om.getType())) {
                                // Because a HashSet is used, items that are equal by equals
                                // collapse into one element.
                                collection = new HashSet();
                            } else {
                                String mensagem = MessageFormat.format("O atributo [{0}] da classe [{1}] precisa ser instanciado.", om.getName(), data.getClass().getName());
                                LOG.error(mensagem);
                                throw new CicsReflectionException(mensagem);
                            }
                            try {
                                // The new collection is stored back on data so that it is visible
                                // to the caller.
                                ReflectionUtil.setValue(data, om.getName(), collection);
                            } catch (ReflectionException re) {
                                LOG.error(re);
                                throw new CicsReflectionException(re);
                            }
                        }

                        // Agora adiciona a coleção
                        collection.add(objOfCollection);

                        // Counts slots, not distinct elements, so the loop still ends after
                        // maxNumberOfOccurs even when a Set ignores duplicates.
                        nControl++;
                    }
                }
            }
            // Returns the same instance that was passed in, now filled.
            return data;
        } finally {
            // Log
            if (LOG.isDebugEnabled()) {
                // Runs on both success and failure; fields set before an exception stay set on
                // data.
                LOG.debug(MessageFormat.format("OUT: Término do parser String to Objeto da classe [{0}]", data
                    .getClass().getName()));
            }
        }
    }

}
