package ro.syrinix.waf.components.search.engine;

/**
 * An index or search operation that failed; unchecked, with the failure as its cause.
 */
public class IndexException extends RuntimeException {

	public IndexException(Throwable cause) {
		super(cause);
	}
}
