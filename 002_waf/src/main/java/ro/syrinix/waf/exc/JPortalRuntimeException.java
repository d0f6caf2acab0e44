package ro.syrinix.waf.exc;

/**
 * Class JPortalRuntimeException
 * used for runtime errors
 */
public class JPortalRuntimeException extends RuntimeException {

  /**
   * Constructs a new <code>RuntimeException</code> with no detail  message.
   */
  public JPortalRuntimeException() {
  }

  /**
   * Constructs a new <code>RuntimeException</code> with the specified cause
   *
   * @param cause
   */
  public JPortalRuntimeException(Throwable cause) {
    // As in Throwable, the message becomes cause.toString() when cause is non-null, else null.
    super(cause);
  }

  /**
   * Constructs a new <code>RuntimeException</code> with the specified detail
   * message and cause.
   *
   * @param message
   * @param cause
   */
  public JPortalRuntimeException(String message, Throwable cause) {
    super(message, cause);
  }

  /**
   * Constructs a new <code>RuntimeException</code> with the specified  detail message.
   * The cause is not initialized, and may subsequently be initialized by
   * a call to <code>{@link #initCause}</code>.
   *
   * @param message
   */
  public JPortalRuntimeException(String message) {
    // Unchecked, so methods need not declare it; prefer the cause forms when wrapping so the
    // original stack trace is kept.
    super(message);
  }
}
