/*
 * Fills fields of OrderDetailActivity with the views of its layout, and clears them again. The
 * constructor looks up each id under the given root view and checks it against the field's type.
 * unbind drops the activity reference first and then nulls every field, so a binding can be
 * released only once. Field names and types here must match the activity's declarations.
 */
package vip.jxpfw.www.ui.activity.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vip.jxpfw.www.R;
import vip.jxpfw.www.view.SuperTextView;

/**
 * Unbinder contract: one unbind call releases this binding.
 */
public class OrderDetailActivity_ViewBinding implements Unbinder {
  /**
   * A null target marks the binding as already released.
   */
  private OrderDetailActivity target;

  /**
   * Marked for the UI thread because it reads the view tree.
   */
  @UiThread
  public OrderDetailActivity_ViewBinding(OrderDetailActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing under source or the view has another
    // type. The quoted field name goes into that error message.
    target.mIvPayLeftIcon = Utils.findRequiredViewAsType(source, R.id.iv_pay_left_icon, "field 'mIvPayLeftIcon'", ImageView.class);
    target.mTvPayTip = Utils.findRequiredViewAsType(source, R.id.tv_pay_tip, "field 'mTvPayTip'", TextView.class);
    target.mTvOrderCodeValue = Utils.findRequiredViewAsType(source, R.id.tv_order_code_value, "field 'mTvOrderCodeValue'", TextView.class);
    target.mTvOrderDesc = Utils.findRequiredViewAsType(source, R.id.tv_order_desc, "field 'mTvOrderDesc'", TextView.class);
    target.mTvProductName = Utils.findRequiredViewAsType(source, R.id.tv_product_name, "field 'mTvProductName'", TextView.class);
    // Field names don't always follow the ids: mTotalNum binds tv_total_disp and mTitleTV binds
    // status_title, so match by id when renaming.
    target.mTotalNum = Utils.findRequiredViewAsType(source, R.id.tv_total_disp, "field 'mTotalNum'", TextView.class);
    target.mTvMarkValue = Utils.findRequiredViewAsType(source, R.id.tv_mark_value, "field 'mTvMarkValue'", TextView.class);
    target.mTvPayType = Utils.findRequiredViewAsType(source, R.id.tv_pay_type, "field 'mTvPayType'", TextView.class);
    target.mTvPhoneValue = Utils.findRequiredViewAsType(source, R.id.tv_phone_value, "field 'mTvPhoneValue'", TextView.class);
    target.mTvAddressValue = Utils.findRequiredViewAsType(source, R.id.tv_address_value, "field 'mTvAddressValue'", TextView.class);
    target.mTvOrderTimeValue = Utils.findRequiredViewAsType(source, R.id.tv_order_time_value, "field 'mTvOrderTimeValue'", TextView.class);
    // The views behind the stv_ ids must be SuperTextView in the layout, or the type check fails.
    target.mStvButtonProvider = Utils.findRequiredViewAsType(source, R.id.stv_button_provider, "field 'mStvButtonProvider'", SuperTextView.class);
    target.mStvButtonGoBuyAgain = Utils.findRequiredViewAsType(source, R.id.stv_button_go_buy_again, "field 'mStvButtonGoBuyAgain'", SuperTextView.class);
    target.mStvButtonGoStatue = Utils.findRequiredViewAsType(source, R.id.stv_button_go_statue, "field 'mStvButtonGoStatue'", SuperTextView.class);
    target.mRefuseReceive = Utils.findRequiredViewAsType(source, R.id.stv_button_statue_refuse, "field 'mRefuseReceive'", SuperTextView.class);
    target.mTitleTV = Utils.findRequiredViewAsType(source, R.id.status_title, "field 'mTitleTV'", TextView.class);
    target.mTitleImg = Utils.findRequiredViewAsType(source, R.id.detail_status_img, "field 'mTitleImg'", ImageView.class);
    // Bound as a RelativeLayout, so the layout must declare that exact class, or a subclass, at
    // this id.
    target.mShowdetailLayout = Utils.findRequiredViewAsType(source, R.id.detail_click_layout, "field 'mShowdetailLayout'", RelativeLayout.class);
    target.mStatusTV = Utils.findRequiredViewAsType(source, R.id.status_tv, "field 'mStatusTV'", TextView.class);
    target.mRlvProductDetail = Utils.findRequiredViewAsType(source, R.id.rlv_product_detail, "field 'mRlvProductDetail'", RecyclerView.class);
    // Typed RelativeLayout even though its id starts with ll_, so the layout must declare a
    // RelativeLayout here.
    target.mLlButtonContain = Utils.findRequiredViewAsType(source, R.id.ll_button_contain, "field 'mLlButtonContain'", RelativeLayout.class);
    target.mStvButtonStatueValue = Utils.findRequiredViewAsType(source, R.id.stv_button_statue_value, "field 'mStvButtonStatueValue'", SuperTextView.class);
    // Bound as a plain ImageView, so any ImageView subclass in the layout fits.
    target.mDfibRedPacket = Utils.findRequiredViewAsType(source, R.id.dfib_red_packet, "field 'mDfibRedPacket'", ImageView.class);
    target.mConnectMerImg = Utils.findRequiredViewAsType(source, R.id.connect_mer, "field 'mConnectMerImg'", ImageView.class);
    target.mLlIsNotPay = Utils.findRequiredViewAsType(source, R.id.ll_is_not_pay, "field 'mLlIsNotPay'", LinearLayout.class);
    target.mLlPayTop = Utils.findRequiredViewAsType(source, R.id.ll_pay_top, "field 'mLlPayTop'", LinearLayout.class);
    target.mTvPayTime = Utils.findRequiredViewAsType(source, R.id.tv_pay_time, "field 'mTvPayTime'", TextView.class);
    // Both this and rlv_product_detail and rlv_sku_contain are RecyclerViews; the activity
    // supplies their adapters.
    target.mRlvPriceContain = Utils.findRequiredViewAsType(source, R.id.rlv_price_contain, "field 'mRlvPriceContain'", RecyclerView.class);
    target.mRlOrderHeader = Utils.findRequiredViewAsType(source, R.id.rl_order_header, "field 'mRlOrderHeader'", RelativeLayout.class);
    target.mIvLeftIcon = Utils.findRequiredViewAsType(source, R.id.iv_left_icon, "field 'mIvLeftIcon'", ImageView.class);
    target.mSkuLayout = Utils.findRequiredViewAsType(source, R.id.sku_layout, "field 'mSkuLayout'", LinearLayout.class);
    target.mSkuContain = Utils.findRequiredViewAsType(source, R.id.rlv_sku_contain, "field 'mSkuContain'", RecyclerView.class);
  }

