<%@ page contentType="text/html; charset=ISO-8859-1"
    import="java.util.*, ro.syrinix.waf.components.selectionComponent.autoload.LoadDetailsForm" %>
<%-- The hidden frame of a selection widget: it asks for a record's details (actionType 23) or the
     autocomplete values of a code (24) and hands the answer to the widget's page. --%>
<%
    LoadDetailsForm result = (LoadDetailsForm) request.getAttribute("form_loadDetailsForm");
    List values = (List) request.getAttribute("list_loadDetailsForm");
    LoadDetailsForm sent = result != null ? result : (LoadDetailsForm) request.getAttribute("loadDetailsForm");
%>
<html>
<body>
<form name="innerForm" method="post" action="<%= request.getContextPath() %>/selectionComponent/autoload/loadDetails.do">
<input type="hidden" name="actionType" value="23"/>
<% String[] fields = {"knownFieldValue", "knownFieldName", "detailsFieldName", "propertyName", "displayName",
                      "idTableName", "searchCaseId", "maxlengthDetails", "idTableValue"};
   for (int i = 0; i < fields.length; i++) {
       Object value = sent == null ? null : org.apache.commons.beanutils.PropertyUtils.getProperty(sent, fields[i]); %>
<input type="hidden" name="<%= fields[i] %>" id="<%= fields[i] %>" value="<%= value == null ? "" : value %>"/>
<% } %>
<div id="parametersDiv"></div>
</form>
<% if (result != null && result.getDisplayName() != null) { %>
<script type="text/javascript">
var row = new parent.Hashtable();
row.put("pk", "<%= result.getIdTableValue() %>");
row.put("<%= result.getDetailsFieldName() %>", "<%= result.getDetailsFieldValue() %>");
row.put("<%= result.getKnownFieldName() %>", "<%= result.getKnownFieldValue() == null ? "" : result.getKnownFieldValue() %>");
parent["<%= result.getDisplayName() %>genericSelReturn"]([row]);
</script>
<% } else if (values != null && sent != null) { %>
<script type="text/javascript">
parent["setAutoCompleteValues<%= sent.getDisplayName() %>"]([<% for (Iterator it = values.iterator(); it.hasNext();) { %>"<%= it.next() %>"<%= it.hasNext() ? ", " : "" %><% } %>]);
</script>
<% } %>
</body>
</html>
