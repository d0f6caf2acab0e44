/*
 * Builds the text of one SQL inner join clause from a table, optional aliases and two columns. The
 * values are stored through inherited AbstractJoin setters, and the longer constructors chain to
 * the three-argument one.
 */
package ro.syrinix.waf.ejb.sql;

import java.io.Serializable;

public class InnerJoin extends AbstractJoin implements Serializable {

	public InnerJoin( String tableName, String coloana1, String coloana2 ) {
		setTable( tableName );
		setColumn1( coloana1 );
		setColumn2( coloana2 );
	}

	public InnerJoin( String tableName, String alias, String coloana1, String coloana2 ) {
		this( tableName, coloana1, coloana2 );
		setAlias1( alias );
	}

	public InnerJoin( String tableName, String alias1, String coloana1, String alias2, String coloana2 ) {
		this( tableName, coloana1, coloana2 );
		setAlias1( alias1 );
		setAlias2( alias2 );
	}

	/**
	 * Example: table ORDERS, alias1 O, columns CLIENT_ID and ID, no alias2, join("C") gives "
	 * inner join ORDERS O on ( O.CLIENT_ID = C.ID)". Without alias1 the table name qualifies
	 * CLIENT_ID; a set alias2 replaces identifier.
	 */
	public String join( String identifier ) {
		StringBuffer join = new StringBuffer();
		join.append( " inner join " );
		join.append( getTable() );
		if( getAlias1() != null ) {
			join.append( " " );
			join.append( getAlias1() );
		}
		join.append( " on ( " );
		if( getAlias1() != null ) {
			join.append( getAlias1() );
		} else {
			join.append( getTable() );
		}
		join.append( "." );
		join.append( getColumn1() );
		join.append( " = " );
		if( getAlias2() == null ) {
			join.append( identifier );
		} else {
			join.append( getAlias2() );
		}
		join.append( "." );
		join.append( getColumn2() );
		join.append( ")" );
		return join.toString();
	}
}
