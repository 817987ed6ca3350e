/*
 * A JSP tag that, at its end tag, writes either a bare image URL or an img element to the page.
 * The URL comes from the inherited getUrl, which resolves a JNDI base and an area, followed by the
 * complement attribute. Each optional attribute (border, width, height, class, style, alt,
 * onclick) is emitted only when it is non-empty. Any write failure surfaces as a JspException.
 */
package br.com.zenlenor.framework.taglibs;

import br.com.zenlenor.framework.util.StringUtil;

import java.io.IOException;

import javax.servlet.jsp.JspException;

public class ImageTag extends UrlProviderTag {
    private static final long serialVersionUID = 6227075860210611481L;
    private String width;
    private String height;
    private String styleClass;
    private String style;
    private String border;
    private String alt;
    private String onclick;
    /**
     * Only the value "false", in any case, switches output to the bare URL; null or any other
     * value produces the full img element.
     */
    private String tagCompleta;

    public String getOnclick() {
        return onclick;
    }

    public void setOnclick(String pOnclick) {
        onclick = pOnclick;
    }

    public String getTagCompleta() {
        return tagCompleta;
    }

    public void setTagCompleta(String pTagCompleta) {
        tagCompleta = pTagCompleta;
    }

    /**
     * The body is skipped by the parent's doStartTag, so all output happens here; EVAL_PAGE lets
     * the rest of the page continue.
     */
    public int doEndTag() throws JspException {
        try {
            pageContext.getOut().write(generateTag());
            return EVAL_PAGE;
        } catch (IOException e) {
            throw new JspException(e.getMessage(), e);
        }
    }

    private String generateTag() {
        StringBuffer sb = new StringBuffer();
        // Bare mode returns just the URL plus complement, with no attributes, for use inside other
        // markup.
        if ("false".equalsIgnoreCase(tagCompleta)) {
            return getUrl() + getComplement();
        }
        sb.append("<img ");
        // The src attribute is written only when the complement is non-empty; with no complement
        // the element has no src at all.
        if (StringUtil.isNotEmpty(getComplement())) {
            sb.append("src=\"").append(getUrl()).append(getComplement()).append("\" ");
        }
        if (StringUtil.isNotEmpty(border)) {
            sb.append("border=\"").append(getBorder()).append("\" ");
        }
        if (StringUtil.isNotEmpty(width)) {
            sb.append("width=\"").append(getWidth()).append("\" ");
        }
        if (StringUtil.isNotEmpty(height)) {
            sb.append("height=\"").append(getHeight()).append("\" ");
        }
        if (StringUtil.isNotEmpty(styleClass)) {
            sb.append("class=\"").append(getStyleClass()).append("\" ");
        }
        if (StringUtil.isNotEmpty(style)) {
            sb.append("style=\"").append(getStyle()).append("\" ");
        }
        if (StringUtil.isNotEmpty(alt)) {
            sb.append("alt=\"").append(getAlt()).append("\" ");
        }
        if (StringUtil.isNotEmpty(onclick)) {
            sb.append("onclick=\"").append(getOnclick()).append("\" ");
        }
        // Self-closing form; each attribute already ends with a trailing space, so this follows
        // cleanly.
        sb.append("/>");
        return sb.toString();
    }

    public String getBorder() {
        return border;
    }

    public void setBorder(String pBorder) {
        border = pBorder;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String pHeight) {
        height = pHeight;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String pStyle) {
        style = pStyle;
    }

    public String getStyleClass() {
        return styleClass;
    }

    public void setStyleClass(String pStyleClass) {
        styleClass = pStyleClass;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String pWidth) {
        width = pWidth;
    }

    public String getAlt() {
        return alt;
    }

    public void setAlt(String pAlt) {
        alt = pAlt;
    }
}
