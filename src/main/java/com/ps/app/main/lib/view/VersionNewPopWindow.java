/*
 * Shows a centered popup with an HTML version description in a WebView, a confirm button, an
 * optional cancel button and a progress bar that the caller updates. When upgradeType is 1 the
 * upgrade is forced: cancel is hidden and dismiss() will not close the window, so only
 * dismissPop(), which clears the flag first, can close it. Confirming closes a non-forced popup
 * and then calls the listener from setPopClickListener. The activity is dimmed when the popup is
 * built and restored on a dismiss that goes through.
 */
package com.ps.app.main.lib.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import com.blankj.utilcode.util.LogUtils;
import com.ps.app.main.lib.R;
import com.ps.app.main.lib.utils.ClickUtils;

public class VersionNewPopWindow extends PopupWindow {

    private final View view;
    private final Activity context;
    private final String describe;
    private int upgradeType;//1：强制升级
    private String downloadUrl;//下载路径
    private boolean isForcedUpgrade;//是否强制更新，true为强制，false为非强制
    protected OnPopClickListener listener;
    protected OnPopClickListener uListener;
    private ProgressBar progress;

    public VersionNewPopWindow(Activity context, String describe, int upgradeType, String downloadUrl) {
        super(context);
        view = ((LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popup_new_version, null);
        this.context = context;
        this.describe = describe;
        this.upgradeType = upgradeType;
        this.downloadUrl = downloadUrl;
        initView();
        initPopWindow();
        LogUtils.d("downloadUrl = " + downloadUrl);
    }

    private void initView() {
        WebView webView = view.findViewById(R.id.web_view);
        progress = view.findViewById(R.id.my_new_version_progress);
        ImageView cancel = view.findViewById(R.id.my_new_version_cancel);

        // The null base URL makes describe load as plain UTF-8 HTML text.
        webView.loadDataWithBaseURL(null, describe, "text/html", "UTF-8", null);

        // Only the value 1 forces the upgrade; any other value leaves it optional.
        isForcedUpgrade = upgradeType == 1;
        cancel.setVisibility(isForcedUpgrade ? View.GONE : View.VISIBLE);
        cancel.setOnClickListener(v -> dismissPop());
        setSureClick();

    }

    private void setSureClick() {
        view.findViewById(R.id.my_new_version_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()) return;
                // In forced mode the window stays open after confirming, so setProgress() updates
                // stay visible.
                if (!isForcedUpgrade){
                    dismissPop();
                }
                if (listener != null) {
                    listener.onClick();
                }
            }
        });
    }

    private void initPopWindow() {
        setContentView(view);
        setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // Outside taps don't close the popup, even for an optional upgrade.
        setOutsideTouchable(false);
        setBackgroundDrawable(new ColorDrawable(0xFFFFFF));
        // Dimming happens here, at construction, not in show().
        backgroundAlpha(context, 0.5f);
    }

    public void backgroundAlpha(Activity activity, float bgAlpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(lp);
    }

    public void show(View rootView) {

        showAtLocation(rootView, Gravity.CENTER, 0, 0);


    }
    /**
     * The value goes straight to the ProgressBar and is read against that bar's max.
     */
    public void setProgress(int p){
        progress.setProgress(p);
    }

    public void dismissPop() {
        // Clearing the flag lets the overridden dismiss() through; the popup stays non-forced
        // after this.
        isForcedUpgrade = false;
        dismiss();
    }

    @Override
    public void dismiss() {
        // While forced, any close request (back key or caller) is ignored and the dim stays.
        if (isForcedUpgrade) {
            return;
        }
        super.dismiss();
        backgroundAlpha(context, 1f);
    }

    public void setPopClickListener(OnPopClickListener listener) {
        this.listener = listener;
    }

    public void setUPopClickListener(OnPopClickListener listener) {
        this.uListener = listener;
    }

    public interface OnPopClickListener {
        void onClick();
    }

}
