/*
 * Renders the HTML for a paginated table: a navigation form whose hidden fields carry the paging
 * state, the back and forward button groups, the numbered page links, a results-per-page selector,
 * a row-number header cell, and row CSS classes. getPagination drives the output, reading every
 * count from the ViewObject and looking up every label through Struts TagUtils with pageContext,
 * bundle and localeKey. The page context and the ViewObject must be set before any rendering call,
 * because message lookups and paging values read them directly. The generated links and controls
 * call the client-side functions dtNavigateTo and dtSetPageResults with the form name, so the form
 * id and those calls must stay in step.
 */
package ro.syrinix.waf.taglib.table;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.taglib.TagUtils;

import ro.syrinix.waf.taglib.ViewObject;
import ro.syrinix.waf.taglib.table.model.HeaderCell;
import ro.syrinix.waf.taglib.table.util.HtmlAttributeMap;
import ro.syrinix.waf.taglib.table.util.HtmlTagUtil;

/**
 * JSP Navigation helper class
 */
public class TagHelper {
	
	/**
	 * When non-null, the form posts to switch.do and carries hidden page and prefix fields; when
	 * null, the form posts straight to requestURI.
	 */
	private String prefix = null;	
	private String requestURI = null;
	private String method = null;
	private ViewObject vObject = null;
	/**
	 * Used as the HTML form name and id and passed to every dtNavigateTo call; getPagination with
	 * a formName argument replaces this default.
	 */
	private String formName = "navigationForm";
	private String orderBy = "";
	/**
	 * Passed to every TagUtils message lookup to choose the locale.
	 */
	private String localeKey;
	private PageContext pageContext;
    /** 
     * Titlul tableului 
     */
    private String title =null;
    /**
     * Used only by getCrtHeader to record failed header-title lookups.
     */
    private Log log = LogFactory.getLog( "gui.uti.display" );

	public String getMessage( String message, String bundle  ) throws Exception{
        // Blank or null keys return an empty string without a bundle lookup, so an untitled header
        // renders empty instead of failing.
        if ( message == null || message.trim().length() == 0 )
            return "";
		return TagUtils.getInstance().message(pageContext, bundle, localeKey, message);
	}
	
	/**
	 * Determines corect CSS representation for row
	 * <br>Even rows will have class "odd" and odd rows will have class "even"
	 * @param rowNumber - number of row
	 * @return css style name
	 */
	public String getCss( final int rowNumber ){	
		// Row 0 gives "odd", row 1 gives "even", row 2 gives "odd"; negative odd numbers leave a
		// remainder of -1 and so also give "even".
		String css = "even";
		if( rowNumber % 2 == 0 )
			css = "odd";
		return css;
	}
	  
	public String getHref( ) throws Exception{	
		return null;
	}

	public void init() {		
	}
	
	public String getPrefix() {
		return prefix;
	}

