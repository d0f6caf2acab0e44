package ro.syrinix.waf.servicelocator;

import ro.syrinix.waf.components.selectionComponent.util.CompileConstants;

/**
 * The value is taken from CompileConstants when this class is initialised; the field is not final,
 * so an assignment changes it for every reader.
 */
public class JNDINamesDS {

	/**
	 * Constanta urmatoare reprezinta numele JNDI.
	 * 
	 */
	public static String DS_JNDI = CompileConstants.DS_JNDI  ;
}
