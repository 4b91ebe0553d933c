/*
 * Shows one D5ConsumabEntity passed in the intent: its name, its life left as a percentage, its
 * explanation, and a buy button that opens the entity's shop link.
 */
package com.caldator.rg.sweeper.d5.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.caldator.rg.sweeper.R;
import com.caldator.rg.sweeper.sweeper830.bean.D5ConsumabEntity;
import com.ps.app.main.lib.base.BaseActivity;
import com.ps.app.main.lib.view.Titlebar;

/**
 * One consumable: its name, life left and care text, and a link to buy a new one when the cloud
 * has one.
 */
public abstract class D5ConsumablesDetalsActivity extends BaseActivity {

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    @Override
    public void initView() {
        Titlebar titlebar = findViewById(R.id.title_bar);
        titlebar.setLeftTitleClickListener(v -> finish());
    }

    @Override
    public void initData() {
        // The extra key "D7ConsumabEntity" must match the key the caller uses when it puts the
        // entity in the intent.
        D5ConsumabEntity entity = (D5ConsumabEntity) getIntent().getSerializableExtra("D7ConsumabEntity");
        ((TextView) findViewById(R.id.consumables_name)).setText(entity.getConsumabName());
        ((TextView) findViewById(R.id.consumables_rate)).setText(entity.getUsageRate() + "%");
        ((TextView) findViewById(R.id.consumables_explain)).setText(entity.getConsumabExplain());
        View buy = findViewById(R.id.consumables_buy);
        // The button shows only when a shop link was stored in the entity's context, as
        // getSaleLinkSuccess does on the list screen.
        buy.setVisibility(TextUtils.isEmpty(entity.getContext()) ? View.GONE : View.VISIBLE);
        // ACTION_VIEW hands the link to whichever app handles it, usually a browser.
        buy.setOnClickListener(v -> startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(entity.getContext()))));
    }
}
