/*
 * Holds the JNDI names of the selection component's session beans, each built by prepending the
 * shared selectionComponent_ prefix.
 */
package ro.syrinix.waf.components.selectionComponent.servicelocator;

public interface JNDINames {

    final static String EJB_PREFIX_SELECTION_COMPONENT = "selectionComponent_";

	final static String SELECTION_SERVICE_JNDI = EJB_PREFIX_SELECTION_COMPONENT + "SelectionService_session";
	final static String COMMONSESSION_JNDI = EJB_PREFIX_SELECTION_COMPONENT + "CommonSession_session";
}
