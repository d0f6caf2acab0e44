/*
 * Reads a DTD-validated XML document and turns each "case" element into a SelectionCase, or a
 * TreeSelectionCase when tree="true", collected in a TreeMap keyed by case id. parse drives the
 * work and hands result-set, column, filter and roles parsing to private static helpers. A case
 * missing its id, result-set, master-pk or, for a tree case, connect-by is logged and skipped, and
 * a malformed column or filter is logged and dropped without losing its case. A result-set with no
 * table, an invalid table name or alias, or a failed document build ends the whole parse with an
 * exception. parse is synchronized on the class, and main prints the cases obtained from
 * GenericSelectionSettings.
 */
package ro.syrinix.waf.components.selectionComponent.selectionPopup;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.TreeMap;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

import ro.syrinix.waf.components.selectionComponent.selectionPopup.type.BaseType;
import ro.syrinix.waf.components.selectionComponent.selectionPopup.type.CustomType;
import ro.syrinix.waf.components.selectionComponent.selectionPopup.type.TableCustomType;
import ro.syrinix.waf.components.selectionComponent.selectionPopup.web.GenericSelectionSettings;

/**
 * Parses selection case definitions from a GenericSelection XML document.
 */
public class SelectionCaseParser implements Serializable {
  private static Log log = LogFactory.getLog(SelectionCaseParser.class);

