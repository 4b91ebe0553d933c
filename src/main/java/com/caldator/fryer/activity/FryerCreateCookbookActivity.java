/*
 * Collects a recipe name, a cooking time in minutes and a Celsius temperature from three text
 * fields, then passes them to the presenter together with a derived Fahrenheit value and the
 * uploaded image address. A transparent loading view stays up from save until the presenter
 * reports back. Success closes the page, and failure shows the message and leaves the fields as
 * typed.
 */
package com.caldator.fryer.activity;

import android.text.TextUtils;
import android.widget.EditText;

import com.blankj.utilcode.util.ToastUtils;
import com.caldator.fryer.R;
import com.caldator.fryer.bean.ImageBean;
import com.caldator.fryer.model.T31CookbookModel;
import com.caldator.fryer.presenter.T31CreateCookbookPresenter;
import com.caldator.fryer.view.T31CreateCookbookView;
import com.ps.app.main.lib.base.BaseMvpActivity;
import com.ps.app.main.lib.view.Titlebar;

/**
 * 创建菜谱页：名称、烹饪时间（分钟）与温度（℃），保存到我的菜谱
 */
public class FryerCreateCookbookActivity extends BaseMvpActivity<T31CookbookModel, T31CreateCookbookView, T31CreateCookbookPresenter> implements T31CreateCookbookView {

    private EditText nameEt;
    private EditText timeEt;
    private EditText temperatureEt;
    /**
     * 已上传图片的地址
     */
    private String imageUrl = "";

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    @Override
    public T31CreateCookbookPresenter initPresenter() {
        return new T31CreateCookbookPresenter(this);
    }

    @Override
    public int onBindLayout() {
        return R.layout.activity_t31_create_cookbook;
    }

    @Override
    public void initView() {
        Titlebar titlebar = findViewById(R.id.t31_title_bar);
        titlebar.setTitle(getString(R.string.lib_fryer_create_cookbook_title));
        titlebar.setLeftTitleClickListener(v -> finish());
        nameEt = findViewById(R.id.t31_create_cookbook_name);
        timeEt = findViewById(R.id.t31_create_cookbook_time);
        temperatureEt = findViewById(R.id.t31_create_cookbook_temperature);
        findViewById(R.id.t31_create_cookbook_save).setOnClickListener(v -> save());
    }

    @Override
    public void initData() {
    }

    private void save() {
        String name = nameEt.getText().toString().trim();
        // The name is trimmed before the check, so a name of only spaces is rejected. Time and
        // temperature are checked only for emptiness, without trimming.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(timeEt.getText()) || TextUtils.isEmpty(temperatureEt.getText())) {
            ToastUtils.getDefaultMaker().show(getString(R.string.lib_fryer_create_cookbook_empty));
            return;
        }
        int temperatureC = Integer.parseInt(temperatureEt.getText().toString());
        showTransLoadingView();
        // Fahrenheit uses integer math and multiplies before dividing. For 180 °C that is
        // 180*9=1620, then /5=324, then +32=356 °F; for 175 °C it is 1575/5=315, then +32=347 °F.
        mPresenter.createBook(name, Integer.parseInt(timeEt.getText().toString()), temperatureC, temperatureC * 9 / 5 + 32, imageUrl);
    }

    @Override
    public void uploadSuccess(ImageBean imageBean) {
        // Only stores the address. Save sends whatever is stored at that moment, which is the
        // initial empty string if no upload has succeeded.
        imageUrl = imageBean.getUrl();
    }

    @Override
    public void uploadFailed(String message) {
        ToastUtils.getDefaultMaker().show(message);
    }

    @Override
    public void createSuccess() {
        // Pairs with the showTransLoadingView call in save; createFailed hides it as well.
        hideTransLoadingView();
        finish();
    }

    @Override
    public void createFailed(String message) {
        hideTransLoadingView();
        ToastUtils.getDefaultMaker().show(message);
    }
}
