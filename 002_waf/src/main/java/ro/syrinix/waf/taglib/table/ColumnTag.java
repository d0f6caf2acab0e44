/*
 * Describes one column of an enclosing TableTag and feeds that table on each pass over its body.
 * On the table's zero iteration it registers a HeaderCell with title, sort settings, property,
 * bundle and optional decorator. On later iterations it adds one Cell per row, built from its body
 * text when no property is set. Header attributes collect in their own map, and the table is found
 * again in every callback through a lazily loaded, statically cached TableTag class.
 */
package ro.syrinix.waf.taglib.table;

import javax.servlet.jsp.JspException;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ro.syrinix.waf.taglib.table.ex.DisplayTagException;
import ro.syrinix.waf.taglib.table.model.Cell;
import ro.syrinix.waf.taglib.table.model.HeaderCell;
import ro.syrinix.waf.taglib.table.util.HtmlAttributeMap;

public class ColumnTag extends TableElement
{
   private static String TABLE_HEADER_ALIGN="center";

       private Log log = LogFactory.getLog("gui.uti.display");
   /**
    * Attributes for the header cell only, kept apart from the inherited htmlAttr of the data
    * cells.
    */
   private HtmlAttributeMap headerAttributeMap = new HtmlAttributeMap();
   private String title = null;
   private String group = null;
   private String sortable = null;
   private String rowspan = null;

   public void setWidth(String val)
   {
      super.setWidth(val);
      headerAttributeMap.put("width", val);
   }

   public void setAlign(String val)
   {
      super.setAlign(val);
      // val reaches the data cells through the parent, but the header always gets
      // TABLE_HEADER_ALIGN, so align="right" still yields a centered header.
      headerAttributeMap.put("align", TABLE_HEADER_ALIGN );
   }

   public String getTitle()
   {
      return title;
   }

   public void setTitle( String newTitle)
   {
      title = newTitle;
   }

   public String getGroup()
   {
      return group;
   }

   public void setGroup(String newGroup)
   {
      group = newGroup;
   }

   public String getSortable()
   {
      return sortable;
   }

   public void setSortable(String sortable)
   {
      this.sortable = sortable;
   }

   public void setHeaderClass(String classname)
   {
      headerAttributeMap.put("class", classname);
   }

   public String getKeyprefix()
   {
      return keyprefix;
   }

   public void setKeyprefix(String keyprefix)
   {
      this.keyprefix = keyprefix;
   }

   public String getRowspan()
   {
      return rowspan;
   }

   public void setRowspan(String rowspan)
   {
      this.rowspan = rowspan;
   }

   public int doStartTag() throws JspException
   {
      // findAncestorWithClass walks up the enclosing tags; the TableTag class is loaded only on
      // the first call and then reused from tableTagClass.
      TableTag tableTag = (TableTag) findAncestorWithClass(this,
                                                           tableTagClass ==
                                                           null ?
                                                           (tableTagClass =
				loadClass("ro.syrinix.waf.taglib.table.TableTag")) :
                                                           tableTagClass);
      if (tableTag == null)
         {
         log.error("COLUMN TAG WITHOUT TABLE");
         throw new DisplayTagException("no table");
      }
      // An empty table has no rows, so the body is not evaluated at all.
      if (tableTag.isEmpty())
         {
         return SKIP_BODY;
      }
      else
         {
         return super.doStartTag();
      }
   }

   public int doEndTag() throws JspException
   {
      TableTag tableTag = (TableTag)
                          findAncestorWithClass(this,
                                                tableTagClass == null ?
                                                (tableTagClass =
             loadClass("ro.syrinix.waf.taglib.table.TableTag")) :
                                                tableTagClass);

      // No null check here, because doStartTag already threw when there was no TableTag ancestor,
      // and the container then never reaches doEndTag.
      if (tableTag.isZeroIteration())
         {
         //first cycle, find headers
         addHeaderToTable(tableTag);
      }
      else
         {
         //following cycles, build a cell from the body content
         Cell cell;
         // With no property the value is the body text, "" when that string is null, or EMPTY_CELL
         // when there was no body; with a property the cell is EMPTY_CELL.
         if (property == null)
            {
            Object value;
            if (bodyContent != null)
               {
               String body = bodyContent.getString();
               value = (body != null) ? body : "";
            }
            else
               {
               value = Cell.EMPTY_CELL;
            }
            cell = new Cell(value);
         }
         else
            {
            cell = Cell.EMPTY_CELL;
         }
         //add the cell
         tableTag.addCell(cell);
      }
      return super.doEndTag();
   }

   private void addHeaderToTable(TableTag table) throws JspException
   {
      // The header cell receives clones of both attribute maps instead of this tag's own map
      // objects.
      HeaderCell headerCell = new HeaderCell();
      headerCell.setHeaderAttributes( (HtmlAttributeMap) headerAttributeMap.
                                     clone());
      // Class "sorted" is put into htmlAttr before the clone below, so the header's HTML
      // attributes carry it, and it stays in this tag's htmlAttr afterwards.
      super.setStyle("sorted");
      headerCell.setHtmlAttributes( (HtmlAttributeMap) htmlAttr.clone());
      headerCell.setTitle(title);
      // Any non-null sortable value, even "false", marks the column sortable; the raw string also
      // goes to setColumnSort.
      headerCell.setSortable(sortable != null);
      headerCell.setBeanPropertyName(property);
      headerCell.setBundle(bundle);
      headerCell.setColumnSort(sortable);

      //add decorator if any
      if (decorator != null)
         {
         try
            {
            // The table supplies the decorator instance by name; it then gets this column's
            // pkName, keyprefix, bundle and title, which DefaultTableDecorator uses for its links
            // and message keys.
            TableDecorator instance = ( (TableTag)
                                       findAncestorWithClass(this,
                                                             tableTagClass ==
                                                             null ?
                                                             (tableTagClass =
                   loadClass("ro.syrinix.waf.taglib.table.TableTag")) :
                                                             tableTagClass)).
                                      getDecoratorInstance(
               decorator);
            instance.setPkName(this.pkName);
            instance.setKeyprefix(this.keyprefix);
            instance.setBundle(this.bundle);
            instance.setTitle(this.title);
            headerCell.setColumnDecorator(instance);
         }
         catch (Exception e)
            {
            e.printStackTrace();
            // Any failure while obtaining or configuring the decorator ends as a JspException
            // wrapping the cause.
            throw new JspException(e);
         }
      }

      table.addColumn(headerCell);
      if (log.isDebugEnabled() )
      {
         log.debug("columnTag.addHeaderToTable() :: first iteration - adding header " + headerCell);
      }
   }

   public String toString()
   {
      return new ToStringBuilder(this, ToStringStyle.SIMPLE_STYLE)
             .append("bodyContent", this.bodyContent)
             .append("group", this.group)
             .append("decorator", this.decorator)
             .append("title", this.title)
             .append("property", this.property)
             .append("headerAttributeMap", this.headerAttributeMap)
             .append("sortable", this.sortable)
             .append("rowspan", this.rowspan)
             .toString();
   }

   static Class loadClass(String x0)
	{
		Class ret;
		try
		{
			// A missing class turns into a NoClassDefFoundError whose cause is the
			// ClassNotFoundException.
			ret = Class.forName(x0);
		}
		catch (ClassNotFoundException e)
		{
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}
		return ret;
	}

	/**
	 * Holds the TableTag class after the first lookup by any callback.
	 */
	static Class tableTagClass;
}
