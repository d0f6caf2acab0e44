/*
 * Renders the HTML and browser-side JavaScript for a selection widget that holds one id, or a list
 * of ids, chosen through a search popup. doStartTag registers the instance in page scope, resets
 * the filter list and normalizes showCodeInsert and maxlengthDetails, so it has to run before any
 * render method. Nested filter tags are stored as copies through addFilter. Every render method
 * reads the enclosing SelectionComponentTag from page scope and returns a String of markup or
 * script. The emitted functions call one another by generated names, so the single-value and
 * multiple-value sets must be emitted together. The initial value is looked up on the server
 * through a CommonSession bean, using an EntityFilters built from the search case.
 */
package ro.syrinix.waf.components.selectionComponent.taglib.selectionComponent.genericSelection;

import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.struts.taglib.TagUtils;
import org.apache.struts.util.RequestUtils;

import ro.syrinix.waf.components.selectionComponent.autoload.LoadDetailsAction;
import ro.syrinix.waf.components.selectionComponent.selectionPopup.SelectionCase;
import ro.syrinix.waf.components.selectionComponent.selectionPopup.web.GenericSelectionSettings;
import ro.syrinix.waf.components.selectionComponent.selectionPopup.web.Util;
import ro.syrinix.waf.components.selectionComponent.servicelocator.JNDINames;
import ro.syrinix.waf.components.selectionComponent.taglib.selectionComponent.Constants;
import ro.syrinix.waf.components.selectionComponent.taglib.selectionComponent.SelectionComponentTag;
import ro.syrinix.waf.components.selectionComponent.util.ApplicationUtil;
import ro.syrinix.waf.components.selectionComponent.util.Commands;
import ro.syrinix.waf.components.selectionComponent.util.session.CommonSession;
import ro.syrinix.waf.components.selectionComponent.util.session.CommonSessionHome;
import ro.syrinix.waf.ejb.EntityFilters;
import ro.syrinix.waf.servicelocator.WebServiceLocator;

/**
 * Custom tag assigned to handle specific popup component functionallity.
 */
public class GenericSelectionTag extends BodyTagSupport {
	
	/**
	 * Copies of the nested filter tags, in the order they were added. Each entry becomes one popup
	 * filter in genericSel and one hidden parameter in submitInner. The list is replaced in
	 * doStartTag and in releaseOracle.
	 */
	private List filters = new ArrayList();
	
	
	/**
	 * Used as the key for GenericSelectionSettings.getSelectionCase and also written into the
	 * generated script. A value containing "(" is written unquoted, as an expression.
	 */
	private String searchCaseId;
	
	/**
	 * Written unquoted as an argument of openSelectionWindow, so it must be a valid script
	 * expression such as true or false.
	 */
	private String tree;
	
	/**
	 * Suffix of the code text input id, and the key under which the known value is read from popup
	 * result maps and from query rows.
	 */
	private String knownFieldName;
	
	/**
	 * Read only by getFilter, and only when autocomplete is true.
	 */
	private String knownFieldValue;
	
	/**
	 * Size attribute used both by the code text input and by the visible multiple select box.
	 */
	private String size;
	
	private String maxlength;
	
	/**
	 * After doStartTag this holds an integer string, or "-1" when it was unset or unparsable. It
	 * is passed to truncate in setDetailsData and to the hidden frame form.
	 */
	private String maxlengthDetails;
	
	/**
	 * Used only by the multiple select box; when null, the box gets width:12em.
	 */
	private String style = null;

	private String styleClass = null;
	
	protected String styleId = null;
	
	/**
	 * Holds the string "true" or "false"; doStartTag turns null into "true". It decides whether
	 * the code text input and every statement that touches it are emitted.
	 */
	private String showCodeInsert = null;
	
	/**
	 * A message key, not literal text; renderButton resolves it from the
	 * selectionComponentMessages bundle.
	 */
	private String alt="selectionComponent.tooltip.search"; 
	
	/**
	 * Written unquoted as the last two arguments of openSelectionWindow.
	 */
	private String width = "570";
	
	private String height = "1";
	
	/**
	 * Initialize the tag.
	 *
	 * @throws javax.servlet.jsp.JspException If both the details field and the codeInsert field are hidden.
	 * @return The start tag flag.
	 */
	public int doStartTag() throws JspException {
        // Publishes this instance under Constants.GENERIC_SELECTION so that other code on the page
        // can reach it while the tag is open.
        pageContext.setAttribute(Constants.GENERIC_SELECTION,this); 
		// A fresh list, so filters from an earlier use of this instance do not carry over into
		// this rendering.
		filters=new ArrayList();
		if(this.showCodeInsert==null){
			this.showCodeInsert="true";
		}
		// selectionComponentTag() throws here if the enclosing component tag is not in page scope.
		// With both the details div and the code input hidden, the widget would have nothing
		// visible to show a selection.
		if(this.showCodeInsert.equals("false")&& selectionComponentTag().getHideDetails().equals("true")){
			throw new JspException("You cannot hide both the details field and the codeInsert field");
		}
		// Examples: null skips this branch, parseInt(null) throws, and the result is "-1"; " "
		// gives "-1"; "abc" gives "-1"; "40" stays "40".
		if(null!=maxlengthDetails && maxlengthDetails.trim().length()==0){
			maxlengthDetails="-1";
		}else{
			try{
				Integer.parseInt(maxlengthDetails);
			}catch(NumberFormatException nfe){
				maxlengthDetails="-1";
			}
		}
		
		// EVAL_BODY_AGAIN has the same constant value as EVAL_BODY_BUFFERED, so the body is
		// evaluated into a buffer once before doAfterBody stops it.
		return EVAL_BODY_AGAIN;
	}

	/**
	 * Called after the body has been evaluated; the body is not evaluated again.
	 *
	 * @return The skip body flag.
	 */
	public int doAfterBody() throws JspException {
        return SKIP_BODY;
    }
	
	/**
	 * Does any required end tag processing.
	 *
	 * @return The end tag flag.
	 */
	public int doEndTag() throws JspException {
 		return EVAL_PAGE;
	}
	
