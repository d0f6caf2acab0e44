package test.selcomp;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

public class TestCompForm  extends ActionForm {
	
	private String nume;
	private String prenume;
	private String tara;
	private String localitati;
	private String localitati1;
	/**
	 * Null until setCompositeTest is called, so nested property access needs it set first.
	 */
	private CompositeTest compositeTest;
	
	/**
	 * Created eagerly so nested paths through bean1 and bean2 resolve without setup.
	 */
	private Bean1 bean1 = new Bean1();

	/**
	 * @return Returns the localitati.
	 */
	public String getLocalitati() {
		return localitati;
	}
	/**
	 * @param localitati The localitati to set.
	 */
	public void setLocalitati(String localitati) {
		this.localitati = localitati;
	}
	/**
	 * @param tara The tara to set.
	 */
	public void setTara(String tara) {
		this.tara = tara;
	}
	/**
	 * @param prenume The prenume to set.
	 */
	public void setPrenume(String prenume) {
		this.prenume = prenume;
	}
	/**
	 * @param nume The nume to set.
	 */
	public void setNume(String nume) {
		this.nume = nume;
	}
	/**
	 * @param compositeTest The compositeTest to set.
	 */
	public void setCompositeTest(CompositeTest compositeTest) {
		this.compositeTest = compositeTest;
	}
	/**
	 * @param localitati1 The localitati1 to set.
	 */
	public void setLocalitati1(String localitati1) {
		this.localitati1 = localitati1;
	}
	/**
	 * @param bean1 The bean1 to set.
	 */
	public void setBean1(Bean1 bean1) {
		this.bean1 = bean1;
	}
	/**
	 * @return Returns the nume.
	 */
	public String getNume() {
		return nume;
	}
	/**
	 * @return Returns the prenume.
	 */
	public String getPrenume() {
		return prenume;
	}
	/**
	 * @return Returns the tara.
	 */
	public String getTara() {
		return tara;
	}
	/**
	 * @return Returns the compositeTest.
	 */
	public CompositeTest getCompositeTest() {
		return compositeTest;
	}
	/**
	 * @return Returns the localitati1.
	 */
	public String getLocalitati1() {
		return localitati1;
	}
	/**
	 * @return Returns the bean1.
	 */
	public Bean1 getBean1() {
		return bean1;
	}

	/**
	 * Returning null reports no errors to Struts, so every submission passes validation.
	 */
	public ActionErrors validate(ActionMapping mapping,
            HttpServletRequest request){
		return null;
	}
	
    /**
     * Nothing is cleared here, so a reused form instance keeps its earlier field values.
     */
    public void reset(ActionMapping mapping,
            HttpServletRequest request){        
    }
    
}
