package ro.syrinix.waf.taglib.table.ex;

/**
 * A table tag used in a way it cannot render, e.g. outside its table; unchecked.
 */
public class DisplayTagException extends RuntimeException
{
    public DisplayTagException(String message)
    {
        super(message);
    }
}
