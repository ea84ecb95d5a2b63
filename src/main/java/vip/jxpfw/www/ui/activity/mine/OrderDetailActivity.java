/*
 * Shows one order's details and the actions its current status allows, using a presenter that
 * loads data and calls back into this screen through the view interface. The order id comes from
 * the launching intent. loadOrderOnResume, refresh callbacks, action successes and events all
 * reload the detail, and bindOrderDetail then rebuilds the header, lists, buttons and text fields
 * from the response. The status string decides both the header's look and which buttons show and
 * what they do. Status "10" runs a countdown; status "20" runs a one-second elapsed timer plus a
 * 15-second status poll that stops once the server reports another status. onDestroy stops all
 * three.
 */
package vip.jxpfw.www.ui.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import vip.jxpfw.www.R;
import vip.jxpfw.www.presenter.view.OrderDetailView;
import vip.jxpfw.www.presenter.OrderDetailPresenter;
import vip.jxpfw.www.bean.CancelReason;
import vip.jxpfw.www.bean.ConfirmCancelBean;
import vip.jxpfw.www.bean.LoopOrderStatusBean;
import vip.jxpfw.www.bean.PayPrepareBean;
import vip.jxpfw.www.bean.local.EventObj;
import vip.jxpfw.www.bean.local.GoHomeBean;
import vip.jxpfw.www.bean.response.order.OrderDetailResp;
import vip.jxpfw.www.bean.response.order.OrderInfoBean;
import vip.jxpfw.www.bean.response.order.OrderListItemBean;
import vip.jxpfw.www.bean.response.order.OrderListSkuInfoBean;
import vip.jxpfw.www.ui.adapter.PriceListAdapter;
import vip.jxpfw.www.ui.adapter.SkuListAdapter;
import vip.jxpfw.www.ui.base.BaseActivity;
import vip.jxpfw.www.utils.dialog.CommonDialog;
import vip.jxpfw.www.utils.dialog.DialogUtils;
import vip.jxpfw.www.utils.OrderCountDownTimer;
import vip.jxpfw.www.utils.TimeUtils;
import vip.jxpfw.www.utils.ChannelUtils;
import vip.jxpfw.www.utils.Navigator;
import vip.jxpfw.www.utils.NumberUtils;
import vip.jxpfw.www.utils.AnalyticsUtils;
import vip.jxpfw.www.utils.ToastUtils;
import vip.jxpfw.www.view.SuperTextView;
import vip.jxpfw.www.widget.CancelReasonDialog;

/**
 * Serves as the presenter's view and as one shared click listener for the views wired in
 * bindClickListeners and initSkuList. updateButtons later puts its own listeners on the action
 * buttons, and whichever listener was set last is the one that runs.
 */
public class OrderDetailActivity extends BaseActivity implements View.OnClickListener, OrderDetailView {

    @BindView(R.id.iv_pay_left_icon)
    ImageView mIvPayLeftIcon;
    @BindView(R.id.tv_pay_tip)
    TextView mTvPayTip;
    @BindView(R.id.tv_order_code_value)
    TextView mTvOrderCodeValue;
    @BindView(R.id.tv_order_desc)
    TextView mTvOrderDesc;
    @BindView(R.id.tv_product_name)
    TextView mTvProductName;
    /**
     * Shows the order's total-count text from getTotal_num_text.
     */
    @BindView(R.id.tv_total_disp)
    TextView mTotalNum;
    @BindView(R.id.tv_mark_value)
    TextView mTvMarkValue;
    @BindView(R.id.tv_pay_type)
    TextView mTvPayType;
    @BindView(R.id.tv_phone_value)
    TextView mTvPhoneValue;
    @BindView(R.id.tv_address_value)
    TextView mTvAddressValue;
    @BindView(R.id.tv_order_time_value)
    TextView mTvOrderTimeValue;
    /**
     * Every branch of updateButtons hides this button. Its click still goes through onClick to the
     * call-merchant dialog.
     */
    @BindView(R.id.stv_button_provider)
    SuperTextView mStvButtonProvider;
    @BindView(R.id.stv_button_go_buy_again)
    SuperTextView mStvButtonGoBuyAgain;
    @BindView(R.id.stv_button_go_statue)
    SuperTextView mStvButtonGoStatue;
    /**
     * Shown only for status "36". It is not in bindClickListeners, so its only listener is the one
     * updateButtons installs for that status.
     */
    @BindView(R.id.stv_button_statue_refuse)
    SuperTextView mRefuseReceive;

    @BindView(R.id.status_title)
    TextView mTitleTV;
    @BindView(R.id.detail_status_img)
    ImageView mTitleImg;
    /**
     * Status header: updateStatusHeader sets its background per status, and a tap opens the order
     * progress page for the current order id.
     */
    @BindView(R.id.detail_click_layout)
    RelativeLayout mShowdetailLayout;
    @BindView(R.id.status_tv)
    TextView mStatusTV;
    @BindView(R.id.rlv_product_detail)
    RecyclerView mRlvProductDetail;
    @BindView(R.id.ll_button_contain)
    RelativeLayout mLlButtonContain;
    /**
     * Secondary action button. Depending on status its label and listener switch between
     * cancelling and postponing receipt.
     */
    @BindView(R.id.stv_button_statue_value)
    SuperTextView mStvButtonStatueValue;
    /**
     * Visible only when the response has share_info with is_share equal to "1". A tap shows the
     * share dialog built in initShareDialog.
     */
    @BindView(R.id.dfib_red_packet)
    ImageView mDfibRedPacket;

    /**
     * updateButtons shows this for statuses 20, 22 to 36, 82 and 92, and no branch hides it, so it
     * stays visible through later reloads once shown.
     */
    @BindView(R.id.connect_mer)
    ImageView mConnectMerImg;

    @BindView(R.id.ll_is_not_pay)
    LinearLayout mLlIsNotPay;
    @BindView(R.id.ll_pay_top)
    LinearLayout mLlPayTop;
    @BindView(R.id.tv_pay_time)
    TextView mTvPayTime;
    @BindView(R.id.rlv_price_contain)
    RecyclerView mRlvPriceContain;
    @BindView(R.id.rl_order_header)
    RelativeLayout mRlOrderHeader;
    @BindView(R.id.iv_left_icon)
    ImageView mIvLeftIcon;
    /**
     * Tapping this container, or tapping the sku strip without scrolling, opens the full sku list.
     */
    @BindView(R.id.sku_layout)
    LinearLayout mSkuLayout;
    /**
     * Horizontal strip of the order's sku items, filled from sku_list on each bind.
     */
    @BindView(R.id.rlv_sku_contain)
    RecyclerView mSkuContain;

