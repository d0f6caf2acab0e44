/*
 * Defines one audit select read from a JDOM element: its SQL text, the getter names that supply
 * its parameters by position, and the XML snippet header, body and footer used around its results.
 * load requires the select value and the xml-snippet, while the header and footer are optional.
 * Method builds these objects for its start-audit and end-audit sections.
 */
package ro.syrinix.waf.components.audit.config;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jdom.Element;

/**
 * this class defines a select, to insert in audit schemas.
 * 
 * 
 */
public class Select
{
	/**
	 * this is the select used to create xml snippet for audit.
	 */
	private String select;

	private String xmlSnippetHeader;
	private String xmlSnippet;
	private String xmlSnippetFooter;

	private List parameterMethods;

	private static final String XML_SNIPPET_HEADER = "xml-snippet-header";

	private static final String XML_SNIPPET = "xml-snippet";

	private static final String XML_SNIPPET_FOOTER = "xml-snippet-footer";

	private static final String GETTER_NAME = "getterName";

	private static final String POSITION = "position";

	private static final String PARAM = "param";

	private static final String VALUE = "value";

	public Select(Element e)
	{
		load(e);
	}

	public void addParameter(String param)
	{
		if (parameterMethods == null) parameterMethods = new ArrayList();

		parameterMethods.add(param);
	}

	/**
	 * Pads with nulls so the getter lands at the requested index. For example, with one entry and
	 * position 3, nulls go into indexes 1 and 2 and the getter into 3, giving four entries. A
	 * position below the current size inserts there and shifts the later entries right.
	 */
	public void addParameter(String param, int position)
	{
		if (parameterMethods == null) parameterMethods = new ArrayList(16);

		int arraySize = parameterMethods.size();

		// pad with nulls up to the requested position
		if (arraySize < position)
		{
			for (int indx = arraySize; indx < position; indx++)
				parameterMethods.add(null);
		}

		parameterMethods.add(position, param);
	}

	public java.util.List getParameterMethods()
	{
		return parameterMethods;
	}

	public void setParameterMethods(java.util.List parameterMethods)
	{
		this.parameterMethods = parameterMethods;
	}

	public java.lang.String getSelect()
	{
		return select;
	}

	public void setSelect(java.lang.String select)
	{
		this.select = select;
	}

	public String getXmlSnippet()
	{
		return xmlSnippet;
	}

	public void setXmlSnippet(String xmlSnippet)
	{
		this.xmlSnippet = xmlSnippet;
	}

	public String getXmlSnippetHeader()
	{
		return xmlSnippetHeader;
	}

	public void setXmlSnippetHeader(String xmlSnippetHeader)
	{
		this.xmlSnippetHeader = xmlSnippetHeader;
	}

	public String getXmlSnippetFooter()
	{
		return xmlSnippetFooter;
	}

	public void setXmlSnippetFooter(String xmlSnippetFooter)
	{
		this.xmlSnippetFooter = xmlSnippetFooter;
	}

	public String toString()
	{
		String s = "\n\rselect = " + select;
		s += "\n\rparameterMethods = " + parameterMethods;

		s += "\n\rxml snippet header = " + xmlSnippetHeader;
		s += "\n\rxml snippet = " + xmlSnippet;
		s += "\n\rxml snippet footer = " + xmlSnippetFooter;

		return s;
	}

	public void load(Element e)
	{
		String s = e.getAttributeValue(VALUE);

		if (s != null)
		{
			select = s.trim();

			parameterMethods = new ArrayList();

			// Each param is inserted at its position attribute, which must lie between 0 and the
			// number of params already read. Params given as 0, 1, 2 fill in order, while a larger
			// gap makes ArrayList.add throw IndexOutOfBoundsException. A missing position makes
			// parseInt throw NumberFormatException.
			for (Iterator iter = e.getChildren(PARAM).iterator(); iter.hasNext();)
			{
				Element elem = (Element) iter.next();

				int position = Integer.parseInt(elem.getAttributeValue(POSITION));

				parameterMethods.add(position, elem.getAttributeValue(GETTER_NAME));
			}

			s = null;
			Element el = e.getChild(XML_SNIPPET_HEADER);
			if (el != null) s = el.getValue();

			if (s != null) xmlSnippetHeader = s.trim();

			s = null;
			el = e.getChild(XML_SNIPPET);
			if (el != null) s = el.getValue();

			// The footer is read only once the snippet is present; a missing header or footer
			// leaves the field null.
			if (s != null)
			{
				xmlSnippet = s.trim();

				s = null;
				el = e.getChild(XML_SNIPPET_FOOTER);
				if (el != null) s = el.getValue();

				if (s != null) xmlSnippetFooter = s.trim();
			}
			else
				throw new RuntimeException("Bad config file! No xml-snippet for select.");
		}
		else
			throw new RuntimeException("Bad config file! No value for select");
	}
}
