/*
 * Shows a version update from an UpdateBean passed as a Serializable extra. The title includes
 * version_name and the body shows text. The update button opens url with an ACTION_VIEW intent,
 * leaving the download to whichever app handles the link, and the later button only closes this
 * screen.
 */
package vip.jxpfw.www.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import vip.jxpfw.www.R;
import vip.jxpfw.www.bean.response.mine.UpdateBean;
import vip.jxpfw.www.ui.base.BaseActivity;

/**
 * 版本更新：显示extra_online_upgrade中的新版本；强制更新时不能稍后再说
 */
public class UpdateAcitivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.ac_update_layout;
    }

    @Override
    public void initPage() {
        // The extra must be present and hold an UpdateBean, since its fields are read right away.
        UpdateBean bean = (UpdateBean) getIntent().getSerializableExtra("extra_online_upgrade");
        setTitleText(getString(R.string.update_title, bean.version_name));
        ((TextView) findViewById(R.id.tv_update_text)).setText(bean.text);
        View later = findViewById(R.id.btn_update_later);
        // Only the exact string "1" hides the later button; null or any other value leaves it
        // visible.
        later.setVisibility("1".equals(bean.is_force) ? View.GONE : View.VISIBLE);
        later.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btn_update).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(bean.url)));
            }
        });
    }
}
