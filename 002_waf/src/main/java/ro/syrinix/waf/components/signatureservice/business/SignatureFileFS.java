/*
 * Business interface of the signature file facade; adds nothing to AbstractFacadeSession.
 */
package ro.syrinix.waf.components.signatureservice.business;

import ro.syrinix.waf.ejb.session.AbstractFacadeSession;

 public interface SignatureFileFS extends AbstractFacadeSession { 
 
 
 }
