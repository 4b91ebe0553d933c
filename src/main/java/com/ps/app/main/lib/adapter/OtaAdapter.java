/*
 * Binds firmware upgrade entries to rows that show the current version, an icon chosen by
 * component type and, when an upgrade is available, the new version with its descriptions. The
 * list and context come from the constructor; the context is used to inflate rows and to load the
 * new-version label string.
 */
package com.ps.app.main.lib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ps.app.main.lib.R;
import com.calverex.smart.android.device.bean.UpgradeInfoBean;

import java.util.List;

public class OtaAdapter extends RecyclerView.Adapter {
    private final List<UpgradeInfoBean> mList;
    private final Context mContext;
    public OtaDataCallBack callBack;

    public OtaAdapter(Context context, List<UpgradeInfoBean> list) {
        mList = list;
        mContext = context;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so no layout parameters from a parent are applied to the
        // row's root.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_ota, null));

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder always creates this adapter's ViewHolder.
        ViewHolder myH = (ViewHolder) holder;

        UpgradeInfoBean bean = mList.get(position);
        // A null bean returns early and leaves the row with whatever it showed before.
        if (bean == null) {
            return;
        }
        // Example: typeDesc "A" and current version "2.1" give "A:(V2.1)".
        String renameDeviceName1 = bean.getTypeDesc()+":(V" + bean.getCurrentVersion() + ")";
        myH.mesh_old_version.setText(renameDeviceName1);

        // Types 0 and 1 each get their own icon; every other type value falls back to the third
        // icon.
        if (bean.getType()==0) {
            myH.item_image.setImageResource(R.drawable.svg_ota_wifi_ic);
        } else if (bean.getType()==1) {
            myH.item_image.setImageResource(R.drawable.svg_main_bluetooth);
        } else {
            myH.item_image.setImageResource(R.drawable.svg_ota_mcu_ic);
        }

        // Upgrade status 0 hides the new-version, title and description views, and any other value
        // shows and fills them; both branches set visibility because holders are reused across
        // rows.
        if (bean.getUpgradeStatus() == 0) {
            myH.mesh_new_version.setVisibility(View.GONE);
            myH.mesh_title.setVisibility(View.GONE);
            myH.mesh_describe.setVisibility(View.GONE);
        } else {
            myH.mesh_new_version.setVisibility(View.VISIBLE);
            myH.mesh_title.setVisibility(View.VISIBLE);
            myH.mesh_describe.setVisibility(View.VISIBLE);
            // The label is the app_g_05_02 string followed by ":(V", the new version and ")".
            String renameDeviceName2 = mContext.getString(R.string.app_g_05_02)+":(V" + bean.getVersion() + ")";
            myH.mesh_new_version.setText(renameDeviceName2);
            myH.mesh_title.setText(bean.getDesc());
            myH.mesh_describe.setText(bean.getUpgradingDesc());
        }
    }

    public void setCallBack(OtaDataCallBack callBack) {
        this.callBack = callBack;
    }

    public interface OtaDataCallBack {
        void hasNewVersion(boolean hasNew);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView item_image;
        TextView mesh_old_version;
        TextView mesh_new_version;
        TextView mesh_title;
        TextView mesh_describe;

        public ViewHolder(View itemView) {
            super(itemView);
            item_image = itemView.findViewById(R.id.item_image);
            mesh_old_version = itemView.findViewById(R.id.mesh_old_version);
            mesh_new_version = itemView.findViewById(R.id.mesh_new_version);
            mesh_title = itemView.findViewById(R.id.mesh_title);
            mesh_describe = itemView.findViewById(R.id.mesh_describe);
        }
    }

}
