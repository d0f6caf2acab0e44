/*
 * Local home of the signature file facade; adds nothing to AbstractLocalFaccadeSessionHome.
 */
package ro.syrinix.waf.components.signatureservice.business;

import ro.syrinix.waf.ejb.session.AbstractLocalFaccadeSessionHome;

 public interface SignatureFileLocalFSHome extends AbstractLocalFaccadeSessionHome { 
 
 
 }
