package ro.syrinix.waf.components.selectionComponent.selectionPopup;

import java.io.Serializable;
import java.util.Collection;
import java.util.StringTokenizer;

/**
 * Defines a join clause between two result-sets. The result-sets can be tables, aliases, sub-queries, joins.
 * The join clause can be of four types: inner, outer-left, outer-rigth, outer-full.
 */

public class Join implements ResultSet, Serializable {

	/**
	 * Byte codes stored in the type field. getTypeAsString maps each one to its SQL keywords, so a
	 * new code also needs a case there.
	 */
	public static final class Type implements Serializable {
		public static final byte INNER  = 0X0;  //inner join
		public static final byte LEFT   = 0x1;  //outer left
		public static final byte RIGHT  = 0X2;  //outer right
		public static final byte FULL   = 0x3;  //outer full
	}

	/**
	 * The source result set of the join: TableAlias, SubQuery, Join.
	 */
	private ResultSet source=null;
	
	/**
	 * The destination result set of the join: Table, SubQuery, Join.
	 */
	private ResultSet destination=null;
	
	/**
	 * The search condition. String
	 */
	private String condition= null;
	
	/**
	 * Join's type can be one of the values:
	 * <ul>
	 *  <li> Join.Type.INNER  inner join
	 *  <li> Join.Type.LEFT	  outer left		
	 *  <li> Join.Type.RIGHT  outer right
	 *  <li> Join.Type.FULL   outer full
	 * </ul>
	 * The default value is Join.Type.INNER
	 */
	private byte type= Type.INNER;
	


	
	
		
	/**
	 * Creates a join between the <code>source 'ResultSet'</code> and
	 * the <code>destination 'ResultSet.'</code>, applying the search condition defined by <code>search_condition</code>.
	 * 
	 * @param source the source 'ResultSet' of the join, can be either Table or Join
	 * @param destination the destination 'Result Set' of the join, can be Table or Join.
	 * @param search_condition the search condition that joins the two resul sets
	 * @param jointype the join type as a string
	 * @see Join.Type
	 */
	public Join(ResultSet source, ResultSet destination, String search_condition, String jointype) {
		super();
		
		// Only the constructors reject null parts; the setters do not repeat these checks.
		if (source == null) throw new IllegalArgumentException("Join source result-set is null.");
		if (destination == null) throw new IllegalArgumentException("Join destination result-set is null.");
		if (search_condition== null) throw new IllegalArgumentException("Join condition is null.");

		
		this.source= source;
		this.destination= destination;	
		this.condition= search_condition;
			
			
		// Null and empty both default to inner here, and matching ignores case, so "LEFT" gives
		// Type.LEFT. setType(String) does not accept null or empty.
		if ("inner".equalsIgnoreCase(jointype) || null==jointype || "".equals(jointype))
			this.type= Type.INNER;
		else if ("left".equalsIgnoreCase(jointype))
			this.type= Type.LEFT;
		else if ("right".equalsIgnoreCase(jointype))
			this.type=  Type.RIGHT;
		else if ("full".equalsIgnoreCase(jointype))
			this.type=  Type.FULL;						
		else 
			throw new IllegalArgumentException(
				new StringBuffer().append(
					"Illegal join type: ").append(jointype).append("' !").append(
					"Must be one of: 'inner', 'left', 'right', 'full'.").toString());
	}
	
	/**
	 * Creates an inner join between the <code>source 'ResultSet'</code> and
	 * the <code>destination 'ResultSet.'</code>, applying the search condition defined by <code>search_condition</code>.
	 * 
	 * @param source the source 'ResultSet' of the join, can be either Table or Join
	 * @param destination the destination 'Result Set' of the join, can be Table or Join.
	 * @param search_condition the search condition that joins the two result sets
	 */
	public Join(ResultSet source, ResultSet destination, String search_condition) {
		super();
		if (source == null) throw new IllegalArgumentException("Join source result-set is null.");
		if (destination == null) throw new IllegalArgumentException("Join destination result-set is null.");
		if (search_condition== null) throw new IllegalArgumentException("Join condition is null.");

		this.source= source;
		this.destination= destination;	
		this.condition= search_condition;
		this.type= Type.INNER;
	}
	
	/**
	 * @return the join type as String
	 */
	public String getTypeAsString(){
		switch(type){
			case  Type.INNER  :  return "INNER JOIN";
			case  Type.LEFT   :  return "LEFT OUTER JOIN";
			case  Type.RIGHT  :  return "RIGHT OUTER JOIN";			
			case  Type.FULL   :  return "FULL OUTER JOIN";
      				
			// setType(byte) stores any byte. An out-of-range code therefore only surfaces here,
			// and through this method also in toStringANSI_SQL and toString.
			default: throw new IllegalStateException("The 'type' attribute has an undetermined value.");
		}
	}
	
