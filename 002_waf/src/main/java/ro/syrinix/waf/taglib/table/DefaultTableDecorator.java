/*
 * Renders per-row action links. View, edit, print and delete each build an anchor around an icon,
 * pointing at the base href plus a method parameter and the row's primary key, with a localized
 * title read under keyprefix. The combined getters join single links with &nbsp; separators. Every
 * link needs pkName, keyprefix, bundle and pageContext set beforehand.
 */
package ro.syrinix.waf.taglib.table;

import javax.servlet.jsp.JspException;

import org.apache.struts.taglib.TagUtils;

import ro.syrinix.waf.base.simple.action.ActionConstants;
import ro.syrinix.waf.taglib.table.util.Href;

public class DefaultTableDecorator extends TableDecorator
{
	public DefaultTableDecorator()
	{
	}

	public String getEdit() throws JspException
	{
		try
		{
			// The key is read from the row through BeanUtils using pkName; a null row raises
			// IllegalArgumentException, which the catch below wraps.
			Object oRow = getCurrentRowObject();
			Object pk = getPropertyValue(oRow, pkName);
			// The key is keyprefix plus ".label.record.update": keyprefix "user" looks up
			// "user.label.record.update" in the bundle, for the locale stored under localeKey.
			String msg = TagUtils.getInstance().message(pageContext, bundle,
					localeKey, keyprefix + ".label.record.update");
			// getBaseHref returns the decorator's cached Href, so the parameters added here go
			// onto that same instance.
			Href href = getBaseHref();
			href.addParameter(ActionConstants.KEY_METHOD, ActionConstants.PG_SHOWEDIT);
			// With pkName "id" and a row whose id is 42, the link gains values.id=42 next to the
			// method parameter.
			href.addParameter("values." + pkName, pk);
			StringBuffer b = new StringBuffer();
			b.append("<a href='");
			b.append(href);
			b.append("'/>");
			b.append("<img src='images/edit.gif' border='0' title='");
			b.append(msg);
			b.append("' alt='");
			b.append(msg);
			b.append("'>");
			b.append("</a>");
			return b.toString();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			// Only the cause's message is kept; the stack trace goes to standard error just above.
			throw new JspException(e.getMessage());
		}
	}

	/**
	 * Same steps as getEdit, with the delete key, PG_SHOWDELETE and the delete icon.
	 */
	public String getDelete() throws JspException
	{
		try
		{
			Object oRow = getCurrentRowObject();
			Object pk = getPropertyValue(oRow, pkName);
			String msg = TagUtils.getInstance().message(pageContext, bundle,
					localeKey, keyprefix + ".label.record.delete");
			Href href = getBaseHref();
			href.addParameter(ActionConstants.KEY_METHOD, ActionConstants.PG_SHOWDELETE);
			href.addParameter("values." + pkName, pk);
			StringBuffer b = new StringBuffer();
			b.append("<a href='");
			b.append(href);
			b.append("'/>");
			b.append("<img src='images/delete.gif' border='0' title='");
			b.append(msg);
			b.append("' alt='");
			b.append(msg);
			b.append("'>");
			b.append("</a>");
			return b.toString();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			throw new JspException(e.getMessage());
		}
	}

	/**
	 * Same steps as getEdit, with the view key, PG_SHOWRECORD and the view icon; pkName is also
	 * logged at debug level.
	 */
	public String getView() throws JspException
	{
		try
		{
			if (log.isDebugEnabled())
				log.debug("pkName = " + pkName);
			Object oRow = getCurrentRowObject();
			Object pk = getPropertyValue(oRow, pkName);
			String msg = TagUtils.getInstance().message(pageContext, bundle,
					localeKey, keyprefix + ".label.record.view");
			Href href = getBaseHref();
			href.addParameter(ActionConstants.KEY_METHOD, ActionConstants.PG_SHOWRECORD);
			href.addParameter("values." + pkName, pk);
			StringBuffer b = new StringBuffer();
			b.append("<a href='");
			b.append(href);
			b.append("'/>");
			b.append("<img src='images/view.gif' border='0' title='");
			b.append(msg);
			b.append("' alt='");
			b.append(msg);
			b.append("'>");
			b.append("</a>");
			return b.toString();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			throw new JspException(e.getMessage());
		}
	}

