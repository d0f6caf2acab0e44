/*
 * Declares getXml, which returns XML content as a string.
 */
package ro.syrinix.waf.components.audit;

public interface DataProvider
{
	public String getXml();

}
