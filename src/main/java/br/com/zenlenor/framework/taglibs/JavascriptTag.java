/*
 * A JSP tag that writes a script element at its end tag, using the inherited resolved URL followed
 * by the complement as its src, and then flushes the output.
 */
package br.com.zenlenor.framework.taglibs;

import java.io.IOException;
import java.text.MessageFormat;

import javax.servlet.jsp.JspException;

public class JavascriptTag extends UrlProviderTag {
    private static final long serialVersionUID = 7145546493532213409L;
    /**
     * {0} receives the resolved base URL and {1} the complement, concatenated with no separator.
     */
    private static final String PATTERN_JS = "<script type=\"text/javascript\" src=\"{0}{1}\"></script>";

    public int doEndTag() throws JspException {
        try {
            pageContext.getOut().write(MessageFormat.format(PATTERN_JS, this.getUrl(), this.getComplement()));
            pageContext.getOut().flush();
            return EVAL_PAGE;
        } catch (IOException e) {
            throw new JspException(e.getMessage(), e);
        }
    }
}
