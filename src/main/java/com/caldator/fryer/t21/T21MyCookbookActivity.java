package com.caldator.fryer.t21;

import com.caldator.fryer.activity.FryerMyCookbookActivity;

/**
 * T21 替换页（FryerContentProvider.initReplace）
 */
public class T21MyCookbookActivity extends FryerMyCookbookActivity {
}
