/*
 * Tests the selection component: popup list and tree cases, the autoload and autocomplete
 * endpoint, widgets on sample pages, Filter SQL binding, and the CommonSession bean through JNDI.
 * Popup tests open a selection with INIT and then send selection.do requests in the same session.
 * The listed names are read from the page with names(). Several tests expect key 8 to be
 * Cluj-Napoca, as the autoload test shows.
 */
package ro.syrinix.waf.components.selectionComponent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.rmi.RemoteException;
import java.util.Map;

import javax.naming.InitialContext;

import org.junit.Test;

import ro.syrinix.waf.WebAppHarness;
import ro.syrinix.waf.components.selectionComponent.selectionPopup.Filter;
import ro.syrinix.waf.components.selectionComponent.util.session.CommonSession;
import ro.syrinix.waf.components.selectionComponent.util.session.CommonSessionHome;
import ro.syrinix.waf.ejb.EntityFilters;

public class SelectionComponentTest {

    /**
     * Starts a new single-choice selection with callback cb; each test appends the case, the key
     * column and the tree flag.
     */
    private static final String INIT = "/selectionComponent/initSelection.do?newSelection=true&callbackFunction=cb&multiple=false";

    private WebAppHarness browser = new WebAppHarness();

    /** The names listed by a popup page, in order. */
    private static String names(String page) {
        StringBuffer names = new StringBuffer();
        // Matches a pks input followed by a name cell, for example `name="pks" value="8"/></td>
        // <td>Cluj-Napoca</td>` yields "Cluj-Napoca;". A row whose input has "checked" before "/>"
        // does not match and is left out.
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("name=\"pks\" value=\"\\d+\"/></td>\\s*<td>([^<]*)</td>").matcher(page);
        while (m.find()) {
            names.append(m.group(1)).append(';');
        }
        return names.toString();
    }

    @Test
    public void listCaseIsSearchedByATextColumnPagedSortedAndShowsTheSelectedRow() throws Exception {
        // The first page of the flat localitati case is expected to be sorted by name and to show
        // the county option list.
        String page = browser.get(INIT + "&caseId=localitati&idTableName=l.ID&tree=false");
        assertTrue(page, page.contains("<option value=\"2\">Cluj</option>"));
        assertTrue(page, page.contains("<a href=\"javascript:sortBy(0, false)\">Name</a>"));
        assertTrue(names(page), names(page).startsWith("Brasov;Cluj-Napoca;Codlea;Dej;Fagaras;"));

        // %5B and %5D encode '[' and ']', giving searchColumnData[0].selected and similar names;
        // each of the five names expected contains "as".
        page = browser.get("/selectionComponent/selection.do?caseId=localitati&searchColumnData%5B0%5D.selected=true"
                + "&searchColumnData%5B0%5D.operator=lke&searchColumnData%5B0%5D.val1=as");
        assertTrue(names(page), names(page).equals("Brasov;Fagaras;Iasi;Pascani;Rasnov;"));

        // Column 1 equal to 1, page 2, sorted by column 0 descending, with key 8 selected.
        page = browser.get("/selectionComponent/selection.do?caseId=localitati&searchColumnData%5B1%5D.selected=true"
                + "&searchColumnData%5B1%5D.operator=eq&searchColumnData%5B1%5D.val1=1&crtPage=2&sortColumn=0&sortAsc=false&pks=8");
        assertTrue(names(page), names(page).equals("Codlea;Brasov;"));
        // The selected row, Cluj-Napoca, is shown in its own row without a pks input.
        assertTrue(page, page.contains("<tr>\n<td>Cluj-Napoca</td><td>Cluj</td>"));
    }

