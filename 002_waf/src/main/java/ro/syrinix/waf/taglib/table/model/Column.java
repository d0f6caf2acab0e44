package ro.syrinix.waf.taglib.table.model;

import org.apache.commons.beanutils.PropertyUtils;

import ro.syrinix.waf.taglib.table.TableDecorator;

/**
 * One cell of a row with the column it belongs to.
 */
public class Column
{
    private HeaderCell header;

    private Cell cell;

    public Column(HeaderCell header, Cell cell)
    {
        this.header = header;
        this.cell = cell;
    }

    /**
     * The cell's own body when the column tag had one; else the column's property, read from its
     * decorator (given the row first) or, without a decorator, from the row object.
     */
    public Object getValue(Object rowObject) throws Exception
    {
        Object value = cell.getStaticValue();
        if (value != null && value != Cell.EMPTY_CELL)
            return value;
        String property = header.getBeanPropertyName();
        if (property == null)
            return "";
        TableDecorator decorator = header.getColumnDecorator();
        if (decorator != null)
        {
            decorator.setCurrentRowObject(rowObject);
            value = PropertyUtils.getProperty(decorator, property);
        }
        else
            value = PropertyUtils.getProperty(rowObject, property);
        return value == null ? "" : value;
    }

    /**
     * Columns are not grouped: always -1.
     */
    public int getGroup()
    {
        return -1;
    }

    public String getOpenTag()
    {
        return "<td" + (header.getHtmlAttributes() == null ? "" : header.getHtmlAttributes().toString()) + ">";
    }

    public String getCloseTag()
    {
        return "</td>";
    }
}
