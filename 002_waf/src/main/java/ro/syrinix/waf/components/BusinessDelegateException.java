/*
 * Checked exception with an optional message and no further state.
 */
package ro.syrinix.waf.components;

public class BusinessDelegateException extends Exception {

  public BusinessDelegateException() {
    super();
  }
  
  public BusinessDelegateException(String msg) {
    super(msg);
  }
}
