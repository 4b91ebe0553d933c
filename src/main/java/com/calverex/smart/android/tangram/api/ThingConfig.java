/*
 * Reads configuration values under a colon-separated path, and uses the last path segment as the
 * key when a getter is called without one. The static path factories pick the ConfigManager for
 * the application context. On the main thread they bind the path register to the given activity or
 * fragment; otherwise they use the manager's context-wide register. Every getter asks the manager
 * for the ConfigValue of path and key, then either converts the raw text or returns the caller's
 * default when the value does not exist. The ValueChanged getter also registers the listener so
 * that later changes to that key reach it.
 */
package com.calverex.smart.android.tangram.api;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.calverex.smart.android.tangram.impl.TangramCoreDependence;
import com.calverex.smart.android.tangram.inner.ConfigToken;
import com.calverex.smart.android.tangram.manager.ConfigManager;
import com.calverex.smart.android.tangram.model.ConfigKey;
import com.calverex.smart.android.tangram.model.ConfigPath;
import com.calverex.smart.android.tangram.model.ConfigValue;
import com.calverex.smart.android.tangram.reflect.ValueConvert;
import com.calverex.smart.android.tangram.utils.AppUtils;
import com.calverex.smart.android.tangram.utils.Util;

/**
 * 配置切面
 *
 * get config value
 */
public final class ThingConfig extends ConfigToken implements ConfigValueGetter {

    /**
     * Last segment of path, set in init; every getter that takes no key reads with it.
     */
    private String defaultKey;
    private String path;
    /**
     * Manager queried by every getter and by loadContent; set in init.
     */
    private ConfigManager mImpl;
    /**
     * Where change listeners are registered; depending on the constructor and the thread, it is
     * tied to an activity, a fragment or the manager's default register.
     */
    private ConfigManager.PathRegister mPathRegister;

    private ThingConfig(String path, ConfigManager configManager) {
        initForContextLifecycle(path, configManager);
    }

    private ThingConfig(String path, ConfigManager configManager, Activity activity) {
        // Only on the main thread is the register bound to the activity; off it, the instance
        // falls back to the context-wide register and skips the destroyed check.
        if (Util.isOnMainThread()) {
            ThingConfig.assertNotDestroyed(activity);
            this.mPathRegister = configManager.getPathRegister(activity);
            init(path, configManager, activity.getApplicationContext());
        } else {
            initForContextLifecycle(path, configManager);
        }

    }

    private ThingConfig(String path, ConfigManager configManager, Fragment fragment) {
        if (Util.isOnMainThread()) {
            // A detached fragment has no activity to take the application context from, so
            // construction fails at once.
            if (fragment.getActivity() == null) {
                throw new IllegalArgumentException("You cannot get a ThingConfig on a fragment before it is" +
                        " attached or after it is destroyed");
            }
            this.mPathRegister = configManager.getPathRegister(fragment);
            init(path, configManager, fragment.getActivity().getApplicationContext());
        } else {
            initForContextLifecycle(path, configManager);
        }
    }

    private ThingConfig(String path, ConfigManager configManager, FragmentActivity activity) {
        if (Util.isOnMainThread()) {
            ThingConfig.assertNotDestroyed(activity);
            this.mPathRegister = configManager.getPathRegister(activity);
            init(path, configManager, activity.getApplicationContext());
        } else {
            initForContextLifecycle(path, configManager);
        }
    }

    private ThingConfig(String path, ConfigManager configManager, androidx.fragment.app.Fragment fragment) {
        if (Util.isOnMainThread()) {
            if (fragment.getActivity() == null) {
                throw new IllegalArgumentException("You cannot get a ThingConfig on a fragment before it is" +
                        " attached or after it is destroyed");
            }
            this.mPathRegister = configManager.getPathRegister(fragment);
            init(path, configManager, fragment.getActivity().getApplicationContext());
        } else {
            initForContextLifecycle(path, configManager);
        }
    }

    private void initForContextLifecycle(String path, ConfigManager configManager) {
        // init runs first and does not touch mPathRegister, so the register set on the next line
        // is the one kept.
        init(path, configManager,
                TangramCoreDependence.getInstance().getMicroContextInterface().getContext());
        this.mPathRegister = configManager.getPathRegister();
    }

    private void init(String path, ConfigManager configManager, Context context) {
        this.mImpl=configManager;
        this.path= path;

        // path 以 ':' 分隔，至少两段，最后一段作为默认 key
        String[] split = path.split(":");
        // String.split drops trailing empty strings, so "abc:" yields one segment and is rejected
        // just like "abc".
        if(split ==null ||split.length<2){
            throw new IllegalArgumentException("The path is illegal");
        }
        // For "home:device:timeout" the default key is "timeout".
        defaultKey = split[split.length-1];
    }

    /**
     * 可以自主取Config,一般推荐使用下面的方法。通过这种方法自己取Config，生命周期推荐使用全局或者自己管理的。
     * @param path 配置路径
     * @param context context传递
     */
    public static ThingConfig path(String path,Context context) {
        // The manager comes from the application context and the no-activity constructor is used,
        // so this instance gets the context-wide register rather than the caller's lifecycle.
        return new ThingConfig(path, ConfigManager.get(context.getApplicationContext()));
    }

    /**
     * 上下文生命周期，慎用
     */
    @Deprecated
    public static ThingConfig path(String path) {
        return new ThingConfig(path, ConfigManager.get(AppUtils.getApplication()));
    }

    /**
     * 上下文生命周期
     */
    public static ThingConfig path(Activity activity, String path) {
        return new ThingConfig(path, ConfigManager.get(activity.getApplicationContext()), activity);
    }

