package ro.syrinix.waf.sql.oracle;

import ro.syrinix.waf.ejb.EntityFilters;
import ro.syrinix.waf.sql.DBProvider;

public class OracleProvider implements DBProvider {
  public OracleProvider() {
  }
  public String getSysDate(){
    return "sysdate";
  }

  public String setDate(String date,String pattern){
    StringBuffer result = new StringBuffer();
    result.append(" to_date('");
    // Doubling single quotes keeps the value inside the quoted literal.
    result.append(quoteLiteral(date));
    result.append("','");
    result.append(quoteLiteral(pattern));
    result.append("') ");
    return result.toString();

  }

  public String getDate(String date,String pattern){
    StringBuffer result = new StringBuffer();
    result.append(" to_char(");
    // Appended unquoted because it is a column or expression, not a literal.
    result.append(date);
    result.append(",'");
    result.append(quoteLiteral(pattern));
    result.append("') ");
    return result.toString();

  }

  private static String quoteLiteral(String value) {
    if (value == null) {
      return null;
    }
    return value.replaceAll("'", "''");
  }

  /**
   * getPage
   *paginare ideea este ca dupa ce construiesti filtru la select inainte de apelul lui toSelectStatement() sa apelezi
   * filtru.addOrderBy("numeColoana")
   select * from(
    select firstName, secondName, department, major, row_number() over(order by starName) line_num from JPBase.dbo.Table_1
  )
  where line_num between 51 and 100

   * @param filtru EntityFilters
   * @param start int
   * @param resperpage int
   * @return String
   */
  public String getPage(EntityFilters filtru, int start, int resperpage)
  {
    if(filtru == null){
            throw new IllegalArgumentException("ERROR: Filter ca not be null");
    }
    int startRowNum = start;

    // Without pagination start and resperpage are ignored and the filter is left unchanged.
    if(!filtru.isPagination()){
      return filtru.toSelectStatement();
    }

   int sizeOfOrderBy = filtru.getOrderBySize();

   //look at every order code because it can contains functions etc..
   StringBuffer buffer = new StringBuffer("row_number() ");
   buffer.append("over(order by ");

   for(int i = 0; i < sizeOfOrderBy; i++){
    if(i > 0){
      buffer.append(",");
    }
    String column = filtru.getOrderBy(i);
    buffer.append(column);
  }
  if(sizeOfOrderBy > 0){
    buffer.append(") ");
  }
  else{
    // Oracle requires an ORDER BY inside over(), so "order by null" is used and row order is then
    // arbitrary.
    buffer.append(" null ) ");
  }
  buffer.append("line_num");

  String rowNumber = buffer.toString();
  buffer = new StringBuffer();
  buffer.append("select * from (");
  if (filtru.getUnionSize() > 0) {
    // A union is numbered as a whole, over its united rows.
    buffer.append("select u.*, ").append(rowNumber).append(" from (");
    buffer.append(filtru.toSelectStatement());
    buffer.append(") u");
  } else {
    // Mutates the caller's filter; calling getPage twice on the same filter adds line_num twice.
    filtru.addResult(rowNumber);
    buffer.append(filtru.toSelectStatement());
  }
  buffer.append(") where line_num between ");
  // row_number is 1-based while start is a 0-based offset: start 50, 50 per page gives "between 51
  // and 100".
  startRowNum++;
  buffer.append(startRowNum);
  buffer.append(" and ");
  startRowNum = start+resperpage;
  buffer.append(startRowNum);
  return buffer.toString();
    }


}
