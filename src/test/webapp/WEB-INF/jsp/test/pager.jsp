<%@ taglib uri="/WEB-INF/tld/waf.tld" prefix="waf" %>
<waf:pager list="items" requestURI="pagerTest.do" method="list" pagesize="10"/>