	/**
	 * Intentionally does nothing; the state is cleared by releaseOracle().
	 */
	public void release() {

	}
	
	
	/**
	 * Builds the whole script block for the widget. Any multiple value other than the string
	 * "false", including null, takes the multiple branch. The load-data statements are top-level
	 * statements rather than functions, so they run as soon as the script is parsed.
	 */
	public String renderJavascripts() throws JspException {
      StringBuffer results = new StringBuffer();
      results.append(renderMapComponentInfo());
      results.append(renderGenericSelFunction());
      results.append(renderOnChangeFuntion());
      if("false".equals(selectionComponentTag().getMultiple())){
   	  	results.append(renderGenericSelReturnFunctionSimple());
   	  	results.append(renderCodeInsertJavascripts());
   	  	results.append(renderLoadDataSimple());
   	  	results.append(renderDisableSimpleFunction());
      }else{
    	results.append(renderGenericSelReturnFunctionMultiple());
        results.append(renderRemoveOptionsJavascript());
        results.append(renderLoadDataMultiple());
        results.append(renderDisableMultipleFunction());
      }
      results.append(renderResetJavascript());
		return results.toString();
	}
	/**
	 * Emits the function called by the search button's onclick. It gathers the current ids into
	 * the global pks array and the filter values into the global filters table, then opens the
	 * popup.
	 */
	public String renderGenericSelFunction() throws JspException {
	      StringBuffer results = new StringBuffer();
	      results.append("function "); 
	      results.append(selectionComponentTag().getUniqueComponentName("genericSel"));
	      results.append("(){ ");
	      results.append("\n");
	      results.append("pks = new Array();\n");
	      // The element named after the component holds the selected id: as its value in single
	      // mode, or as its options in multiple mode. Empty values are skipped.
	      results.append("var input = ").append(getIdComp()).append(";\n");
	      results.append("if (input) {\n");
  		  // Only the exact string "true" takes the loop that collects ids from options.
  		  if("true".equals(selectionComponentTag().getMultiple())) {
  		    results.append("    for (var i=0; i<input.options.length; i++) {\n");
  		    results.append("      var pkVal = input.options[i].value;\n");
  		    results.append("      if (pkVal && '' != pkVal) pks.push(pkVal);\n");
  		    results.append("    }\n");
  		  } else {
  		    results.append("  var pkVal = input.value;\n");
  		    results.append("  if (pkVal && '' != pkVal) pks.push(pkVal);\n");
  		  }
  		  results.append("}\n");
  		  results.append("\n");
	      results.append("filters = new Hashtable(); ");
	      results.append("\n");
	      Iterator iter = filters.iterator();
	      while(iter.hasNext()){
	    	  SelectionFilterTag filter = (SelectionFilterTag)iter.next();
	    	  // A fixed filter value is embedded as a literal. Otherwise the element named by
	    	  // valueField is read when the button is clicked, and a multi-select is joined
	    	  // through concat.
	    	  if(filter.getValue()!=null){
	    		  results.append("filters.put(\"").append(filter.getParamName()).append("\",");
	    		  results.append("\"").append(filter.getValue()).append("\");"); 
	    	  }else{
	    		  results.append("\n");
	    		  results.append("var filterValue='';");
	    		  results.append("\n");
	    		  results.append(" if(document.getElementById(\"").append(filter.getValueField()).append("\").type=='select-multiple'){");
	    		  results.append("\n");
	    		  results.append("filterValue = concat(document.getElementById(\"").append(filter.getValueField()).append("\"));");
	    		  results.append("\n");
	    		  results.append("}else{");
	    		  results.append("\n");
	    		  results.append("filterValue = document.getElementById(\"").append(filter.getValueField()).append("\").value;");
	    		  results.append("\n");
	    		  results.append("}");
	    		  results.append("\n");
	    		  results.append("filters.put(\"").append(filter.getParamName()).append("\", filterValue);");
	    	  }
	    	  results.append("\n");
	      }
	      results.append("openSelectionWindow(");
	      results.append("\"").append(selectionComponentTag().getDisplayName()).append("\", ");
	      // A searchCaseId containing "(" is treated as browser-side code and printed unquoted;
	      // otherwise it is printed as a quoted string. Example: "pickCase" emits "pickCase",
	      // while "getCase()" emits getCase(). idTableName is a column name and is always
	      // quoted. A null searchCaseId throws NullPointerException.
	      results.append("\"").append(selectionComponentTag().getIdTableName()).append("\", ");
	      if(searchCaseId.indexOf("(")==-1){
	    	  results.append("\"").append(searchCaseId).append("\"");
	      }else{
	    	  results.append(searchCaseId);
	      }
	      // The multiple flag is written as a bare token, so it must be a script boolean literal.
	      results.append(", filters, pks, "); 
	      results.append(selectionComponentTag().getMultiple());
	      results.append(", ");
	      results.append(tree);
	      results.append(", ");
	      results.append("\"");
	      // Passes the name of the return function, emitted by
	      // renderGenericSelReturnFunctionSimple or renderGenericSelReturnFunctionMultiple, as a
	      // string.
	      results.append(selectionComponentTag().getUniqueComponentName("genericSelReturn"));
	      results.append("\"");
	      results.append(", ");
	      results.append("\"");
	      results.append(ApplicationUtil.getApplicationName(this.pageContext.getRequest()));
	      results.append("\"");
	      results.append(",");
	      results.append(this.width);
	      results.append(",");
	      results.append(this.height);
	      results.append(");");
	      results.append("\n");
	      results.append("} \n");
	      results.append("\n");
		  return results.toString();
	}
	
	/**
	 * Emits a call to the onChange function defined by renderOnChangeFuntion. After each change of
	 * value, that function syncs the display field and runs dependent resets.
	 */
	public String renderResetComponents() throws JspException {
	      StringBuffer results = new StringBuffer();
	      results.append(selectionComponentTag().getUniqueFunctionName(Constants.ON_CHANGE_FUNCTION));
	      results.append("();");
	      results.append("\n");
	      return results.toString();
	}

	/**
	 * Emits the single-value popup callback. Only entry 0 of the selection is used. Its pk,
	 * details and known-field values are written into the page, and then the onChange function
	 * runs.
	 */
	public String renderGenericSelReturnFunctionSimple() throws JspException {
		      StringBuffer results = new StringBuffer();
		      results.append("function "); 
		      results.append(selectionComponentTag().getUniqueComponentName("genericSelReturn"));
		      results.append("(popupselection){ ");
		      results.append("\n");
		      results.append("\n");
		      results.append("\n");
		      results.append("        var ht = popupselection[0] ;     ");
		      results.append("\n");
		      // setIdData, setDetailsData and setKnownFieldData take script expressions, so here
		      // they receive variable references rather than quoted text.
		      results.append(setIdData("ht.get(\"pk\")"));
		      results.append("\n");
		      results.append("       var details = ht.get(\"").append(selectionComponentTag().getDetailsFieldName()).append("\");");
		      results.append("\n");
		      results.append(setDetailsData("details"));
		      results.append("\n");
		      results.append("       var known = ht.get(\"").append(getKnownFieldName()).append("\");");
		      results.append("\n");
		      results.append(setKnownFieldData("known"));
		      results.append("\n");
	    	  results.append("\n");
	    	  results.append(selectionComponentTag().getUniqueFunctionName(Constants.ON_CHANGE_FUNCTION)).append("();");
		      results.append("\n");
		      results.append("} ");
		      results.append("\n");
			  return results.toString();
	}