	/**
	 * @return the source 'ResultSet' (table|join|sub_query).
	 */
	public ResultSet getSource() {
		return source;
	}
	/**
	 * Sets the source 'ResultSet'.
	 * @param source The source 'ResultSet' to set
	 */
	public void setSource(ResultSet source) {
		this.source = source;
	}
	/**
	 * @return the destination 'ResultSet'(table|join|sub_query).
	 */
	public ResultSet getDestination() {
		return destination;
	}
	/**
	 * Sets the destination 'ResultSet'(table|join|sub_query) of the join.
	 * @param destination The destination'ResultSet' o table to set
	 */
	public void setDestination(ResultSet destination) {
		this.destination = destination;
	}
	/**
	 * @return The search condition String for joining.
	 */
	public String getCondition() {
		return condition;
	}
	
	/**
	 * Sets the search condition for this join clause.
	 * @param inner_search_condition the join condition to set
	 */
	public void setCondition(String inner_search_condition) {
		this.condition = inner_search_condition;
	}
	/**
	 * @return the type of this join clause.
	 */
	public byte getType() {
		return type;
	}
	/**
	 * Sets the type of this join clause
	 * @param type the type of the join to set
	 */
	public void setType( byte type) {
		this.type= type;
	}
	
	/**
	 * Sets the join type as a string { inner | left | right | full }
	 * @param newType the new type of the join
	 */
	public void setType( String newType ) {
		// Unlike the four-argument constructor, null and "" are rejected here rather than treated
		// as inner.
		if ("inner".equalsIgnoreCase(newType))
			this.type= Type.INNER;
		else if ("left".equalsIgnoreCase(newType))
			this.type=  Type.LEFT;
		else if ("right".equalsIgnoreCase(newType))
			this.type= Type.RIGHT;
		else if ("full".equalsIgnoreCase(newType))
			this.type= Type.FULL;
		else
			throw new IllegalArgumentException(
				new StringBuffer("Argument '")
				.append(newType).append("' unsupported! Must be one of {inner|left|right|full}.").toString());
	}
	
	
	/* (non-Javadoc)
	 * @see ResultSet#toStringANSI_SQL()
	 */
	public String toStringANSI_SQL() {
		// Source SQL "A a", destination "B b", LEFT and condition "a.id = b.id" give "A a\nLEFT
		// OUTER JOIN B b ON a.id = b.id". The condition is appended verbatim, so it must already
		// be valid SQL. A nested join as source yields one line per join.
		StringBuffer buff= new StringBuffer();
		buff.append(source.toStringANSI_SQL());
		buff.append('\n');
		buff.append(getTypeAsString()).append(' ');
		buff.append(destination.toStringANSI_SQL());
		buff.append(" ON ");
		buff.append(condition);
		return buff.toString();
	}
	
	
	/**
	 * Return the table aliases defined in this 'ResultSet'.
	 */
	public Collection getTableAliases(){
		// Source aliases come first, followed by the destination's.
		Collection aliases= source.getTableAliases();
		aliases.addAll(destination.getTableAliases());
		return aliases;
	}
	
	
	public String toString(){
		StringBuffer buff = new StringBuffer("join");
		buff.append(' ').append(getTypeAsString());

		buff.append("\n|--source:");
		// A Join's multi-line toString is re-indented; any other result set is appended as it is.
		// The first line gets "+--" and the following lines are aligned under it.
		if(!(source instanceof Join))
			buff.append(source);
		else {
			boolean firstLine= true;
			String src = ((Join)source).toString();
			
			// The "|" rail on source lines carries the tree down to the destination entry.
			// Destination lines omit it because that branch is the last one.
			StringTokenizer tokenizer = new StringTokenizer(src, "\n");
			
			while(tokenizer.hasMoreTokens()){
				String s= tokenizer.nextToken();
				if (firstLine)
					buff.append("\n|  +--").append(s);
				else
					buff.append("\n|     ").append(s);
				
				firstLine=false;
			}// end while
			
		}
		

		buff.append("\n|--destination:");	

		if(!(destination instanceof Join))
			buff.append(destination);
		else {
			boolean firstLine= true;
			String src = ((Join)destination).toString();

			
			StringTokenizer tokenizer = new StringTokenizer(src, "\n");
			
			while(tokenizer.hasMoreTokens()){
				String s= tokenizer.nextToken();
				if (firstLine)
					buff.append("\n   +--").append(s);
				else
					buff.append("\n      ").append(s);
				
				firstLine=false;
			}// end while
			
		}	

		return buff.toString();
	}
}
