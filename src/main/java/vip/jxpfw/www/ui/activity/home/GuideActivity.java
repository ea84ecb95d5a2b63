/*
 * First-run guide shown with no title bar. Tapping start saves the guide state "1" through
 * SettingsUtils and closes the screen, so other code can check that state later.
 */
package vip.jxpfw.www.ui.activity.home;

import android.view.View;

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
        findViewById(R.id.btn_guide_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingsUtils.saveGuideState(GuideActivity.this, "1");
                finish();
            }
        });
    }
}
