/*
 * Provides an IAuditor whose methods all do nothing, as one lazily created shared instance, for
 * callers that need an auditor but record nothing. The private constructor leaves getAuditor as
 * the only way to obtain it.
 */
package ro.syrinix.waf.components.audit;

import java.lang.reflect.InvocationTargetException;
import java.math.BigDecimal;
import java.rmi.RemoteException;

import javax.ejb.CreateException;

import ro.syrinix.waf.exc.DuplicateRecordException;
import ro.syrinix.waf.servicelocator.ServiceLocatorException;

public class EmptyAuditor implements IAuditor	{
	
	private static EmptyAuditor instance;
	
	private EmptyAuditor(){
		
	}
	
	public static IAuditor getAuditor(){
		// Creation is not synchronized, but the object holds no state, so which instance a caller
		// receives makes no difference.
		if(instance == null){
			instance = new EmptyAuditor();
		}
		return instance;
	}
	
	public void startAudit(String auditedMethodName, Object auditedValues)
			throws NoSuchMethodException, IllegalAccessException,
			InvocationTargetException, RemoteException, CreateException {
	}

	public void endAudit(String auditedMethodName, Object auditedValues)
			throws NoSuchMethodException, IllegalAccessException,
			InvocationTargetException, RemoteException, CreateException,
			ServiceLocatorException, DuplicateRecordException {
	}

	public void setContextPath(String contextPath) {
	}

	public void setFkUser(BigDecimal bigDecimal) {
	}

	public void setIp(String ip) {
	}

	public void setLanguageID(String currentLanguageId) {
	
	}
}
