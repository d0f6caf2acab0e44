/*
 * Common base for the table tags. The setters collect HTML cell attributes into htmlAttr under
 * their HTML names. It also holds shared settings such as pkName, prefix, request URI, bundle,
 * locale key, property and decorator name, which subclasses like ColumnTag copy into headers and
 * decorators. It writes text to the page through the current JspWriter.
 */
package ro.syrinix.waf.taglib.table;

import java.io.IOException;

import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.Globals;

import ro.syrinix.waf.taglib.table.util.HtmlAttributeMap;

public class TableElement extends BodyTagSupport
{

    /**
     * The logger is named after this class, which is loaded once through loadClass and cached in
     * tableElementClass.
     */
    Log log = LogFactory.getLog(TableElement.tableElementClass == null ?
                                (TableElement.tableElementClass =
                     loadClass("ro.syrinix.waf.taglib.table.TableElement")) :
                                TableElement.tableElementClass);
    /**
     * Attributes of the element's own HTML tag; ColumnTag clones this map into its header cell.
     */
    protected HtmlAttributeMap htmlAttr = new HtmlAttributeMap();
    protected HtmlAttributeMap other = new HtmlAttributeMap();
    protected String method = null;
    protected String prefix = null;
    protected String localeKey = Globals.LOCALE_KEY;
    /**
     * Struts keys of the default locale and message resources, used until setBundle replaces the
     * bundle key.
     */
    protected String bundle = Globals.MESSAGES_KEY;
    protected String requestURI = null;
    /**
     * Each tag instance creates its own DefaultTableDecorator when it is constructed.
     */
    protected DefaultTableDecorator defaultDecorator = new
            DefaultTableDecorator();
    /**
     * Name that ColumnTag hands to the table's getDecoratorInstance when the header is built.
     */
    protected String decorator = null;
    /**
     * Bean property shown by the column; when it is set, ColumnTag builds no cell from the body
     * text.
     */
    protected String property = null;
    protected String pkName = null;
    protected String keyprefix = null;
    protected TableDecorator tableDecorator = null;

    public String getPkName()
    {
        return pkName;
    }

    public void setPkName(String pkName)
    {
        this.pkName = pkName;
    }

    public String getDecorator()
    {
        return decorator;
    }

    public void setDecorator(String decorator)
    {
        this.decorator = decorator;
    }

    public String getRequestURI()
    {
        return requestURI;
    }

    public void setRequestURI(String requestURI)
    {
        this.requestURI = requestURI;
    }

    public String getMethod()
    {
        return method;
    }

    public void setMethod(String method)
    {
        this.method = method;
    }

    public String getPrefix()
    {
        return prefix;
    }

    public void setPrefix(String prefix)
    {
        this.prefix = prefix;
    }

    public String getBundle()
    {
        return bundle;
    }

    public void setBundle(String bundle)
    {
        this.bundle = bundle;
    }

    public String getProperty()
    {
        return property;
    }

    public void setProperty(String property)
    {
        this.property = property;
    }

    public TableDecorator getTableDecorator()
    {
        return tableDecorator;
    }

    public void setTableDecorator(TableDecorator tableDecorator)
    {
        this.tableDecorator = tableDecorator;
    }

    // table element attributes -------------------------------------
    public void setValign(String valign)
    {
        htmlAttr.put("valign", valign);
    }

    public void setWidth(String width)
    {
        htmlAttr.put("width", width);
    }

    public void setStyle(String style)
    {
        // The style value is stored under the HTML attribute key "class", not "style".
        htmlAttr.put("class", style);
    }

    public void setAlign(String align)
    {
        htmlAttr.put("align", align);
    }

    public void setBackground(String background)
    {
        htmlAttr.put("background", background);
    }

    public void setBgcolor(String bgcolor)
    {
        htmlAttr.put("bgcolor", bgcolor);
    }

    public void setCellspacing(String cellspacing)
    {
        htmlAttr.put("cellspacing", cellspacing);
    }

    public void setCellpadding(String cellpadding)
    {
        htmlAttr.put("cellpadding", cellpadding);
    }

    public void setHeight(String height)
    {
        htmlAttr.put("height", height);
    }

    public void setNowrap(String nowrap)
    {
        htmlAttr.put("nowrap", nowrap);
    }

    /**
     * How the attributes are rendered is left to HtmlAttributeMap.toString.
     */
    protected String getHtmlAttributes()
    {
        return htmlAttr.toString();
    }

    // Write Methods ------------------------------------------------
    public void write(String s) throws JspTagException
    {
        try
        {
            // pageContext.getOut returns the current writer, so text written while a body is being
            // evaluated lands in that body's buffer.
            JspWriter out = pageContext.getOut();
            out.write(s);
        }
        catch (IOException e)
        {
            // The IOException is logged, then replaced by a JspTagException that keeps only its
            // message.
            log.error(e);
            throw new javax.servlet.jsp.JspTagException(
                    "Writer Exception: " + e.getMessage());
        }
    }

    public void write(StringBuffer s) throws JspTagException
    {
        write(s.toString());
    }

    public String toString()
    {
        // Lists only pkName, prefix, requestURI and bundle, one per line.
        return new ToStringBuilder(this, ToStringStyle.MULTI_LINE_STYLE).append(
                "pkName", this.pkName)
                          .append("prefix", this.prefix)
                          .append("requestURI", this.requestURI)
                          .append("bundle", this.bundle)
                          .toString();
    }

    /**
     * As in ColumnTag, a missing class becomes a NoClassDefFoundError with the
     * ClassNotFoundException as its cause.
     */
    static Class loadClass(String x0)
	{
		Class ret;
		try
		{
			ret = Class.forName(x0);
		}
		catch (ClassNotFoundException e)
		{
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}
		return ret;
	}

    static Class tableElementClass;
}
