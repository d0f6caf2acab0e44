package ro.syrinix.waf.taglib.table;

/**
 * A per-row style choice used when rendering table rows.
 */
public interface IRowColor {
	/*
	 * primeste randul curent si zice ce stil i se cuvine
	 * return null; => foloseste interclasatul 
	 * return CSS => cel specificat 
	 */	
	public String getCSS(Object line);
	
}
