package com.calverex.social.amazon;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * Puts a fragment into a container of the activity, in place of what it holds.
 */
public class FragmentManagerUtil {
    public static void replaceFragmentInActivity(FragmentManager fragmentManager, Fragment fragment, int frameId) {
        fragmentManager.beginTransaction().replace(frameId, fragment).commitAllowingStateLoss();
    }
}
