/*
 * Unchecked exception that carries only a message text.
 */
package ro.syrinix.waf.components.selectionComponent.selectionPopup;

public class SelectionCaseParseException extends RuntimeException {
    
  public SelectionCaseParseException(String message) {
    super(message);
  }
  
}
