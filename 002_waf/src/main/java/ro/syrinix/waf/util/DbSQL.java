/*
 * Appends SQL WHERE fragments to a caller's StringBuffer: IN lists split into OR-joined groups,
 * OR-joined equality and LIKE tests, case-insensitive comparisons through LOWER, and date
 * comparisons through TO_DATE with the dd.MM.yyyy pattern. Null elements are skipped, and in the
 * list methods a null or empty collection or array leaves the buffer unchanged. String values are
 * escaped and quoted, while the numeric variants write each value's toString unquoted.
 */
package ro.syrinix.waf.util;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;

import ro.syrinix.waf.base.simple.util.Constants;

public class DbSQL
{
    
    /**
     * Doubles each single quote so the value stays inside its quoted SQL literal, e.g. it's
     * becomes it''s.
     */
    private static String escapeLiteral(String val)
    {
      return val.replace("'", "''");
    }
          
    /**
     * Writes colName operator(v1,...) for the non-null values, starting a new group every
     * Constants.ELEMENTE_PT_SQL_IN values and joining groups with OR inside one outer parenthesis.
     * With a chunk size of 2 and values 1,2,3 on column c it appends ' (c IN(1,2) OR c IN(3)) '.
     */
    public static StringBuffer appendAllWrapInNr(StringBuffer sqlWhere,String colName,Object[] colVals,String operator)
    {
      if (!(colVals==null || (colVals!=null && colVals.length<=0))) {
        int i =  0;
        // n counts the values written, so null elements leave no gap in the list
        int n =  0;
        Object obj = null;
        for(i=0;i<colVals.length; i++)
        {
          obj = colVals[i];
          if(obj==null) continue;
          // A count that is a multiple of the chunk size opens a group: the first also opens the
          // outer parenthesis, later ones first close the previous group.
          if( (n%Constants.ELEMENTE_PT_SQL_IN)==0) { 
              if(n==0) sqlWhere.append(" (");
              else sqlWhere.append(") OR ");
              sqlWhere.append(colName);
              sqlWhere.append(" ").append(operator).append("(");
          }
          else sqlWhere.append(",");
          
          sqlWhere.append(obj.toString());
          n++;
        }
        // Skipped when every element was null, since then nothing was opened.
        if (n > 0) sqlWhere.append (")) ");
      }
      return sqlWhere;
    }  
    
    public static StringBuffer appendAllWrapInNr(StringBuffer sqlWhere,String colName,Object[] colVals)
    { return appendAllWrapInNr(sqlWhere,colName,colVals,"IN");}
    
    public static StringBuffer appendAllWrapInNr(StringBuffer sqlWhere,String colName,Collection colVals)
    { return appendAllWrapInNr(sqlWhere,colName,colVals,"IN");}
    
    /**
     * Collection form of the chunked list: the outer parenthesis is written up front and the first
     * element is handled before the loop, so i is already 1 when the loop starts.
     */
    public static StringBuffer appendAllWrapInNr(StringBuffer sqlWhere,String colName,Collection colVals,String operator)
    {
      if (!(colVals==null || (colVals!=null && colVals.isEmpty()))) {
        Iterator it = colVals.iterator();
        int i =  0;
        Object obj = null;
        
        sqlWhere.append(" (");
        if (it.hasNext()){
             obj = it.next();
             if(obj!=null){  
                     sqlWhere.append(colName);              
                     sqlWhere.append(" ").append(operator).append(" (");
                     sqlWhere.append(obj.toString());
                     i++;                                             
            }
        }        
        // Same rule as the array form, keyed on i: a multiple of the chunk size closes the
        // previous group with ') OR ' and opens a new one; later values in a group get a comma.
        for(;it.hasNext();)
        {
          obj = it.next();
          if(obj==null) continue;
          if( (i%Constants.ELEMENTE_PT_SQL_IN)==0) { 
              if(i >0)sqlWhere.append(") OR ");
              sqlWhere.append(colName);
              sqlWhere.append(" ").append(operator).append("(");
          }
          
          if((i%Constants.ELEMENTE_PT_SQL_IN)!=0)  sqlWhere.append(",");
          sqlWhere.append(obj.toString());
          i++;
        }
        sqlWhere.append (")) ");
      }
      return sqlWhere;
    }
    
    //==== APPEND in
    /**
     * (colName IN(colVals))
     *  
     */
    public static String appendAllWrapInNr(String colName,Collection colVals)
    { return appendAllWrapInNr(colName,colVals,"IN");}
    
    /**
     * (colName concat operator concat)
     *  
     */
    public static String appendAllWrapInNr(String colName,Collection colVals,String operator)
    { return appendAllWrapInNr(new StringBuffer(),colName,colVals,operator).toString();}
    
