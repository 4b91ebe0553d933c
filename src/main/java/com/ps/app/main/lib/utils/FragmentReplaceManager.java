package com.ps.app.main.lib.utils;

import androidx.fragment.app.Fragment;

import java.util.HashMap;

/**
 * Like ActivityReplaceManager for fragments: an app flavour puts its own subclass in place of a
 * library fragment, and get builds whichever is in place.
 */
public class FragmentReplaceManager {
    private static final HashMap<Class<? extends Fragment>, Class<? extends Fragment>> sMap = new HashMap<>();

    public static void put(Class<? extends Fragment> fragmentClass, Class<? extends Fragment> replaceClass) {
        sMap.put(fragmentClass, replaceClass);
    }

    /**
     * A new instance of the fragment put in place of fragmentClass, or of fragmentClass itself.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T get(Class<T> fragmentClass) {
        Class<? extends Fragment> target = sMap.containsKey(fragmentClass) ? sMap.get(fragmentClass) : fragmentClass;
        try {
            return (T) target.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + target, e);
        }
    }
}
