package ro.syrinix.waf.taglib.table.util;

/**
 * An HTML link to an Href with its text.
 */
public class Anchor
{
    private Href href;

    private String text;

    public Anchor(Href href, String text)
    {
        this.href = href;
        this.text = text;
    }

    public String toString()
    {
        return "<a href=\"" + href + "\">" + text + "</a>";
    }
}
