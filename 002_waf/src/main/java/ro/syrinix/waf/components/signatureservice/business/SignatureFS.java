/*
 * Business interface of the signature facade session; adds nothing to AbstractFacadeSession.
 */
package ro.syrinix.waf.components.signatureservice.business;

import ro.syrinix.waf.ejb.session.AbstractFacadeSession;

 public interface SignatureFS extends AbstractFacadeSession { 
 
 
 }
