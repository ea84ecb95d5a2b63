/*
 * Order section of the detail reply, with every value kept as the string the server sent,
 * including counts, times and flags. Fields are public and can also be read through getters. The
 * class implements Serializable so it can be put into an Intent or Bundle.
 */
package vip.jxpfw.www.bean.response.order;

import java.io.Serializable;

public class OrderInfoBean implements Serializable {
    /**
     * The only field without a matching getter, so it must be read directly.
     */
    public String order_status_info;
    public String order_id;
    public String detail_status;
    public String created_at;
    public String created_at_text;
    /**
     * A number sent as text. Parse it before doing arithmetic, and expect null when the reply
     * leaves it out.
     */
    public String total_num;
    public String total_num_text;
    public String pay_method_text;
    public String memo;
    public String recv_mobile;
    public String recv_address;
    public String collect_time;
    public String timer;
    public String arrive_at;
    public String mcht_recv_time;
    public String mcht_refusal_text;
    public String mcht_cancel_text;
    public String user_cancel_text;
    /**
     * The is_ fields are flags stored as strings, so callers compare text rather than booleans.
     * Any flag missing from the reply stays null.
     */
    public String is_payable;
    public String is_receipt;
    public String is_comment;
    public String is_user_revoke;
    public String is_user_do_revoke;
    public String is_complaint;

    /**
     * Plain getters, one per field from order_id down.
     */
    public String getOrder_id() { return order_id; }
    public String getDetail_status() { return detail_status; }
    public String getCreated_at() { return created_at; }
    public String getCreated_at_text() { return created_at_text; }
    public String getTotal_num() { return total_num; }
    public String getTotal_num_text() { return total_num_text; }
    public String getPay_method_text() { return pay_method_text; }
    public String getMemo() { return memo; }
    public String getRecv_mobile() { return recv_mobile; }
    public String getRecv_address() { return recv_address; }
    public String getCollect_time() { return collect_time; }
    public String getTimer() { return timer; }
    public String getArrive_at() { return arrive_at; }
    public String getMcht_recv_time() { return mcht_recv_time; }
    public String getMcht_refusal_text() { return mcht_refusal_text; }
    public String getMcht_cancel_text() { return mcht_cancel_text; }
    public String getUser_cancel_text() { return user_cancel_text; }
    public String getIs_payable() { return is_payable; }
    public String getIs_receipt() { return is_receipt; }
    public String getIs_comment() { return is_comment; }
    public String getIs_user_revoke() { return is_user_revoke; }
    public String getIs_user_do_revoke() { return is_user_do_revoke; }
    public String getIs_complaint() { return is_complaint; }
}