	public void setPrefix(String prefix) {
		this.prefix = prefix;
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

	public ViewObject getvObject() {
		return vObject;
	}

	public void setvObject(ViewObject vObject) {
		this.vObject = vObject;
	}
	public String getOrderBy() {
		return orderBy;
	}

	public void setOrderBy(String orderBy) {
		this.orderBy = orderBy;
	}

	public String getLocaleKey() {
		return localeKey;
	}

	public void setLocaleKey(String localeKey) {
		this.localeKey = localeKey;
	}

	public PageContext getPageContext() {
		return pageContext;
	}

	public void setPageContext(PageContext pageContext) {
		this.pageContext = pageContext;
	}
	/**
	 * Get Pagination
	 * 
	 * @param	title		Table title
	 * @param	formName	Formular name
	 * @param	bundle		Resources bundle
	 * @param	params		Other parameters
	 * @return	StringBuffer pagination html representation
	 * @throws	JspException
	 */
	public StringBuffer getPagination(String title, String formName,String bundle, StringBuffer params) throws JspException {
        // The title and the prepared form name are kept in fields, so later calls on this instance
        // reuse them.
        this.title = title;
        this.formName = HtmlTagUtil.prepareFormName( formName );
        return getPagination(bundle,params);
    }

	/**
	 * Get Pagination
	 * 
	 * @param	bundle		Resources bundle
	 * @param	params		Other parameters
	 * @return	StringBuffer pagination html representation
	 * @throws	JspException
	 */
	public StringBuffer getPagination( String bundle, StringBuffer params  ) throws JspException {
		
		StringBuffer buff 	= new StringBuffer();
		
		buff.append("<table cellspacing=\"0\" cellpadding=\"0\" border=\"0\" width=\"100%\" height=\"26\">\n")
		.append("<tr>\n");
		// Without a title no title cell is written and the navigation cell is the first column.
		if( title != null ) {
            buff.append("<td valign=\"middle\" class=\"page-title-header\" nowrap align=\"left\" width=\"50%\">\n")
            .append(title)
            .append("</td>\n");           
        }
        // The navigation form is embedded here, so the hidden paging fields are submitted with any
        // navigation; the results label receives the start item, end item and total as message
        // arguments.
        buff.append("<td valign=\"middle\" nowrap align=\"right\">\n")
		.append("<span class=\"pagebanner\">\n")
		.append(getNavigationForm(params) )
		.append(TagUtils.getInstance().message(pageContext, bundle, localeKey, "label.results", 
							new Integer[]{
							 new Integer(vObject.getStartItem()), 
							 new Integer(vObject.getEndItem()), 
							 new Integer(vObject.getMaxItems())
							 }
		   					)
		)
		.append("</span>\n")
		//	Buttons back
		.append("</td>\n")
		.append("<td width = \"150\" valign=\"middle\" nowrap align=\"right\">\n")
		.append("<table height=\"100%\" cellspacing=\"0\" cellpadding=\"0\" border=\"0\"><tr><td nowrap valign=\"middle\">\n")
		.append(appendBackGroup( bundle ) )
		.append("</td><td nowrap valign=\"middle\">\n")
		.append("<span class=\"pagelinks\">\n").append("&nbsp;")
		;
		// Lists the pages of the current group, from groupStartPage + 1 through groupEndPage; for
		// example with a start of 5, an end of 10 and current page 7, pages 6 to 10 are printed
		// and 7 is plain text while the rest are links.
		for( int i = vObject.getGroupStartPage() + 1; i <= vObject.getGroupEndPage(); i++ )
			if( i == vObject.getCrtPage() )//printing the current page
				buff.append( vObject.getCrtPage() ).append("&nbsp;");
			else
			{	
				buff.append("<a class=\"aTag\" "); 
				buff.append("href=\"javascript:dtNavigateTo(").append("'").append(formName).append("',").append(i).append( ")\"/>" )
				.append(i).append("</a>&nbsp;");
			}
			buff
            .append("&nbsp;")
			.append("</span>\n")
			.append("</td>\n")
			.append("<td nowrap valign=\"middle\">")
			.append(appendNextGroup( bundle ) )
			.append("</td>\n")
		//	Appending pages selector
			.append("<td nowrap valign=\"middle\">")
			.append("&nbsp;")
			.append(appendPagesCombobox( bundle ) )
			.append("</td>\n")
			.append("</tr>\n")
			.append("</table>")
		//	End appending pages selector
			.append("</td>\n")
			.append("</tr>\n")
			.append("</table>")
			;
		return buff;
	}
	
	/**
	 * Pages script combobox
	 * 
	 * @param	bundle			Resources bundle
	 * @return	StringBuffer	Contains Pages combobox
	 */
	private StringBuffer appendPagesCombobox( final String bundle ) {
		// Changing the selection calls dtSetPageResults with the form name and the chosen count;
		// the select is also named rpp, the same name as the hidden field in the navigation form.
		StringBuffer buff 		= new StringBuffer();
		
		buff.append("\n<select align=\"absmiddle\" onChange=\"dtSetPageResults(")
		.append("'").append(formName).append("',this.value)\" name=\"rpp\" class=\"selectboxTag\">")
		;
		//	printing selected elements
		buff.append( "\n<option" );
		// Only the option equal to the current results-per-page gets the selected marker; a value
		// outside 5, 10, 15, 20, 30, 50 and 100 marks none.
		if( vObject.getResPerPage() == 5 )
			buff.append( SELECTED );
		buff.append( "  " ).append( "value=\"5\">" ).append( "5" ).append( "</option>" );;
		buff.append( "\n<option" );
		if( vObject.getResPerPage() == 10 )
			buff.append( SELECTED );
		buff.append( "  " ).append( "value=\"10\">" ).append( "10" ).append( "</option>" );;
		buff.append( "\n<option" );
		if( vObject.getResPerPage() == 15 )
			buff.append( SELECTED );
		buff.append( "  " ).append( "value=\"15\">" ).append( "15" ).append( "</option>" );;
		buff.append( "\n<option" );
		if( vObject.getResPerPage() == 20 )
			buff.append( SELECTED );
		buff.append( "  " ).append( "value=\"20\">" ).append( "20" ).append( "</option>" );;
		buff.append( "\n<option" );
		if( vObject.getResPerPage() == 30 )
			buff.append( SELECTED );
		buff.append( "  " ).append( "value=\"30\">" ).append( "30" ).append( "</option>" );;
		buff.append( "\n<option" );
		if( vObject.getResPerPage() == 50 )
			buff.append( SELECTED );
		buff.append( "   " ).append( "value=\"50\">" ).append( "50" ).append( "</option>" );;
		buff.append( "\n<option" );
		if( vObject.getResPerPage() == 100 )
			buff.append( SELECTED );
		buff.append( "   " ).append( "value=\"100\">" ).append( "100" ).append( "</option>" );;				
		
		buff.append( "\n</select>\n" );
		return buff;
	}
	
	// Visual constants
	public static final String SELECTED = " selected ";
	
	/** 
	  * Javascript Pagination
	  * 
	  * @param 	bundle			Resources bundle
	  * @return StringBuffer contains navigation (First, Previous, X - Y, Total)
	  * @throws JspException
	  */
	public StringBuffer appendBackGroup( String bundle  ) throws JspException{
		
		StringBuffer buff = 
			new StringBuffer();	
		
		// Any failure, including a message lookup, is rethrown as JspException.
		try {
			buff.append("\n<table cellspacing=\"2\" cellpadding=\"0\" border=\"0\">\n<tr>\n<td nowrap valign=\"middle\">");
			// Add Images for Backward browsing/Jump

			if (vObject.getCrtPage() == 1 ) {
											
				// On the first page the first button is a disabled image with no click handler.
				buff.append("\n<input  type=\"image\" align=\"absmiddle\" name=\"first\" src=\"images/navigator/first_disabled.gif\" alt='").
				append(TagUtils.getInstance().message(pageContext, bundle, localeKey, "label.navigation.first")).
				append("' border=\"0\" />");
											
				
				buff.append("</td>\n<td nowrap valign=\"middle\">");
									
			}
			else {
               
				// Any later page gets a first button that navigates to page 1.
				buff.append("\n<input   type=\"image\" onClick='dtNavigateTo(\"").
				append(formName).
				append("\",1)' name=\"first\" align=\"absmiddle\" src=\"images/navigator/first.gif\"").
				append("alt='").
				append(TagUtils.getInstance().message(pageContext, bundle, localeKey, "label.navigation.first")).
				append("' border=\"0\" />");														
				
				buff.append("</td>\n<td nowrap valign=\"middle\">");
			}
			
			/*link to go back five*/
			if( vObject.getGroupStartPage() > 0 )
			{
				// Shown only when a group precedes the current one; it targets groupStartPage,
				// which is the last page of the previous group because the page list starts at
				// groupStartPage + 1.
				buff.append("|<a href=\"javascript:dtNavigateTo(").append("'").append(formName).append("',")
				.append(vObject.getGroupStartPage()).append(");\">")
				.append("<img border=\"0\" align=\"absmiddle\" src=\"images/navigator/previous_arrow.gif\"></a>")
				.append("<a class=\"aTag\" href=\"javascript:dtNavigateTo(")
				.append("'").append(formName).append("',").append(vObject.getGroupStartPage())
				.append(");\">")
				.append(TagUtils.getInstance().message(pageContext, bundle, localeKey, "label.navigation.last5"))
				.append("</a>|");
			}
			
			// The previous button is active only past page 1 and goes to the ViewObject's previous
			// page.
			if (vObject.getCrtPage() > 1 ) {
				buff.append("\n<input  type=\"image\" onClick='dtNavigateTo(\"").append(formName).append("\",")
				.append(vObject.getPrevPage()) .append(")' name=\"prev\" align=\"absmiddle\" src=\"images/navigator/previous.gif\" alt='").append(TagUtils.getInstance().message(pageContext, bundle, localeKey, "label.navigation.prev"))
				.append("' border=\"0\" />");				
			}
			else {
				buff.append("\n<input  type=\"image\" align=\"absmiddle\" name=\"prev\" src=\"images/navigator/previous_disabled.gif\" alt='").
				append(TagUtils.getInstance().message(pageContext, bundle, localeKey, "label.navigation.prev")).
				append("' border=\"0\" />");
			}										
			buff.append("</td>\n</tr>\n</table>");
					
			return buff;					
		} 
		catch(Exception e) {			
			throw new JspException( e );
		}
	}
	/** Javascript Pagination
	  * 
	  * @param 	bundle			Resources bundle
	  * @return StringBuffer contains navigation (Next, Last, etc.)
	  * @throws JspException
	  */
	public StringBuffer appendNextGroup( String bundle  ) throws JspException{
		StringBuffer buff = 
			new StringBuffer();
		try {	
			buff.append("\n<table cellspacing=\"2\" cellpadding=\"0\" border=\"0\"><tr>" +
			"<td nowrap valign=\"middle\">");
			
			// Add Images for Forward browsing/Jump
			
			if (vObject.getNextPage() <= 0 ) {
               
				buff.append("<input  type=\"image\" name=\"next\" align=\"absmiddle\" src=\"images/navigator/next_disabled.gif\" alt='").
				append(TagUtils.getInstance().message(pageContext, bundle, localeKey, "label.navigation.next")).
				append("' border=\"0\">");
											
				buff.append("</td>\n<td nowrap valign=\"middle\">");
			}
			else {	
				// Navigates to the ViewObject's next page through dtNavigateTo.
				buff.append("\n<input  type=\"image\" onClick='dtNavigateTo(\"")
				.append(formName)
				.append("\",")
				.append(vObject.getNextPage())
				.append( ");" )
				.append("' name=\"next\" align=\"absmiddle\" src=\"images/navigator/next.gif\"")
				.append("alt='").append(TagUtils.getInstance().message(pageContext, bundle, localeKey, "label.navigation.next"))
				.append("' border=\"0\" />");							 
				
				
				buff.append("</td>\n<td nowrap valign=\"middle\">");
			}
			
		/*
		 * Add a link to go forward to next five pages
		 */
		if( !vObject.getUltimulGrup() && !vObject.getUltimulGrup() )
		{
			// Shown while getUltimulGrup is false; it targets groupEndPage + 1, the first page
			// after the current group.
			buff.append("|<a href=\"javascript:dtNavigateTo(").append("'").append(formName).append("',").append(vObject.getGroupEndPage() + 1)
			.append(");\">")
			.append("<img border=\"0\" align=\"absmiddle\" src=\"images/navigator/next_arrow.gif\"></a>")
			.append("<a class=\"aTag\" href=\"javascript:dtNavigateTo(")
			.append("'").append(formName).append("',").append(vObject.getGroupEndPage() + 1)
			.append(");\">")
			.append(TagUtils.getInstance().message(pageContext, bundle, localeKey, "label.navigation.next5"))
			.append("</a>|");
		}
		
	// The same next-page test as the next button decides whether the last button is active; when
	// active it jumps to getLastPage.
	if (vObject.getNextPage() > 0 ) {
		buff.append("<input  type=\"image\" onClick='dtNavigateTo(\"").append(formName).append("\",")
		.append(vObject.getLastPage()).append(")' name=\"last\" align=\"absmiddle\" src=\"images/navigator/last.gif\" alt='")
		.append(TagUtils.getInstance().message(pageContext, bundle, localeKey, "label.navigation.last"))
		.append("' border=\"0\" />");
	}
	else {
		buff.append("<input  type=\"image\" align=\"absmiddle\" name=\"last\" src=\"images/navigator/last_disabled.gif\" alt='").
		append(TagUtils.getInstance().message(pageContext, bundle, localeKey, "label.navigation.last")).
		append("' border=\"0\" />");
	}													
			buff.append("</td>\n</tr>\n</table>");				
			return buff;					
		} 
		catch(Exception e) {			
			throw new JspException( e );
		}
	}
    /**
     * Emits the cell holding a row's sequence number, to line up under the header from
     * getCrtHeader.
     */
    public StringBuffer getCurrentRowNumber(int rownum){
        StringBuffer buffer = new StringBuffer();
        
        buffer.append("\n<td>");
        buffer.append(rownum);
        buffer.append("</td>");
                
        return buffer;
    }
    public StringBuffer getCrtHeader( String bundle ) {
        StringBuffer buffer = new StringBuffer();
        // The header cell is marked already sorted and uses "currentno" as a message key, so it
        // shows a translated label rather than literal text.
        HeaderCell crtHeader = new HeaderCell();
        crtHeader.setAlreadySorted();
        crtHeader.setTitle( "currentno" );
        crtHeader.setBundle( bundle );
    	
        // An absent attribute map is replaced with a new one so the width can be set; the width is
        // forced to 25 whatever the map held.
        HtmlAttributeMap htmlAttributes = crtHeader.getHeaderAttributes( );
        if ( htmlAttributes == null ) {
            htmlAttributes = new HtmlAttributeMap( );
        }
    	
        htmlAttributes.put("width", "25" );
        
        crtHeader.setHeaderAttributes( htmlAttributes );        
        
        buffer.append( crtHeader.getHeaderOpenTag( ) );
        
        try {
			// A failed lookup is only logged, so the header still renders with open and close tags
			// around no text.
			buffer.append( getMessage( crtHeader.getTitle( ), crtHeader.getBundle( ) ) );
		} catch (Exception e) {
			log.error(e);
		}
        
        buffer.append( crtHeader.getHeaderCloseTag( ) );
        
        return buffer;
    }
	
	/**
	 * JavaScript definition 
	 * 
	 * @param	params			Other parameters
	 * @return	StringBuffer	Contains the navigation form
	 * @throws	JspException
	 */
	public StringBuffer getNavigationForm( StringBuffer params ) throws JspException {
		// The opening form tag depends on prefix, so the hidden fields below always land inside
		// the matching form.
		StringBuffer buff = new StringBuffer();
		
		buff.append( getNavigationFormStart() );
		try {
			// With a prefix, requestURI is passed as the hidden page field instead of being the
			// form action.
			if( prefix != null ){
				buff.append("\n<input type=\"hidden\" name=\"page\" value=\"").append( TagUtils.getInstance().filter( requestURI ) )
				.append( "\"/>" )
				.append("\n<input type=\"hidden\" name=\"prefix\" value=\"").append( TagUtils.getInstance().filter( prefix ) )
				.append( "\"/>\n" );
			}
			// The paging, ordering and search values are read as strings through BeanUtils
			// property access and escaped for HTML before being written as hidden fields.
			buff.append("\n<input type=\"hidden\" name=\"crtPage\" value='")
			.append( TagUtils.getInstance().filter( BeanUtils.getProperty( vObject, "crtPage" ) ) )
			.append( "' />\n");
			
			buff.append("\n<input type=\"hidden\" name=\"rpp\" value='")
			.append( TagUtils.getInstance().filter( BeanUtils.getProperty( vObject, "resPerPage" ) ) )
			.append( "' />\n");
			
			buff.append("\n<input type=\"hidden\" name=\"orderBy\" value='")
			.append( TagUtils.getInstance().filter( BeanUtils.getProperty( vObject, "orderBy" ) ) )
			.append( "' />\n");
			
			buff.append("\n<input type=\"hidden\" name=\"orderType\" value='")
			.append( TagUtils.getInstance().filter( BeanUtils.getProperty( vObject, "orderType" ) ) )
			.append( "' />\n");
			
			buff.append("\n<input type=\"hidden\" name=\"search\" value='")
			.append( TagUtils.getInstance().filter( BeanUtils.getProperty( vObject, "search" ) ) )
			.append( "' />\n");
            
			// formID carries the form name so the receiving side can tell which navigation form
			// was submitted.
			buff.append("\n<input type=\"hidden\" id=\"formID\" name=\"formID\" value='")
            .append( formName )
            .append( "' />\n");
		} catch (Exception e) {
			// Property-read failures are printed and then rethrown as JspException, so a
			// ViewObject lacking one of these properties stops rendering.
			e.printStackTrace();
			throw new JspException( e );
		}
		buff.append("\n<input type=\"hidden\" name=\"method\" value=\"")
		.append( method )
		.append( "\"/>\n" );
		
		// Extra caller-supplied fields are added after the standard ones and before the closing
		// tag; null adds nothing.
		if( params != null )
			buff.append( params );
		buff.append( getNavigationFormEnd() );
		return buff;
	}

	public StringBuffer getNavigationFormStart() throws JspException {
		StringBuffer buff = new StringBuffer();
		
		// Both forms use GET, so the hidden paging fields travel in the query string.
		if( prefix != null )
			buff.append("\n<form name=\"")
			.append( formName ).append("\"").append(" id=\"")
			.append( formName ).append("\"")
			.append(" method=\"get\" action=\"switch.do\">");
		else
			buff.append("\n<form name=\"")
			.append( formName ).append("\"").append(" id=\"")
			.append( formName ).append("\"")
			.append(" method=\"get\" action=\"").append( TagUtils.getInstance().filter( requestURI ) ).append( "\">");
	
		return buff;
	}

	/**
	 * Closes the form opened by getNavigationFormStart.
	 */
	public String getNavigationFormEnd() throws JspException {
		return "</form>\n";
	}
}
