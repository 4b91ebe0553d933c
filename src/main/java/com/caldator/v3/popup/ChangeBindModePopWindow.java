/*
 * Shows a drop-down that lets the user switch pairing mode between QR code and AP, dimming the
 * activity window while it is open. The current mode is read from the static
 * BindOpenUtils.isQrCode flag once, at construction, to pick which row is selected and which
 * background shows. Tapping the other mode notifies the listener; tapping the current mode, or
 * tapping too fast, only dismisses.
 */
package com.caldator.v3.popup;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.caldator.BindOpenUtils;
import com.caldator.bind.R;
import com.ps.app.main.lib.utils.ClickUtils;

public class ChangeBindModePopWindow extends PopupWindow {

    private final View view;
    private final Activity context;
    private OnPopClickListener listener;

    public ChangeBindModePopWindow(Activity context) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.popup_change_bind_mode, null);
        this.context = context;
        initView();
        initPopWindow();
    }

    private void initView() {
        View qrCodeRel = view.findViewById(R.id.qr_code_rel);
        View apRel = view.findViewById(R.id.ap_rel);
        View apBg = view.findViewById(R.id.ap_bg);
        View qrCodeBg =view.findViewById(R.id.qr_code_bg);
        // The two backgrounds and selected states are always opposite, so exactly one row looks
        // active; if isQrCode changes later, this popup keeps the old look.
        apBg.setVisibility(BindOpenUtils.isQrCode ? View.GONE : View.VISIBLE);
        qrCodeBg.setVisibility(BindOpenUtils.isQrCode ? View.VISIBLE : View.GONE);

        qrCodeRel.setSelected(BindOpenUtils.isQrCode);
        apRel.setSelected(!BindOpenUtils.isQrCode);
        // The listener is read at click time, so it may be set after construction; with none set,
        // the tap only closes the popup.
        qrCodeRel.setOnClickListener(v -> {
            if (!ClickUtils.isFastClick() && !BindOpenUtils.isQrCode) {
                if (listener != null) {
                    listener.onQrCodeClick();
                }
            }
            dismiss();
        });
        apRel.setOnClickListener(v -> {
            if (!ClickUtils.isFastClick() && BindOpenUtils.isQrCode) {
                if (listener != null) {
                    listener.onApClick();
                }
            }
            dismiss();
        });
    }

    private void initPopWindow() {
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        ColorDrawable dw = new ColorDrawable(0x00ffffff);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
    }

    public interface OnPopClickListener {
        void onQrCodeClick();
        void onApClick();
    }

    public void setPopClickListener(OnPopClickListener listener) {
        this.listener = listener;
    }


    //设置添加屏幕的背景透明度
    public void backgroundAlpha(Activity context, float bgAlpha)
    {
        // lp.alpha changes the whole activity window's opacity and stays until set again, so each
        // dim needs a matching call with 1f.
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }

    public void show(View parent){
        showAsDropDown(parent);
        backgroundAlpha(context,0.5f);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        backgroundAlpha(context,1f);
    }
}
