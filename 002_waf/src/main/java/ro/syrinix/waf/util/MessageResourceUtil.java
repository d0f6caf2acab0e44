package ro.syrinix.waf.util;

import java.util.Locale;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import org.apache.struts.Globals;
import org.apache.struts.util.MessageResources;
import org.apache.struts.util.ModuleUtils;
import org.apache.struts.util.RequestUtils;

import ro.syrinix.waf.web.action.JPortalActionContext;

/**MessageResources care returneaza null
 * in cazul in care cheia nu exista.
 */
public class MessageResourceUtil {

    //====== CLASS VARIABLES =============
    private MessageResources msg     = null;
    private Locale locale  = null;
    
    //====== CONSTRUCTOR ================
     
    /** Constructorul cu modul curent.
     * Se considera modul curent.
     */
    public MessageResourceUtil(HttpServletRequest request) {
        this(null,request);
    }
    
    /** Contructorul cu un baza bundle.
     * In aceasta versiune a constructorului se cauta mesajul
     * in baza bundle.
     */
    public MessageResourceUtil(String bundle,HttpServletRequest request) {
        this(bundle,null,request);
    }
    
    /** Constructorul cu bazea a bundle si cu o calificativ prefix.
     * In acesta versiune a constructorului se cauta mesajul
     * in baza bundle si in acel modul specificat
     */
    public MessageResourceUtil(String bundle,String module_prefix,HttpServletRequest request) {
        if(bundle==null && module_prefix==null)
            msg = (MessageResources)request.getAttribute(Globals.MESSAGES_KEY);
        else {        
            ServletContext context = request.getSession().getServletContext();
            String msgres_attrib = bundle==null ? Globals.MESSAGES_KEY : bundle;
            if(module_prefix !=null)    msgres_attrib +=(module_prefix);
            
            msg = (MessageResources)context.getAttribute(msgres_attrib);
        }
        
        locale = RequestUtils.getUserLocale(request, null);
    }    
    
    //====== METHODS ============================== 
    
    /** Retunam un mesaj din resurse.
     * Metoda verifica daca mesajul exista pentru
     * locala dorita.
     */
    public String getMessage(String key){
       if(msg==null) return null;
       if(!msg.getReturnNull() && !msg.isPresent(locale,key)) 
            return null;       
        return msg.getMessage(locale,key);             
    }     
    
    /**Returnam o lista de mesaje din resurse.
     * Metoda creeaza un vector de mesaje; cu keep_keys,
     * in afara intervalului cerut pune key-ul respectiv.
     */
    public String[] getMessage(String[] keys){
        return getMessage(keys,0,keys.length,false);
    }
        
    public String[] getMessage(String[] keys,int end_index){            
        return getMessage(keys,0,end_index,true);
     }
    
    public String[] getMessage(String[] keys,int begin_index,int end_index,boolean keep_keys){
        int idx1 = 0;
        int idx2 = 0;
        begin_index =  begin_index < 0 ? 0 : begin_index;
        end_index   =  end_index < keys.length ? end_index : keys.length-1;
        String[] messages = new String[keep_keys?keys.length:(end_index-begin_index+1)];
        idx1 = keep_keys ? 0 : begin_index;
        idx2 = keep_keys ? keys.length : end_index + 1;
        for(int i=idx1;i<idx2;i++){
         if(keep_keys){
            if(i>=begin_index && i<=end_index) 
                    messages[i] = getMessage(keys[i]);
                else messages[i] = keys[i];
         }
         else messages[i - begin_index] = msg.getMessage(locale,keys[i]);
        }
        return messages; 
    }   
    
    
    /**
     * Returnam o cheie din resurse.
     * Se ia modulul curent ca module prefix.
     */
    public static String getMessage(String key,String bundle,HttpServletRequest request){
        String module_prefix = ModuleUtils.getInstance().getModuleConfig(request).getPrefix();      
        return getMessage(key,bundle,module_prefix,request);
    } 
    
    /**
     * Returnam o cheie din resurse.
     * Cererea se ia din contextul actiunii curente.
     */
    public static String getMessage(String key,String bundle){
        HttpServletRequest request = JPortalActionContext.getActionContext().getRequest();   
        ModuleUtils.getInstance().getModuleConfig(request).getPrefix();    
        return getMessage(key,bundle,"",request);
    } 
    
    /**Le cautam cu cheia.
     * Returnam valoarea in sist.
     * @return mesajul corespunzator pentru acea cheie din resurse.
     */
    public static String getMessage(String key,String bundle,String module_prefix,HttpServletRequest request){
        MessageResourceUtil msg = new MessageResourceUtil(bundle,module_prefix,request);
        return msg.getMessage(key);
    } 
    
    
    
    /**
     * @return msg
     */
    public MessageResources getMsg() {
        return msg;
    }
}
