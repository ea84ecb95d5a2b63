/*
 * Profile header reply with name, mobile number and verification status, all kept as strings.
 */
package vip.jxpfw.www.bean.response.mine;

public class HeaderMineBean {
    public String name;
    public String mobile;
    public String verify_status;

    public String getVerify_status() {
        return verify_status;
    }
}
