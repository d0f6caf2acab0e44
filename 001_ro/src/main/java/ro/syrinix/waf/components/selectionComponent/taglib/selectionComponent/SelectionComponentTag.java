/*
 * Renders a Struts form field as HTML and JavaScript in a JSP page, combining its own markup with
 * that of optional helper tags it finds in page scope. doStartTag resolves the field name and
 * current value from the Struts form bean, derives a dot-free display name for element ids and
 * function names, and stores itself in page scope under Constants.TAG_COMPONENTS. The body is then
 * written in place. doEndTag picks up any generic selection, view or add helpers in page scope and
 * writes the popup, the hidden field or multi-select, the helpers' buttons and the scripts in a
 * fixed order. It then clears the page attributes and its own per-use state.
 */
package ro.syrinix.waf.components.selectionComponent.taglib.selectionComponent;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.struts.taglib.TagUtils;

import ro.syrinix.waf.components.selectionComponent.taglib.selectionComponent.addcomponent.AddComponentTag;
import ro.syrinix.waf.components.selectionComponent.taglib.selectionComponent.genericSelection.GenericSelectionTag;
import ro.syrinix.waf.components.selectionComponent.taglib.selectionComponent.viewcomponent.ViewComponentTag;

/**
 * Attributes are plain strings, and flags such as multiple, disabled and hideDetails are compared
 * against the text "true" or "false".
 */
public class SelectionComponentTag extends BodyTagSupport {

	/**
	 * Page attribute key under which the Struts html:form tag exposes its form bean; used as the
	 * component name when no property is given.
	 */
	protected String name = "org.apache.struts.taglib.html.BEAN";

	protected String saveBody = null;
	protected String property = null;
	private String tableName = null;

	private String idTableName = null;
	private String detailsFieldName = null;
	private String idTableValue = null;
	private String detailsFieldValue = null;

	/**
	 * Current selection. When null or blank at doStartTag it is read from the form bean, so an
	 * explicit value takes precedence.
	 */
	protected Object value = null;
	private String multiple;
	private String onchange;
	private String resetComponents;
	private String disabled;
	private String hideDetails;

	/**
	 * Rebuilt in every doStartTag from the comma-separated resetComponents text.
	 */
	private List resetComponentsList;
	/**
	 * Form field name, which may contain dots for nested bean properties; taken from property, or
	 * from name when property is null.
	 */
	private String componentName;
	private String displayName;
	/**
	 * Filled only when multiple is "true", from the form bean's array property.
	 */
	protected String[] selectValues = null;
	
	protected String lookupProperty(String beanName, String property)
	throws JspException {
		// A null scope makes TagUtils search every scope from page to application. A missing bean
		// throws, while reflection failures are printed and yield an empty string.
		Object bean =
			TagUtils.getInstance().lookup(pageContext, beanName, null);
		if (bean == null) {
			throw new JspException("e null");
		}
		try {
			// BeanUtils converts the value to a string and follows nested paths, so "client.id" on
			// a bean whose getClient().getId() returns 42 yields "42"; a null property value
			// yields null.
			String str = BeanUtils.getProperty(bean, property);
			return str;
		} 
		catch (IllegalAccessException e){ e.printStackTrace(); }
		catch (InvocationTargetException e) { 
			e.getTargetException();
			e.printStackTrace();
		}
		catch (NoSuchMethodException e) { e.printStackTrace(); }
		return "";
	}

