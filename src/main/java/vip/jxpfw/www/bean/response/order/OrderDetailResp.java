/*
 * Whole order detail reply: order info, merchant, item list, amount rows and share settings.
 */
package vip.jxpfw.www.bean.response.order;

import java.util.List;

public class OrderDetailResp {
    public OrderInfoBean order_info;
    public MchtInfoBean mcht_info;
    public List<OrderListSkuInfoBean> sku_list;
    public List<AmountBean> amount_list;
    public ShareInfoBean share_info;
}
