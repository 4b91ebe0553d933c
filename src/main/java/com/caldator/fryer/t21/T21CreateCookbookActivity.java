package com.caldator.fryer.t21;

import com.caldator.fryer.activity.FryerCreateCookbookActivity;

/**
 * T21 替换页（FryerContentProvider.initReplace）
 */
public class T21CreateCookbookActivity extends FryerCreateCookbookActivity {
}
