package test.selcomp;

import org.apache.struts.action.ActionForm;

/**
 * Nested form bean reached through TestCompForm.getCompositeTest(); certificari is null until set.
 */
public class CompositeTest extends ActionForm{
	
	private String certificari;
	
	/**
	 * @param certificari The certificari to set.
	 */
	public void setCertificari(String certificari) {
		this.certificari = certificari;
	}
	/**
	 * @return Returns the certificari.
	 */
	public String getCertificari() {
		return certificari;
	}
}
