/*
 * Checked exception for the selection service that keeps its cause chained. The Throwable-only
 * constructor copies the cause's message, so that cause must not be null.
 */
package ro.syrinix.waf.components.selectionComponent.selectionPopup.ejb;

public class SelectionServiceException extends Exception
{
    public SelectionServiceException(Throwable t)
    {
        super(t.getMessage());
        this.initCause(t);
    }

    public SelectionServiceException(String s)
    {
        super(s);
    }


    public SelectionServiceException(String s, Throwable t)
    {
        super(s);
        this.initCause(t);
    }
}
