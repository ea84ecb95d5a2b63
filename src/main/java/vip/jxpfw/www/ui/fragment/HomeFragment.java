/*
 * Home tab that shows the supplier count. Creating the view sends a first request for page "1". On
 * success the result is stored on the hosting GonaActivity and the count is written into the view.
 */
package vip.jxpfw.www.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import vip.jxpfw.www.GonaActivity;
import vip.jxpfw.www.R;
import vip.jxpfw.www.bean.response.home.HomeParityInfoBean;
import vip.jxpfw.www.presenter.Presenter;

public class HomeFragment extends Fragment {
    private Presenter<HomeFragment> presenter = new Presenter<>();
    private TextView mTvSupplierCount;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout's root is itself the TextView, so this cast works only while fg_home_layout
        // stays a single TextView.
        mTvSupplierCount = (TextView) inflater.inflate(R.layout.fg_home_layout, container, false);
        refresh("1");
        return mTvSupplierCount;
    }

    /**
     * 从服务器加载首页信息，写入主界面的homeParityInfo和supplierCount并显示
     */
    public void refresh(String page) {
        // page is sent as a name and value pair after the callback.
        presenter.request("home/info", HomeParityInfoBean.class, new Presenter.Callback<HomeParityInfoBean>() {
            @Override
            public void onSuccess(HomeParityInfoBean data) {
                // The response can arrive after the fragment is detached. Without this check
                // getActivity would be null and getString would throw.
                if (isAdded()) {
                    GonaActivity activity = (GonaActivity) getActivity();
                    activity.homeParityInfo = data;
                    activity.supplierCount = data.supplier_count;
                    mTvSupplierCount.setText(getString(R.string.supplier_count, data.supplier_count));
                }
            }
        }, "page", page);
    }
}
