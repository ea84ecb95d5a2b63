/*
 * One order list entry; only its item list, with image URLs, is mapped.
 */
package vip.jxpfw.www.bean.response.order;

import java.util.List;

public class OrderListItemBean {
    public List<OrderListSkuInfoBean> sku_list;
}
