/*
 * Contract for auditing one call: startAudit begins a record and endAudit completes and stores it,
 * in that order. The setters supply the IP, user, language and context path the record uses.
 * Reflection, remote and bean-creation failures are declared rather than handled.
 */
package ro.syrinix.waf.components.audit;

import java.lang.reflect.InvocationTargetException;
import java.math.BigDecimal;
import java.rmi.RemoteException;

import javax.ejb.CreateException;

import ro.syrinix.waf.exc.DuplicateRecordException;
import ro.syrinix.waf.servicelocator.ServiceLocatorException;

public interface IAuditor
{
	public void startAudit(String auditedMethodName, Object auditedValues) throws NoSuchMethodException, IllegalAccessException, InvocationTargetException, RemoteException, CreateException;
	public void endAudit(String auditedMethodName,Object auditedValues) throws NoSuchMethodException, IllegalAccessException, InvocationTargetException, RemoteException, CreateException, ServiceLocatorException, DuplicateRecordException;
	public void setIp(String ip);
	public void setFkUser(BigDecimal fkUser);
	public void setLanguageID(String languageID);
	public void setContextPath(String contextPath);
}
