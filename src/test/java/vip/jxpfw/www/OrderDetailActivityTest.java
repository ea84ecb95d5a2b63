/*
 * Robolectric tests that drive the order detail screen against a local server, whose in-memory
 * order list the tests read and edit through host.server().db. Each test logs in with
 * launchLoggedIn and opens an order by id through open(). It then clicks views, answers the latest
 * dialog with confirm() or chooseReason(), and waits on the status title until the screen has
 * reloaded from the server's reply. merchant() sends merchant-side requests through Presenter to
 * change an order behind the screen. The field main keeps the main activity so tests can check
 * that it returns to the top and which pager page it shows.
 */
package vip.jxpfw.www;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

import vip.jxpfw.www.bean.local.EventObj;
import vip.jxpfw.www.event.EventType;
import vip.jxpfw.www.presenter.Presenter;
import vip.jxpfw.www.ui.activity.mine.OrderDetailActivity;
import vip.jxpfw.www.utils.EventBusUtils;
import vip.jxpfw.www.utils.Navigator;
import vip.jxpfw.www.widget.CancelReasonDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OrderDetailActivityTest extends AppTest {
    /**
     * Set by open() or straight from launchLoggedIn, and read by the tests that expect the detail
     * screen to close back to this activity.
     */
    private GonaActivity main;

    /**
     * Waits until the detail screen is on top and its order code shows this id, so callers start
     * from a loaded order rather than an empty layout.
     */
    private OrderDetailActivity open(String orderId) throws Exception {
        main = launchLoggedIn();
        OrderDetailActivity.start(main, orderId, false);
        host.waitFor(() -> host.top() instanceof OrderDetailActivity && text(R.id.tv_order_code_value).equals(orderId));
        return (OrderDetailActivity) host.top();
    }

    /**
     * Matches the whole title exactly, so it suits fixed status texts, not a running countdown.
     */
    private void waitForTitle(String title) throws Exception {
        host.waitFor(() -> text(R.id.status_title).equals(title));
    }

    private boolean shown(int id) {
        // Only VISIBLE counts, so INVISIBLE and GONE both give false; an id missing from the top
        // activity's layout makes findViewById return null and throws here.
        return host.top().findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Clicks the right (confirm) button of the latest dialog. */
    private void confirm() {
        dialog().findViewById(R.id.btn_dialog_right).performClick();
        // host.follow() runs right after the click so that whatever the click set off is carried
        // out before the caller inspects the screen.
        host.follow();
    }

    private String dialogMessage() {
        return ((TextView) dialog().findViewById(R.id.tv_dialog_message)).getText().toString();
    }

    private void assertClockStopped() throws Exception {
        // A countdown still ticking once a second would change the title within the 1.5 s
        // real-time sleep, so an unchanged title after host.follow() means the clock has stopped.
        String stopped = text(R.id.status_title);
        Thread.sleep(1500);
        host.follow();
        assertEquals(stopped, text(R.id.status_title));
    }

    private void chooseReason(int index) throws Exception {
        // Waits for the reason dialog to be showing before touching its radio group; index picks a
        // child of rg_reasons, which holds three reasons in these tests, so 0 to 2 are valid.
        host.waitFor(() -> dialog() instanceof CancelReasonDialog && dialog().isShowing());
        RadioGroup reasons = dialog().findViewById(R.id.rg_reasons);
        ((android.widget.RadioButton) reasons.getChildAt(index)).setChecked(true);
        dialog().findViewById(R.id.btn_reason_confirm).performClick();
        host.follow();
    }

    private void merchant(String action, String... params) throws Exception {
        // A one-element array, because the anonymous callback cannot assign a captured local; only
        // onSuccess sets it, so only a successful reply ends the wait below.
        boolean[] done = {false};
        // The path is "merchant/" plus action, with params passed as alternating names and values;
        // it is sent from outside the activity, so the open screen has to notice the change
        // itself.
        new Presenter<>().request("merchant/" + action, Object.class, new Presenter.Callback<Object>() {
            @Override
            public void onSuccess(Object data) {
                done[0] = true;
            }
        }, params);
        host.waitFor(() -> done[0]);
    }

    @Test
    public void anOrderShowsItsStatusButtonsSkusPricesFieldsAndShareIcon() throws Exception {
        open("1003");
        assertEquals("商家已接单", text(R.id.status_title));
        assertEquals("预计今天18:00前送达", text(R.id.status_tv));
        ImageView header = host.top().findViewById(R.id.detail_status_img);
        assertEquals(R.mipmap.ic_order_received, shadowOf(header.getDrawable()).getCreatedFromResId());
        assertEquals("确认收货", text(R.id.stv_button_go_buy_again));
        assertEquals("取消订单", text(R.id.stv_button_statue_value));
        assertFalse(shown(R.id.stv_button_statue_refuse));
        assertEquals(2, ((RecyclerView) host.top().findViewById(R.id.rlv_sku_contain)).getAdapter().getItemCount());
        RecyclerView prices = host.top().findViewById(R.id.rlv_price_contain);
        assertEquals(3, prices.getAdapter().getItemCount());
        // Six fields joined with single spaces, in this order, so one assertion checks remark, pay
        // type, phone, address, order time and item count.
        assertEquals("请放门口 在线支付 13800138000 广州市天河区体育西路1号 2026-12-10 09:30 共3件",
                String.join(" ", text(R.id.tv_mark_value), text(R.id.tv_pay_type), text(R.id.tv_phone_value),
                        text(R.id.tv_address_value), text(R.id.tv_order_time_value), text(R.id.tv_total_disp)));
        assertTrue(shown(R.id.dfib_red_packet));
    }

    @Test
    public void anUnknownOrderShowsTheServerMessage() throws Exception {
        // Does not use open(), which waits for the order code to show the id; an unknown order
        // never gets that far.
        main = launchLoggedIn();
        OrderDetailActivity.start(main, "9999", false);
        host.waitFor(() -> "订单不存在".equals(ShadowToast.getTextOfLatestToast()));
        // Whatever dialog() returns must be dismissed by the time the error toast has appeared.
        assertFalse(dialog().isShowing());
    }

    @Test
    public void cancellingAnUnpaidOrderNeedsAReasonFromTheBottomDialog() throws Exception {
        OrderDetailActivity detail = open("1001");
        assertFalse(shown(R.id.dfib_red_packet));
        click(R.id.stv_button_statue_value);
        host.waitFor(() -> dialog() instanceof CancelReasonDialog);
        // The reason dialog sits at the bottom, as wide as the display, and its content view fills
        // that width.
        WindowManager.LayoutParams lp = dialog().getWindow().getAttributes();
        assertEquals(Gravity.BOTTOM, lp.gravity);
        assertEquals(detail.getResources().getDisplayMetrics().widthPixels, lp.width);
        assertEquals(lp.width, dialog().findViewById(android.R.id.content).getWidth());
        assertEquals(3, ((RadioGroup) dialog().findViewById(R.id.rg_reasons)).getChildCount());
        // Confirming with nothing checked raises the "choose a reason" toast, so the test presses
        // the cancel button again before making a real choice.
        dialog().findViewById(R.id.btn_reason_confirm).performClick();
        host.waitFor(() -> "请选择原因".equals(ShadowToast.getTextOfLatestToast()));
        click(R.id.stv_button_statue_value);
        chooseReason(0);
        waitForTitle("订单已取消");
        // Order 1001 has a pay countdown of about 14 minutes (840 s, as the pay test shows), so
        // 900 s of looper time would pass its deadline had cancelling not stopped it; the title
        // stays and no dialog shows.
        shadowOf(detail.getMainLooper()).idleFor(Duration.ofSeconds(900));
        assertEquals("订单已取消", text(R.id.status_title));
        assertFalse(dialog().isShowing());
    }

    @Test
    public void cancellingAnAcceptedOrderAsksTheMerchantAndRevokingRestoresIt() throws Exception {
        open("1005");
        click(R.id.stv_button_statue_value);
        // Index 1 is the reason that the status line then quotes after "原因：".
        chooseReason(1);
        waitForTitle("取消申请待商家确认");
        assertEquals("原因：信息填写错误", text(R.id.status_tv));
        assertEquals("撤销取消申请", text(R.id.stv_button_go_statue));
        click(R.id.stv_button_go_statue);
        // Revoking needs a confirmation; afterwards the order returns to its accepted title and
        // the cancel button is hidden.
        confirm();
        waitForTitle("商家已备货，等待配送");
        assertFalse(shown(R.id.stv_button_statue_value));
    }

    @Test
    public void refusingADeliveredOrderTakesAReason() throws Exception {
        open("1007");
        // Refusing reuses CancelReasonDialog, with its own title.
        click(R.id.stv_button_statue_refuse);
        host.waitFor(() -> dialog() instanceof CancelReasonDialog);
        assertEquals("请选择拒收原因", ((TextView) dialog().findViewById(R.id.tv_reason_title)).getText().toString());
        chooseReason(2);
        waitForTitle("订单已取消");
        // The server's orders are read directly: index 6 holds the refused order, whose status
        // becomes "920".
        assertEquals("920", host.server().db.getJSONArray("orders").getJSONObject(6).getString("detail_status"));
    }

    @Test
    public void confirmingReceiptOpensTheCommentScreen() throws Exception {
        open("1007");
        // stv_button_go_buy_again carries each status's main action: confirm receipt here, pay for
        // 1001, comment for 1008, buy again for 1010.
        click(R.id.stv_button_go_buy_again);
        assertEquals("请确认已收到全部商品", dialogMessage());
        confirm();
        waitForTitle("待评价");
        assertEquals(Navigator.ACTION_PREFIX + "COMMENT", lastAction());
        assertEquals("鲜丰水果批发", lastStarted().getStringExtra("extra_mcht_name"));
    }

    @Test
    public void postponingReceiptShowsAToastWithIconAndTheLongerTime() throws Exception {
        open("1007");
        // Postponing adds three days: 2天23小时59分 becomes 5天23小时59分.
        assertEquals("2天23小时59分后确认收货", text(R.id.status_tv));
        click(R.id.stv_button_statue_value);
        assertEquals("确定延长收货时间吗？", dialogMessage());
        confirm();
        host.waitFor(() -> text(R.id.status_tv).equals("5天23小时59分后确认收货"));
        TextView toast = (TextView) ShadowToast.getLatestToast().getView();
        assertEquals("已延长收货时间", toast.getText().toString());
        // getCompoundDrawables() returns left, top, right and bottom, so index 1 is the icon above
        // the toast text.
        assertTrue(toast.getCompoundDrawables()[1] != null);
    }

    @Test
    public void anUnpaidOrderOpensPayAndClosesWhenItsTimeRunsOut() throws Exception {
        OrderDetailActivity detail = open("1001");
        click(R.id.stv_button_go_buy_again);
        assertEquals(Navigator.ACTION_PREFIX + "PAY", lastAction());
        assertEquals("1001", lastStarted().getStringExtra("extra_order_id"));
        // After 60 s of looper time the title shows a minutes:seconds pay countdown; both 13:59
        // and 14:00 are accepted because the tick may fall either side of the minute.
        shadowOf(detail.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(Arrays.asList("13:59", "14:00").contains(text(R.id.status_title)));
        // 900 s more is past the roughly 840 s left, so the pay deadline passes, the expiry dialog
        // shows and confirming it finishes the activity.
        shadowOf(detail.getMainLooper()).idleFor(Duration.ofSeconds(900));
        assertEquals("订单已超过支付时间，请重新下单", dialogMessage());
        confirm();
        assertTrue(detail.isFinishing());
    }

    @Test
    public void buyingAgainIsTrackedMakesANewOrderAndOpensMineWithRefresh() throws Exception {
        open("1010");
        click(R.id.stv_button_go_buy_again);
        host.waitFor(() -> host.top() == main);
        // Tracking goes through StatService; its log under that tag holds the event id and a label
        // with the origin order id and its sku count of 2.
        String log = ShadowLog.getLogsForTag("StatService").toString();
        assertTrue(log.contains("event click_buyAgain") && log.contains("\"origin_order_id\":\"1010\"") && log.contains("\"origin_order_sku_num\":2"));
        // Buying again appends an order: index 14 is the new one, created unpaid with status "10",
        // and the main screen opens on pager page 3.
        assertEquals("10", host.server().db.getJSONArray("orders").getJSONObject(14).getString("detail_status"));
        assertEquals(3, main.mVpHome.getCurrentItem());
    }

    @Test
    public void whenTheMerchantAcceptsTheClockStopsAndTheAcceptedDialogReloads() throws Exception {
        OrderDetailActivity detail = open("1002");
        // The title counts up from 00:01:30; because it is zero-padded HH:MM:SS, compareTo orders
        // the strings as times.
        assertEquals("00:01:30", text(R.id.status_title));
        host.waitFor(() -> text(R.id.status_title).compareTo("00:01:32") >= 0);
        // The reload resets the shown time from the fresh order, so the title drops below 00:01:32
        // again.
        detail.loadOrderOnResume();
        host.waitFor(() -> text(R.id.status_title).compareTo("00:01:32") < 0);
        // After the merchant accepts, the screen shows a dialog and stops the clock, and
        // confirming reloads it to the accepted status.
        merchant("accept", "order_id", "1002");
        host.waitFor(() -> dialog().isShowing() && dialogMessage().equals("商家已接单"));
        assertClockStopped();
        confirm();
        waitForTitle("商家已接单");
    }

    @Test
    public void whenTheMerchantRejectsTheDialogOffersReorderOrHome() throws Exception {
        open("1002");
        merchant("reject", "order_id", "1002", "reason", "今日休息");
        host.waitFor(() -> dialog().isShowing() && "商家已拒单".equals(((TextView) dialog().findViewById(R.id.tv_dialog_title)).getText().toString()));
        // Kept because after confirm() dialog() may return a newer dialog; this one's left button
        // is pressed later.
        Dialog reject = dialog();
        assertClockStopped();
        confirm();
        // Confirming reorders: the order list opens with type "own", and the server now holds 15
        // orders, the new one included.
        host.waitFor(() -> (Navigator.ACTION_PREFIX + "ORDER_LIST").equals(lastAction()));
        assertEquals("own", lastStarted().getStringExtra("extra_type"));
        assertEquals(15, host.server().db.getJSONArray("orders").size());
        // The left button goes home, to the main activity on pager page 1.
        reject.findViewById(R.id.btn_dialog_left).performClick();
        host.follow();
        assertTrue(host.top() == main);
        assertEquals(1, main.mVpHome.getCurrentItem());
    }

    @Test
    public void agreeingToTheMerchantsCancelOrCallingThenComplaining() throws Exception {
        open("1012");
        assertEquals("原因：商品已售完", text(R.id.status_tv));
        // Order 1012 has a merchant cancel waiting; this dialog's left button leads to a call
        // dialog with the merchant's phone, and its right button agrees, cancelling the order.
        click(R.id.stv_button_go_statue);
        dialog().findViewById(R.id.btn_dialog_left).performClick();
        assertEquals("020-88886666", dialogMessage());
        click(R.id.stv_button_go_statue);
        confirm();
        waitForTitle("订单已取消");
        // Once the order is cancelled, the same button becomes a complaint link that opens
        // COMPLAINT for this order.
        assertEquals("投诉商家", text(R.id.stv_button_go_statue));
        click(R.id.stv_button_go_statue);
        assertEquals(Navigator.ACTION_PREFIX + "COMPLAINT", lastAction());
        assertEquals("1012", lastStarted().getStringExtra("extra_order_id"));
    }

    @Test
    public void commentingPassesTheSkusAndCommentOrComplaintEventsReload() throws Exception {
        open("1008");
        click(R.id.stv_button_go_buy_again);
        assertEquals(Navigator.ACTION_PREFIX + "COMMENT", lastAction());
        // Counts skus by splitting on "img_url": n occurrences give n + 1 pieces, so 3 here; the
        // key never ends the JSON text, so no trailing piece is dropped.
        assertEquals(3, lastStarted().getStringExtra("extra_sku_json").split("img_url").length - 1);
        // The server state is edited directly and then the event is posted; the screen reloads on
        // both COMMENT_SUCCESS and COMPLAINT_MER and picks up the new status.
        host.server().db.getJSONArray("orders").getJSONObject(7).put("detail_status", "50");
        EventBusUtils.post(new EventObj(EventType.COMMENT_SUCCESS, null));
        waitForTitle("已评价");
        host.server().db.getJSONArray("orders").getJSONObject(7).put("detail_status", "41");
        EventBusUtils.post(new EventObj(EventType.COMPLAINT_MER, null));
        waitForTitle("订单已取消");
    }

    @Test
    public void theConnectIconIsTrackedAndItsDialogDialsTheMerchant() throws Exception {
        open("1003");
        click(R.id.connect_mer);
        assertTrue(ShadowLog.getLogsForTag("StatService").toString().contains("event click_contact_merchant"));
        assertEquals("020-88886666", dialogMessage());
        confirm();
        // Confirming starts ACTION_DIAL with a tel: URI of the same number.
        assertEquals(Intent.ACTION_DIAL, lastAction());
        assertEquals("tel:020-88886666", lastStarted().getDataString());
    }

    @Test
    public void sharingOpensTheSystemShareWithTextAndUrl() throws Exception {
        open("1003");
        click(R.id.dfib_red_packet);
        confirm();
        // The share confirmation starts a chooser, which carries the wrapped intent in
        // Intent.EXTRA_INTENT; that intent's text is the share message followed by the link.
        Intent send = lastStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("我在鲜丰水果批发下了一单 http://dl.app.example/share/1003", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void theSkuStripOpensTheSkuListAndTheHeaderTheProgress() throws Exception {
        open("1003");
        // Taps with a real ACTION_DOWN/ACTION_UP pair dispatched to the decor view, 10 px inside
        // the second sku item, so the touch goes through the strip's own handling rather than a
        // direct click call.
        View sku = ((RecyclerView) host.top().findViewById(R.id.rlv_sku_contain)).getChildAt(1);
        int[] at = new int[2];
        sku.getLocationInWindow(at);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            host.top().getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + 10, at[1] + 10, 0));
        }
        host.follow();
        assertTrue(lastStarted().getStringExtra("extra_sku_json").contains("sku/1.png"));
        // The header area opens ORDER_PROGRESS for this order.
        click(R.id.detail_click_layout);
        assertEquals(Navigator.ACTION_PREFIX + "ORDER_PROGRESS", lastAction());
        assertEquals("1003", lastStarted().getStringExtra("extra_order_id"));
    }

    @Test
    public void leavingTheScreenStopsTheCountdownAndItsAnswers() throws Exception {
        OrderDetailActivity detail = open("1001");
        // A reload is started and the screen is closed before it can answer; the 500 ms real sleep
        // lets the reply arrive, and 900 s of looper time passes the pay deadline, yet no dialog
        // shows afterwards.
        detail.loadOrderOnResume();
        host.closeAll();
        Thread.sleep(500);
        shadowOf(detail.getMainLooper()).idleFor(Duration.ofSeconds(900));
        assertFalse(dialog() != null && dialog().isShowing());
    }
}
