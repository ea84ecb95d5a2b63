/*
 * Screen contract for order detail: the loading and message hooks used by OrderDetailPresenter's
 * call wrapper, plus one callback per order action. handlePayStatus is fed by status polling,
 * which never touches the loading hooks. Every result callback arrives on the main thread.
 */
package vip.jxpfw.www.presenter.view;

import vip.jxpfw.www.bean.CancelReason;
import vip.jxpfw.www.bean.ConfirmCancelBean;
import vip.jxpfw.www.bean.PayPrepareBean;
import vip.jxpfw.www.bean.response.order.OrderDetailResp;

public interface OrderDetailView {
    void showMessage(String message, int code);

    void showLoading();

    void hideLoading();

    void onDetailLoaded(OrderDetailResp data);

    void showCancelReasonDialog(CancelReason cancelReason);

    void onRefreshOrder();

    void onActionSuccess();

    void onCommentOrder();

    void onPostponeSuccess();

    void onAgreeCancelConfirmed(ConfirmCancelBean bean);

    void onCancelApplyConfirmed(ConfirmCancelBean bean);

    void goToMineTab();

    void openOwnOrders();

    void handlePayStatus(PayPrepareBean payPrepareBean);
}
