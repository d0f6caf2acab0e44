/*
 * Describes one audited method of an entity, built from a JDOM element. It holds the method's
 * name, type and code, the Select lists of its optional start-audit and end-audit sections, and an
 * optional data-provider class name. Entity creates one instance for each child of its methods
 * element and registers it by name.
 */
package ro.syrinix.waf.components.audit.config;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jdom.Element;

/**
 * will hold method definitions for a entity to be audited
 */
public class Method
{
	/**
	 * method name
	 */
	private String name;

	/**
	 * audit type
	 */
	private String type;

	/**
	 * method code
	 */
	private String code;

	/**
	 * list of selects from the start-audit section
	 */
	private List startAuditSelects;

	/**
	 * list of selects from the end-audit section
	 */
	private List endAuditSelects;

	/**
	 * java class name of data provider
	 */
	private String dataProviderClassName;

	private static final String DATA_PROVIDER_CLASS = "data-provider-class";

	private static final String END_AUDIT = "end-audit";

	private static final String START_AUDIT = "start-audit";

	private static final String CODE = "code";

	private static final String TYPE = "type";

	private static final String NAME = "name";

	public Method(Element e)
	{
		loadMethod(e);
	}

	public String getCode()
	{
		return code;
	}

	public void setCode(String code)
	{
		this.code = code;
	}

	public String getDataProviderClassName()
	{
		return dataProviderClassName;
	}

	public void setDataProviderClassName(String dataProviderClassName)
	{
		this.dataProviderClassName = dataProviderClassName;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getType()
	{
		return type;
	}

	public void setType(String type)
	{
		this.type = type;
	}

	public List getEndAuditSelects()
	{
		return endAuditSelects;
	}

	public void setEndAuditSelects(List endAuditSelects)
	{
		this.endAuditSelects = endAuditSelects;
	}

	public List getStartAuditSelects()
	{
		return startAuditSelects;
	}

	public void setStartAuditSelects(List startAuditSelects)
	{
		this.startAuditSelects = startAuditSelects;
	}

	public String toString()
	{
		String s = "\n\rmethod name = " + name;
		s += "\n\rtype = " + type;
		s += "\n\rcode = " + code;
		s += "\n\rstartAuditSelects = " + startAuditSelects;
		s += "\n\rendAuditSelects = " + endAuditSelects;
		s += "\n\rdata provider class name = " + dataProviderClassName;

		return s;
	}

	/**
	 * Requires the name, type and code attributes in that order, trimming each; the first one
	 * missing throws a RuntimeException, and nothing after it is read.
	 */
	public void loadMethod(Element e)
	{
		String s = e.getAttributeValue(NAME);

		if (s != null)
		{
			name = s.trim();
			s = e.getAttributeValue(TYPE);

			if (s != null)
			{
				type = s.trim();
				s = e.getAttributeValue(CODE);

				if (s != null)
				{
					code = s.trim();

					// start-audit is optional; when it is absent startAuditSelects stays null
					// rather than empty, and end-audit below behaves the same way, so callers must
					// check for null.
					Element startAudit = e.getChild(START_AUDIT);
					if (startAudit != null)
					{
						startAuditSelects = new ArrayList();

						for (Iterator it = startAudit.getChildren().iterator(); it.hasNext();)
						{
							Element sel = (Element) it.next();
							try
							{
								Select select = new Select(sel);
								startAuditSelects.add(select);
							}
							catch (RuntimeException ex)
							{
								// Appends the section and method name to the Select error. A
								// missing snippet then reads "Bad config file! No xml-snippet for
								// select. in start-audit section for method X", and Entity adds "
								// for entity Y".
								throw new RuntimeException(ex.getMessage() + " in start-audit section for method " + name,
										ex);
							}
						}
					}

					Element endAudit = e.getChild(END_AUDIT);
					if (endAudit != null)
					{
						endAuditSelects = new ArrayList();

						for (Iterator it = endAudit.getChildren().iterator(); it.hasNext();)
						{
							Element sel = (Element) it.next();
							try
							{
								Select select = new Select(sel);
								endAuditSelects.add(select);
							}
							catch (RuntimeException ex)
							{
								throw new RuntimeException(ex.getMessage() + " in end-audit section for method " + name,
										ex);
							}
						}
					}

					// Optional; when the element is missing, or has no name attribute, the
					// provider class name is null.
					Element dataProviderClassName = e.getChild(DATA_PROVIDER_CLASS);
					if (dataProviderClassName != null)
						this.dataProviderClassName = dataProviderClassName.getAttributeValue(NAME);
				}
				else
					throw new RuntimeException("Bad config file! No method code for method " + name);
			}
			else
				throw new RuntimeException("Bad config file! No method type for method " + name);
		}
		else
			throw new RuntimeException("Bad config file! No method name");
	}
}
