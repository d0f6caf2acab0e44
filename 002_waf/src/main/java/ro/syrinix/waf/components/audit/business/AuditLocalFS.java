package ro.syrinix.waf.components.audit.business;

import ro.syrinix.waf.ejb.session.AbstractLocalFaccadeSession;

/**
 * Local interface for the audit session facade.
 */
public interface AuditLocalFS extends AbstractLocalFaccadeSession
{

}
