<%@ page import="java.util.Map, org.apache.struts.Globals" %>
<% Map record = (Map) request.getAttribute("itemForm"); %>
<p id="record"><%= record.get("ID") %>: <%= record.get("NAME") %></p>
<form method="post" action="item.do">
<input type="hidden" name="method" value="delete"/>
<input type="hidden" name="<%= org.apache.struts.taglib.html.Constants.TOKEN_KEY %>" value="<%= session.getAttribute(Globals.TRANSACTION_TOKEN_KEY) %>"/>
<input type="hidden" name="values.id" value="<%= record.get("ID") %>"/>
</form>
