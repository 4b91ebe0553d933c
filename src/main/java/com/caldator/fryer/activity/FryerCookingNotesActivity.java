package com.caldator.fryer.activity;

import com.caldator.fryer.R;

/**
 * 烹饪记录页
 */
public class FryerCookingNotesActivity extends FryerTitledPageActivity {

    @Override
    protected int titleRes() {
        return R.string.lib_fryer_cooking_notes_title;
    }
}