    /**
     * Joins the non-null values as unquoted equality tests with OR, e.g. 1,2 on column c give '
     * (c=1 OR c=2) '.
     */
    public static StringBuffer appendAllWrapInNrOREQ(StringBuffer sqlWhere,String colName,Collection colVals)
    {
      if (!(colVals==null || (colVals!=null && colVals.isEmpty()))) {
        Iterator it = colVals.iterator();
        Object obj = null;
        
        // first keeps OR from being written before the first written value, so leading nulls leave
        // no dangling OR.
        boolean first = true;
        sqlWhere.append(" (");         
        for(;it.hasNext();)
        {
          obj = it.next();
          if(obj==null) continue;
          if(!first)
          sqlWhere.append(" OR ");
          first = false;
          sqlWhere.append(colName);
          sqlWhere.append("=");
          sqlWhere.append(obj.toString());
        }
        sqlWhere.append (") ");
      }
      return sqlWhere;
    }
    
    
    public static StringBuffer appendAllWrapInStr(StringBuffer sqlWhere,String colName,String[] colVals)
    { return appendAllWrapInStr(sqlWhere,colName,colVals,"IN");}
    
    /**
     * The column is wrapped in LOWER and each value is lowercased, escaped and quoted, so the
     * match ignores case. With a chunk size of 2, values A,b on column c give ' ( LOWER(c)
     * IN('a','b')) '.
     */
    public static StringBuffer appendAllWrapInStr(StringBuffer sqlWhere,String colName,String[] colVals,String operator)
    {
      if (!(colVals==null || (colVals!=null && colVals.length<=0))) {
        int i =  0;
        // n counts the values written, so null elements leave no gap in the list
        int n =  0;
        Object obj = null;
        for(i=0;i<colVals.length; i++)
        {
          obj = colVals[i];
          if(obj==null) continue;
          if( (n%Constants.ELEMENTE_PT_SQL_IN)==0) { 
              if(n==0) sqlWhere.append(" (");
              else sqlWhere.append(") OR ");
              sqlWhere.append(" LOWER(");
              sqlWhere.append(colName);
              sqlWhere.append(") ").append(operator).append("(");
          }
          else sqlWhere.append(",");
          sqlWhere.append("'");
          sqlWhere.append(escapeLiteral(obj.toString().toLowerCase()));
          sqlWhere.append("'");
          n++;
        }
        if (n > 0) sqlWhere.append (")) ");
      }
      return sqlWhere;
    }    
    
    public static StringBuffer appendAllWrapInStr(StringBuffer sqlWhere,String colName,Collection colVals)
    { return appendAllWrapInStr(sqlWhere,colName,colVals,"IN");}
    
    /**
     * Same output as the array form; i counts only written values, so nulls don't shift the
     * grouping.
     */
    public static StringBuffer appendAllWrapInStr(StringBuffer sqlWhere,String colName,Collection colVals,String operator)
    {
      if (!(colVals==null || (colVals!=null && colVals.isEmpty()))) {
        Iterator it = colVals.iterator();
        int i =  0;
        Object obj = null;
        for(;it.hasNext();)
        {
          obj = it.next();
          if(obj==null) continue;
          if( (i%Constants.ELEMENTE_PT_SQL_IN)==0) { 
              if(i==0) sqlWhere.append(" (");
              else sqlWhere.append(") OR ");
              sqlWhere.append(" LOWER(");
              sqlWhere.append(colName);
              sqlWhere.append(") ").append(operator).append("(");
          }
          else sqlWhere.append(",");
          sqlWhere.append("'");
          sqlWhere.append(escapeLiteral(obj.toString().toLowerCase()));
          sqlWhere.append("'");
          i++;
        }
        if (i > 0) sqlWhere.append (")) ");
      }
      return sqlWhere;
    }
    
    public static StringBuffer appendAllWrapInLikeORPS(StringBuffer sql,String colName,Collection colVals){
         return appendAllWrapInLike(sql,colName, colVals,3,true);
    }
    
    
    /**
     * Appends one colName LIKE '%value%' per non-null value, joined by OR when use_OR is set and
     * by AND otherwise; values are escaped but not lowercased. Values a,b with OR give (c LIKE
     * '%a%' OR c LIKE '%b%').
     */
    public static StringBuffer appendAllWrapInLike(StringBuffer sql,String colName,Collection colVals,final int prefix_sufix,final boolean use_OR)
    {
      if (!(colVals==null || (colVals!=null && colVals.isEmpty()))) {
        
        Object obj = null;        
        boolean first = true;
        sql.append("(");
        for (Iterator it = colVals.iterator(); it.hasNext(); ) {
          obj = it.next();
          if(obj==null) continue;
           if (!first) {
               if (use_OR)
                sql.append(" OR ");
               else sql.append(" AND ");    
           }
           first = false;
           sql.append(colName);          
           sql.append(" LIKE '%");   
           sql.append(escapeLiteral(obj.toString()));
           sql.append("%'");   
        }        
        sql.append(")");
        
      }
      return sql;
    }
    
