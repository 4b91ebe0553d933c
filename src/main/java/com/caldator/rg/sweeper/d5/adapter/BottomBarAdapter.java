/*
 * Device control bar adapter. Each item is an AATuyaItemView bound to a BottomBarBean stored as
 * its tag, and clicks pass the bean to the SendCommandCallBack set through setCallback.
 */
package com.caldator.rg.sweeper.d5.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.caldator.rg.sweeper.sweeper830.bean.BottomBarBean;
import com.caldator.rg.sweeper.sweeper830.view.AATuyaItemView;
import com.ps.app.main.lib.utils.ClickUtils;

/**
 * 设备控制Adapter
 */
public class BottomBarAdapter extends AABaseAdapter<BottomBarBean, AATuyaItemView> implements View.OnClickListener {

    private final Context context;

    public BottomBarAdapter(Context context) {
        this.context = context;
    }

    @Override
    protected AATuyaItemView onCreateItemView(ViewGroup viewGroup, int viewType) {
        return new AATuyaItemView(context);
    }

    @Override
    public void onBindViewHolder(AAViewHolder<AATuyaItemView> holder, int position) {
        AATuyaItemView itemView = holder.getView();
        BottomBarBean t = itemM.get(position);
        // onClick reads the bean back from this tag.
        itemView.setTag(t);
        itemView.bindView(t);
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (ClickUtils.isFastClick()) {
            return;
        }

        BottomBarBean barBean = (BottomBarBean) v.getTag();
        // The bean's click flag blocks repeat sends for that item until it is cleared 1000 ms
        // later. With no callback set, clicks do nothing.
        if (null != callback && !barBean.isClick()) {
            barBean.setClick(true);
            callback.callBack(barBean);
            // The reset is posted on the clicked view, so it runs on the main thread.
            v.postDelayed(new Runnable() {
                @Override
                public void run() {
                    barBean.setClick(false);
                }
            }, 1000);
        }
    }

    private BottomBarAdapter.SendCommandCallBack callback;

    public void setCallback(BottomBarAdapter.SendCommandCallBack callback) {
        this.callback = callback;
    }

    public interface SendCommandCallBack {
        void callBack(BottomBarBean bean);
    }


}