	/**
	 * Emits the multiple-value callback. It rebuilds the visible list from the popup selection,
	 * with each option's text set to the details value and its value set to the pk.
	 */
	public String renderGenericSelReturnFunctionMultiple() throws JspException {
		      StringBuffer results = new StringBuffer();
		      results.append("function "); 
		      results.append(selectionComponentTag().getUniqueComponentName("genericSelReturn"));
		      results.append("(popupselection){ ");
		      results.append("\n");
			  results.append("var selBox = document.getElementById(\"selectVizibil").append(selectionComponentTag().getComponentName()).append("\");");
		      // The list is cleared first, so the popup's result replaces the earlier selection
		      // instead of being added to it.
		      results.append("clearAll(selBox);");
		      results.append("     for (var idx = 0; idx < popupselection.length; idx++) {");
		      results.append("\n");
		      results.append("        var ht = popupselection[idx] ;     ");
		      results.append("\n");
		      results.append("        var optionValue = ht.get(\"pk\");     ");
		      results.append("\n");
		      results.append("        var optionText = \"\";     ");
		      results.append("\n");
		      results.append("\n");
		      results.append("       var details = ht.get(\"").append(selectionComponentTag().getDetailsFieldName()).append("\");");
		      results.append("\n");
	          results.append(" optionText =  details;");
		      results.append("\n");
	          results.append("var objOpt = new Option(optionText, optionValue);");
		      results.append("\n");
	          results.append("selBox.options[selBox.length] = objOpt;");
		      results.append("\n");
	          results.append("}");
		      results.append("\n");
	    	  results.append("\n");
	    	  // Mirrors the visible list into the component element. genericSel reads the ids from
	    	  // that element the next time the popup opens.
	    	  results.append("copyOptions(selBox, document.getElementById('").append(selectionComponentTag().getComponentName()).append("'));");
		      results.append("\n");
	    	  results.append(renderResetComponents());
		      results.append("\n");
		      results.append("} ");
		      results.append("\n");
			  return results.toString();
	}

	/**
	 * Emits the handler of the delete image. It does nothing when no option is selected; otherwise
	 * it removes the selected options, syncs the component element and runs the onChange function.
	 */
	public String renderRemoveOptionsJavascript() throws JspException {
	    StringBuffer results = new StringBuffer();
		results.append("\n");
		results.append("function ").append(selectionComponentTag().getUniqueComponentName("remove")).toString();
	    results.append("(){");
	    results.append("\n");
	    results.append("var selBox = document.getElementById(\"selectVizibil").append(selectionComponentTag().getComponentName()).append("\");").toString();
	    results.append("\n");
	    results.append("if(selBox.selectedIndex == -1) return;");
	    results.append("\n");
	    results.append("removeSelectedOptions(selBox);");
	    results.append("\n");
	    results.append("copyOptions(selBox, document.getElementById('").append(selectionComponentTag().getComponentName()).append("'));");
	    results.append("\n");
	    results.append(renderResetComponents());
	    results.append("\n");
	    results.append("}");
	    results.append("\n");
	    return results.toString();
	}

