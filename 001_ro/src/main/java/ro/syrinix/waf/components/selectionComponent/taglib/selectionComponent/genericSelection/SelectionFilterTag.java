/*
 * A JSP body tag that carries one filter definition (paramName, value, valueField) for an
 * enclosing generic selection tag. The container sets the attributes. At end tag the instance
 * hands itself to the GenericSelectionTag stored in page scope under Constants.GENERIC_SELECTION.
 * The body is buffered but never written to the page, and the lookup throws if the parent has not
 * stored itself before this tag ends.
 */
package ro.syrinix.waf.components.selectionComponent.taglib.selectionComponent.genericSelection;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.apache.struts.util.RequestUtils;

import ro.syrinix.waf.components.selectionComponent.taglib.selectionComponent.Constants;

public class SelectionFilterTag extends BodyTagSupport {
    private String paramName = null;
    private String value = null;
    private String valueField = null;
    
    public int doStartTag() throws JspException {                
        return EVAL_BODY_BUFFERED;
    }
    
       
    
    public int doAfterBody() throws JspException {                 
            return SKIP_BODY;
    }
    
    
    public int doEndTag() throws JspException {
        // Registers the tag object itself, not its separate values, with the parent tag.
        genericSelectionTag().addFilter(this);     
        
        return EVAL_PAGE;
    }
    
   
    
    
   
    
    
    /**
     * When no parent is found, the JspException is first saved through RequestUtils.saveException
     * and then thrown, which stops the tag.
     */
    private  GenericSelectionTag genericSelectionTag() throws JspException {        
        GenericSelectionTag selectionComponentTag = (GenericSelectionTag)pageContext.getAttribute(Constants.GENERIC_SELECTION);
        if (selectionComponentTag == null) {
            JspException e = new JspException("eroare");
            System.out.println("!!!Eroare la gasirea tagului pe pagecontext");
            RequestUtils.saveException(pageContext, e);
            throw e;
        }
        return selectionComponentTag;
    }
    
    /**
     * Leaves the attribute fields untouched; releaseOracle is the method that delegates to
     * BodyTagSupport.release.
     */
    public void release() {
       
    }
    public void releaseOracle() {
        super.release();
    }

    public String getParamName() {
        return paramName;
    }

    public String getValue() {
        return value;
    }

    public String getValueField() {
        return valueField;
    }

    public void setParamName(String string) {
        paramName = string;
    }

    public void setValue(String string) {
        value = string;
    }

    public void setValueField(String string) {
        valueField = string;
    }

}
