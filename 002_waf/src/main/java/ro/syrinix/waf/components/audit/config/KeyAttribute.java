package ro.syrinix.waf.components.audit.config;

import org.jdom.Element;

/**
 * key attribute used to identify a row modified in the audit.
 * 
 */
public class KeyAttribute
{
	/**
	 * key attribute name
	 */
	private String name;

	/**
	 * value type
	 */
	private String type;

	/**
	 * bean method name
	 */
	private String methodName;

	private static final String METHOD_NAME = "method-name";

	private static final String TYPE = "type";

	private static final String NAME = "name";

	/**
	 * constructor
	 * 
	 * @param e
	 *          XML element from config file
	 */
	public KeyAttribute(Element e)
	{
		load(e);
	}

	public String getMethodName()
	{
		return methodName;
	}

	public void setMethodName(String methodName)
	{
		this.methodName = methodName;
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

	public String toString()
	{
		String s = "\n\rkey attribute name = " + name;
		s += "\n\rtype = " + type;
		s += "\n\rmethodName = " + methodName;

		return s;
	}

	/**
	 * Copies the three attributes as they are: nothing is trimmed or checked, so a missing one
	 * stays null.
	 */
	public void load(Element e)
	{
		name = e.getAttributeValue(NAME);
		type = e.getAttributeValue(TYPE);
		methodName = e.getAttributeValue(METHOD_NAME);
	}
}
