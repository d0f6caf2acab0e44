/*
 * Holds one entity's audit settings read from a JDOM element: name, class name, primary-key getter
 * name, XSL path, XML opening and closing text, the Method definitions to audit and the ordered
 * KeyAttribute list. The constructor either loads from the element or, for a null element, fills
 * placeholder values and empty collections. Lookups by method name go through methodsMap, which
 * only load fills. getAttribute1 to getAttribute5 expose the names of the first five key
 * attributes by their position in the list.
 */
package ro.syrinix.waf.components.audit.config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jdom.Element;

/**
 * defines how to audit an entity. used to hold configuration data for an entity
 */
public class Entity
{
	private static final String XSL_PATH = "xsl-path";

	private static final String CLASS = "class";
	/**
	 * entity name
	 */
	private String name;

	/**
	 * entity class name
	 */
	private String className;

	/**
	 * primary key getter method name
	 */
	private String primaryKeyGetter;

	/**
	 * path to entity xsl style-sheet
	 */
	private String xslPath;

	/**
	 * xml opening tag for entity
	 */
	private String xmlBegin;

	/**
	 * xml closing tag for entity
	 */
	private String xmlEnd;

	/**
	 * holds list of methods to be audited
	 */
	private List methods;
	/**
	 * Method definitions keyed by their name; when two methods share a name, the later one
	 * replaces the earlier here, though both stay in the methods list.
	 */
	private Map methodsMap;

	/**
	 * holds list of key attributes
	 */
	private List keyAttributes;

	private static final String KEY_ATTRIBUTES = "key-attributes";

	private static final String METHODS = "methods";

	private static final String XML_END = "xml-end";

	private static final String XML_BEGIN = "xml-begin";

	private static final String VALUE = "value";

	private static final String NAME = "name";

	private static final String PRIMARY_KEY_GETTER = "primaryKeyGetter";

	public Entity(Element e)
	{
		// A null element gives an entity with "undefined" strings and empty lists and map, so
		// lookups return null instead of failing; primaryKeyGetter is left null in this case.
		if (e != null)
			load(e);
		else
		{
			name = "undefined";
			className = "undefined";
			xslPath = "undefined";
			xmlBegin = "undefined";
			xmlEnd = "undefined";

			methods = new ArrayList(0);
			methodsMap = new HashMap(0);

			keyAttributes = new ArrayList(0);
		}
	}

	/**
	 * Reads the required settings in a fixed order: name, class, primaryKeyGetter, xsl-path,
	 * xml-begin, xml-end. The first one whose attribute is missing throws a RuntimeException
	 * naming it, and the later settings are not read. After that it rebuilds the method list, the
	 * method map and the key attribute list from scratch.
	 */
	public void load(Element e)
	{
		// The null checks cover missing attribute values only; each child element is dereferenced
		// directly, so name, class, primaryKeyGetter, xsl-path, xml-begin, xml-end, methods and
		// key-attributes must all be present.
		Element name = e.getChild(NAME);

		String s = name.getAttributeValue(VALUE);
		if (s != null)
		{
			this.name = s.trim();

			Element classEl = e.getChild(CLASS);
			s = classEl.getAttributeValue(NAME);
			if (s != null)
			{
				className = s.trim();

				Element primaryGetterEl = e.getChild(PRIMARY_KEY_GETTER);
				s = primaryGetterEl.getAttributeValue(NAME);
				if (s != null)
				{
					primaryKeyGetter = s.trim();

					Element xslPathEl = e.getChild(XSL_PATH);
					s = xslPathEl.getAttributeValue(VALUE);
					if (s != null)
					{
						xslPath = s.trim();

						Element xmlBeginEl = e.getChild(XML_BEGIN);
						s = xmlBeginEl.getValue();
						if (s != null)
						{
							xmlBegin = s.trim();

							Element xmlEndEl = e.getChild(XML_END);
							s = xmlEndEl.getValue();

							if (s != null)
							{
								xmlEnd = s.trim();

								methods = new ArrayList();
								methodsMap = new HashMap(5);
								Element methodsEl = e.getChild(METHODS);

								// A failure in any method definition is rethrown with the entity
								// name appended, so a message ending "for method save" becomes
								// "... for method save for entity Firma".
								for (Iterator it = methodsEl.getChildren().iterator(); it.hasNext();)
								{
									Element el = (Element) it.next();
									try
									{
										Method m = new Method(el);
										methods.add(m);
										methodsMap.put(m.getName(), m);
									}
									catch (RuntimeException ex)
									{
										throw new RuntimeException(ex.getMessage() + " for entity " + this.name, ex);
									}
								}

								keyAttributes = new ArrayList();
								Element keyAttributesEl = e.getChild(KEY_ATTRIBUTES);

								// Key attributes keep document order, which decides which one
								// getAttribute1 to getAttribute5 return.
								for (Iterator it = keyAttributesEl.getChildren().iterator(); it.hasNext();)
								{
									Element el = (Element) it.next();
									KeyAttribute key = new KeyAttribute(el);
									keyAttributes.add(key);
								}

								return;
							}
							else
								throw new RuntimeException("Bad config file! No xml-end for entity " + this.name);
						}
						else
							throw new RuntimeException("Bad config file! No xml-begin for entity " + this.name);
					}
					else
						throw new RuntimeException("Bad config file! No xsl-path for entity " + this.name);
				}
				else
					throw new RuntimeException("Bad config file! No primaryKeyGetter for entity " + this.name);
			}
			else
				throw new RuntimeException("Bad config file! No class name for entity " + this.name);
		}
		else
			throw new RuntimeException("Bad config file! No value for enity name.");
	}

