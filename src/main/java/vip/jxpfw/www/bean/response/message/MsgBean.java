/*
 * Message reply whose unread count arrives as a string, not a number.
 */
package vip.jxpfw.www.bean.response.message;

public class MsgBean {
    public String unread_count;
}
