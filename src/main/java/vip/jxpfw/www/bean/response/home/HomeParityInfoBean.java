/*
 * Home page reply field that holds a supplier count as an int.
 */
package vip.jxpfw.www.bean.response.home;

public class HomeParityInfoBean {
    public int supplier_count;
}