	public String toString()
	{
		String s = "\n\rentity name = " + name;
		s += "\n\rclass name = " + className;

		s += "\n\rxml begin = " + xmlBegin;
		s += "\n\rxml end = " + xmlEnd;

		s += "\n\rmethods = " + methods;
		s += "\n\rkey attributes = " + keyAttributes;

		return s;
	}

	/**
	 * Returns null for a name that load did not register.
	 */
	public Method getMethod(String method)
	{
		return (Method) methodsMap.get(method);
	}

	public String getXslPath()
	{
		return xslPath;
	}

	public void setXslPath(String xslPath)
	{
		this.xslPath = xslPath;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String entityName)
	{
		this.name = entityName;
	}

	public void addKeyAttribute(KeyAttribute attr)
	{
		if (keyAttributes == null) keyAttributes = new ArrayList();

		keyAttributes.add(attr);
	}

	public List getKeyAttributes()
	{
		return keyAttributes;
	}

	public void setKeyAttributes(List keyAttributes)
	{
		this.keyAttributes = keyAttributes;
	}

	/**
	 * Appends only to the list; getMethod reads methodsMap, so a method added here is not found by
	 * name.
	 */
	public void addMethod(Method m)
	{
		if (methods == null) methods = new ArrayList();

		methods.add(m);
	}

	public List getMethods()
	{
		return methods;
	}

	public void setMethods(List methods)
	{
		this.methods = methods;
	}

	public String getXmlBegin()
	{
		return xmlBegin;
	}

	public void setXmlBegin(String xmlBegin)
	{
		this.xmlBegin = xmlBegin;
	}

	public String getXmlEnd()
	{
		return xmlEnd;
	}

	public void setXmlEnd(String xmlEnd)
	{
		this.xmlEnd = xmlEnd;
	}

	public String getClassName()
	{
		return className;
	}

	public void setClassName(String className)
	{
		this.className = className;
	}

	public String getPrimaryKeyGetter()
	{
		return primaryKeyGetter;
	}

	public void setPrimaryKeyGetter(String primaryKeyGetter)
	{
		this.primaryKeyGetter = primaryKeyGetter;
	}

	/**
	 * Returns the first key attribute's name, or "" when the list is null or empty. The same
	 * pattern holds for getAttribute2 to getAttribute5: with two key attributes, getAttribute3
	 * returns "".
	 */
	public String getAttribute1()
	{
		if (keyAttributes != null && keyAttributes.size() > 0)
		{
			KeyAttribute k = (KeyAttribute) keyAttributes.get(0);

			return k.getName();
		}

		return "";
	}

	public String getAttribute2()
	{
		if (keyAttributes != null && keyAttributes.size() > 1)
		{
			KeyAttribute k = (KeyAttribute) keyAttributes.get(1);

			return k.getName();
		}

		return "";
	}

	public String getAttribute3()
	{
		if (keyAttributes != null && keyAttributes.size() > 2)
		{
			KeyAttribute k = (KeyAttribute) keyAttributes.get(2);

			return k.getName();
		}

		return "";
	}

	public String getAttribute4()
	{
		if (keyAttributes != null && keyAttributes.size() > 3)
		{
			KeyAttribute k = (KeyAttribute) keyAttributes.get(3);

			return k.getName();
		}

		return "";
	}

	public String getAttribute5()
	{
		if (keyAttributes != null && keyAttributes.size() > 4)
		{
			KeyAttribute k = (KeyAttribute) keyAttributes.get(4);

			return k.getName();
		}

		return "";
	}
}
