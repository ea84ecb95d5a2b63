package vip.jxpfw.www.bean;

/**
 * 同意取消、撤销取消申请的结果；页面只需要知道成功与否
 */
public class ConfirmCancelBean {
}
