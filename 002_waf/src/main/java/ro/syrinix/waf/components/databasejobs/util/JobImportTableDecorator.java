/*
 * Renders extra columns for a table of import jobs: a localized periodicity label and a cell of
 * action links for the current row. Labels come from the message bundle under keyprefix plus a
 * suffix, using the pageContext, bundle and localeKey of the base decorator. The link cell joins
 * the inherited edit link with run and suspend links. Each of these links carries the row's
 * primary key under values.<pkName> and a method parameter that names the action.
 */
package ro.syrinix.waf.components.databasejobs.util;

import javax.servlet.jsp.JspException;

import org.apache.struts.taglib.TagUtils;

import ro.syrinix.waf.base.simple.action.ActionConstants;
import ro.syrinix.waf.taglib.table.DefaultTableDecorator;
import ro.syrinix.waf.taglib.table.util.Href;

public class JobImportTableDecorator extends DefaultTableDecorator {

  public JobImportTableDecorator() {
    super();
  }

  public String getPeriodicity() throws JspException {
    try {
      Object linie = getCurrentRowObject();
      String stare_doc = getPropertyValue(linie, "periodicity");
      // The property is compared as text, so a periodicity of 2 matches "2" and gets the
      // .Saptamanal key. A value of 4, null, or any value outside 0 to 3 falls through to .Anual.
      if ("0".equals(stare_doc)) {
        return TagUtils.getInstance().message(pageContext,
                                              bundle,
                                              localeKey,
                                              keyprefix + ".Orar");
      }
      else if ("1".equals(stare_doc)) {
        return TagUtils.getInstance().message(pageContext,
                                              bundle,
                                              localeKey,
                                              keyprefix + ".Zilnic");
      }
      else if ("2".equals(stare_doc)) {
        return TagUtils.getInstance().message(pageContext,
                                              bundle,
                                              localeKey,
                                              keyprefix + ".Saptamanal");
      }
      else if ("3".equals(stare_doc)) {
        return TagUtils.getInstance().message(pageContext,
                                              bundle,
                                              localeKey,
                                              keyprefix + ".Lunar");
      }
      else {
        return TagUtils.getInstance().message(pageContext,
                                              bundle,
                                              localeKey,
                                              keyprefix + ".Anual");
      }
    }
    catch (Exception e) {
      // Any lookup or message failure is rethrown as a JspException that carries only the message
      // text.
      e.printStackTrace();
      throw new JspException(e.getMessage());
    }
  }

  public String getNoPrint() throws JspException {
    StringBuffer output = new StringBuffer();
    // Links appear in the order edit, run, suspend, and each is followed by a non-breaking space.
    output.append(this.getEdit());
    this.blank(output);

    output.append(this.getRulare());
    this.blank(output);
    output.append(this.getSuspendare());
    this.blank(output);

    return output.toString();
  }

  private void blank(StringBuffer bOutput) {
    bOutput.append("&nbsp;");
  }
  public String getSuspendare() throws JspException {
    try {
      Object linie = getCurrentRowObject();
      // The key value is read from the current row under the property name held in pkName.
      Object pkValue = getPropertyValue(linie, pkName);

      // The same localized label fills both the image title and its alt text.
      String message = TagUtils.getInstance().message(pageContext,
          bundle, localeKey,
          keyprefix + ".label.record.suspendare");

      Href editHref = getBaseHref();
      // The method parameter names suspendare as the action for this link, and the row key goes
      // beside it.
      editHref.addParameter(ActionConstants.KEY_METHOD, "suspendare");
      editHref.addParameter("values." + pkName, pkValue);

      return "<a href='" + editHref + "'/>"
          + "<img src='images/anulare.gif' border='0' title='" + message + "' alt='" + message +
          "'>"
          + "</a>";
    }
    catch (Exception e) {
      e.printStackTrace();
      throw new JspException(e.getMessage());
    }
  }

  public String getRulare() throws JspException {
      try {
        Object linie = getCurrentRowObject();
        Object pkValue = getPropertyValue(linie, pkName);

        String message = TagUtils.getInstance().message(pageContext,
            bundle, localeKey,
            keyprefix + ".label.record.rulare");

        Href editHref = getBaseHref();
        // Same link shape as getSuspendare, but with method rulareJob and the checked.gif image.
        editHref.addParameter(ActionConstants.KEY_METHOD, "rulareJob");
        editHref.addParameter("values." + pkName, pkValue);

        return "<a href='" + editHref + "'/>"
            + "<img src='images/checked.gif' border='0' title='" + message + "' alt='" + message +
            "'>"
            + "</a>";
      }
      catch (Exception e) {
        e.printStackTrace();
        throw new JspException(e.getMessage());
      }
    }




}
