package vip.jxpfw.www.utils;

import android.os.CountDownTimer;

/**
 * 订单支付倒计时
 */
public abstract class OrderCountDownTimer extends CountDownTimer {

    public OrderCountDownTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }
}
