/*
 * Login screen that sends the mobile number and password to the login endpoint through a
 * Presenter. On success it stores the returned token and closes; on error it shows the server's
 * message as a toast. attachView is never called on this presenter, so its view stays null, and
 * the callbacks reach the activity through the enclosing instance.
 */
package vip.jxpfw.www.ui.activity;

import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;

import vip.jxpfw.www.R;
import vip.jxpfw.www.presenter.Presenter;
import vip.jxpfw.www.ui.base.BaseActivity;
import vip.jxpfw.www.utils.SettingsUtils;
import vip.jxpfw.www.utils.ToastUtils;

public class LoginActivity extends BaseActivity {
    private Presenter<LoginActivity> presenter = new Presenter<>();

    @Override
    protected int getLayoutId() {
        return R.layout.ac_login_layout;
    }

    @Override
    public void bindClickListeners() {
        setTitleText(getString(R.string.login));
        findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
    }

    private void login() {
        // The mobile number is trimmed, but the password is sent exactly as typed, so any spaces
        // in it are kept.
        String mobile = ((EditText) findViewById(R.id.et_mobile)).getText().toString().trim();
        String password = ((EditText) findViewById(R.id.et_password)).getText().toString();
        // Both callbacks hide this dialog before doing anything else.
        showLoadingDialog();
        presenter.request("user/login", JSONObject.class, new Presenter.Callback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                hideLoadingDialog();
                // The token is read from the reply's data object and saved before finish, so it is
                // stored by the time this screen closes.
                SettingsUtils.saveToken(LoginActivity.this, data.getString("token"));
                finish();
            }

            @Override
            public void onError(String msg, int code) {
                hideLoadingDialog();
                // The toast shows the server's msg, or the network error string when the request
                // failed locally.
                ToastUtils.showToast(LoginActivity.this, msg);
            }
        }, "mobile", mobile, "password", password);
    }
}
