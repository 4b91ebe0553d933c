/*
 * Lists scheduled cleaning timers the way its parent adapter does, but with its own row layout and
 * its own way of naming a timer's mode. The mode name is read from the timer's JSON data. If key
 * "25" is present, the parent's naming is kept. Otherwise the first character of the "105" value
 * picks one of three strings, and anything else falls back to a default string.
 */
package com.caldator.rg.sweeper.t8.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.caldator.rg.sweeper.R;
import com.caldator.rg.sweeper.d5.adapter.D5AppointmentCleaningAdapter;
import com.calverex.smart.sdk.bean.Timer;

import java.util.List;
import java.util.Map;

public class T8AppointmentCleaningAdapter extends D5AppointmentCleaningAdapter {

    public T8AppointmentCleaningAdapter(Context context, List<Timer> list) {
        super(context, list);
    }

    @Override
    protected String getModeName(Context context, String data) {

        // The timer data is expected to parse as a JSON object whose values can be looked up by
        // string key.
        Map dps = JSON.parseObject(data, Map.class);
        if (dps.containsKey("25")) {
            return super.getModeName(context, data);

        } else if (dps.containsKey("105")){

            // Only the first character of the value decides the name. For example, a value
            // starting with "4" gives the second string. The value must be a String of at least
            // one character for substring to succeed.
            String createManner = ((String) dps.get("105")).substring(0,1);

            if (TextUtils.equals(createManner, "1")){
                return context.getString(R.string.lib_rg_sweeper_t0_a_01_48);

            } else if (TextUtils.equals(createManner, "4")){
                return context.getString(R.string.lib_rg_sweeper_t0_a_01_49);

            } else if (TextUtils.equals(createManner, "2")){
                return context.getString(R.string.lib_rg_sweeper_t0_a_01_50);
            }

        }

        // Reached when neither key is present, or when the first character is not 1, 4 or 2.
        return context.getString(R.string.lib_rg_sweeper_t0_a_02_13);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_t8_appointment_cleaning, null));
    }

}
