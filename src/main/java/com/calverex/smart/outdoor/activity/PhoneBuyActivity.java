/*
 * Shows a purchase prompt for phone-call or SMS notification packages. The "key" extra picks the
 * image and text, and the same value is sent with both statistics events: on every resume and on a
 * tap of buy. Buy passes the "url" extra to the personal service's phone-service page, sets
 * RESULT_OK and closes. Close behaves like back, and the page also finishes itself whenever it
 * stops.
 */
package com.calverex.smart.outdoor.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.outdoor.R;
import com.calverex.smart.outdoor.util.ExposeUtil;
import com.calverex.smart.personalcenter.api.PersonalService;
import com.calverex.smart.statapi.StatService;
import com.calverex.smart.theme.ThingTheme;

public class PhoneBuyActivity extends AppCompatActivity {

    private ImageView mClose;

    private Button mBtn_buy;

    /**
     * Holds the "key" extra, defaulting to 0. Any value other than PHONE_FLAG or SMS_FLAG leaves
     * the layout's default image and text.
     */
    private int mPoint;

    /**
     * PushOperatorActivity also uses these values as request codes, so its onActivityResult knows
     * which count to reload.
     */
    public static final int PHONE_FLAG = 1;
    public static final int SMS_FLAG = 2;

    private StatService statService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_phone_buy);
        // Read before initView and onResume, which both depend on it.
        mPoint = getIntent().getIntExtra("key", 0);
        initData();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The statistics service may not be registered. Events are then skipped rather than
        // failing.
        if (statService != null) {
            // Fires on every resume, not only the first display.
            statService.event("thing_lki9f4pkugx1g11wtvaktpmjczpj58pp", ExposeUtil.getAddedServiceParam(mPoint));
        }
    }

    private void initData() {
        MicroServiceManager manager = MicroServiceManager.getInstance();
        // Looked up by interface name. A missing service leaves this null, which every use checks.
        statService = (StatService) manager.findServiceByInterface(StatService.class.getName());
    }

    private void initView() {
        mClose = findViewById(R.id.iv_close);
        mBtn_buy = findViewById(R.id.btn_buy);
        TextView tvService = findViewById(R.id.tv_scene_notice_service);
        ImageView mImg = findViewById(R.id.iv_scene_buy_type);
        if (mPoint == PHONE_FLAG) {
            mImg.setBackgroundResource(R.drawable.scene_phone_bg);
            tvService.setText(getString(R.string.scene_phone_notice_service));
        } else if (mPoint == SMS_FLAG) {
            mImg.setBackgroundResource(R.drawable.scene_note_bg);
            tvService.setText(getString(R.string.scene_note_notice_service));
        }
        // Tints the close icon with a theme colour.
        mClose.setColorFilter(ThingTheme.INSTANCE.B1().N8().getN1());
        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going back sets no result, so the caller receives RESULT_CANCELED.
                onBackPressed();
            }
        });
        mBtn_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (statService != null) {
                    statService.event("thing_yymtmbv4xeh15ylz51pyrphp9wqcbmc9",
                            ExposeUtil.getAddedServiceParam(mPoint));
                }
                PersonalService service = (PersonalService) MicroContext.getServiceManager().findServiceByInterface(PersonalService.class.getName());
                String url = getIntent().getStringExtra("url");
                service.gotoPhoneService(PhoneBuyActivity.this, url);
                // The result is set before finish so it reaches the caller.
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Finishing on stop keeps the prompt out of the back stack once the user leaves it, for
        // example by switching apps.
        finish();
    }
}