  /**
   * Parses the selection case definitions from the given XML stream. Cases
   * that are incomplete are logged and skipped.
   * 
   * @param is The XML stream, converted to a document
   * @return a map of SelectionCase objects keyed by case id.
   */
  public static synchronized Map parse(InputStream is)
      throws GenericSelectionException {
    // A TreeMap keeps the cases sorted by the natural order of their id strings, so callers
    // iterating the result see them in id order.
    Map parsedCases = new TreeMap();
    // document cu correspondentul din fisierul XML
    Document document = null;
    // constructorul arborelui DOM pornind de la un fisier XML
    SAXBuilder saxBuilder = new SAXBuilder();
    // With validation on, the document must declare a DTD and conform to it; an invalid document
    // raises JDOMException, which is rethrown below as GenericSelectionException.
    saxBuilder.setValidation(true); // activeaza validarea DTD

    try {
      document = saxBuilder.build(is); //construieste un Document din fis XML
    }
    catch (JDOMException jDOMEx) {
      jDOMEx.printStackTrace();
      // Only the message survives in the rethrown exception; the stack trace goes to standard
      // error just before.
      throw new GenericSelectionException(jDOMEx.getMessage());
    }
    catch (IOException ioEx) {
      ioEx.printStackTrace();
      throw new GenericSelectionException(ioEx.getMessage());
    }

    Element root = document.getRootElement(); // radacina arborelui;

    List selectionCases = root.getChildren("case");

    /*
     * extrage SELECTION CASE DEFINITIONS din fisierul XML
     */

    if (selectionCases.isEmpty()) {
      // A document with no case elements yields an empty map, never null.
      return parsedCases;
    }

    Iterator itr = selectionCases.iterator();

    while (itr.hasNext()) {
      Element selectionCaseElement = (Element) itr.next();
      SelectionCase selectionCase;

      //structura de date tip selectionCase
      if ("true".equals(selectionCaseElement.getAttributeValue("tree"))) {
        // Only the exact lowercase value "true" reaches this branch; "TRUE", "yes" or an absent
        // attribute give a plain SelectionCase.
        selectionCase = new TreeSelectionCase();
      } else {
        selectionCase = new SelectionCase();
      }
      /**
       * Captura id-uri si evidentiaza erori!
       */
      String selectionCaseID = selectionCaseElement.getAttributeValue("id");

      // A whitespace-only id counts as missing, but a non-blank id is stored and used as the key
      // untrimmed, so " a" and "a" are different cases.
      if (selectionCaseID == null || selectionCaseID.trim().equals("")) {
        // TO_DO EXCEPTION! name missing
        log.warn("parse()"
                + "WARNING! Found selection case without ID: "
                + selectionCaseElement.getTextTrim() + "\n Skipping ahead.");
        // Nothing from this element is kept; parsing moves on to the next case element.
        continue;
      }

      // TO_DO candidat pentru informare catre useri?
      selectionCase.setId(selectionCaseID);

      String selectionCaseLabel = selectionCaseElement
          .getAttributeValue("label");

      if (selectionCaseLabel == null) {
        // The label falls back to the id only when the attribute is absent; label="" is kept as an
        // empty label.
        selectionCaseLabel = selectionCaseID;
      }

      selectionCase.setLabel(selectionCaseLabel);

      // modulul este optional
      String selectionCaseModule = selectionCaseElement
          .getAttributeValue("module");

      if (selectionCaseModule != null) {
        selectionCase.setModule(selectionCaseModule);
      }

      String selectionCaseBundle = selectionCaseElement
          .getAttributeValue("bundle");

      if (selectionCaseBundle == null) {
        // The bundle is never null: an absent attribute becomes the empty string.
        selectionCaseBundle = "";
      }

      selectionCase.setBundle(selectionCaseBundle);

      // mandatory ResultSet (obiect de tip RESULTSET)
      ResultSet resultSet = parseResultSet(selectionCaseElement
          .getChild("result-set"));

      // Null here only means there is no result-set child. A result-set without a table element
      // throws instead, and that exception is not caught, so it aborts parsing of every remaining
      // case.
      if (resultSet == null) {
        // TO_DO EXCEPTION! join missing
        log.warn("SelectionCaseParser parse()"
                + "WARNING! Found selection case without any joins: "
                + selectionCaseElement.getTextTrim() + "\n Skipping ahead.");
        continue;
      }

      selectionCase.setResultSet(resultSet);

      /**
       * captura de ROLES
       */
      String roles = selectionCaseElement.getAttributeValue("authorised-roles");
      // An absent or empty authorised-roles attribute reaches the case as null rather than as an
      // empty collection.
      selectionCase.setAuthorisedRoles(parseRoles(roles));

      // cazul pk este coloana din tabela MASTER a resultSet'ului
      Element pk = selectionCaseElement.getChild("master-pk");

      if (pk == null) {
        // TO_DO EXCEPTION! pk missing
        log.warn("SelectionCaseParser parse()"
                + "WARNING! The selection case with the id '"
                + selectionCaseID + " lacks master PK! Skipping.");
        continue;
      }

      String column = pk.getAttributeValue("column");
      String tableAlias = pk.getAttributeValue("table-alias");
      String expression = pk.getAttributeValue("expression");

      // A non-blank expression wins over column and table-alias. For example, expression=" " is
      // blank after trimming, so the case falls back to setPk(column, tableAlias).
      if ((expression != null) && (expression.trim().length() != 0)) {
        selectionCase.setPk(expression);
      } else {
        selectionCase.setPk(column, tableAlias);
      }

      Element connectBy = selectionCaseElement.getChild("connect-by");

      //valideaza daca continut e coerent - este tree? are childul connect by?
      if ((selectionCase instanceof TreeSelectionCase) && connectBy == null) {
        log.warn("SelectionCaseParser parse()"
                + "WARNING! The selection case with id '"
                + selectionCaseID + "' has tree='true' and lacks "
                + "connect-by element! Skipping.");
        continue;
      }

      // A plain case that has a connect-by child also receives it. For a TreeSelectionCase the
      // setter throws on a blank column or an unknown alias; neither exception is caught here, so
      // it ends the parse. The result set is set earlier, before this call runs.
      if (connectBy != null) {
        selectionCase.setConnectBy(connectBy.getAttributeValue("column"),
                                   connectBy.getAttributeValue("table-alias"));
      }

      // 3.1.1.Captura detail-COLUMN DEFINITIONS
      List detailsColumns = selectionCaseElement.getChild("details")
                            .getChildren("column");

      // Each detail column is parsed and added in its own try block, so a failure from parseColumn
      // or addDetailColumn drops only that column and the case is still kept.
      Iterator resItr = detailsColumns.iterator();

      while (resItr.hasNext()) {
        Column col = null;

        try {
          col = parseColumn((Element) resItr.next());
          selectionCase.addDetailColumn(col);
        } //cazul coloanelor duplicate in cadrul selectionCase
        catch (SelectionCaseParseException scpe) {
          log.error("parse() Error parsing detail column: " + scpe);
        }
      }

      // 3.1.2.All search COLUMN DEFINITIONS sunt optionale
      Element scElement = selectionCaseElement.getChild("search-columns");

      if (scElement != null) {
        List scColumns = scElement.getChildren("column");
        Iterator scItr = scColumns.iterator();

        while (scItr.hasNext()) {
          Column col = null;

          try {
            SearchColumn searchColumn;
            col = parseColumn((Element) scItr.next());
            searchColumn = new SearchColumn(col);

            // Group functions are found by a case-sensitive substring test on the column name.
            // "SUM(o.total)" makes a group filter, which TreeSelectionCaseParams routes to HAVING,
            // while "sum(o.total)" stays a plain WHERE column.
            if ((searchColumn.getName().indexOf("MIN(") < 0) &&
                (searchColumn.getName().indexOf("MAX(") < 0) &&
                (searchColumn.getName().indexOf("SUM(") < 0) &&
                (searchColumn.getName().indexOf("COUNT(") < 0) &&
                (searchColumn.getName().indexOf("AVG(") < 0)) { // altfel e group function
              searchColumn.setGroupFilter(false);
            } else {
              // TO_DO 1. trateaza cond where si having separat
              searchColumn.setGroupFilter(true);
            }

            selectionCase.addSearchColumn(searchColumn);
          } //cazul coloanelor duplicate in cadrul selectionCase
          catch (SelectionCaseParseException scpe) {
            log.error("SelectionCaseParserparse()"
                    + "Error parsing search column: " + scpe);
          }
        }
      }

      // 3.2.Captura FILTER DEFINITIONS
      Element filtersElement = selectionCaseElement.getChild("filters");

      if (filtersElement != null) {
        List filterElements = filtersElement.getChildren("filter");
        Iterator filterItr = filterElements.iterator();

        while (filterItr.hasNext()) {
          Filter filter = null;

          try {
            filter = parseFilter((Element) filterItr.next());
            // Each filter goes in under its own id; a filter that fails to parse is logged and
            // left out, and the other filters are still read.
            selectionCase.putFilter(filter.getId(), filter);
          } // duplicate filters
          catch (SelectionCaseParseException scpe) {
            log.error("parse() Error parsing filter: " + scpe);
          }
        }
      }

      //GROUP-BY
      if (selectionCaseElement.getChild("group-by") != null) {
        // Group-by columns follow the same rule as detail columns: a column that fails is logged
        // and skipped, and the rest still become part of the case.
        List groupColumns = selectionCaseElement.getChild("group-by")
                            .getChildren("column");
        Iterator groupItr = groupColumns.iterator();

        while (groupItr.hasNext()) {
          Column col = null;

          try {
            col = parseColumn((Element) groupItr.next());
            selectionCase.addGroupByColumn(col);
          } //cazul coloanelor duplicate in cadrul selectionCase
          catch (SelectionCaseParseException scpe) {
            log.error("parse()"
                    + "Error parsing group-by column: " + scpe);
          }
        }
      }

      //3.4 atributte
      List propertyes = selectionCaseElement.getChildren("property");
      Iterator propItr = propertyes.iterator();

      while (propItr.hasNext()) {
        Element property = (Element) propItr.next();
        // Name and value are passed through as read, so an absent attribute arrives as null.
        selectionCase.setProperty(property.getAttributeValue("name"),
                                  property.getAttributeValue("value"));
      }

      // 3.5. va contine KEY = ID, VALUE = SelectionCase
      parsedCases.put(selectionCaseID, selectionCase);
    }
    // Because each case goes in with put, a later case that reuses an id replaces the earlier one,
    // and the map holds one case per distinct id.
    return parsedCases;
  }

