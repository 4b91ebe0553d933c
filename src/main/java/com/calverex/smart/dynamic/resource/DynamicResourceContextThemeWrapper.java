/*
 * Context wrapper that routes resource lookups through a ThingResourceContextWrapper built from
 * the given Resources, under an empty AppCompat theme. Layout inflation is served by one lazily
 * created ThingLayoutInflater tied to the ViewTransformerManager. On API 24 and up, the first
 * getResources call passes the wrapper's AssetManager to WebViewResInjectHelper.addAssetsPath and
 * grafts the wrapper's ResourcesImpl, obtained by reflection, into the base Resources.
 */
package com.calverex.smart.dynamic.resource;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.view.LayoutInflater;

import androidx.appcompat.view.ContextThemeWrapper;

import com.calverex.smart.dynamic.resource.configuration.WebViewResInjectHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

class DynamicResourceContextThemeWrapper extends ContextThemeWrapper {
    private Context origin;
    private ViewTransformerManager viewTransformerManager;
    private ThingLayoutInflater layoutInflater;

    /**
     * Set in finally, so the swap is attempted at most once, even if it throws.
     */
    private boolean hooked = false;

    private DynamicResourceContextThemeWrapper(Context base, Resources resources, ViewTransformerManager viewTransformerManager) {
        // The base handed to super is the resource wrapper, so getBaseContext() returns that
        // wrapper rather than the raw base.
        super(new ThingResourceContextWrapper(base, resources), R.style.Base_Theme_AppCompat_Empty);
        this.viewTransformerManager = viewTransformerManager;
        this.origin = base;
    }

    public static DynamicResourceContextThemeWrapper wrap(Context base, Resources resources, ViewTransformerManager viewTransformerManager) {
        return new DynamicResourceContextThemeWrapper(base, resources, viewTransformerManager);
    }

    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        super.applyOverrideConfiguration(overrideConfiguration);
    }

    @Override
    public Object getSystemService(String name) {
        // Only the layout inflater service is intercepted; the same instance is returned on every
        // later request, built from the base context's inflater with this wrapper as its context.
        if (LAYOUT_INFLATER_SERVICE.equals(name)) {
            if (layoutInflater == null) {
                layoutInflater = new ThingLayoutInflater(LayoutInflater.from(getBaseContext()), this, viewTransformerManager, true);
            }
            return layoutInflater;
        } else {
            return super.getSystemService(name);
        }
    }

    @Override
    public Resources getResources() {
        Resources base = getBaseContext().getResources();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Resources sup = super.getResources();
            if (!hooked && !(sup instanceof ThingResources)) {
                try {
                    // 添加asset路径
                    WebViewResInjectHelper.addAssetsPath(sup.getAssets());

                    // 将 base 的 ResourcesImpl 替换为 sup 的
                    setResourceImplInstance(base, getResourceImplInstance(sup));
                } catch (Exception e) {
                    // A failure is rethrown unchecked, and since hooked is still set, a later call
                    // returns base without retrying.
                    e.printStackTrace();
                    throw new RuntimeException(e);
                } finally {
                    hooked = true;
                }
            }
        }
        return base;
    }

    private Object getResourceImplInstance(Resources resources) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        // getImpl and setImpl are hidden Resources methods reached by reflection; if one is
        // absent, the NoSuchMethodException propagates to getResources.
        Method getImplMethod = Resources.class.getDeclaredMethod("getImpl");
        getImplMethod.setAccessible(true);
        return getImplMethod.invoke(resources);
    }

    private void setResourceImplInstance(Resources resources, Object impl) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException, ClassNotFoundException {
        Method setImplMethod = Resources.class.getDeclaredMethod("setImpl", Class.forName("android.content.res.ResourcesImpl"));
        setImplMethod.setAccessible(true);
        setImplMethod.invoke(resources, impl);
    }
}
