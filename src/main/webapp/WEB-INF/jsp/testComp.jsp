<%@ page contentType="text/html; charset=ISO-8859-1" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="/WEB-INF/tld/selectionComponent.tld" prefix="sc" %>
<html>
<head>
<title><bean:message key="testComp.title"/></title>
<script type="text/javascript" src="<%= request.getContextPath() %>/selectionComponent/resources/js/selectionComponent.js"></script>
</head>
<body>
<h1><bean:message key="testComp.title"/></h1>
<html:form action="/testComp">
<table>
  <tr><td><bean:message key="testComp.localitati"/></td><td id="shownLocalitati"><bean:write name="testCompForm" property="localitati"/></td></tr>
  <tr><td><bean:message key="testComp.value1"/></td><td id="shownValue1"><bean:write name="testCompForm" property="bean1.bean2.value1"/></td></tr>
  <tr><td><bean:message key="testComp.certificari"/></td><td id="shownCertificari"><bean:write name="testCompForm" property="compositeTest.certificari"/></td></tr>
</table>
<table>
  <tr><td><bean:message key="testComp.localitati"/></td><td>
    <sc:selectionComponent property="localitati" idTableName="l.ID" detailsFieldName="name">
      <sc:genericSelection searchCaseId="localitati" knownFieldName="name" maxlengthDetails="30" width="600" height="500"/>
      <sc:viewComponent action="/testComp"/>
    </sc:selectionComponent>
  </td></tr>
  <tr><td><bean:message key="testComp.certificari"/></td><td>
    <sc:selectionComponent property="compositeTest.certificari" idTableName="c.ID" detailsFieldName="name" multiple="true">
      <sc:genericSelection searchCaseId="certificari" knownFieldName="code" showCodeInsert="false" width="600" height="500"/>
    </sc:selectionComponent>
  </td></tr>
</table>
</html:form>
</body>
</html>
