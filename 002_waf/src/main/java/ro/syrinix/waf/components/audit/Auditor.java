/*
 * Builds an XML audit description of one call to a configured entity method and stores it through
 * the audit session bean. startAudit resets the buffer with the entity's opening XML and appends
 * rows from the method's start selects. endAudit appends the end selects and the closing XML,
 * fills the %ip% and %opDate% placeholders, the primary key and the key attributes, then passes
 * the record to addItem. The buffer and the AuditVO belong to the instance and are shared by these
 * calls, so setIp and setFkUser must run before endAudit. Methods that are not configured, or that
 * name a data provider class, record nothing.
 */
package ro.syrinix.waf.components.audit;

import java.lang.reflect.InvocationTargetException;
import java.math.BigDecimal;
import java.rmi.RemoteException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;

import javax.ejb.CreateException;

import ro.syrinix.waf.components.audit.business.AuditFS;
import ro.syrinix.waf.components.audit.business.AuditFSHome;
import ro.syrinix.waf.components.audit.config.Entity;
import ro.syrinix.waf.components.audit.config.KeyAttribute;
import ro.syrinix.waf.components.audit.config.Method;
import ro.syrinix.waf.components.audit.config.Select;
import ro.syrinix.waf.components.audit.model.AuditVO;
import ro.syrinix.waf.exc.DuplicateRecordException;
import ro.syrinix.waf.servicelocator.ServiceLocatorException;
import ro.syrinix.waf.servicelocator.WebServiceLocator;

public class Auditor implements IAuditor
{
	private static final String METHOD_NAME="%methodName%";
	private static final String LANGUAGE_ID="%languageID%";
	private static final String OP_DATE="%opDate%";
	private static final String IP="%ip%";
	
	/**
	 * Shared by every Auditor and looked up on first construction; if the lookup fails it stays
	 * null and the next constructor tries again.
	 */
	private static AuditFSHome auditHome;

	private Entity entity;
	
	private AuditVO auditVO;
	
	private StringBuffer sb;
	
	private String contextPath;
	
	private String languageID;
	
