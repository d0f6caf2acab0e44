<%@ page contentType="text/html; charset=ISO-8859-1" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="/WEB-INF/tld/selectionComponent.tld" prefix="sc" %>
<html:form action="/testComp">
<% for (int i = 0; i < 2; i++) { %>
<sc:selectionComponent idTableName="l.ID" detailsFieldName="name" resetComponents="Other">
  <sc:genericSelection searchCaseId="pickCase()" knownFieldName="name"/>
  <sc:addComponent action="/testComp" actionType="add"/>
</sc:selectionComponent>
<% } %>
</html:form>
