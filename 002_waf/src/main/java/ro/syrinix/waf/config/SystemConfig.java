package ro.syrinix.waf.config;

import java.util.Map;

/**
 * This interface define metods to acces to global application parameters.
 */
public interface SystemConfig
{
    /** Key under which the application configuration is shared */
    public static final String APP_CONFIG_KEY="system.app.config";

    /**
     * Returns the parameter as a string.
     * @param paramName String param name
     * @return String with value
     */
    String getParameter(String paramName);

    /**
     * Returns a parameter as a int.
     * @param paramName String param name
     * @throws IllegalStateException If param can not be converted to int or
     * does not exist
     * @return int with value
     */
    int getParamaterInt(String paramName )throws IllegalStateException;

    /**
     * Returns a parameter as a Boolean.
     * @param paramName String param name
     * @return boolean value
     */
    boolean getParamaterBoolean(String paramName );

    /**
     * Returns true if a parametr name has defined
     * @param paramName String param name
     * @return boolean
     */
    boolean exists(String paramName);

    /**
     * Returns list with parameters
     * @return Map with params
     */
    Map getParameterList();

    /**
     * After this call the configuration is not valid.
     */
    void invalidate();

}