	/**
	 * Emits the single-value helpers behind the code input. They fill the hidden frame's innerForm
	 * and submit it in the background: on a code change, for autocomplete, when an id is set
	 * directly, and on first load.
	 */
	public String renderCodeInsertJavascripts() throws JspException {
	      StringBuffer results = new StringBuffer();
	      results.append("\n");
	      // The function name ends in the same string as the code text input's id, built the same
	      // way in renderKnownFieldTextBox and getKnownField. It calls submitInner with knownId
	      // undefined, so idTableValue is sent empty.
	      results.append("function generateNewKeywords").append(selectionComponentTag().getUniqueFunctionName(Constants.TEXT)
        		+ knownFieldName).append("(){");
	      results.append("\n");
	      results.append(selectionComponentTag().getUniqueComponentName("submitInner")).append("(true);");
	      results.append("\n");
	      results.append("\n");
	      results.append("}");
	      results.append("\n");
	      // Receives the autocomplete list, keeps it in the valuesArray global and attaches actb
	      // to the code text input.
	      results.append("function ").append(selectionComponentTag().getUniqueFunctionName("setAutoCompleteValues")).append("(valoriAuto){");
	      results.append("\n");
	      results.append(selectionComponentTag().getUniqueComponentName("valuesArray")).append("= valoriAuto;");
	      results.append("\n");
	      results.append("actb(").append(getKnownField()).append(", ");
	      results.append("document.onfocus ");
	      results.append(", ");
	      results.append("valoriAuto");
	      results.append(", ");
	      results.append("'").append(selectionComponentTag().getComponentName()).append("'");
	      results.append(");");
	      results.append("\n");
	      results.append("\n");
	      results.append("}");
	      results.append("\n");
	      results.append("\n");
	      results.append("function ").append(selectionComponentTag().getUniqueComponentName("onChange")).toString();
	      results.append("(){");
	      results.append("\n");
	      // When the code is non-empty it submits a lookup by code, with knownId false so the old
	      // id is not sent. When it is empty it resets the component.
	      results.append("if(").append(getKnownFieldData()).append("!= \"\"){");
	      results.append("\n");
	      results.append(selectionComponentTag().getUniqueComponentName("submitInner")).append("(false, false);");
	      results.append("\n");
	      results.append("}else{");
	      results.append("\n");
		  results.append(selectionComponentTag().getUniqueFunctionName(Constants.RESET_SELECTION_COMPONENT)).append("();");
		  results.append("\n");
		  results.append("}");
	      results.append("\n");
	      results.append("}");
	      results.append("\n");
	      
	      results.append("\n");
	      results.append("function ").append(selectionComponentTag().getUniqueComponentName("setComponentValue")).toString();
	      results.append("(idValue){");
	      results.append("\n");
	      // When the code input is hidden it does not exist in the page, so no statement may
	      // reference it.
	      if(!this.showCodeInsert.equals("false")){
	    	  results.append(getKnownFieldData()).append("='';");
	    	  results.append("\n");
	      }
	      results.append(getIdData()).append("=idValue;");
	      results.append("\n");
	      results.append(selectionComponentTag().getUniqueComponentName("submitInner")).append("(false, true);");
	      results.append("\n");
	      results.append("}");
	      results.append("\n");
	      results.append("function ").append(selectionComponentTag().getUniqueComponentName("submitInner")).toString();
	      results.append("(autoComplete, knownId){");
	      results.append("\n");
	      if(!this.showCodeInsert.equals("false")){
		      results.append(selectionComponentTag().getUniqueComponentName(Constants.HIDDEN_FRAME)).append(".document.innerForm.knownFieldValue.value=").append(getKnownFieldData()).append(";");
		      results.append("\n");
		      results.append(selectionComponentTag().getUniqueComponentName(Constants.HIDDEN_FRAME)).append(".document.innerForm.knownFieldName.value=\"").append(getKnownFieldName()).append("\";");
		      results.append("\n");
	      }
	      results.append(selectionComponentTag().getUniqueComponentName(Constants.HIDDEN_FRAME)).append(".document.innerForm.detailsFieldName.value=\"").append(selectionComponentTag().getDetailsFieldName()).append("\";");
	      results.append("\n");
	      results.append(selectionComponentTag().getUniqueComponentName(Constants.HIDDEN_FRAME)).append(".document.innerForm.propertyName.value=\"").append(selectionComponentTag().getComponentName()).append("\";");
	      results.append("\n");
	      results.append(selectionComponentTag().getUniqueComponentName(Constants.HIDDEN_FRAME)).append(".document.innerForm.displayName.value=\"").append(selectionComponentTag().getDisplayName()).append("\";");
	      results.append("\n");
	      // Same quoting rule as searchCaseId: a value containing "(" is written as an expression;
	      // any other value is written as a string literal.
	      if(selectionComponentTag().getIdTableName().indexOf("(")==-1){
	    	  results.append(selectionComponentTag().getUniqueComponentName(Constants.HIDDEN_FRAME)).append(".document.innerForm.idTableName.value=\"").append(selectionComponentTag().getIdTableName()).append("\";");
	      }else{
	    	  results.append(selectionComponentTag().getUniqueComponentName(Constants.HIDDEN_FRAME)).append(".document.innerForm.idTableName.value=").append(selectionComponentTag().getIdTableName()).append(";");
	      }
	      results.append("\n");
	      if(searchCaseId.indexOf("(")==-1){
	    	  results.append(selectionComponentTag().getUniqueComponentName(Constants.HIDDEN_FRAME)).append(".document.innerForm.searchCaseId.value=\"").append(getSearchCaseId()).append("\";");
	      }else{
	    	  results.append(selectionComponentTag().getUniqueComponentName(Constants.HIDDEN_FRAME)).append(".document.innerForm.searchCaseId.value=").append(getSearchCaseId()).append(";");
	      }
	      results.append("\n");
	      results.append(selectionComponentTag().getUniqueComponentName(Constants.HIDDEN_FRAME)).append(".document.innerForm.maxlengthDetails.value=\"").append(getMaxlengthDetails()).append("\";");
	      results.append("\n");
	      results.append("\n");
	      results.append("var idVal=").append(getIdData()).append(";");
	      results.append("\n");
	      // With knownId false the id is sent empty, so the lookup relies on the typed code. Only
	      // setComponentValue passes true.
	      results.append("if(!knownId){");
	      results.append("\n");
	      results.append("idVal = '';");
	      results.append("\n");
	      results.append("}");
	      results.append("\n");
		  results.append(selectionComponentTag().getUniqueComponentName(Constants.HIDDEN_FRAME)).append(".document.innerForm.idTableValue.value=idVal;");
	      results.append("\n");
	      // For each filter, appends a hidden input named "$" plus the parameter name into the
	      // frame's parametersDiv and sets its value. A non-fixed filter reads the source
	      // element's .value at submit time.
	      Iterator iter = filters.iterator();
	      while(iter.hasNext()){
	    	  SelectionFilterTag filter = (SelectionFilterTag)iter.next();
		      results.append("\n");
		      results.append("var innerDiv = ").append(selectionComponentTag().getUniqueComponentName(Constants.HIDDEN_FRAME)).append(".document.getElementById(\"parametersDiv\");");
		      results.append("\n");
			  results.append("innerDiv.innerHTML = innerDiv.innerHTML + \"<input type='hidden' name='$").append(filter.getParamName()).append("'").append(" id='$").
			  				append(filter.getParamName()).append("'").append("/>\";");
		      results.append("\n");
	    	  results.append(selectionComponentTag().getUniqueComponentName(Constants.HIDDEN_FRAME)).append(".document.innerForm.$").append(filter.getParamName()).append(".value=");
	    	  if(filter.getValue()!=null){
	    		  results.append("\"").append(filter.getValue()).append("\";");
	    	  }else{
	    		  results.append("document.getElementById(\"").append(filter.getValueField()).append("\").value;");
	    	  }
	    	  results.append("\n");
	      }
	      // Only autocomplete requests set actionType; any other submit leaves the field as the
	      // frame's form already holds it.
	      results.append("if(autoComplete){");
	      results.append("\n");
	      // action type code for an autocomplete request
	      results.append(selectionComponentTag().getUniqueComponentName(Constants.HIDDEN_FRAME)).append(".document.innerForm.actionType.value=").append(Commands.LOADAUTOCOMPLETE).append(";");
	      results.append("\n");
	      results.append("}");
	      results.append("\n");
	      results.append(selectionComponentTag().getUniqueComponentName(Constants.HIDDEN_FRAME)).append(".document.innerForm.submit();");
	      results.append("\n");
	      results.append("}");
	      results.append("\n");
	      // Submits the frame's form as it stands, without refilling its fields, when an id is
	      // present; otherwise it resets the component.
	      results.append("function ").append(selectionComponentTag().getUniqueComponentName("submitInnerInit")).toString();
	      results.append("(){");
	      results.append("\n");
	      results.append("if(").append(getIdData()).append("!= \"\"){");
	      results.append("\n");
	      results.append(selectionComponentTag().getUniqueComponentName(Constants.HIDDEN_FRAME)).append(".document.innerForm.submit();");
	      results.append("\n");
	      results.append("}else{");
	      results.append("\n");
		  results.append(selectionComponentTag().getUniqueFunctionName(Constants.RESET_SELECTION_COMPONENT)).append("();");
		  results.append("\n");
		  results.append("}");
	      results.append("\n");
	      results.append("}");
	      results.append("\n");
	      
	      return results.toString();
	}
	
	/**
	 * Method used to render the functionallity used to implement reset command
	 */
	public String renderResetJavascript() throws JspException {
		StringBuffer results = new StringBuffer();
	      results.append("\n");
	      results.append("function ").append(selectionComponentTag().getUniqueFunctionName(Constants.RESET_SELECTION_COMPONENT)).append("(){");
	      results.append("\n");
	      if("true".equals(selectionComponentTag().getMultiple())){
	    	  results.append("\n");
	    	  results.append("removeAllOptions(document.getElementById(\"").append(selectionComponentTag().getComponentName()).append("\"));");
		      results.append("\n");
	    	  results.append("removeAllOptions(document.getElementById(\"selectVizibil").append(selectionComponentTag().getComponentName()).append("\"));");
		      results.append("\n");
	      }else{
		      results.append("\n");
		      results.append(setIdData("\"\""));
		      results.append(setDetailsData("\"&nbsp;\""));
		      results.append(setKnownFieldData("\"\""));
	      }
	      results.append(renderResetComponents());
	      results.append("}");
	      results.append("\n");
	      
	      return results.toString();
	}
	
