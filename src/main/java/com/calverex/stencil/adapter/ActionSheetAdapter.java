/*
 * Backs a list of action-sheet rows, one per PanelMenuBean, with each row showing the string
 * resource the bean names. Rows are recycled through a ViewHolder stored in the row's tag, so each
 * row layout is inflated only once. The list is held by reference, so changes to it by the caller
 * show up after the adapter is notified.
 */
package com.calverex.stencil.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calverex.smart.uiadapter.R;
import com.calverex.stencil.bean.PanelMenuBean;

import java.util.ArrayList;

public class ActionSheetAdapter extends BaseAdapter {
    private ArrayList<PanelMenuBean> mMenus;
    private Activity mActivity;
    private LayoutInflater mInflater;

    public ActionSheetAdapter(ArrayList<PanelMenuBean> menubeans, Activity activity) {
        mMenus = menubeans;
        mActivity = activity;

        // The inflater comes from the Activity, so rows pick up the Activity's theme.
        mInflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mMenus.size();
    }

    @Override
    public PanelMenuBean getItem(int position) {
        return mMenus.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder holder = null;
        // A null convertView means no recycled row is available. The new row gets its holder
        // stored as a tag, and later reuse reads that tag back instead of calling findViewById
        // again.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_item_action_sheet, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        PanelMenuBean bean = getItem(position);
        // getStringId must return a valid string resource id, otherwise getString throws.
        holder.title.setText(mActivity.getResources().getString(bean.getStringId()));

        return convertView;
    }

    public class ViewHolder {

        TextView title;

        public ViewHolder(View view) {
            title = (TextView) view.findViewById(R.id.dialog_action_sheet_text);
        }

    }
}
