package ro.syrinix.waf.taglib.table.util;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A link: a base URL and its parameters, one value per name.
 */
public class Href
{
    private String base;

    private Map parameters = new LinkedHashMap();

    public Href(String base)
    {
        this.base = base;
    }

    /**
     * A value given again for the same name replaces the earlier one.
     */
    public void addParameter(String name, Object value)
    {
        parameters.put(name, value);
    }

    public String toString()
    {
        StringBuffer buffer = new StringBuffer(base);
        char separator = base.indexOf('?') < 0 ? '?' : '&';
        for (Iterator it = parameters.entrySet().iterator(); it.hasNext();)
        {
            Map.Entry entry = (Map.Entry) it.next();
            buffer.append(separator).append(entry.getKey()).append('=').append(entry.getValue());
            separator = '&';
        }
        return buffer.toString();
    }
}
