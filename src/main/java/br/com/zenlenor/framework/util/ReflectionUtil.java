package br.com.zenlenor.framework.util;

import br.com.zenlenor.framework.exception.ReflectionException;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Static helpers only; the private constructor prevents instantiation.
 */
public final class ReflectionUtil {

    private ReflectionUtil() {
    }
    //Representação de um objeto Log disponibilizado pela API commons-logging.
    private static final Log LOG = LogFactory.getLog(ReflectionUtil.class);

    /**
     * Localiza o método GET de uma propriedade especificada  na
     * classe informada e executa este método, retornando  o valor
     * da propriedade especificada no objeto informado.
     *
     * @param obj Objeto a ser averiguado
     * @param fieldName Propriedade a ter seu valor capturado
     * @return Valor da propriedade solicitada
     * @throws ReflectionException Propaga exceção herdada de Exception
     */
    public static Object getValue(Object obj, String fieldName) throws ReflectionException {

        Method methodGet = null;
        String methodGetName = "get" + StringUtil.capitalize(fieldName);

        try {
            // getMethod finds only public methods, inherited ones included, and here only the
            // overload with no parameters.
            methodGet = obj.getClass().getMethod(methodGetName);
        } catch (Exception e) {

            LOG.error("Não foi possível encontrar o método: [" + methodGetName + "] na classe [" + obj.getClass().getName() + "]", e);

            throw new ReflectionException("Não foi possível encontrar o método: [" + methodGetName + "] na classe " + obj.getClass().getName() + "]", e);
        }

        try {
            // An exception thrown by the getter itself arrives wrapped in
            // InvocationTargetException and is rethrown as ReflectionException after being logged,
            // just like a lookup failure.
            return methodGet.invoke(obj);
        } catch (Exception e) {

            LOG.error("Não foi possível invocar o método: [" + methodGetName + "] na classe [" + obj.getClass().getName() + "]", e);

            throw new ReflectionException("Não foi possível invocar o método: [" + methodGetName + "] na classe [" + obj.getClass().getName() + "]", e);
        }

    }

    /**
     * Localiza o método SET de uma propriedade especificada  na
     * classe informada e executa este método, atualizando o objeto
     * e tornando atribuindo o valor passado  a propriedade
     * especificada no objeto.
     *
     * @param obj Objeto a ter seu estado atualizado
     * @param fieldName Propriedade a ter seu valor atualizado
     * @param value Valor a ser preenchido na propriedade
     * @throws ReflectionException Propaga exceção herdada de Exception
     */
    public static void setValue(Object obj, String fieldName, Object value) throws ReflectionException {

        // The setter's parameter type comes from the declared field, so the field must exist
        // somewhere in the hierarchy, otherwise getFieldByName throws ReflectionException. The
        // setter must take exactly that type; one taking a supertype or a wrapper of a primitive
        // field is not found.
        Class typeOfProperty = getFieldByName(obj.getClass(), fieldName).getType();

        Method methodSet = null;
        String methodSetName = "set" + StringUtil.capitalize(fieldName);

        try {
            methodSet = obj.getClass().getMethod(methodSetName, typeOfProperty);
        } catch (Exception e) {

            LOG.error("Não foi possível encontrar o método: [" + methodSetName + "] na classe [" + obj.getClass().getName() + "]", e);

            throw new ReflectionException("Não foi possível encontrar o método: " + methodSetName + " na classe " + obj.getClass().getName(), e);
        }

        try {
            // value must fit the field type; null for a primitive field or a mismatched value
            // makes invoke fail with IllegalArgumentException, wrapped here.
            methodSet.invoke(obj, value);
        } catch (Exception e) {

            LOG.error("Não foi possível invocar o método: [" + methodSetName + "] na classe [" + obj.getClass().getName() + "]", e);

            throw new ReflectionException("Não foi possível invocar o método: [" + methodSetName + "] na classe [" + obj.getClass().getName() + "]", e);
        }

    }

    /**
     * Realiza a busca (subclasse para superclasse)
     * de todos os atributos declarados na classe passada.
     *
     * @param clazz Classe a ter o estado averiguado
     * @return Lista com todos os campos (atributos e propriedades) do objeto
     */
    public static List<Field> getAllDeclaredFields(Class clazz) {

        // Fields of the given class come first, then those of each superclass up to Object.
        // getDeclaredFields includes private and static fields, and a field hidden by a subclass
        // appears once per declaring class. The order within one class is not fixed.
        List<Field> listFields = new ArrayList();

        // The loop stops after Object, whose superclass is null; for an interface or primitive the
        // superclass is null as well, so only its own fields are returned.
        while (clazz != null) {

            Field[] fields = clazz.getDeclaredFields();

            for (Field field : fields) {
                listFields.add(field);
            }

            //Isso vai forçar o acesso aos campos dentro das classes pai's.
            clazz = clazz.getSuperclass();
        }

        return listFields;
    }

