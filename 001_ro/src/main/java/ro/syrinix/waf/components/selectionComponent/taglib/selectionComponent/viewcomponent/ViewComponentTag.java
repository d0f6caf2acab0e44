/*
 * A JSP tag that renders a view-details button and its JavaScript for a selection component. At
 * start it publishes itself in page scope under "VIEW_COMPONENT". Every render method looks up the
 * SelectionComponentTag stored under "TAG_COMPONENTS" and uses its names to build element ids and
 * function names. renderButton emits an image whose onclick calls the function written by
 * renderViewComponentFunction, which reads the selected key and opens the action URL in a popup.
 * renderDisableFunction writes a setter that enables or disables that button.
 */
package ro.syrinix.waf.components.selectionComponent.taglib.selectionComponent.viewcomponent;

import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.apache.struts.taglib.TagUtils;
import org.apache.struts.util.RequestUtils;

import ro.syrinix.waf.components.selectionComponent.selectionPopup.web.Util;
import ro.syrinix.waf.components.selectionComponent.taglib.selectionComponent.SelectionComponentTag;
import ro.syrinix.waf.components.selectionComponent.util.Constants;

public class ViewComponentTag extends BodyTagSupport {

    private String action = null;

    private String actionType = null;

    /**
     * This is a message key, not display text: renderButton resolves it through Util.getMessage
     * against the selectionComponentMessages bundle.
     */
    private String alt = "selectionComponent.tooltip.view";

    /**
     * The popup size is inserted unquoted into the generated openPopupWindow call, so it must read
     * as a JavaScript value such as a number.
     */
    private String width = "450";

    private String height = "450";

    public int doStartTag() throws JspException {
        pageContext.setAttribute("VIEW_COMPONENT", this);
        return EVAL_BODY_BUFFERED;
    }

    public int doAfterBody() throws JspException {
        return SKIP_BODY;
    }

    public int doEndTag() throws JspException {
        return EVAL_PAGE;
    }

    public String renderButton() throws JspException {
        StringBuffer results = new StringBuffer();

        String altMessage = Util.getMessage(pageContext, alt, "selectionComponentMessages", "selectionComponent");
        // The id and the onclick target both come from getUniqueComponentName. The onclick key
        // "viewComponent" must match the name that renderViewComponentFunction declares, or the
        // click calls an undefined function.
        results.append(new StringBuffer().append(
                "<td width=\"17\"><img border=\"0\" id=\"").append(
                selectionComponentTag()
                        .getUniqueComponentName("viewButton")).append(
                "\" onclick=\"").append(
                selectionComponentTag()
                        .getUniqueComponentName(
                                "viewComponent"))
                .append(
                        "()\" src=\"selectionComponent/resources/images/detalii.gif\" width=\"19\" height=\"19\" align=\"middle\" alt=\"").append(
                        altMessage).append("\"/></td>").toString());
        results.append("\n");

        return results.toString();

    }

    public String renderJavascripts() throws JspException {
        StringBuffer results = new StringBuffer();

        results.append(renderViewComponentFunction());
        results.append(renderDisableFunction());

        return results.toString();
    }

