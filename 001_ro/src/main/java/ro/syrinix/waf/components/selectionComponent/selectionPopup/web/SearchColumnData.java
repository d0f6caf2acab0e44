package ro.syrinix.waf.components.selectionComponent.selectionPopup.web;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;

import ro.syrinix.waf.components.selectionComponent.selectionPopup.SQLConditionExpr;
import ro.syrinix.waf.components.selectionComponent.selectionPopup.SearchColumn;
import ro.syrinix.waf.components.selectionComponent.selectionPopup.type.BaseType;

/**
 * Call-back class that contains the data entered on a search form, 
 * for a single search column, and the search column.
 * An array of objects of this class will be maintained in 
 * the selection form.   
 */
public class SearchColumnData implements SQLConditionExpr, Serializable {

    /** Constructor will be called by <b>SelectionForm</b> instances.
     * The search column data is kept in an array that has the same 
     * length as the searchColumns array of the current 
     * selection case.
     */
    SearchColumnData(SearchColumn srchCol, Locale loc) {
        // Mandatory and FIXED columns start selected, so they take part in the query without the
        // user ticking them.
        selected = srchCol.isMandatory() 
            || srchCol.getType() == BaseType.FIXED;
        searchColumn = srchCol;
        // Default operator "lke", which getSQLOperator maps to "like".
        operator = "lke";   
        locale = loc;
    }


    /**
     * Resets all operator value, 
     * and the searched column value.
     */
    public void reset() {
        // Only the values and the operator are reset. The val array and the selected flag keep
        // their state.
        val1 = null;
        val2 = null;
        operator = "lke";
    }


    /**
     * Returns the associated search column.
     */
    public SearchColumn getSearchColumn() {
        return searchColumn;
    }


    /**
     * Returns true(populated) if the current search column is selected.
     * The selected column participates in building the query. 
     */
    public boolean isSelected() {
        return selected;
    }


    /**
     * Sets whether this search column is selected.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }


    /**
     * Returns the operator string for this search column.
     * The operator set on this script will have to belong to
     * this column's valid operators list.
     * @see #setOperator(String)
     */
    public String getOperator() {
        return operator;
    }


    /**
     * Sets the operator used for this search column.
     */
    public void setOperator(String operator) {
        this.operator = operator;
    }


    /**
     * Returns the value of the comparison expressions that involve
     * array values: <b>in</b> and <b>not_in</b>.
     * This value is optional: the value entered for the <b>in/not_in</b>
     * operators is tokenized by the , ; : characters
     * and the values are added to the array returned by this method.
     * Also, if a value for this field is set, the field val1
     * is ignored. So you have the choice to enter the values separated 
     * by , ; : characters or to give each of the entered values 
     * its own field.
     * Note that val and val1 are mutually exclusive.
     */ 
    public String[] getVal() {
        return val;
    }


    /**
     * Sets the value field for in/not_in operators.
     */
    public void setVal(String[] val) {
        this.val = val;
    }


    /**
     * Returns the first entered values.
     * Note that function <b>val</b> is a mutually exclusive array of values
     * to be used by <b>in/not_in</b> operator.
     */
    public String getVal1() {
        return val1;
    }


    /**
     * Sets the first value entered.
     */
    public void setVal1(String val1) {
        this.val1 = val1;
    }


    /**
     * Returns the second entered values.
     * Used by <b>between/not_between</b> operators.
     */
    public String getVal2() {
        return val2;
    }


    /**
     * Sets the second value element.
     */
    public void setVal2(String val2) {
        this.val2 = val2;
    }