	public int doStartTag() throws JspException {
		// Null or blank flags default to "false"; releaseOracle clears hideDetails but not
		// multiple.
		if (hideDetails==null || hideDetails.trim().length()==0)
			hideDetails = "false";
		if (multiple==null)
			multiple="false";
		// Registered before the body runs so code in the body can reach this tag through the page
		// context; doEndTag removes it.
		this.pageContext.setAttribute(Constants.TAG_COMPONENTS, this);
		if (property != null) {
			this.componentName = property;
			// Only a missing or blank value is looked up, so an explicit value skips the bean.
			if (value==null || value.toString().trim().length()==0) {
				Object val = null;
				try{
					val = lookupProperty("org.apache.struts.taglib.html.BEAN",getProperty());
				} catch (Exception e){
					// Any exception, including the JspException for a missing form bean, is
					// replaced by a JspException with a fixed message; the original is only
					// printed.
					e.printStackTrace();
					throw new JspException(" Proprietatea nu e declarata in form-ul struts. ");
				}
				// In multiple mode val is not stored: the array property becomes selectValues and
				// value keeps what it had.
				if (multiple.equals("true")){
					try{
					    Object bean = TagUtils.getInstance().lookup(pageContext, "org.apache.struts.taglib.html.BEAN", null);
					    selectValues = BeanUtils.getArrayProperty(bean, property);
				  	}catch (Exception e){
				  	    e.printStackTrace();
				  	    throw new JspException(e);
				  	}	    
				} else{
					// A null property value leaves value null, and renderHiddenProperty then
					// writes an empty string.
					if (val != null)
						setValue(val);
				}
			}
		} else if (name != null) {
			// Reached only when property is null. Because name defaults to the form bean key, the
			// error below occurs only after setName(null).
			this.componentName = name;
		} else {
			throw new JspException("Trebuie sa dati un nume acestei componente");			
		}

		// Computed once componentName is settled, because the ids and function names written in
		// doEndTag depend on it.
		this.displayName = removePoints(this.componentName);
		this.resetComponentsList = new ArrayList();
		if (resetComponents!=null && resetComponents.length()>0){
			// The text is not trimmed: "a, b" gives "a" and " b". A lone "," gives an empty array
			// because split drops trailing empty strings, hence the length check.
			String[] depComp = resetComponents.split(",");
			if (depComp.length>0)
				resetComponentsList.addAll(Arrays.asList(depComp));
		}
		// The body is written straight to the page rather than buffered, so anything in the body
		// runs before doEndTag looks up the helpers in page scope.
		return EVAL_BODY_INCLUDE;
	}

	/**
	 * Copies the text between dots, so "aaa.bbb.ccc" becomes "aaabbbccc". With no dot the loop is
	 * skipped and the whole string is appended.
	 */
	private static String removePoints(String p_original) {
		StringBuffer tmp = new StringBuffer();
		int pos = p_original.indexOf('.');
		int last = 0;

		while (pos != -1) {
			tmp.append(p_original.substring(last, pos));
			last = pos + 1;
			pos = p_original.indexOf('.', last);
		}
		tmp.append(p_original.substring(last, p_original.length()));

		return tmp.toString();
	}
	
        public static void main(String[] args){
            System.out.println(removePoints("aaa.bbb.ccc.ddd.eee"));
        }

	public int doAfterBody() throws JspException {

		// bodyContent is set only when the container buffers the body, which the EVAL_BODY_INCLUDE
		// from doStartTag does not request, so this branch runs only when body content was
		// supplied.
		if (bodyContent != null) {
			String value = bodyContent.getString();
			if (value == null)
				value = "";
			saveBody = value.trim();
		}

		// SKIP_BODY ends the body after a single pass.
		return SKIP_BODY;
	}

