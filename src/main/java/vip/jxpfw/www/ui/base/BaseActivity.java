/*
 * Common shell for the app's activities: every screen is inflated into a shared base layout that
 * holds a title bar and a content frame. onCreate fixes the order subclasses rely on: content
 * inflation, view binding, event-bus registration, then initData, initPage and bindClickListeners.
 * Events from the default bus arrive on the main thread and go to onEventReceived. onResume calls
 * loadOrderOnResume each time the screen returns.
 */
package vip.jxpfw.www.ui.base;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import vip.jxpfw.www.R;
import vip.jxpfw.www.bean.local.EventObj;

public abstract class BaseActivity extends FragmentActivity {
    /**
     * Posts to the main looper, so subclasses can use it to reach the UI from any thread.
     */
    protected Handler handler = new Handler(Looper.getMainLooper());
    private Unbinder unbinder;
    private Dialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_base_layout);
        // The subclass layout becomes a child of fl_content, so the base title bar stays outside
        // it. This must run before ButterKnife binds, so the subclass views can be found.
        getLayoutInflater().inflate(getLayoutId(), (ViewGroup) findViewById(R.id.fl_content));
        unbinder = ButterKnife.bind(this);
        // Registration works for every subclass because this class declares a @Subscribe method.
        // It is paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        initData();
        initPage();
        bindClickListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadOrderOnResume();
    }

    @Override
    protected void onDestroy() {
        // Dismissed before the activity goes away, so the dialog window is not left attached to a
        // destroyed activity.
        hideLoadingDialog();
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventObj event) {
        onEventReceived(event);
    }

    protected abstract int getLayoutId();

    public void initData() {
    }

    public void initPage() {
    }

    public void bindClickListeners() {
    }

    public void loadOrderOnResume() {
    }

    protected void onEventReceived(EventObj event) {
    }

    protected boolean isSwipeBackEnabled() {
        return false;
    }

    protected void reloadData() {
    }

    public View getTitleBar() {
        return findViewById(R.id.title_bar);
    }

    public void setTitleBarVisible(boolean visible) {
        getTitleBar().setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setTitleText(String title) {
        ((TextView) findViewById(R.id.tv_title)).setText(title);
    }

    public void showLoadingDialog() {
        // Created lazily once and then reused; it shows only an indeterminate progress bar.
        if (loadingDialog == null) {
            loadingDialog = new Dialog(this);
            loadingDialog.setContentView(new ProgressBar(this));
        }
        // Showing a dialog on a finishing activity fails, so the call is skipped then.
        if (!isFinishing()) {
            loadingDialog.show();
        }
    }

    public void hideLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
}
