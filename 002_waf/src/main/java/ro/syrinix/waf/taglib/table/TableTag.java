/*
 * Renders a list stored as a request attribute into an HTML table, acting as a JSP tag whose body
 * is evaluated once before any row and then once per list element. doStartTag creates a fresh
 * TableModel, a TagHelper and an iterator over the list. Each doAfterBody call moves the Row built
 * in the previous pass into the model and opens the next one, so nested tags can add header cells
 * through addColumn and row cells through addCell. doEndTag writes the navigation block, the
 * header and the rows of the current page, then calls release so the instance can be reused.
 * Sorting and paging state come from a ViewObject that is looked up in the request each time it is
 * needed.
 */
package ro.syrinix.waf.taglib.table;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ro.syrinix.waf.base.simple.action.ActionConstants;
import ro.syrinix.waf.taglib.ViewObject;
import ro.syrinix.waf.taglib.table.model.Cell;
import ro.syrinix.waf.taglib.table.model.Column;
import ro.syrinix.waf.taglib.table.model.ColumnIterator;
import ro.syrinix.waf.taglib.table.model.HeaderCell;
import ro.syrinix.waf.taglib.table.model.Row;
import ro.syrinix.waf.taglib.table.model.TableModel;
import ro.syrinix.waf.taglib.table.util.Anchor;
import ro.syrinix.waf.taglib.table.util.Href;
import ro.syrinix.waf.taglib.table.util.HtmlTagUtil;

/**
 * Fields such as htmlAttr, decorator, prefix, requestURI, bundle and localeKey are not declared
 * here; they are inherited from TableElement.
 */
public class TableTag extends TableElement 
{
	
	/**
	 * Collects header cells and finished rows; it is replaced with a new instance on every
	 * doStartTag.
	 */
	private TableModel tableModel = null;
	private TagHelper tableHelper = null;
	private Log log = LogFactory.getLog("gui.uti.display");
	/**
	 * The list being iterated. When the request attribute is absent, an empty ArrayList is used
	 * instead, so no rows are produced.
	 */
	private List rowList = null;	
	
	private String list = null;
	private String scope = null;
	private int pagesize = 0;
	private String export = null;
	private String id = null;
	private String title = null;
	private String defaultorder = null; 
	private String crt = null; 
	private String singlepage = null;	
	private String noHeader = null;
	private boolean doAfterBodyExecuted;
	/**
	 * Iterator over rowList, advanced only in doIteration, one element per body pass.
	 */
	private Iterator tableIterator;
	private boolean pagination = false;
	/**
	 * Used in place of the helper's pagination only when pagination is true. release replaces it
	 * with a new empty buffer.
	 */
	private StringBuffer paginationContent = new StringBuffer();
	/**
	 * Extra parameters passed to the navigation and pagination helpers; addParam keeps only the
	 * first non-empty value.
	 */
	private StringBuffer extraParams = new StringBuffer();
	public static final String SELECTED = " selected ";
	/**
	 * Row being filled by the current body pass. It is null during the first pass and after the
	 * iterator ends.
	 */
	private Row currentRow = null;
	/**
	 * Counts body passes: 0 during the first pass, then 1 for the first list element, so Row
	 * numbers start at 1.
	 */
	private int rowNumber = -1;
	Hashtable previousRow = null;
	Hashtable nextRow = null;
	
	// fully qualified name of an IRowColor implementation giving the CSS class of each row
	private String multiplerowcolor = null;
	
	public String getMultiplerowcolor() {
		return multiplerowcolor;
	}


	public void setMultiplerowcolor(String multiplerowcolor) {
		this.multiplerowcolor = multiplerowcolor;
	}


	public String getList() {
		return list;
	}


	/**
	 * Name of the request attribute holding the rows. It is also used to find a per-table
	 * ViewObject under "<list>.viewObject" and to derive the form name used by sort links.
	 */
	public void setList(String list) {
		this.list = list;
	}


	public String getScope() {
		return scope;
	}

	public void setScope(String scope) {
		this.scope = scope;
	}



	public int getPagesize() {
		return pagesize;
	}


