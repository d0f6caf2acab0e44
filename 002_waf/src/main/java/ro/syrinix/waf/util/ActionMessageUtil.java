package ro.syrinix.waf.util;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;
import org.apache.struts.util.MessageResources;

public class ActionMessageUtil {

    
    /**
     * @param msgKey
     * key message din resources
     * @return ActionMessages
     */
    public static ActionMessages createMessage(String msgKey) {     
        ActionMessages result = new ActionMessages();
        result.add(msgKey, new ActionMessage(msgKey));            
     return result;
    }
    
    
    /**
     * @param msgKey
     * key message din resources
     * @return ActionMessages
     */
    public static ActionMessages createError(String msgKey) {        
        ActionMessages result = new ActionMessages();
        result.add(msgKey, new ActionMessage(msgKey));
        return result;
    }
    
    
    /**Convert messages to errors.
     * @param messages are the Errors to convert
     * @return Errors were made with source Messages
     */
    public static ActionErrors convertToErrors(ActionMessages messages) {                   
       if (messages instanceof ActionErrors) return (ActionErrors)messages;
       ActionErrors result = new  ActionErrors();
       result.add(messages);           
     return result;
    }
    
    
    /**
     * Citeste din resurse mesajul cu cheia keyStr.
     * @param resources msesage
     * @param keyStr -cheia mesajului
     * @return text mesaj
     */
    public static String readMessageFromResource(MessageResources resources,String keyStr){
        return resources.getMessage(keyStr);
    }
    
}
