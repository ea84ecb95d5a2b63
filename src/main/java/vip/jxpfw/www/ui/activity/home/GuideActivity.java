package vip.jxpfw.www.ui.activity.home;

import vip.jxpfw.www.R;
import vip.jxpfw.www.ui.base.BaseActivity;
import vip.jxpfw.www.utils.SettingsUtils;

public class GuideActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.ac_guide_layout;
    }

    @Override
    public void bindClickListeners() {
        setTitleBarVisible(false);
        findViewById(R.id.btn_guide_start).setOnClickListener(v -> {
            SettingsUtils.saveGuideState(this, "1");
            finish();
        });
    }
}
