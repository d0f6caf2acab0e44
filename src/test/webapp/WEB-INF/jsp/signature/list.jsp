<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="/WEB-INF/tld/waf.tld" prefix="waf" %>
<html:messages id="msg" message="true"><p class="message"><bean:write name="msg"/></p></html:messages>
<html:errors/>
<waf:table list="signatureList" requestURI="signature.do" method="list" pkName="ID_SIGNATURE">
  <waf:column title="item.id" bundle="test" property="ID_SIGNATURE"/>
  <waf:column title="item.name" bundle="test" property="TABLE_NAME"/>
  <waf:column title="item.actions" bundle="test" property="all" decorator="default" pkName="ID_SIGNATURE" keyprefix="record"/>
</waf:table>
