/*
 * Reply to the order status poll: a list of per-order statuses passed to handlePayStatus.
 */
package vip.jxpfw.www.bean;

import java.util.List;

public class PayPrepareBean {
    public List<LoopOrderStatusBean> list;
}
