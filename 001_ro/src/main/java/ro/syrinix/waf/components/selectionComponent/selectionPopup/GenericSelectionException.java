package ro.syrinix.waf.components.selectionComponent.selectionPopup;

/**
 * Exception thrown when an error was encountered during selection.
 * 
 */
public class GenericSelectionException extends Exception {


    /**
     * Constructs an instance of <code>GenericSelectionException</code> with the
     * specified exception.
     * @param cause Throwable exception. 
     */
    public GenericSelectionException(Throwable cause) {
        super(cause.getMessage());
	initCause(cause);
    }

	/**
     * Constructs an instance of <code>GenericSelectionException</code> with the
     * specified detail message.
     * @param message the detail message.
     */
    public GenericSelectionException(String message) {
        super(message);
    }


	/**
     * Constructs an instance of <code>GenericSelectionException</code> with the
     * specified detail message and exception.
     * @param message the detail message.
     * @param cause Throwable exception.
     */
    public GenericSelectionException(String message, Throwable cause) {
        super(message);
     	initCause(cause);
    }
}
