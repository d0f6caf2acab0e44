/*
 * Supplies text for the selection popup's rendered cells: message lookup in Struts
 * MessageResources kept in application scope, a horizontal alignment per column type, and
 * formatting of one row value by its column type. The one-argument getMessage fills in the fixed
 * bundle name and the current module prefix and delegates to the four-argument form, which builds
 * the attribute name. decodeColumnValue reads the value by the column alias and formats it with
 * the session locale and a format from FormatFactory. It always returns non-null text.
 */
package ro.syrinix.waf.components.selectionComponent.selectionPopup.web;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;

import org.apache.struts.Globals;
import org.apache.struts.util.MessageResources;
import org.apache.struts.util.ModuleUtils;

import ro.syrinix.waf.components.selectionComponent.selectionPopup.Column;
import ro.syrinix.waf.components.selectionComponent.selectionPopup.type.BaseType;

public class Util {

    /**
     * Gets the message for key from the selectionComponentMessages bundle
     * of the current module.
     * @param key
     * @return the message, or an empty string if it could not be read
     * @throws JspException
     */
    public static String getMessage(PageContext pageContext, String key) throws JspException {
        System.out.println("**getMessage** "+key);
      
        // The module prefix comes from the module config matched to the current request; the
        // default module has an empty prefix, so the lookup then uses the bare bundle name.
        return getMessage(pageContext, key, "selectionComponentMessages", ModuleUtils.getInstance().getModuleConfig(null, (HttpServletRequest) pageContext.getRequest(), pageContext.getServletContext()).getPrefix());
    }
      
    public static String getMessage(PageContext pageContext, String key, String bundle, String module) throws JspException {
        Object value=null;
        String levelKey="";

        try{

            // A blank bundle name falls back to the Struts default resources attribute.
            if ((bundle== null) || (bundle.trim().length()==0)) {
                bundle=Globals.MESSAGES_KEY;
            }

            // A blank module adds no suffix, so the attribute name is just the bundle name.
            if ((module== null) || (module.trim().length()==0)) {
                levelKey="";
                module="";
            }  else {
                // a module prefix already starts with "/"
                levelKey=module.startsWith("/") ? "" : "/";
            }


            // The attribute name is bundle, separator, module: bundle selectionComponentMessages
            // with prefix /selectionComponent gives selectionComponentMessages/selectionComponent.
            // When nothing is stored under that name, the getMessage call below throws and the
            // catch turns it into the empty string.
            MessageResources  resources = (MessageResources)
                pageContext.getAttribute(bundle+levelKey+module,
                                         PageContext.APPLICATION_SCOPE);

            value=resources.getMessage(key);
        }catch(Exception e){
            System.out.println("**getMessage** "+key+" bund: "+bundle+" mod: "+module);
            value="";
        }

        return (String) value;
    }
    
     /**
      * Dates, timestamps and booleans are centred and the two numeric types right-aligned. Every
      * other type, null included, is left-aligned.
      */
     public static String getAlignment(BaseType type) {
        String alignment = null;
        if (type == BaseType.DATE || 
            type == BaseType.TIMESTAMP ||
            type == BaseType.BOOLEAN) {
            alignment = "center";
        } else if (type == BaseType.NUMBER || 
            type == BaseType.INTEGER) {
            alignment = "right";
        } else {
            alignment = "left";
        }
        return alignment; 
    }
    
    public static String decodeColumnValue(HttpServletRequest request, Column coloana, Map row) {
        String label = coloana.getAlias();
        // This is the locale Struts keeps in the session; it feeds both the yes/no message lookup
        // and the format factories.
        Locale loc = (Locale)request.getSession().getAttribute(Globals.LOCALE_KEY);
        String value = null;
        if (coloana.getType() == BaseType.BOOLEAN) {
            Boolean val = (Boolean)row.get(label);
            if (val != null) {
                String key = val.booleanValue() ? "gs.value.yes" : "gs.value.no";
                // Reads the bundle straight from the servlet context under the same name
                // getMessage would build for bundle selectionComponentMessages and module
                // selectionComponent.
                MessageResources res = (MessageResources)request.getSession().getServletContext().getAttribute("selectionComponentMessages/selectionComponent");
                value = res.getMessage(loc, key);
            }
        } else if (coloana.getType() == BaseType.DATE) {
            Date val = (Date)row.get(label);
            if (val != null) {
                java.text.SimpleDateFormat sdf = FormatFactory.getDateFormat(loc);
                value = sdf.format(val);
            }
        } else if (coloana.getType() == BaseType.TIMESTAMP) {
            Date val = (Date)row.get(label);
            if (val != null) {
                java.text.SimpleDateFormat sdf = FormatFactory.getTimestampFormat(loc);
                value = sdf.format(val);
            }
        } else if (coloana.getType() == BaseType.NUMBER) {
            BigDecimal val = (BigDecimal)row.get(label);
            if (val != null) {
                java.text.DecimalFormat decimalformat = FormatFactory.getNumberFormat(loc);
                // Forces the decimal separator into the output even when the value has no
                // fractional digits.
                decimalformat.setDecimalSeparatorAlwaysShown(true);
                value = decimalformat.format(val);
            }
        } else if (coloana.getType() == BaseType.INTEGER) {
            BigDecimal val = (BigDecimal)row.get(label);
            if (val != null) {
                java.text.DecimalFormat decimalformat = FormatFactory.getIntegerFormat(loc);
                decimalformat.setDecimalSeparatorAlwaysShown(true);
                value = decimalformat.format(val);
            }
        } else {
            // Stringuri
            Object val = row.get(label);
            value = val != null ? val.toString() : null;
        }
        // Missing values become a non-breaking space entity so the HTML cell is not left empty.
        if (value == null) {
            value = "&nbsp;";
        }
        return value;
    }
}
