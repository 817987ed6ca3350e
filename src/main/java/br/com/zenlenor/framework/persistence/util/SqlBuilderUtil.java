/*
 * Builds SELECT, INSERT, UPDATE and DELETE statement strings from the TableMetadata that
 * PersistenceMetadataUtil extracts from a domain class or instance, always naming the table as
 * schema.table. Column lists follow the iteration order of the metadata field collections, and key
 * columns become "column = ?" conditions appended after WHERE 0=0, so callers must bind parameters
 * in the order the columns appear. The Object and Class overloads only extract metadata and
 * delegate, and no state is kept between calls.
 */
package br.com.zenlenor.framework.persistence.util;

import br.com.zenlenor.framework.persistence.exception.PersistenceException;
import br.com.zenlenor.framework.persistence.metadata.FieldMetadata;
import br.com.zenlenor.framework.persistence.metadata.PersistenceMetadataUtil;
import br.com.zenlenor.framework.persistence.metadata.TableMetadata;

/**
 * <p>Classe utilitária responsável por gerar sqls dinâmicos.</p>
 */
 public final class SqlBuilderUtil {

     private static final String SELECT         = "SELECT";
     private static final String INSERT         = "INSERT INTO";
     private static final String UPDATE         = "UPDATE";
     private static final String DELETE         = "DELETE FROM";
     private static final String FROM           = "FROM";
     private static final String VALUES         = " VALUES ";
     private static final String SET            = "SET";
     private static final String WHERE          = "WHERE";
     private static final String EQUAL          = "=";
     private static final String PARENTESES_OPEN  = "(";
     private static final String PARENTESES_CLOSE = ")";

     private static final String FIELD_SEPARATOR = ",";
     private static final String AND   = "AND";
     private static final String SPACE = " ";
     private static final String PARAMETRO = "?";

     /**
      * Always-true condition placed right after WHERE so that every key column can be appended the
      * same way, as "AND column = ?"; with no keys the clause stays WHERE 0=0 alone.
      */
     private static final String MAGIC_EXPRESSION = "0=0";
     /**
      * Emitted in the INSERT VALUES list for fields whose isValorDefault() is true, so those
      * columns take no bind parameter.
      */
     private static final String DEFAULT = "DEFAULT";

     private SqlBuilderUtil() {
         super();
     }

     public static String generateSelectSQL(final Object pDomain) throws PersistenceException {
         TableMetadata tm = PersistenceMetadataUtil.extractMetadata(pDomain.getClass());
         return generateSelectSQL(tm);
     }

     public static String generateSelectSQL(final Class<?> pClazz) throws PersistenceException {
         TableMetadata tm = PersistenceMetadataUtil.extractMetadata(pClazz);
         return generateSelectSQL(tm);
     }

     /**
      * Lists every field of getAllFields in iteration order and puts ", " after all but the last.
      * Example: fields id and name in schema s, table t give "SELECT id, name FROM s.t "; the
      * trailing space is not trimmed here, unlike in the other builders.
      */
     public static String generateSelectSQL(final TableMetadata pTM) throws PersistenceException {
         StringBuffer sb = new StringBuffer(SELECT+SPACE);

         int totalCampos = pTM.getAllFields().size();
         int i = 0;
         for (FieldMetadata fm : pTM.getAllFields()) {
             if (i < (totalCampos-1)) {
                 sb.append(fm.getFieldName()+FIELD_SEPARATOR+SPACE);
             } else {
                 sb.append(fm.getFieldName());
             }
             i++;
         }

         sb.append(SPACE +FROM +SPACE +pTM.getSchema() +"." +pTM.getTable()+SPACE);
         return sb.toString();
     }

     public static String generateSelectByKeySQL(final Object pDomain) throws PersistenceException {
         TableMetadata tm = PersistenceMetadataUtil.extractMetadata(pDomain.getClass());
         return generateSelectByKeySQL(tm);
     }

     public static String generateSelectByKeySQL(final Class<? extends Object> pClazz) throws PersistenceException {
         TableMetadata tm = PersistenceMetadataUtil.extractMetadata(pClazz);
         return generateSelectByKeySQL(tm);
     }

     /**
      * Builds the same column list as generateSelectSQL, then one equality condition per key.
      * Example: fields id and name with key id give "SELECT id, name FROM s.t  WHERE 0=0 AND id =
      * ?" after the trim, with a double space left before WHERE.
      */
     public static String generateSelectByKeySQL(final TableMetadata pTM) throws PersistenceException {
         StringBuffer sb = new StringBuffer(SELECT+SPACE);

         int totalCampos = pTM.getAllFields().size();
         int i = 0;
         for (FieldMetadata fm : pTM.getAllFields()) {
             if (i < (totalCampos-1)) {
                 sb.append(fm.getFieldName()+FIELD_SEPARATOR+SPACE);
             } else {
                 sb.append(fm.getFieldName());
             }
             i++;
         }

         sb.append(SPACE +FROM +SPACE +pTM.getSchema() +"." +pTM.getTable()+SPACE);
         sb.append(SPACE+WHERE+SPACE+MAGIC_EXPRESSION+SPACE);

         i = 0;
         // Each key contributes one parameter in getKeys iteration order, which is the order in
         // which the caller must bind the key values.
         for (FieldMetadata fm : pTM.getKeys()) {
             sb.append(AND+SPACE+fm.getFieldName()+SPACE+EQUAL+SPACE+PARAMETRO+SPACE);
         }

         return sb.toString().trim();
     }

     /**
      * Uses getAllFields for both the column list and the VALUES list, so positions line up one to
      * one. Example: id, name and a default-valued created give "INSERT INTO s.t (id, name,
      * created) VALUES (?, ?, DEFAULT)", which leaves two parameters to bind.
      */
     public static String generateInsertSQL(final Class<?> pClazz) throws PersistenceException {
         TableMetadata tm = PersistenceMetadataUtil.extractMetadata(pClazz);

         StringBuffer sb = new StringBuffer();
         sb.append(INSERT+SPACE);
         sb.append(tm.getSchema() + "." + tm.getTable()+SPACE+PARENTESES_OPEN);

         int totalCampos = tm.getAllFields().size();
         int i = 0;

         for (FieldMetadata fm : tm.getAllFields()) {
             if (i < (totalCampos-1)) {
                 sb.append(fm.getFieldName()+FIELD_SEPARATOR+SPACE);
             } else {
                 sb.append(fm.getFieldName());
             }
             i++;
         }

         sb.append(PARENTESES_CLOSE+VALUES+PARENTESES_OPEN);

         i = 0;
         for (FieldMetadata fm : tm.getAllFields()) {
             if (i < (totalCampos-1)) {
                 // Default-valued fields get the DEFAULT keyword instead of a placeholder, so the
                 // number of ? marks equals the count of non-default fields.
                 if (fm.isValorDefault()) {
                     sb.append(DEFAULT+", ");
                 } else {
                     sb.append(PARAMETRO+", ");
                 }
             } else {
                 if (fm.isValorDefault()) {
                     sb.append(DEFAULT);
                 } else {
                     sb.append(PARAMETRO);
                 }
             }
             i++;
         }

         sb.append(PARENTESES_CLOSE);

         return sb.toString().trim();
     }

     public static String generateInsertSQL(final Object pObject) throws PersistenceException {
         return generateInsertSQL(pObject.getClass());
     }

     /**
      * Takes metadata from the instance rather than from its class. The SET list uses getFields,
      * not getAllFields, and is followed by the key conditions, so the SET values are bound first
      * and the keys after them. Example: fields name and age with key id give "UPDATE s.t SET name
      * = ?, age = ? WHERE 0=0 AND id = ?".
      */
     public static String generateUpdateSQL(final Object pObject) throws PersistenceException {
         TableMetadata tm = PersistenceMetadataUtil.extractMetadata(pObject);

         StringBuffer sb = new StringBuffer();
         sb.append(UPDATE+SPACE +tm.getSchema()+"."+tm.getTable()+SPACE+SET+SPACE);

         int totalCampos = tm.getFields().size();
         int i = 0;

         for (FieldMetadata fm : tm.getFields()) {
             if (i < (totalCampos-1)) {
                 sb.append(fm.getFieldName() +SPACE +EQUAL +SPACE +PARAMETRO +"," +SPACE);
             } else {
                 sb.append(fm.getFieldName() +SPACE +EQUAL +SPACE +PARAMETRO);
             }
             i++;
         }

         sb.append(SPACE+WHERE+SPACE+MAGIC_EXPRESSION+SPACE);

         i = 0;
         for (FieldMetadata fm : tm.getKeys()) {
             sb.append(AND+SPACE+fm.getFieldName()+SPACE+EQUAL+SPACE+PARAMETRO+SPACE);
         }

         return sb.toString().trim();
     }

     /**
      * Builds a delete restricted by keys only. Example: key id gives "DELETE FROM s.t WHERE 0=0
      * AND id = ?", with the key parameters bound in getKeys order.
      */
     public static String generateDeleteSQL(final Object pObject) throws PersistenceException {
         TableMetadata tm = PersistenceMetadataUtil.extractMetadata(pObject);

         StringBuffer sb = new StringBuffer();
         sb.append(DELETE+SPACE +tm.getSchema()+"."+tm.getTable()+SPACE);
         sb.append(WHERE+SPACE+MAGIC_EXPRESSION+SPACE);

         for (FieldMetadata fm : tm.getKeys()) {
             sb.append(AND+SPACE+fm.getFieldName()+SPACE+EQUAL+SPACE+PARAMETRO+SPACE);
         }

         return sb.toString().trim();
     }

 }
