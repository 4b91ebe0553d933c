package com.caldator.v3.adapter;

import android.content.Context;

import com.caldator.v2.adapter.BindV2Step1Adapter;

import java.util.List;

/**
 * The checklist of the first pairing step: one line of text a row, as in the V2 flow.
 */
public class BindV3Step1Adapter extends BindV2Step1Adapter {

    public BindV3Step1Adapter(Context context, List<String> list) {
        super(context, list);
    }
}
