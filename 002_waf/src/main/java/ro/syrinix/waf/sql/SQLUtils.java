package ro.syrinix.waf.sql;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Class SQLUtils
 * some utils for sql
 */
public class SQLUtils {
  /**
   * Always matches at some position because both groups may be empty and only the end is anchored.
   */
  private static String IDENTIFIER_FIELD_ALIAS_RULE = "([a-zA-Z.0-9_]*| )?([a-zA-Z0-9_]*)$";
  private static String IDENTIFIER_FIELD_NAME =
      "[a-zA-Z][\\w$@#]{0,127}\\.([a-zA-Z][\\w#@$]{0,127})";
  /**
   *
   * @param field String  that comes from query //like "nume senator" or "s.id" or "t.id senatorId" or
   *        without
   *        quotes "id"
   * identifie column alias name from select clause
   *
   * @return String
   */
  public static String getFieldAlias(String field) {
    //Group1 - table name
    //group2 - field alias/name
    try {
      Pattern pattern = null;
      Matcher match = null;
      boolean found = false;

      pattern = Pattern.compile(IDENTIFIER_FIELD_ALIAS_RULE);
      // A null field throws here and the catch turns it into a null return.
      match = pattern.matcher(field.trim());
      found = match.find();
      if (found) {
        String ret = match.group(2);
        // For "t.id senatorId" the match starts at the space: group 2 is "senatorId". For "s.id"
        // group 1 takes it all and group 2 is empty, so "s.id" is returned.
        if (ret != null && ret.trim().length() == 0) { //no alias case
          ret = match.group(1);
        }
        return ret;
      }
      pattern = Pattern.compile(IDENTIFIER_FIELD_NAME);
      match = pattern.matcher(field);
      found = match.find();
      if (!found) {
        return null;
      }
      return match.group(0);

    } catch (Exception ex) {
      ex.printStackTrace();
      return null;
    }

  }

  public static void main(String[] args) {
    String test = "s.denumire+'/'+isnull(p.nume,'')+' '+isnull(p.prenume,'') acronim";
    String fieldAlias = SQLUtils.getFieldAlias(test);
    System.out.println("fieldAlias = " + fieldAlias);
  }
}
