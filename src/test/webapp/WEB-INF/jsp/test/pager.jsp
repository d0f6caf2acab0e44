<%@ taglib uri="/WEB-INF/tld/waf.tld" prefix="waf" %>
<%-- The pager writes its hidden fields and links; the page gives them the form they name. --%>
<script type="text/javascript" src="js/waf.js"></script>
<form name="items" method="get" action="pagerTest.do">
<waf:pager list="items" requestURI="pagerTest.do" method="list" pagesize="10"/>
</form>