  /**
   * Parses roles list.
   * @param rolesList List of roles separated by comma.
   * @return A Collection of Strings, the roles, or null for an empty list.
   */
  private static Collection parseRoles(String rolesList) {
    // Null and the exact empty string give null. A value such as ",," is not empty, so it gives an
    // empty list instead.
    if (rolesList == null || "".equals(rolesList)) {
      return null;
    }

    // With delimiters not returned, empty tokens are skipped and tokens are not trimmed:
    // "admin,,user" gives [admin, user], while "admin, user" gives [admin, " user"].
    StringTokenizer tokenizer = new StringTokenizer(rolesList, ",", false);
    ArrayList rolesCollection = new ArrayList(tokenizer.countTokens());

    while (tokenizer.hasMoreTokens()) {
      rolesCollection.add(tokenizer.nextToken());
    }

    return rolesCollection;
  }

  /**
   * Returns null when the result-set element is absent, the bare master Table when there are no
   * joins, and otherwise a chain of Join objects built on that table.
   */
  private static ResultSet parseResultSet(Element rsElement)
      throws GenericSelectionException {
    // procedure path depends on existence of joins
    if (rsElement == null) {
      return null;
    }

    // result-set obligatoriu, join-urile pot lipsi
    ResultSet resultSet = null;
    Table masterTable = null; // result-set obligatoriu are un table
    Element tableElem = rsElement.getChild("table");

    if (tableElem == null) {
      throw new GenericSelectionException("Result-set must contain "
                                          + "at least one <table> element.");
    }

    String tableName = tableElem.getAttributeValue("name");
    String tableAlias = tableElem.getAttributeValue("alias");
    masterTable = new Table(tableName, tableAlias);

    List joinElems = rsElement.getChildren("join");

    if ((joinElems == null) || (joinElems.size() <= 0)) {
      return masterTable;
    }

    // there are joins present!
    /*
     * cond PREDICATE ::= (COL1 op1 COL2)
     */

    //extragere JOIN (+cond predicate) intr-o intersectie de ResultSets
    resultSet = masterTable;

    // Each join wraps everything built so far, so the chain nests to the left. Master A alias a
    // with joins to B b and then C c gives Join(Join(Table a, Table b), Table c). A blank join
    // table or alias makes the Table constructor throw, and nothing here catches it.
    for (int i = 0; i < joinElems.size(); i++) {
      Element joinElem = (Element) joinElems.get(i);
      String condition = joinElem.getAttributeValue("condition");
      String type = joinElem.getAttributeValue("type");
      Table desTable = new Table(joinElem.getAttributeValue("table"),
                                 joinElem.getAttributeValue("alias"));
      Join resJoin = new Join(resultSet, desTable, condition, type);
      resultSet = resJoin;
    }

    return resultSet; //conjunctie de ResultSet-uri
  }

