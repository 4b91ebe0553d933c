/*
 * Hosts a push popup started by an intent. It reads the title, content and Media from the "bundle"
 * extra, builds a PCenterPopWindow from them, and lets a countdown timer show the popup, dismiss
 * it and finish the activity.
 */
package com.calverex.smart.pushcenter.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.pushcenter.R;
import com.calverex.smart.pushcenter.bean.Media;
import com.calverex.stencil.app.Constant;

public class PopDialogActivity extends Activity {

    Context context;
    int tick=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pop_dialog);
        context = this;
        Bundle bundle=getIntent().getBundleExtra("bundle");
        final String title = bundle.getString("title");
        final String message = bundle.getString("content");
        final Media media= (Media) bundle.getSerializable("media");
        Activity activity=Constant.getForeActivity();
        // The layout is inflated with the foreground activity when one is known, falling back to
        // this activity.
        if(activity==null) activity=this;

        @SuppressLint("WrongConstant") View b = LayoutInflater.from(activity).inflate(R.layout.pushcenter_pop_top, null);
        // The popup is anchored to this activity's content view, not to the foreground activity
        // used for inflation.
        final PCenterPopWindow popWindow=new PCenterPopWindow(b,(Activity)context,title,message,media);

        // onTick first runs when the timer starts, so the popup shows at once; any later tick
        // dismisses it before onFinish closes the activity after 3000 ms.
        CountDownTimer timer=new CountDownTimer(3000, 2000) {

            @Override
            public void onTick(long millisUntilFinished) {
                if(tick==0){
                    tick++;
                    try {
                        popWindow.show();
                    }catch (Exception e){
                        L.e("PopDialogActivity",e.getMessage());
                    }
                } else {
                    popWindow.dismiss();
                }
            }

            @Override
            public void onFinish() {
                PopDialogActivity.this.finish();
            }
        };
        timer.start();

    }

    @Override
    public void overridePendingTransition(int enterAnim, int exitAnim) {
        //覆盖页面切换动画
        super.overridePendingTransition(enterAnim, 0);
    }
}