	public int doEndTag() throws JspException {
		// Each helper that is absent contributes nothing, so a component with no helpers still
		// renders its popup, field, layout and enable function.
		GenericSelectionTag genericSelectionTag = (GenericSelectionTag)this.pageContext.getAttribute(Constants.GENERIC_SELECTION, PageContext.PAGE_SCOPE);
		ViewComponentTag viewComponentTag = (ViewComponentTag)this.pageContext.getAttribute(Constants.VIEW_COMPONENT, PageContext.PAGE_SCOPE);
		AddComponentTag addComponentTag = (AddComponentTag)this.pageContext.getAttribute(Constants.ADD_COMPONENT, PageContext.PAGE_SCOPE);
	    try{
		// The popup div and iframe come first in both modes.
		TagUtils.getInstance().write(this.pageContext, renderPopup());
		// Any value of multiple other than exactly "false" renders the multi-select layout.
		if (multiple.equals("false")){
			TagUtils.getInstance().write(this.pageContext, renderHiddenProperty());
			TagUtils.getInstance().write(this.pageContext, renderBeginFormatations());
			// Order sets the layout: the text box, hidden iframe and buttons go into the table row
			// before the details div and the closing cell.
			if (genericSelectionTag!=null){
				TagUtils.getInstance().write(this.pageContext, genericSelectionTag.renderKnownFieldTextBox());
				TagUtils.getInstance().write(this.pageContext, genericSelectionTag.renderHiddenIframe());
				TagUtils.getInstance().write(this.pageContext, genericSelectionTag.renderButton());
			}
			if (viewComponentTag!=null){
				TagUtils.getInstance().write(this.pageContext, viewComponentTag.renderButton());
			}
			if (addComponentTag!=null){
				TagUtils.getInstance().write(this.pageContext, addComponentTag.renderButton());
			}
			if (genericSelectionTag!=null){
				TagUtils.getInstance().write(this.pageContext, genericSelectionTag.renderDetailsFieldDiv());
			}
			TagUtils.getInstance().write(this.pageContext, renderEndFormatations());
			// renderJavascripts defines setEnabled plus displayName, and the helpers' scripts
			// follow inside the same script element.
			TagUtils.getInstance().write(this.pageContext, renderBeginScript());
			TagUtils.getInstance().write(this.pageContext, renderJavascripts());
			if (genericSelectionTag!=null){
				TagUtils.getInstance().write(this.pageContext, genericSelectionTag.renderJavascripts());
			}			
			if (addComponentTag!=null){
				TagUtils.getInstance().write(this.pageContext, addComponentTag.renderJavascripts());
			}
			if (viewComponentTag!=null){
				TagUtils.getInstance().write(this.pageContext, viewComponentTag.renderJavascripts());
			}
			TagUtils.getInstance().write(this.pageContext, renderEndScript());
		} else {
			// Multiple mode writes a hidden select instead of the two hidden inputs, and has no
			// known-field text box, iframe or details div.
			TagUtils.getInstance().write(this.pageContext, renderMultipleHiddenProperty());
			TagUtils.getInstance().write(this.pageContext, renderBeginFormatations());
			if (genericSelectionTag!=null){
				TagUtils.getInstance().write(this.pageContext, genericSelectionTag.renderMultipleSelectBox());
				TagUtils.getInstance().write(this.pageContext, genericSelectionTag.renderButton());
			}
			if (viewComponentTag!=null){
				TagUtils.getInstance().write(this.pageContext, viewComponentTag.renderButton());
			}
			if (addComponentTag!=null){
				TagUtils.getInstance().write(this.pageContext, addComponentTag.renderButton());
			}
			TagUtils.getInstance().write(this.pageContext, renderMultipleEndFormatations());
			TagUtils.getInstance().write(this.pageContext, renderEndFormatations());
			TagUtils.getInstance().write(this.pageContext, renderBeginScript());
			TagUtils.getInstance().write(this.pageContext, renderJavascripts());
			if (genericSelectionTag!=null){
				TagUtils.getInstance().write(this.pageContext, genericSelectionTag.renderJavascripts());
			}			
			if (addComponentTag!=null){
				TagUtils.getInstance().write(this.pageContext, addComponentTag.renderJavascripts());
			}
			if (viewComponentTag!=null){
				TagUtils.getInstance().write(this.pageContext, viewComponentTag.renderJavascripts());
			}
			TagUtils.getInstance().write(this.pageContext, renderEndScript());
		}
	    }catch (JspException e){
	        // JspExceptions pass through unchanged; anything else is wrapped so callers see only
	        // JspException, with the cause kept.
	        throw e;
	    }catch (Throwable e){
	        throw new JspException(e.getMessage(), e);
	    }finally{
		// Helper state and page attributes are cleared, even when rendering failed, so a later
		// component on the same page does not find this one's helpers.
		if (genericSelectionTag!=null)
			genericSelectionTag.releaseOracle();
		if (addComponentTag!=null)
			addComponentTag.releaseOracle();
		if (viewComponentTag!=null)
			viewComponentTag.releaseOracle();
		this.pageContext.removeAttribute(Constants.TAG_COMPONENTS);
		this.pageContext.removeAttribute(Constants.GENERIC_SELECTION);
		this.pageContext.removeAttribute(Constants.ADD_COMPONENT);
		this.pageContext.removeAttribute(Constants.VIEW_COMPONENT);
		// A pooled handler starts clean even when rendering failed.
		releaseOracle();
	    }
		// EVAL_PAGE lets the rest of the JSP page continue.
		return (EVAL_PAGE);
	}

	
	protected String renderHiddenProperty() throws JspException {
		StringBuffer results = new StringBuffer("");
		Object val = "";
		if (value!=null)
			val = value;
		
		// The same value goes under both componentName and displayName; a null value becomes an
		// empty string.
		results.append(renderHiddenField(this.componentName, val));
		results.append(renderHiddenField(this.displayName, val));
		return results.toString();
	}
	
