/*
 * Builds the device main screen as a four-row list: a device image, a circulating air volume
 * reading, a power switch card and a grid of control buttons. The row type follows the position,
 * and listData supplies the models for each row. Device state lives in fields changed by the
 * setters, and the control row passes that state on to a nested A9ControlAdapter. User taps on the
 * switch and on the control buttons are reported through OnItemOperate.
 */
package com.caldator.filter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.caldator.filter.R;
import com.caldator.filter.bean.A9MainUiControlModel;
import com.caldator.filter.bean.A9MainUiPmModel;
import com.caldator.filter.bean.A9MainUiSwitchModel;
import com.ps.app.main.lib.utils.ClickUtils;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.List;

public class A8SEMainUiAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The view type constants double as row positions: getItemViewType maps position n to type n
     * for 0 to 3.
     */
    private static final int IMAGE = 0;
    private static final int PM = 1;
    private static final int SWITCH = 2;
    private static final int CONTROL = 3;

    /**
     * Holds one inner list per row, read as PM, switch and control models at positions 1, 2 and 3.
     * The order of the outer list must match those fixed positions.
     */
    private List<List> listData;
    private OnItemOperate operate;
    private boolean deviceSwitch;
    /**
     * When true, the switch card shows its card_switch_bg overlay, and the flag is also passed to
     * the control adapter.
     */
    private boolean child_lock;
    private boolean light; //指示灯
    private boolean sleep;
    private int timerCountdown;
    private int pm;
    private String wind = "";
    /**
     * Shown on the PM row as the value followed by "m³"; for example, 120 is shown as "120m³".
     */
    private int cadr;//循环风量
    private String reserveCountdown = "";
    /**
     * Created on the first bind of the control row and reused on every later bind.
     */
    private A9ControlAdapter controlAdapter;
    private List<A9MainUiControlModel> controlList;


    public A8SEMainUiAdapter(List<List> listData, OnItemOperate operate) {
        this.listData = listData;
        this.operate = operate;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        if (viewType == IMAGE) {
            View view = LayoutInflater.from(context).inflate(R.layout.filter_adapter_a9ui_image, parent, false);
            return new ImageViewHolder(view);
        }
        if (viewType == PM) {
            View view = LayoutInflater.from(context).inflate(R.layout.filter_adapter_a8seui_pm, parent, false);
            return new PmViewHolder(view);
        }
        if (viewType == SWITCH) {
            View view = LayoutInflater.from(context).inflate(R.layout.filter_adapter_a9ui_switch, parent, false);
            return new SwitchViewHolder(view);
        }
        if (viewType == CONTROL) {
            //内容
            View view = LayoutInflater.from(context).inflate(R.layout.filter_adapter_a9ui_itme_control, parent, false);
            return new ControlViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Context context = holder.itemView.getContext();
        if (holder instanceof PmViewHolder) {
            // The text comes from the cadr field, not from the models. It is written once per
            // model, and an empty list leaves the text unchanged.
            List<A9MainUiPmModel> pmList = listData.get(position);
            for (A9MainUiPmModel model : pmList) {
                PmViewHolder pmHolder = (PmViewHolder) holder;
                pmHolder.tv_particulates.setText(cadr + "m³");
            }
        }
        if (holder instanceof SwitchViewHolder) {
            List<A9MainUiSwitchModel> switchList = listData.get(position);
            for (A9MainUiSwitchModel model : switchList) {
                SwitchViewHolder switchHolder = (SwitchViewHolder) holder;
                switchHolder.tv_switch.setText(deviceSwitch ? context.getString(R.string.lib_filter_t0_a_00_12) : context.getString(R.string.lib_filter_t0_a_00_13));
                switchHolder.view_bg.setVisibility(child_lock ? View.VISIBLE : View.GONE);
                // The icon is chosen inversely: svg_filter_turn_off while the device is on,
                // svg_filter_turn_on while it is off.
                switchHolder.imgbt_switch_no_1.setImageResource(deviceSwitch ? R.drawable.svg_filter_turn_off : R.drawable.svg_filter_turn_on);
                // Taps are dropped when ClickUtils.isFastClick reports a quick repeat. Each loop
                // pass replaces the listener, so the last model in the row's list is the one sent
                // to onSwitch.
                switchHolder.imgbt_switch_no_1.setOnClickListener(view -> {
                    if (ClickUtils.isFastClick()) {
                        return;
                    }
                    operate.onSwitch(model);
                });
            }
        }
        if (holder instanceof ControlViewHolder) {
            controlList = listData.get(position);
            SwipeRecyclerView swipeRecyclerView = ((ControlViewHolder) holder).rc_control;
            // A new two-column vertical grid manager is set on every bind of this row.
            GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            swipeRecyclerView.setLayoutManager(layoutManager);
            if (controlAdapter == null) {
                controlAdapter = new A9ControlAdapter(controlList);
            }
            // The adapter is attached only on the first bind. Later binds refresh the nested list
            // instead of attaching it again.
            if (swipeRecyclerView.getAdapter() == null) {
                swipeRecyclerView.setAdapter(controlAdapter);
            } else {
                controlAdapter.notifyDataSetChanged();
            }
            // Current device state is pushed into the nested adapter on every bind, so a full
            // refresh of this adapter also updates the grid.
            controlAdapter.setDeviceSwitch(deviceSwitch);
            controlAdapter.setLight(light);
            controlAdapter.setSleep(sleep);
            controlAdapter.setTimerCountdown(timerCountdown);
            controlAdapter.setWind(wind);
            controlAdapter.setReserveCountdown(reserveCountdown);
            controlAdapter.setChild_lock(child_lock);
            // Routes each button tap by its model type to the matching OnItemOperate method. Types
            // other than the six checked here do nothing.
            controlAdapter.setClickCallback(model -> {
                A9MainUiControlModel.Type type = model.getType();
                if (A9MainUiControlModel.Type.WIND_SPEED == type) {
                    operate.onWindSpeed(model);
                }
                if (A9MainUiControlModel.Type.RESERVE == type) {
                    operate.onReserve(model);
                }
                if (A9MainUiControlModel.Type.TIMING == type) {
                    operate.onTiming(model);
                }
                if (A9MainUiControlModel.Type.SLEEP == type) {
                    operate.onSleep(model);
                }
                if (A9MainUiControlModel.Type.LIGHTS_OFF == type) {
                    operate.onLightsOff(model);
                }
                if (A9MainUiControlModel.Type.LOCK == type) {
                    operate.onLock(model);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return listData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Positions 0 to 3 map to IMAGE, PM, SWITCH and CONTROL; for example, position 2 equals
        // SWITCH and returns 2. Any other position falls back to RecyclerView's default type 0.
        if (position == 0) {
            return IMAGE;
        }
        if (PM == position) {
            return PM;
        }
        if (SWITCH == position) {
            return SWITCH;
        }
        if (CONTROL == position) {
            return CONTROL;
        }
        return super.getItemViewType(position);
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public ImageViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.img_device_icon);
            // The device image is set once when the holder is created, and onBindViewHolder has no
            // branch for this holder.
            imageView.setImageResource(R.mipmap.filter_pc_air_filter_a8se);

        }
    }

    public class PmViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_particulates;

        public PmViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_particulates = itemView.findViewById(R.id.tv_particulates);
        }
    }

    public class SwitchViewHolder extends RecyclerView.ViewHolder {
        public ImageView imgbt_switch_no_1;
        public TextView tv_switch;
        public View view_bg;

        public SwitchViewHolder(@NonNull View itemView) {
            super(itemView);
            imgbt_switch_no_1 = itemView.findViewById(R.id.imgbt_switch_no_1);
            tv_switch = itemView.findViewById(R.id.tv_switch);
            view_bg = itemView.findViewById(R.id.card_switch_bg);
        }
    }

    public class ControlViewHolder extends RecyclerView.ViewHolder {
        public SwipeRecyclerView rc_control;

        public ControlViewHolder(@NonNull View itemView) {
            super(itemView);
            rc_control = itemView.findViewById(R.id.rc_control);
        }
    }


    /**
     * This and the other state setters, except setCadr, call notifyDataSetChanged. That rebinds
     * every row and pushes state into the control adapter again.
     */
    public void setDeviceSwitch(boolean deviceSwitch) {
        this.deviceSwitch = deviceSwitch;
        notifyDataSetChanged();
    }

    public void setChild_lock(boolean child_lock) {
        this.child_lock = child_lock;
        notifyDataSetChanged();
    }

    public void setLight(boolean light) {
        this.light = light;
        notifyDataSetChanged();
    }

    public void setSleep(boolean sleep) {
        this.sleep = sleep;
        notifyDataSetChanged();
    }

    public void setPm(int pm) {
        this.pm = pm;
        notifyDataSetChanged();
    }

    public void setTimerCountdown(int timerCountdown) {
        this.timerCountdown = timerCountdown;
        notifyDataSetChanged();
    }

    public void setWind(String wind) {
        this.wind = wind;
        notifyDataSetChanged();
    }

    public void setReserveCountdown(String reserveCountdown) {
        this.reserveCountdown = reserveCountdown;
        notifyDataSetChanged();
    }

    /**
     * Does not refresh the list. The new value appears after the next rebind, such as one
     * triggered by any other setter.
     */
    public void setCadr(int cadr) {
        this.cadr = cadr;
    }

    /**
     * Receives user actions: onSwitch from the switch row after the fast-click check, and the
     * other six from the control grid according to the button's type.
     */
    public interface OnItemOperate {
        void onSwitch(A9MainUiSwitchModel model);

        void onWindSpeed(A9MainUiControlModel model);

        void onReserve(A9MainUiControlModel model);

        void onTiming(A9MainUiControlModel model);

        void onSleep(A9MainUiControlModel model);

        void onLightsOff(A9MainUiControlModel model);

        void onLock(A9MainUiControlModel model);

    }
}
