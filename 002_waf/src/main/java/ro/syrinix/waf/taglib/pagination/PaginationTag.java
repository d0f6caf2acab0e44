package ro.syrinix.waf.taglib.pagination;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.Globals;

import ro.syrinix.waf.base.simple.action.ActionConstants;
import ro.syrinix.waf.taglib.ViewObject;

public class PaginationTag extends BodyTagSupport 
{
	private Log log = LogFactory.getLog(PaginationTag.class); 

	private PaginationTagHelper tableHelper = null;
	private String prefix = null;
	private String requestURI = null;
	private String method = null;
	private String list = null;
	private int pagesize = 50;
	private StringBuffer extraParams = new StringBuffer();
	private String localeKey;
	private String title = null;
	// Used to store the current property bundle
	protected String bundle = Globals.MESSAGES_KEY;

	// Getters/Setters --------------------------------------------------------
	public String getPrefix() {
		return prefix;
	}

	public void setPrefix(String p) {
		prefix = p;
	}

	public String getRequestURI() {

		return requestURI;
	}

	public void setRequestURI(String requestURI) {

		this.requestURI = requestURI;
	}

	public String getMethod() {

		return method;
	}

	public void setMethod(String method) {

		this.method = method;
	}

	public String getList() {

		return list;
	}

	public void setList(String list) {

		this.list = list;
	}

	public int getPagesize() {

		return pagesize;
	}

	public void setPagesize(int pagesize) {

		this.pagesize = pagesize;
	}

	public StringBuffer getExtraParams() 
	{
		return extraParams;
	}

	public void setExtraParams(StringBuffer extraParams) 
	{
		this.extraParams = extraParams;
	}

	public String getLocaleKey() {

		return localeKey;
	}

	public void setLocaleKey(String localeKey) {
		this.localeKey = localeKey;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Returns the name of the property bundle used on this tag's localization.
	 */
	public String getBundle() {
		return bundle;
	}

	/**
	 * Sets the name of the property bundle to use on this tag's localization.
	 */
	public void setBundle(String bundle) {
		this.bundle = bundle;
	}

	private ViewObject getViewObject()
	{
		Object temp=pageContext.getRequest().getAttribute(list + ".viewObject");
		
		
		if(temp == null)
		{
			//try to get in another way
			temp = pageContext.getRequest().getAttribute(ActionConstants.KEY_VIEW_OBJECT);
		}
		
		if(temp != null)
		{
			return (ViewObject)temp;
		}
		else
		{
			if( pagesize != 0)
			{
				ViewObject vObject = new ViewObject((HttpServletRequest) pageContext.getRequest());
				// pagesize is the default number of rows a page, not the number of items
				if (pageContext.getRequest().getParameter("rpp") == null)
				    vObject.setResPerPage(pagesize);
				vObject.limitPoints();
				return vObject;
			}
			else
			{
				return new ViewObject((HttpServletRequest)pageContext.getRequest());
			}
		}
	}//getViewObject()
	

	/**
	 * This method returns the HTML of the pagination.
	 * It makes a call to the pagination tag helper to fetch the final HTML representation
	 * @return String
	 */
	private String getSearchResultAndNavigation() throws JspException 
	{
		
		StringBuffer paginationData = new StringBuffer() ;
		
		paginationData = tableHelper.getPagination( title, list, this.bundle, this.extraParams);
		
		
		return paginationData.toString() ;
	}



	// JSP Tag Cycle Intervention ---------------------------------------------
	/**
	 * doStartTag -- Standard JSP Tag
	 */
	public int doStartTag() throws JspException 
	{
		tableHelper = new PaginationTagHelper();
		tableHelper.setLocaleKey(localeKey);
		tableHelper.setMethod(method);
		tableHelper.setPageContext(pageContext);
		tableHelper.setPrefix(prefix);	
		tableHelper.setRequestURI(requestURI);
		tableHelper.setvObject(getViewObject());
		return EVAL_BODY_BUFFERED;
	}

	/**
	 * doEndTag -- Stanadard JSP Tag
	 */
	public int doEndTag() throws JspException {
		StringBuffer html = new StringBuffer(8000);

		// Wrap with Try/Catch
		try {

			html.append(getHTMLData());

		} catch (Exception t) {
			throw new JspException(t);
		}

		// Write to the JSP Output Stream
		write(html);

		// Debug Info
		if (log.isDebugEnabled()) {
			log.debug("["+getId()+"] doEndTag - end");
		}
		
		release();
		return EVAL_PAGE;
	}// doEndTag()

	
	
	/**
	 * getHTMLData -- This method is called to fetch the HTML representation of
	 * the pagination
	 * 
	 * @return String
	 */
	private String getHTMLData() throws Exception 
	{
		StringBuffer html = new StringBuffer(8000);
		html.append(getSearchResultAndNavigation());
		return html.toString();
	}// getHTMLData()


	// Write out the HTML Data Buffer
	public void write(StringBuffer html) throws JspTagException {
		write(html.toString());
	}

	// Write out the HTML Data Buffer
	public void write(String html) throws JspTagException {
		try {
			JspWriter out = pageContext.getOut();
			out.write(html);
		} catch (IOException ex) {
			log.error(ex);
			throw new JspTagException("Writer Exception: " + ex.getMessage());
		}
		
	}

	
}
