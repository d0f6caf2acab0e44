/*
 * Shows its body only when the security manager of the current action context grants access to the
 * configured module, command and action; all three setters must have run before doStartTag.
 */
package ro.syrinix.waf.taglib.right;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTagSupport;

import ro.syrinix.waf.security.JPSecurityManager;
import ro.syrinix.waf.web.action.JPortalActionContext;

public class CheckAccessTag extends BodyTagSupport{
	
	public int doStartTag() throws JspException {
		JPSecurityManager sm=JPortalActionContext.getActionContext().getSecurityManager();
		// The body is buffered rather than written directly, so doAfterBody can copy it to the
		// enclosing writer.
		if (sm.checkAccess(module, command, action))
		  	return EVAL_BODY_BUFFERED;
		else
		  	return SKIP_BODY;
	}

	public int doAfterBody() throws JspException {
		try {		
			BodyContent bc = getBodyContent();		
			bc.writeOut(getPreviousOut());		
			bc.clear();
		} catch (IOException ioe) {
			throw new JspException(ioe);
		}
		return EVAL_PAGE;
	}
	
	private String action="";
	private String command="";
	private String module="null";
	
	
	public String getAction() {
		return action;
	}
	public void setAction(String action) {
		this.action = action;
	}
	public String getCommand() {
		return command;
	}
	public void setCommand(String command) {
		// For example "reports/list.do" becomes "/reports/list"; a value without ".do" makes
		// lastIndexOf return -1 and substring throw.
		int i=command.lastIndexOf(".do");
		command=command.substring(0,i);
		command='/'+command;
		this.command = command;
	}
	public String getModule() {
		return module;
	}
	public void setModule(String module) {
		this.module = module;
	}

}
