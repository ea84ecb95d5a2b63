/*
 * One named amount row shown in the order price list.
 */
package vip.jxpfw.www.bean.response.order;

public class AmountBean {
    public String name;
    public String amount;
}
