/*
 * Struts dispatch actions for import jobs: they show the job list, suspend or run one job, and
 * open and save the edit page. Each action gets the IJobImportDAO from the injected service and
 * reads the job id from the JobImportForm's values VO. suspendare and rulareJob always end by
 * calling list, so the reply is the refreshed list page carrying a success message or an error.
 * update returns the list on success and showEdit after a RuntimeException.
 */
package ro.syrinix.waf.components.databasejobs.action;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;

import ro.syrinix.waf.base.simple.action.AbstractGenericForm;
import ro.syrinix.waf.base.simple.action.ActionConstants;
import ro.syrinix.waf.components.databasejobs.business.IJobImportService;
import ro.syrinix.waf.components.databasejobs.model.JobImportVO;
import ro.syrinix.waf.components.databasejobs.persistence.IJobImportDAO;
import ro.syrinix.waf.base.simple.util.ThreadSafeSDFs;
import ro.syrinix.waf.components.databasejobs.util.ConstantsJobImport;
import ro.syrinix.waf.exc.DuplicateRecordException;
import ro.syrinix.waf.exc.JPortalException;
import ro.syrinix.waf.util.MessageResourceUtil;
import ro.syrinix.waf.web.action.GenericDispatchAction;

public class JobImportAction extends GenericDispatchAction {
	/**
	 * Assigned through setService; every DAO call in this class starts from getDao on it, so it
	 * must be set before any request is dispatched.
	 */
	private IJobImportService service = null;
	public IJobImportService getService() {
		return service;
	}
	public void setService(IJobImportService jobImportService) {
		this.service = jobImportService;
	}