    /**
     * Rebuilt each time the presenter delivers cancel reasons. The field exists so the dialog's
     * own listeners can dismiss it.
     */
    private CancelReasonDialog cancelReasonDialog;
    /**
     * orderId is read once from the intent and is passed to every presenter call that acts on this
     * order.
     */
    private String orderId, detailStatus;
    /**
     * Set only when a response with order_info is bound. It stays null before the first load, and
     * showCallMerchantDialog and handleGoStatus return early in that case.
     */
    private OrderInfoBean orderInfo;
    private OrderDetailPresenter orderPresenter;
    private PriceListAdapter priceListAdapter;
    private SkuListAdapter skuListAdapter;
    /**
     * Elapsed-time Timer for status "20". Each bind cancels the old one and, for that status,
     * creates a new one, because a cancelled java.util.Timer cannot be reused.
     */
    private Timer timer;
    /**
     * Seeded from the server's collect_time in the "20" header branch, then increased by one on
     * each handler tick.
     */
    private long elapsedSeconds = 0;
    private long timeOffset = 0;
    /**
     * Latest detail response. It is null until the first bind, and click handlers and dialogs read
     * it at click time, so they always see the newest data.
     */
    private OrderDetailResp orderDetail;
    /**
     * Rebuilt on every bind. It carries image-only copies of the skus and is serialized to JSON
     * for the comment page.
     */
    private OrderListItemBean orderListItem;
    /**
     * Non-null exactly while status polling is scheduled. The null check in setStatusPolling keeps
     * it to one schedule at a time.
     */
    private ScheduledExecutorService refreshExecutor;
    /**
     * Countdown for status "10", started by startCountDown and cancelled at the next bind and in
     * onDestroy.
     */
    private OrderCountDownTimer countDownTimer;
    private CommonDialog outOfTimeDialog;
    /**
     * Passed to Navigator.openComment. onActivityResult does not read results; a finished comment
     * instead reloads through the COMMENT_SUCCESS event.
     */
    private int requestCode = 0x5001;
    /**
     * Each dialog below is created anew when shown. The fields keep the latest one so its own
     * listeners and the presenter callbacks can dismiss it.
     */
    private CommonDialog receiveConfirmDialog;
    private CommonDialog delayDialog;
    private CommonDialog agreeCancelDialog;
    private CommonDialog goHomeDialog;
    private CommonDialog shareDialog;
    private CommonDialog callMerchantDialog;
    private CommonDialog receiveOrderDialog;
    private CommonDialog cancelApplyDialog;
    /**
     * Decides what the reason dialog's confirm does: true calls refuseReceive, false calls
     * cancelOrder. Only the status "36" refuse button sets it true; the cancel buttons in
     * updateButtons set it false.
     */
    private boolean isRefuseMode;

    /**
     * The Timer thread posts what=1 messages here so the text update runs on this handler's
     * looper. A no-arg Handler created as an activity field binds to the main thread, which is the
     * only thread allowed to touch views.
     */
    Handler timerHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // The counter advances on every tick, but the title only changes while the
                    // bound order's status is still "20". For example, collect_time "125" seeds
                    // 125, and after three ticks the title shows formatElapsed(128).
                    elapsedSeconds++;
                    // orderDetail is not null-checked here because the timer only starts inside
                    // bindOrderDetail, after orderDetail has been assigned.
                    if (!TextUtils.isEmpty(TimeUtils.formatElapsed(elapsedSeconds)) && mTitleTV != null && orderDetail.order_info != null &&
                            !TextUtils.isEmpty(orderDetail.order_info.getDetail_status())) {
                        if (orderDetail.order_info.getDetail_status().equals("20")) {
                            mTitleTV.setText(TimeUtils.formatElapsed(elapsedSeconds));
                        }
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };


    /**
     * Builds the launch intent. The "extra_order_id" key must match the one initData reads, or
     * orderId stays null and loadOrderOnResume skips loading.
     */
    public static void start(Context context, String orderId, boolean isOrderPay) {
        Intent intent = new Intent(context, OrderDetailActivity.class);
        intent.putExtra("extra_order_id", orderId);
        intent.putExtra("extra_is_order_pay", isOrderPay);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_order_detail_layout;
    }

    @Override
    public void initData() {
        // The presenter is created and attached before any load, since every presenter request
        // passes this activity back as the view. The lists start empty and are filled on bind.
        setTitleText(getString(R.string.order_detail_title));
        orderPresenter = new OrderDetailPresenter();
        orderPresenter.attachView(this);
        orderId = getIntent().getStringExtra("extra_order_id");
        initSkuList();
        initPriceList();
        // Built once here. Its share listener reads orderDetail.share_info at click time, so it
        // shares whatever response was bound last.
        initShareDialog();
    }


