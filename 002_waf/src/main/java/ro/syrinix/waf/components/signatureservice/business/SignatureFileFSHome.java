/*
 * EJB home for the signature file facade; create() obtains a SignatureFileFS session or throws
 * CreateException or RemoteException.
 */
package ro.syrinix.waf.components.signatureservice.business;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

 public interface SignatureFileFSHome extends EJBHome { 
 
 
  SignatureFileFS create() 
      throws CreateException, RemoteException ;   
 }
