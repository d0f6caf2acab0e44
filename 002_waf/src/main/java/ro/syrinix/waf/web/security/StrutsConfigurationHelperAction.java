package ro.syrinix.waf.web.security;

import java.util.SortedMap;
import java.util.TreeMap;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.Globals;
import org.apache.struts.config.ActionConfig;
import org.apache.struts.config.ModuleConfig;

/**
 * Tinand cont ca numai o singura actiune va fi utilizata si ca
 * datele din configuratia struts nu se schimba pe parcursul vietii programului
 * clasa functioneaza cu stare (utilizand date statice).
 */
public class StrutsConfigurationHelperAction {
    private static Log log = LogFactory.getLog(StrutsConfigurationHelperAction.class);
    /**
     * Shared by all callers. Maps module prefix plus action path to its permission mapping.
     */
    private static SortedMap actionMappingMap = null;
    private static SortedMap configMap = null;
    private static ModuleConfig mConfig = null;

    public static synchronized SortedMap getStrutsActionMapping(ServletContext context,
                                                   HttpServletRequest request) {
        if (actionMappingMap == null) {
            actionMappingMap = new TreeMap();
            configMap = new TreeMap();
        }

        /*
         * ActionConfig are part of the module they are defined in.
         *
         * The module configuration is looked up on the request first,
         * then on the servlet context.
         */
        mConfig = (ModuleConfig) request
                .getAttribute(Globals.MODULE_KEY);
        if (mConfig == null) {
            mConfig = (ModuleConfig) context.getAttribute(Globals.MODULE_KEY);
        }

        if (mConfig != null) {
            String configName = mConfig.getPrefix();
            // A null prefix is tracked in configMap under the name 'default'.
            if (configName == null) {
                configName = "default";
            }
            if (configMap.get(configName) == null) {
                // Marked before the scan, so the same module is not scanned again on later calls.
                configMap.put(configName, "true");
                ActionConfig[] acfg = mConfig.findActionConfigs();
                for (int i = 0; i < acfg.length; i++) {
                    ActionConfig actionConfig = acfg[i];
                    // Only actions declared with the permission mapping class are indexed. Other
                    // actions get no entry.
                    if (actionConfig instanceof StrutsPermissionMapping) {
                        StrutsPermissionMapping amp = (StrutsPermissionMapping) actionConfig;
                        // Key example: prefix '/admin' and path '/user' give the key
                        // '/admin/user'.
                        actionMappingMap.put(mConfig.getPrefix()
                                + actionConfig.getPath(), amp);
                        if (log.isDebugEnabled()) {
                            log.debug("mConfig.getPrefix()+actionConfig.getPath(): "
                                    + mConfig.getPrefix()
                                    + " "
                                    + actionConfig.getPath());
                        }
                    }
                }
            }
        }
        // With no module config found, the map is returned unchanged and may be empty.
        return actionMappingMap;
    }
}
