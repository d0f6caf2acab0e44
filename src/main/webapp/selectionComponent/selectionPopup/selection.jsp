<%@ page contentType="text/html; charset=ISO-8859-1"
    import="java.util.*, ro.syrinix.waf.components.selectionComponent.selectionPopup.*, ro.syrinix.waf.components.selectionComponent.selectionPopup.web.*, ro.syrinix.waf.components.selectionComponent.taglib.ViewObject" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%-- The selection popup: search form, one page of rows (or the tree's levels) and the chosen rows. --%>
<%!
    /** The script that puts a row's key and column values in the page's rows table, for choose(). */
    String rowScript(Map row, List columns) {
        StringBuffer script = new StringBuffer("<script type=\"text/javascript\">rows.put(\"");
        script.append(row.get("pk")).append("\", rowOf(").append(row.get("pk")).append(", [");
        for (int c = 0; c < columns.size(); c++) {
            Column col = (Column) columns.get(c);
            script.append('"').append(col.getAlias()).append("\", \"").append(row.get(col.getAlias())).append("\", ");
        }
        return script.append("null]));</script>").toString();
    }
%>
<%
    SelectionForm selForm = (SelectionForm) session.getAttribute("selectionForm");
    SelectionCase selCase = (SelectionCase) session.getAttribute("selectionCaseParams");
    List columns = selCase.getDetailColumns();
    String inputType = selForm.isMultiple() ? "checkbox" : "radio";
    List chosenPks = Arrays.asList(selForm.getPks() == null ? new String[0] : selForm.getPks());
    Set shownPks = new HashSet();
%>
<html>
<head>
<title><%= Util.getMessage(pageContext, "gs.title") %></title>
<script type="text/javascript" src="<%= request.getContextPath() %>/selectionComponent/resources/js/selectionComponent.js"></script>
<script type="text/javascript">
var rows = new Hashtable();
</script>
</head>
<body>
<html:errors/>
<html:form action="/selection">
<input type="hidden" name="caseId" value="<%= selForm.getCaseId() %>"/>
<input type="hidden" name="tree" value="<%= selForm.isTree() %>"/>
<input type="hidden" name="sortColumn" value="<%= selForm.getSortColumn() %>"/>
<input type="hidden" name="sortAsc" value="<%= selForm.isSortAsc() %>"/>
<input type="hidden" name="crtPage" value="1"/>
<table class="search">
<% for (int i = 0; i < selForm.getSearchColumns().size(); i++) {
       SearchColumnData data = selForm.getSearchColumnData(i); %>
  <tr>
    <td><input type="checkbox" name="searchColumnData[<%= i %>].selected" value="true" <%= data.isSelected() ? "checked" : "" %>/></td>
    <td><%= Util.getMessage(pageContext, data.getSearchColumn().getLabel()) %></td>
    <td><select name="searchColumnData[<%= i %>].operator">
<%     String[] operators = {"lke", "sta_wt", "eq", "grt", "sm", "in", "is_null"};
       for (int o = 0; o < operators.length; o++) { %>
      <option value="<%= operators[o] %>" <%= operators[o].equals(data.getOperator()) ? "selected" : "" %>><%= Util.getMessage(pageContext, "gs.operator." + operators[o]) %></option>
<%     } %>
    </select></td>
    <td>
<%     if (data.getSearchColumn().getType() instanceof ro.syrinix.waf.components.selectionComponent.selectionPopup.type.TableCustomType) {
           Map values = ((ro.syrinix.waf.components.selectionComponent.selectionPopup.type.TableCustomType) data.getSearchColumn().getType()).getValues(); %>
      <select name="searchColumnData[<%= i %>].val1">
<%         for (Iterator it = values.entrySet().iterator(); it.hasNext();) { Map.Entry e = (Map.Entry) it.next(); %>
        <option value="<%= e.getKey() %>"<%= String.valueOf(e.getKey()).equals(data.getVal1()) ? " selected" : "" %>><%= e.getValue() %></option>
<%         } %>
      </select>
<%     } else { %>
      <input type="text" name="searchColumnData[<%= i %>].val1" value="<%= data.getVal1() == null ? "" : data.getVal1() %>"/>
<%     } %>
    </td>
  </tr>
<% } %>
</table>
<input type="submit" value="<%= Util.getMessage(pageContext, "gs.search") %>"/>

<% if (selForm.isTree()) {
       List levels = (List) session.getAttribute("treeNodesList"); %>
<ul class="tree">
<%     for (int l = 0; levels != null && l < levels.size(); l++) {
           for (Iterator it = ((List) levels.get(l)).iterator(); it.hasNext();) {
               Map row = (Map) it.next(); %>
  <li class="level<%= l %>"><input type="<%= inputType %>" name="pks" value="<%= row.get("pk") %>"<%= chosenPks.contains(String.valueOf(row.get("pk"))) ? " checked" : "" %>/>
<%             for (int c = 0; c < columns.size(); c++) { %><%= Util.decodeColumnValue(request, (Column) columns.get(c), row) %> <% } %></li>
<%= rowScript(row, columns) %>
<%         }
       } %>
</ul>
<% } else {
       ViewObject viewObject = (ViewObject) request.getAttribute("viewObject");
       List rows = (List) request.getAttribute("selectionDisplayRowsDetails"); %>
<table class="results">
  <tr><th></th>
<%     for (int c = 0; c < columns.size(); c++) { Column col = (Column) columns.get(c); %>
    <th><a href="javascript:sortBy(<%= c %>, <%= !(c == selForm.getSortColumn() && selForm.isSortAsc()) %>)"><%= Util.getMessage(pageContext, col.getLabel()) %></a></th>
<%     } %>
  </tr>
<%     for (int r = 0; rows != null && r < rows.size(); r++) { Map row = (Map) rows.get(r); shownPks.add(String.valueOf(row.get("pk"))); %>
  <tr class="<%= r % 2 == 0 ? "odd" : "even" %>">
    <td><input type="<%= inputType %>" name="pks" value="<%= row.get("pk") %>"<%= chosenPks.contains(String.valueOf(row.get("pk"))) ? " checked" : "" %>/></td>
<%         for (int c = 0; c < columns.size(); c++) { %>
    <td><%= Util.decodeColumnValue(request, (Column) columns.get(c), row) %></td>
<%         } %>
  </tr>
<%= rowScript(row, columns) %>
<%     }
       if (rows == null || rows.isEmpty()) { %>
  <tr><td colspan="<%= columns.size() + 1 %>"><%= Util.getMessage(pageContext, "gs.no_records") %></td></tr>
<%     } %>
</table>
<p class="pages"><%= Util.getMessage(pageContext, "gs.page") %>
<%     for (int p = 1; viewObject != null && p <= viewObject.getPages(); p++) {
           if (p == viewObject.getCrtPage()) { %> <b><%= p %></b><% } else { %> <a href="javascript:goToPage(<%= p %>)"><%= p %></a><% }
       } %>
</p>
<% } %>
<% List selected = (List) session.getAttribute("selectionSelectedRowsDetails");
   if (selected != null && !selected.isEmpty()) { %>
<table class="selected">
  <tr><th colspan="<%= columns.size() %>"><%= Util.getMessage(pageContext, "gs.selected") %></th></tr>
<%     for (int r = 0; r < selected.size(); r++) { Map row = (Map) selected.get(r); %>
  <tr>
<%         for (int c = 0; c < columns.size(); c++) { %><td><%= Util.decodeColumnValue(request, (Column) columns.get(c), row) %></td><% } %>
  </tr>
<%         if (selForm.isMultiple() && !selForm.isTree() && !shownPks.contains(String.valueOf(row.get("pk")))) { %>
<input type="hidden" name="pks" value="<%= row.get("pk") %>"/>
<%= rowScript(row, columns) %>
<%         }
       } %>
</table>
<% } %>
<input type="button" value="<%= Util.getMessage(pageContext, "gs.choose") %>" onclick="choose('<%= selForm.getCallbackFunction() %>')"/>
</html:form>
</body>
</html>