    private void initShareDialog() {
        // The first listener closes the dialog and opens the share page; the second only closes
        // it. The entry icon is visible only after a bind with share_info, so orderDetail is set
        // by the time this can be clicked.
        shareDialog = DialogUtils.createShareDialog(OrderDetailActivity.this, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareDialog.dismiss();
                Navigator.openShare(OrderDetailActivity.this, orderDetail.share_info);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareDialog.dismiss();
            }
        });
    }

    private void initSkuList() {
        // Horizontal and not reversed, so skus appear left to right in response order.
        LinearLayoutManager skuLinearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        // Starts with an empty list; setNewData in bindOrderDetail replaces the rows with
        // sku_list.
        skuListAdapter = new SkuListAdapter(R.layout.item_order_list_child, new ArrayList<>());
        mSkuContain.setAdapter(skuListAdapter);
        mSkuContain.setLayoutManager(skuLinearLayoutManager);
        mSkuContain.setHasFixedSize(true);
        mSkuLayout.setOnClickListener(this);
        // The strip takes the touches inside it, so a tap on it that does not scroll clicks the layout.
        mSkuContain.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                // ACTION_UP while the scroll state is idle marks a plain tap rather than the end
                // of a drag or fling, so only taps open the sku list.
                if (e.getAction() == MotionEvent.ACTION_UP && rv.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                    mSkuLayout.performClick();
                }
                // Returning false never intercepts, so the RecyclerView still receives the event
                // and horizontal scrolling keeps working.
                return false;
            }
        });
    }

    private void initPriceList() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        priceListAdapter = new PriceListAdapter(R.layout.item_order_detail_price, new ArrayList<>());
        // Nested scrolling is turned off and auto-measure on, so the price list sizes to its
        // content and moves with the page instead of scrolling by itself.
        mRlvPriceContain.setHasFixedSize(true);
        mRlvPriceContain.setNestedScrollingEnabled(false);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        linearLayoutManager.setAutoMeasureEnabled(true);
        mRlvPriceContain.setLayoutManager(linearLayoutManager);
        mRlvPriceContain.setAdapter(priceListAdapter);
    }

    @Override
    public void bindClickListeners() {
        // These listeners point at onClick. updateButtons replaces the ones on the action buttons
        // for the statuses it handles.
        mStvButtonGoStatue.setOnClickListener(this);
        mStvButtonGoBuyAgain.setOnClickListener(this);
        mStvButtonStatueValue.setOnClickListener(this);
        mStvButtonProvider.setOnClickListener(this);
        mDfibRedPacket.setOnClickListener(this);
        mShowdetailLayout.setOnClickListener(this);
        mConnectMerImg.setOnClickListener(this);
    }

    @Override
    public void loadOrderOnResume() {
        // Loads only when NumberUtils.isEmpty reports an id, so a launch without the extra shows
        // the empty layout and sends no request.
        if (!NumberUtils.isEmpty(orderId)) {
            loadOrderDetail();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void showMessage(String message, int code) {
        ToastUtils.show(this, message);
    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void hideLoading() {
        hideLoadingDialog();
    }

    /**
     * Every refresh path funnels through here, so each result arrives in onDetailLoaded and
     * rebinds the whole screen.
     */
    private void loadOrderDetail() {
        orderPresenter.loadOrderDetail(this, orderId);
    }

    @Override
    protected void reloadData() {
        // Base-class reload hook; it makes the same request as loadOrderDetail.
        orderPresenter.loadOrderDetail(this, orderId);
    }

    @Override
    public void onDetailLoaded(OrderDetailResp data) {
        // Every successful load replaces the whole screen state through bindOrderDetail.
        bindOrderDetail(data);
    }

    @Override
    public void onRefreshOrder() {
        loadOrderDetail();
    }

    @Override
    public void onCommentOrder() {
        // The reload is asynchronous, so the navigation below still reads the previously bound
        // orderDetail. This path passes an empty sku string, unlike the status "40" button, which
        // passes serialized orderListItem.
        loadOrderDetail();
        Navigator.openComment(this, orderDetail.mcht_info.getName(), orderDetail.order_info, "", requestCode);
    }

    @Override
    public void openOwnOrders() {
        Navigator.openOrderList(this, "own");
    }

    @Override
    public void onCancelApplyConfirmed(ConfirmCancelBean bean) {
        // The revoke succeeded. The dialog closes and the reload moves the header and buttons off
        // the pending-cancel state.
        if (cancelApplyDialog != null) {
            cancelApplyDialog.dismiss();
        }
        loadOrderDetail();
    }

    @Override
    public void showCancelReasonDialog(CancelReason cancelReason) {
        // The presenter calls this after loadCancelReasons. The dialog receives the current detail
        // status and the reasons, and its confirm sends the chosen text to refuse or cancel
        // according to isRefuseMode.
        cancelReasonDialog = new CancelReasonDialog(this, orderDetail.order_info.getDetail_status(), cancelReason, new CancelReasonDialog.OnReasonSelectListener() {
            @Override
            public void onConfirm(String content) {
                cancelReasonDialog.dismiss();
                if (isRefuseMode) {
                    orderPresenter.refuseReceive(OrderDetailActivity.this, orderId, content);
                } else {
                    orderPresenter.cancelOrder(OrderDetailActivity.this, orderId, content);
                }
            }

            @Override
            public void onCancel() {
                cancelReasonDialog.dismiss();
            }
        });
        // Turns the dialog into a bottom sheet as wide as the display: width from the display
        // metrics in pixels, gravity BOTTOM, applied before show.
        Window dialogWindow = cancelReasonDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = getResources().getDisplayMetrics().widthPixels;
        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(lp);
        cancelReasonDialog.show();
    }

    @Override
    public void onAgreeCancelConfirmed(ConfirmCancelBean bean) {
        // Closes the agree dialog only if it is still open, then reloads so the buttons reflect
        // the new status.
        if (agreeCancelDialog != null && agreeCancelDialog.isShowing()) {
            agreeCancelDialog.dismiss();
        }
        loadOrderDetail();
    }

    @Override
    public void onPostponeSuccess() {
        // The postpone dialog's confirm does not close itself; it closes here once the presenter
        // reports success, followed by a success toast and a reload.
        if (delayDialog != null && delayDialog.isShowing()) {
            delayDialog.dismiss();
        }

        ToastUtils.showWithIcon(this, R.drawable.ic_order_success, getString(R.string.post_pone_ok));
        loadOrderDetail();
    }


    @Override
    public void onActionSuccess() {
        // Generic success for presenter actions such as confirming receipt; a reload rebinds the
        // screen to the new status.
        loadOrderDetail();
    }

    /**
     * Handles a poll result. Only the first entry of the list is read. Status "20" means still
     * waiting, so it is ignored and polling goes on. Any other non-empty status stops polling
     * and the elapsed timer.
     * Only "912" and the accepted states 22, 24, 26, 30 and 36 also show a dialog.
     */
    @Override
    public void handlePayStatus(PayPrepareBean payPrepareBean) {
        if (payPrepareBean.list != null && payPrepareBean.list.size() > 0) {
            LoopOrderStatusBean statusBean = payPrepareBean.list.get(0);
            if (statusBean != null && !TextUtils.isEmpty(statusBean.detail_status) && !statusBean.detail_status.equals("20")) {
                if (statusBean.detail_status.equals("912")) {
                    showMerCancelDialog(statusBean);
                } else if (statusBean.detail_status.equals("22") || statusBean.detail_status.equals("24") || statusBean.detail_status.equals("26") ||
                        statusBean.detail_status.equals("30") || statusBean.detail_status.equals("36")) {
                    showMerReceiveDialog();
                }
                // Both timers must stop: the Timer only drives the on-screen elapsed text, and the
                // executor drives the network polling.
                timer.cancel();
                setStatusPolling(false);
            }
        }
    }

    private void showMerCancelDialog(LoopOrderStatusBean bean) {
        // Created each time a poll reports status "912".
        goHomeDialog = DialogUtils.createMerRejectDialog(OrderDetailActivity.this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes home to tab 1 and finishes this screen.
                GoHomeBean goHomeBean = new GoHomeBean();
                goHomeBean.tab = 1;
                ChannelUtils.goHome(OrderDetailActivity.this, goHomeBean);
                finish();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks the presenter to reorder using the order id from the poll result rather
                // than the intent. This listener leaves the dialog open.
                orderPresenter.reorder(OrderDetailActivity.this, bean.order_id);
            }
        });
        goHomeDialog.show();
    }

    private void showMerReceiveDialog() {
        receiveOrderDialog = DialogUtils.createImageTipDialog(OrderDetailActivity.this, getResources().getString(R.string.mer_receive_order),
                R.mipmap.ic_mer_receive_order, getResources().getString(R.string.have_known), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Reloads before closing, so the header leaves the waiting state and shows
                        // the merchant's progress.
                        loadOrderDetail();
                        receiveOrderDialog.dismiss();
                    }
                });
        receiveOrderDialog.show();

    }


    @Override
    public void goToMineTab() {
        // Opens home on tab 3 with needRefresh set, then leaves this screen in place.
        GoHomeBean goHomeBean = new GoHomeBean();
        goHomeBean.tab = 3;
        goHomeBean.needRefresh = true;
        ChannelUtils.goHome(this, goHomeBean);

    }


    /**
     * Binds one detail response to the whole screen and is called again on every reload.
     * orderListItem is rebuilt each time. An empty or null sku_list or amount_list leaves the
     * previous adapter rows in place.
     * It first stops the countdown and the elapsed timer that the previous bind started.
     */
    private void bindOrderDetail(OrderDetailResp resp) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (timer != null) {
            timer.cancel();
        }
        orderDetail = resp;
        orderListItem = new OrderListItemBean();
        // The header step matters for the timers: status "10" starts the countdown, and status
        // "20" seeds elapsedSeconds and starts polling. The header is skipped entirely when
        // order_status_info is missing.
        if (resp.order_info.order_status_info != null) {
            updateStatusHeader(orderDetail.order_info);
        }
        if (resp.mcht_info != null) {
            mTvProductName.setText(resp.mcht_info.getName());
        }

        if (resp.sku_list != null && resp.sku_list.size() > 0) {
            // orderListItem gets image-only copies for the comment page, while the adapter shows
            // the response's own list.
            orderListItem.sku_list = copySkuList(resp.sku_list);
            skuListAdapter.setNewData(resp.sku_list);
        }


        if (resp.amount_list != null && resp.amount_list.size() > 0) {
            priceListAdapter.setNewData(resp.amount_list);
        }


        // Runs after the header step has seeded elapsedSeconds, so the first tick one second later
        // adds one to the server's value.
        if (resp.order_info.getDetail_status().equals("20")) {
            startElapsedTimer();
        }
        // Buttons are chosen from the same detail status as the header.
        updateButtons(resp.order_info);

        if (resp.order_info != null) {
            // Cached so the call-merchant and go-status paths can tell whether any order has been
            // bound yet.
            orderInfo = resp.order_info;
            mTotalNum.setText(orderInfo.getTotal_num_text());
            mTvPayType.setText(resp.order_info.getPay_method_text());
            mTvMarkValue.setText(resp.order_info.getMemo());
            mTvOrderCodeValue.setText(resp.order_info.getOrder_id());
            mTvPhoneValue.setText(resp.order_info.getRecv_mobile());
            mTvAddressValue.setText(resp.order_info.getRecv_address());
            mTvOrderTimeValue.setText(resp.order_info.getCreated_at_text());
        }
        // Only the exact string "1" shows the share entry; a missing share_info or any other value
        // hides it.
        if (resp.share_info != null && resp.share_info.is_share.equals("1")) {
            mDfibRedPacket.setVisibility(View.VISIBLE);
        } else {
            mDfibRedPacket.setVisibility(View.GONE);
        }

    }

    private void updateButtons(OrderInfoBean orderInfo) {
        // Each case sets visibility, text and listener for the action buttons. A status with no
        // case leaves every button as the previous bind left it. mStvButtonGoBuyAgain's visibility
        // is never changed here, and statuses 20, 82, 820/821 and 92 also leave its text and
        // listener untouched.
        switch (orderInfo.getDetail_status()) {
            case "10"://待付款
                mStvButtonStatueValue.setVisibility(View.VISIBLE);
                mRefuseReceive.setVisibility(View.GONE);
                mStvButtonProvider.setVisibility(View.GONE);
                // Status "10": the secondary button cancels, the main button opens payment, and
                // the go-status button buys again.
                mStvButtonStatueValue.setText(getString(R.string.mine_order_list_is_cancel_button));
                mStvButtonStatueValue.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        isRefuseMode = false;
                        cancelOrder();
                    }
                });
                mStvButtonGoBuyAgain.setText(R.string.mine_order_list_is_payable_button);
                mStvButtonGoBuyAgain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Navigator.openPay(OrderDetailActivity.this, orderId);
                    }
                });
                mStvButtonGoStatue.setVisibility(View.VISIBLE);
                mStvButtonGoStatue.setText(R.string.order_detail_order_receive_btn_again);
                mStvButtonGoStatue.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        buyAgain();
                    }
                });
                break;
            case "20": //支付成功 等到商家接单
                mConnectMerImg.setVisibility(View.VISIBLE);
                mStvButtonStatueValue.setVisibility(View.VISIBLE);
                mRefuseReceive.setVisibility(View.GONE);
                mStvButtonProvider.setVisibility(View.GONE);
                mStvButtonGoStatue.setVisibility(View.GONE);
                // Status "20" offers only cancel; the go-status button is hidden while the
                // merchant has not accepted.
                mStvButtonStatueValue.setText(getString(R.string.mine_order_list_is_cancel_button));
                mStvButtonStatueValue.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        isRefuseMode = false;
                        cancelOrder();
                    }
                });
                break;
            case "22":
            case "24":
            case "26":
            case "30":
                mConnectMerImg.setVisibility(View.VISIBLE);
                mStvButtonGoBuyAgain.setText(R.string.mine_order_list_is_receipt_button);
                mStvButtonGoStatue.setVisibility(View.VISIBLE);
                // The cancel button shows only when is_user_revoke is exactly "0". An empty value
                // or any other, such as "1", hides it.
                if (TextUtils.isEmpty(orderInfo.getIs_user_revoke()) || !orderInfo.getIs_user_revoke().equals("0")) {
                    mStvButtonStatueValue.setVisibility(View.GONE);
                } else {
                    mStvButtonStatueValue.setVisibility(View.VISIBLE);
                }
                mRefuseReceive.setVisibility(View.GONE);
                mStvButtonProvider.setVisibility(View.GONE);
                mStvButtonGoBuyAgain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showReceiveConfirmDialog();
                    }
                });
                mStvButtonGoStatue.setText(R.string.order_detail_order_receive_btn_again);
                mStvButtonGoStatue.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        buyAgain();
                    }
                });
                mStvButtonStatueValue.setText(getString(R.string.mine_order_list_is_cancel_button));
                mStvButtonStatueValue.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        isRefuseMode = false;
                        cancelOrder();
                    }
                });
                break;
            case "36"://已发货 确认收货
                mConnectMerImg.setVisibility(View.VISIBLE);
                mStvButtonGoStatue.setVisibility(View.VISIBLE);
                mStvButtonStatueValue.setVisibility(View.VISIBLE);
                mRefuseReceive.setVisibility(View.VISIBLE);
                mStvButtonProvider.setVisibility(View.GONE);
                mStvButtonGoBuyAgain.setText(R.string.mine_order_list_is_receipt_button);
                mStvButtonGoBuyAgain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showReceiveConfirmDialog();
                    }
                });
                mStvButtonGoStatue.setText(R.string.order_detail_order_receive_btn_again);
                mStvButtonGoStatue.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        buyAgain();
                    }
                });
                // Status "36": the secondary button asks to postpone receipt, and the refuse
                // button sets isRefuseMode so the reason dialog calls refuseReceive.
                mStvButtonStatueValue.setText(R.string.postpone_receive);
                mStvButtonStatueValue.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showDelayDialog();
                    }
                });
                mRefuseReceive.setText(R.string.refuse_receive);
                mRefuseReceive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        isRefuseMode = true;
                        cancelOrder();
                    }
                });
                mConnectMerImg.setVisibility(View.VISIBLE);
                mRefuseReceive.setVisibility(View.VISIBLE);
                break;
            case "40"://待评价
                mStvButtonProvider.setVisibility(View.GONE);
                mStvButtonStatueValue.setVisibility(View.GONE);
                mRefuseReceive.setVisibility(View.GONE);
                mStvButtonGoBuyAgain.setText(R.string.mine_order_list_is_comment_button);
                mStvButtonGoBuyAgain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Passes the image-only sku copies as JSON together with the merchant name
                        // and the order info.
                        Navigator.openComment(OrderDetailActivity.this, orderDetail.mcht_info.getName(), orderDetail.order_info, JSON.toJSONString(orderListItem), requestCode);
                    }
                });
                mStvButtonGoStatue.setVisibility(View.VISIBLE);
                mStvButtonGoStatue.setText(R.string.order_detail_order_receive_btn_again);
                mStvButtonGoStatue.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        buyAgain();
                    }
                });
                break;
            case "50":
            case "54":
            case "41":
            case "910":
            case "911":
            case "912"://商家已拒单
            case "920":
            case "922":
                // All of these statuses show only buy-again, on the main button; every other
                // action button is hidden.
                mStvButtonStatueValue.setVisibility(View.GONE);
                mRefuseReceive.setVisibility(View.GONE);
                mStvButtonProvider.setVisibility(View.GONE);
                mStvButtonGoStatue.setVisibility(View.GONE);
                mStvButtonGoBuyAgain.setText(R.string.order_detail_order_receive_btn_again);
                mStvButtonGoBuyAgain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        buyAgain();
                    }
                });
                break;
            case "82":
                mConnectMerImg.setVisibility(View.VISIBLE);
                mStvButtonGoStatue.setVisibility(View.VISIBLE);
                mStvButtonStatueValue.setVisibility(View.GONE);
                mRefuseReceive.setVisibility(View.GONE);
                mStvButtonProvider.setVisibility(View.GONE);
                // Status "82": the only action agrees to the cancellation, through a confirm
                // dialog.
                mStvButtonGoStatue.setText(R.string.agree_cancel);
                mStvButtonGoStatue.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showAgreeCancelDialog();
                    }
                });
                break;
            case "820":
            case "821":
                // is_complaint "0" shows the complaint button and any other non-empty value hides
                // it. An empty value leaves the visibility as it was.
                if (!TextUtils.isEmpty(orderInfo.getIs_complaint())) {
                    if (orderInfo.getIs_complaint().equals("0")) {
                        mStvButtonGoStatue.setVisibility(View.VISIBLE);
                    } else {
                        mStvButtonGoStatue.setVisibility(View.GONE);
                    }
                }
                mStvButtonStatueValue.setVisibility(View.GONE);
                mRefuseReceive.setVisibility(View.GONE);
                mStvButtonProvider.setVisibility(View.GONE);
                mStvButtonGoStatue.setText(R.string.complaint_mer);
                mStvButtonGoStatue.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The complaint page opens only when a merchant name is present; otherwise
                        // the click does nothing.
                        if (orderDetail.mcht_info != null && !TextUtils.isEmpty(orderDetail.mcht_info.getName())) {
                            Navigator.openComplaint(OrderDetailActivity.this, orderId, orderDetail.mcht_info.getName());
                        }
                    }
                });
                break;
            case "92"://退款申请待确认  撤销退款申请
                mConnectMerImg.setVisibility(View.VISIBLE);
                // The revoke-cancel button shows only when is_user_do_revoke is exactly "0"; empty
                // or other values hide it.
                if (!TextUtils.isEmpty(orderInfo.getIs_user_do_revoke()) && orderInfo.getIs_user_do_revoke().equals("0")) {
                    mStvButtonGoStatue.setVisibility(View.VISIBLE);
                } else {
                    mStvButtonGoStatue.setVisibility(View.GONE);
                }
                mStvButtonStatueValue.setVisibility(View.GONE);
                mRefuseReceive.setVisibility(View.GONE);
                mStvButtonProvider.setVisibility(View.GONE);
                mStvButtonGoStatue.setText(R.string.cancel_confirm);
                mStvButtonGoStatue.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showCancelApplyDialog();
                    }
                });
                break;
        }
    }

    private void showDelayDialog() {
        // The confirm listener calls postponeReceive and leaves the dialog open; onPostponeSuccess
        // closes it. The cancel listener just closes it.
        delayDialog = DialogUtils.createConfirmDialog(this, getResources().getString(R.string.confirm_delay), getResources().getString(R.string.cancel),
                getResources().getString(R.string.confirm), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        orderPresenter.postponeReceive(OrderDetailActivity.this, orderId);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        delayDialog.dismiss();
                    }
                });
        delayDialog.show();
    }


    private void showAgreeCancelDialog() {
        // The right button agrees to cancel, and onAgreeCancelConfirmed closes the dialog. The
        // left button opens the call dialog and closes this one.
        agreeCancelDialog = DialogUtils.createConfirmDialog(this, getResources().getString(R.string.agree_mer_cancel),
                getResources().getString(R.string.mine_order_list_call_button), getResources().getString(R.string.agree), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //同意取消申请
                        orderPresenter.agreeCancel(OrderDetailActivity.this, orderId);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //联系商家
                        showCallMerchantDialog();
                        agreeCancelDialog.dismiss();
                    }
                });
        agreeCancelDialog.show();
    }

    private void showCancelApplyDialog() {
        // Confirm asks the presenter to revoke the cancel application, and onCancelApplyConfirmed
        // closes the dialog. Cancel only closes it.
        cancelApplyDialog = DialogUtils.createConfirmDialog(this, getResources().getString(R.string.cancel_apply),
                getResources().getString(R.string.cancel), getResources().getString(R.string.confirm), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        orderPresenter.revokeCancelApply(OrderDetailActivity.this, orderId);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        cancelApplyDialog.dismiss();
                    }
                });
        cancelApplyDialog.show();

    }

    /**
     * Makes new beans carrying only img_url, so the JSON sent to the comment page holds just the
     * images and the adapter's list is never touched. Two skus give two beans, each with only its
     * image URL set.
     */
    private List<OrderListSkuInfoBean> copySkuList(List<OrderListSkuInfoBean> src) {
        List<OrderListSkuInfoBean> dst = new ArrayList<>();
        for (OrderListSkuInfoBean sku : src) {
            OrderListSkuInfoBean newSku = new OrderListSkuInfoBean();
            newSku.setImg_url(sku.getImg_url());
            dst.add(newSku);
        }
        return dst;
    }

    private void updateStatusHeader(OrderInfoBean orderInfo) {
        // Sets background, icon, title and subtitle per status. Statuses with no case leave the
        // header as it was. Only "10" and "20" start timing work.
        switch (orderInfo.getDetail_status()) {
            case "10"://待付款
                mShowdetailLayout.setBackgroundResource(R.drawable.or_detail_wait_confirm);
                mTitleImg.setImageResource(R.mipmap.ic_time_down);
                mStatusTV.setText(R.string.order_detail_top_pay_tip);
                mStatusTV.setVisibility(View.VISIBLE);
                mTitleTV.setVisibility(View.VISIBLE);
                startCountDown(orderInfo);
                break;

            case "20": //支付成功 等到商家接单
                detailStatus = "20";
                mShowdetailLayout.setBackgroundResource(R.drawable.or_detail_wait_confirm);
                mTitleImg.setImageResource(R.mipmap.ic_time_down);
                if (!TextUtils.isEmpty(orderInfo.getCollect_time())) {
                    // collect_time is read as whole seconds. A non-numeric value makes
                    // Long.parseLong throw NumberFormatException.
                    elapsedSeconds = Long.parseLong(orderInfo.getCollect_time());
                    mTitleTV.setText(TimeUtils.formatElapsed(elapsedSeconds));
                }
                mTitleTV.setVisibility(View.VISIBLE);
                mStatusTV.setVisibility(View.VISIBLE);
                mStatusTV.setText(R.string.wait_mer_receive_order);
                // Polling starts here and does nothing if an executor is already scheduled, so
                // repeated binds in status "20" never stack polls.
                setStatusPolling(true);
                break;

            case "40":  //待评价
                mShowdetailLayout.setBackgroundResource(R.drawable.or_detail_wait_confirm);
                mTitleImg.setImageResource(R.mipmap.ic_wait_comment);
                mTitleTV.setVisibility(View.VISIBLE);
                mStatusTV.setVisibility(View.GONE);
                mTitleTV.setText(R.string.wait_comment);
                break;
            case "50":
            case "54":
                mShowdetailLayout.setBackgroundResource(R.drawable.or_detail_wait_confirm);
                mTitleImg.setImageResource(R.mipmap.ic_comment);
                mTitleTV.setVisibility(View.VISIBLE);
                mStatusTV.setVisibility(View.GONE);
                mTitleTV.setVisibility(View.VISIBLE);
                mTitleTV.setText(R.string.has_comment);
                break;
            case "41":
            case "910":
            case "911":
            case "920":
            case "922":
                mShowdetailLayout.setBackgroundResource(R.drawable.order_detail_not_receive_order);
                mTitleImg.setImageResource(R.mipmap.ic_order_cancel);
                mTitleTV.setVisibility(View.VISIBLE);
                mStatusTV.setVisibility(View.GONE);
                mTitleTV.setText(R.string.order_canceled);
                break;
            case "912": //商家已拒单
                mShowdetailLayout.setBackgroundResource(R.drawable.order_detail_not_receive_order);
                mTitleImg.setImageResource(R.mipmap.ic_order_cancel);
                mTitleTV.setVisibility(View.VISIBLE);
                mStatusTV.setVisibility(View.VISIBLE);
                mTitleTV.setText(R.string.mer_not_receive_order);
                if (!TextUtils.isEmpty(orderInfo.getMcht_cancel_text())) {
                    // Prefixes the merchant's cancel text with a fixed label; with no text the
                    // subtitle keeps its earlier content.
                    mStatusTV.setText("原因：" + orderInfo.getMcht_cancel_text());
                }

                break;
            case "22":
                mShowdetailLayout.setBackgroundResource(R.drawable.or_detail_wait_confirm);
                mTitleImg.setImageResource(R.mipmap.ic_order_received);
                mTitleTV.setVisibility(View.VISIBLE);
                mStatusTV.setVisibility(View.VISIBLE);
                mTitleTV.setText(R.string.mer_receive_order);
                if (!TextUtils.isEmpty(orderInfo.getArrive_at())) {
                    // Shows the server's arrival text as the subtitle when it is present.
                    mStatusTV.setText(orderInfo.getArrive_at());
                }
                break;
            case "24":
                mShowdetailLayout.setBackgroundResource(R.drawable.or_detail_wait_confirm);
                mTitleImg.setImageResource(R.mipmap.ic_pick_pro);
                mTitleTV.setVisibility(View.VISIBLE);
                mStatusTV.setVisibility(View.VISIBLE);
                mTitleTV.setText(R.string.picking_goods);
                if (!TextUtils.isEmpty(orderInfo.getArrive_at())) {
                    mStatusTV.setText(orderInfo.getArrive_at());
                }
                break;
            case "26":
                mShowdetailLayout.setBackgroundResource(R.drawable.or_detail_wait_confirm);
                mTitleImg.setImageResource(R.mipmap.ic_delivery);
                mTitleTV.setVisibility(View.VISIBLE);
                mStatusTV.setVisibility(View.VISIBLE);
                mTitleTV.setText(R.string.delivering_goods);
                if (!TextUtils.isEmpty(orderInfo.getArrive_at())) {
                    mStatusTV.setText(orderInfo.getArrive_at());
                }
                break;
            case "30":
                mShowdetailLayout.setBackgroundResource(R.drawable.or_detail_wait_confirm);
                mTitleImg.setImageResource(R.mipmap.ic_delivery);
                mTitleTV.setVisibility(View.VISIBLE);
                mStatusTV.setVisibility(View.VISIBLE);
                mTitleTV.setText(R.string.delivering);
                if (!TextUtils.isEmpty(orderInfo.getArrive_at())) {
                    mStatusTV.setText(orderInfo.getArrive_at());
                }
                break;
            case "36":
                mShowdetailLayout.setBackgroundResource(R.drawable.or_detail_wait_confirm);
                mTitleImg.setImageResource(R.mipmap.ic_deliveried);
                mTitleTV.setVisibility(View.VISIBLE);
                mStatusTV.setVisibility(View.VISIBLE);
                mTitleTV.setText(R.string.already_delivery);
                if (!TextUtils.isEmpty(orderInfo.getMcht_recv_time())) {
                    // mcht_recv_time is taken as seconds and reduced by one before formatting,
                    // with a fixed suffix appended; for example "3600" is shown through
                    // formatRemaining(3599).
                    mStatusTV.setText(TimeUtils.formatRemaining(Long.parseLong(orderInfo.getMcht_recv_time()) - 1) + "后确认收货");
                }
                break;
            case "82":
                mShowdetailLayout.setBackgroundResource(R.drawable.order_detail_cannot_order);
                mTitleImg.setImageResource(R.mipmap.ic_order_cancel);
                mTitleTV.setVisibility(View.VISIBLE);
                mStatusTV.setVisibility(View.VISIBLE);
                mTitleTV.setText(R.string.mer_not_receive_confirm);
                if (!TextUtils.isEmpty(orderInfo.getMcht_refusal_text())) {
                    // Prefixes the merchant's refusal text with the same fixed label used for
                    // cancel reasons.
                    mStatusTV.setText("原因：" + orderInfo.getMcht_refusal_text());
                }
                break;
            case "820":
            case "821":
                mShowdetailLayout.setBackgroundResource(R.drawable.order_detail_not_receive_order);
                mTitleImg.setImageResource(R.mipmap.ic_order_cancel);
                mTitleTV.setVisibility(View.VISIBLE);
                mStatusTV.setVisibility(View.GONE);
                mTitleTV.setText(R.string.order_canceled);
                break;
            case "92"://退款申请待确认
                mShowdetailLayout.setBackgroundResource(R.drawable.order_detail_cannot_order);
                mTitleImg.setImageResource(R.mipmap.ic_order_cancel);
                mTitleTV.setVisibility(View.VISIBLE);
                mStatusTV.setVisibility(View.VISIBLE);
                mTitleTV.setText(R.string.cancel_wait_confirm);
                if (!TextUtils.isEmpty(orderInfo.getUser_cancel_text())) {
                    // Shows the user's own cancel text with the same fixed label.
                    mStatusTV.setText("原因：" + orderInfo.getUser_cancel_text());
                }
                break;
        }
    }

    /**
     * Starting uses a single-thread scheduled executor: the first poll runs at once (delay 0),
     * then every 15000 ms on the executor's thread. Stopping calls shutdown, which cancels the
     * periodic task, and clears the field so a later start builds a fresh executor.
     */
    private void setStatusPolling(boolean activePolling) {
        if (activePolling) {
            Runnable r = new Runnable() {
                @Override
                public void run() {
                    orderPresenter.pollOrderStatus(OrderDetailActivity.this, orderId);
                }
            };
            if (refreshExecutor == null) {
                refreshExecutor = Executors.newSingleThreadScheduledExecutor();
                refreshExecutor.scheduleAtFixedRate(r, 0, 15000, TimeUnit.MILLISECONDS);
            }
        } else {
            if (refreshExecutor != null) {
                refreshExecutor.shutdown();
                refreshExecutor = null;
            }
        }
    }

    private void startElapsedTimer() {
        // A new Timer is made for each start. The first task runs after 1000 ms and then every
        // 1000 ms, and it only posts a message, leaving the view work to timerHandler.
        timer = new Timer();
        TimerTask dateTask = new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 1;
                timerHandler.sendMessage(message);
            }
        };
        timer.schedule(dateTask, 1000, 1000);
    }

    private void startCountDown(OrderInfoBean orderInfo) {
        // The server's timer string is read as seconds. A zero, for example from an unparsable
        // value, shows "00:00" immediately.
        int invalidSeconds = NumberUtils.toInt(orderInfo.getTimer());
        if (invalidSeconds == 0) {
            mTitleTV.setText("00:00");
        }
        // Seconds are turned into milliseconds for the timer, and onTick divides back to whole
        // seconds, so 899500 ms left is shown as formatCountDown(899).
        countDownTimer = new OrderCountDownTimer(invalidSeconds * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mTitleTV.setText(TimeUtils.formatCountDown((int) (millisUntilFinished / 1000)));
            }

            @Override
            public void onFinish() {
                // When the countdown runs out, a tip dialog appears whose only button finishes the
                // screen.
                outOfTimeDialog = DialogUtils.createTipDialog(OrderDetailActivity.this, getString(R.string.order_detail_out_time_title),
                        getString(R.string.order_detail_out_time_message), getString(R.string.order_detail_out_time_button), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                finish();
                            }
                        });
                outOfTimeDialog.show();
            }
        };
        countDownTimer.start();
    }

    @Override
    protected void onDestroy() {
        // Stops all three time sources, then drops any queued tick messages, so no handler update
        // reaches views after destroy.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        setStatusPolling(false);
        if (timer != null) {
            timer.cancel();
        }
        timerHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Handles clicks for views given this listener. For the action buttons it only runs until
        // updateButtons installs its own listener.
        switch (v.getId()) {
            case R.id.sku_layout:
                // The sku list opens only after a bind, and sends the response's full sku list as
                // JSON.
                if (orderDetail != null) {
                    Navigator.openSkuList(this, JSON.toJSONString(orderDetail.sku_list));
                }
                break;
            case R.id.stv_button_statue_value:
                cancelOrder();
                break;
            case R.id.stv_button_provider:
                showCallMerchantDialog();
                break;
            case R.id.stv_button_go_statue:
                handleGoStatus();
                break;
            case R.id.stv_button_go_buy_again:
                buyAgain();
                break;
            case R.id.dfib_red_packet:
                shareDialog.show();
                break;
            case R.id.connect_mer:
                // Records the contact event before showing the call dialog.
                trackContactMerchant(orderDetail.order_info);
                showCallMerchantDialog();
                break;
            case R.id.detail_click_layout:
                Navigator.openOrderProgress(OrderDetailActivity.this, orderDetail.order_info.getOrder_id());
                break;
        }
    }

    private void trackContactMerchant(OrderInfoBean order_info) {
        try {
            // Sends the click event with a fixed page value and the current detail status. A
            // JSONException is only printed.
            JSONObject obj = new JSONObject();
            obj.put("from_page", "list");
            obj.put("order_status", order_info.getDetail_status());
            AnalyticsUtils.track(this, "click_contact_merchant", obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    protected boolean isSwipeBackEnabled() {
        return true;
    }

    @Override
    public void onEventReceived(EventObj event) {
        // A successful comment or complaint changes the order on the server, so both reload the
        // detail.
        switch (event.getEvent()) {
            case COMMENT_SUCCESS:
                loadOrderDetail();
                break;
            case COMPLAINT_MER:
                loadOrderDetail();
                break;
        }
    }

    private void showCallMerchantDialog() {
        // Returns silently before the first bind. After that it reads the merchant's mobile from
        // the latest response.
        if (orderInfo == null) {
            return;
        }
        // The first listener only closes the dialog; the second dials the number through
        // ChannelUtils and then closes it.
        callMerchantDialog = DialogUtils.createCallDialog(OrderDetailActivity.this, orderDetail.mcht_info.getMobile(), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callMerchantDialog.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChannelUtils.callPhone(OrderDetailActivity.this, orderDetail.mcht_info.getMobile());
                callMerchantDialog.dismiss();
            }
        });
        callMerchantDialog.show();
    }

    private void cancelOrder() {
        // Only fetches cancel reasons. The presenter answers through showCancelReasonDialog, and
        // the cancel or refusal is sent only when a reason is confirmed there.
        orderPresenter.loadCancelReasons(this);
    }

    private void buyAgain() {
        // Tracking runs first, from the bound response, then the presenter places the repeat
        // order.
        trackBuyAgain(orderDetail);
        orderPresenter.buyAgain(OrderDetailActivity.this, orderId);
    }

    private void handleGoStatus() {
        if (orderInfo == null) {
            return;
        }
        // The three flags are checked one after another rather than as alternatives, so several
        // "1" flags fire several actions from one click.
        if (orderInfo.getIs_payable().equals("1")) {
            // Changes the button label before opening the payment page.
            mStvButtonGoStatue.setText(getString(R.string.mine_order_list_is_payable_button));
            Navigator.openPay(OrderDetailActivity.this, orderId);
        }

        if (orderInfo.getIs_receipt().equals("1")) {
            receiveConfirmDialog = DialogUtils.createTitleConfirmDialog(this, "", getString(R.string.order_detail_order_receive_message), getString(R.string.order_detail_order_receive_btn_left), getString(R.string.order_detail_order_receive_btn_right), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    receiveConfirmDialog.dismiss();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Sends the receipt confirmation, then closes the dialog; the result comes
                    // back through onActionSuccess and reloads.
                    confirmReceive();
                    receiveConfirmDialog.dismiss();
                }
            });
            receiveConfirmDialog.show();
        }

        if (orderInfo.getIs_comment().equals("1")) {
            Navigator.openComment(this, orderDetail.mcht_info.getName(), orderDetail.order_info, JSON.toJSONString(orderListItem), requestCode);
        }

    }

    private void showReceiveConfirmDialog() {
        // Same receipt-confirm dialog as in handleGoStatus. The left button only closes it; the
        // right one confirms receipt and then closes it.
        receiveConfirmDialog = DialogUtils.createTitleConfirmDialog(this, "", getString(R.string.order_detail_order_receive_message),
                getString(R.string.order_detail_order_receive_btn_left),
                getString(R.string.order_detail_order_receive_btn_right),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        receiveConfirmDialog.dismiss();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmReceive();
                        receiveConfirmDialog.dismiss();
                    }
                });
        receiveConfirmDialog.show();
    }

    private void confirmReceive() {
        // The presenter reports success through onActionSuccess, which reloads the screen.
        orderPresenter.confirmReceive(OrderDetailActivity.this, orderId);
    }

    private void trackBuyAgain(OrderDetailResp order) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("from", "orderDetail");
            // Missing order or merchant info falls back to empty strings, while
            // origin_order_sku_num is the list size as a number when sku_list is present.
            obj.put("origin_order_time", order.order_info != null ? order.order_info.getCreated_at() : "");
            obj.put("current_time", TimeUtils.currentTime());
            // The gap from the order's created_at comes from TimeUtils.timeGap and is concatenated
            // into a string before being stored.
            obj.put("order_gap", "" + TimeUtils.timeGap(order.order_info.getCreated_at()));
            obj.put("origin_mcht_id", order.mcht_info != null ? order.mcht_info.getMcht_id() : "");
            obj.put("origin_mcht_name", order.mcht_info != null ? order.mcht_info.getName() : "");
            obj.put("origin_order_product_num", order.order_info != null ? order.order_info.getTotal_num() : "");
            obj.put("origin_order_sku_num", order.sku_list != null ? order.sku_list.size() : "");
            obj.put("origin_order_id", order.order_info != null ? order.order_info.getOrder_id() : "");
            AnalyticsUtils.track(this, "click_buyAgain", obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


}
