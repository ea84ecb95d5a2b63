/*
 * Fills each price row with an AmountBean's name and amount strings, shown exactly as the server
 * sent them. The row layout passed in must contain tv_price_name and tv_price_amount.
 */
package vip.jxpfw.www.ui.adapter;

import android.view.View;
import android.widget.TextView;

import java.util.List;

import vip.jxpfw.www.R;
import vip.jxpfw.www.bean.response.order.AmountBean;

public class PriceListAdapter extends BaseListAdapter<AmountBean> {

    public PriceListAdapter(int layoutId, List<AmountBean> data) {
        super(layoutId, data);
    }

    /**
     * findViewById runs on every bind, because the base holder caches no views.
     */
    @Override
    protected void convert(View itemView, AmountBean item) {
        ((TextView) itemView.findViewById(R.id.tv_price_name)).setText(item.name);
        ((TextView) itemView.findViewById(R.id.tv_price_amount)).setText(item.amount);
    }
}
