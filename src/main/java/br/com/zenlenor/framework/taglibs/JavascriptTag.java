package br.com.zenlenor.framework.taglibs;

import java.io.IOException;
import java.text.MessageFormat;

import javax.servlet.jsp.JspException;

public class JavascriptTag extends UrlProviderTag {
    private static final long serialVersionUID = 7145546493532213409L;
    private static final String PATTERN_JS = "<script type=\"text/javascript\" src=\"{0}{1}\"></script>";

    public int doEndTag() throws JspException {
        try {
            // MessageFormat inserts the provider URL and complement exactly as given. A null
            // complement prints as "null".
            pageContext.getOut().write(MessageFormat.format("<script type=\"text/javascript\" src=\"{0}{1}\"></script>", new Object[]{this.getUrl(), this.getComplement()}));
            pageContext.getOut().flush();
            // 6 is Tag.EVAL_PAGE, so page evaluation continues.
            return 6;
        } catch (IOException e) {
            throw new JspException(e.getMessage(), e);
        }
    }
}
