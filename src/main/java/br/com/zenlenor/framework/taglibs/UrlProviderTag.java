/*
 * Base tag that builds resource URLs for its subclasses and evaluates no body. getUrl looks up a
 * base URL by JNDI name, makes sure it ends with a slash, then appends "padroes_web/" and an area
 * name. The area comes from the page, request or session scope, tried in that order, through the
 * attribute named by midiaAcesso. Subclasses call getUrl from their doEndTag and append their
 * complement.
 */
package br.com.zenlenor.framework.taglibs;

import br.com.zenlenor.framework.exception.ServiceLocatorException;
import br.com.zenlenor.framework.util.ServiceLocatorUtil;
import br.com.zenlenor.framework.util.StringUtil;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.log4j.Logger;

public class UrlProviderTag extends TagSupport {
    private static final long serialVersionUID = 5455025570758611507L;
    private static final Logger LOGGER = Logger.getLogger(UrlProviderTag.class);
    private String url = null;
    private String complement = null;
    private String jndiUrl = null;
    private String midiaAcesso = null;

    public UrlProviderTag() {
        // Default JNDI name, used whenever no non-empty jndiUrl attribute is set.
        url = "java:comp/env/url/www3Ref";
    }

    public int doStartTag() throws JspException {
        // The body is never evaluated; subclasses produce their output at the end tag.
        return SKIP_BODY;
    }

    /**
     * midiaAcesso names an attribute, and the first non-empty value found in the page, then
     * request, then session scope is used. If none is found, the name itself becomes the area, and
     * a null name gives "intranet". Example: midiaAcesso="area" with request attribute
     * area="internet" and nothing in page scope yields "internet".
     */
    private String recuperarArea() {
        if (midiaAcesso == null) {
            return "intranet";
        }
        String auxMidiaAcesso = (String) pageContext.getAttribute(midiaAcesso);
        if (StringUtil.isNotEmpty(auxMidiaAcesso)) {
            return auxMidiaAcesso;
        } else {
            auxMidiaAcesso = (String) pageContext.getRequest().getAttribute(midiaAcesso);
            if (StringUtil.isNotEmpty(auxMidiaAcesso)) {
                return auxMidiaAcesso;
            } else {
                auxMidiaAcesso = (String) pageContext.getSession().getAttribute(midiaAcesso);
                if (StringUtil.isNotEmpty(auxMidiaAcesso)) {
                    return auxMidiaAcesso;
                } else {
                    return midiaAcesso;
                }
            }
        }
    }

    protected String getUrl() {
        // Kept as the result when the lookup fails, so the page shows which JNDI name was not
        // found.
        // The tag's jndiUrl attribute, when set, replaces the default JNDI name.
        String nomeJndi = jndiUrl != null ? jndiUrl : url;
        String retorno = "URL_" + nomeJndi + "_não_localizada/";
        try {
            retorno = ServiceLocatorUtil.locate(nomeJndi).toString();
            if (StringUtil.isNotEmpty(retorno) && !retorno.trim().endsWith("/")) {
                retorno = retorno.trim() + "/";
            }
        } catch (ServiceLocatorException e) {
            // The failure is only logged; the placeholder still ends with "/", so the appended
            // path stays well formed.
            LOGGER.fatal("Erro localizando URL Provider!", e);
        }
        return retorno + "padroes_web/" + recuperarArea();
    }

    public String getComplement() {
        return complement;
    }

    public void setComplement(String pComplement) {
        complement = pComplement;
    }

    public String getJndiUrl() {
        return jndiUrl;
    }

    public void setJndiUrl(String pJndiUrl) {
        // A null or empty value is ignored and leaves the current jndiUrl unchanged, so the
        // default JNDI name stays in effect.
        if (StringUtil.isNotEmpty(pJndiUrl)) {
            jndiUrl = pJndiUrl;
        }
    }

    public String getMidiaAcesso() {
        return midiaAcesso;
    }

    public void setMidiaAcesso(String pMidiaAcesso) {
        midiaAcesso = pMidiaAcesso;
    }
}
