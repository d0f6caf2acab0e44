<%@ taglib uri="/WEB-INF/tld/waf.tld" prefix="waf" %>
<p>access page</p>
<waf:checkAccess module="1" command="secured.do"><p>role one body</p></waf:checkAccess>
<waf:checkAccess module="2" command="secured.do"><p>role two body</p></waf:checkAccess>
