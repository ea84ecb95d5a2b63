/*
 * Binds GonaActivity's six annotated views by id from a root view and clears them again on unbind,
 * so the activity's fields are only valid between those two calls.
 */
package vip.jxpfw.www;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vip.jxpfw.www.view.NoScrollViewPager;
import vip.jxpfw.www.widget.tablayout.CommonTabLayout;

public class GonaActivity_ViewBinding implements Unbinder {
  private GonaActivity target;

  @UiThread
  public GonaActivity_ViewBinding(GonaActivity target, View source) {
    this.target = target;

    target.mVpHome = Utils.findRequiredViewAsType(source, R.id.vp_home, "field 'mVpHome'", NoScrollViewPager.class);
    target.mBottomTabLayout = Utils.findRequiredViewAsType(source, R.id.bottom_tab_layout, "field 'mBottomTabLayout'", CommonTabLayout.class);
    target.mIvSao = Utils.findRequiredViewAsType(source, R.id.iv_sao, "field 'mIvSao'", ImageView.class);
    target.mRlAdvertising = Utils.findRequiredViewAsType(source, R.id.rl_advertising, "field 'mRlAdvertising'", RelativeLayout.class);
    target.mIvGonaPobwindow = Utils.findRequiredViewAsType(source, R.id.iv_gona_pobwindow, "field 'mIvGonaPobwindow'", ImageView.class);
    target.mTvClick = Utils.findRequiredViewAsType(source, R.id.tv_click, "field 'mTvClick'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GonaActivity target = this.target;
    // A second unbind throws, because the first one clears target before nulling the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVpHome = null;
    target.mBottomTabLayout = null;
    target.mIvSao = null;
    target.mRlAdvertising = null;
    target.mIvGonaPobwindow = null;
    target.mTvClick = null;
  }
}
