/*
 * One order's id and detail status, as returned by status polling.
 */
package vip.jxpfw.www.bean;

public class LoopOrderStatusBean {
    public String order_id;
    public String detail_status;
}