	/**
	 * Rows per page, applied only when the ViewObject is built here and the request has no rpp
	 * parameter; 0 leaves the ViewObject's own default.
	 */
	public void setPagesize(int pagesize) {
		this.pagesize = pagesize;
	}


	public String getExport() {
		return export;
	}


	public void setExport(String export) {
		this.export = export;
	}


	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDefaultorder() {
		return defaultorder;
	}
	
	public void setDefaultorder(String defaultorder) {
		this.defaultorder = defaultorder;
	}	
	public String getCrt() {
		return crt;
	}
	/**
	 * Any non-null value adds a row-number header cell and a number cell at the start of each body
	 * row.
	 */
	public void setCrt(String crt) {
		this.crt = crt;
	}
	
	public String getSinglepage() {
		return singlepage;
	}
	/**
	 * Any non-null value switches navigation to the helper's navigation form, and sort links then
	 * target the form named navigationForm.
	 */
	public void setSinglepage(String singlepage) {
		this.singlepage = singlepage;
	}
	
	public String getNoHeader() {
		return this.noHeader;
	}
	public void setNoHeader( String noHeader ) {
		this.noHeader = noHeader;
	}
	/**
	 * When true, the navigation area shows the content passed to setPaginationContent instead of
	 * the helper's pagination, unless singlepage is set.
	 */
	public void setPagination( boolean paginate ) {
		this.pagination = paginate;
	}
	public void setPaginationContent( StringBuffer paginationStr ) {
		this.paginationContent = paginationStr ;
	}
	
	/**
	 * @see javax.servlet.jsp.tagext.Tag#release()
	 */
	public void release() 
	{
		// The buffers are replaced rather than emptied, so a buffer handed in through
		// setPaginationContent is never cleared here.
		super.release();
		rowNumber = 0;
		htmlAttr.clear();
		decorator = null;
		export = null;
		id = null;
		list = null;
		requestURI = null;
		scope = null;
		crt = null;
		prefix = null;
		singlepage = null;
		pkName = null;
		prefix = null;
		property = null;
		paginationContent = new StringBuffer();
		extraParams = new StringBuffer();
	}
	
	/**
	 * @see javax.servlet.jsp.tagext.Tag#doStartTag()
	 */
    public int doStartTag() throws JspException 
    {

		if (log.isDebugEnabled()) {
			log.debug("[" + getId() + "] doStartTag called");
		}
		
		// A new model and helper for each tag invocation keep rows from an earlier use of a pooled
		// instance out of this table.
		tableModel = new TableModel();
		tableHelper = new TagHelper();

		// The helper needs these inherited settings and the ViewObject before doEndTag renders
		// pagination, header messages and row CSS.
		tableHelper.setLocaleKey( localeKey );
		tableHelper.setMethod( method );
		tableHelper.setPageContext(pageContext);
		tableHelper.setPrefix(prefix);
		tableHelper.setRequestURI(requestURI);
		tableHelper.setvObject( getViewObject() );
		
		tableModel.setId(getId());
		rowNumber = 0;
		
		// This must run before the body is evaluated, because doIteration reads tableIterator.
		initList();
		
		// Any failure while loading or configuring the decorator aborts the tag with a
		// JspException that wraps the cause.
		if (decorator != null) 
		{
			try
			{
			TableDecorator currentTableDecorator = getDecoratorInstance(decorator);
			setTableDecorator(currentTableDecorator);
			}
			catch(Exception exp)
			{
				log.error(exp);
				throw new JspException(exp);
			}
		}  
		

		// The body is evaluated once with no current row; rows start only when doAfterBody calls
		// doIteration.
		return EVAL_BODY_INCLUDE;
	}
	
	public void initList()
	{
		
		// The attribute must be a java.util.List. A missing attribute gives an empty table rather
		// than an error.
		List lstRows = (List)pageContext.getRequest().getAttribute(this.list);
		
		if (lstRows == null)
		{
			rowList = new ArrayList();
		}
		else
		{
			rowList = lstRows;
		}
		
		tableIterator = rowList.iterator();
	}
	
	
	/**
	 * @see javax.servlet.jsp.tagext.Tag#doEndTag()
	 */
	public int doEndTag() throws JspException 
	{

		StringBuffer buffer = new StringBuffer(8000);

		
		try 
		{
		    // Any failure while building the HTML becomes a JspException, and nothing is written
		    // for the table.
		    buffer.append(getHTMLData());
		}
		catch (Exception e) 
		{
		    throw new JspException(e);
		}
    
		write(buffer);

		if (log.isDebugEnabled()) 
		{
			log.debug("[" + getId() + "] doEndTag - end");
		}

		// State is reset after output so that the next use of this instance starts clean.
		release();
    
		return EVAL_PAGE;
	}	
	