	/**
	 * Same steps as getEdit, with the print key, PG_SHOWPRINT and the print icon.
	 */
	public String getPrint() throws JspException
	{
		try
		{
			Object oRow = getCurrentRowObject();
			Object pk = getPropertyValue(oRow, pkName);
			String msg = TagUtils.getInstance().message(pageContext, bundle,
					localeKey, keyprefix + ".label.record.print");
			Href href = getBaseHref();
			href.addParameter(ActionConstants.KEY_METHOD, ActionConstants.PG_SHOWPRINT);
			href.addParameter("values." + pkName, pk);
			StringBuffer b = new StringBuffer();
			b.append("<a href='");
			b.append(href);
			b.append("'/>");
			b.append("<img src='images/print.gif' border='0' title='");
			b.append(msg);
			b.append("' alt='");
			b.append(msg);
			b.append("'>");
			b.append("</a>");
			return b.toString();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			throw new JspException(e.getMessage());
		}
	}

	/**
	 * Builds a javascript:loadwindow link to a fixed audit path, with the row's key as id_audit
	 * and 300 and 200 as further arguments; it uses neither the base href nor a message.
	 */
	public String getXmlDescription() throws JspException
	{
		StringBuffer b = new StringBuffer();
		try
		{
			Object oRow = getCurrentRowObject();
			Object pk = getPropertyValue(oRow, pkName);			
			b.append("<a href=\"javascript:loadwindow('");			
			b.append("/apmc/audit/audit.do?method=getXmlDescription&id_audit=");
			b.append(pk);
			b.append("',300,200)\">XML");
			b.append("</a>");
		}
		catch (Exception e)
		{
			e.printStackTrace();
			throw new JspException(e.getMessage());
		}
		return b.toString();
	}

	/**
	 * Order is view, edit, print, delete, each followed by &nbsp;. The first link that fails
	 * aborts the whole output.
	 */
	public String getAll() throws JspException
	{
		StringBuffer bOutput = new StringBuffer();
		bOutput.append(getView());
		this.blank(bOutput);
		bOutput.append(getEdit());
		this.blank(bOutput);
		bOutput.append(getPrint());
		this.blank(bOutput);
		bOutput.append(getDelete());
		this.blank(bOutput);
		return bOutput.toString();
	}

	/**
	 * getAll without the print link.
	 */
	public String getNoPrint() throws JspException
	{
		StringBuffer bOutput = new StringBuffer();
		bOutput.append(getView());
		this.blank(bOutput);
		bOutput.append(getEdit());
		this.blank(bOutput);
		bOutput.append(getDelete());
		this.blank(bOutput);
		return bOutput.toString();
	}

	/**
	 * getAll without the view link.
	 */
	public String getNoView() throws JspException
	{
		StringBuffer bOutput = new StringBuffer();
		bOutput.append(getEdit());
		this.blank(bOutput);
		bOutput.append(getPrint());
		this.blank(bOutput);
		bOutput.append(getDelete());
		this.blank(bOutput);
		return bOutput.toString();
	}

	/**
	 * Only the edit and delete links.
	 */
	public String getNoViewNoPrint() throws JspException
	{
		StringBuffer bOutput = new StringBuffer();
		bOutput.append(getEdit());
		this.blank(bOutput);
		bOutput.append(getDelete());
		this.blank(bOutput);
		return bOutput.toString();
	}

	/**
	 * Appended after every link, the last one included.
	 */
	private void blank(StringBuffer bOutput)
	{
		bOutput.append("&nbsp;");
	}
}
