/*
 * Passes the evaluated text of its body to the enclosing TableTag as one parameter through
 * addParam. The body is always buffered, and the table is looked up only afterwards, in
 * doAfterBody.
 */
package ro.syrinix.waf.taglib.table;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ro.syrinix.waf.taglib.table.ex.DisplayTagException;

public class ParamTag extends BodyTagSupport
{
	private Log log = LogFactory.getLog("gui.uti.display");

	public ParamTag()
	{
		super();
	}

	/**
	 * Unlike PaginationTag there is no empty-table check, so the body runs for every table.
	 */
	public int doStartTag() throws JspException
	{
		// parse bodyContent
		return EVAL_BODY_BUFFERED;
	}

	private TableTag getParentTable()
	{
		TableTag tableTag = (TableTag) findAncestorWithClass(this,
				tableTagClass == null ? (tableTagClass = loadClass("ro.syrinix.waf.taglib.table.TableTag"))
						: tableTagClass);
		if (tableTag == null)
		{
			log.error("FieldTag TAG WITHOUT TABLE");
			throw new DisplayTagException("no table");
		}
		return tableTag;
	}

	public int doAfterBody() throws JspException
	{

		String content_paginare = "";
		// Without buffered body content the table is never looked up, so no missing-table error is
		// raised.
		if (bodyContent != null)
		{
			content_paginare = bodyContent.getString();
			TableTag tableTag = getParentTable();
			tableTag.addParam(content_paginare);
		}
		return EVAL_PAGE;
	}

	static Class loadClass(String x0)
	{
		Class ret;
		try
		{
			ret = Class.forName(x0);
		}
		catch (ClassNotFoundException e)
		{
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}
		return ret;
	}

	static Class tableTagClass;
}
