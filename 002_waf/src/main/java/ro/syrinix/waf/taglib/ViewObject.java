/*
 * Holds the paging and sort state of a list view. When built with a request, it reads the "rpp",
 * "crtPage", "orderBy", "orderType" and "displayMode" parameters. computeLimits derives totalPages
 * from maxItems and resPerPage, clamps crtPage, and sets the last, next and previous page numbers,
 * where 0 means none. After resPerPage or crtPage is changed by a setter, limitPoints must be
 * called to recompute these values; setMaxItems recomputes by itself.
 */
package ro.syrinix.waf.taglib;

import java.io.Serializable;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ViewObject implements Serializable
{
	private static Log log = LogFactory.getLog(ViewObject.class);
	private static final int DEFAULT_ITEMS_PER_PAGE = 50;
	private static final int DEFAULT_GROUP_PAGES = 5;
	
	private HttpServletRequest request;
	
	
	int search;
	public void setSearch(int search)
	{
		this.search = search;
	}
	public int getSearch()
	{ 
		return this.search;
	}
	
	/**
	 * Values meant for the search field.
	 */
	public static final int SEARCH = 1, LIST = 0;
	

	private int resPerPage = DEFAULT_ITEMS_PER_PAGE;
	private int lastPage = 0;
	private int nextPage = 0;
	private int prevPage = 0;
	private int totalPages = 0;
	/**
	 * Page numbers are 1-based.
	 */
	private int crtPage = 1;
	private String formPrefix = null;
	private int noOfPagesPerGroup = DEFAULT_GROUP_PAGES;
	
	private String orderType = null;
	private String displayMode = "0";
	
	public String getName()
	{
		return formPrefix.concat(".viewObject");
	}

	public ViewObject()
	{
		
	}
	
	public ViewObject(HttpServletRequest request, int maxItems)
	{
		this.request = request;
		this.maxItems = maxItems;
		init(null);
	}

	public ViewObject(HttpServletRequest request)
	{
		this(request, DEFAULT_ITEMS_PER_PAGE);
	}
	
	public ViewObject(HttpServletRequest request, int maxItems, String prefix)
	{
		this.request = request;
		this.maxItems = maxItems;
		init(prefix);
	}

	public ViewObject(HttpServletRequest request, String prefix)
	{
		this(request, DEFAULT_ITEMS_PER_PAGE, prefix);
	}
	
	public int getGroupStartPage() 
	{
		// Pages that are exact multiples of the group size belong to the group they close. With a
		// group size of 5, crtPage 10 gives 10/5-1 = 1 and crtPage 7 gives 7/5 = 1, so both return
		// 5.
		int crtPageGroup = (crtPage%noOfPagesPerGroup == 0)?(crtPage/noOfPagesPerGroup - 1):(crtPage/noOfPagesPerGroup);
		// The result is the page just before the group, so the group spans start+1 to
		// start+noOfPagesPerGroup.
		return crtPageGroup * noOfPagesPerGroup;
	}
	
	public int getGroupEndPage()
	{
		// The last group is cut short at totalPages. With 12 pages and crtPage 12, the start is 10
		// and 12-10 = 2 < 5, so the result is 12 rather than 15.
		return (totalPages - getGroupStartPage() < noOfPagesPerGroup)
			? totalPages:getGroupStartPage() + noOfPagesPerGroup;
	}

	public int getPageGroups()
	{
		// Integer division ignores a partial last group, so 12 pages give 2 groups.
		return totalPages / noOfPagesPerGroup;
	}
	
	
	public int getNoOfPagesPerGroup() 
	{
		return noOfPagesPerGroup;
	}
	
	public int getResPerPage() 
	{
		return resPerPage;
	}
	public void setResPerPage(int resPerPage) 
	{
		this.resPerPage = resPerPage;
	}
	public int getCrtPage() 
	{
		return crtPage;
	}
	public void setCrtPage(int crtPage) 
	{
		this.crtPage = crtPage;
	}
	public int getLastPage() 
	{
		return lastPage;
	}
	public void setLastPage(int lastPage) 
	{
		this.lastPage = lastPage;
	}
	public int getNextPage() 
	{
		return nextPage;
	}
	public void setNextPage(int nextPage) 
	{
		this.nextPage = nextPage;
	}
	public int getPrevPage() 
	{
		return prevPage;
	}
	public void setPrevPage(int prevPage) 
	{
		this.prevPage = prevPage;
	}
	public int getPages()
	{
		return totalPages;
	}
	
	public void setPages(int totalPages)
	{
		this.totalPages = totalPages;
	}
	
	public String getOrderType() {
		return orderType;
	}
	public void setOrderType(String orderType) 
	{
		this.orderType = orderType;
	}
	public String getOrderBy()
	{
		return orderBy;
	}
	public String getFormPrefix() {
		return formPrefix;
	}
	public void setFormPrefix(String formPrefix) 
	{
		this.formPrefix = formPrefix;
	}
	
	public String getOrderFilter()
	{
		// An empty orderBy yields "", so no ORDER BY text is built. An empty orderType still
		// leaves a trailing space after the column.
		return (orderBy != null && orderBy.length() > 0 ? orderBy.concat(" ").concat(orderType) : "");
	}
	
	
	private String orderBy = null;
	
	private int maxItems = 0;
	
	/**
	 * @param orderBy The orderBy to set.
	 */
	public void setOrderBy(String orderBy)
	{
		this.orderBy = orderBy;
	}
	
	public int getMaxItems()
	{
		return maxItems;
	}
	
	public void setMaxItems(int maxItems) 
	{
		this.maxItems = maxItems;
		computeLimits();
	}
	

	
	public String getDisplayMode()
	{
		return displayMode;
	}
	
	public void setDisplayMode(String displayMode)
	{
		this.displayMode = displayMode;
	}
	
	public int getStartItem() 
	{
		if (totalPages == 0)
		{
			return 0;
		}
		else
		{
			// For crtPage 3 and 50 per page, the first item is 101.
			return (crtPage - 1) * resPerPage + 1;
		}
	}
	public int getEndItem() 
	{
		if (totalPages == 0)
		{
			return 0;
		}
		else
		{
			// Takes the smaller of the page end and maxItems. With 120 items, page 3 ends at 120,
			// not 150.
			return crtPage * resPerPage < maxItems ? crtPage * resPerPage : maxItems;
		}
	}
	public boolean getPrimaPagina()
	{
		return prevPage > 0 && crtPage > 1;
	}
	public boolean getUltimulGrup()
	{
		return getGroupEndPage() == totalPages;
	}
	
	private void init(String prefix) 
	{
		// Without a prefix, getName gives "unnamed..viewObject".
		if (prefix == null) formPrefix = "unnamed.";
		else formPrefix = prefix;
		String param = ""; 
		
		param = request.getParameter("rpp");
		if (param != null && param.length() > 0) 
		{
			// A non-numeric value is logged and the default is kept.
			try { resPerPage = Integer.parseInt(param); }
			catch (Exception e) { log.error(e); }
		}

		param = request.getParameter("crtPage");
		if (param != null && param.length() > 0) 
		{
			try { crtPage = Integer.parseInt(param); }
			catch (Exception e) { log.error(e); }
		}

		// both go into the ORDER BY text: a (qualified) column name and asc or desc alone
		orderBy = request.getParameter("orderBy");
		// Any value with other characters is dropped, so the value cannot add further SQL.
		if (orderBy == null || !orderBy.matches("[A-Za-z0-9_$#.]*")) orderBy = "";
		orderType = request.getParameter("orderType");
		if (orderType == null || !orderType.matches("(?i)asc|desc")) orderType = "";
		
		if (request != null)
			displayMode = request.getParameter("displayMode");
		if (displayMode == null) 
			displayMode = "0";
		
		computeLimits();
	}
	
	public void limitPoints()
	{
		computeLimits();
	}
	
	private void computeLimits()
	{		
		if (maxItems == 0) 
			totalPages = 0;
		else totalPages = maxItems / resPerPage + (maxItems % resPerPage == 0? 0 : 1);
		// An out-of-range page is pulled back, for example 9 becomes 3. With no pages it becomes
		// 0, and the next line raises it to 1.
		if (crtPage > totalPages) crtPage = totalPages;
		if (crtPage == 0) crtPage = 1;
		// Zero when already on the last page.
		lastPage = crtPage < totalPages? totalPages : 0;
		nextPage = crtPage + 1 > totalPages? 0 : crtPage + 1;
		prevPage = crtPage - 1 > 0? crtPage - 1 : 0;
	}
}
