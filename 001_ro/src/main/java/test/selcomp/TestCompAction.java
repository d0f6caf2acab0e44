/*
 * Fills the submitted TestCompForm with fixed test values and forwards to the "success" mapping; a
 * separate main prints a login with its dots replaced by underscores.
 */
package test.selcomp;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class TestCompAction extends Action {

	public ActionForward execute(ActionMapping mapping,
			ActionForm form,
			HttpServletRequest request,
			HttpServletResponse response){
		TestCompForm frm = ((TestCompForm) form);
		frm.setLocalitati("1");
		
		frm.getBean1().getBean2().setValue1("11");
		
		// The form's compositeTest starts null, so a new CompositeTest must be stored before
		// certificari is set on it.
		frm.setCompositeTest(new CompositeTest());
		frm.getCompositeTest().setCertificari("1");
		
		return mapping.findForward("success");
	}
	
	public static void main(String[] args) {
		String login = "jane.doe";
		System.out.println(login.replace('.','_'));
	}
}
