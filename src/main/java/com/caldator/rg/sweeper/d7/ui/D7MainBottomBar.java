/*
 * A bar of four buttons that sends cleaning commands and shows which one matches the device's work
 * state. Clicks become events for the host screen to send, and highlighting changes only when
 * setEquipmentState is called, not on click. setMode only stores the mode.
 */
package com.caldator.rg.sweeper.d7.ui;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.caldator.rg.sweeper.R;
import com.ps.app.main.lib.event.BaseEvent;
import com.ps.app.main.lib.utils.ClickUtils;

import java.util.Collections;

import org.greenrobot.eventbus.EventBus;

/**
 * D7 主页底部栏：智能、沿边、定点清扫与回充；指令经事件交给主页下发（2010 数据点、2002 定点、2004 回充），
 * 当前模式高亮
 */
public class D7MainBottomBar extends LinearLayout implements View.OnClickListener {
    private final View smart;
    private final View edge;
    private final View spot;
    private final View charge;
    private String mode = "";
    private String equipmentState = "";
    private Handler mHandler;

    public D7MainBottomBar(Context context) {
        this(context, null);
    }

    public D7MainBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.layout_d7_bottom_bar, this);
        smart = findViewById(R.id.d7_bottom_smart);
        edge = findViewById(R.id.d7_bottom_edge);
        spot = findViewById(R.id.d7_bottom_spot);
        charge = findViewById(R.id.d7_bottom_charge);
        smart.setOnClickListener(this);
        edge.setOnClickListener(this);
        spot.setOnClickListener(this);
        charge.setOnClickListener(this);
        // The state starts empty, so all four buttons begin unselected at 0.6 alpha.
        setCleanState();
    }

    public void setHandler(Handler handler) {
        mHandler = handler;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setEquipmentState(String equipmentState) {
        this.equipmentState = equipmentState;
        setCleanState();
    }

    private void setCleanState() {
        // Each work state code selects at most one button: "1" or "2" smart, "3" or "8" edge, "6"
        // spot, "4" or "5" charge; any other code, such as "7", selects none. With state "8", edge
        // is drawn at full alpha and the others dimmed.
        smart.setSelected("1".equals(equipmentState) || "2".equals(equipmentState));
        edge.setSelected("3".equals(equipmentState) || "8".equals(equipmentState));
        spot.setSelected("6".equals(equipmentState));
        charge.setSelected("4".equals(equipmentState) || "5".equals(equipmentState));
        for (View v : new View[]{smart, edge, spot, charge}) {
            v.setAlpha(v.isSelected() ? 1f : 0.6f);
        }
    }

    @Override
    public void onClick(View v) {
        // Quick repeat clicks are dropped before any event is posted.
        if (ClickUtils.isFastClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.d7_bottom_smart) {
            // Smart and edge post 2010 with a dp 25 map, such as {"25":"wallfollow"}; spot and
            // charge post codes 2002 and 2004 with no data.
            EventBus.getDefault().post(new BaseEvent<>(2010, JSON.toJSONString(Collections.singletonMap("25", "smart"))));
        } else if (id == R.id.d7_bottom_edge) {
            EventBus.getDefault().post(new BaseEvent<>(2010, JSON.toJSONString(Collections.singletonMap("25", "wallfollow"))));
        } else if (id == R.id.d7_bottom_spot) {
            EventBus.getDefault().post(new BaseEvent<>(2002));
        } else if (id == R.id.d7_bottom_charge) {
            EventBus.getDefault().post(new BaseEvent<>(2004));
        }
    }
}
