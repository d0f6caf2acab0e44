/*
 * Custom type whose allowed values come from a database table. The constructor builds one SELECT
 * statement from a table, a value column, an optional label column and an optional extra
 * condition. Each getValues call opens a connection from the data source found through
 * WebServiceLocator, runs that statement and returns a new sorted map of value to label. If
 * anything fails, it returns an empty map instead.
 */
package ro.syrinix.waf.components.selectionComponent.selectionPopup.type;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.TreeMap;

import ro.syrinix.waf.components.selectionComponent.selectionPopup.GenericSelectionException;
import ro.syrinix.waf.servicelocator.JNDINamesDS;
import ro.syrinix.waf.servicelocator.ServiceLocatorException;
import ro.syrinix.waf.servicelocator.WebServiceLocator;

public final class TableCustomType extends CustomType
{
    /** The select statement used to select the values of the type. */
	private final String sqlStatement;
    
    /**
     * Each part is pasted verbatim into the SQL text, so it must already be valid SQL. Example:
     * table CITY, valCol ID, empty lblCol and no condition give "SELECT DISTINCT ID, ID", "FROM
     * CITY", "WHERE ID IS NOT NULL", "ORDER BY ID", each on its own line.
     */
    public TableCustomType(String name, BaseType bType, String table, String valCol, 
    						String lblCol, String wherePortion)
    {
        super(name, bType);
        
        if(table == null || table.length() <= 0)
            throw new IllegalArgumentException("Table's identifier is empty.");
        
        if(valCol == null || valCol.length() <= 0)
            throw new IllegalArgumentException("Value-column's identifier is empty.");
        
        // A null or empty label column falls back to the value column, so each value serves as its
        // own label.
        if(lblCol == null || lblCol.length() <= 0)
            lblCol = valCol;
        
        StringBuffer sql = new StringBuffer();
        sql.append("SELECT DISTINCT ").append(valCol).append(", ").append(lblCol).append('\n');
        sql.append("FROM ").append(table).append('\n');
        sql.append("WHERE ").append(valCol).append(" IS NOT NULL").append('\n');
        
        // The extra condition is joined to the not-null test with AND, so it must not begin with
        // WHERE or AND itself.
        if(wherePortion != null && wherePortion.length() > 0)
            sql.append("AND ").append(wherePortion).append('\n');
        
        sql.append("ORDER BY ").append(lblCol);
        
        sqlStatement = sql.toString();
    }


	
	/** Loads the select list defined by the CustomType information.<br />
	 * If an error occurs an empty map is returned.
	 */
	public Map getValues()
	{ 
		try {
			return loadValues();
		} catch (GenericSelectionException gnrex) {
			// The failure is only printed to standard error, so callers cannot tell it apart from
			// a table with no matching rows.
			gnrex.printStackTrace();
			return new HashMap(0);
		}
	}
	
	
	private Map loadValues() throws GenericSelectionException 
	{
	    Connection connection;
	    try {
			// Opens a new connection on every call; the finally block below closes it.
			connection = WebServiceLocator.getInstance().getDataSource(
	                    JNDINamesDS.DS_JNDI).getConnection();
		} catch (ServiceLocatorException slex) {
			throw new GenericSelectionException("Could not get datasource: "
					+ slex.getRootCause(), slex);
		} catch (SQLException sqlex) {
			throw new GenericSelectionException(
					"SQLException getting database connection: "
							+ sqlex.getErrorCode(), sqlex);
		}
		
	    Statement stmt = null;
	    ResultSet rs = null;
	    
	    try {
	    	stmt = connection.createStatement();
	    	rs = stmt.executeQuery(sqlStatement);
	    	
	    	// A TreeMap sorts by the value column's natural order rather than by the label
	    	// ordering in the query, and it needs mutually Comparable keys. If a value appears
	    	// with two labels, the label from the later row is kept.
	    	Map val = new TreeMap();

	    	while(rs.next())
	    	{
	    		// Fill in the list
	    		val.put(rs.getObject(1), rs.getString(2));
	    	}
	    	
	    	return val;
	    } catch(SQLException sqle) {
	    	
	        /*********************
	         * EXCEPTION CASES
	         *********************/
	    	throw new GenericSelectionException(
	                "Error getting data for CustomType " + getName() + " :\n");

	    } finally {
	        
	        // Closes the result set, the statement and the connection in that order. A failing
	        // close jumps to the catch, which only prints a message.
	        try {
	            if (rs != null) {
					rs.close();
				}
	            if (stmt != null) {
					stmt.close();
				}
	            if (connection != null) {
					connection.close();
				}

	        } catch (SQLException sqlex) {
	            System.out.println("Could not clean up!");

	        }
	    }
	}
	
	public String toString()
	{
		StringBuffer buff = new StringBuffer("TableCustomType: ").append(getName());
		buff.append("\n |-base-type: ").append(getBaseType());
		buff.append("\n |-select:\n");
		
		// Tabulate every line of the query
		StringTokenizer tokenizer = new StringTokenizer(sqlStatement.toString(), "\n");
		String line;
		
		// Splits the stored SQL at the newlines the constructor placed after each clause and
		// indents every clause under the select heading.
		while(tokenizer.hasMoreTokens())
		{
			line = tokenizer.nextToken();
			buff.append("\n     ").append(line);
		}
		
		return buff.toString();
	}
}
