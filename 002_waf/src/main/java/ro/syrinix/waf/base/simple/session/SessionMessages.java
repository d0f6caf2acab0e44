package ro.syrinix.waf.base.simple.session;

/**
 * aici sunt stocate toate mesajele de eroare, pentru a avea un centralizator
 * al acestora.
 */
public interface SessionMessages {
  /**
   * These strings are used as exception text. Delete and get-by-id share the same wording.
   */
  String
      ERR_DELETE_NULL_PK = "THE PRIMARY KEY IS NULL. PLEASE PROVIDE A NOT NULL PRIMARY KEY";
  String
      ERR_GET_BY_ID_NULL_PK = "THE PRIMARY KEY IS NULL. PLEASE PROVIDE A NOT NULL PRIMARY KEY";
  String
      ERR_UPDATE_NULL_PK = "THE PRIMARY KEY IS NULL. PLEASE PROVIDE A VALID (NOT NULL) PRIMARY KEY.";
}
