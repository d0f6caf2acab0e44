/*
 * Extends Column with a group-filter flag, the list of filter operators allowed for the column's
 * type, and a tree-style text dump. Operators are short string codes, and negated forms are built
 * by prefixing op_not, so op_not + op_between gives "not_btw". getOperators reads super.getType()
 * to choose one of four static operator arrays. toString indents a multi-line type description
 * under the "type" entry.
 */
package ro.syrinix.waf.components.selectionComponent.selectionPopup;

import java.io.Serializable;
import java.util.StringTokenizer;

import ro.syrinix.waf.components.selectionComponent.selectionPopup.type.BaseType;

public class SearchColumn extends Column implements Serializable
{

    public final static String op_smaller           = "sm"; 
    public final static String op_smaller_equal     = "sm_eq"; 
    public final static String op_equal             = "eq"; 
    public final static String op_greater_equal     = "grt_eq"; 
    public final static String op_greater           = "grt"; 
    /**
     * A prefix rather than an operator of its own; it appears only combined with another code in
     * the arrays below.
     */
    public final static String op_not               = "not_";    
    public final static String op_between           = "btw";
    public final static String op_in                = "in";
    public final static String op_is_null           = "is_null";
    public final static String op_like              = "lke";
    public final static String op_starts_with       = "sta_wt";

    /**
     * Numeric columns get ranges, between and in, but no like or starts-with codes.
     */
    private static final String  [] numeric_operators  = new String[]{
        op_smaller,
        op_smaller_equal,
        op_equal,
        op_not + op_equal,
        op_greater_equal,
        op_greater, 
        op_between,
        op_not + op_between,
        op_in,
        op_not + op_in,
        op_is_null,        
        op_not + op_is_null        
    };

    /**
     * Same as the numeric list except that in and not_in are left out.
     */
    private static final String  [] date_operators     = new String[]{
        op_smaller,
        op_smaller_equal,
        op_equal,
        op_not + op_equal,
        op_greater_equal,
        op_greater, 
        op_between,
        op_not + op_between,
        op_is_null,        
        op_not + op_is_null        
    };    
    
    /**
     * String columns get pattern codes (starts-with, like, not_like) and no range or between
     * codes.
     */
    private static final String  [] string_operators   = new String[]{
        op_starts_with,
        op_like,
        op_equal,
        op_not + op_equal,
        op_in,
        op_not + op_in,
        op_is_null,
        op_not + op_is_null,
        op_not + op_like
    };

    /**
     * Used for any column whose type is not a base type, so only equality, membership and null
     * tests apply.
     */
    private static final String  [] set_operators      = new String[]{        
        op_equal,
        op_not + op_equal,
        op_in,
        op_not + op_in,
        op_is_null,
        op_not + op_is_null
    };

    /**
     * Defaults to false; this class only stores and returns it.
     */
    private boolean groupFilter = false;
    
    /**
     * Constructor.
     * @param col
     */
    protected SearchColumn( Column col ){
        super(col);
    }



    /**
     * Constructor.
     * @param newName the name of the search column. It must be a column name from the db.
     */
    public SearchColumn( String newName ){
        super( newName );
    }

    /**
     * @return Returns the groupFilter.
     */
    public boolean isGroupFilter() {
        return groupFilter;
    }
    /**
     * @param groupFilter The groupFilter to set.
     */
    public void setGroupFilter(boolean groupFilter) {
        this.groupFilter = groupFilter;
    }



    /**
     * @return the operators applicable for this column
     */
    public final String [] getOperators(){
        // Each branch returns a clone, so a caller that edits the array cannot change the shared
        // static list. A base type other than STRING, INTEGER, NUMBER, DATE or TIMESTAMP matches
        // no branch and reaches the empty array at the end.
        if ( super.getType().isBaseType() ){
            if ( super.getType().getBaseType() == BaseType.STRING  )
                return (String[]) string_operators.clone();
            else if ( 
                    (super.getType().getBaseType() == BaseType.INTEGER ) ||
                    (super.getType().getBaseType() == BaseType.NUMBER  )
                    )
                return (String[]) numeric_operators.clone();
            else if ( 
                (super.getType().getBaseType() == BaseType.DATE      ) ||
                (super.getType().getBaseType() == BaseType.TIMESTAMP )
            )                
                return (String[]) date_operators.clone();
        }
        else
            return (String[]) set_operators.clone();
        
        return new String[]{};
    }

    
    /**
     * Display the content of this object.
     */
    public String toString(){
        StringBuffer buff= new StringBuffer("SearchColumn");
        buff.append("\n |-table: ").append(super.getTableAlias());
        buff.append("\n |-column: ").append(super.getName());
        buff.append("\n |-label: ").append(super.getLabel());
        buff.append("\n |-type: ");
        // A base type is appended inline. Any other type's toString is split on newlines, and each
        // line is prefixed so the block sits under "type": the first line gets "|  |-" and the
        // rest get "|  | ".
        if(super.getType().isBaseType())
            buff.append(super.getType());
        else{

            boolean fstLine= true;      


            StringTokenizer tokenizer= new StringTokenizer(super.getType().toString(), "\n");
            while (tokenizer.hasMoreTokens()){
                String line= tokenizer.nextToken();
                if (fstLine){
                    buff.append("\n|  |-").append(line);
                    fstLine= false;
                }
                else
                    buff.append("\n|  | ").append(line);
            }// end while



        }
        return buff.toString();
    }
}
