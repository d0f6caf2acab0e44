<%@ page import="java.util.Map, org.apache.struts.Globals" %>
<% Map record = (Map) request.getAttribute("signature"); %>
<p id="record"><%= record.get("ID_SIGNATURE") %>: <%= record.get("TABLE_NAME") %> <%= record.get("PK_VALUE") %></p>
<p id="token"><%= session.getAttribute(Globals.TRANSACTION_TOKEN_KEY) %></p>
