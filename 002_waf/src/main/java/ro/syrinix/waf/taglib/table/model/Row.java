package ro.syrinix.waf.taglib.table.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of the table: its object, its number in the page and the cells the column tags gave.
 */
public class Row
{
    private Object object;

    private int rowNumber;

    private List cells = new ArrayList();

    public Row(Object object, int rowNumber)
    {
        this.object = object;
        this.rowNumber = rowNumber;
    }

    public void addCell(Cell cell)
    {
        cells.add(cell);
    }

    public Object getObject()
    {
        return object;
    }

    public int getRowNumber()
    {
        return rowNumber;
    }

    /**
     * A null class alternates odd and even by the row number.
     */
    public String getOpenTag(String cssClass)
    {
        if (cssClass == null)
            cssClass = rowNumber % 2 == 0 ? "odd" : "even";
        return "\n<tr class=\"" + cssClass + "\">";
    }

    public String getCloseTag()
    {
        return "</tr>";
    }

    public ColumnIterator getColumnIterator(List headerCells)
    {
        return new ColumnIterator(headerCells, cells);
    }
}
