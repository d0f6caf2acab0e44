/*
 * Keeps paging and ordering state for a paged list and derives page counts, neighbour pages and
 * item ranges from it. init reads the rpp, crtPage, orderBy, orderType, displayMode and search
 * parameters from the params Hashtable when one is set, otherwise from the request. It then calls
 * limitPoints to recompute totals and neighbours. The maxItems and resPerPage setters also
 * recompute; the other setters only store their value. The page-group getters split the page links
 * into groups of pageItems pages.
 */
package ro.syrinix.waf.components.selectionComponent.taglib;

import java.io.Serializable;
import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.beanutils.PropertyUtils;

public class ViewObject implements Serializable{
    
    private static final int DEFAULT_ITEMS_PER_PAGE = 15;
    private static final int DEFAULT_PAGE_ITEMS = 5;
    
    /**
     * Page numbers start at 1; lastPage, nextPage and prevPage hold 0 when there is no such page.
     */
    private int resPerPage = DEFAULT_ITEMS_PER_PAGE, lastPage = 0, nextPage = 0, prevPage = 0,
                totalPages = 0, crtPage = 1, pageItems = DEFAULT_PAGE_ITEMS, startItem = 0, endItem = 0;
    
    private String orderFilter = null;
    private String orderType = null;
    private String orderBy = null;
    private String displayMode = "0";
    
    private Hashtable params = null;
    
    private HttpServletRequest request = null;
    
    private int maxItems = 0, search=0;
    
  
    /** Creates a new instance of ViewObject */
    public ViewObject(HttpServletRequest request) {
        this.request=request;
        init();        
    }
    
    /** Creates a new instance of ViewObject */
    public ViewObject(ViewObject vo) {
        
        try {
            // Copies bean properties that have a getter and a matching setter; request and params
            // have neither, so they stay null and update must supply a request before init runs
            // again.
            PropertyUtils.copyProperties(this,vo);
        }
        catch (Exception e) { e.printStackTrace(); }        
        
    }    
    
    /** Creates a new instance of ViewObject */
    public ViewObject(HttpServletRequest request, int maxItems) {
        this.request=request;
        this.maxItems=maxItems;
        init();        
    }

    /** Creates a new instance of ViewObject */
    public ViewObject(Hashtable params, int maxItems) {
        this.params=params;
        this.maxItems=maxItems;
        init();        
    }

    public void update(HttpServletRequest req) {
      this.request = req;
      // Clearing params makes init read from the new request instead of a Hashtable given earlier.
      this.params = null;
      init();
    }

    public void init() {
        String param="";        
        
        if (params!=null)
            param=(String)params.get("rpp");
        else
            param=request.getParameter("rpp");      
          
          System.out.println("!!rpp: "+param);
        if (param!=null) {
            try {
                // a page holds at least one item: other values keep the default
                int rpp=Integer.parseInt(param);
                if (rpp > 0) resPerPage=rpp;
                System.out.println("!!resPerPage: "+resPerPage);
            } catch (Exception e) {
                e.printStackTrace();
            }            
        }

        if (params!=null)
            param=(String)params.get("crtPage");
        else
            param=request.getParameter("crtPage");
        
        if (param!=null) {
            try {
                // An unparsable crtPage keeps the previous page; limitPoints later clamps it to
                // the page range.
                crtPage=Integer.parseInt(param);
            } catch (Exception e) {
                e.printStackTrace();
            }                    
        }
        
        if (params!=null)
            param=(String)params.get("orderBy");
            else
            param=request.getParameter("orderBy");
            
        // A missing parameter keeps the earlier sort column, so update on a request without
        // orderBy keeps the current order.
        orderBy = (param!=null) ? param : (orderBy==null) ? "" : orderBy;
        
        if (params!=null)
            param=(String)params.get("orderType");
            else
            param=request.getParameter("orderType");
          
          orderType = (param!=null) ? param : (orderType==null) ? "" : orderType;
          
          if (params!=null)
            param=(String)params.get("displayMode");
            else
            param=request.getParameter("displayMode");
          
          displayMode = (param!=null) ? param : (displayMode==null) ? "0" : displayMode;
            
        // A search value that does not parse resets search to 0, unlike crtPage, which keeps its
        // old value.
        try {
            if (params != null) {
                if (params.get("search")!=null)
                    search = Integer.parseInt((String)params.get("search"));
            }
            else 
                if (request.getParameter("search")!=null)
                    search = Integer.parseInt(request.getParameter("search"));
        }
        catch (Exception e) { search =0;  }
            
        // Example: orderBy name and orderType desc give name desc; a blank orderBy gives an empty
        // filter whatever orderType is.
        orderFilter = !orderBy.trim().equals("") ? orderBy+" "+orderType : "";
              
              
		limitPoints();
    }
    
