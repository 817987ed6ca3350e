package br.com.zenlenor.framework.util;

import br.com.zenlenor.framework.exception.ServiceLocatorException;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The context is static and shared by every caller of locate(String).
 */
public final class ServiceLocatorUtil {

    private ServiceLocatorUtil() {
    }
    //Representação de um objeto Log disponibilizado pela API commons-logging.
    private static final Log LOG = LogFactory.getLog(ServiceLocatorUtil.class);
    //Representa as informações do ambiente (servidor) atual, trazendo ao mesmo tempo localizador e contexto local.
    private static Context initialContext = null;

    static {
        try {
            // If no InitialContext can be built, the context stays null and locate(String) cannot
            // succeed until setInitialContext provides one.
            initialContext = new InitialContext();
        } catch (NamingException e) {
            LOG.error("Não foi possível criar o InitialContext.", e);
            initialContext = null;
        }

    }

    /**
     * Localiza o objeto através da jndi informada.
     *
     * @param jndi String com jndi a ser localizada
     * @return Objeto localizado
     * @throws ServiceLocatorException Propaga exceção herdada de Exception
     */
    public static Object locate(String jndi) throws ServiceLocatorException {

        Object retorno = null;

        if (initialContext == null) {
            String msg = "O objeto Context não foi inicializado.";
            LOG.error(msg);
            throw new ServiceLocatorException(msg);
        }
        try {
            retorno = initialContext.lookup(jndi);
        } catch (NamingException e) {
            String msg = new StringBuilder().append("Não foi possível localizar o recurso referenciado por esta jndi [")
                    .append(jndi).append("]").toString();
            LOG.error(msg, e);
            throw new ServiceLocatorException(msg, e);
        }

        return retorno;
    }

    /**
     * Localiza o objeto através da jndi informada.
     *
     * @param jndi String com jndi a ser localizada
     * @param ic o Initial Context utilizado para a localização
     * @return Objeto localizado
     * @throws ServiceLocatorException Propaga exceção herdada de Exception
     */
    public static Object locate(String jndi, Context ic) throws ServiceLocatorException {

        Object retorno = null;

        try {
            retorno = ic.lookup(jndi);
        } catch (NullPointerException e) {
            String msg = "O objeto Context não foi inicializado.";
            LOG.error(msg, e);
            throw new ServiceLocatorException(msg, e);
        } catch (NamingException e) {
            String msg = new StringBuilder().append("Não foi possível localizar o recurso referenciado por esta jndi [")
                    .append(jndi).append("]").toString();
            LOG.error(msg, e);
            throw new ServiceLocatorException(msg, e);
        }

        return retorno;
    }

    /**
     * Realiza a substituição do contexto local padrão (do servidor)
     * por uma instância informada.
     *
     * @param ic Contexto a substituir o contexto local.
     */
    public static void setInitialContext(Context ic) {

        // The new context is used by every later call of locate(String), across all callers.
        ServiceLocatorUtil.initialContext = ic;
    }
}
