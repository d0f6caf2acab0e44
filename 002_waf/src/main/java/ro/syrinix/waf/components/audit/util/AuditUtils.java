/*
 * Builds an IAuditor for an audited object or class name by looking up its Entity in the shared
 * audit Configuration. When an entity is configured, a new Auditor is filled from the action
 * context with the request context path, user id, client IP and current language. For null input,
 * or when no entity is configured, the shared EmptyAuditor is returned instead. The two overloads
 * differ only in where the class name comes from.
 */
package ro.syrinix.waf.components.audit.util;

import java.math.BigDecimal;

import ro.syrinix.waf.components.audit.Auditor;
import ro.syrinix.waf.components.audit.EmptyAuditor;
import ro.syrinix.waf.components.audit.IAuditor;
import ro.syrinix.waf.components.audit.config.Configuration;
import ro.syrinix.waf.components.audit.config.Entity;
import ro.syrinix.waf.security.User;
import ro.syrinix.waf.web.action.JPortalActionContext;

public class AuditUtils {

    public static IAuditor getAuditor(Object auditedObj, JPortalActionContext cntx){
        IAuditor aud;
        
        if (auditedObj == null){
            aud = EmptyAuditor.getAuditor();
        }else{
            // Lookup uses the fully qualified runtime class name, so a subclass needs its own
            // configuration entry.
            String className = auditedObj.getClass().getName();
            Configuration conf = Configuration.getConfiguration();
            Entity entity = conf.getConfiguration(className);
            if (entity != null){
                aud = new Auditor(entity);

                // This point is reached only when an entity exists, and then cntx, its request and
                // a user with a non-null id must all be present.
                User user = cntx.getUser();
                aud.setContextPath(cntx.getRequest().getContextPath());
                // The user id is carried as a BigDecimal built from its long value, so an id of 42
                // becomes BigDecimal 42.
                aud.setFkUser(new BigDecimal(user.getId().longValue()));
                aud.setIp(cntx.getIP());
                aud.setLanguageID(cntx.getCurrentLanguageId());
                
            }else{
                aud = EmptyAuditor.getAuditor();
            }
        }
        return aud;
    }
    
    public static IAuditor getAuditor(String auditedObjClassName, JPortalActionContext cntx){
        IAuditor aud;
        
        if (auditedObjClassName == null){
            aud = EmptyAuditor.getAuditor();
        }else{
            // This must be a fully qualified class name, matching the keys the object overload
            // looks up.
            String className = auditedObjClassName;
            Configuration conf = Configuration.getConfiguration();
            Entity entity = conf.getConfiguration(className);
            if (entity != null){
                aud = new Auditor(entity);

                User user = cntx.getUser();
                aud.setContextPath(cntx.getRequest().getContextPath());
                aud.setFkUser(new BigDecimal(user.getId().longValue()));
                aud.setIp(cntx.getIP());
                aud.setLanguageID(cntx.getCurrentLanguageId());
                
            }else{
                aud = EmptyAuditor.getAuditor();
            }
        }
        return aud;
    }
}
