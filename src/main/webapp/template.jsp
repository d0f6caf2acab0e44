<%@ page contentType="text/html; charset=ISO-8859-1" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<html>
<head><title><bean:message key="denied.title"/></title></head>
<body>
<logic:equal parameter="page" value="denied">
<h1><bean:message key="denied.title"/></h1>
<p><bean:message key="denied.text"/></p>
</logic:equal>
</body>
</html>