	protected String renderHiddenField(String fieldName, Object fieldValue) throws JspException {
		StringBuffer results = new StringBuffer("");

		results.append("\n"); 
		results.append("<input type=\"");
		results.append("hidden");
		results.append("\" name=\"");
		results.append(fieldName);
		results.append("\" id=\"");
		results.append(fieldName);
		results.append("\"");
		results.append(" value=\"");
		// TagUtils.filter escapes HTML special characters in the value before it is placed inside
		// the quoted attribute.
		results.append(TagUtils.getInstance().filter(fieldValue.toString()));
		results.append('"');
		results.append(" />");
		results.append("\n");
		results.append("<script>");
		// Replacing focus with an empty function turns focus calls on the hidden input into
		// no-ops.
		results.append("document.getElementById(\""+fieldName+"\").focus=new Function();");
		results.append("</script>");
		results.append("\n");
		return results.toString();
	}

	protected String renderMultipleHiddenProperty() throws JspException {
		StringBuffer results = new StringBuffer("");
		results.append("\n"); 
		// The div id is "div" plus displayName, for example "divformclientid" for
		// "form.client.id"; the select inside is written without options.
		results.append("<div id = \"div"+this.displayName+"\" style='position:absolute; z-index:100; display:none; overflow: none;'>");
		results.append("\n");
		results.append("<select name=\"");
		results.append(this.componentName);
		results.append("\" id=\"");
		results.append(this.componentName);
		results.append("\"");
		results.append(" multiple=\"multiple\" size=2");
		results.append("></select>");
		results.append("\n");
		results.append("</div>");
		results.append("\n");
		return results.toString();
	}

	public String renderJavascripts() throws JspException {
		StringBuffer results = new StringBuffer("");
		results.append(renderDisableFunction());
		// Only the exact text "true" disables. The call is written right after the function
		// definition, so it runs when the script element is parsed.
		if (disabled!=null && disabled.equals("true")){
			results.append(getUniqueFunctionName("setEnabled"));
			results.append("(false);");
		}
		return results.toString();
	}

	public String renderDisableFunction() throws JspException {
		StringBuffer results = new StringBuffer("");
		results.append("function ");
		results.append(getUniqueFunctionName("setEnabled"));
		results.append("(enabled){ ");
		results.append("\n");
		results.append("if(!enabled){");
		results.append("\n");
		// Targets the element whose id is componentName, the dotted name given to the hidden input
		// or select written earlier.
		results.append("document.getElementById(\""+this.componentName+"\").disabled='disabled';");
		results.append("\n");
		results.append("}else{");
		results.append("\n");
		results.append("document.getElementById(\""+this.componentName+"\").disabled='';");
		results.append("\n");
		results.append("}");
		results.append("\n");
		// Helper enable functions are called only for helpers present at this moment, with names
		// such as setEnabledGSformclientid.
		GenericSelectionTag genericSelectionTag = (GenericSelectionTag)this.pageContext.getAttribute(Constants.GENERIC_SELECTION, PageContext.PAGE_SCOPE);
		ViewComponentTag viewComponentTag = (ViewComponentTag)this.pageContext.getAttribute(Constants.VIEW_COMPONENT, PageContext.PAGE_SCOPE);
		AddComponentTag addComponentTag = (AddComponentTag)this.pageContext.getAttribute(Constants.ADD_COMPONENT, PageContext.PAGE_SCOPE);
		if (genericSelectionTag!=null){
			results.append(getUniqueFunctionName("setEnabledGS"));
			results.append("(enabled);");
			results.append("\n");
		}
		if (viewComponentTag!=null){
			results.append(getUniqueFunctionName("setEnabledView"));
			results.append("(enabled);");
			results.append("\n");
		}
		if (addComponentTag!=null){
			results.append(getUniqueFunctionName("setEnabledAdd"));
			results.append("(enabled);");
			results.append("\n");
		}
		results.append("\n");
		results.append("}");
		results.append("\n");
		return results.toString();
	}
	
	protected String renderPopup() throws JspException {
		StringBuffer results = new StringBuffer("");
		// The window and iframe ids are built from displayName, so several components on one page
		// do not share ids.
		results.append("<div id='"+this.displayName+"_window' style='position:absolute; z-index:100; display:none; overflow: none;'>\n");
		results.append("  <iframe id='select_"+this.displayName+"' src='blank.html' frameborder='0' scrolling='no'></iframe>\n");
		results.append("</div>\n");
		return results.toString();
	}
	
	protected String renderBeginFormatations() throws JspException {
		StringBuffer results = new StringBuffer("");
		results.append("<table cellspacing=\"0\" cellpadding=\"0\" border=\"0\"><tr>");
		results.append("\n");
		return results.toString();
	}

