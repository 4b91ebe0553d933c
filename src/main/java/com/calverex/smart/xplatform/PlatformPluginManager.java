/*
 * Loads a JSON config from an asset file once per file name and turns its class-name lists into
 * Class objects on demand. The static instance method caches one manager per file in sInstanceMap,
 * and the constructor parses the file into mPlatformConfig. On their first call that finds
 * entries, getRctPackageByBizType and getHybridPlugins resolve the names with Class.forName and
 * cache the result, so later calls return that same set. If the file cannot be read or parsed, the
 * config stays null and both getters return a new empty set.
 */
package com.calverex.smart.xplatform;

import android.app.Application;

import com.alibaba.fastjson.JSONReader;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class PlatformPluginManager {

    private static Map<String, PlatformPluginManager> sInstanceMap = new HashMap<>();
    public static final String PLATFORM_FILE = "x_platform_config.json";

    private XPlatformConfigBean mPlatformConfig;
    private Map<String, Set<Class>> mRCTPackages;
    private Set<Class> mHybridPlugins;

    private PlatformPluginManager(Application application, String platformFile) {
        JSONReader reader = null;
        try {
            InputStream inputStream = application.getAssets().open(platformFile);
            reader = new JSONReader(new InputStreamReader(inputStream, "utf-8"));
            mPlatformConfig = reader.readObject(XPlatformConfigBean.class);
        } catch (Exception e) {
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (Exception e) {

            }
        }
    }

    public Set<Class> getRctPackageByBizType(String key) {
        if (mRCTPackages != null && mRCTPackages.containsKey(key)) {
            return mRCTPackages.get(key);
        }
        // try to get packages from platform config
        if (mPlatformConfig != null
                && mPlatformConfig.rct_packages != null
                && mPlatformConfig.rct_packages.containsKey(key)
                && mPlatformConfig.rct_packages.get(key).size() > 0) {

            if (mRCTPackages == null) {
                mRCTPackages = new HashMap<>();
            }
            mRCTPackages.put(key, new HashSet<Class>());
            for (String pkgName : mPlatformConfig.rct_packages.get(key)) {
                try {
                    // A name that does not resolve is skipped, so a list of ["a.B", "x.Missing"]
                    // yields a set holding only the class a.B; the key stays cached even if no
                    // name resolved.
                    Class clazz = Class.forName(pkgName);
                    mRCTPackages.get(key).add(clazz);
                } catch (ClassNotFoundException e) {
                }
            }
            return mRCTPackages.get(key);
        }

        return new HashSet<>();
    }

    public Set<Class> getHybridPlugins() {
        if (mHybridPlugins != null) {
            return mHybridPlugins;
        }
        // try to get plugins from platform config
        if (mPlatformConfig != null
                && mPlatformConfig.hybrid_plugins != null
                && mPlatformConfig.hybrid_plugins.size() > 0) {
            mHybridPlugins = new HashSet<>();
            for (String pluginName : mPlatformConfig.hybrid_plugins) {
                try {
                    Class clazz = Class.forName(pluginName);
                    mHybridPlugins.add(clazz);
                } catch (ClassNotFoundException e) {
                }
            }
            return mHybridPlugins;
        }

        return new HashSet<>();
    }

    public static PlatformPluginManager instance(Application application, String platformFile) {
        // The application argument is only used when the first instance for this file name is
        // built; later calls reuse that instance.
        if (sInstanceMap.get(platformFile) == null) {
            sInstanceMap.put(platformFile, new PlatformPluginManager(application, platformFile));
        }
        return sInstanceMap.get(platformFile);
    }

    public static PlatformPluginManager instance(Application application) {
        return instance(application, PLATFORM_FILE);
    }
}