  private static Column parseColumn(Element colElem)
      throws SelectionCaseParseException {
    String name = colElem.getAttributeValue("name");

    // A missing or empty name throws SelectionCaseParseException, which the calling loop logs
    // before moving on without this column.
    if ((name == null) || ("".equals(name))) {
      throw new SelectionCaseParseException("Column has no name attribute.");
    }

    // primul parametru - nume coloana
    Column column = new Column(name);

    String tableAlias = colElem.getAttributeValue("table-alias");
    column.setTableAlias(tableAlias);

    String label = colElem.getAttributeValue("label");

    if ((label == null) || ("".equals(label))) {
      // An empty label attribute is treated like an absent one, so the column name is shown as the
      // label.
      column.setLabel(name);
    } else {
      column.setLabel(label);
    }

    // rescrie alias-ul de pe coloana
    String columnAlias = colElem.getAttributeValue("columnAlias");

    if ((columnAlias == null) || ("".equals(columnAlias))) {
      // An empty columnAlias is normalised to null, so later code needs to check for null only.
      column.setColumnAlias(null);
    } else {
      column.setColumnAlias(columnAlias);
    }

    String type = colElem.getAttributeValue("type");

    if ((type == null) || ("".equals(type))) {
      // Columns default to BaseType.STRING. Otherwise the trimmed type name is looked up, so
      // type=" DATE " and type="DATE" resolve the same way.
      column.setType(BaseType.STRING);
    } else {
      column.setType(BaseType.getBaseTypeForName(type.trim()));
    }

    // nomenclator element for filtering by combo
    Element nomenclatorElem = colElem.getChild("nomenclator");

    if (nomenclatorElem != null) {
      // This must run after the base type is set, because it casts column.getType() to BaseType.
      // The TableCustomType built here then replaces that type; for column "code" it is named
      // "nomenclator_code".
      CustomType customType = new TableCustomType("nomenclator_" +
          column.getName(),
          (BaseType)
          column.
          getType(),
          nomenclatorElem.
          getAttributeValue(
              "table-name"),
          nomenclatorElem.
          getAttributeValue(
              "id-column"),
          nomenclatorElem.
          getAttributeValue(
              "description-column"),
          nomenclatorElem.
          getAttributeValue(
              "where-portion"));
      column.setType(customType);
    }

    String gui = colElem.getAttributeValue("gui");
    column.setGui(gui);

    // width-ul este pastrat ca string
    String width = colElem.getAttributeValue("width");
    // The width is stored as the raw attribute string, with no parsing or checks, and may be null.
    column.setWidth(width);

    String mandatory = colElem.getAttributeValue("mandatory");

    // Only "yes" or "true", in any case and with spaces trimmed, make the column mandatory; an
    // absent or other value gives false.
    if ((mandatory != null) &&
        ("yes".equalsIgnoreCase(mandatory.trim()) ||
         "true".equalsIgnoreCase(mandatory.trim()))) {
      column.setMandatory(true);
    } else {
      column.setMandatory(false);
    }

    String visible = colElem.getAttributeValue("visible");

    // Like mandatory, an absent visible attribute gives false, so a column is hidden unless it is
    // declared visible.
    if ((visible != null) &&
        ("yes".equalsIgnoreCase(visible.trim()) ||
         "true".equalsIgnoreCase(visible.trim()))) {
      column.setVisible(true);
    } else {
      column.setVisible(false);
    }

    column.setAuthorisedRoles(parseRoles(colElem
        .getAttributeValue("authorised-roles")));

    return column;
  }