	/**
	 * @see javax.servlet.jsp.tagext.Tag#doAfterBody()
	 */
	public int doAfterBody() throws JspException 
	{
		if (log.isDebugEnabled()) 
		{
			log.debug("[" + getId() + "] doAfterBody called - iterating on row " + rowNumber);
		}

		if (!doAfterBodyExecuted) 
		{
		    doAfterBodyExecuted = true;
		}		

		// Incremented before doIteration, so the Row created there is numbered 1, 2, 3 for the
		// list elements in order.
		rowNumber++;

		return doIteration();
	}
	
	
	
	public String getOpenTag() 
	{
		// With no attributes a bare table tag is emitted. Otherwise htmlAttr's string form follows
		// the tag name directly, so it must begin with its own separating space.
		if (htmlAttr.size() == 0) 
		{
		    return "\n<table>";
		}

		StringBuffer buffer = new StringBuffer();
		buffer.append("\n<").append("table");
		buffer.append(htmlAttr);
		buffer.append(">");

		return buffer.toString();
	}
	
    public String getCloseTag() 
    {
    	return "</table>";
    }   
    
    /**
     * Looks up the view object in the request:<br/>
     *     1. the attribute $(list).viewObject specific for the current table
     *      or
     *     2. the attribute viewObject.
     *   
     * If neither is set, a new view object is created from the request,
     * using <code>pagesize</code> when it is not 0.
     */
    private ViewObject getViewObject()
    {
    	 //Be prepared for multiple tableinstances
    	 Object obj = pageContext.getRequest().getAttribute(this.list + ".viewObject");
    	 if(obj == null)
    	 {
    		 //Fall back to the shared attribute
    		 obj = pageContext.getRequest().getAttribute(ActionConstants.KEY_VIEW_OBJECT);
    	 }
    	 
    	 
    	 //verificare daca s-a setat sau nu
        if ( obj != null ) {
            return (ViewObject) obj;
        }

        // Nothing is stored back into the request, so each call that finds no stored object builds
        // a new ViewObject from the request.
        if ( pagesize != 0 ){
            ViewObject vObject = new ViewObject((HttpServletRequest) pageContext.getRequest());
            // pagesize is the default number of rows a page, not the number of items
            if (pageContext.getRequest().getParameter("rpp") == null)
                vObject.setResPerPage(pagesize);
            vObject.limitPoints();
            return vObject;
        } 
        else 
        {
            return new ViewObject((HttpServletRequest) pageContext.getRequest());
        }
    }
    
    protected int doIteration() 
    {
		if (log.isDebugEnabled()) {
		    log.debug("[" + getId() + "] doIteration called");
		}
	
		// The row built in the previous body pass is complete at this point and moves into the
		// model. On the last call this flushes the final row before SKIP_BODY is returned.
		if (currentRow != null) 
		{
		    tableModel.addRow(currentRow);
		    currentRow = null;
		}
	
		if (tableIterator.hasNext()) 
		{
		    Object currentRowObject = tableIterator.next();
		    currentRow = new Row(currentRowObject, rowNumber);
	
		    if (log.isDebugEnabled()) 
		    {
			  log.debug("[" + getId() + "] doIteration() returning EVAL_BODY_TAG");
		    }
	
		    // The body is evaluated again for the new row. For a two-element list, the passes run
		    // at rowNumber 0 (no row), 1 and 2, and the third doAfterBody adds row 2 and returns
		    // SKIP_BODY.
		    return EVAL_BODY_TAG;
		}
	
		if (log.isDebugEnabled()) 
		{
		    log.debug("[" + getId() + "] doIteration() - iterator ended after " + (rowNumber - 1) + " rows");
		}
	
		return SKIP_BODY;
	}
    