    /**
     * Realiza a busca (subclasse para superclasse)
     * dos atributos declarados na classe passada.
     *
     * @param clazz Classe a ter o estado averiguado
     * @param annotation Annotation a ser verificada
     * @return Lista com todos os campos (atributos e propriedades) do objeto que contém a anotação especificada
     */
    public static List<Field> getFieldsByAnnotation(Class clazz, Class<? extends Annotation> annotation) {

        List<Field> listFields = new ArrayList();

        while (clazz != null) {

            Field[] fields = clazz.getDeclaredFields();

            for (Field field : fields) {
                // Only annotations retained at runtime are visible to isAnnotationPresent.
                if (field.isAnnotationPresent(annotation)) {
                    listFields.add(field);
                }
            }

            //Isso vai forçar o acesso aos campos dentro das classes pai's.
            clazz = clazz.getSuperclass();
        }

        return listFields;
    }

    /**
     * Localiza o atributo através de sua nomenclatura, realizando busca pelo mesmo na classe informada.
     *
     * @param clazz Classe a ter o estado averiguado
     * @param fieldName Nome do campo a ser averiguado
     * @return Campo do objeto
     * @exception ReflectionException ReflectionException
     */
    public static Field getFieldByName(Class clazz, String fieldName) throws ReflectionException{

        Field field = null;
        NoSuchFieldException cause = null;

        // The original class is kept so the error message names the class that was asked for.
        Class classeAtual = clazz;

        while (classeAtual != null) {

            try {
                // The first match walking upward wins, so a subclass field hides a superclass
                // field of the same name.
                field = classeAtual.getDeclaredField(fieldName);
                break;
            } catch (NoSuchFieldException e) {
               classeAtual = classeAtual.getSuperclass();
               // Only the last NoSuchFieldException, raised by the topmost class searched, is kept
               // as the cause.
               cause = e;
            }

        }

        if (field == null) {

            LOG.error("Não foi possível encontrar o atributo: [" + fieldName + "] na classe [" + clazz.getName() + "]", cause);

            throw new ReflectionException("Não foi possível encontrar o método: [" + fieldName + "] na classe [" + clazz.getName() + "]", cause);
        }

        return field;

    }

    /**
     * Verifica se o atributo especificado pertence a classe
     * informada.
     *
     * @param clazz Classe a ter o estado averiguado
     * @param fieldName Nome do campo a ser averiguado
     * @return true se o campo existe ou false caso não exista
     */
    public static boolean existsField(Class clazz, String fieldName){
        // Same upward search as getFieldByName, but a missing field gives false instead of logging
        // and throwing.
        boolean retorno = false;

        Class classeAtual = clazz;

        while (classeAtual != null) {
            try {
                classeAtual.getDeclaredField(fieldName);
                retorno = true;
                break;
            } catch (NoSuchFieldException e) {
               retorno = false;
               classeAtual = classeAtual.getSuperclass();
            }

        }

        return retorno;
    }


    /**
     * Retorna o tipo da classe que está sendo genericamente
     * representada em um atributo do tipo java.util.Collection.
     *
     * @param clazz Classe a ter o estado averiguado
     * @param fieldName Nome do atributo
     * @return Tipo genérico da Collection
     * @throws ReflectionException ReflectionException
     */
    public static Class getGenericCollectionType(Class clazz, String fieldName) throws ReflectionException {
        Field field = getFieldByName(clazz, fieldName);
        return getGenericCollectionType(field);

    }

    /**
     * Retorna o tipo da class que está sendo genericamente
     * representada em um atributo do tipo java.util.Collection.
     *
     * @param field atributo
     * @return Tipo genérico da Collection
     * @throws ReflectionException ReflectionException
     */
    public static Class getGenericCollectionType(Field field) throws ReflectionException {
         // Reads the declared generic type of the field; for List<String> the result is
         // String.class. Only the first type argument is used, so for a two-parameter type such as
         // Map<K, V> the first one is returned. A raw field, or a first argument that is no plain
         // class (a wildcard or a nested generic type), gives the ReflectionException below.
         Type type = field.getGenericType();
         Type[] genericTypes = type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments() : new Type[0];

         if (genericTypes.length > 0 && genericTypes[0] instanceof Class) {
              return (Class) genericTypes[0];
          }

           throw new ReflectionException("O atributo [" + field.getDeclaringClass().getName() + "." + field.getName()+ "] não é parametrizado!");
     }

    /**
     * Retorna genericamente o tipo de um atributo do tipo
     * java.util.Collection, lançando ReflectionException caso a
     * coleção informada não seja parametrizada.
     *
     * @param collection Collection a ter o estado averiguado
     * @return Tipo genérico da Collection
     * @throws ReflectionException ReflectionException
     */
    public static Class getGenericCollectionType(Collection collection) throws ReflectionException {

        // The element type can only be read from a class that fixes it in its superclass, such as
        // new ArrayList<String>() { }; a plain new ArrayList<String>() keeps no element type.
        Type superclasse = collection.getClass().getGenericSuperclass();
        Type[] types = superclasse instanceof ParameterizedType ? ((ParameterizedType) superclasse).getActualTypeArguments() : new Type[0];

        if (types.length > 0 && types[0] instanceof Class) {
          return (Class) types[0];
        }

         throw new ReflectionException("A coleção não é parametrizada!");

    }

