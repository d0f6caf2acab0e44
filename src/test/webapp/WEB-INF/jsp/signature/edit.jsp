<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<html:errors/>
<html:form action="/signature">
<logic:equal name="signatureForm" property="method" value="showEdit"><input type="hidden" name="method" value="update"/></logic:equal>
<logic:notEqual name="signatureForm" property="method" value="showEdit"><input type="hidden" name="method" value="add"/></logic:notEqual>
<html:hidden property="values.id_signature"/>
<html:text property="values.table_name"/>
<html:text property="values.pk_value"/>
</html:form>
