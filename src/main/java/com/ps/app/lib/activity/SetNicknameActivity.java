/*
 * Shows the current nickname from the "my_nickname" extra in the edit box. The title bar's right
 * button trims the text and sends it to the presenter. The presenter answers through
 * nickNameSuccess, which returns the name and closes the screen, or through nickNameFailed, which
 * only shows the message in a toast. The name field carries the value between the click and that
 * callback.
 */
package com.ps.app.lib.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.EditText;

import com.blankj.utilcode.util.ToastUtils;
import com.ps.app.lib.R;
import com.ps.app.lib.model.SetNicknameModel;
import com.ps.app.lib.presenter.SetNicknamePresenter;
import com.ps.app.lib.view.SetNicknameView;
import com.ps.app.main.lib.base.BaseMvpActivity;
import com.ps.app.main.lib.view.Titlebar;

/**
 * Edits the nickname. It is saved to the cloud, then handed back under "my_nickname" with result
 * code 2, as PersonalDataActivity expects.
 */
public class SetNicknameActivity extends BaseMvpActivity<SetNicknameModel, SetNicknameView, SetNicknamePresenter>
        implements SetNicknameView {

    private EditText mEditText;
    /**
     * Set on each save click and read in nickNameSuccess, so the result holds the trimmed text
     * that was sent, not whatever is in the box later.
     */
    private String name;

    @Override
    public SetNicknamePresenter initPresenter() {
        return new SetNicknamePresenter(this);
    }

    @Override
    public int onBindLayout() {
        return R.layout.activity_set_nickname;
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    @Override
    public void initView() {
        setAddStatusBarHeight(true);
        Titlebar titlebar = findViewById(R.id.toolbar_root);
        ((ViewGroup.MarginLayoutParams) titlebar.getLayoutParams()).topMargin = getStatusBarHeight();
        titlebar.setLeftTitleClickListener(v -> finish());
        titlebar.setRightTitleText(getString(R.string.app_home_save));
        mEditText = findViewById(R.id.nickname_et);
        titlebar.setRightTitleClickListener(v -> {
            // Trimming means a name made only of spaces counts as empty. Such a name is refused,
            // and the box's hint is shown as the toast.
            name = mEditText.getText().toString().trim();
            if (TextUtils.isEmpty(name)) {
                ToastUtils.getDefaultMaker().show(mEditText.getHint());
                return;
            }
            mPresenter.modifyNickname(name);
        });
    }

    @Override
    public void initData() {
        // If the extra is absent this is null, and setText(null) leaves the box empty.
        CharSequence nickname = getIntent().getCharSequenceExtra("my_nickname");
        mEditText.setText(nickname);
    }

    @Override
    public void nickNameSuccess() {
        Intent data = new Intent();
        data.putExtra("my_nickname", name);
        // Result code 2 is what the calling screen checks for; the value under "my_nickname" is
        // the trimmed name that was sent.
        setResult(2, data);
        finish();
    }

    @Override
    public void nickNameFailed(int code, String msg) {
        ToastUtils.getDefaultMaker().show(msg);
    }
}
