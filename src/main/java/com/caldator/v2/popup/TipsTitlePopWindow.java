/*
 * Shows a centered popup with an optional title, a message and a single button whose
 * caller-supplied text dismisses it. The constructor inflates the layout and stores the strings,
 * then fills the views and configures the window. That order matters because initView reads the
 * stored fields. show dims the host activity's window to half opacity and dismiss restores it to
 * full, so the two stay paired.
 */
package com.caldator.v2.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.caldator.bind.R;

public class TipsTitlePopWindow extends PopupWindow {


    private final Activity context;
    private final View view;
    private String knowString;
    private String contentString;
    private String titleString;

    public TipsTitlePopWindow(Activity context, String titleString, String content, String knows) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.view = inflater.inflate(R.layout.popup_title_tips, null);
        this.context = context;
        this.titleString = titleString;
        this.contentString = content;
        this.knowString = knows;

        initView();
        initPopWindow();
    }


    private void initView() {
        TextView tipsTitle = view.findViewById(R.id.tips_title);
        TextView tipsHasTitleContent = view.findViewById(R.id.tips_has_title_content);
        TextView tipsContent = view.findViewById(R.id.tips_content);
        TextView tipsKnows = view.findViewById(R.id.tips_know);
        // An empty or null title hides the title and puts the message in the untitled text view.
        // Otherwise the message goes into the view shown under the title. Only one of the two
        // message views is visible at a time.
        if(TextUtils.isEmpty(titleString)){
            tipsTitle.setVisibility(View.GONE);
            tipsHasTitleContent.setVisibility(View.GONE);
            tipsContent.setVisibility(View.VISIBLE);
            tipsContent.setText(contentString);
        }else{
            tipsTitle.setVisibility(View.VISIBLE);
            tipsHasTitleContent.setVisibility(View.VISIBLE);
            tipsContent.setVisibility(View.GONE);
            tipsHasTitleContent.setText(contentString);
            tipsTitle.setText(titleString);
        }
        tipsKnows.setText(knowString);
        // Goes through the overridden dismiss, so the activity's window opacity is restored.
        tipsKnows.setOnClickListener(v -> dismiss());
    }

    /**
     * 初始化弹窗
     */
    private void initPopWindow() {
        //设置弹框布局
        setContentView(view);
        //设置宽高
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置点击弹框外部时弹框消失
        setFocusable(true);
        // Focusable plus outside-touchable lets a tap outside the popup close it.
        setOutsideTouchable(true);
        // PopupWindow needs a background drawable to react to outside touches; an alpha of zero
        // keeps that background invisible.
        setBackgroundDrawable(new ColorDrawable(0x00FFFFFF));
    }

    /**
     * @param activity 当前 Activity
     * @param alpha    透明度
     *                 改变窗口背景透明度
     */
    public void backgroundAlpha(Activity activity, float alpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // The alpha applies to the whole activity window, not just the popup: 0.5 dims it and 1
        // makes it opaque again. FLAG_DIM_BEHIND stays added after the alpha is restored.
        lp.alpha = alpha;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(lp);
    }

    public void show(View parent){
        showAtLocation(parent, Gravity.CENTER,0,0);
        backgroundAlpha(context,0.5f);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        backgroundAlpha(context,1f);
    }
}
