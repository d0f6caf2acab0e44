/*
 * Acts as a Struts plug-in that parses the selection-case descriptor into a map and publishes
 * startup state through static fields. init stores the ActionServlet, loads the cases through the
 * servlet context, gives FormatFactory the servlet context for its message lookups, and copies the
 * jndi_ds servlet init parameter into JNDINamesDS. The getters load the map lazily if it is still
 * null, so they also work before init has run. All state is static, so every instance and every
 * caller shares the same map, servlet and descriptor path.
 */
package ro.syrinix.waf.components.selectionComponent.selectionPopup.web;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Map;

import javax.servlet.ServletException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionServlet;
import org.apache.struts.action.PlugIn;
import org.apache.struts.config.ModuleConfig;

import ro.syrinix.waf.components.selectionComponent.selectionPopup.GenericSelectionException;
import ro.syrinix.waf.components.selectionComponent.selectionPopup.SelectionCase;
import ro.syrinix.waf.components.selectionComponent.selectionPopup.SelectionCaseParser;
import ro.syrinix.waf.servicelocator.JNDINamesDS;

/**
 * Setari specifice pentru module-ul GenericSelection.
 */
public class GenericSelectionSettings implements PlugIn {
	
  
  
  /**
   * Writes the static descriptor path, so it has to be called before init for the servlet-context
   * lookup to find the descriptor.
   */
  public void setDesctiptorPath(String path) {
    this.desctiptorPath = path;
  }


  public String getDesctiptorPath() {
    return this.desctiptorPath;
  }


    /**
     * Returns null for an id missing from the map; InitSelectionAction treats that as an error.
     */
    public static SelectionCase getSelectionCase(String name) {

        if (selectionCases == null) {
            selectionCases = loadSelectionCases();
        }

        return (SelectionCase) selectionCases.get(name);
    }
    
    
    
    /** Returns the mapping id(String) <-> selection case(SelectionCase)
     * for all selection cases defined in generic-selection.xml
     */
    public static Map getSelectionCases() {
        if (selectionCases == null) {
            selectionCases = loadSelectionCases();
        }
        return selectionCases;
    }


    /**
     * Reads from the servlet context when init has stored the servlet, and otherwise from a fixed
     * file on disk. Parse errors are rethrown unchecked, so a descriptor error reaches the caller
     * of either getter.
     */
    private static Map loadSelectionCases() {

    	log.debug("loadSelectionCases start()");
        InputStream is = null;
		 if (GenericSelectionSettings.servlet!=null) { 
		 //daca a fost facut init() pe servlet-controller(daca s-a initializat app) 
	          is = GenericSelectionSettings.servlet.getServletContext().getResourceAsStream(desctiptorPath);
	    } else {
	    	 try {
	    		is= new FileInputStream(new File("D:\\Projects\\JPortal\\GenericSelection\\apps\\prj\\webapp\\WEB-INF\\generic-selection.xml")); 
	    	 } catch (FileNotFoundException fnfex) {}
	      }
        try {
            return SelectionCaseParser.parse(is);

        } catch (GenericSelectionException gse) {
        	log.debug("loadSelectionCases", gse);
            gse.printStackTrace();
            throw new RuntimeException("Eroare la parsarea " + 
                                       "generic-selection.xml", gse);
        }
    }


	/* (non-Javadoc)
	 * @see org.apache.struts.action.PlugIn#init(org.apache.struts.action.ActionServlet, org.apache.struts.config.ModuleConfig)
	 */
	public void init(ActionServlet actionServlet, ModuleConfig moduleConfig) throws ServletException {
		log.debug( " initstart()");
		log.info("initdesctiptorPath="+this.desctiptorPath);
		// Assigned before loadSelectionCases so that loading reads from the servlet context
		// instead of the file fallback.
		GenericSelectionSettings.servlet = actionServlet;
		 
        //loading the selection cases
        selectionCases = loadSelectionCases();
       
        //initializing the factory
        FormatFactory.context = servlet.getServletContext();
        
        // Set to null if the servlet has no jndi_ds init parameter.
        String ds_jndi = actionServlet.getServletConfig().getInitParameter("jndi_ds");
        System.out.println("ds_jndi: "+ds_jndi);
        JNDINamesDS.DS_JNDI = ds_jndi;
        
        log.debug("GenericSelectionSettings init stop");
	}


	/* (non-Javadoc)
	 * @see org.apache.struts.action.PlugIn#destroy()
	 */
	public void destroy() {
        log.debug("GenericSelectionSettings destroy start");
        log.debug("GenericSelectionSettings destroystop");
	}

	
	private static ActionServlet servlet = null; 
	
	private static Log log =
    	LogFactory.getLog(GenericSelectionSettings.class);
	
	private static Map selectionCases = null;
	
	private static String desctiptorPath = null;

}
