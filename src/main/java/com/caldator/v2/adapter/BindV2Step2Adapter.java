/*
 * Shows the Wi-Fi choice list as RecyclerView rows built from V2WifiBean items, where a row with
 * layoutType 1 is a text line with an optional 5G switch and every other row is a network entry
 * with a tick box and an optional edit icon. The switch state onlyOpen24g is shared by all rows
 * and stored in SPStaticUtils. While it is on, 5G networks other than the current one are hidden
 * and unticked. Ticking works as a single choice over the whole list. After each change the
 * listener is told through nextCanClick whether any row is still selected.
 */
package com.caldator.v2.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPStaticUtils;
import com.caldator.bind.R;
import com.caldator.v2.bean.V2WifiBean;
import com.suke.widget.SwitchButton;

import java.util.List;
import java.util.Objects;

public class BindV2Step2Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Preference key that keeps the 5G switch state between adapter instances.
     */
    private final static String SP_5G_SWITCH = "is_5g_sp_Switch";

    private final List<V2WifiBean> mList;
    private final Context mContext;
    /**
     * True while the 5G switch is on, which hides 5G rows that are not the current network.
     */
    private boolean onlyOpen24g;

    private final Drawable editImage;
    public OnItemClickListener clickListener;

    public BindV2Step2Adapter(Context context, List<V2WifiBean> list) {
        this.mList = list;
        this.mContext = context;
        // Bounds are set here because setCompoundDrawables draws with the drawable's own bounds,
        // and the edit icon would not show without them; requireNonNull makes a missing drawable
        // fail at construction.
        editImage = ContextCompat.getDrawable(mContext, R.drawable.lib_bind_00004);
        Objects.requireNonNull(editImage).setBounds(0, 0, editImage.getMinimumWidth(), editImage.getMinimumHeight());
        // With no stored value the switch starts on, so 5G rows stay hidden on first use.
        if (SPStaticUtils.contains(SP_5G_SWITCH)) {
            onlyOpen24g = SPStaticUtils.getBoolean(SP_5G_SWITCH);
        } else {
            onlyOpen24g = true;
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each position has its own view type (see getItemViewType), so a holder made here is only
        // reused for the same position.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_bind_v2_step2, null));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        V2WifiBean bean = mList.get(position);
        ViewHolder h = (ViewHolder) holder;
        h.otherText.setText(bean.getWifiName());
        h.nameText.setText(bean.getWifiName());
        int type = bean.getLayoutType();
        // Row type 1 shows only the text line and, when visible5G is set, the 5G switch; the
        // network part is hidden.
        if (type == 1) {
            h.otherText.setVisibility(View.VISIBLE);
            h.wifiRel.setVisibility(View.GONE);
            if (bean.isVisible5G()) {
                h.gText.setVisibility(View.VISIBLE);
                h.gSwitch.setVisibility(View.VISIBLE);
                h.gText.setText(bean.getWifi5gText());
                // The switch is set from the shared flag, not from the bean, so every type-1 row
                // reflects the same state.
                h.gSwitch.setChecked(onlyOpen24g);
                h.gSwitch.setOnCheckedChangeListener((view, isChecked) -> {
                    onlyOpen24g = isChecked;
                    SPStaticUtils.put(SP_5G_SWITCH, onlyOpen24g);
                    // Turning the switch on unticks 5G rows that are about to be hidden, except
                    // the current network, so no hidden row stays selected.
                    if (onlyOpen24g) {
                        for (V2WifiBean item : mList) {
                            if (item.getLayoutType() != 1 && item.isIs5gWifi() && !item.isCurrent()) {
                                item.setSelect(false);
                            }
                        }
                    }
                    this.notifyDataSetChanged();
                    // Selection can only drop when the switch is turned on, so nextCanClick is
                    // reported only in that case.
                    if (onlyOpen24g && clickListener != null) {
                        clickListener.nextCanClick(getSelectFalse());
                    }
                });
            } else {
                h.gText.setVisibility(View.GONE);
                h.gSwitch.setVisibility(View.GONE);
            }
        } else {
            h.otherText.setVisibility(View.GONE);
            h.gText.setVisibility(View.GONE);
            h.gSwitch.setVisibility(View.GONE);
            h.wifiRel.setVisibility(View.VISIBLE);
            // Placeholder rows that were not found in any search get the greyed icon and text, and
            // their tick state is not shown.
            if (bean.isNotInSearch()) {
                h.selectImage.setImageResource(R.drawable.lib_bind_00009);
                h.wifiIcon.setImageResource(R.drawable.lib_bind_00011);
                h.nameText.setTextColor(mContext.getResources().getColor(R.color.color_999999));
            } else {
                h.nameText.setTextColor(mContext.getResources().getColor(R.color.color_252525));
                h.selectImage.setImageResource(R.drawable.selector_bind_check_box);
                h.wifiIcon.setImageResource(R.drawable.lib_bind_00010);
                h.selectImage.setSelected(bean.isSelect());
            }
            // This runs after wifiRel was made visible above, and hides it again for 5G rows when
            // the switch is on.
            if (onlyOpen24g && bean.isIs5gWifi() && !bean.isCurrent()) {
                h.wifiRel.setVisibility(View.GONE);
            }
            // A placeholder row only asks the listener to explain that it was not found, and the
            // selection stays as it was.
            h.selectImage.setOnClickListener(v -> {
                if (bean.isNotInSearch() && clickListener != null) {
                    clickListener.showWifiNotInSearch();
                    return;
                }
                // The old state is read before clearing every row. Tapping the selected row leaves
                // nothing selected, and tapping another row moves the single selection to it.
                boolean isSelect = bean.isSelect();
                for (int i = 0; i < mList.size(); i++) {
                    mList.get(i).setSelect(false);
                }
                bean.setSelect(!isSelect);
                this.notifyDataSetChanged();
                if (clickListener != null) {
                    clickListener.nextCanClick(getSelectFalse());
                }
            });
            // The edit icon appears on bound rows that were found in a search and are not the
            // device's own network, and it always appears on the current network.
            boolean notCanEdit = bean.isBind() && !bean.isNotInSearch() && !bean.isDeviceWifi();
            if (notCanEdit || bean.isCurrent()) {
                h.nameText.setCompoundDrawables(null, null, editImage, null);
                h.nameText.setOnClickListener(v -> {
                    // A current row can still be a placeholder, and for those the tap is ignored.
                    if (bean.isNotInSearch()) return;
                    if (clickListener != null) {
                        // The listener receives the position captured when the row was bound.
                        clickListener.onEditClick(position);
                    }
                });
            } else {
                h.nameText.setCompoundDrawables(null, null, null, null);
                h.nameText.setOnClickListener(null);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives every row a distinct view type.
        return position;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView wifiIcon;
        TextView gText;
        SwitchButton gSwitch;
        TextView otherText;
        View wifiRel;
        TextView nameText;
        ImageView selectImage;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            wifiIcon = itemView.findViewById(R.id.item_wifi_icon);
            gText = itemView.findViewById(R.id.item_5g_text);
            gSwitch = itemView.findViewById(R.id.item_5g_switch);
            otherText = itemView.findViewById(R.id.item_other_text);
            wifiRel = itemView.findViewById(R.id.item_wifi_rel);
            nameText = itemView.findViewById(R.id.item_text);
            selectImage = itemView.findViewById(R.id.item_image);
        }
    }

    public interface OnItemClickListener {

        void onEditClick(int position);

        void nextCanClick(boolean canNext);

        void showWifiNotInSearch();
    }

    /**
     * Returns the index of the first selected row, or -1 when nothing is selected.
     */
    public int getSelectPosition() {
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).isSelect())
                return i;
        }
        return -1;
    }

    public boolean isOnlyOpen24g() {
        return onlyOpen24g;
    }

    /**
     * Returns true when at least one row is selected, and false for an empty list.
     */
    private boolean getSelectFalse() {
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).isSelect())
                return true;
        }
        return false;
    }

    public void setClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
