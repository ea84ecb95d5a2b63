package vip.jxpfw.www.bean.response.order;

/**
 * 订单详情的价格行
 */
public class AmountBean {
    public String name;
    public String amount;
}