    public void addCell(Cell cell) 
    {
		// Cells reported while no row is open, as during the first body pass, are dropped.
		if (currentRow != null) 
		{
			currentRow.addCell(cell);
		}
    }
    
	/**
	 * True only during the first body pass, before any row exists.
	 */
	protected boolean isZeroIteration()
	{
		if (log.isDebugEnabled()) 
		{
			log.debug("[" + getId() + "] zero iteration=" + (rowNumber == 0)	+ " (row number=" + rowNumber + ")");
		}

		return rowNumber == 0;
	}
	
	public void addColumn(HeaderCell column) 
	{
		if (log.isDebugEnabled()) {
		    log.debug("[" + getId() + "] addColumn " + column);
		}
	
		// Columns without a sort key are never marked. The flag later selects the sorted and order
		// CSS classes in the header.
		if (column.getColumnSort() != null && column.getColumnSort().equals(getViewObject().getOrderBy())) {
		    column.setAlreadySorted();
		}
	
		tableModel.addColumnHeader(column);
	}
	
	
	private String getHTMLData() throws Exception 
	{
		
		if (log.isDebugEnabled()) {
			log.debug("[" + getId() + "] getHTMLData called for table [" + getId() + "]");
		}
			
		StringBuffer buffer = new StringBuffer(8000);
		
		// Both tables are recreated on every render.
		previousRow = new Hashtable(10);
		nextRow = new Hashtable(10);
		
		
		// Output order: the navigation block first, then the table with its thead and tbody.
		buffer.append(this.getSearchResultAndNavigation()); 
  	  
		buffer.append(this.getOpenTag());
		buffer.append( this.getTableHeader() );
		
		buffer.append( "\n<tbody>" );
		
		buffer.append(this.getTableBody());
		buffer.append( "</tbody>" );
		
		buffer.append(this.getCloseTag() );
  	  
		if (log.isDebugEnabled()) {
			log.debug("[" + getId() + "] getHTMLData end");
		}
		
		return buffer.toString();
	}
	
