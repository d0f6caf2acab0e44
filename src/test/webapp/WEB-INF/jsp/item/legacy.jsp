<%@ page import="java.util.*" %>
<% for (Iterator it = ((List) request.getAttribute("rows")).iterator(); it.hasNext();) {
     Map row = (Map) it.next(); %>
<p class="row"><%= row.get("id") %>:<%= row.get("name") %></p>
<% } %>