  /**
   * CallSuper means a subclass that overrides unbind must still call this.
   */
  @Override
  @CallSuper
  public void unbind() {
    // The local copy lets the field be cleared before the views are released.
    OrderDetailActivity target = this.target;
    // A second unbind throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so from here on the binding counts as released.
    this.target = null;

    // Every field set in the constructor is nulled here, in the same order, so the activity keeps
    // no view references after unbind. A field added above needs a matching line here.
    target.mIvPayLeftIcon = null;
    target.mTvPayTip = null;
    target.mTvOrderCodeValue = null;
    target.mTvOrderDesc = null;
    target.mTvProductName = null;
    target.mTotalNum = null;
    target.mTvMarkValue = null;
    target.mTvPayType = null;
    target.mTvPhoneValue = null;
    target.mTvAddressValue = null;
    target.mTvOrderTimeValue = null;
    target.mStvButtonProvider = null;
    target.mStvButtonGoBuyAgain = null;
    target.mStvButtonGoStatue = null;
    target.mRefuseReceive = null;
    target.mTitleTV = null;
    target.mTitleImg = null;
    target.mShowdetailLayout = null;
    target.mStatusTV = null;
    target.mRlvProductDetail = null;
    target.mLlButtonContain = null;
    target.mStvButtonStatueValue = null;
    target.mDfibRedPacket = null;
    target.mConnectMerImg = null;
    target.mLlIsNotPay = null;
    target.mLlPayTop = null;
    target.mTvPayTime = null;
    target.mRlvPriceContain = null;
    target.mRlOrderHeader = null;
    target.mIvLeftIcon = null;
    target.mSkuLayout = null;
    target.mSkuContain = null;
  }
}
