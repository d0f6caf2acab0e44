package ro.syrinix.waf.components.audit.business;

import ro.syrinix.waf.ejb.session.AbstractLocalFaccadeSessionHome;

/**
 * Local home interface for the audit session facade.
 */
public interface AuditLocalFSHome extends AbstractLocalFaccadeSessionHome
{

}
