/*
 * Base for Struts validator forms that move their fields to and from a GenericValueObject through
 * setValues and getValues, and whose method field records the page the form is serving.
 */
package ro.syrinix.waf.base.simple.action;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionMapping;
import org.apache.struts.validator.ValidatorForm;

import ro.syrinix.waf.base.simple.persistence.GenericValueObject;

public abstract class AbstractGenericForm extends ValidatorForm {

  protected String method = null;

  public abstract void resetValues(ActionMapping mapping, HttpServletRequest request);

  public abstract void setValues(GenericValueObject valueObject);

  public abstract GenericValueObject getValues();

  public void setMethod(String method) {
    this.method = method;
  }

  public String getMethod() {
    return method;
  }

  /**
   * Struts calls reset before populating the form, so the subclass's resetValues clears its fields
   * each time.
   */
  public void reset(ActionMapping mapping, HttpServletRequest request) {
    super.reset(mapping, request);
    resetValues(mapping, request);

  }

}