	public Auditor(Entity entity)
	{
		this.entity=entity;
		
		auditVO=new AuditVO();
		auditVO.setId_scenariu(entity.getName());
		
		if (auditHome==null)
		{
			try
			{
				auditHome=(AuditFSHome)WebServiceLocator.getInstance().getHome("Audit_session");
			}
			catch (ServiceLocatorException e)
			{
				e.printStackTrace();
			}
		}
	}
	public void startAudit(String auditedMethodName, Object auditedValues) throws SecurityException, NoSuchMethodException, IllegalArgumentException, IllegalAccessException, InvocationTargetException, RemoteException, CreateException
	{
		// Starting discards anything a previous call left in the buffer.
		initStringBuffer();
		
		Method auditedMethod=entity.getMethod(auditedMethodName);

		
		if (auditedMethod!=null && auditedMethod.getDataProviderClassName()==null)
		{
			List selects=auditedMethod.getStartAuditSelects();
			if (selects!=null)
			{
				fillXmlForSelects(selects,auditedValues,auditedMethodName);
			}
		}
	}
	public void endAudit(String auditedMethodName,Object auditedValues) throws IllegalArgumentException, SecurityException, IllegalAccessException, InvocationTargetException, NoSuchMethodException, ServiceLocatorException, RemoteException, CreateException, DuplicateRecordException
	{
		// endAudit without a prior startAudit begins a fresh document from the entity's opening
		// XML.
		if (sb==null)
		{
			initStringBuffer();
		}
		
		Method auditedMethod=entity.getMethod(auditedMethodName);
		
		String intermediateXml;
		if (auditedMethod!=null && auditedMethod.getDataProviderClassName()==null)
		{
			List selects=auditedMethod.getEndAuditSelects();

			if (selects!=null)
			{
				fillXmlForSelects(selects,auditedValues,auditedMethodName);
			}

			sb.append(entity.getXmlEnd());
			
			auditVO.setData_operatie(new Timestamp(System.currentTimeMillis()));
			
			intermediateXml=sb.toString();
			// Both placeholders are replaced across the whole document, including text taken from
			// select results.
			intermediateXml=intermediateXml.replaceAll(IP,(auditVO.getIp()));
			intermediateXml=intermediateXml.replaceAll(OP_DATE,auditVO.getData_operatieString());

			auditVO.setXml_description(intermediateXml);
			
			auditVO.setCod_operatie(new BigDecimal(auditedMethod.getCode()));
			
			// The primary key getter is called by reflection with no arguments; its toString must
			// parse as a number, e.g. a Long 42 gives "42" and BigDecimal 42.
			Object primaryKeyValue=auditedValues.getClass().getMethod(entity.getPrimaryKeyGetter(),null).invoke(auditedValues,null);
			auditVO.setPk_entitate(new BigDecimal(primaryKeyValue.toString()));
			// Key attributes fill numbered slots starting at 1, in the order the entity
			// configuration lists them.
			int indx=1;
			for (Iterator keyAttributesIt=this.entity.getKeyAttributes().iterator();keyAttributesIt.hasNext();)
			{
	            KeyAttribute keyAttrib=(KeyAttribute) keyAttributesIt.next();
	            String keyAttribMethodName=keyAttrib.getMethodName();
	    		Object keyAttribValue=auditedValues.getClass().getMethod(keyAttribMethodName,null).invoke(auditedValues,null);
	    		auditVO.setAttribute(indx,keyAttribValue);
	    		indx++;
            }
			
			AuditFS auditFS=auditHome.create();
			// Any of the first five attribute slots still null after that loop is stored as an
			// empty string.
			if (auditVO.getAtribut1()==null)
			{
				auditVO.setAtribut1("");
			}
			if (auditVO.getAtribut2()==null)
			{
				auditVO.setAtribut2("");
			}
			if (auditVO.getAtribut3()==null)
			{
				auditVO.setAtribut3("");
			}
			if (auditVO.getAtribut4()==null)
			{
				auditVO.setAtribut4("");
			}
			if (auditVO.getAtribut5()==null)
			{
				auditVO.setAtribut5("");
			}
			auditFS.addItem(auditVO);
		}
	}
	/**
	 * For each select it appends the optional header, then calls the select's parameter getters on
	 * auditedValues in order to build the bind values. It runs the query through the session bean
	 * and appends one filled copy of the XML snippet per result row, then the optional footer.
	 */
	private void fillXmlForSelects(List selects, Object auditedValues,String auditedMethodName) throws IllegalAccessException, IllegalArgumentException, InvocationTargetException, SecurityException, NoSuchMethodException, RemoteException, CreateException
	{
		for (Iterator it = selects.iterator(); it.hasNext();)
		{
			Select sel = (Select) it.next();

			String header = sel.getXmlSnippetHeader();
			if (header != null)
			{
				sb.append(header);
			}

			ArrayList paramValues = new ArrayList();

			List paramMethods = sel.getParameterMethods();
			for (Iterator paramMethodsIt = paramMethods.iterator(); paramMethodsIt
					.hasNext();)
			{
				String paramMethodName = (String) paramMethodsIt.next();
				Object param;
				try
				{
					param = auditedValues.getClass().getMethod(paramMethodName,
							null).invoke(auditedValues, null);
					paramValues.add(param);
				} catch (NoSuchMethodException e)
				{
					// The configuration error is printed with entity, method and getter names
					// before the exception is rethrown.
					System.out
							.println("sql-ul de configurare pt audit scris gresit pentru entitatea = "
									+ entity.getName()
									+ " , la metoda = "
									+ auditedMethodName
									+ " .In obiectul de tip "
									+ auditedValues.getClass().getName()
									+ " nu exista metoda cu numele = "
									+ paramMethodName);

					throw e;
				}
			}

			String select;
			// When no language is set, any %languageID% in the SQL is passed to the query
			// unchanged.
			if (this.languageID != null && this.languageID.length() > 0)
			{
				select = new String(sel.getSelect());
				select = select.replaceAll(LANGUAGE_ID, this.languageID);
			} else
			{
				select = sel.getSelect();
			}

			AuditFS auditFS = this.auditHome.create();
			List results = auditFS.executeSelect(select, paramValues);
			for (int indx = 0; indx < results.size(); indx++)
			{
				// A fresh copy per row keeps placeholders from one row out of the next. With
				// snippet <v>%NAME%</v> and rows NAME=a and NAME=b, this appends <v>a</v><v>b</v>.
				String xmlSnippet = new String(sel.getXmlSnippet());
				Map result = (Map) results.get(indx);
				for (Iterator keysIt = result.keySet().iterator(); keysIt
						.hasNext();)
				{
					Object key = keysIt.next();
					Object res = result.get(key);
					if (res == null)
					{
						// A null column still replaces its placeholder, with &nbsp; instead of
						// leaving %COLUMN% in the XML.
						res = "&nbsp;";
					}
					// column values are inserted literally, '$' and '\' included
					xmlSnippet = xmlSnippet.replaceAll("%" + key + "%", Matcher.quoteReplacement(res
							.toString()));
				}
				// The method name is filled only after the column values, so a column value that
				// contains %methodName% is replaced too.
				xmlSnippet=xmlSnippet.replaceAll(METHOD_NAME,auditedMethodName);
				sb.append(xmlSnippet);
			}

			String footer = sel.getXmlSnippetFooter();
			if (footer != null)
			{
				sb.append(footer);
			}
		}
		
	}
	private void initStringBuffer()
	{
		sb=new StringBuffer(2500);
		sb.append(entity.getXmlBegin());
	}
	/**
	 * Returns null when the holder is null; any reflection failure is printed and rethrown as a
	 * RuntimeException, with a descriptive message when the getter does not exist.
	 */
	private Object getValue(Object valueHolder, String getterName)
	{
		Class clazz=null;

		try
		{
			java.lang.reflect.Method met=null;
			Object result=null;
		
			if (valueHolder!=null)
			{
				clazz=valueHolder.getClass();
			}
			
			if (clazz!=null)
			{
				met=clazz.getMethod(getterName,null);
			}
			
			if (met!=null)
			{
				result=met.invoke(valueHolder,null);
			}
			
			return result;
			
		} catch (SecurityException e)
		{
			e.printStackTrace();
			throw new RuntimeException(e);
		} catch (NoSuchMethodException e)
		{
			e.printStackTrace();
			throw new RuntimeException("sql-ul de configurare pt audit scris gresit pentru entitatea = "
					+ entity.getName()
					+ " .In obiectul de tip "
					+ clazz.getName()
					+ " nu exista metoda cu numele = "
					+ getterName);
		} catch (IllegalArgumentException e)
		{
			e.printStackTrace();
			throw new RuntimeException(e);
		} catch (IllegalAccessException e)
		{
			e.printStackTrace();
			throw new RuntimeException(e);
		} catch (InvocationTargetException e)
		{
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		
	}
	/**
	 * Values set here stay on the shared AuditVO and are carried into every record this instance
	 * stores.
	 */
	public void setIp(String ip)
	{
		auditVO.setIp(ip);		
	}
	public void setFkUser(BigDecimal fkUser)
	{
		auditVO.setFk_user(fkUser);
	}
	public void setLanguageID(String languageID)
	{
		this.languageID=languageID;
	}
	public void setContextPath(String contextPath) {
		this.contextPath = contextPath;
		
	}
}