    /**
     * Realiza a instanciação de um objeto na memória, retornado-o
     * com seu estado atualizado.
     *
     * @param <T> Tipo a ser instanciado
     * @param clazz Classe a ser instanciada
     * @return Objeto da classe instanciado e com seu estado inicializado
     * @throws ReflectionException ReflectionException
     */
    public static <T> T newInstance(Class<T> clazz) throws ReflectionException{

        T obj = null;

        try {
            // Class.newInstance needs an accessible no-argument constructor. Any failure,
            // including an exception thrown by the constructor, becomes ReflectionException naming
            // the class.
            obj = clazz.newInstance();
        } catch (Exception e) {

            String msg = MessageFormat.format("Não foi possível instanciar a classe [{0}]", clazz);
            LOG.error(msg, e);
            throw new ReflectionException(msg, e);
        }

        return obj;
    }

    /**
     * Verifica se o atributo fornecido pode atribuído por um tipo primitivo.
     *
     * @param field Atributo da classe objeto
     * @return atributo tipo primitivo ou atributo declarado como um wrapper de um tipo primitivo
     */
    public static boolean isAssignableFromPrimitiveOrWrapperType(Field field){
        // Subtypes also match: Enum covers every enum type, and java.util.Date already covers
        // java.sql.Date, Time and Timestamp, which extend it. Types not listed here, such as
        // Short or Character, give false.
        if (Integer.class.isAssignableFrom(field.getType()) || 
            int.class.isAssignableFrom(field.getType()) || 
            Long.class.isAssignableFrom(field.getType()) || 
            long.class.isAssignableFrom(field.getType()) || 
            Float.class.isAssignableFrom(field.getType()) || 
            float.class.isAssignableFrom(field.getType()) || 
            Double.class.isAssignableFrom(field.getType()) || 
            double.class.isAssignableFrom(field.getType()) || 
            Date.class.isAssignableFrom(field.getType()) || 
            java.util.Date.class.isAssignableFrom(field.getType()) || 
            Time.class.isAssignableFrom(field.getType()) || 
            Timestamp.class.isAssignableFrom(field.getType()) || 
            BigDecimal.class.isAssignableFrom(field.getType()) || 
            Boolean.class.isAssignableFrom(field.getType()) || 
            boolean.class.isAssignableFrom(field.getType()) || 
            String.class.isAssignableFrom(field.getType()) || 
            Enum.class.isAssignableFrom(field.getType())) {

           return true;        
        }

        return false;
    }

    /**
     * Retorna o método de um objeto, se houver.
     *
     * @param pObj Objeto com o método disponível
     * @param pNomeMetodo nome do método a ser recuperado
     * @param pTiposParametros Tipo dos parâmetros do método
     * @return Um <code>Method</code> conforme os parâmetros informados ou <code>null</code>, caso nada tenha sido encontrado 
     */
    public static Method getMethod(Object pObj, String pNomeMetodo, Class<?>[] pTiposParametros){
        Method metodo = null;

        try {
                // Only public methods with exactly these parameter types match; a null pTiposParametros is
                // treated as no parameters. A missing or inaccessible method gives null, not an
                // exception.
                metodo = pObj.getClass().getMethod(pNomeMetodo, pTiposParametros);
           } catch (SecurityException ex) {
           } catch (NoSuchMethodException ex) {
           }

        return metodo;
    }
    
    /**
     * Verifica se o atributo fornecido possui um método get.
     *
     * @param field Atributo da classe objeto
     * @return true se o atributo possui um método, ou false se não possuir
     */
    public static boolean hasGetMethod(Field field){
        boolean retorno = false;
        String methodGetName = "get" + StringUtil.capitalize(field.getName());
        try {
            // The lookup uses the field's declaring class, not the runtime class of an object, so
            // a getter declared only in a subclass is not seen.
            field.getDeclaringClass().getMethod(methodGetName);
            retorno = true;
        } catch (NoSuchMethodException e) {
            retorno = false;
        }
        return retorno;
    }

    /**
     * Instancia uma coleção concreta conforme o tipo informado.
     *
     * @param clazz Tipo da coleção
     * @return Instância da coleção, ou null se o tipo não for suportado
     */
    public static Collection newInstanceConcreteCollection(Class<?> clazz) {
        Collection colecao = null;

        // The order of tests matters: SortedSet is checked before Set because every SortedSet is
        // also a Set. A Deque is a Queue and gets a LinkedList; a plain Collection or any other
        // type gives null. Elements added to the TreeSet must be Comparable.
        if (List.class.isAssignableFrom(clazz)) {
             colecao = new ArrayList();
        } else if (SortedSet.class.isAssignableFrom(clazz)) {
            colecao = new TreeSet();
        } else if (Set.class.isAssignableFrom(clazz)) {
            colecao = new HashSet();
        } else if (Queue.class.isAssignableFrom(clazz)) {
            colecao = new LinkedList();
        }

        return colecao;
    }
}
