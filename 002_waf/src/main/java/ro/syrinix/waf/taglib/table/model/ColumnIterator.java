package ro.syrinix.waf.taglib.table.model;

import java.util.List;

/**
 * Walks the columns of one row: the i-th header with the i-th cell.
 */
public class ColumnIterator
{
    private List headerCells;

    private List cells;

    private int index = 0;

    public ColumnIterator(List headerCells, List cells)
    {
        this.headerCells = headerCells;
        this.cells = cells;
    }

    public boolean hasNext()
    {
        return index < headerCells.size();
    }

    /**
     * A row with fewer cells than headers gets EMPTY_CELL for the missing ones.
     */
    public Column nextColumn()
    {
        Cell cell = index < cells.size() ? (Cell) cells.get(index) : Cell.EMPTY_CELL;
        return new Column((HeaderCell) headerCells.get(index++), cell);
    }
}
