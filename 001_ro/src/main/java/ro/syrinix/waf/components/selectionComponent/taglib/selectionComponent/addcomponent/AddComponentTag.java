/*
 * Builds the HTML and JavaScript for an add button that opens a popup window at a Struts action
 * URL. doStartTag stores the tag under Constants.ADD_COMPONENT in the page context, so code that
 * holds that context can call renderButton and renderJavascripts later. Every render method reads
 * the selection component tag from Constants.TAG_COMPONENTS, which must be present by then. Its
 * getUniqueComponentName supplies the ids and function names that tie the button's onclick to the
 * generated script. The tag writes nothing itself; its output exists only as the strings the
 * render methods return.
 */
package ro.syrinix.waf.components.selectionComponent.taglib.selectionComponent.addcomponent;

import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.apache.struts.taglib.TagUtils;
import org.apache.struts.util.RequestUtils;

import ro.syrinix.waf.components.selectionComponent.selectionPopup.web.Util;
import ro.syrinix.waf.components.selectionComponent.taglib.selectionComponent.Constants;
import ro.syrinix.waf.components.selectionComponent.taglib.selectionComponent.SelectionComponentTag;

public class AddComponentTag extends
                                 BodyTagSupport {

    private String action = null;
    /**
     * Sent to the popup as the actionType request parameter next to popup=1; a null value is still
     * put into the map.
     */
    private String actionType = null;
    /**
     * This is a message key, not display text: renderButton resolves it through Util.getMessage
     * before writing it into the img alt attribute.
     */
    private String alt = "selectionComponent.tooltip.add";
    /**
     * Width and height are strings pasted unquoted into the generated popup call as its last two
     * arguments, so they must read as JavaScript numbers; the defaults give a 450 by 450 window.
     */
    private String width = "450";
    private String height = "450";

    public int doStartTag() throws JspException {
        pageContext.setAttribute(Constants.ADD_COMPONENT, this);
        return EVAL_BODY_BUFFERED;
    }

    public int doAfterBody() throws JspException {
        // Returning SKIP_BODY ends body processing after one pass, and doEndTag never writes the
        // buffered body, so anything placed inside the tag produces no output.
        return SKIP_BODY;
    }

    public int doEndTag() throws JspException {
        return EVAL_PAGE;
    }

    public String renderButton() throws JspException {
        StringBuffer results = new StringBuffer();
        String altMessage = Util.getMessage(pageContext, alt, "selectionComponentMessages", "selectionComponent");
        // Both the onclick target and the function defined in renderAddComponentFunction come from
        // getUniqueComponentName("addComponent"), so the page needs both outputs for a click to
        // open the popup; the "addButton" id is the element renderDisableButton targets.
        results.append(("<td width=\"17\"><img border=\"0\" id=\"" + selectionComponentTag().getUniqueComponentName
                ("addButton") +
                "\" onclick=\"" + selectionComponentTag().getUniqueComponentName("addComponent") +
                "()\" src=\"selectionComponent/resources/images/browse.gif\" width=\"19\" height=\"19\" " +
                "align=\"middle\" alt=\"" + altMessage + "\"/></td>"));
        results.append("\n");
        return results.toString();
    }

    public String renderJavascripts() throws JspException {
        StringBuffer results = new StringBuffer();
        results.append(renderAddComponentFunction());
        results.append(renderDisableFunction());
        return results.toString();
    }

    public String renderDisableFunction() throws JspException {
        StringBuffer results = new StringBuffer("");
        results.append("\n");
        // The function name appends getDisplayName, not a unique-name result, so for a component
        // whose display name is X, calling setEnabledAddX(false) disables the button.
        results.append("function setEnabledAdd");
        results.append(selectionComponentTag().getDisplayName());
        results.append("(enabled){ ");
        results.append("\n");

        results.append("if(!enabled){");
        results.append("\n");
        // In JavaScript the string 'disabled' is truthy and the empty string is falsy, so these
        // two assignments switch the button off and on.
        results.append(renderDisableButton("disabled")
                + ";");
        results.append("\n");
        results.append("}else{");
        results.append("\n");
        results.append(renderDisableButton("")
                + ";");
        results.append("\n");
        results.append("}");
        results.append("\n");
        results.append("}");
        results.append("\n");

        return results.toString();
    }

    /**
     * Returns one statement without its semicolon, for example document.getElementById("<addButton
     * id>").disabled='disabled'; renderDisableFunction adds the semicolon.
     */
    public String renderDisableButton(String value) throws JspException {
        StringBuffer results = new StringBuffer("");
        results.append(
                "document.getElementById(\"" + selectionComponentTag().getUniqueComponentName("addButton")
                        + "\").disabled='" + value + "'");
        return results.toString();
    }

    public String renderAddComponentFunction() throws JspException {
        StringBuffer results = new StringBuffer();
        results.append("function ");
        results.append(selectionComponentTag().getUniqueComponentName("addComponent"));
        results.append("(){ ");
        results.append("\n");

        Map params = new HashMap();
        params.put("popup", "1");
        params.put("actionType", actionType);

        String url = null;
        try {
            // action fills the action slot, and forward, href and page are null. Struts therefore
            // resolves the URL through the action mapping and appends popup=1 and actionType as
            // query parameters, separated by a plain "&" since the URL goes into a script string.
            url = TagUtils.getInstance().computeURLWithCharEncoding(pageContext, null, null, null, action,
                    null, params, null, false, false, false);
        } catch (MalformedURLException e) {
            // A malformed URL is printed, saved through TagUtils and rethrown as a JspException,
            // so no partial script is returned.
            e.printStackTrace();
            TagUtils.getInstance().saveException(pageContext, e);
            throw new JspException("eroare");
        }
        // With the default sizes this emits <OPEN_POPUP_WINDOW>("<url>",<fixed single-quoted
        // literal>,450,450); the URL sits in double quotes and the sizes are unquoted.
        results.append(Constants.OPEN_POPUP_WINDOW);
        results.append("(\"");
        results.append(url);
        results.append("\"");
        results.append(",");
        results.append("'Adaugare'");
        results.append(",");
        results.append(width);
        results.append(",");
        results.append(height);

        results.append(");");
        results.append("\n");

        results.append("} ");
        results.append("\n");

        return results.toString();
    }

    // metode de ajutor   
    private SelectionComponentTag selectionComponentTag() throws JspException {
        // The lookup runs on every call rather than being cached, so each call uses whatever tag
        // is stored under Constants.TAG_COMPONENTS at render time.
        SelectionComponentTag selectionComponentTag = (SelectionComponentTag) pageContext
                .getAttribute(Constants.TAG_COMPONENTS);
        if (selectionComponentTag == null) {
            // Without the component tag no id can be built, so the exception is saved through
            // RequestUtils and thrown to stop rendering.
            JspException e = new JspException("eroare");
            System.out.println("!!!Eroare la gasirea tagului pe pagecontext");
            RequestUtils.saveException(pageContext, e);
            throw e;
        }
        return selectionComponentTag;
    }

    public void release() {
    }

    public void releaseOracle() {
        super.release();
    }

    /**
     * @return Returns the action.
     */
    public String getAction() {
        return action;
    }

    /**
     * @return Returns the actionType.
     */
    public String getActionType() {
        return actionType;
    }

    /**
     * @param actionType The actionType to set.
     */
    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    /**
     * @param action The action to set.
     */
    public void setAction(String action) {
        this.action = action;
    }

    /**
     * @return Returns the alt.
     */
    public String getAlt() {
        return alt;
    }

    /**
     * @param alt The alt to set.
     */
    public void setAlt(String alt) {
        this.alt = alt;
    }

    /**
     * @return Returns the width.
     */
    public String getWidth() {
        return width;
    }

    /**
     * @param width The width to set.
     */
    public void setWidth(String width) {
        this.width = width;
    }

    /**
     * @return Returns the height.
     */
    public String getHeight() {
        return height;
    }

    /**
     * @param height The height to set.
     */
    public void setHeight(String height) {
        this.height = height;
    }
}
