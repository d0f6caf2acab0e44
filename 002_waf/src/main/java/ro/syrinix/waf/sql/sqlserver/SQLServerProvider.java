package ro.syrinix.waf.sql.sqlserver;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ro.syrinix.waf.ejb.EntityFilters;
import ro.syrinix.waf.sql.DBProvider;
import ro.syrinix.waf.sql.SQLUtils;

public class SQLServerProvider implements DBProvider {
      Log log;

  public SQLServerProvider() {
    this.log = LogFactory.getLog(SQLServerProvider.class);
  }
    public String setDate(String date, String pattern) {

      return null;
  }

  public String getDate(String date, String pattern) {
      return null;
  }

  public String getSysDate() {
      return "getDate()";
  }

  /*
    declare @targetDate nchar(100)
    SET rowcount 5
    select @targetDate = 'Email',*,'nevmi' as adauga from table_1 order by email asc
     PRINT @targetDate
    SET rowcount 50
    select *,'gogu' from table_1 where email >= @targetDate order by email asc
   */


  public String getPage(EntityFilters filtruSQL,int start,int resPerPage) {
    if(filtruSQL == null){
            throw new IllegalArgumentException("ERROR: Filter ca not be null");
    }
    if(!filtruSQL.isPagination()){
     // Resets any row limit left on the connection by an earlier paginated call.
     return new StringBuffer().append("SET ROWCOUNT 0 \n")
     .append(filtruSQL.toSelectStatement()).toString();
    }

    // page start is located by the first order by column only
    EntityFilters copy = new EntityFilters(filtruSQL);
    String orderByColumn = "";
    String ascDesc = "";
    // With no ORDER BY, paging, and the page itself, fall back to the alias of the first selected
    // column.
    if(copy.getOrderBySize() == 0){
      orderByColumn = SQLUtils.getFieldAlias(copy.getResult(0));
      copy.addOrderBy(orderByColumn);
      filtruSQL.addOrderBy(orderByColumn);
      if(this.log.isDebugEnabled()){
        this.log.debug("getPage:ATTENTION !!  no default order provided, using first column from select");
      }
    }
    orderByColumn = copy.getOrderBy(0).trim();
    // Strips a trailing direction in any case: "name DESC" becomes "name " with ascDesc "desc".
    if(orderByColumn.toLowerCase().endsWith("asc")){
      ascDesc = "asc";
      orderByColumn = orderByColumn.replaceAll("(?i)asc$","");
    }
    else if(orderByColumn.toLowerCase().endsWith("desc")){
      ascDesc = "desc";
      orderByColumn = orderByColumn.replaceAll("(?i)desc$","");
    }
    StringBuffer sqlCall = new StringBuffer();

    // The first select reads start+1 rows and assigns @Sort on each, so it ends holding the first
    // page row's value. Start 50 reads 51 rows.
    sqlCall.append("DECLARE @Sort VARCHAR(100)");
    sqlCall.append("\n");
    sqlCall.append("SET ROWCOUNT ");
    sqlCall.append(start + 1);
    sqlCall.append("\n");
    // Only the copy loses its select list; the caller's filter keeps its columns.
    copy.clearResult();
    copy.addResult(new StringBuffer().append("@Sort = isnull(").append(
        orderByColumn).append(",'')").toString());
    sqlCall.append(copy.toSelectStatement());
    sqlCall.append("\n");
    sqlCall.append(" SET ROWCOUNT ");
    sqlCall.append(resPerPage);
    sqlCall.append("\n");
    // Rows with the same @Sort value as earlier rows appear again on this page. The filter is
    // added to the caller's object, so reusing it stacks conditions.
    if("desc".equals(ascDesc)){
      filtruSQL.addFilter(new EntityFilters.Filter(new StringBuffer()
          .append(" isnull(")
          .append(orderByColumn)
          .append(",'') <= @Sort ").toString()));

    }else{
      filtruSQL.addFilter(new EntityFilters.Filter(new StringBuffer()
          .append(" isnull(")
          .append(orderByColumn)
          .append(",'') >= @Sort ").toString()));
    }
    // isnull maps null to the empty string so that null rows compare against @Sort the same way in
    // both queries.
    sqlCall.append("\n");
    sqlCall.append(filtruSQL.toSelectStatement());

    return sqlCall.toString();
  }
}
