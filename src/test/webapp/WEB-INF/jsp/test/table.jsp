<%@ page import="java.util.*, ro.syrinix.waf.taglib.ViewObject" %>
<%@ taglib uri="/WEB-INF/tld/waf.tld" prefix="waf" %>
<%
    // The application's part: 25 rows, sorted as asked, and the page the view object names.
    List rows = new ArrayList();
    for (int i = 1; i <= 25; i++) {
        Map row = new HashMap();
        row.put("id", new Integer(i));
        row.put("name", "Item " + (i < 10 ? "0" : "") + i);
        rows.add(row);
    }
    final ViewObject vo = new ViewObject(request, rows.size());
    Collections.sort(rows, new Comparator() {
        public int compare(Object a, Object b) {
            String key = "".equals(vo.getOrderBy()) ? "id" : vo.getOrderBy();
            int c = ((Comparable) ((Map) a).get(key)).compareTo(((Map) b).get(key));
            return "desc".equals(vo.getOrderType()) ? -c : c;
        }
    });
    request.setAttribute("items", rows.subList(vo.getStartItem() - 1, vo.getEndItem()));
    request.setAttribute("viewObject", vo);
%>
<waf:table list="items" requestURI="tableTest.do" method="list" pkName="id" crt="true">
  <waf:column title="item.id" bundle="test" property="id" sortable="id"/>
  <waf:column title="item.name" bundle="test" property="name" sortable="name"/>
  <waf:column title="item.actions" bundle="test" property="noPrint" decorator="default" pkName="id" keyprefix="record"/>
</waf:table>