    public String getSQLExpr() {
    	// An empty or unknown operator yields no expression, so callers must skip this column.
    	String sqlOperator = getSQLOperator(operator);
        if (sqlOperator == null) return null;
        
        StringBuffer buff = new StringBuffer();
        
        // A FIXED column contributes its name as the whole condition, with no operator or
        // parameter. It still needs a valid operator to get here.
        if (searchColumn.getType().getBaseType() == BaseType.FIXED)
        	return searchColumn.getName();
        
        //if we are using a "like" operator,
        //the used expression will have to be
        //of the type upper(trim(col_name)) like ?
        if (sqlOperator.indexOf("like") > -1) {            
        	// Both sides are normalised for like. val1 is trimmed and uppercased in place, so
        	// later getParamValues calls bind the uppercased value.
        	buff.append("upper(trim(" + searchColumn.getQualifiedName() + ")" + ")" );
        	val1 = val1.trim().toUpperCase();
        } else {
        	buff.append(searchColumn.getQualifiedName());
        } 
        
       
        
        buff.append(' ').append(sqlOperator).append(' ');
        
        
        //if we are using is null or is not null
        //(those operators have no values)
        if (sqlOperator.indexOf("is") > -1) {
            // Only "is null" and "is not null" contain "is" among the mapped operators, and they
            // take no parameter.
            return buff.toString();
        }
        
        //if we are using between/not between
        //we return a condition ending in two parameters ending expr
        if (sqlOperator.indexOf("between") > -1) {
            // Binds val1 then val2, in the order getParamValues returns them.
            buff.append(" ? and ?");
            return buff.toString();
        }
            
        //if we are using like we wrap the parameter in '%'
        if(sqlOperator.indexOf("like") > -1) {
            // For "lke" this gives upper(trim(col)) like '%' || ? || '%'. For "sta_wt" the leading
            // '%' is dropped, so only values starting with the input match.
            buff.append(new StringBuffer().append(operator.equals("sta_wt") ? "" : " '%' ||").append(" ? ").append("||").append(" '%'").toString());
            return buff.toString();
      }
            
        //if we are using in or not in
        //we have to construct the proper number of parameters
        if (sqlOperator.indexOf("in") > -1) {
                
                //if some of the [] fields 
                //have been populated, we use them, 
                //by padding the buffer with ? elements
            buff.append('(');
            // A filled val array wins over val1, with one placeholder per element.
            if (val != null && val.length > 0) {
                
                for (int idx = 0; idx < val.length; idx++) {
                    buff.append(" ?,");
                }
            
            } else {
                //else, we decompose val1 in tokens  
                StringTokenizer tokenizer = 
                    new StringTokenizer(val1, ", ;:");
                // Runs of delimiters count as one, so "a, b;c" yields three tokens and "col in (
                // ?, ?, ?)".
                int tokens = tokenizer.countTokens();
                // Overwrites val with the tokens. getParamValues reads val for in operators, so it
                // must be called after this method.
                val = new String[tokens];
                    
                //and using those tokens, we pad the
                //buffer with the proper number of ? elements
                for (int i = 0; i < tokens; i++) {
                    val[i] = tokenizer.nextToken();
                    buff.append(" ?,");
                }
            }
                    
            //deleting the last , and appending ending )
            buff.deleteCharAt(buff.length() - 1).append(')');   
                
            return buff.toString();
        }
            
        //in all other cases it means that 
        //we searched for the single value
        //given by the first call-back entered value
        return buff.append(" ? ").toString();
    }



    /**
     * Returns the values to be set as parameters
     * to the builded sql expression.
     * (by the getSQLExpr() method)
     * @return the values to be used as query parameters when
     * executing a search using this column.
     */
    public List getParamValues() {
    	// The checks must follow the same operator families as getSQLExpr, so that the values line
    	// up with the placeholders. "lke" and "sta_wt" fall through to the single val1 case.
    	if (operator.endsWith("in")) {
    		List values = new ArrayList(val.length);
    		for (int i=0;i<val.length;i++) {
    			values.add(convertValue(val[i]));
    		}
    		return values;
    	}
    	if (operator.endsWith("btw")) {
    		// Anonymous ArrayList subclasses filled in an instance initializer. The order val1,
    		// val2 matches "? and ?".
    		List values = new ArrayList(2) {{add(convertValue(val1));add(convertValue(val2));}};
    		return values;        		
    	}
    	if (operator.endsWith("is_null")) {
    		List values = new ArrayList(0);
    		return values;        		
    	}
    	List values = new ArrayList(1) {{add(convertValue(val1));}};
    	return values;    
    }
    

    /** The same with getVal1 only that, it also does the
     * proper conversion to the data type of the column
     * (specified using the *TYPE column).
     */
    public Object convertVal1() {
        return convertValue(val1);
    }