    @Test
    public void popupKeepsNoEarlierFiltersOrValuesAndShowsTheChosenCountyAndKeys() throws Exception {
        browser.get(INIT + "&caseId=localitati&idTableName=l.ID&tree=false&filterParam(judet)=3");
        // A new selection without the county filter lists from Brasov again, so the earlier
        // filterParam did not carry over.
        String page = browser.get(INIT + "&caseId=localitati&idTableName=l.ID&tree=false");
        assertTrue(names(page), names(page).startsWith("Brasov;Cluj-Napoca;"));

        String search = "/selectionComponent/selection.do?caseId=localitati&searchColumnData%5B0%5D.selected=true"
                + "&searchColumnData%5B0%5D.operator=";
        browser.get(search + "in&searchColumnData%5B0%5D.val1=Dej,Turda");
        // The second search replaces the first; the list is split on commas and the space after
        // the comma (%20) is ignored.
        page = browser.get(search + "in&searchColumnData%5B0%5D.val1=Iasi,%20Pascani");
        assertEquals("Iasi;Pascani;", names(page));
        page = browser.get(search + "lke&searchColumnData%5B0%5D.val1=");
        // A selected search column with an empty value gives a validation message instead of
        // results.
        assertTrue(page, page.contains("Enter a value for each selected search column."));

        page = browser.get("/selectionComponent/selection.do?caseId=localitati&searchColumnData%5B1%5D.selected=true"
                + "&searchColumnData%5B1%5D.operator=eq&searchColumnData%5B1%5D.val1=2");
        // Searching county column 1 for 2 also preselects that county in the drop-down.
        assertTrue(page, page.contains("<option value=\"2\" selected>Cluj</option>"));

        // Multiple choice with keys 1 and 3: key 1 is shown checked in the list, and key 3 is
        // carried as a hidden pks field.
        page = browser.get(INIT.replace("multiple=false", "multiple=true") + "&caseId=localitati&idTableName=l.ID&tree=false&pks=1&pks=3");
        assertTrue(page, page.contains("name=\"pks\" value=\"1\" checked/>"));
        assertTrue(page, page.contains("<input type=\"hidden\" name=\"pks\" value=\"3\"/>"));
    }

    @Test
    public void textFilterParameterMatchesItsRows() throws Exception {
        String page = browser.get(INIT + "&caseId=localitati&idTableName=l.ID&tree=false&filterParam(knownField)=Ra");
        // The knownField filter parameter alone narrows the list to Rasnov.
        assertTrue(names(page), names(page).equals("Rasnov;"));
    }

    @Test
    public void unknownCaseEndsOnTheErrorPage() throws Exception {
        String page = browser.get(INIT + "&caseId=nosuch&idTableName=x.ID&tree=false");
        assertTrue(page, page.contains("The selection case does not exist."));
    }

    @Test
    public void treeCaseIsLoadedLevelByLevelWithItsFilter() throws Exception {
        // The tree case is expected to render each level as an li with class level0, level1 and
        // level2, and the exclude filter keeps Clothing out.
        String page = browser.get(INIT + "&caseId=categorii&idTableName=t.ID&tree=true&filterParam(exclude)=4");
        assertTrue(page, page.contains("<li class=\"level0\"><input type=\"radio\" name=\"pks\" value=\"1\"/>\nGoods"));
        assertTrue(page, page.contains("<li class=\"level1\"><input type=\"radio\" name=\"pks\" value=\"3\"/>\nFood"));
        assertTrue(page, page.contains("<li class=\"level2\"><input type=\"radio\" name=\"pks\" value=\"6\"/>\nBakery"));
        assertFalse(page, page.contains("Clothing"));
    }

    @Test
    public void autoloadGivesTheDetailsAndAutocompleteTheMatchingNames() throws Exception {
        // Shared parameters for both autoload calls; displayName becomes part of the callback
        // names, for example "localitati" + "genericSelReturn".
        String fields = "&searchCaseId=localitati&idTableName=l.ID&detailsFieldName=name&knownFieldName=name&displayName=localitati";
        // actionType 23 with key 8 returns script that fills a row and passes it to the parent
        // callback.
        String page = browser.get("/selectionComponent/autoload/loadDetails.do?actionType=23&idTableValue=8" + fields);
        assertTrue(page, page.contains("row.put(\"name\", \"Cluj-Napoca\");"));
        assertTrue(page, page.contains("parent[\"localitatigenericSelReturn\"]([row]);"));
        // actionType 24 with "Bra" returns the matching names for autocomplete.
        page = browser.get("/selectionComponent/autoload/loadDetails.do?actionType=24&knownFieldValue=Bra" + fields);
        assertTrue(page, page.contains("parent[\"setAutoCompleteValueslocalitati\"]([\"Brasov\"]);"));
    }

