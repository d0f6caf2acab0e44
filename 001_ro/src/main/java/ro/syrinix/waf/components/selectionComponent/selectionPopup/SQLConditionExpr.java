package ro.syrinix.waf.components.selectionComponent.selectionPopup;

import java.io.Serializable;
import java.util.List;

/**
 * Interface for representing a SQL statement expression, a 
 * search conditions expresion that can be used from a where clause.
 */

public interface SQLConditionExpr extends Serializable {
	
	/**
	 * @return the expresion SQL string
	 */
	public String getSQLExpr();
	 
	/**
	 * @return the list of parameters' values that are used in the SQL expresion
	 */
	public List getParamValues();
}
