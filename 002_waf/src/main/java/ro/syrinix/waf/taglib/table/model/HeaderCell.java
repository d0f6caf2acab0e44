/*
 * Holds the settings of one table column that Column and the header output read: attributes for
 * the th and for each td, the title, sort state, the bean property each cell shows, and an
 * optional decorator that supplies it. Plain accessors carry everything except two. The sorted
 * flag can only be turned on, and the header's class list only grows.
 */
package ro.syrinix.waf.taglib.table.model;

import ro.syrinix.waf.taglib.table.TableDecorator;
import ro.syrinix.waf.taglib.table.util.HtmlAttributeMap;

/**
 * A column of the table: its header and what each of its cells shows.
 */
public class HeaderCell
{
    /**
     * Written into the th by getHeaderOpenTag. It is null until set or until addHeaderClass
     * creates it.
     */
    private HtmlAttributeMap headerAttributes;
    /**
     * Attributes of each td in this column, written by Column.getOpenTag.
     */
    private HtmlAttributeMap htmlAttributes;
    private String title;
    private boolean sortable;
    /**
     * Read from each row object, or from the decorator when one is set. When it is null, Column
     * shows an empty string.
     */
    private String beanPropertyName;
    private String bundle;
    private String columnSort;
    private TableDecorator columnDecorator;
    private boolean alreadySorted;

    public HtmlAttributeMap getHeaderAttributes()
    {
        return headerAttributes;
    }

    public void setHeaderAttributes(HtmlAttributeMap headerAttributes)
    {
        this.headerAttributes = headerAttributes;
    }

    public HtmlAttributeMap getHtmlAttributes()
    {
        return htmlAttributes;
    }

    public void setHtmlAttributes(HtmlAttributeMap htmlAttributes)
    {
        this.htmlAttributes = htmlAttributes;
    }

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public boolean getSortable()
    {
        return sortable;
    }

    public void setSortable(boolean sortable)
    {
        this.sortable = sortable;
    }

    public String getBeanPropertyName()
    {
        return beanPropertyName;
    }

    public void setBeanPropertyName(String beanPropertyName)
    {
        this.beanPropertyName = beanPropertyName;
    }

    public String getBundle()
    {
        return bundle;
    }

    public void setBundle(String bundle)
    {
        this.bundle = bundle;
    }

    public String getColumnSort()
    {
        return columnSort;
    }

    public void setColumnSort(String columnSort)
    {
        this.columnSort = columnSort;
    }

    public TableDecorator getColumnDecorator()
    {
        return columnDecorator;
    }

    public void setColumnDecorator(TableDecorator columnDecorator)
    {
        this.columnDecorator = columnDecorator;
    }

    public boolean isAlreadySorted()
    {
        return alreadySorted;
    }

    /**
     * Nothing here resets the flag once it is set.
     */
    public void setAlreadySorted()
    {
        this.alreadySorted = true;
    }

    /**
     * Adds a CSS class to the header, after the classes it already has.
     */
    public void addHeaderClass(String cssClass)
    {
        if (headerAttributes == null)
            headerAttributes = new HtmlAttributeMap();
        Object classes = headerAttributes.get("class");
        // With "sortable" already present, adding "sorted" gives "sortable sorted". Adding the
        // same class twice repeats it.
        headerAttributes.put("class", classes == null ? cssClass : classes + " " + cssClass);
    }

    public String getHeaderOpenTag()
    {
        // The leading newline starts each header on its own line of the output.
        return "\n<th" + (headerAttributes == null ? "" : headerAttributes.toString()) + ">";
    }

    public String getHeaderCloseTag()
    {
        return "</th>";
    }
}
