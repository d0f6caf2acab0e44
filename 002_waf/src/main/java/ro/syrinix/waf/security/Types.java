/*
 * Groups integer codes for role type, user type, account status, online status and authentication
 * method as constants in nested interfaces.
 */
package ro.syrinix.waf.security;

public class Types {


    /**
     * Values overlap across groups, e.g. 1 is USER_ROLE, EXTERNAL_USER and ONLINE, so the group
     * decides the meaning.
     */
    public static interface RoleTypes {
        public static final int USER_ROLE = 1;
        public static final int SYSTEM_ROLE = 0;
    }

    public static interface UserTypes {
        public static final int INTERN_USER = 0;
        public static final int EXTERNAL_USER = 1;
    }

    public static interface AcountStatus {
        public static final int ACTIVE_ACCOUNT = 0;
        public static final int DISABLED_ACCOUNT = 1;
    }

    public static interface OnLineStatus {
        public static final int ONLINE = 1;
        public static final int OFFLINE = 0;
    }

    public static interface UserAuthentificationTypes {
        public static final int PASSWORD_AUTHENTIFICATION = 0;
        public static final int DIGITAL_CERTIFICAT__AUTHENTIFICATION = 1;

    }
}
