/*
 * Renders the HTML paging bar for a list view: an optional title, a results summary,
 * first/previous and next/last buttons, links for the pages of the current group, and a page-size
 * drop-down. The page numbers, group bounds and page size all come from the ViewObject set on the
 * helper. Message labels are resolved through Struts TagUtils using the stored PageContext, bundle
 * and localeKey. The page context, vObject and localeKey must be set before calling getPagination,
 * which then pulls in getNavigationForm, appendBackGroup, appendNextGroup and appendPagesCombobox
 * in that order. Every link and control posts back through the dtNavigateTo or dtSetPageResults
 * script calls, using the form name held here.
 */
package ro.syrinix.waf.taglib.pagination;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.taglib.TagUtils;

import ro.syrinix.waf.taglib.ViewObject;
import ro.syrinix.waf.taglib.table.model.HeaderCell;
import ro.syrinix.waf.taglib.table.util.HtmlAttributeMap;
import ro.syrinix.waf.taglib.table.util.HtmlTagUtil;

/**
 * Holds mutable per-render state in fields (formName, title, vObject, pageContext), so one
 * instance should serve one page render at a time; the title and form name set by one
 * getPagination call carry over into later calls.
 */
public class PaginationTagHelper {
    private String prefix = null;
    private String requestURI = null;
    private String method = null;
    private ViewObject vObject = null;
    /**
     * Used when the two-argument getPagination is called directly; the four-argument overload
     * replaces it before rendering.
     */
    private String formName = "navigationForm";
    private String orderBy = "";
    /**
     * Passed as the locale attribute key to every TagUtils message lookup in this class.
     */
    private String localeKey;
    private PageContext pageContext;
    private String title = null;
    /**
     * Written to only by getCrtHeader, which logs a failed header label lookup instead of failing
     * the render.
     */
    private Log log = LogFactory.getLog("gui.uti.display");
    /**
     * Has spaces on both sides so it can be inserted straight after the option tag name and before
     * the value attribute.
     */
    public static final String SELECTED = " selected ";

    /**
     * A null or blank key returns an empty string without a lookup; any other key is resolved from
     * the given bundle for the current page context and locale key.
     */
    public String getMessage(String message, String bundle) throws Exception {
        if (message == null || message.trim().length() == 0) {
            return "";
        }
        return TagUtils.getInstance().message(pageContext, bundle, localeKey, message);
    }

    /**
     * Alternates row classes by parity: row 0 gives "odd", row 1 gives "even", row 2 gives "odd"
     * again.
     */
    public String getCss(int rowNumber) {
        return rowNumber % 2 == 0 ? "odd" : "even";
    }

    public String getHref() throws Exception {
        return null;
    }

