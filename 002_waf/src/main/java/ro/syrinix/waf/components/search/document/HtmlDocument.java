package ro.syrinix.waf.components.search.document;

import ro.syrinix.waf.taglib.table.util.Href;

public class HtmlDocument extends GeneralDocument{
	
		private StringBuffer page=null;
		private Href hHref=null;
	
		public StringBuffer getPage() {
			return page;
		}
		
		public void setPage(StringBuffer page) {
			this.page = page;
		}
		
		/**
		 * Never returns null, so the href field always gets a string.
		 */
		public String getHref() {
			if(hHref!=null)
				return hHref.toString();
			else
				return "";
		}
		
		public void setHtmlHref(Href hHref){
			this.hHref=hHref;
		}
		
	    /**
	     * Needs either a page or content already set. A non-null page replaces content with its
	     * extracted text, and gives the title when none was set.
	     */
	    public void prepareDocument(){
	    	if(page==null&&super.content==null)
	    		throw new IllegalStateException("Invalid Hthml Document");
			
	    	if(page!=null){
	    		super.content=extractContent(page);
	    		if(getTitle()==null)
	    			setTitle(HtmlUtils.extractTitle(page));
	    	}
	    	
	    	int size =super.content.length();
			if(size==0)
				throw new IllegalStateException("Hthml Document is empty !");
			
			// The summary is the first min(size, 200) characters: 120 gives 120, 350 gives 200. It
			// is appended to the existing summary rather than replacing it.
			int max=(size>Document.SHORT_CONTENT_LENGTH?Document.SHORT_CONTENT_LENGTH:size);
	    	super.summary.append(super.content.substring(0, max));
	    }
		
		public StringBuffer extractContent(StringBuffer page){
			return HtmlUtils.extractText(page);
		}
	    
}
