/*
 * A RecyclerView adapter that lists Wi-Fi networks for one binding step. Rows whose layoutType is
 * 1 act as a header that shows the network name and an optional 5G switch; every other row is a
 * selectable network entry with an optional edit icon. The switch state onlyOpen24g is saved with
 * SPStaticUtils, and while it is on, non-current 5G entries are hidden and deselected. Selection
 * is single-choice. After the switch or a selection changes, the listener's nextCanClick is told
 * whether any row is selected.
 */
package com.caldator.v3.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPStaticUtils;
import com.caldator.bind.R;
import com.caldator.v3.bean.V3WifiBean;
import com.suke.widget.SwitchButton;

import java.util.List;
import java.util.Objects;

public class BindV3Step2Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView wifiIcon;
        TextView gText;
        SwitchButton gSwitch;

        TextView otherText;

        View wifiRel;
        TextView nameText;
        ImageView selectImage;


        public ViewHolder(View inflate) {
            super(inflate);

            wifiIcon = inflate.findViewById(R.id.item_wifi_icon);
            gText = inflate.findViewById(R.id.item_5g_text);
            gSwitch = inflate.findViewById(R.id.item_5g_switch);

            otherText = inflate.findViewById(R.id.item_other_text);

            wifiRel = inflate.findViewById(R.id.item_wifi_rel);
            nameText = inflate.findViewById(R.id.item_text);
            selectImage = inflate.findViewById(R.id.item_image);

        }
    }

    private final List<V3WifiBean> mList;
    private final Context mContext;
    private final Drawable editImage;
    public OnItemClickListener clickListener;
    /**
     * SharedPreferences key for the switch state; it is read once in the constructor and written
     * on each toggle.
     */
    private static final String SP_5G_SWITCH = "is_5g_sp_Switch";
    /**
     * When true, 5G entries other than the current one are hidden and their selection is cleared
     * when the switch turns on.
     */
    private boolean onlyOpen24g;

    public BindV3Step2Adapter(Context context, List<V3WifiBean> list) {
        mList = list;
        mContext = context;
        editImage = ContextCompat.getDrawable(context, R.drawable.lib_bind_00004);
        // setCompoundDrawables uses the drawable's own bounds, so without this the edit icon would
        // be drawn with zero size; requireNonNull throws if the resource cannot be loaded.
        Objects.requireNonNull(editImage).setBounds(0, 0, editImage.getMinimumWidth(), editImage.getMinimumHeight());
        // On first use the key is absent and the switch defaults to on (2.4G only).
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

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent, the item root's layout width and height attributes are not resolved
        // against the RecyclerView.
        return new ViewHolder(LayoutInflater.from(mContext)
                .inflate(R.layout.item_bind_v3_step2, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        V3WifiBean bean = mList.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        // Both texts get the name; only one of them is visible, depending on layoutType.
        viewHolder.otherText.setText(bean.getWifiName());
        viewHolder.nameText.setText(bean.getWifiName());
        if (bean.getLayoutType() == 1) {
            viewHolder.otherText.setVisibility(View.VISIBLE);
            viewHolder.wifiRel.setVisibility(View.GONE);
            if (bean.isVisible5G()) {
                viewHolder.gText.setVisibility(View.VISIBLE);
                viewHolder.gSwitch.setVisibility(View.VISIBLE);
                viewHolder.gText.setText(bean.getWifi5gText());
                viewHolder.gSwitch.setChecked(onlyOpen24g);
                // A toggle saves the new value, clears any now-hidden 5G selection, and redraws
                // every row so the visibility rule at the entry rows is applied again.
                viewHolder.gSwitch.setOnCheckedChangeListener((view, isChecked) -> {
                    onlyOpen24g = isChecked;
                    SPStaticUtils.put(SP_5G_SWITCH,isChecked);
                    if (onlyOpen24g) {
                        for (V3WifiBean item : mList) {
                            if (item.getLayoutType() != 1 && item.isIs5gWifi() && !item.isCurrent()) {
                                item.setSelect(false);
                            }
                        }
                    }
                    notifyDataSetChanged();
                    // Only turning the switch on can drop a selection, so the Next state is only
                    // refreshed in that case.
                    if (onlyOpen24g && clickListener != null) {
                        clickListener.nextCanClick(getSelectFalse());
                    }
                });
            } else {
                viewHolder.gText.setVisibility(View.GONE);
                viewHolder.gSwitch.setVisibility(View.GONE);
            }
        } else {
            viewHolder.otherText.setVisibility(View.GONE);
            viewHolder.gText.setVisibility(View.GONE);
            viewHolder.gSwitch.setVisibility(View.GONE);
            viewHolder.wifiRel.setVisibility(View.VISIBLE);

            if (bean.isNotInSearch()) {
                viewHolder.selectImage.setImageResource(R.drawable.lib_bind_00009);
                viewHolder.wifiIcon.setImageResource(R.drawable.lib_bind_00011);
                viewHolder.nameText.setTextColor(mContext.getResources().getColor(R.color.color_999999));
            } else {
                viewHolder.nameText.setTextColor(mContext.getResources().getColor(R.color.color_252525));
                viewHolder.selectImage.setImageResource(R.drawable.selector_bind_check_box);
                viewHolder.wifiIcon.setImageResource(R.drawable.lib_bind_00010);
                viewHolder.selectImage.setSelected(bean.isSelect());
            }
            if (onlyOpen24g) {//hide 5G networks other than the current one
                if (bean.isIs5gWifi() && !bean.isCurrent()) {
                    viewHolder.wifiRel.setVisibility(View.GONE);
                }
            }
            // && binds tighter than ||, so the icon shows for a bound network that is found in the
            // scan and is not the device network, or for the current network regardless.
            if (bean.isBind() && !bean.isNotInSearch() && !bean.isDeviceWifi() || bean.isCurrent()) {
                viewHolder.nameText.setCompoundDrawables(null, null, editImage, null);
                viewHolder.nameText.setOnClickListener(v -> {
                    // The flag is checked again at click time because the bean may have changed
                    // since this row was bound.
                    if (bean.isNotInSearch()) return;
                    if (clickListener != null) {
                        clickListener.onEditClick(position);
                    }
                });
            } else {
                viewHolder.nameText.setCompoundDrawables(null, null, null, null);
                viewHolder.nameText.setOnClickListener(null);
            }
            viewHolder.selectImage.setOnClickListener(v -> {
                // With a listener set, a network missing from the scan only shows the notice and
                // its selection stays as it was.
                if (bean.isNotInSearch()) {
                    if (clickListener != null) {
                        clickListener.showWifiNotInSearch();
                        return;
                    }
                }
                // The old value is read before every row is cleared, so tapping the selected row
                // deselects it (true becomes false), while tapping another row selects only that
                // one.
                boolean select = bean.isSelect();
                for (int i = 0; i < mList.size(); i++) {
                    mList.get(i).setSelect(false);
                }
                bean.setSelect(!select);
                notifyDataSetChanged();
                if (clickListener != null) {
                    clickListener.nextCanClick(getSelectFalse());
                }
            });
        }
    }

    /**
     * Returns the index of the first selected row, or -1 when none is selected.
     */
    public int getSelectPosition() {
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).isSelect()){
                return i;
            }
        }
        return -1;
    }

    public boolean isOnlyOpen24g() {
        return onlyOpen24g;
    }

    /**
     * Returns true when at least one row is selected; the result feeds nextCanClick.
     */
    private boolean getSelectFalse(){
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).isSelect()){
                return true;
            }
        }
        return false;
    }

    public void setClickListener(OnItemClickListener listener) {
        this.clickListener = listener;
    }

    public interface OnItemClickListener {
        void onEditClick(int position);

        void nextCanClick(boolean canClick);

        void showWifiNotInSearch();
    }

    /**
     * Every position gets its own view type, so a holder is reused only for the same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

}
