/*
 * Gets a NavController from a fragment or view, and navigates while ignoring calls that come too
 * soon after the previous one. The timestamp is global, so any navigation blocks every controller
 * for the interval.
 */
package com.calverex.smart.activator.ui.kit.extension

import android.os.Bundle
import android.view.View
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.navigation.fragment.NavHostFragment
import com.calverex.smart.activator.core.kit.utils.logd

/**
 * designed for fast repeat navigation from the same source
 */
var lastNavTime: Long = 0

fun Fragment.nav() = NavHostFragment.findNavController(this)

fun View.nav() = Navigation.findNavController(this)

fun NavController.navigateAction(@IdRes resId: Int, bundle: Bundle = Bundle(), interval: Long = 500) {
    val curr = System.currentTimeMillis()
    // Example: with an interval of 500 and a last navigation at 1000, a call at 1300 is ignored
    // and a call at 1500 goes ahead.
    if (curr >= lastNavTime + interval) {
        lastNavTime = curr
        try {
            navigate(resId, bundle)
        } catch (e: IllegalArgumentException) {
            logd("navigateAction error: ${e.message}")
        }
    }
}

fun Fragment.navigateAction(@IdRes resId: Int, bundle: Bundle = Bundle(), interval: Long = 500) =
    this.nav().navigateAction(resId, bundle, interval)


/**
 * Walks up from the argument, not the receiver, and returns the first NavHostFragment it finds,
 * either the fragment itself or its manager's primary navigation fragment, or null.
 */
fun Fragment.findNav(fragment: Fragment): NavController? {
    var f: Fragment? = fragment
    while (f != null) {
        if (f is NavHostFragment) {
            return f.navController
        }

        val primaryNavFragment: Fragment? = f.parentFragmentManager.primaryNavigationFragment
        if (primaryNavFragment is NavHostFragment) {
            return primaryNavFragment.navController
        }
        f = f.parentFragment
    }

    return null
}