    /**
     * 上下文生命周期
     */
    public static ThingConfig path(Fragment fragment, String path) {
        return new ThingConfig(path, ConfigManager.get(fragment.getActivity().getApplicationContext()), fragment);
    }

    /**
     * 上下文生命周期
     */
    public static ThingConfig path(FragmentActivity activity, String path) {
        return new ThingConfig(path, ConfigManager.get(activity.getApplicationContext()), activity);
    }

    /**
     * 上下文生命周期
     */
    public static ThingConfig path(androidx.fragment.app.Fragment fragment, String path) {
        return new ThingConfig(path, ConfigManager.get(fragment.getActivity().getApplicationContext()), fragment);
    }

    private static void assertNotDestroyed(Activity activity) {
        if (activity.isDestroyed()) {
            throw new IllegalArgumentException("You cannot start a config for a destroyed activity");
        }
    }

    @Override
    public <T> T value(String key, T defaultValue, ValueChanged<T> valueChanged) {
        ConfigValue value = mImpl.queryConfigValue(this, path, key);

        // Each call registers valueChanged under the parsed path and key, so later changes to that
        // key are delivered to it.
        mPathRegister.registerValueChange(new ConfigKey(ConfigPath.parse(path), key),valueChanged);

        // The target type is the generic type that the listener subclass declares, so the listener
        // decides what the raw value is converted into.
        return ValueConvert.convert(value, valueChanged.typeGetter.getGenericType(), defaultValue);
    }

    @Override
    public <T> T value(String key, T defaultValue, TypeWrapper<T> typeWrapper) {
        ConfigValue value = mImpl.queryConfigValue(this, path, key);
        return ValueConvert.convert(value, typeWrapper.typeGetter.getGenericType(), defaultValue);
    }

    @Override
    public String valueString(String key, String defaultValue) {
        ConfigValue value = mImpl.queryConfigValue(this, path, key);
        // A value that exists is returned as its raw text even when that text is empty; the
        // default is used only when the value does not exist.
        return value.exist()?value.rawData():defaultValue;
    }

    @Override
    public boolean valueBoolean(String key,boolean defaultsValue) {
        ConfigValue value = mImpl.queryConfigValue(this, path, key);
        // Boolean.parseBoolean gives true only for "true" in any letter case, so an existing value
        // such as "1" or "yes" yields false rather than the default.
        return value.exist()? Boolean.parseBoolean(value.rawData()) :defaultsValue;
    }

    @Override
    public int valueInt(String key, int defaultValue) {
        ConfigValue value = mImpl.queryConfigValue(this, path, key);

        if(!value.exist() || TextUtils.isEmpty(value.rawData()))
            return defaultValue;

        // Only the text before the first dot is parsed, so "12.9" gives 12, while ".5" leaves an
        // empty first part and gives 0; non-numeric text makes Integer.parseInt throw
        // NumberFormatException.
        String[] split = value.rawData().split("\\.");
        if(TextUtils.isEmpty(split[0]))
            return 0;
        else
            return Integer.parseInt(split[0]);
    }

    @Override
    public long valueLong(String key, long defaultValue) {
        ConfigValue value = mImpl.queryConfigValue(this, path, key);
        if(!value.exist() || TextUtils.isEmpty(value.rawData()))
            return defaultValue;

        // Same truncation as valueInt: "300.7" gives 300 and ".7" gives 0; non-numeric text or a
        // number outside the long range makes Long.parseLong throw.
        String[] split = value.rawData().split("\\.");
        if(TextUtils.isEmpty(split[0]))
            return 0;
        else
            return Long.parseLong(split[0]);
    }

    @Override
    public float valueFloat(String key, float defaultValue) {
        ConfigValue value = mImpl.queryConfigValue(this, path, key);
        if(!value.exist() || TextUtils.isEmpty(value.rawData()))
            return defaultValue;

        // Unlike the integer getters, the whole text is parsed, so "1.5" gives 1.5; unparsable
        // text throws NumberFormatException.
        return Float.parseFloat(value.rawData());
    }

    @Override
    public Double valueDouble(String key, Double defaultValue) {
        ConfigValue value = mImpl.queryConfigValue(this, path, key);
        if(!value.exist() || TextUtils.isEmpty(value.rawData()))
            return defaultValue;

        return Double.parseDouble(value.rawData());
    }

    @Override
    public <T> T value(T defaultValue, ValueChanged<T> valueChanged) {
        // Uses the last segment of path as the key; for example, path "a:b" reads key "b".
        return value(defaultKey, defaultValue, valueChanged);
    }

    @Override
    public <T> T value(T defaultValue, TypeWrapper<T> typeWrapper) {
        return value(defaultKey, defaultValue, typeWrapper);
    }

    @Override
    public String valueString(String defaultValue) {
        return valueString(defaultKey,defaultValue);
    }

    @Override
    public boolean valueBoolean(boolean defaultsValue) {
        return valueBoolean(defaultKey,defaultsValue);
    }

    @Override
    public int valueInt(int defaultValue) {
        return valueInt(defaultKey,defaultValue);
    }

    @Override
    public long valueLong(long defaultValue) {
        return valueLong(defaultKey,defaultValue);
    }

    @Override
    public float valueFloat(float defaultValue) {
        return valueFloat(defaultKey,defaultValue);
    }

    @Override
    public Double valueDouble(Double defaultValue) {
        return valueDouble(defaultKey,defaultValue);
    }

    @Override
    public String toString() {
        Object token = getToken();
        // Shows the token held by ConfigToken, or "{}" when there is none.
        return token!=null? token.toString() :"{}";
    }

    /**
     * 按当前 path 加载配置内容
     */
    public void loadContent(){
        // Asks the manager to load content for the whole path and passes this instance as the
        // requester.
        mImpl.loadByPath(this,path);
    }
}
