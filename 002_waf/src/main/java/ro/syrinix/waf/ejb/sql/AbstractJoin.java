package ro.syrinix.waf.ejb.sql;

import java.io.Serializable;

/**
 * A join clause of an EntityFilters select: the joined table, its column, and the column it is
 * matched with, each optionally qualified by an alias.
 */
public abstract class AbstractJoin implements Serializable {

	private String table;
	private String column1;
	private String column2;
	private String alias1;
	private String alias2;

	/**
	 * @param identifier the table or alias of the main select, qualifying column2 when alias2 is
	 *                   not set
	 */
	public abstract String join( String identifier );

	public String getTable() {
		return table;
	}

	public void setTable( String table ) {
		this.table = table;
	}

	public String getColumn1() {
		return column1;
	}

	public void setColumn1( String column1 ) {
		this.column1 = column1;
	}

	public String getColumn2() {
		return column2;
	}

	public void setColumn2( String column2 ) {
		this.column2 = column2;
	}

	public String getAlias1() {
		return alias1;
	}

	public void setAlias1( String alias1 ) {
		this.alias1 = alias1;
	}

	public String getAlias2() {
		return alias2;
	}

	public void setAlias2( String alias2 ) {
		this.alias2 = alias2;
	}
}