	/**
	 * Method renders the button used to lounch the generic selection popup.
	 */
	public String renderButton() throws JspException {
	      StringBuffer results = new StringBuffer();
	      String altMessage = Util.getMessage(this.pageContext,alt,"selectionComponentMessages","selectionComponent");
	      results.append("<td width=\"17\" style=\"padding-left:10px\"><img id=\"").append(selectionComponentTag().getUniqueComponentName("searchButton")).append("\" onclick=\"").append(selectionComponentTag().getUniqueComponentName("genericSel")).append("()\" border=\"0\" ");
	      results.append("src=\"selectionComponent/resources/images/cauta.gif\" width=\"19\" height=\"19\" align=\"middle\" alt=\"");
	      results.append(altMessage);
	      results.append("\"/></td>");
	      results.append("\n");
	      return results.toString();
	}	

	/**
	 * Method renders the text field used to present the keywords field of the searching selecion case.
	 */
	public String renderKnownFieldTextBox() throws JspException {
	      StringBuffer results = new StringBuffer();
	      if(showCodeInsert.equals("true")){
		      // AUTOCOMPLETE="OFF" turns off the browser's own form autofill for this input.
		      results.append("<td class = \"text\" align = \"left\"><input type =\"text\" AUTOCOMPLETE=\"OFF\"  name=\"");
		      // This id must match getKnownField, which every generated statement uses to reach
		      // this input.
		      results.append(selectionComponentTag().getUniqueFunctionName(Constants.TEXT)+ knownFieldName);
		      results.append("\" id=\"");
		      results.append(selectionComponentTag().getUniqueFunctionName(Constants.TEXT)+ knownFieldName);
		      results.append("\" class=\"").append(this.getStyleClass()).append("\" " );
		      results.append("onchange=\"");
		      results.append(selectionComponentTag().getUniqueComponentName("onChange"));
		      results.append("()\" ");
		      results.append("size=\"");
		      results.append(this.size);
		      results.append("\" maxlength=\"").append(this.maxlength).append("\"");
		      results.append(showToolTip());
		      results.append("/></td>");
		      results.append("\n");
	      }
		  return results.toString();
	}


    /**
     * Renders the visible list, whose id is "selectVizibil" plus the component name, together with
     * the delete image that calls the remove function. The multiple attribute is added whenever
     * getMultiple() is non-null.
     */
    public String renderMultipleSelectBox() throws JspException {
        StringBuffer results=new StringBuffer();
        results.append("<td class = \"text\" align = \"center\">");
        results.append("<table><tr><td><select");
        results.append(" name=\"selectVizibil");
        results.append(selectionComponentTag().getComponentName());
        results.append("\"");
        results.append(" id=\"selectVizibil");
        results.append(selectionComponentTag().getComponentName());
        results.append("\"");
        if (selectionComponentTag().getMultiple() != null) {
            results.append(" multiple=\"multiple\"");
        }

        if (this.getSize() != null) {
            results.append(" size=\"");
            results.append(this.getSize());
            results.append("\"");
        }

        if (this.getStyle() != null) {
            results.append(" style=\"").append(this.getStyle()).append("\"");
        }else{
    		results.append(" style=\"width:12em\"");
    	}
    	
        results.append(" class=\"").append(this.getStyleClass()).append("\"");

        results.append(">");
        results.append("\n");
        results.append("</select></td><td valign=\"bottom\">");
        results.append("\n");
        results.append("<img id=\"").append(selectionComponentTag().getUniqueComponentName("delElem")).append("\" onclick=\"").append(selectionComponentTag().getUniqueComponentName("remove")).
								append("()\" border=\"0\" src=\"selectionComponent/resources/images/delete_selected.gif\" width=\"13\" height=\"13\" align=\"middle\" />");
        results.append("\n");
        results.append("</td></tr></table>");
        results.append("\n");
        results.append("</td>");
        results.append("\n");
        return results.toString();
    }
    
	/**
	 * Method renders an inline frame used for auto completion and details loading.
	 */
	public String renderHiddenIframe() throws JspException {
	      StringBuffer results = new StringBuffer();
	      results.append("<iframe name=\"");
	      results.append(selectionComponentTag().getUniqueComponentName(Constants.HIDDEN_FRAME));
	      results.append("\" src='");
	      String iframeSrc = new StringBuffer().append("/").append(ApplicationUtil.getApplicationName(this.pageContext.getRequest())).
	      														append("/selectionComponent/autoload/loadDetailsResult.jsp").toString();
	      String url=null;
	      try {
			// Only the href argument is set; the Struts helper turns the application-relative path
			// into the URL written to the response.
			url = TagUtils.getInstance().
			computeURLWithCharEncoding(
			pageContext,
			null,
			iframeSrc,
			null,
			null,
			null,
			null,
			null,
			false,
			false,
			true);
		} catch (MalformedURLException e) {
			e.printStackTrace();
			// The exception is saved in page scope before being rethrown as a JspException, so the
			// error handling can find the original cause.
			TagUtils.getInstance().saveException(pageContext, e);
			throw new JspException("eroare");
		}
	    results.append(url);
	    results.append("'");
	    
	    // With display:none and height 0 the frame is never shown; it serves only for background
	    // form submits.
	    results.append(" style='position:absolute; z-index:100; display:none; overflow: none;' ");
	      results.append(" height=\"0\" width=\"100%\"></iframe>");
	      results.append("\n");
		  return results.toString();
	}
	

	/**
	 * Method renders the div used to Hold and display details field value.
	 */
	public String renderDetailsFieldDiv() throws JspException {
	      StringBuffer results = new StringBuffer();
	      results.append("<input type=\"hidden\" name=\"").append(selectionComponentTag().getUniqueFunctionName(Constants.DETAILS_HIDDEN)).append("\" id=\"");
	      results.append(selectionComponentTag().getUniqueFunctionName(Constants.DETAILS_HIDDEN)).append("\"/>");
	      results.append("<td  class = \"text\" align = \"left\" width=\"100%\"><div id=\"");
	      results.append(selectionComponentTag().getUniqueFunctionName(Constants.DIV)+ selectionComponentTag().getDetailsFieldName()).toString();
	      results.append("\" style=\"width:100%;class=text;");
	      if(selectionComponentTag().getHideDetails().equals("true")){
				results.append("display:none;");
	      	}
	      results.append("\"");
		  results.append(showToolTip());
		  results.append("></div></td>");
		  results.append("\n");
		  return results.toString();
	}
	
