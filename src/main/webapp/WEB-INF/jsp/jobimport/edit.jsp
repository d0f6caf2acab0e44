<%@ page contentType="text/html; charset=ISO-8859-1" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<html>
<head><title><bean:message bundle="jobimport" key="jobimport.edit.title"/></title></head>
<body>
<h1><bean:message bundle="jobimport" key="jobimport.edit.title"/></h1>
<html:errors/>
<html:form action="/jobImport">
<input type="hidden" name="method" value="update"/>
<html:hidden property="values.id_job_import"/>
<table>
  <tr><td><bean:message bundle="jobimport" key="jobimport.description"/></td>
      <td><bean:write name="jobImportForm" property="values.job_description"/></td></tr>
  <tr><td><bean:message bundle="jobimport" key="jobimport.periodicity"/></td>
      <td><html:select property="values.periodicity">
        <html:option value="0" bundle="jobimport" key="jobimport.Orar"/>
        <html:option value="1" bundle="jobimport" key="jobimport.Zilnic"/>
        <html:option value="2" bundle="jobimport" key="jobimport.Saptamanal"/>
        <html:option value="3" bundle="jobimport" key="jobimport.Lunar"/>
        <html:option value="4" bundle="jobimport" key="jobimport.Anual"/>
      </html:select></td></tr>
  <tr><td><bean:message bundle="jobimport" key="jobimport.minute"/></td><td><html:text property="values.minute"/></td></tr>
  <tr><td><bean:message bundle="jobimport" key="jobimport.hour"/></td><td><html:text property="values.hour"/></td></tr>
  <tr><td><bean:message bundle="jobimport" key="jobimport.day"/></td>
      <td><html:select property="values.day">
        <option value=""></option>
        <html:options collection="weekDaysList" property="zi_indx" labelProperty="zi_val"/>
      </html:select></td></tr>
  <tr><td><bean:message bundle="jobimport" key="jobimport.month"/></td><td><html:text property="values.month"/></td></tr>
  <tr><td><bean:message bundle="jobimport" key="jobimport.year"/></td><td><html:text property="values.year"/></td></tr>
</table>
<html:submit><bean:message bundle="jobimport" key="jobimport.save"/></html:submit>
</html:form>
</body>
</html>
