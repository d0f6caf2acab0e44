package ro.syrinix.waf.servicelocator;

/**
 * A failed JNDI lookup; the cause is kept as the root cause.
 */
public class ServiceLocatorException extends Exception {

    public ServiceLocatorException(String message, Throwable cause) {
        super(message, cause);
    }

    public Throwable getRootCause() {
        Throwable root = this;
        while (root.getCause() != null) {
            root = root.getCause();
        }
        return root;
    }
}
