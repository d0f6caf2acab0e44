/*
 * Captures the pagination markup inside an enclosing TableTag and hands it to that table.
 * doStartTag turns pagination on and buffers the body unless the table has no rows. doAfterBody
 * passes the buffered text on as the table's pagination content.
 */
package ro.syrinix.waf.taglib.table;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ro.syrinix.waf.taglib.table.ex.DisplayTagException;

public class PaginationTag extends BodyTagSupport
{
   private Log log = LogFactory.getLog("gui.uti.display");

   public PaginationTag()
   {
      super();
   }

   public int doStartTag() throws JspException
   {
      // get the top parent table
      TableTag tableTag = getParentTable();
      // if the list is empty do not print anything
      if (tableTag.isEmpty())
      {
         // do nothing
         return SKIP_BODY;
      }
      else
      {
         // The flag is set before the body runs, whether or not any content is stored later.
         tableTag.setPagination(true);
         // parse bodyContent
         return EVAL_BODY_BUFFERED;
      }
   }

   /**
    * Throws DisplayTagException when there is no TableTag ancestor, so a pagination tag outside a
    * table always fails in doStartTag.
    */
   private TableTag getParentTable()
   {
      TableTag tableTag = (TableTag) findAncestorWithClass(this,
                                                           tableTagClass ==
                                                           null ?
                                                           (tableTagClass =
				loadClass("ro.syrinix.waf.taglib.table.TableTag")) :
                                                           tableTagClass);
      if (tableTag == null)
      {
         log.error("Pagination TAG WITHOUT TABLE");
         throw new DisplayTagException("no table");
      }
      return tableTag;
   }

   public int doAfterBody() throws JspException
   {

      String content_paginare = "";
      // Nothing is stored when no body was buffered; otherwise the text is passed to the table in
      // a new StringBuffer.
      if (bodyContent != null)
      {
         content_paginare = bodyContent.getString();
         TableTag tableTag = getParentTable();
         tableTag.setPaginationContent(new StringBuffer(content_paginare));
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
