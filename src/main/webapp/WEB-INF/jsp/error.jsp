<%@ page contentType="text/html; charset=ISO-8859-1" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<html>
<head><title><bean:message key="error.title"/></title></head>
<body>
<h1><bean:message key="error.title"/></h1>
<p><bean:message key="error.text"/></p>
</body>
</html>