    public String renderViewComponentFunction() throws JspException {
        StringBuffer results = new StringBuffer();
        results.append("function ");
        results
                .append(selectionComponentTag()
                        .getUniqueComponentName(
                                "viewComponent"));
        results.append("(){ ");
        results.append("\n");

        // Every popup URL carries popup=1 plus the actionType parameter, so the query string
        // already exists and the record key added below is joined with "&".
        Map params = new HashMap();
        params.put(Constants.POPUP, "1");
        params.put(Constants.ACTION_TYPE, actionType);

        String url = null;

        try {
            // Builds the URL from the action mapping named by the action attribute; a
            // MalformedURLException is saved in page context and rethrown as a JspException.
            url = TagUtils.getInstance().computeURLWithCharEncoding(
                    pageContext, null, null, null, action, null, params, null,
                    false, false);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            TagUtils.getInstance().saveException(pageContext, e);
            throw new JspException("eroare");
        }

        // In multiple mode the key comes from the selected option of the list whose id is
        // "selectVizibil" plus the component name. The opening if(selectedItem>-1){ is closed
        // further down, so with nothing selected (index -1) no popup opens.
        if ("true".equals(selectionComponentTag().getMultiple())) {
            results.append("\n");
            results
                    .append(new StringBuffer()
                            .append(
                                    "var selectedItem = document.getElementById(\"selectVizibil")
                            .append(selectionComponentTag().getComponentName())
                            .append("\").selectedIndex;").toString());
            results.append("\n");
            results.append("\n");
            results.append("if(selectedItem>-1){");
            results.append("\n");

            results
                    .append(new StringBuffer()
                            .append(
                                    "var valProp = document.getElementById(\"selectVizibil")
                            .append(selectionComponentTag().getComponentName())
                            .append("\").options[selectedItem].value;")
                            .toString());

        } else {
            // Single mode reads the value of the element whose id is the component name itself.
            results.append("\n");
            results.append(new StringBuffer().append(
                    "var valProp = document.getElementById(\"").append(
                    selectionComponentTag().getComponentName()).append("\").value;")
                    .toString());
        }
        results.append("\n");
        // An empty or missing value is falsy in JavaScript, so the popup opens only when a key
        // exists.
        results.append("if(valProp)");
        results.append("\n");
        // The parameter name is the id column with everything up to the first dot removed, in
        // lower case: "CLIENTS.ID_CLIENT" becomes "id_client", giving url&id_client=<key>.
        String idName = selectionComponentTag().getIdTableName();
        if (idName.indexOf(".") != -1) {
            idName = idName.substring(idName.indexOf(".") + 1);
        }
        idName = idName.toLowerCase();
        results
                .append(
                        "openPopupWindow")
                .append("(\"").append(url).append("&").append(idName).append(
                        "=\"+ valProp ").append(",").append(
                        "'VizualizareDetalii'")
                .append(",").append(width).append(",").append(height).append(
                        ");");

        // Closes the brace opened by the selectedItem check; it is emitted only in multiple mode
        // so the braces balance.
        if ("true".equals(selectionComponentTag().getMultiple())) {
            results.append("\n");
            results.append("} ");
        }
        results.append("\n");
        results.append("} ");
        results.append("\n");

        return results.toString();
    }

    /**
     * The function name uses getDisplayName rather than getUniqueComponentName, so callers address
     * it as setEnabledView plus the display name. A false argument disables the button and a true
     * one enables it.
     */
    public String renderDisableFunction() throws JspException {
        StringBuffer results = new StringBuffer("");
        results.append("\n");
        results
                .append("function setEnabledView");
        results.append(selectionComponentTag().getDisplayName());
        results.append("(enabled){ ");
        results.append("\n");
        results.append("if(!enabled){");
        results.append("\n");
        results.append(new StringBuffer().append(renderDisableButton("disabled"))
                .append(";").toString());
        results.append("\n");
        results.append("}else{");
        results.append("\n");
        results.append(new StringBuffer().append(renderDisableButton("")).append(
                ";").toString());
        results.append("\n");
        results.append("}");
        results.append("\n");
        results.append("}");
        results.append("\n");
        return results.toString();
    }

    /**
     * Assigning '' to the disabled property turns it off because an empty string is falsy, while
     * 'disabled' turns it on.
     */
    public String renderDisableButton(String value) throws JspException {
        StringBuffer results = new StringBuffer("");
        results
                .append(new StringBuffer()
                        .append(
                                "document.getElementById(\"")
                        .append(
                                selectionComponentTag()
                                        .getUniqueComponentName(
                                                "viewButton"))
                        .append("\").disabled='").append(value).append("'")
                        .toString());
        return results.toString();
    }

    /**
     * Every render method calls this lookup, often several times per call. It saves and throws a
     * JspException when no SelectionComponentTag is stored under "TAG_COMPONENTS".
     */
    private SelectionComponentTag selectionComponentTag() throws JspException {
        SelectionComponentTag selectionComponentTag = (SelectionComponentTag) pageContext
                .getAttribute("TAG_COMPONENTS");
        if (selectionComponentTag == null) {
            JspException e = new JspException("eroare");
            System.out.println("!!!Eroare la gasirea tagului pe pagecontext");
            RequestUtils.saveException(pageContext, e);
            throw e;
        }
        return selectionComponentTag;
    }

    /**
     * Leaves the attributes in place; releaseOracle is the method that delegates to
     * BodyTagSupport.release.
     */
    public void release() {

    }

    public void releaseOracle() {
        super.release();
    }

    public String getAction() {
        return action;
    }

    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getAlt() {
        return alt;
    }

    public void setAlt(String string) {
        alt = string;
    }

    public String getWidth() {
        return width;
    }

    public String getHeight() {
        return height;
    }

    public void setWidth(String string) {
        width = string;
    }

    public void setHeight(String string) {
        height = string;
    }

}
