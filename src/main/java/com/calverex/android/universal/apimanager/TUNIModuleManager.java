/*
 * Resolves mini-app module names to plugin classes and keeps one plugin per module for each
 * container context. getModuleClazz finds the listed class whose name ends in the module name and
 * loads it. getModuleInstance builds the plugin through its TUNIContext constructor on first use
 * and caches it in that context's map. All methods that touch the shared map are synchronized on
 * the singleton, and release drops a context's plugins together.
 */
package com.calverex.android.universal.apimanager;

import com.calverex.android.universal.base.TUNIContext;
import com.calverex.android.universal.base.ThingBaseUniPlugin;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The plugins a mini-app can call: the module name is the plugin's class name. One instance of each
 * plugin is made for each container context, on its first call.
 */
class TUNIModuleManager {
    /**
     * Matching is case-sensitive and against the end of an entry after a dot, so the call
     * manager's module name is "TUniCallManager", not "TUNICallManager".
     */
    private static final String[] PLUGINS = {
            "com.calverex.smart.plugin.tuniaccelerometermanager.TUNIAccelerometerManager",
            "com.calverex.smart.plugin.tuniaiassistantmanager.TUNIAIAssistantManager",
            "com.calverex.smart.plugin.tuniapirequestmanager.TUNIAPIRequestManager",
            "com.calverex.smart.plugin.tuniapmmanager.TUNIAPMManager",
            "com.calverex.smart.plugin.tuniappinfomanager.TUNIAppInfoManager",
            "com.calverex.smart.plugin.tuniaudiomanager.TUNIAudioManager",
            "com.calverex.smart.plugin.tuniauthorizemanager.TUNIAuthorizeManager",
            "com.calverex.smart.plugin.tunibaseminiprogrammanager.TUNIBaseMiniProgramManager",
            "com.calverex.smart.plugin.tunibluetoothmanager.TUNIBluetoothManager",
            "com.calverex.smart.plugin.tunicallmanager.TUniCallManager",
            "com.calverex.smart.plugin.tunicountryselectmanager.TUNICountrySelectManager",
            "com.calverex.smart.plugin.tunifilemanager.TUNIFileManager",
            "com.calverex.smart.plugin.tunigyroscopemanager.TUNIGyroscopeManager",
            "com.calverex.smart.plugin.tuniiapmanager.TUNIIAPManager",
            "com.calverex.smart.plugin.tuniimagepickermanager.TUNIImagePickerManager",
            "com.calverex.smart.plugin.tuniinteractionmanager.TUNIInteractionManager",
            "com.calverex.smart.plugin.tunikeyboardmanager.TUNIKeyboardManager",
            "com.calverex.smart.plugin.tunilocalizationmanager.TUNILocalizationManager",
            "com.calverex.smart.plugin.tuniotamanager.TUNIOTAManager",
            "com.calverex.smart.plugin.tunipaymanager.TUNIPayManager",
            "com.calverex.smart.plugin.tuniphonenetworkmanager.TUNIPhoneNetworkManager",
            "com.calverex.smart.plugin.tuniphonescreenmanager.TUNIPhoneScreenManager",
            "com.calverex.smart.plugin.tuniphonevibratemanager.TUNIPhoneVibrateManager",
            "com.calverex.smart.plugin.tunirecordingmanager.TUNIRecordingManager",
            "com.calverex.smart.plugin.tuniroutermanager.TUNIRouterManager",
            "com.calverex.smart.plugin.tuniscancodemanager.TUNIScanCodeManager",
            "com.calverex.smart.plugin.tunisharemanager.TUNIShareManager",
            "com.calverex.smart.plugin.tunistoragemanager.TUNIStorageManager",
            "com.calverex.smart.plugin.tuniuploadfilemanager.TUNIUploadFileManager",
            "com.calverex.smart.plugin.tunip2pfilemanager.TUNIP2pFileManager",
            "com.calverex.smart.plugin.tunigroupcontrolmanager.TUNIGroupControlManager",
            "com.calverex.smart.plugin.tunidevicecontrolmanager.TUNIDeviceControlManager",
            "com.calverex.smart.plugin.tuniopenpagemanager.TUNIOpenPageManager",
            "com.calverex.smart.plugin.tuniphonemanager.TUNIPhoneManager",
    };
    private static final TUNIModuleManager INSTANCE = new TUNIModuleManager();
    /**
     * Outer key is the container context, inner key the module name; the inner LinkedHashMap keeps
     * plugins in creation order.
     */
    private final Map<TUNIContext, Map<String, ThingBaseUniPlugin>> instances = new HashMap<>();

    static TUNIModuleManager getInstance() {
        return INSTANCE;
    }

    /** The plugin class of the module, or null when the app has none (or it is not built). */
    Class getModuleClazz(String moduleName) {
        for (String name : PLUGINS) {
            // The leading dot stops a partial match: "AudioManager" finds nothing, since the entry
            // ends in ".TUNIAudioManager".
            if (name.endsWith("." + moduleName)) {
                try {
                    return Class.forName(name);
                } catch (ClassNotFoundException | LinkageError e) {
                    // A listed class that is absent or fails to link gives null, the same as an
                    // unknown module.
                    return null;
                }
            }
        }
        return null;
    }

    synchronized void register(TUNIContext context) {
        // Registering again keeps the existing map, so plugins already made survive.
        if (!instances.containsKey(context)) {
            instances.put(context, new LinkedHashMap<>());
        }
    }

    synchronized Object getModuleInstance(TUNIContext context, String moduleName, Class clazz) {
        // Registering on demand means a context needs no register call first; the nested
        // synchronized call does not block because Java monitors are reentrant.
        register(context);
        Map<String, ThingBaseUniPlugin> plugins = instances.get(context);
        ThingBaseUniPlugin plugin = plugins.get(moduleName);
        if (plugin == null) {
            try {
                // getConstructor finds only a public constructor taking exactly a TUNIContext.
                plugin = (ThingBaseUniPlugin) clazz.getConstructor(TUNIContext.class).newInstance(context);
            } catch (ReflectiveOperationException | RuntimeException e) {
                // A failed construction is not cached, so the next call tries again.
                return null;
            }
            plugins.put(moduleName, plugin);
        }
        return plugin;
    }

    synchronized Map<String, ThingBaseUniPlugin> getModuleInstances(TUNIContext context) {
        Map<String, ThingBaseUniPlugin> plugins = instances.get(context);
        // A copy, so callers can iterate while other threads add plugins; null when the context
        // was never registered or has been released.
        return plugins == null ? null : new LinkedHashMap<>(plugins);
    }

    synchronized void release(TUNIContext context) {
        // Nothing is called on the plugins here, and a later getModuleInstance for this context
        // makes fresh ones.
        instances.remove(context);
    }
}
