package com.ps.lib_lds_sweeper.a900.ui;

import android.content.Context;

import java.util.List;

/**
 * The bottom sheet of one choice out of a list (e.g. a schedule's repeat), opened at the current choice.
 */
public class A900SelBottomDialog extends SelectorA900ItemDialog {

    public A900SelBottomDialog(Context context, List<String> list, int currSel, OnClickListener listener) {
        super(context);
        setCurrSel(currSel);
        setSelList(list);
        setOnClickListener(listener);
    }
}
