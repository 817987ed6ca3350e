/*
 * A JSP tag that renders Struts action errors or action messages stored on the request as an HTML
 * table of list items. The error attribute is checked first, so when both error and message are
 * "true", only errors are shown. Each rendered row holds the message's values, HTML-escaped and
 * joined with no separator. With neither flag set, or no collection on the request, nothing is
 * written.
 */
package br.com.zenlenor.framework.taglibs;

import java.io.IOException;
import java.util.Iterator;

import javax.servlet.jsp.JspException;

import org.apache.struts.Globals;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;

public class MessageTag extends UrlProviderTag {
    private static final long serialVersionUID = -61894036698003822L;
    private String message;
    private String error;

    public int doEndTag() throws JspException {
        try {
            // Only the literal "true", in any case, enables a branch. Errors win over messages
            // when both flags are set.
            if ("true".equalsIgnoreCase(error)) {
                ActionMessages erros = (ActionMessages) pageContext.getRequest().getAttribute(Globals.ERROR_KEY);
                // No collection under the key means no table at all, and this early return also
                // skips the flush.
                if (erros == null) {
                    return EVAL_PAGE;
                }
                String table = "<table width='95%' class='tabela_verm'>";
                String abreTr = "<tr><td><li>";
                String fechaTr = "</li></td></tr>";
                String fechaTable = "</table>";
                pageContext.getOut().write(table);
                // ActionMessages.get() iterates every message across all properties, not just one
                // property.
                Iterator<ActionMessage> it = erros.get();
                while (it.hasNext()) {
                    ActionMessage am = it.next();
                    // Only messages whose resource key equals the global error key are written.
                    // Others are skipped, yet the table is still opened and closed, so the output
                    // can be an empty table.
                    if (am.getKey().equals(Globals.ERROR_KEY)) {
                        pageContext.getOut().write(abreTr);
                        // Only the replacement values are output, not the key's text; for example,
                        // values ["Name", "required"] render as "Namerequired" in one row.
                        for (int i = 0; i < am.getValues().length; i++) {
                            pageContext.getOut().write(escapeHtml(am.getValues()[i].toString()));
                        }
                        pageContext.getOut().write(fechaTr);
                    }
                }
                pageContext.getOut().write(fechaTable);
            } else if ("true".equalsIgnoreCase(message)) {
                // Same flow as the error branch, but it reads the message collection and uses the
                // success table style.
                ActionMessages erros = (ActionMessages) pageContext.getRequest().getAttribute(Globals.MESSAGE_KEY);
                if (erros == null) {
                    return EVAL_PAGE;
                }
                String table = "<table width='95%' class='tabela_sucesso'>";
                String abreTr = "<tr><td><li>";
                String fechaTr = "</li></td></tr>";
                String fechaTable = "</table>";
                pageContext.getOut().write(table);
                Iterator<ActionMessage> it = erros.get();
                while (it.hasNext()) {
                    ActionMessage am = it.next();
                    // The filter compares against the global message key, mirroring the error
                    // branch.
                    if (am.getKey().equals(Globals.MESSAGE_KEY)) {
                        pageContext.getOut().write(abreTr);
                        for (int i = 0; i < am.getValues().length; i++) {
                            pageContext.getOut().write(escapeHtml(am.getValues()[i].toString()));
                        }
                        pageContext.getOut().write(fechaTr);
                    }
                }
                pageContext.getOut().write(fechaTable);
            }
            // Runs after either branch, and also when neither flag is set.
            pageContext.getOut().flush();
            return EVAL_PAGE;
        } catch (IOException e) {
            throw new JspException(e.getMessage(), e);
        }
    }

    /**
     * Escapes the five HTML-special characters so message values cannot open tags or break out of
     * quoted attributes, e.g. "a<b" becomes "a&lt;b".
     */
    private static String escapeHtml(String value) {
        // Sized to the input; the builder grows when entities lengthen the text.
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    public String getError() {
        return error;
    }

    public void setError(String pError) {
        error = pError;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String pMessage) {
        message = pMessage;
    }
}
