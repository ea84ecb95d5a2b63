/*
 * Share settings of an order: a string flag, the share text and a link.
 */
package vip.jxpfw.www.bean.response.order;

public class ShareInfoBean {
    public String is_share;
    public String text;
    public String url;
}