	/**
	 * afisare lista de joburi de import
	 * 
	 * @param 	mapping ActionMapping , obj mapare actiune.
	 * @param 	form ActionForm , obj. form;
	 * @param 	request HttpServletRequest, obj. request
	 * @param 	response	HttpServletResponse, obj. response
	 * 
	 * @return 	ActionForward
	 */	
	public ActionForward list(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {		
		// Stays null if the DAO call throws, and the null is still stored in the request below.
		ArrayList listRez = null;
		try{
			 IJobImportDAO job = service.getDao();
			 HashMap params=new HashMap();
			 // These two entries are the only parameters given to getVOList, and they are fixed
			 // strings, so every call asks with the same values.
			 params.put("start_item", "0");
			 params.put("end_item", "5");
			 listRez = (ArrayList)job.getVOList(params);
			 // Rows are HashMaps, and each date entry is replaced in place with the string from
			 // the shared formatter, so the page receives text rather than timestamps. first_date
			 // is formatted in every row, last_date and next_date only when present.
			 if(listRez!=null && listRez.size()>0){
				Iterator it = listRez.iterator();
				while(it.hasNext()){
					HashMap hm = (HashMap)it.next();
					hm.put("first_date", ThreadSafeSDFs.getSdtf().format(hm.get("first_date")) );
					if( hm.get("last_date") != null ){
						hm.put("last_date", ThreadSafeSDFs.getSdtf().format(hm.get("last_date")) );
					}
					if( hm.get("next_date") != null ){
						hm.put("next_date", ThreadSafeSDFs.getSdtf().format(hm.get("next_date")) );
					}
				}
			 }//end if
		}catch(Exception e) {
			 e.printStackTrace();
		}
		request.setAttribute("list_JobImportForm", listRez);		
		return mapping.findForward(ActionConstants.PG_SHOWLIST);
	}

	public ActionForward suspendare(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {	
		JobImportForm jiForm=(JobImportForm)form;		
		ActionMessages messages = new ActionMessages();
		try {	
			 IJobImportDAO job = service.getDao();
			 job.suspendJob( jiForm.values.getId_job_import());
			 // The text looked up in the jobimport bundle is joined with the job id and a fixed
			 // suffix to build the message.
			 String message = MessageResourceUtil.getMessage("job_import.suspend.succes1","jobimport","",request);				
			 messages.add(ActionMessages.GLOBAL_MESSAGE,new ActionMessage(message+" "+jiForm.values.getId_job_import()+" a fost suspendat cu succces!"));
			 saveMessages(request, messages);
		} catch(Exception e) {
			 ActionErrors errors= new ActionErrors();
			 errors.add(ActionMessages.GLOBAL_MESSAGE,new ActionMessage("job_import.suspend.fail "+jiForm.values.getId_job_import()+" a esuat!"));
			 addErrors(errors);
			 e.printStackTrace();
		}
		return(list(mapping, form, request, response));
	}
	
public ActionForward rulareJob(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {	
	JobImportForm jiForm=(JobImportForm)form;		
	ActionMessages messages = new ActionMessages();
	try {	
		 IJobImportDAO job = service.getDao();
		 // Same flow as suspendare but calls runJob.
		 job.runJob(jiForm.values.getId_job_import());
		 String message = MessageResourceUtil.getMessage("job_import.suspend.succes1","jobimport","",request);				
		 messages.add(ActionMessages.GLOBAL_MESSAGE,new ActionMessage(message+" "+jiForm.values.getId_job_import()+" a fost executat cu succces!"));
		 saveMessages(request, messages);
	} catch(Exception e) {
		 ActionErrors errors= new ActionErrors();
		 errors.add(ActionMessages.GLOBAL_MESSAGE,new ActionMessage("job_import.run.fail "+jiForm.values.getId_job_import()+" a esuat!"));
		 addErrors(errors);
		 e.printStackTrace();
	}
	return(list(mapping, form, request, response));
}	
	
	/**
	 * afiseaza detalii inregistrare<br/>.
	 * obtine datele ptr obiectul cu PK din form<br/>.
	 * seteaza actual method pt valabilizare ulterioara<br/>.
	 * salveaza contextul in session pt edit ulterior.<br/>.
	 * var. request va contine lista zilelor saptamanii.<br/>.
	 *  
	 * @param  mapping actiunea curenta
	 * @param  form Form bean
	 * @param  request Request Http
	 * @param  response raspuns Http
	 * 
     * @return forward catre showEdit
	 */
	public ActionForward showEdit(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws JPortalException {
		JobImportVO object_edit = new JobImportVO();
		JobImportForm jiForm=(JobImportForm)form;			
		try{
			 IJobImportDAO job = service.getDao();
			 // If the lookup throws, object_edit keeps the empty VO created above, so the edit
			 // page opens blank.
			 object_edit = (JobImportVO)job.getById(jiForm.values.getId_job_import());
		}catch(Exception e) {
			 e.printStackTrace();
		}
		// Seven maps, one for each weekday from the LUNI to the DUMINICA constants, each with
		// zi_indx and zi_val keys for the edit page.
		ArrayList weekDaysList=new ArrayList();
		HashMap hm=new HashMap();
		hm.put("zi_indx", ConstantsJobImport.LUNI_INDX);
		hm.put("zi_val", ConstantsJobImport.LUNI);
		weekDaysList.add(hm);
		
		hm=new HashMap();
		hm.put("zi_indx", ConstantsJobImport.MARTI_INDX);
		hm.put("zi_val", ConstantsJobImport.MARTI);
		weekDaysList.add(hm);
		
		hm=new HashMap();
		hm.put("zi_indx", ConstantsJobImport.MIERCURI_INDX);
		hm.put("zi_val", ConstantsJobImport.MIERCURI);
		weekDaysList.add(hm);
		
		hm=new HashMap();
		hm.put("zi_indx", ConstantsJobImport.JOI_INDX);
		hm.put("zi_val", ConstantsJobImport.JOI);
		weekDaysList.add(hm);
		
		hm=new HashMap();
		hm.put("zi_indx", ConstantsJobImport.VINERI_INDX);
		hm.put("zi_val", ConstantsJobImport.VINERI);
		weekDaysList.add(hm);
		
		hm=new HashMap();
		hm.put("zi_indx", ConstantsJobImport.SAMBATA_INDX);
		hm.put("zi_val", ConstantsJobImport.SAMBATA);
		weekDaysList.add(hm);
		
		hm=new HashMap();
		hm.put("zi_indx", ConstantsJobImport.DUMINICA_INDX);
		hm.put("zi_val", ConstantsJobImport.DUMINICA);
		weekDaysList.add(hm);	
		
        AbstractGenericForm frm = (AbstractGenericForm) form;

        // set the form for edit
        frm.setMethod(ActionConstants.PG_SHOWEDIT);
        // The loaded VO replaces the form's values, so the page fields show the stored job.
        frm.setValues(object_edit);

        getSessionContainer(request).saveContext();
		request.setAttribute("weekDaysList", weekDaysList);
		return mapping.findForward(ActionConstants.PG_SHOWEDIT);
	}
	
	/**
	 * update inregistrare
	 * Citeste valorile din form<br/>.
	 * apel updateRecord<br/>.
	 * 
	 * @param  mapping actiunea curenta
	 * @param  form Form bean
	 * @param  request Request Http
	 * @param  response raspuns Http
	 
     * @return lista joburilor la succes, altfel showEdit
	 */
	public ActionForward update(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {		
		ActionMessages messages = new ActionMessages();
		try {
			// A RuntimeException from updateRecord is caught below; other exception types
			// propagate out of this method.
			updateRecord((AbstractGenericForm) form);			
			String message = MessageResourceUtil.getMessage("job_import.succes","jobimport","",request);
			messages.add(ActionMessages.GLOBAL_MESSAGE,new ActionMessage(message));
	    	saveMessages(request, messages);
	    	return list( mapping, form,  request, response);
		} catch (RuntimeException e) {
			// showEdit reloads the job by id and replaces the form's values, so the page shows the
			// stored job rather than the rejected input.
			onAddException(e);
			return (showEdit(mapping, form, request, response));
		}
	}	
	
	/**
	 * The exception is ignored and the generic MSG_ADD_ERROR message is added, so the same text
	 * appears whatever failed.
	 */
	protected void onAddException(Exception ex) {
		ActionMessages errors = new ActionMessages();
		errors.add(ActionMessages.GLOBAL_MESSAGE,new ActionMessage(ActionConstants.MSG_ADD_ERROR));
		addErrors(errors);
	}	

	/**
	 * - update database with this values
	 */
	public void updateRecord(AbstractGenericForm form) throws DuplicateRecordException, JPortalException {
		JobImportForm jiForm= (JobImportForm)form;
		// The VO is the one Struts populated from the submitted request, and it is passed to
		// updateJob unchanged.
		JobImportVO vo = (JobImportVO) jiForm.getValues();
		IJobImportDAO job = service.getDao();
		job.updateJob(vo);
	}	
}
