/*
 * Binds each BLEUpgradeBean of a mesh device to one row. The adapter keeps the list it is given
 * rather than copying it, so changes made by the caller appear after the caller notifies the
 * adapter. Upgrade taps go to an OnUpgradeClickListener that may be set after construction.
 */
package com.ps.app.main.lib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ps.app.main.lib.R;
import com.ps.app.main.lib.utils.ClickUtils;
import com.tuya.smart.android.blemesh.bean.BLEUpgradeBean;

import java.util.List;

/**
 * The firmware parts of a Bluetooth mesh device: current version, and for a part with an upgrade
 * (status not 0) the new version and a button that hands the part to the click listener.
 */
public class MeshOtaAdapter extends RecyclerView.Adapter<MeshOtaAdapter.ViewHolder> {
    private final List<BLEUpgradeBean> mList;
    private final Context mContext;
    /**
     * Read at tap time, not at bind time, so a listener set after rows are bound still receives
     * their taps.
     */
    private OnUpgradeClickListener listener;

    public MeshOtaAdapter(Context context, List<BLEUpgradeBean> list) {
        mContext = context;
        mList = list;
    }

    public void setClickListener(OnUpgradeClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_mesh_ota, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        BLEUpgradeBean bean = mList.get(position);
        // Versions are shown with a "V" prefix; for example, a current version "1.2" appears as
        // "V1.2".
        holder.mesh_old_version.setText("V" + bean.getCurrentVersion());
        // Any status other than 0 shows both the new version and the upgrade button, and status 0
        // hides both. The new-version text is set either way.
        boolean hasNew = bean.getUpgradeStatus() != 0;
        holder.mesh_new_version.setVisibility(hasNew ? View.VISIBLE : View.GONE);
        holder.mesh_upgrade.setVisibility(hasNew ? View.VISIBLE : View.GONE);
        holder.mesh_new_version.setText(mContext.getString(R.string.app_g_05_02) + ":(V" + bean.getVersion() + ")");
        // Each bind replaces the click listener, so the button always hands over the bean of the
        // position most recently bound to this recycled holder.
        holder.mesh_upgrade.setOnClickListener(v -> {
            if (!ClickUtils.isFastClick() && listener != null) {
                listener.onClick(bean);
            }
        });
    }

    /**
     * Holds the three text views of a row so binding does not look them up again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView mesh_old_version;
        TextView mesh_new_version;
        TextView mesh_upgrade;

        public ViewHolder(View itemView) {
            super(itemView);
            mesh_old_version = itemView.findViewById(R.id.mesh_old_version);
            mesh_new_version = itemView.findViewById(R.id.mesh_new_version);
            mesh_upgrade = itemView.findViewById(R.id.mesh_upgrade);
        }
    }

    public interface OnUpgradeClickListener {
        void onClick(BLEUpgradeBean bean);
    }
}
