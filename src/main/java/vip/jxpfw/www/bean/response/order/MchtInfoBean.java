/*
 * Merchant block of an order detail reply. Its fields are public and are also exposed through
 * getters.
 */
package vip.jxpfw.www.bean.response.order;

public class MchtInfoBean {
    public String mcht_id;
    public String name;
    public String mobile;

    public String getMcht_id() {
        return mcht_id;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }
}
