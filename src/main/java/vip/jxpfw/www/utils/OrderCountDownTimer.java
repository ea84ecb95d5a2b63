/*
 * Abstract countdown base; subclasses still supply onTick and onFinish, and both constructor
 * values are in milliseconds.
 */
package vip.jxpfw.www.utils;

import android.os.CountDownTimer;

public abstract class OrderCountDownTimer extends CountDownTimer {

    public OrderCountDownTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }
}
