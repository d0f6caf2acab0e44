/*
 * Narrower DuplicateRecordException with an optional message; its info byte keeps the default -1.
 */
package ro.syrinix.waf.exc;

public class DuplicatePositionException extends DuplicateRecordException {
  public DuplicatePositionException() {
    super();
  }

  public DuplicatePositionException(String msg) {
    super(msg);
  }
}
