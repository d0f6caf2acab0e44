/*
 * Contract for database-specific SQL text: date conversion, the current-date expression and a
 * paged select built from a filter.
 */
package ro.syrinix.waf.sql;

import ro.syrinix.waf.ejb.EntityFilters;

/**
 * Interface DBProvider
 * abstracts database specific
 */
public interface DBProvider {
  String setDate(String date, String pattern);
  String getDate(String date, String pattern);
  String getSysDate();
  String getPage(EntityFilters sqlFilter,int nivel,int resultsPerFirst);




}
