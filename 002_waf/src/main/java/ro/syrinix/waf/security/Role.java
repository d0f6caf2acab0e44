package ro.syrinix.waf.security;

/**
 * getId returns a primitive long, so, unlike User.getId, it cannot be null.
 */
public interface Role {

    /**
     * returns role id
     * @return
     */
  long getId();

  /**
   * returns role name
   * @return
   */
  String getName();

  /**
   * returns role code
   * @return
   */
  String getCode();

  /**
   * returns the description
   * @return
   */
  String getDescription();

  /**
   * returns the type of role
   * @return
   */
  int getType();
}