	/**
	 * Emits statements that fill the single-value fields from the component's current value. A
	 * null or empty value emits the same clearing statements as a reset, without querying
	 * anything.
	 */
	public String renderLoadDataSimple() throws JspException{
		StringBuffer results = new StringBuffer();
		Object value = selectionComponentTag().getValue();
		if(value==null||value.toString().length()==0){
			results.append(setIdData("\"\""));
			results.append(setDetailsData("\"&nbsp;\""));
			results.append(setKnownFieldData("\"\""));
		}else{
			try {
				// Runs the query built by getFilter(false), which filters on the id column equal
				// to the component value; only the first returned row is used.
				List valori = this.getData(getFilter(false), false);
				if(!valori.isEmpty()){
					Map values = (Map)valori.get(0);
					// The id is read under Constants.ID_TABLE_VALUE, while getFilter adds the id
					// column with the alias idTableValue. Values are escaped before quoting, so
					// O'Neil is emitted as "O\'Neil".
					results.append(setIdData("\"" + escapeJavaScript(String.valueOf(values.get(Constants.ID_TABLE_VALUE))) + "\""));
					if(values.get(getKnownFieldName()) != null){
						results.append(setKnownFieldData("\"" + escapeJavaScript(values.get(getKnownFieldName()).toString()) + "\""));
					}else{
						results.append(setKnownFieldData("\"\""));
					}
					if(values.get(selectionComponentTag().getDetailsFieldName()) != null){
						results.append(setDetailsData("\"" + escapeJavaScript(values.get(selectionComponentTag().getDetailsFieldName()).toString()) + "\""));
					}else{
						results.append(setDetailsData("\"&nbsp;\""));
					}
				}else{
					results.append(setIdData("\"\""));
					results.append(setDetailsData("\"&nbsp;\""));
					results.append(setKnownFieldData("\"\""));
				}
			} catch (Exception e) {
				e.printStackTrace();
				throw new JspException(e);
			}

		}
		return results.toString();
	}

	/**
	 * Emits one newOption block per row matching the selected values. A null selectValues emits
	 * nothing; an empty array reaches the " 0 = 1" filter, matches no rows and also emits nothing.
	 */
	public String renderLoadDataMultiple() throws JspException{
		StringBuffer results = new StringBuffer();
		String [] values=selectionComponentTag().getSelectValues();
		if(values!=null){
			try {
				List valori = this.getData(getFilter(false), false);
				for(int i=0;i<valori.size();i++){
					Map row=(Map)valori.get(i);
					results.append(newOption(row.get(selectionComponentTag().getDetailsFieldName()).toString(), row.get(Constants.ID_TABLE_VALUE).toString()));
				}
			} catch (Exception e) {
				e.printStackTrace();
				throw new JspException(e);
			}
		}
		return results.toString();
	}
	
	/**
	 * Picks the setEnabledGS variant by exact comparison of getMultiple() with "false".
	 */
	public String renderDisableFunction() throws JspException{
		StringBuffer results = new StringBuffer("");
		if(selectionComponentTag().getMultiple().equals("false")){
			results.append(renderDisableSimpleFunction());
		}else{
			results.append(renderDisableMultipleFunction());
		}
		return results.toString();
	}

	/**
	 * Emits an assignment without a semicolon, and callers follow it with a newline. The string
	 * 'disabled' is truthy and disables the button; '' is falsy and enables it again.
	 */
	public String renderDisableButton(String value) throws JspException {
	    StringBuffer results = new StringBuffer("");
	    results.append("document.getElementById(\"").append(selectionComponentTag().getUniqueComponentName("searchButton")).append("\").disabled='").append(value).append("'");
	    return results.toString();
	}

	
	/**
	 * Emits setEnabledGS(enabled) for single mode. It toggles the search button, and the code
	 * input too when that input is shown. Both variants share one function name, so only one
	 * variant may be emitted per component.
	 */
	public String renderDisableSimpleFunction() throws JspException{
		StringBuffer results = new StringBuffer("");
		results.append("\n");
		results.append("function ");
		results.append(selectionComponentTag().getUniqueFunctionName("setEnabledGS"));
	    results.append("(enabled){ ");
	    results.append("\n");
	    results.append("if(!enabled){");
	    results.append("\n");
	    if(showCodeInsert.equals("true")){
		    results.append(getKnownField()).append(".disabled='disabled';");
		    results.append("\n");
	    }
	    results.append(renderDisableButton("disabled"));
	    results.append("\n");
	    results.append("}else{");
	    results.append("\n");
	    if(showCodeInsert.equals("true")){
		    results.append(getKnownField()).append(".disabled='';");
		    results.append("\n");
	    }
	    results.append(renderDisableButton(""));
	    results.append("\n");
	    results.append("}");
	    results.append("\n");
	    results.append("}");
	    results.append("\n");
	    return results.toString();
	}

	/**
	 * Multiple-mode variant: it toggles the visible list, the delete image and the search button
	 * together.
	 */
	public String renderDisableMultipleFunction() throws JspException{
		StringBuffer results = new StringBuffer("");
		results.append("\n");
		results.append("function ");
		results.append(selectionComponentTag().getUniqueFunctionName("setEnabledGS"));
	    results.append("(enabled){ ");
	    results.append("\n");
	    results.append("if(!enabled){");
	    results.append("\n");
	    results.append(this.getMultipleSelectBox()).append(".disabled='disabled';");
	    results.append("\n");
	    results.append("document.getElementById(\"").append(selectionComponentTag().getUniqueComponentName("delElem")).append("\").disabled='disabled';");
	    results.append("\n");
	    results.append(renderDisableButton("disabled"));
	    results.append("\n");
	    results.append("}else{");
	    results.append("\n");
	    results.append(this.getMultipleSelectBox()).append(".disabled='';");
	    results.append("\n");
	    results.append("document.getElementById(\"").append(selectionComponentTag().getUniqueComponentName("delElem")).append("\").disabled='';");
	    results.append("\n");
	    results.append(renderDisableButton(""));
	    results.append("\n");
	    results.append("}");
	    results.append("\n");
	    results.append("}");
	    results.append("\n");
	    return results.toString();
	}

	/**
	 * Emits the function that runs after every change of value. In single mode it first copies the
	 * id into the element named by displayName, then runs the page's onchange code, then resets
	 * each listed dependent component.
	 */
	public String renderOnChangeFuntion() throws JspException{
		      StringBuffer results = new StringBuffer();
		      results.append("\n");
		      results.append("function "); 
		      results.append(selectionComponentTag().getUniqueFunctionName(Constants.ON_CHANGE_FUNCTION));
		      results.append("(){ ");
		      results.append("\n");
		      // Unlike renderJavascripts, this uses equals on getMultiple(), so a null value
		      // throws NullPointerException here.
		      if(selectionComponentTag().getMultiple().equals("false")){
	  				results.append(setDisplayIdData(getIdData()));
		      }
		      results.append("\n");
		      String onchange = selectionComponentTag().getOnchange();
		      if(onchange!=null&&onchange.trim().length()>0){
		    	  results.append(onchange);
		    	  results.append(";");
		    	  results.append("\n");
		      }
			  // For each listed component, this emits resetSelectionComponent plus the entry.
			  // Example: entry "B" gives resetSelectionComponentB(). This component's own reset
			  // calls this function, so it is not called from here.
			  for(int i=0;i<selectionComponentTag().getResetComponentsList().size();i++){
				  String component = (String)selectionComponentTag().getResetComponentsList().get(i);
				  results.append(Constants.RESET_SELECTION_COMPONENT).append(component).append("(); ");
				  results.append("\n");
			  }
		      results.append("}");
		      results.append("\n");
			  return results.toString();
	}


	
	/**
	 * Emits a global table, named by getInfoMapName, that tells page scripts which keys hold the
	 * details and known values for this component.
	 */
	public String renderMapComponentInfo() throws JspException{
	      StringBuffer results = new StringBuffer();
	      results.append("\n");
	      results.append("var ").append(this.getInfoMapName()).append("=new Hashtable();");
	      results.append("\n");
	      results.append(this.getInfoMapName()).append(".put('detailsFieldName', '").append(selectionComponentTag().getDetailsFieldName()).append("');");
	      results.append("\n");
	      results.append(this.getInfoMapName()).append(".put('knownFieldName', '").append(this.getKnownFieldName()).append("');");
	      results.append("\n");
	      return results.toString();
	}

	
	/**
	 * Example: displayName "client" gives "clientDescMap".
	 */
	public String getInfoMapName() throws JspException{
		StringBuffer results = new StringBuffer();
		results.append(selectionComponentTag().getDisplayName());
		results.append("DescMap");
		return results.toString();
	}
	