	private String getTableHeader() throws Exception {
		if (log.isDebugEnabled()) 
		{
			log.debug("[" + getId() + "] getTableHeader called");
		}
		
		String res = null;
		StringBuffer buffer = new StringBuffer();
		
		buffer.append("\n<thead>");
		buffer.append("\n<tr>");
	
		// An empty model still gets one empty header cell, so the thead keeps a cell.
		if (tableModel.isEmpty()) 
		{
			buffer.append("\n<th>");
			buffer.append("</th>");
		}
		else 
		{
			// The row-number header comes first, matching the number cell that each body row
			// starts with when crt is set.
			if (crt != null) {
				buffer.append(tableHelper.getCrtHeader(bundle));	
			}			
			Iterator iterator = tableModel.getHeaderCellList().iterator();
			while (iterator.hasNext()) 
			{
				HeaderCell headerCell = (HeaderCell) iterator.next();
				//establish if this header is sortable
				if (headerCell.getSortable()) 
				{
					headerCell.addHeaderClass("sortable");		
				}
				
				if (headerCell.isAlreadySorted()) {
					headerCell.addHeaderClass("sorted");
					
					// Any order type other than "asc", including null, yields order2.
					if ("asc".equals(getViewObject().getOrderType())) 
					{
						headerCell.addHeaderClass("order1");
					}
					else
					{
						headerCell.addHeaderClass("order2");
					}
				}
				
				// The title is resolved as a message through the helper, using the cell's bundle,
				// before it may be wrapped in a link.
				String header = tableHelper.getMessage(headerCell.getTitle(), headerCell.getBundle());
				
				buffer.append(headerCell.getHeaderOpenTag());
	  
				if (headerCell.getSortable()) 
				{
					// Sortable headers become links whose href calls dtOrderBy, built by
					// getSortingHref.
					Anchor anchor = new Anchor(getSortingHref(headerCell), header);
					header = anchor.toString();
				}
	  
				buffer.append(header);
				buffer.append(headerCell.getHeaderCloseTag());
			}
	
			if (log.isDebugEnabled()) 
			{
				log.debug("[" + getId() + "] getTableHeader end");
			}
		}
	
		buffer.append("</tr>");
		buffer.append("</thead>");
	
		res = buffer.toString();
		
		return res;
	}
		
	  
	private String getTableBody() throws JspException
	{
		ViewObject viewObject = getViewObject();
	
		log.debug("[" + getId() + "] getTableBody called ");
	
		StringBuffer buffer = new StringBuffer();
	
		try 
		{
			
			if (decorator != null)
			{	
				// The decorator is attached to the model only here; its startRow and finishRow
				// output surrounds each rendered row.
				tableModel.setTableDecorator(getTableDecorator());
			}

			
			// Only the rows of the current page, as selected by the model, are rendered.
			Iterator rowIterator = tableModel.getRowListPage().iterator();
			
			while (rowIterator.hasNext()) 
			{
				Row row = (Row) rowIterator.next();
				
				// The attribute is overwritten for each row and is left holding the last row after
				// the loop.
				pageContext.getRequest().setAttribute("CURRENT_ROW", row);
				
				if (log.isDebugEnabled())
				{
					log.debug("[" + getId() + "] rowIterator.next()=" + row);
				}
				
				if (tableModel.getTableDecorator() != null) 
				{
					String stringStartRow = tableModel.getTableDecorator().startRow();   
					if (stringStartRow != null)
					{
						buffer.append(stringStartRow);
					}
				}
				
				if (multiplerowcolor != null)
				{
					// A new IRowColor is created through Class.forName for every row, and the CSS
					// class depends on the row object. A class that cannot be loaded, instantiated
					// or cast fails the whole body through the catch below.
					IRowColor rowColorI =  (IRowColor) Class.forName(multiplerowcolor).newInstance();
					buffer.append(row.getOpenTag(rowColorI.getCSS(row.getObject())));	
				}
				else
				{
					// Otherwise the helper chooses the CSS class from the row number.
					buffer.append(row.getOpenTag(tableHelper.getCss(row.getRowNumber())));	
				}
	  
				if (log.isDebugEnabled()) 
				{
					log.debug("[" + getId() + "] creating ColumnIterator on " + tableModel.getHeaderCellList());
				}
				
				if (crt != null) 
				{
					// Numbers continue across pages: with startItem 21, the row numbered 1 shows
					// 21 and row 2 shows 22.
					buffer.append(tableHelper.getCurrentRowNumber(row.getRowNumber() + viewObject.getStartItem() - 1));
				}				
				ColumnIterator columnIterator = row.getColumnIterator(tableModel.getHeaderCellList());
				
				while (columnIterator.hasNext()) 
				{
					Column column = columnIterator.nextColumn();
					// A null value is appended as the text "null" by StringBuffer.
					Object value = column.getValue(row.getObject());
					
					if (column.getGroup() != -1)
					{
					}	
						
					buffer.append(column.getOpenTag());
					buffer.append(value);
					buffer.append(column.getCloseTag());
				}
	  
				if (log.isDebugEnabled()) 
				{
					log.debug("[" + getId() + "] end ColumnIterator ");
				}
	  
				// When the model reports empty, the whole row object is printed through toString
				// in a single cell.
				if (tableModel.isEmpty()) 
				{
					if (log.isDebugEnabled()) {
						log.debug("[" + getId() + "] table has no columns");
					}
					buffer.append("\n<td>" + row.getObject().toString() + "</td>");
				}
	  
				buffer.append(row.getCloseTag());
				
				if (tableModel.getTableDecorator() != null) 
				{
					String endRow = tableModel.getTableDecorator().finishRow();   
					if (endRow != null)
					{
						buffer.append(endRow);
					}
				}
			}
			
			if (tableModel.getRowListPage().size() == 0)
			{
			}
	
			log.debug("[" + getId() + "] getTableBody end");
		}
		catch (Exception ex)
		{
			// Any exception fails the tag, rather than leaving a table body cut short.
			throw new JspException(ex);
		}
	
		return buffer.toString();
	  }
	  
	  
	  /**
	   * Choice of navigation: singlepage wins, then the helper's pagination unless pagination is
	   * true, and otherwise the prebuilt content.
	   */
	  private String getSearchResultAndNavigation() throws JspException 
	  {
		  if (log.isDebugEnabled()) 
		  {
			  log.debug("[" + getId() + "] starting getSearchResultAndNavigation");
		  }
		  StringBuffer buffer = new StringBuffer();
	  
		  if (singlepage != null) 
		  {
			  buffer = tableHelper.getNavigationForm( extraParams );
		  }
		  else if ( ! pagination )
		  {
			  buffer = tableHelper.getPagination(title,list, bundle, extraParams);
		  } 
		  else
		  {
			  buffer.append( this.paginationContent );
		  }
	  
		  if (log.isDebugEnabled()) 
		  {
			  log.debug("[" + getId() + "] ending getSearchResultAndNavigation");
		  }
	  
	  
	  return buffer.toString();
	  }
  
	  
	private Href getSortingHref(HeaderCell headerCell) 
	{
		ViewObject vObject = getViewObject();
		StringBuffer sortingUrl = new StringBuffer();
		
		// With singlepage the navigation form keeps the helper's default name.
		sortingUrl.append("javascript:dtOrderBy(").append("'").append(singlepage != null ? "navigationForm" : HtmlTagUtil.prepareFormName(list)).append("','").append(headerCell.getColumnSort()).append("',");
		// Only the column that is currently sorted toggles direction. With orderBy "name" and
		// "asc", the name column gets javascript:dtOrderBy('form','name','desc'); with "desc" it
		// gets 'asc', and every other column gets 'asc'.
		if ("asc".equals(vObject.getOrderType()) && headerCell.getColumnSort().equals(vObject.getOrderBy())) 
		{
			sortingUrl.append("'desc'");
		}
		else if ("desc".equals(vObject.getOrderType()) && headerCell.getColumnSort().equals(vObject.getOrderBy())) 
		{
			sortingUrl.append("'asc'");
		}
		else
		{
			sortingUrl.append("'asc'");
		}
		
		sortingUrl.append(")");
	  
		Href href = new Href(sortingUrl.toString());  
	  
		return href;
	}  
	
	  
	/**
	 * "default" and "table" reuse existing decorators. Any other value is a class name loaded with
	 * the thread context class loader, so it needs a public no-argument constructor. Every
	 * returned decorator then receives this tag's page context and settings, overwriting earlier
	 * values.
	 */
	protected TableDecorator getDecoratorInstance(String decoratorClass) throws Exception 
	{
		if (log.isDebugEnabled()) 
		{
			log.debug("decoratorClass = " + decoratorClass);
		}
	
		TableDecorator columnDecorator = null;
	
		if (decoratorClass != null)
		{
			if ("default".equals(decoratorClass)) 
			{
				columnDecorator = defaultDecorator;
			}
			else if ("table".equals(decoratorClass)) 
			{
				columnDecorator = getTableDecorator();
			}
			else
			{
				if (log.isDebugEnabled()) 
				{
					log.debug(" start building decorator = " + decoratorClass);
				}
	
				Class aClass = Thread.currentThread().getContextClassLoader().loadClass(decoratorClass);
				Object instance = aClass.newInstance();
				columnDecorator = (TableDecorator) instance;
	
				if (log.isDebugEnabled()) {
					log.debug(" builded: " + decoratorClass);
				}
			}
		}
	
		columnDecorator.setPageContext(pageContext);
		columnDecorator.setPkName(pkName);
		columnDecorator.setPrefix(prefix);
		columnDecorator.setRequestUri(requestURI);
		columnDecorator.setBundle(bundle);
		columnDecorator.setLocaleKey(localeKey);
		columnDecorator.setKeyprefix(keyprefix);
	
		return columnDecorator;
	}
	
	  
	/**
	 * Only the first call with a non-empty string takes effect until release empties the buffer.
	 * An empty string leaves the buffer open for the next call.
	 */
	public void addParam(String parmas) 
	{
		if (this.extraParams.length() == 0) 
		{
			this.extraParams.append(parmas);
		}
	}	
	
	
	/**
	 * True whenever no row is open, which holds during the first pass and after the iterator ends.
	 */
	protected boolean isEmpty() 
	{
		return (currentRow == null);
	}



}
