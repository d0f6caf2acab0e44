<%@ page contentType="text/html; charset=ISO-8859-1" import="java.util.Iterator, org.apache.struts.Globals, org.apache.struts.action.ActionMessage, org.apache.struts.action.ActionMessages" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="/WEB-INF/tld/waf.tld" prefix="waf" %>
<html>
<head>
<title><bean:message bundle="jobimport" key="jobimport.title"/></title>
<script type="text/javascript" src="js/waf.js"></script>
</head>
<body>
<h1><bean:message bundle="jobimport" key="jobimport.title"/></h1>
<%-- The job actions put their messages' and errors' text in place of a key. --%>
<% String[] kinds = {Globals.MESSAGE_KEY, Globals.ERROR_KEY};
   for (int k = 0; k < kinds.length; k++) {
       ActionMessages messages = (ActionMessages) request.getAttribute(kinds[k]);
       for (Iterator it = messages == null ? null : messages.get(); it != null && it.hasNext();) { %>
<p class="<%= k == 0 ? "message" : "error" %>"><%= ((ActionMessage) it.next()).getKey() %></p>
<%     }
   } %>
<waf:table list="list_JobImportForm" requestURI="jobImport.do" method="list" pkName="id_job_import" singlepage="true">
  <waf:column title="jobimport.id" bundle="jobimport" property="id_job_import"/>
  <waf:column title="jobimport.description" bundle="jobimport" property="job_description"/>
  <waf:column title="jobimport.periodicity" bundle="jobimport" property="periodicity" keyprefix="jobimport"
      decorator="ro.syrinix.waf.components.databasejobs.util.JobImportTableDecorator"/>
  <waf:column title="jobimport.first_date" bundle="jobimport" property="first_date"/>
  <waf:column title="jobimport.last_date" bundle="jobimport" property="last_date"/>
  <waf:column title="jobimport.broken" bundle="jobimport" property="broken"/>
  <waf:column title="jobimport.actions" bundle="jobimport" property="noPrint" pkName="id_job_import" keyprefix="jobimport"
      decorator="ro.syrinix.waf.components.databasejobs.util.JobImportTableDecorator"/>
</waf:table>
</body>
</html>
