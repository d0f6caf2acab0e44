package ro.syrinix.waf.components.selectionComponent.selectionPopup;

import java.io.Serializable;
import java.util.Collection;

/**
 * 'ResultSet' is an interface implemented by:
 * 		<ul>
 * 			<li>Table 
 * 			<li>Join
 * 			<li>Sub-Query
 *			<li>Table Alias
 * 		</ul>
 */
public interface ResultSet extends Serializable {
	
	// this method is developed to return the string to be used as
	// it is defined: for tables, for sub queries
	/**
	 * @return the SQL String in ANSI_SQL version associated with this 'ResultSet'
	 */
	String toStringANSI_SQL();
	
	/**
	 * @return the Collection of table aliases defined in this result-set.
	 */
	Collection getTableAliases();
}
