/*
 * EJB home for the signature facade; create() obtains a SignatureFS session or throws
 * CreateException or RemoteException.
 */
package ro.syrinix.waf.components.signatureservice.business;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

 public interface SignatureFSHome extends EJBHome { 
 
 
  SignatureFS create() 
      throws CreateException, RemoteException ;   
 }
