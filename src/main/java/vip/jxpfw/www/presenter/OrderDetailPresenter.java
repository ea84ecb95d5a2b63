/*
 * Maps each order action to one API path and one OrderDetailView callback. Every action except
 * polling goes through call, which wraps request with the loading and error handling. Polling uses
 * request directly. attachView must run before any method here, because call and every success
 * callback read view.
 */
package vip.jxpfw.www.presenter;

import android.content.Context;

import vip.jxpfw.www.bean.CancelReason;
import vip.jxpfw.www.bean.ConfirmCancelBean;
import vip.jxpfw.www.bean.PayPrepareBean;
import vip.jxpfw.www.bean.response.order.OrderDetailResp;
import vip.jxpfw.www.presenter.view.OrderDetailView;

/**
 * 订单详情的请求。每个请求显示加载框，结束后隐藏；出错时把服务器的信息交给showMessage
 */
public class OrderDetailPresenter extends Presenter<OrderDetailView> {

    /**
     * Looks up the detail by order id. The view gets the parsed OrderDetailResp, which is null if
     * the reply had no data key.
     */
    public void loadOrderDetail(Context context, String orderId) {
        call("order/detail", OrderDetailResp.class, new Callback<OrderDetailResp>() {
            @Override
            public void onSuccess(OrderDetailResp data) {
                view.onDetailLoaded(data);
            }
        }, "order_id", orderId);
    }

    /**
     * Passes no parameters, so the request body is empty. The parsed reasons go straight to the
     * cancel dialog.
     */
    public void loadCancelReasons(Context context) {
        call("order/cancel_reasons", CancelReason.class, new Callback<CancelReason>() {
            @Override
            public void onSuccess(CancelReason data) {
                view.showCancelReasonDialog(data);
            }
        });
    }

    /**
     * Sends order_id and reason. The reply data is ignored, and the view is only told to refresh
     * the order.
     */
    public void cancelOrder(Context context, String orderId, String reason) {
        call("order/cancel", Object.class, new Callback<Object>() {
            @Override
            public void onSuccess(Object data) {
                view.onRefreshOrder();
            }
        }, "order_id", orderId, "reason", reason);
    }

    /**
     * Same body as cancelOrder but a different path. Success only signals onActionSuccess.
     */
    public void refuseReceive(Context context, String orderId, String reason) {
        call("order/refuse", Object.class, new Callback<Object>() {
            @Override
            public void onSuccess(Object data) {
                view.onActionSuccess();
            }
        }, "order_id", orderId, "reason", reason);
    }

    /**
     * After receipt is confirmed, the view is sent to its comment step through onCommentOrder.
     */
    public void confirmReceive(Context context, String orderId) {
        call("order/confirm", Object.class, new Callback<Object>() {
            @Override
            public void onSuccess(Object data) {
                view.onCommentOrder();
            }
        }, "order_id", orderId);
    }

    /**
     * Sends only the order id; success has no payload for the view.
     */
    public void postponeReceive(Context context, String orderId) {
        call("order/postpone", Object.class, new Callback<Object>() {
            @Override
            public void onSuccess(Object data) {
                view.onPostponeSuccess();
            }
        }, "order_id", orderId);
    }

    /**
     * Agree and revoke share the empty ConfirmCancelBean reply but notify different view methods.
     */
    public void agreeCancel(Context context, String orderId) {
        call("order/agree_cancel", ConfirmCancelBean.class, new Callback<ConfirmCancelBean>() {
            @Override
            public void onSuccess(ConfirmCancelBean data) {
                view.onAgreeCancelConfirmed(data);
            }
        }, "order_id", orderId);
    }

    public void revokeCancelApply(Context context, String orderId) {
        call("order/revoke_cancel", ConfirmCancelBean.class, new Callback<ConfirmCancelBean>() {
            @Override
            public void onSuccess(ConfirmCancelBean data) {
                view.onCancelApplyConfirmed(data);
            }
        }, "order_id", orderId);
    }

    /**
     * Success sends the view to the mine tab; the reply data is unused.
     */
    public void buyAgain(Context context, String orderId) {
        call("order/buy_again", Object.class, new Callback<Object>() {
            @Override
            public void onSuccess(Object data) {
                view.goToMineTab();
            }
        }, "order_id", orderId);
    }

    /**
     * Same body as buyAgain, but success opens the user's own orders instead.
     */
    public void reorder(Context context, String orderId) {
        call("order/reorder", Object.class, new Callback<Object>() {
            @Override
            public void onSuccess(Object data) {
                view.openOwnOrders();
            }
        }, "order_id", orderId);
    }

    /**
     * 轮询订单状态：由调用方的后台线程发起，不显示加载框，结果在主线程交给handlePayStatus
     */
    public void pollOrderStatus(Context context, String orderId) {
        // Calls request directly, so errors are dropped: this Callback keeps the base onError,
        // which does nothing.
        request("order/status", PayPrepareBean.class, new Callback<PayPrepareBean>() {
            @Override
            public void onSuccess(PayPrepareBean data) {
                view.handlePayStatus(data);
            }
        }, "order_id", orderId);
    }

    /**
     * Gives every action the same loading and error handling. params are key, value pairs passed
     * through unchanged; for example ("order_id", "A1", "reason", "late") becomes
     * order_id=A1&reason=late.
     */
    private <T> void call(String path, Class<T> type, Callback<T> callback, String... params) {
        // Runs on the calling thread before the request is queued, so the loading state is in
        // place before any reply can arrive.
        view.showLoading();
        request(path, type, new Callback<T>() {
            @Override
            public void onSuccess(T data) {
                // Hidden before the caller's callback runs, so a callback that opens a dialog or
                // finishes the screen starts with loading already cleared.
                view.hideLoading();
                callback.onSuccess(data);
            }

            @Override
            public void onError(String msg, int code) {
                view.hideLoading();
                // Errors never reach the caller's callback. They go only to showMessage with the
                // server's code, or with -1 for network and parse failures.
                view.showMessage(msg, code);
            }
        }, params);
    }
}