    private void limitPoints() {
    
       // With no items there are no pages; a positive crtPage is then clamped to 0 and raised back
       // to 1 below.
       if (maxItems == 0) {
            totalPages=0;
            startItem=0;
            endItem=0;
       } else 
          totalPages =maxItems/resPerPage+(maxItems%resPerPage==0 ? 0 : 1);
          
       // Example: 31 items at 15 per page give 2 full pages plus 1, so 3 pages. A crtPage of 5 is
       // clamped to 3, giving lastPage 0, nextPage 0 and prevPage 2.
       if (crtPage > totalPages)
			crtPage=totalPages;
		if (crtPage==0) crtPage=1;
		lastPage=(crtPage<totalPages)?totalPages:0;
		nextPage=(crtPage+1 > totalPages) ?0:(crtPage+1);
		prevPage=(crtPage-1 > 0) ? (crtPage-1):0;        
    }
    
    public int getGroupStartPage() {
        // Returns the zero-based page offset before the current group. With 5 pages per group,
        // crtPage 7 and crtPage 10 both fall in group 1 and give 5, so the group shows pages 6 to
        // 10.
        int crtPageGroup = crtPage%pageItems==0 ? (crtPage/pageItems)-1 : crtPage/pageItems;
        return pageItems*crtPageGroup;
    } 

    public int getGroupEndPage() {
        // The last group stops at totalPages: start 5 with 8 pages gives 8, and with 12 pages
        // gives 10.
        if (totalPages - getGroupStartPage() < pageItems) {
            return totalPages;
        } else
            return getGroupStartPage()+pageItems;
    }
    
    public int getPageGroups() {
        // Integer division counts only full groups: 12 pages give 2.
        return totalPages/pageItems;
    }
    
    public int getPageItems() {
         return pageItems;
    }
    
    public int getResPerPage() {
        return resPerPage;
    }

    public void setResPerPage(int resPerPage) {
        this.resPerPage = resPerPage;
        limitPoints();
    }

    public int getCrtPage() {
        return crtPage;
    }

    public void setCrtPage(int crtPage) {
        // Neighbour pages are not recomputed here; they change on the next init, setMaxItems or
        // setResPerPage.
        this.crtPage = crtPage;
    }

    public int getLastPage() {
        return lastPage;
    }

    public void setLastPage(int lastPage) {
        this.lastPage = lastPage;
    }

    public int getNextPage() {
        return nextPage;
    }

    public void setNextPage(int nextPage) {
        this.nextPage = nextPage;
    }

    public int getPrevPage() {
        return prevPage;
    }

    public void setPrevPage(int prevPage) {
        this.prevPage = prevPage;
    }

    public int getPages() {
        return this.totalPages;
    }

    public void setPages(int totalPages) {
        // Overwrites the page count directly; limitPoints recomputes it whenever maxItems is
        // non-zero.
        this.totalPages = totalPages;
    }

    public String getOrderFilter() {
        return orderFilter;
    }

    public void setOrderFilter(String orderFilter) {
        this.orderFilter = orderFilter;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getOrderBy() {
        return orderBy;
    }

    public void setOrderBy(String orderBy) {
        this.orderBy = orderBy;
    }

    public int getMaxItems() {
      return maxItems;
    }   
	
	public void setMaxItems(int maxItems) {
		this.maxItems = maxItems;
        limitPoints();      
	} 
    
   public String getDisplayMode() {
        return displayMode;
    }

    public void setDisplayMode(String displayMode) {
        this.displayMode = displayMode;
    }    
    
    public int getStartItem() {
        if (totalPages==0)
            return 0;
        // Gives the 1-based number of the first item on the current page: page 2 at 15 per page
        // starts at 16.
        return (crtPage-1)*resPerPage+1;
    }
    
    public int getEndItem() {
        if (totalPages==0)
            return 0;
        // Capped at maxItems: page 3 of 31 items at 15 per page ends at 31 instead of 45.
        return (crtPage*resPerPage < maxItems) ? crtPage*resPerPage : maxItems;
    }
    
    public boolean getPrimaPagina() {
      // True only when a previous page exists.
      return prevPage>0 && crtPage>1;
    }
    
    public boolean getUltimulGrup() {
      // True when the current page group reaches the last page.
      return getGroupEndPage() == totalPages;
    }
    
    
  	public int getSearch() {
  	    return search;
  	}
  	
  	public void setSearch(int search) {
  	     this.search=search;	
  	}
   
}