    @Test
    public void samplePageWidgetsPreloadTheirValues() throws Exception {
        String page = browser.get("/testComp.do");
        // lastIndexOf('<', …) walks back from the first id="localitati" to the '<' that opens its
        // tag, so the text starts at that element, which must be the hidden input.
        String firstLocalitati = page.substring(page.lastIndexOf('<', page.indexOf("id=\"localitati\"")));
        assertTrue(firstLocalitati, firstLocalitati.startsWith("<input type=\"hidden\" name=\"localitati\""));
        assertTrue(page, page.contains("document.getElementById(\"textlocalitatiname\").value=\"Brasov\";"));
        assertTrue(page, page.contains("openSelectionWindow(\"localitati\", \"l.ID\", \"localitati\", filters, pks, false"));
        assertTrue(page, page.contains("new Option(\"Quality management\",\"1\")"));
    }

    @Test
    public void numericColumnIsSearchedWithTheLikeOperator() throws Exception {
        browser.get(INIT + "&caseId=localitati&idTableName=l.ID&tree=false");
        // Column 2 searched with operator sta_wt and value 7400 only has to produce the results
        // table, not an error.
        String page = browser.get("/selectionComponent/selection.do?caseId=localitati&searchColumnData%5B2%5D.selected=true"
                + "&searchColumnData%5B2%5D.operator=sta_wt&searchColumnData%5B2%5D.val1=7400");
        assertTrue(page, page.contains("<table class=\"results\">"));
    }

    @Test
    public void filterParameterThatPrefixesAnotherBindsEachOnItsOwn() {
        // "&min" is a prefix of "&minMax"; each must become its own ?, so "&minMax" may not turn
        // into "?Max".
        Filter filter = new Filter("population", "l.POPULATION between &min and &minMax");
        assertEquals("l.POPULATION between ? and ?", filter.getSQLExpr());
    }

    @Test
    public void widgetScriptQuotesTheKeyColumnSeparatesTheAddUrlAndResetsOnlyTheListedComponents() throws Exception {
        String page = browser.get("/selectionTest.do");
        // Splitting on the function header gives one more piece than there are occurrences, so
        // exactly two functions are expected.
        assertEquals(page, 2, page.split("function onChangeFunctionorgapachestrutstaglibhtmlBEAN\\(").length - 1);
        assertTrue(page, page.contains("openSelectionWindow(\"orgapachestrutstaglibhtmlBEAN\", \"l.ID\", pickCase(), filters"));
        // Either order of the two query parameters is accepted.
        assertTrue(page, page.contains("?actionType=add&popup=1\"") || page.contains("?popup=1&actionType=add\""));
        String onChange = page.substring(page.indexOf("function onChangeFunction"));
        // Keeps the text from the first onChangeFunction up to its first '}', which is that
        // function's body as long as it contains no nested braces.
        onChange = onChange.substring(0, onChange.indexOf('}'));
        assertTrue(onChange, onChange.contains("resetSelectionComponentOther();"));
        assertFalse(onChange, onChange.contains("resetSelectionComponentorgapachestrutstaglibhtmlBEAN()"));
    }

    @Test
    public void commonSessionReadsLargeObjectsAndTakesOnlyPlainNames() throws Exception {
        // The bean is looked up by JNDI name and created, then called directly rather than over
        // HTTP.
        CommonSession common = ((CommonSessionHome) new InitialContext().lookup("selectionComponent_CommonSession_session")).create();
        EntityFilters filters = new EntityFilters();
        filters.setTable("nom_judet");
        filters.addResult("CAST('text' AS CLOB) text");
        // X'0102' is a two-byte literal, so the BLOB comes back as a byte array of length 2, while
        // the CLOB comes back as a String.
        filters.addResult("CAST(X'0102' AS BLOB) content");
        filters.addFilter(new EntityFilters.Filter("ID", new Long(1)));
        Map row = (Map) common.getByFiltersAsDyna(filters).get(0);
        assertEquals("text", row.get("text"));
        assertEquals(2, ((byte[]) row.get("content")).length);
        try {
            // A table argument that is not a plain name must be refused with RemoteException;
            // fail() runs if the call returns.
            common.getImageMediaType("tbl_signature where 1=1 or ID_SIGNATURE", "ID_SIGNATURE", "1", "CONTENT_INFO");
            fail();
        } catch (RemoteException expected) {
        }
    }
}