    public void init() {
    }



    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }




    public String getRequestURI() {
        return requestURI;
    }

    public void setRequestURI(String requestURI) {
        this.requestURI = requestURI;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public ViewObject getvObject() {
        return vObject;
    }

    public void setvObject(ViewObject vObject) {
        this.vObject = vObject;
    }

    public String getOrderBy() {
        return orderBy;
    }

    public void setOrderBy(String orderBy) {
        this.orderBy = orderBy;
    }


    public String getLocaleKey() {
        return localeKey;
    }

    public void setLocaleKey(String localeKey) {
        this.localeKey = localeKey;
    }

    public PageContext getPageContext() {
        return pageContext;
    }

    public void setPageContext(PageContext pageContext) {
        this.pageContext = pageContext;
    }

    /**
     * Stores the title and the prepared form name in fields before delegating, so the two-argument
     * overload and any later call see these values.
     */
    public StringBuffer getPagination(String title, String formName, String bundle, StringBuffer params) throws JspException {
        this.title = title;
        this.formName = HtmlTagUtil.prepareFormName(formName);
        return getPagination(bundle, params);
    }

    /**
     * Builds the whole bar as nested tables: an outer row with an optional title cell, a
     * right-aligned summary cell, and a 150-pixel cell holding the navigation controls.
     */
    public StringBuffer getPagination(String bundle, StringBuffer params) throws JspException {
        StringBuffer buff = new StringBuffer();
        // daca exista title ii faciu tabela cu celula "title"
        buff.append("<table cellspacing=\"0\" cellpadding=\"0\" border=\"0\" width=\"100%\" height=\"26\">\n")
        .append("<tr>\n");
        // With no title set, the title cell is left out and the summary cell alone fills the outer
        // row.
        if (title != null) {
            buff.append("<td valign=\"middle\" class=\"page-title-header\" nowrap align=\"left\" width=\"50%\">\n")
            .append(title)
            .append("</td>\n");
        }
        // urmeaza info pagina
        buff.append("<td valign=\"middle\" nowrap align=\"right\">\n")
        .append("<span class=\"pagebanner\">\n")
        .append(getNavigationForm(params))
        .append(TagUtils.getInstance().message(pageContext, bundle, localeKey, "label.results", new Integer[] {
                new Integer(vObject.getStartItem()),
                new Integer(vObject.getEndItem()),
                new Integer(vObject.getMaxItems())
        }))
         .append("</span>\n")
        .append("</td>\n")
        .append("<td width = \"150\" valign=\"middle\" nowrap align=\"right\">\n")
        .append("<table height=\"100%\" cellspacing=\"0\" cellpadding=\"0\" border=\"0\"><tr><td nowrap valign=\"middle\">\n")
        .append(appendBackGroup(bundle))
        .append("</td><td nowrap valign=\"middle\">\n")
        .append("<span class=\"pagelinks\">\n")
        .append("&nbsp;");
        // Page links cover groupStartPage + 1 through groupEndPage inclusive, so groupStartPage is
        // the last page before the group. For example, with start 5, end 10 and current page 7,
        // pages 6, 8, 9 and 10 become links and 7 is plain text.
        for (int i = vObject.getGroupStartPage() + 1; i <= vObject.getGroupEndPage(); i++) {
            // The current page is written as plain text so it cannot be clicked again.
            if (i == vObject.getCrtPage()) {
                buff.append(vObject.getCrtPage())
                .append("&nbsp;");
            } else {
                buff.append('<')
                .append("a")
                .append(" class=\"aTag\" href=\"javascript:dtNavigateTo(")
                .append("'")
                .append(formName)
                .append("',")
                .append(i)
                .append(")\"/>")
                .append(i)
                .append("<")
                .append("/")
                .append("a")
                .append('>')
                .append("&nbsp;");
            }
        } //for

        // Closes the page-links cell, then adds the next/last group and the page-size selector,
        // and closes both the inner and outer tables so the markup stays balanced.
        buff.append("&nbsp;")
        .append("</span>\n")
        .append("</td>\n<td nowrap valign=\"middle\">")
        .append(appendNextGroup(bundle))
        .append("</td>\n<td nowrap valign=\"middle\">")
        .append("&nbsp;")
        .append(appendPagesCombobox(bundle))
        .append("</td>\n</tr>\n</table>")
        .append("</td>\n</tr>\n</table>");
        return buff;
    }

    /**
     * Builds a fixed list of page sizes (5, 10, 15, 20, 30, 50, 100, 200); changing the selection
     * calls dtSetPageResults with the form name and the chosen value.
     */
    private StringBuffer appendPagesCombobox(String bundle) {
        StringBuffer buff = new StringBuffer();
        buff.append("\n")
        .append('<').append("select")
        .append(" align=\"absmiddle\" onChange=\"dtSetPageResults(")
        .append("'").append(formName).append("',this.value)\" name=\"rpp\"")
        .append(" class=\"selectboxTag\"")
        .append('>');
        buff.append("\n")
        .append('<').append("option");

        // Each option is marked selected only when it equals vObject's results-per-page, so a size
        // outside the list leaves no option marked and the browser shows the first one.
        if (vObject.getResPerPage() == 5) {
            buff.append(SELECTED);
        }
        buff.append("  value=\"5\"").append('>')
        .append(5).append('<').append("/").append("option").append('>');
        buff.append("\n")
        .append('<').append("option");

        if (vObject.getResPerPage() == 10) {
            buff.append(SELECTED);
        }
        buff.append("  value=\"10\"").append('>').append(10)
        .append('<').append("/").append("option").append('>');

        buff.append("\n")
        .append('<').append("option");

        if (vObject.getResPerPage() == 15) {
            buff.append(SELECTED);
        }
        buff.append("  value=\"15\"").append('>').append(15)
        .append('<').append("/").append("option").append('>');

        buff.append("\n")
        .append('<').append("option");

        if (vObject.getResPerPage() == 20) {
            buff.append(SELECTED);
        }
        buff.append("  value=\"20\"").append('>').append(20)
        .append('<').append("/").append("option").append('>');

        buff.append("\n")
        .append('<').append("option");

        if (vObject.getResPerPage() == 30) {
            buff.append(SELECTED);
        }
        buff.append("  value=\"30\"").append('>').append(30)
        .append('<').append("/").append("option").append('>');

        buff.append("\n")
        .append('<').append("option");

        if (vObject.getResPerPage() == 50) {
            buff.append(SELECTED);
        }
        buff.append("   value=\"50\"").append('>').append(50)
        .append('<').append("/").append("option").append('>');

        buff.append("\n")
        .append('<').append("option");

        if (vObject.getResPerPage() == 100) {
            buff.append(SELECTED);
        }
        buff.append("   value=\"100\"").append('>').append(100)
        .append('<').append("/").append("option").append('>');

        buff.append("\n")
        .append('<').append("option");

        if (vObject.getResPerPage() == 200) {
            buff.append(SELECTED);
        }
        buff.append("   value=\"200\"").append('>').append(200)
        .append('<').append("/").append("option").append('>');

        //close the select
        buff.append("\n")
        .append('<').append("/")
        .append("select")
        .append('>').append("\n");

        return buff;
    }

    /**
     * <table cellspacing="2" cellpadding="0" border="0">
     * <tr>
     * <td nowrap valign="middle">
     * <input type="image" align="absmiddle" name="first" src="images/navigator/first_disabled.gif" alt="First page" border="0">
     * </td><td nowrap valign="middle">
     * <input type="image" align="absmiddle" name="prev" src="images/navigator/previous_disabled.gif" alt="Previous page" border="0">
     * </td>
     * </tr>
     * </table>
     */
    public StringBuffer appendBackGroup(String bundle) throws JspException {
        // special rendering of First, Previous for the back group
        StringBuffer buff = new StringBuffer();
        // Any failure while resolving labels or reading vObject is wrapped in a JspException for
        // the calling tag.
        try {
            buff.append("\n<table cellspacing=\"2\" cellpadding=\"0\" border=\"0\">\n<tr>\n<td nowrap valign=\"middle\">");
            // empty placeholder
            if (vObject.getCrtPage() == 1) {
                // On page 1 the "first" button is drawn with the disabled image and no click
                // handler; any other current page gets an active button that navigates to page 1.
                buff.append("\n<input  type=\"image\" align=\"absmiddle\" name=\"first\" src=\"images/navigator/first_disabled.gif\" alt='");
                buff.append(TagUtils.getInstance().message(pageContext, bundle, localeKey, "label.navigation.first"));
                buff.append("' border=\"0\" />");
                buff.append("</td>\n<td nowrap valign=\"middle\">");
            } else {
                buff.append("\n<input   type=\"image\" onClick='dtNavigateTo(\"");
                buff.append(formName);
                buff.append("\",1)' name=\"first\" align=\"absmiddle\" src=\"images/navigator/first.gif\"");
                buff.append("alt='");
                buff.append(TagUtils.getInstance().message(pageContext, bundle, localeKey, "label.navigation.first"));
                buff.append("' border=\"0\" />");
                buff.append("</td>\n<td nowrap valign=\"middle\">");
            }

            // A positive groupStartPage means earlier groups exist. Both the arrow and the text
            // link go to groupStartPage, which is the last page of the previous group: with a
            // group start of 5, they jump to page 5.
            if (vObject.getGroupStartPage() > 0) {
                buff.append("|<a href=\"javascript:dtNavigateTo(");
                buff.append("'");
                buff.append(formName);
                buff.append("',");
                buff.append(vObject.getGroupStartPage());
                buff.append(");\">")
                .append("<img border=\"0\" align=\"absmiddle\" src=\"images/navigator/previous_arrow.gif\"></a>")
                 .append("<a class=\"aTag\" href=\"javascript:dtNavigateTo(");
                buff.append("'");
                buff.append(formName);
                buff.append("',");
                buff.append(vObject.getGroupStartPage());
                buff.append(");\">");
                buff.append(TagUtils.getInstance().message(pageContext, bundle, localeKey, "label.navigation.last5"));
                buff.append("</a>|");
            }
            // The previous button is active only past page 1 and targets vObject's previous page.
            // Otherwise a disabled image keeps the layout the same width.
            if (vObject.getCrtPage() > 1) {
                buff.append("\n<input  type=\"image\" onClick='dtNavigateTo(\"");
                buff.append(formName);
                buff.append("\",");
                buff.append(vObject.getPrevPage());
                buff.append(")' name=\"prev\" align=\"absmiddle\" src=\"images/navigator/previous.gif\" alt='");
                buff.append(TagUtils.getInstance().message(pageContext, bundle, localeKey, "label.navigation.prev"));
                buff.append("' border=\"0\" />");
            } else {
                // empty placeholder
                buff.append("\n<input  type=\"image\" align=\"absmiddle\" name=\"prev\" src=\"images/navigator/previous_disabled.gif\" alt='");
                buff.append(TagUtils.getInstance().message(pageContext, bundle, localeKey, "label.navigation.prev"));
                buff.append("' border=\"0\" />");
            }
            buff.append("</td>\n</tr>\n</table>");
        } catch (Exception e) {
            // Re-thrown as a JspException so the tag framework reports the failure instead of
            // rendering partial markup.
            throw new JspException(e);
        }
        return buff;
    }

    /**
     * <table cellspacing="2" cellpadding="0" border="0"><tr><td nowrap valign="middle">
     * <input type="image" onClick='dtNavigateTo("navigationForm",2);' name="next" align="absmiddle"
     * src="images/navigator/next.gif" alt="Next page" border="0">
     * </td><td nowrap valign="middle">
     * <input type="image" onClick='dtNavigateTo("navigationForm",10)' name="last" align="absmiddle"
     * src="images/navigator/last.gif" alt="Last page" border="0">
     * </td>
     * </tr>
     * </table>
     */
    public StringBuffer appendNextGroup(String bundle) throws JspException {
        // special rendering for Last, Next imgs
        StringBuffer buff = new StringBuffer();
        // As in appendBackGroup, any exception during rendering is wrapped in a JspException.
        try {
            buff.append("\n<table cellspacing=\"2\" cellpadding=\"0\" border=\"0\"><tr><td nowrap valign=\"middle\">");
            // A next page of zero or less means there is no next page, so the next button is drawn
            // disabled with no click handler.
            if (vObject.getNextPage() <= 0) {
                // empty placeholder
                buff.append("<input  type=\"image\" name=\"next\" align=\"absmiddle\" src=\"images/navigator/next_disabled.gif\" alt='");
                buff.append(TagUtils.getInstance().message(pageContext, bundle, localeKey, "label.navigation.next"));
                buff.append("' border=\"0\">");
                buff.append("</td>\n<td nowrap valign=\"middle\">");
            } else {
                buff.append("\n<input  type=\"image\" onClick='dtNavigateTo(\"");
                buff.append(formName);
                buff.append("\",");
                buff.append(vObject.getNextPage());
                buff.append(");' name=\"next\" align=\"absmiddle\" src=\"images/navigator/next.gif\"");
                buff.append("alt='");
                buff.append(TagUtils.getInstance().message(pageContext, bundle, localeKey, "label.navigation.next"));
                buff.append("' border=\"0\" />");
                buff.append("</td>\n<td nowrap valign=\"middle\">");
            }
            // The jump to the following group appears only while vObject's getUltimulGrup returns
            // false.
            if (!vObject.getUltimulGrup() && !vObject.getUltimulGrup()) {
                buff.append("|<a href=\"javascript:dtNavigateTo(");
                buff.append("'");
                buff.append(formName);
                buff.append("',");
                // groupEndPage + 1 is the first page of the next group: with a group ending at 10,
                // both the arrow and the label link go to page 11.
                buff.append(vObject.getGroupEndPage() + 1);
                buff.append(");\">")
                .append("<img border=\"0\" align=\"absmiddle\" src=\"images/navigator/next_arrow.gif\"></a>")
                 .append("<a class=\"aTag\" href=\"javascript:dtNavigateTo(");
                buff.append("'");
                buff.append(formName);
                buff.append("',");
                buff.append(vObject.getGroupEndPage() + 1);
                buff.append(");\">");
                buff.append(TagUtils.getInstance().message(pageContext, bundle, localeKey, "label.navigation.next5"));
                buff.append("</a>|");
            }
            // The last button follows the same test as next: it is active only when a next page
            // exists, and it then targets vObject's last page.
            if (vObject.getNextPage() > 0) {
                buff.append("<input  type=\"image\" onClick='dtNavigateTo(\"");
                buff.append(formName);
                buff.append("\",");
                buff.append(vObject.getLastPage());
                buff.append(")' name=\"last\" align=\"absmiddle\" src=\"images/navigator/last.gif\" alt='");
                buff.append(TagUtils.getInstance().message(pageContext, bundle, localeKey, "label.navigation.last"));
                buff.append("' border=\"0\" />");
            } else {
                // empty placeholder
                buff.append("<input  type=\"image\" align=\"absmiddle\" name=\"last\" src=\"images/navigator/last_disabled.gif\" alt='");
                buff.append(TagUtils.getInstance().message(pageContext, bundle, localeKey, "label.navigation.last"));
                buff.append("' border=\"0\" />");
            }
            buff.append("</td>\n</tr>\n</table>");
            return buff;
        } catch (Exception e) {
            throw new JspException(e);
        }
    }

    /**
     * Wraps a row number in a single table cell for the row-number column.
     */
    public StringBuffer getCurrentRowNumber(int rownum) {
        StringBuffer buffer = new StringBuffer();
        buffer.append("\n<td>");
        buffer.append(rownum);
        buffer.append("</td>");
        return buffer;
    }

    /**
     * Builds the header cell for the row-number column: marked as already sorted, titled with the
     * "currentno" message key from the given bundle, and fixed at 25 pixels wide.
     */
    public StringBuffer getCrtHeader(String bundle) {
        StringBuffer buffer = new StringBuffer();
        HeaderCell crtHeader = new HeaderCell();
        crtHeader.setAlreadySorted();
        crtHeader.setTitle("currentno");
        crtHeader.setBundle(bundle);
        HtmlAttributeMap htmlAttributes = crtHeader.getHeaderAttributes();
        // The header's attribute map may be absent, so a new one is created before the width is
        // set, and it is stored back on the header.
        if (htmlAttributes == null) {
            htmlAttributes = new HtmlAttributeMap();
        }
        htmlAttributes.put("width", "25");
        crtHeader.setHeaderAttributes(htmlAttributes);

        buffer.append(crtHeader.getHeaderOpenTag());
        // A failed label lookup is logged rather than thrown, and the close tag is still appended
        // so the header cell stays well formed.
        try {
            buffer.append(getMessage(crtHeader.getTitle(), crtHeader.getBundle()));
        } catch (Exception e) {
            log.error(e);
        }
        buffer.append(crtHeader.getHeaderCloseTag());
        return buffer;
    }

    /**
     * Emits the hidden fields that the navigation scripts submit: paging and sort state read from
     * vObject, the form id, the dispatch method and any extra caller parameters.
     */
    public StringBuffer getNavigationForm(StringBuffer params) throws JspException {
        StringBuffer buff = new StringBuffer();
        try {
            // The page and prefix fields are written only when a prefix is set; the "page" field
            // carries requestURI, not the prefix.
            if (prefix != null) {
                // form prefix
                buff.append("\n<input type=\"hidden\" name=\"page\" value=\"");
                buff.append(requestURI); //prefix, action
                buff.append("\"/>");
                buff.append("\n<input type=\"hidden\" name=\"prefix\" value=\"");
                buff.append(prefix);
                buff.append("\"/>\n");
            }

            //vobject literals
            buff.append("\n<input type=\"hidden\" name=\"crtPage\" value='");
            // BeanUtils reads these properties by name, so vObject must expose readable crtPage,
            // orderBy, orderType and search properties or an exception is raised. Each value is
            // HTML-escaped by TagUtils.filter before it goes into the single-quoted attribute.
            buff.append(TagUtils.getInstance().filter(BeanUtils.getProperty(vObject, "crtPage")));
            buff.append("' />\n");
            buff.append("\n<input type=\"hidden\" name=\"orderBy\" value='");
            // The sort field comes from vObject's orderBy property, not from this helper's own
            // orderBy field.
            buff.append(TagUtils.getInstance().filter(BeanUtils.getProperty(vObject, "orderBy")));
            buff.append("' />\n");
            buff.append("\n<input type=\"hidden\" name=\"orderType\" value='");
            buff.append(TagUtils.getInstance().filter(BeanUtils.getProperty(vObject, "orderType")));
            buff.append("' />\n");
            buff.append("\n<input type=\"hidden\" name=\"search\" value='");
            buff.append(TagUtils.getInstance().filter(BeanUtils.getProperty(vObject, "search")));
            buff.append("' />\n");
            // Carries the same form name that the dtNavigateTo and dtSetPageResults calls receive,
            // written without filtering.
            buff.append("\n<input type=\"hidden\" id=\"formID\" name=\"formID\" value='");
            buff.append(formName);
            buff.append("' />\n");
        } catch (Exception e) {
            e.printStackTrace();
            throw new JspException(e);
        }
        // Written outside the try block, so it is added whenever the vObject fields were read
        // without error. A null method appends the text "null".
        buff.append("\n<input type=\"hidden\" name=\"method\" value=\"");
        buff.append(method);
        buff.append("\"/>\n");
        // Extra parameters are appended verbatim, so callers must pass ready-made markup.
        if (params != null) buff.append(params);
        return buff;
    }


}
