package com.ps.lib_lds_sweeper.m7.util;

import android.widget.TextView;

import java.util.List;

/**
 * Small checks of the vacuum screens: an empty list, an empty text field and its text.
 */
public class Utils {

    public static boolean isListEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isViewEmpty(TextView view) {
        return strFromView(view).isEmpty();
    }

    public static String strFromView(TextView view) {
        return view.getText().toString().trim();
    }
}