  private static Filter parseFilter(Element filterElement)
      throws SelectionCaseParseException {
    String id = filterElement.getAttributeValue("id");
    String pk = filterElement.getAttributeValue("pk");
    String filterData = filterElement.getTextTrim();
    Filter filter;

    try {
      // The constructor's IllegalArgumentException becomes SelectionCaseParseException, so the
      // caller logs the bad filter and skips it instead of failing the whole parse.
      filter = new Filter(id, filterData);
    } catch (IllegalArgumentException e) {
      throw new SelectionCaseParseException(e.getMessage());
    }

    //Aici se determina daca pentru grups sau nu
    if ((filterData.indexOf("MIN(") < 0) &&
        (filterData.indexOf("MAX(") < 0) &&
        (filterData.indexOf("SUM(") < 0) &&
        (filterData.indexOf("COUNT(") < 0) &&
        (filterData.indexOf("AVG(") < 0)) {
      // altfel e group function
      filter.setGroupFilter(false);
    } else {
      // This uses the same case-sensitive group-function test as search columns. A filter such as
      // "COUNT(x) > 1" is marked as a group filter, and its text is the element's trimmed content.
      filter.setGroupFilter(true);
    }

    //Aici se decide si daca e pk
    if ((pk != null) &&
        ("yes".equalsIgnoreCase(pk.trim()) || "true".equalsIgnoreCase(pk.trim()))) {
      // The pk flag uses the same yes/true rule, case-insensitive and trimmed, as a column's
      // mandatory and visible attributes.
      filter.setPk(true);
    } else {
      filter.setPk(false);
    }

    return filter;
  }

  /**
   * Prints the genericselection.path system property, then the key set and each case's toString,
   * for cases loaded through GenericSelectionSettings rather than through a direct call to parse.
   */
  public static void main(String[] args) {
    Map scases = null;
    System.out.println(System.getProperty("genericselection.path"));
    scases = GenericSelectionSettings.getSelectionCases();
    String caseName;
    Iterator keys = scases.keySet().iterator();
    System.out.println(scases.keySet() + "\n");

    while (keys.hasNext()) {
      caseName = (String) keys.next();
      SelectionCase scase = (SelectionCase) scases.get(caseName);
      System.out.println();
      System.out.println(scase.toString());
    }
  }
}