    /** The same with getVal2 only that, it also does the
     * proper conversion to the data type of the column
     * (specified using the *TYPE column).
     */
    public Object convertVal2() {
        return convertValue(val2);
    }


    /**
     * Converts the given value to the data type of the search column.
     */
    public Object convertValue(String val) {

        // NUMBER and INTEGER both use the number format, which keeps fractions, and both return a
        // Double. Unparsable input gives null.
        if (searchColumn.getType().getBaseType() == BaseType.NUMBER 
                || searchColumn.getType().getBaseType()== BaseType.INTEGER) {

            DecimalFormat df = FormatFactory.getNumberFormat(locale);

            try {
                return new Double(df.parse(val).doubleValue());

            } catch (ParseException pe) {
                return null;
        }
    }


    if (searchColumn.getType().getBaseType() == BaseType.BOOLEAN) {

        // Only the exact string "true" gives true. Anything else, including null or "TRUE", gives
        // false.
        if ("true".equals(val)) {
            return new Boolean(true);

        } else {
            return new Boolean(false);
        }
    }


    if (searchColumn.getType().getBaseType() == BaseType.DATE) {

        SimpleDateFormat sdf = FormatFactory.getDateFormat(locale);

        try {
            // The value is parsed with the short date pattern. A parse failure returns null rather
            // than throwing.
            return sdf.parse(val);

        } catch (ParseException pe) {
            return null;
        }
    }

    if (searchColumn.getType().getBaseType() == BaseType.TIMESTAMP) {

        SimpleDateFormat sdf = FormatFactory.getTimestampFormat(locale);

        try {
            // Uses the timestamp pattern. Input without a time part fails to parse and returns
            // null.
            return sdf.parse(val);

        } catch (ParseException pe) {
            return null;
        }
    }

    //in all other cases, an original object
    //of type string will be returned
    return val;
    }


    /**
     * Translates the operators used by the component
     * to the ones used by the SQL statement.
     */
    public static final String 	getSQLOperator(String operator) {
        // Exact operator names are checked before the suffix rules. "sm_eq" and "grt_eq" end with
        // "eq" and would otherwise map to "=".
        if (   operator==null
            || "".equals(operator))
                return null;
        
        if (operator.equals("sta_wt"))
            return "like";
        if (operator.equals("sm"))
            return "<";
        if (operator.equals("sm_eq"))
            return "<=";
        if (operator.equals("grt_eq"))
            return ">=";
        if (operator.equals("grt"))
            return ">";
        
        // The "not_" prefix negates each suffix family, for example "not_eq" maps to "<>".
        if (operator.endsWith("eq")) {
            if (operator.startsWith("not_")) return "<>";
            else return "=";
        }
        if (operator.endsWith("btw")) {
            if (operator.startsWith("not_")) return "not between";
            else return "between";
        }
        if (operator.endsWith("in")) {
            if (operator.startsWith("not_")) return "not in";
            else return "in";
        }
        if (operator.endsWith("is_null")) {
            if (operator.startsWith("not_")) return "is not null";
            else return "is null";
        }
        if (operator.endsWith("lke")) {
            if (operator.startsWith("not_")) return "not like";
            else return "like";
        }
    
        return null;
    }

    // Instance members.
    
    
    /**
     * Is this search column selected .
     * It will participate in building the SQL expression 
     * that will be used at executing a search on the given entity.
     */
    private boolean selected = false;
    
    /**
     * The associated search column.
     */
    private SearchColumn searchColumn;
    
    /**
     * The comparison operator that appears for this search column.
     */
    private String operator;
    
    /**
     * The multiple values that are entered when we
     * have an <b>in/not in</b> operator.
     * It is optional to use this array, as the first field 
     * val1 can hold the values separated by , ; : characters.
     * Note that val and val1 are mutually exclusive.
     */
    private String[] val = null;
    
    /**
     * The first value entered for this search column. 
     */
    private String val1;
    
    /**
     * The second value entered for this search column. 
     */
    private String val2;
    
    /**
     * The locale used for formatting and parsing
     * values of type integer, number, date and timestamp.    
     */
    private Locale locale;
 }
