/*
 * Local interface of the signature file facade; adds nothing to AbstractLocalFaccadeSession.
 */
package ro.syrinix.waf.components.signatureservice.business;

import ro.syrinix.waf.ejb.session.AbstractLocalFaccadeSession;

 public interface SignatureFileLocalFS extends AbstractLocalFaccadeSession { 
 
 
 }
