/*
 * Binds the control grid cells. Each cell shows its name resource and a status text computed from
 * the state fields. A cell that may not be used is dimmed and ignores taps. The owner sets state
 * through the setters, which only store values, so text and enabled state change on the next bind.
 * Taps go to the ClickCallback with the cell's model.
 */
package com.caldator.filter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.caldator.filter.R;
import com.caldator.filter.bean.A9MainUiControlModel;
import com.ps.app.main.lib.utils.ClickUtils;

import java.util.List;

/**
 * 主页控制格子：名称与当前状态；关机或童锁时只有童锁可点
 */
public class A9ControlAdapter extends RecyclerView.Adapter<A9ControlAdapter.ControlHolder> {
    private final List<A9MainUiControlModel> list;
    private ClickCallback clickCallback;
    /**
     * Device state copied in by the owner; read only in onBindViewHolder and state.
     */
    private boolean deviceSwitch;
    private boolean light;
    private boolean sleep;
    private int timerCountdown;
    private String wind = "";
    private String reserveCountdown = "";
    private boolean child_lock;

    public A9ControlAdapter(List<A9MainUiControlModel> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public ControlHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ControlHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.filter_item_a9_control, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ControlHolder holder, int position) {
        A9MainUiControlModel model = list.get(position);
        Context context = holder.itemView.getContext();
        holder.name.setText(model.getName());
        holder.state.setText(state(context, model.getType()));
        // The lock cell always stays usable so the child lock can be turned off. Every other cell
        // needs the device on and the lock off, so a device that is on but locked enables only the
        // lock cell.
        boolean enabled = model.getType() == A9MainUiControlModel.Type.LOCK || (deviceSwitch && !child_lock);
        holder.itemView.setAlpha(enabled ? 1f : 0.4f);
        holder.itemView.setOnClickListener(v -> {
            // Taps on disabled cells, repeated fast taps and taps with no callback set are all
            // dropped.
            if (!enabled || ClickUtils.isFastClick() || clickCallback == null) {
                return;
            }
            clickCallback.onClick(model);
        });
    }

    /**
     * Wind and reserve return the stored text as is. Timing 0 uses the same text as the false
     * state of the toggles; any other value shows hours with an "h" suffix, so 4 gives "4h".
     */
    private String state(Context context, A9MainUiControlModel.Type type) {
        switch (type) {
            case WIND_SPEED:
                return wind;
            case RESERVE:
                return reserveCountdown;
            case TIMING:
                return timerCountdown == 0 ? context.getString(R.string.lib_filter_t0_a_00_13) : timerCountdown + "h";
            case SLEEP:
                return context.getString(sleep ? R.string.lib_filter_t0_a_00_12 : R.string.lib_filter_t0_a_00_13);
            case LIGHTS_OFF:
                return context.getString(light ? R.string.lib_filter_t0_a_00_12 : R.string.lib_filter_t0_a_00_13);
            case LOCK:
                return context.getString(child_lock ? R.string.lib_filter_t0_a_00_12 : R.string.lib_filter_t0_a_00_13);
            default:
                return "";
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setClickCallback(ClickCallback clickCallback) {
        this.clickCallback = clickCallback;
    }

    public void setDeviceSwitch(boolean deviceSwitch) {
        this.deviceSwitch = deviceSwitch;
    }

    public void setLight(boolean light) {
        this.light = light;
    }

    public void setSleep(boolean sleep) {
        this.sleep = sleep;
    }

    public void setTimerCountdown(int timerCountdown) {
        this.timerCountdown = timerCountdown;
    }

    public void setWind(String wind) {
        this.wind = wind;
    }

    public void setReserveCountdown(String reserveCountdown) {
        this.reserveCountdown = reserveCountdown;
    }

    public void setChild_lock(boolean child_lock) {
        this.child_lock = child_lock;
    }

    public interface ClickCallback {
        void onClick(A9MainUiControlModel model);
    }

    static class ControlHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView state;

        ControlHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.filter_item_control_name);
            state = itemView.findViewById(R.id.filter_item_control_state);
        }
    }
}
