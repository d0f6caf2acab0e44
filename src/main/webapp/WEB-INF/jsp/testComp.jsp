<%@ page contentType="text/html; charset=ISO-8859-1" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<html>
<head><title><bean:message key="testComp.title"/></title></head>
<body>
<h1><bean:message key="testComp.title"/></h1>
<html:form action="/testComp">
<table>
  <tr><td><bean:message key="testComp.localitati"/></td><td id="localitati"><bean:write name="testCompForm" property="localitati"/></td></tr>
  <tr><td><bean:message key="testComp.value1"/></td><td id="value1"><bean:write name="testCompForm" property="bean1.bean2.value1"/></td></tr>
  <tr><td><bean:message key="testComp.certificari"/></td><td id="certificari"><bean:write name="testCompForm" property="compositeTest.certificari"/></td></tr>
</table>
</html:form>
</body>
</html>
