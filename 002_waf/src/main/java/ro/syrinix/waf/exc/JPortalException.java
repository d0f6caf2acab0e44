package ro.syrinix.waf.exc;

/**
 * Checked counterpart of JPortalRuntimeException; it adds no state to Exception, so callers must
 * declare or catch it.
 */
public class JPortalException extends Exception {

  public JPortalException() {
  }

  /**
   * Constructs a new <code>Exception</code> with the specified cause
   *
   * @param cause
   */
  public JPortalException(Throwable cause) {
    // The message becomes cause.toString() when cause is non-null.
    super(cause);
  }

  /**
   * Constructs a new <code>Exception</code> with the specified detail message
   * and cause.
   *
   * @param message
   * @param cause
   */
  public JPortalException(String message, Throwable cause) {
    super(message, cause);
  }

  /**
   * Constructs a new <code>Exception</code> with the specified detail message.
   *
   * @param message
   */
  public JPortalException(String message) {
    super(message);
  }
}
