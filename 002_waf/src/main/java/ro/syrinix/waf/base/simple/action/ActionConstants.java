/*
 * Holds the shared string keys used by the actions: message-resource keys, forward names looked up
 * in the Struts mapping, and request or session attribute and property names. Code matches on
 * these exact values, so changing one also means changing the matching bundle entry, forward
 * declaration or page.
 */
package ro.syrinix.waf.base.simple.action;

public interface ActionConstants {

  /**
   * Message-resource keys for command outcomes; SimpleAction adds the success ones after a
   * completed add, update or delete, and some error ones through its exception hooks.
   */
  public static final String MSG_DELETE_SUCCESS="command.delete.success";
  public static final String MSG_DELETE_ERROR="command.delete.error";
  public static final String MSG_DELETE_CONSTRAINT_ERROR="command.delete.constraint.error";
  
  public static final String MSG_ADD_SUCCESS="command.add.success";
  public static final String MSG_ADD_ERROR="command.add.error";
  public static final String MSG_UPDATE_SUCCESS="command.update.success";
  public static final String MSG_UPDATE_ERROR = "command.update.error";
  public static final String MSG_SHOW_ERROR="command.show.error";
  public static final String MSG_RESET_SUCCESS="command.reset.success";
  

  /**
   * MSG_ERRORS_DUPLICATE is added under the KEY_DUPLICATE property for duplicate records, and
   * MSG_ERRORS_MULTIPLE_SUBMIT when the transaction token check fails.
   */
  public static final String MSG_ERRORS_DUPLICATE="errors.duplicated";
  public static final String MSG_ERRORS_DUPLICATE_FIRST="errors.first.duplicated";
  public static final String MSG_ERRORS_DUPLICATE_SECOND="errors.second.duplicated";
  public static final String MSG_ERRORS_UNCAUGHT = "error.unknown.message";
  public static final String MSG_ERRORS_MULTIPLE_SUBMIT = "error.general.multiplesubmit";
  public static final String MSG_ERRORS_SAVE = "error.save.error";
  public static final String MSG_ERRORS_FILE = "error.file.error";
  
  public static final String MSG_PUBLISHING_SUCCESS="command.publishing.success";
  public static final String MSG_PUBLISHING_FAIL="command.publishing.fail";
  
  public static final String MSG_ADDTRANSLATE_ERROR = "error.addTranslate.error";
  
  
  
  /**
   * Forward names passed to ActionMapping.findForward, which returns null for a name that is
   * declared neither on the mapping nor globally.
   */
  public static final String PG_SHOWADD="showAdd";
  public static final String PG_SHOWEDIT="showEdit";
  public static final String PG_SHOWLIST="showList";
  public static final String PG_SHOWARCHIVELIST = "showArchiveList";
  
  public static final String PG_SHOWDELETE="showDelete";
  public static final String PG_SHOWDELETETRANSLATE="showDeleteTranslate";
  public static final String PG_SHOWRECORD="showRecord";
  public static final String PG_SHOWREPLY = "showReply";
  public static final String PG_SHOWFORWARD = "showForward";
  public static final String PG_SHOWARCHIVE = "showArchive";
  public static final String PG_SHOWPRINT = "showPrint";
  
  /**
   * Both failure constants hold the same value, so they resolve to the same forward.
   */
  public static final String PG_FAILURE = "failure";  
  public static final String PG_APP_FAILURE="failure";
  
  public static final String PG_SHOWMESSAGES = "showMessage";
 
  public static final String PG_SHOWACCEPT = "showAccept";
  public static final String PG_SHOWANULARE = "showAnulare";
  public static final String PG_SHOWREAVIZARE = "showReavizare";
  
  /**
   * KEY_VIEW_OBJECT names the request attribute where list stores the paging ViewObject, and
   * KEY_DUPLICATE the message property for duplicate errors.
   */
  public static final String KEY_VIEW_OBJECT = "viewObject";
  public static final String KEY_ATTR_SESSION_CONTAINER="sessionContainer";
  public static final String KEY_METHOD="method";
  public static final String KEY_DUPLICATE="duplicate";
  public static final String KEY_NOT_VALID="invalid";
  public static final String KEY_APPLICATION_ERROR="apperror";
  
  /**
   * The same -1 that java.io read methods return at end of stream.
   */
  public static final int EOF=-1;
  
  public static final String PG_RESET_TO_DEFAULT="showResetToDefault";
  
  public static final String PG_INDEX_PAGE="index";
  
  public static final String PG_SHOWTRANSLATE = "showTranslate";
  public static final String PG_SHOWTRANSMITE = "showTransmite";
  public static final String PG_SHOWCONFIRMA = "showConfirma";
  
  /**
   * A context-relative path with a query string, used directly as a resource rather than as a
   * forward name.
   */
  public static final String ACCESS_DENIED_FORWARD_RESOURCE = "/template.jsp?page=denied";
  
   /**
    * ActionUtil saves and restores the attribute under FORM_REQUEST_ATTRIBUTE along with the
    * Struts mapping and module attributes.
    */
   public static final String FORM_REQUEST_ATTRIBUTE = "frmAttr";
   public static final String DATA_LOADER_REQUEST_ATTRIBUTE = "dataLoader";
  
}
