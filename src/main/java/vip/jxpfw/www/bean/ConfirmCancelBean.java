/*
 * Reply type with no fields, used by the agree-cancel and revoke-cancel requests.
 */
package vip.jxpfw.www.bean;

public class ConfirmCancelBean {
}
