<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="/WEB-INF/tld/waf.tld" prefix="waf" %>
<html:messages id="msg" message="true"><p class="message"><bean:write name="msg"/></p></html:messages>
<html:errors/>
<waf:table list="itemFormList" requestURI="item.do" method="list" pkName="id">
  <waf:column title="item.id" bundle="test" property="id"/>
  <waf:column title="item.name" bundle="test" property="name" sortable="NAME"/>
  <waf:column title="item.actions" bundle="test" property="all" decorator="default" pkName="id" keyprefix="record"/>
</waf:table>
