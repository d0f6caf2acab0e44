<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%-- The printable record: showPrint stores the record object itself. --%>
<p id="print"><bean:write name="signature" property="id_signature"/>: <bean:write name="signature" property="table_name"/> <bean:write name="signature" property="pk_value"/></p>
