package ro.syrinix.waf.taglib.table.util;

/**
 * Helpers for names written into the generated HTML.
 */
public class HtmlTagUtil
{
    /**
     * A form name usable as a JavaScript identifier: every character that is not a letter, digit
     * or underscore becomes an underscore, so "user.list" gives "user_list".
     */
    public static String prepareFormName(String name)
    {
        StringBuffer buffer = new StringBuffer(name);
        for (int i = 0; i < buffer.length(); i++)
        {
            if (!Character.isLetterOrDigit(buffer.charAt(i)) && buffer.charAt(i) != '_')
                buffer.setCharAt(i, '_');
        }
        return buffer.toString();
    }
}