    /**
     * The column comes first and the date, rendered through appendWrapWithData, second.
     */
    public static void monthsBetweenColVal(StringBuffer sql,String col_data1,java.util.Date data2){
           sql.append(" MONTHS_BETWEEN("); 
            sql.append(col_data1);
            sql.append(", ");
             appendWrapWithData(sql,data2);
            sql.append(") ");
    }
    
    /**
     * Both sides are lowercased, the column by SQL lower and the value in Java before escaping.
     */
    public static void appendWrapLowerEQVal(StringBuffer sql,String col_name,String col_val){
        sql.append(" lower(");
        sql.append(col_name);
        sql.append(") = '");
        sql.append(escapeLiteral(col_val.toLowerCase()));
        sql.append("'");
    }
    
    
    public static void appendWrapLowerLikeVal(StringBuffer sql,String col_name,String col_val){
        sql.append(" lower(");
        sql.append(col_name);
        sql.append(") LIKE '%");
        sql.append(escapeLiteral(col_val.toLowerCase()));
        sql.append("%' ");
    }
    
      /**
       * Formats the date as dd.MM.yyyy and converts it back with TO_DATE using the same pattern,
       * so the two patterns must stay in step and the time of day is dropped. A new
       * SimpleDateFormat per call avoids sharing its mutable state between threads.
       */
      public static void appendWrapWithData(StringBuffer sql,java.util.Date data_val)
      {     
        java.text.SimpleDateFormat df = new java.text.SimpleDateFormat ("dd.MM.yyyy");
        sql.append(" TO_DATE('");      
        sql.append(df.format(data_val));
        sql.append("','");
        sql.append("dd.MM.yyyy");
        sql.append("') ");
      }
      
      
      /**
       * colName and colVal are parallel arrays, and colVal must be at least as long as colName.
       * Each non-null value adds one lowercase exact or LIKE comparison followed by ' AND ', so
       * the buffer ends in ' AND ' whenever anything was written.
       */
      public static StringBuffer appendAllWrapLower(StringBuffer sqlWhere,String[] colName,String[] colVal,boolean exact)
      {
         for(int i=0;i<colName.length;i++)
         { 
            if(colVal[i]!=null) {
              
              if(exact) appendWrapLowerEQVal(sqlWhere,colName[i],colVal[i]);
              else      appendWrapLowerLikeVal(sqlWhere,colName[i],colVal[i]);    
              
              sqlWhere.append(" AND ");
            }
         }
        return sqlWhere;
      }
      
      /**
       * Same parallel-array pattern for dd.MM.yyyy date strings; truncate wraps the column in
       * TRUNC so its time part is ignored. The operator follows the column directly, so it must
       * carry its own spacing.
       */
      public static StringBuffer appendAllWrapDate(StringBuffer sqlWhere,String[] colName,String[] colVal,String operator,boolean truncate)
      {
         int i = 0;
         for(i=0;i<colName.length;i++)
         { 
            if(colVal[i]!=null) {
              if(truncate)sqlWhere.append( " TRUNC(").append(colName[i]).append(")");
              else sqlWhere.append( " ").append(colName[i]);
              sqlWhere.append(operator);
              // the value is a dd.MM.yyyy date, as appendWrapWithData writes it
              sqlWhere.append(" TO_DATE('").append(escapeLiteral(colVal[i])).append("','dd.MM.yyyy')");
              sqlWhere.append(" AND ");
            }
         }
        return sqlWhere;
      }
      
      /**
       * Prints two sample queries: three values among trailing nulls, then 3034 values in a
       * 4345-slot array to exercise grouping and null skipping.
       */
      public static void main(String[] args)
      {
          Object[] obj = new Object[20];
          obj[0] = "1";
          obj[1] = "2";
          obj[2] = "3";
          
         Collection ar =  Arrays.asList(obj);
         
         StringBuffer sb = new StringBuffer();
         sb.append("select * from tbl_user where ");
         appendAllWrapInNr(sb,"colName",ar,"operator");
         
         System.out.println(sb);
         
         
         obj = new  Object[4345];        
         
         for(int i=0; i<4345; i++){
          if(3034>i)   obj[i] = (i)+"";     
                                
         }
         
         sb = new StringBuffer();
         sb.append("select * from tbl_user where ");
         ar =  Arrays.asList(obj);
         appendAllWrapInNr(sb,"colName",ar,"operator");
         
         System.out.println(sb);
      }
}
