package ro.syrinix.waf.taglib.table.model;

/**
 * The body a column tag gave for one row; EMPTY_CELL marks a cell whose value comes from the
 * column's property.
 */
public class Cell
{
    public static final Cell EMPTY_CELL = new Cell(null);

    private Object staticValue;

    public Cell(Object value)
    {
        this.staticValue = value;
    }

    public Object getStaticValue()
    {
        return staticValue;
    }
}
