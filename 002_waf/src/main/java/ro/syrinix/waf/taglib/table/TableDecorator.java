/*
 * Base for decorators that render extra content for the current table row. Callers fill the
 * context through the setters (ColumnTag sets pkName, keyprefix, bundle and title), and subclasses
 * read the row through getPropertyValue and build links on getBaseHref.
 */
package ro.syrinix.waf.taglib.table;

import java.lang.reflect.InvocationTargetException;

import javax.servlet.jsp.PageContext;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.Globals;

import ro.syrinix.waf.taglib.table.util.Href;

public class TableDecorator
{
	protected Log log = LogFactory.getLog("gui.uti.display");

	/**
	 * These defaults are the Struts keys of the stored locale and the default message resources;
	 * setBundle or setLocaleKey replace them.
	 */
	protected String localeKey = Globals.LOCALE_KEY;

	protected String bundle = Globals.MESSAGES_KEY;

	protected String pkName = null;

	protected PageContext pageContext = null;

	protected Object currentRowObject = null;

	protected String prefix = null;

	protected String requestUri = null;

	protected String title = null;

	protected String keyprefix = null;

	protected Href baseHref = null;

	public TableDecorator()
	{
	}

	public Object getCurrentRowObject()
	{
		return currentRowObject;
	}

	public void setCurrentRowObject(Object currentRow)
	{
		this.currentRowObject = currentRow;
	}

	public PageContext getPageContext()
	{
		return pageContext;
	}

	public void setPageContext(PageContext pageContext)
	{
		this.pageContext = pageContext;
	}

	public String getPkName()
	{
		return pkName;
	}

	public void setPkName(String pkName)
	{
		this.pkName = pkName;
	}

	public String getPrefix()
	{
		return prefix;
	}

	public void setPrefix(String prefix)
	{
		this.prefix = prefix;
	}

	public String getRequestUri()
	{
		return requestUri;
	}

	public void setRequestUri(String requestUri)
	{
		this.requestUri = requestUri;
	}

	public String getLocaleKey()
	{
		return localeKey;
	}

	public void setLocaleKey(String localeKey)
	{
		this.localeKey = localeKey;
	}

	public String getBundle()
	{
		return bundle;
	}

	public void setBundle(String bundle)
	{
		this.bundle = bundle;
	}

	public String getKeyprefix()
	{
		return keyprefix;
	}

	public void setKeyprefix(String keyprefix)
	{
		this.keyprefix = keyprefix;
	}

	public String getTitle()
	{
		return title;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	protected String getPropertyValue(Object oRow, String prop)
			throws IllegalAccessException, InvocationTargetException,
			NoSuchMethodException, IllegalArgumentException
	{
		// A null row fails early; otherwise BeanUtils reads the named property and returns it as a
		// String.
		if (oRow == null)
			throw new IllegalArgumentException("OBJECT IS NULL");
		return BeanUtils.getProperty(oRow, prop);
	}

	/**
	 * Hooks that return null unless a subclass overrides them.
	 */
	public String startRow()
	{
		return null;
	}

	public String finishRow()
	{
		return null;
	}

	public Href getBaseHref()
	{
		// Built once and cached, so every caller gets the same instance, and later changes to
		// prefix or requestUri do not affect it.
		if (baseHref == null)
		{
			// Prefix "/admin" with requestUri "/list.do" gives switch.do with prefix=/admin and
			// page=/list.do; a requestUri alone becomes the base; with neither, a warning is
			// logged and a single-space base is used.
			if (prefix != null)
			{
				baseHref = new Href("switch.do");
				baseHref.addParameter("prefix", prefix);
				baseHref.addParameter("page", requestUri);
			}
			else if (requestUri != null)
			{
				baseHref = new Href(requestUri);
			}
			else
			{
				log.warn("NO REQUEST URI FOR " + this.getClass());
				baseHref = new Href(" ");
			}
		}
		return baseHref;
	}

}
