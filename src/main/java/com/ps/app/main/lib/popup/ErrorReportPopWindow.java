/*
 * Bottom popup that lets the user choose between reporting an error together with intercom and
 * reporting only. The constructor inflates the layout, wires both options and configures the
 * window; show() dims the host activity and anchors the popup at the bottom, and dismiss()
 * restores full opacity. Each option closes the popup first and then calls the registered
 * OnPopClickListener, and the intercom option is hidden when the application's function
 * configuration reports intercom as off.
 */
package com.ps.app.main.lib.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.ps.app.main.lib.BaseApplication;
import com.ps.app.main.lib.R;
import com.ps.app.main.lib.view.IntercomView;

/**
 * 错误上报选择的弹出框
 */
public class ErrorReportPopWindow extends PopupWindow {

    private final View view;
    private final Activity context;

    public ErrorReportPopWindow(Activity context){
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.popup_lib_main_error_report, null);
        this.context = context;
        initView();
        initPopWindow();
    }

    private void initView() {
        IntercomView report_and_intercom = view.findViewById(R.id.report_and_intercom);
        View report_only = view.findViewById(R.id.report_only);
        // The lambda is cast to IntercomView's own listener type. dismiss() runs before the
        // callback, so the activity is back at full opacity when the listener reacts.
        report_and_intercom.setOnClickListener((IntercomView.MyOnClickListener) v -> {
            //上报和对讲
            dismiss();
            if (listener != null){
                listener.reportAndIntercomClick();
            }
        });
        report_only.setOnClickListener(v -> {
            //仅上报
            dismiss();
            if (listener != null){
                listener.reportOnlyClick();
            }
        });
        // The option is hidden with GONE rather than INVISIBLE, so the layout closes the gap and
        // only the report-only choice remains.
        boolean openIntercom = BaseApplication.getInstance().getFunctionConfiguration().isOpenIntercom();
        if (openIntercom){
            report_and_intercom.setVisibility(View.VISIBLE);
        } else {
            report_and_intercom.setVisibility(View.GONE);
        }
    }

    private void initPopWindow() {
        setContentView(view);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, and the height of the content.
        setWidth(-1);
        setHeight(-2);
        setFocusable(true);
        setOutsideTouchable(true);
        setAnimationStyle(R.style.lib_main_pop_bottom_anim_style);
    }

    public void backgroundAlpha(Activity context, float bgAlpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }

    public void show(){
        ColorDrawable dw = new ColorDrawable(0x00ffffff);
        setBackgroundDrawable(dw);
        backgroundAlpha(context,0.5f);
        showAtLocation(context.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        backgroundAlpha(context,1.f);
    }

    /**
     * Null until setPopClickListener is called; without it, clicks still close the popup.
     */
    private OnPopClickListener listener;

    public void setPopClickListener(OnPopClickListener listener){
        this.listener = listener;
    }

    public interface OnPopClickListener{
        //上报和对讲
        void reportAndIntercomClick();
        //仅上报
        void reportOnlyClick();
    }

}