	public String renderMultipleEndFormatations() throws JspException {
		// Adds only a line break; doEndTag writes renderEndFormatations right after to close the
		// table.
		StringBuffer results = new StringBuffer();
		results.append("\n");
		return results.toString();
	}

	protected String renderEndFormatations() throws JspException {
		StringBuffer results = new StringBuffer("");
		// Closes the row opened by renderBeginFormatations with a spacer cell.
		results.append("<td>&nbsp;</td></tr></table>");
		results.append("\n");
		return results.toString();
	}

	public String renderBeginScript() throws JspException {
		return "<script>"+"\n";
	}
	
	public String renderEndScript() throws JspException {
		return "</script>"+"\n";
	}

	public String getUniqueComponentName(String name) throws JspException {
		// Prefixes displayName, so "Btn" with displayName "clientid" gives "clientidBtn".
		return this.displayName+name;
	}
	
	public String getUniqueFunctionName(String name) throws JspException {
		// Suffixes displayName, so "setEnabled" gives "setEnabledclientid" and each component on a
		// page gets its own function.
		return name+this.displayName;
	}
	
	/**
	 * name is reset to the Struts default form bean name, as a new handler has it. multiple,
	 * disabled, onchange, resetComponents and displayName are kept.
	 */
	public void releaseOracle()  {
		name = "org.apache.struts.taglib.html.BEAN";
		saveBody = null;
		property = null;
		tableName = null;
		idTableName = null;
		detailsFieldName = null;
		idTableValue = null;
		detailsFieldValue = null;
		// Clearing value makes the next doStartTag read the form bean again unless a value is set
		// first.
		value = null;
		selectValues = null;
		componentName = null;
		hideDetails = null;
	}

	public String getDetailsFieldName() {
		return detailsFieldName;
	}

	public String getDetailsFieldValue() {
		return detailsFieldValue;
	}

	public String getIdTableValue() {
		return idTableValue;
	}

	public String getName() {
		return name;
	}

	public String getIdTableName() {
		return idTableName;
	}

	public String getProperty() {
		return property;
	}

	public String getTableName() {
		return tableName;
	}

	public Object getValue() {
		return value;
	}

	public String getSaveBody() {
		return saveBody;
	}

	public void setDetailsFieldName(String detailsFieldName) {
		this.detailsFieldName = detailsFieldName;
	}

	public void setDetailsFieldValue(String detailsFieldValue) {
		this.detailsFieldValue = detailsFieldValue;
	}

	public void setIdTableName(String idTableName) {
		this.idTableName = idTableName;
	}

	public void setIdTableValue(String idTableValue) {
		this.idTableValue = idTableValue;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setProperty(String property) {
		this.property = property;
	}

	public void setSaveBody(String saveBody) {
		this.saveBody = saveBody;
	}

	public void setTableName(String tableName) {
	}

	public void setValue(Object value) {
		this.value = value;
	}

	public String getMultiple() {
		return multiple;
	}

	public void setMultiple(String multiple) {
		this.multiple = multiple;
	}

	public String getOnchange() {
		return onchange;
	}

	public void setOnchange(String onchange) {
		this.onchange = onchange;
	}

	public String getResetComponents() {
		return resetComponents;
	}

	public void setResetComponents(String resetComponents) {
		this.resetComponents = resetComponents;
	}

	/**
	 * Rebuilt in each doStartTag; releaseOracle leaves the last list in place.
	 */
	public List getResetComponentsList() {
		return resetComponentsList;
	}

	public void setResetComponentsList(List resetComponentsList) {
		this.resetComponentsList = resetComponentsList;
	}
	
	public String getComponentName() {
		return componentName;
	}
	
	public void setComponentName(String componentName) {
		this.componentName = componentName;
	}

	/**
	 * Null unless multiple was "true" during doStartTag, and cleared again by releaseOracle at the
	 * end of doEndTag.
	 */
	public String[] getSelectValues() {
		return selectValues;
	}

	public void setSelectValues(String[] selectValues) {
		this.selectValues = selectValues;
	}

	public String getDisabled() {
		return disabled;
	}

	/**
	 * Set in doStartTag and not cleared by releaseOracle, so it still holds the last component's
	 * value after doEndTag.
	 */
	public String getDisplayName() {
		return displayName;
	}

	public void setDisabled(String disabled) {
		this.disabled = disabled;
	}
	
	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getHideDetails() {
		return hideDetails;
	}

	public void setHideDetails(String hideDetails) {
		this.hideDetails = hideDetails;
	}
	
}
