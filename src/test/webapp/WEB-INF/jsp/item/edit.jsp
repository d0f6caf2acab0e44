<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<html:errors/>
<html:form action="/item">
<logic:equal name="itemForm" property="method" value="showEdit"><input type="hidden" name="method" value="update"/></logic:equal>
<logic:notEqual name="itemForm" property="method" value="showEdit"><input type="hidden" name="method" value="add"/></logic:notEqual>
<html:hidden property="values.id"/>
<html:text property="values.name"/>
</html:form>
