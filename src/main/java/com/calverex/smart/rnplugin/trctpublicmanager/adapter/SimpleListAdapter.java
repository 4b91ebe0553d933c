/*
 * Backs a ListView of centred text rows. setData replaces the rows and asks the list to redraw,
 * and getView builds or reuses one TextView per row.
 */
package com.calverex.smart.rnplugin.trctpublicmanager.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a bottom list dialog: one line of text per item JS sent.
 */
public class SimpleListAdapter extends BaseAdapter {
    private final Context context;
    /**
     * The adapter owns its list: setData copies the given items into it, so later changes to the
     * caller's list have no effect here.
     */
    private final List<Object> items = new ArrayList<>();
    private String cancelText;

    public SimpleListAdapter(Context context) {
        this.context = context;
    }

    /** The rows; the cancel text is the dialog's own button below them. */
    public void setData(List<Object> data, String cancelText) {
        items.clear();
        // A null data list leaves the adapter empty, so getCount returns 0.
        if (data != null) items.addAll(data);
        this.cancelText = cancelText;
        // Without this call the list would keep showing the old rows.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row's position is its id, so ids change when the data is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row only when it is a TextView, and otherwise creates a new one.
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        row.setGravity(Gravity.CENTER);
        // setPadding takes raw pixels, so the rows are 32 px taller at the top and bottom on every
        // screen density.
        row.setPadding(0, 32, 0, 32);
        // String.valueOf turns any item into text, and a null item shows as "null".
        row.setText(String.valueOf(items.get(position)));
        return row;
    }
}
