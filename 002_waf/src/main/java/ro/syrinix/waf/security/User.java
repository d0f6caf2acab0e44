package ro.syrinix.waf.security;

/**
 * Id, type and status are boxed and may be null; compare them with equals, not ==.
 */
public interface User {

    /**
     * returns user name
     * @return
     */
    String getName();

    /**
     * returns the type of user
     * @return
     */
    Integer getType();

    /**
     * returns user id
     * @return
     */
    Long getId();

    /**
     * giveas status of user
     * @return
     */

    Integer getStatus();

    /**
     * check if user has role
     * @param id
     * @return
     */
    boolean hasRole(Long id);

    /**
     * return all roles of user
     * @return
     */
    Role[] getAllRoles();
    /**
     * return all assigned roles of user
     * @return
     */
    Role[] getAllAssignedRoles();
    /**
     * Takes the same boxed id that hasRole checks.
     */
    Role getRole(Long id);
    /**
     * if user is intern
     * @return
     */
    public boolean isIntern();
}