	/**
	 * Looks up the CommonSession home through the service locator and creates a bean for each
	 * call. It returns the bean's rows for getFilter(autocomplete); callers here cast each row to
	 * a Map.
	 */
	public List getData(EntityFilters filter, boolean autocomplete) throws Exception{
		CommonSessionHome session_home = null;
		session_home = (CommonSessionHome) WebServiceLocator.getInstance().getHome(JNDINames.COMMONSESSION_JNDI);
		CommonSession commonSessionBean = session_home.create();
		List valori = commonSessionBean.getByFiltersAsDyna(this.getFilter(autocomplete));		
		return valori;
	}
	
	
	/**
	 * Starts from the search case's own filters. The autocomplete path adds only the typed code as
	 * a parameter. The load path adds the id column, aliased for example as "c.id idTableValue",
	 * and restricts rows to the current value or values.
	 */
	public EntityFilters getFilter(boolean autocomplete) throws JspException{
		SelectionCase sc = GenericSelectionSettings.getSelectionCase(this.getSearchCaseId());
		Map parametriGS = new HashMap();
		if(autocomplete && this.knownFieldValue != null){
			parametriGS.put(LoadDetailsAction.KNWON_FIELD, knownFieldValue);
		}
		EntityFilters filter = sc.getSelectionEntityFilters(parametriGS);
		// Distinct rows are requested, so joined data does not produce duplicate entries for the
		// same id.
		filter.setDistinct(true);
		if(!autocomplete){
			filter.addResult(selectionComponentTag().getIdTableName() + " idTableValue");
			if(selectionComponentTag().getMultiple().equals("false")){
				getFilterSimple(filter);
			}else{
				getFilterMultiple(filter);
			}
		}
		return filter;
	}
	
	
	/**
	 * Equality filter on the id column against the component's current value.
	 */
	private void getFilterSimple(EntityFilters filter) throws JspException{
		filter.addFilter(new EntityFilters.Filter(selectionComponentTag().getIdTableName(),selectionComponentTag().getValue()));
	}
	    
	/**
	 * Example: values {"3","7"} give idTableName IN [3, 7]. A null or empty array adds the literal
	 * condition " 0 = 1", which matches no row.
	 */
	private void getFilterMultiple(EntityFilters filter) throws JspException{
		String [] selValues=selectionComponentTag().getSelectValues();
		if(selValues!=null&&selValues.length!=0){
			filter.addFilter(new EntityFilters.Filter(selectionComponentTag().getIdTableName(), "IN", Arrays.asList(selValues)));
		}else{
			filter.addFilter(new EntityFilters.Filter(" 0 = 1"));
		}
	}
	
	/**
	 * data is a JavaScript expression, not a value; callers pass quoted literals such as
	 * "\"&nbsp;\"". The visible div gets the truncated text and the hidden field keeps the full
	 * text for the tooltip. Example: data "details" with maxlengthDetails "40" emits
	 * innerHTML=truncate(details,40); and then .value=details;.
	 */
	public String setDetailsData(String data) throws JspException {
		StringBuffer results = new StringBuffer(getDetailsData());
  	  	results.append("=");
  	  	// After doStartTag, maxlengthDetails is an integer string, so the emitted truncate call
  	  	// always receives a numeric literal such as -1 or 40.
  	  	results.append(new StringBuffer().append("truncate(").append(data).append(",").append(this.maxlengthDetails).append(")").toString());
  	  	results.append(";");
  	  	results.append("\n");
  	  	results.append(getHiddenDetailsData());
  	  	results.append("=");
  	  	results.append(data);
  	  	results.append(";");
  	  	results.append("\n");
  	  	return results.toString();
	}
	
	/**
	 * Builds the mouseover and mouseout attributes. On hover the tooltip shows the full details
	 * text from the hidden field, rather than the truncated text in the div.
	 */
	private String showToolTip() throws JspException {
		StringBuffer results = new StringBuffer();
		results.append(new StringBuffer().append("onmouseover='javascript:showToolTip(event,").append(getHiddenDetailsData()).append(")' onmouseout='javascript:hideToolTip()'").toString());
		return results.toString();
	}
	
	/**
	 * Example: displayName "client" gives Constants.DETAILS_HIDDEN followed by "client".
	 */
	private String getHiddenDetails() throws JspException {
  	  	StringBuffer results = new StringBuffer();
	    results.append(Constants.DETAILS_HIDDEN);
	    results.append(selectionComponentTag().getDisplayName());
		return results.toString();
	}

	private String getHiddenDetailsData() throws JspException {
  	  	StringBuffer results = new StringBuffer();
	    results.append("document.getElementById(\"");
  	  	results.append(getHiddenDetails());
  	  	results.append("\").value");
		return results.toString();
	}

	
	private String getDetailsData() throws JspException {
  	  	StringBuffer results = new StringBuffer();
  	  	results.append("document.getElementById(\"");
  	  	results.append(selectionComponentTag().getUniqueFunctionName(Constants.DIV));
  	  	results.append(selectionComponentTag().getDetailsFieldName());
  	  	results.append("\").innerHTML");
		return results.toString();
	}

	
	/**
	 * Returns an empty string when showCodeInsert is "false", so no emitted statement references a
	 * code input that was never rendered.
	 */
	public String setKnownFieldData(String data) throws JspException {
		if(this.showCodeInsert.equals("false")){
			return "";
		}
		StringBuffer results = new StringBuffer(getKnownFieldData());
  	  	results.append("=");
  	  	results.append(data);
  	  	results.append(";");
  	  	results.append("\n");
  	  	return results.toString();
	}
	
