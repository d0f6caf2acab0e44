package ro.syrinix.waf.ejb.session;

import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

/**
 * Base of the session beans: keeps the context the container hands in.
 */
public abstract class AbstractSessionBean implements SessionBean {

    protected SessionContext sessionContext;

    public void setSessionContext(SessionContext sessionContext) {
        this.sessionContext = sessionContext;
    }

    public void ejbRemove() {
    }

    public void ejbActivate() {
    }

    public void ejbPassivate() {
    }
}
