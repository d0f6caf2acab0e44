package ro.syrinix.waf.taglib.table.model;

import java.util.ArrayList;
import java.util.List;

import ro.syrinix.waf.taglib.table.TableDecorator;

/**
 * The columns and rows of one rendering of a table; the rows are already one page.
 */
public class TableModel
{
    private String id;

    private List headerCellList = new ArrayList();

    private List rowList = new ArrayList();

    private TableDecorator tableDecorator;

    public void setId(String id)
    {
        this.id = id;
    }

    public void addRow(Row row)
    {
        rowList.add(row);
    }

    public void addColumnHeader(HeaderCell headerCell)
    {
        headerCellList.add(headerCell);
    }

    /**
     * @return true when the table has no columns
     */
    public boolean isEmpty()
    {
        return headerCellList.isEmpty();
    }

    public List getHeaderCellList()
    {
        return headerCellList;
    }

    public List getRowListPage()
    {
        return rowList;
    }

    public TableDecorator getTableDecorator()
    {
        return tableDecorator;
    }

    public void setTableDecorator(TableDecorator tableDecorator)
    {
        this.tableDecorator = tableDecorator;
    }
}