	private String getKnownFieldData() throws JspException {
  	  	StringBuffer results = new StringBuffer();
  	  	results.append(getKnownField());
  	  	results.append(".value");
		return results.toString();
	}

	/**
	 * Builds the same id as renderKnownFieldTextBox: getUniqueFunctionName(Constants.TEXT)
	 * followed by knownFieldName.
	 */
	private String getKnownField() throws JspException {
  	  	StringBuffer results = new StringBuffer();
  	  	results.append("document.getElementById(\"");
  	  	results.append(selectionComponentTag().getUniqueFunctionName(Constants.TEXT)+ knownFieldName).append("\")");
		return results.toString();
	}
	
	/**
	 * data is written unchanged as a script expression, so callers must pass a quoted literal such
	 * as "\"\"" or a variable name.
	 */
	public String setIdData(String data) throws JspException {
  	  	StringBuffer results = new StringBuffer(getIdData());
  	  	results.append("=");
  	  	results.append(data);
  	  	results.append(";");
  	  	results.append("\n");
  	  	return results.toString();
	}
	
	/**
	 * Assigns to the element whose id is displayName, separate from the component element that
	 * holds the id.
	 */
	public String setDisplayIdData(String data) throws JspException {
  	  	StringBuffer results = new StringBuffer(getDisplayIdData());
  	  	results.append("=");
  	  	results.append(data);
  	  	results.append(";");
  	  	results.append("\n");
  	  	return results.toString();
	}
	
	/**
	 * Element whose id is the component name; it carries the selected id, or a copy of the visible
	 * list's options.
	 */
	private String getIdComp() throws JspException {
  	  	StringBuffer results = new StringBuffer();
	    results.append("document.getElementById(\"");
  	  	results.append(selectionComponentTag().getComponentName()).append("\")");
  	  	return results.toString();
	}

	
	private String getDisplayIdComp() throws JspException {
  	  	StringBuffer results = new StringBuffer();
	    results.append("document.getElementById(\"");
  	  	results.append(selectionComponentTag().getDisplayName()).append("\")");
  	  	return results.toString();
	}

	private String getIdData() throws JspException {
  	  	StringBuffer results = new StringBuffer();
  	  	results.append(getIdComp());
  	  	results.append(".value");
		return results.toString();
	}

	private String getDisplayIdData() throws JspException {
  	  	StringBuffer results = new StringBuffer();
  	  	results.append(getDisplayIdComp());
  	  	results.append(".value");
		return results.toString();
	}

    private String getMultipleSelectBox() throws JspException {
	  	StringBuffer results = new StringBuffer();
	    results.append("document.getElementById(\"selectVizibil").append(selectionComponentTag().getComponentName()).append("\")");
		return results.toString();
    }
	

    /**
     * Emits script that appends one option to the visible list and then mirrors the whole list
     * into the component element. Example: text "a\r\nb" becomes "a  b" before escaping.
     */
    public String newOption(String text, String value) throws JspException {
        if(null!=text){
	        text = text.replace('\r', ' ');
	        text = text.replace('\n', ' ');
        }
        StringBuffer results = new StringBuffer();
        results.append("\n");
        results.append("var selBox = ").append(this.getMultipleSelectBox()).append(";");
        results.append("\n");
        results.append("selBox.options[selBox.length] = new Option(\"").append(escapeJavaScript(text)).
        				append("\",\"").append(escapeJavaScript(value)).append("\");");
        results.append("\n");
    	results.append("copyOptions(selBox, document.getElementById('").append(selectionComponentTag().getComponentName()).append("'));");
        return results.toString();
    }

    
    private static String escapeJavaScript(String s) {
        if (s == null) {
            return null;
        }
        StringBuffer sb = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                case '"': sb.append("\\\""); break;
                case '\'': sb.append("\\'"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '<': sb.append("\\u003C"); break;
                case '>': sb.append("\\u003E"); break;
                case '\u2028': sb.append("\\u2028"); break;
                case '\u2029': sb.append("\\u2029"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Fetches the enclosing component from page scope on every call. When it is missing, the error
     * is logged and saved in the request before being thrown, so every render method fails the
     * same way.
     */
    private SelectionComponentTag selectionComponentTag() throws JspException{
        SelectionComponentTag selectionComponentTag=(SelectionComponentTag)pageContext.getAttribute(Constants.TAG_COMPONENTS);
        if(selectionComponentTag==null){
            JspException e = new JspException("eroare");
            System.out.println("!!!Eroare la gasirea tagului pe pagecontext");
            RequestUtils.saveException(this.pageContext,e);
            throw e;
        }
        return selectionComponentTag;
    }

	/**
	 * Clears most attributes and releases each stored filter copy. showCodeInsert,
	 * maxlengthDetails, alt, width and height keep their values.
	 */
	public void releaseOracle() {
		super.release();
		searchCaseId=null;
		tree=null;
		knownFieldName = null;
		knownFieldValue = null;
		size = null;
		maxlength = null;
		style = null;
		styleClass = null;
	    styleId = null;
		for(int i=0;i<filters.size();i++){
			SelectionFilterTag selectionFilterTag = (SelectionFilterTag)filters.get(i);
			selectionFilterTag.releaseOracle();
		}
		filters = new ArrayList();
	}	
	
	public String getSearchCaseId() {
		return searchCaseId;
	}

	public String getTree() {
		return tree;
	}

	/**
	 * Returns the live list, so changes made by a caller affect the filters that are rendered.
	 */
	public List getFilters() {
		return filters;
	}

	public void setSearchCaseId(String searchCaseId) {
		this.searchCaseId = searchCaseId;
	}

	public void setTree(String tree) {
		this.tree = tree;
	}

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
		this.knownFieldName = knownFieldName;
	}

	public String getShowCodeInsert() {
		return showCodeInsert;
	}

	public void setShowCodeInsert(String showCodeInsert) {
		this.showCodeInsert = showCodeInsert;
	}

	public String getAlt() {
		return alt;
	}

	public void setAlt(String alt) {
		this.alt = alt;
	}

	public String getMaxlengthDetails() {
		return maxlengthDetails;
	}

	public void setMaxlengthDetails(String maxlengthDetails) {
		this.maxlengthDetails = maxlengthDetails;
	}

	public String getWidth() {
		return width;
	}

	public void setWidth(String width) {
		this.width = width;
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}
	

	/**
	 * Stores a copy of the given filter tag.
	 * @param selectionFilterTag - reference to a nested selection filter tag
	 */
	public void addFilter(SelectionFilterTag selectionFilterTag){
		SelectionFilterTag copy=new SelectionFilterTag();
		try {
			// The copy keeps its values even if the nested tag instance is changed or reset after
			// this call.
			BeanUtils.copyProperties(copy,selectionFilterTag);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	    // The copy is added even if copying failed, in which case it holds only the properties set
	    // before the failure.
	    this.filters.add(copy);
	}
	  
	
}
