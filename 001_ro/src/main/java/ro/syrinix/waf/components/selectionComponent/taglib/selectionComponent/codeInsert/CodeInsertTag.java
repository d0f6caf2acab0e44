/*
 * Renders a manual code-entry text box, a hidden iframe that loads details for the typed code, and
 * the scripts that link the two. doStartTag stores the tag under Constants.MANUAL_CODE_INSERT. The
 * render methods read the selection component tag from Constants.TAG_COMPONENTS, and its table
 * name, field names and value shape the markup. Leaving the box with a non-empty value copies that
 * value into the iframe's innerForm.knownFieldValue and submits that form. The page loaded into
 * the iframe must therefore provide a form named innerForm with that field.
 */
package ro.syrinix.waf.components.selectionComponent.taglib.selectionComponent.codeInsert;

import java.net.MalformedURLException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.apache.struts.taglib.TagUtils;
import org.apache.struts.util.RequestUtils;

import ro.syrinix.waf.components.selectionComponent.taglib.selectionComponent.Constants;
import ro.syrinix.waf.components.selectionComponent.taglib.selectionComponent.SelectionComponentTag;

public class CodeInsertTag extends
                                BodyTagSupport {

    /**
     * Appended to the component's table name to form both the text box name and the id the scripts
     * look up; it is also sent to the iframe as knownFieldName.
     */
    private String knownFieldName;
    private String knownFieldValue;
    /**
     * size and maxlength are copied into the input attributes unchecked; if either is unset, the
     * markup holds the text null.
     */
    private String size;
    private String maxlength;
    private String style = null;
    private String styleClass = null;
    protected String styleId = null;

    public int doStartTag() throws JspException {
        pageContext.setAttribute(Constants.MANUAL_CODE_INSERT, this);
        return EVAL_BODY_BUFFERED;
    }

    public int doAfterBody() throws JspException {
        return SKIP_BODY;
    }

    public int doEndTag() throws JspException {
        return EVAL_PAGE;
    }

    /**
     * onfocus and onblur call the functions that renderJavascripts defines under the same unique
     * names, so both outputs must reach the page.
     */
    public String renderKnownFieldTextBox() throws JspException {
        StringBuffer results = new StringBuffer();
        results.append("<td class = \"text\" align = \"left\"><input type =\"text\" name=\"");
        results.append(selectionComponentTag().getTableName());
        results.append(knownFieldName);
        results.append("\" class=\"inputtext\" onfocus=\"");
        results.append(selectionComponentTag().getUniqueComponentName("onFocus"));
        results.append("()\"  onblur=\"");
        results.append(selectionComponentTag().getUniqueComponentName("onBlur"));
        results.append("()\" size=\"");
        results.append(size);
        results.append("\" maxlength=\""
                + maxlength + "\"/></td>");
        results.append("\n");

        return results.toString();
    }

    public String renderHiddenIframe() throws JspException {
        StringBuffer results = new StringBuffer();
        results.append("<iframe id=\"");
        results.append(selectionComponentTag().getUniqueComponentName(Constants.HIDDEN_FRAME));
        results.append("\" src='");

        // The iframe URL is assembled by hand: the component's table, id table, details field and
        // component name are concatenated as-is into query parameters.
        String iframeSrc = "/userservice/loadDetails.do?actionType=23&tableName=" + selectionComponentTag()
                .getTableName() +
                "&idTableName=" + selectionComponentTag().getIdTableName() + "&knownFieldName=" + knownFieldName +
                "&detailsFieldName="
                + selectionComponentTag().getDetailsFieldName() + "&propertyName=" + selectionComponentTag()
                .getComponentName();
        Object val = selectionComponentTag().getValue();
        // The current id is appended only when the component has a value; for value 42 the URL
        // ends with &propertyName=<component name>&idTableValue=42.
        if (val != null) {
            iframeSrc = iframeSrc + "&idTableValue=" + val;
        }
        String url = null;
        try {
            // Unlike the add tag's call, the whole hand-built path goes in the action position
            // with no params map, so every value reaches the URL only through the string above.
            url = TagUtils.getInstance().computeURLWithCharEncoding(pageContext, null, null, null,
                    iframeSrc, null, null, null, false, false, true);

        } catch (MalformedURLException e) {
            // A malformed URL is printed, saved through TagUtils and rethrown as a JspException,
            // so no partial iframe tag is returned.
            e.printStackTrace();
            TagUtils.getInstance().saveException(pageContext, e);
            throw new JspException("eroare");
        }

        results.append(url);
        // A height of zero keeps the iframe out of sight while it still loads and submits the
        // details page.
        results.append("' height=\"0\" width=\"100%\"></iframe>");
        results.append("\n");
        return results.toString();
    }

    public String renderButton() throws JspException {
        StringBuffer results = new StringBuffer();
        // Returns an empty string, because this input has no button of its own.
        return results.toString();
    }

    public String renderJavascripts() throws JspException {
        StringBuffer results = new StringBuffer();
        results.append("\n");

        // The function has an empty body but must still be defined, because the input's onfocus
        // handler calls it by this name.
        results.append("function " + selectionComponentTag().getUniqueComponentName("onFocus") + "(){");

        results.append("}");
        results.append("\n");
        results.append("function " + selectionComponentTag().getUniqueComponentName("onBlur") + "(){");
        results.append("\n");
        // Blurring an empty box does nothing; otherwise submitInner pushes the typed value to the
        // iframe.
        results.append("if(document.getElementById(\"");
        results.append(selectionComponentTag().getTableName());
        results.append(knownFieldName);
        results.append("\").value != \"\"){");
        results.append("\n");
        results.append(selectionComponentTag().getUniqueComponentName("submitInner") + "();");
        results.append("\n");
        results.append("}");
        results.append("\n");
        results.append("}");
        results.append("\n");

        results.append("function " + selectionComponentTag().getUniqueComponentName("submitInner") + "(){");
        results.append("\n");
        // The iframe id is written directly as a script reference to reach its innerForm.
        results.append(selectionComponentTag().getUniqueComponentName(Constants.HIDDEN_FRAME)
                + ".innerForm.knownFieldValue.value=document.getElementById(\"");
        results.append(selectionComponentTag().getTableName());
        results.append(knownFieldName);
        results.append("\").value;");
        results.append("\n");
        results.append(selectionComponentTag().getUniqueComponentName(Constants.HIDDEN_FRAME) + ".innerForm.submit();");
        results.append("\n");
        results.append("}");
        results.append("\n");

        // Nothing this tag renders calls this function. It submits the iframe form without copying
        // the box value, and only when the element whose id is the component name is non-empty.
        results.append("function " + selectionComponentTag().getUniqueComponentName("submitInnerInit") + "(){");
        results.append("\n");
        results.append("if(document.getElementById(\"");
        results.append(selectionComponentTag().getComponentName());
        results.append("\").value != \"\"){");
        results.append("\n");
        results.append(selectionComponentTag().getUniqueComponentName(Constants.HIDDEN_FRAME) + ".innerForm.submit();");
        results.append("\n");
        results.append("}");
        results.append("\n");

        results.append("}");
        results.append("\n");

        return results.toString();
    }

    // metode de ajutor   
    private SelectionComponentTag selectionComponentTag() throws JspException {
        SelectionComponentTag selectionComponentTag = (SelectionComponentTag) pageContext
                .getAttribute(Constants.TAG_COMPONENTS);
        if (selectionComponentTag == null) {
            JspException e = new JspException("eroare");
            System.out.println("!!!Eroare la gasirea tagului pe pagecontext");
            RequestUtils.saveException(pageContext, e);
            throw e;
        }
        return selectionComponentTag;
    }

    public void release() {
        // Only style and styleClass are reset here; the other attributes keep their values if the
        // container reuses the instance.
        super.release();
        style = null;
        styleClass = null;
    }

    // get-set pt attribute
    public String getKnownFieldName() {
        return knownFieldName;
    }

    public String getKnownFieldValue() {
        return knownFieldValue;
    }

    public String getSize() {
        return size;
    }

    public String getStyleClass() {
        return styleClass;
    }

    public String getMaxlength() {
        return maxlength;
    }

    public String getStyleId() {
        return styleId;
    }

    public String getStyle() {
        return style;
    }

    public void setStyleId(String styleId) {
        this.styleId = styleId;
    }

    public void setStyleClass(String styleClass) {
        this.styleClass = styleClass;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setMaxlength(String maxlength) {
        this.maxlength = maxlength;
    }

    public void setKnownFieldValue(String knownFieldValue) {
        this.knownFieldValue = knownFieldValue;
    }

    public void setKnownFieldName(String knownFieldName) {
        System.out.println("^^^^^^^^^^ CodeInsertTag: knownFieldName: " + knownFieldName + "^^^^^^^^^^^^");
        this.knownFieldName = knownFieldName;
    }
}
