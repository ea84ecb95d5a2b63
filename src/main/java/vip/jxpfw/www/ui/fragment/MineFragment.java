/*
 * Mine tab that shows name, mobile, verification status and unread count. loadData fires two
 * independent requests. The header result is stored on the hosting GonaActivity and drawn by
 * updateView. The unread result is broadcast as a MESSAGE_DATA event instead of being drawn here;
 * setMsgData is the method that draws it. A GOTOMINE event on the bus reloads both.
 */
package vip.jxpfw.www.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import vip.jxpfw.www.GonaActivity;
import vip.jxpfw.www.R;
import vip.jxpfw.www.bean.local.EventObj;
import vip.jxpfw.www.bean.response.message.MsgBean;
import vip.jxpfw.www.bean.response.mine.HeaderMineBean;
import vip.jxpfw.www.event.EventType;
import vip.jxpfw.www.presenter.Presenter;
import vip.jxpfw.www.utils.EventBusUtils;

public class MineFragment extends Fragment {
    private Presenter<MineFragment> presenter = new Presenter<>();
    private TextView mTvName;
    private TextView mTvVerify;
    private TextView mTvUnread;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fg_mine_layout, container, false);
        mTvName = view.findViewById(R.id.tv_mine_name);
        mTvVerify = view.findViewById(R.id.tv_mine_verify);
        mTvUnread = view.findViewById(R.id.tv_mine_unread);
        // Registered once per created view and unregistered in onDestroyView, so each view
        // lifetime holds exactly one registration; registering the same object twice would make
        // the bus throw.
        EventBus.getDefault().register(this);
        loadData();
        return view;
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventObj event) {
        if (event.getEvent() == EventType.GOTOMINE) {
            loadData();
        }
    }

    /**
     * 加载头部信息到主界面的mineHeader，未读消息以MESSAGE_DATA发出
     */
    public void loadData() {
        presenter.request("mine/header", HeaderMineBean.class, new Presenter.Callback<HeaderMineBean>() {
            @Override
            public void onSuccess(HeaderMineBean data) {
                if (isAdded()) {
                    ((GonaActivity) getActivity()).mineHeader = data;
                    updateView();
                }
            }
        });
        // Runs in parallel with the header request, and the two callbacks can arrive in either
        // order.
        presenter.request("message/unread", MsgBean.class, new Presenter.Callback<MsgBean>() {
            @Override
            public void onSuccess(MsgBean data) {
                EventBusUtils.post(new EventObj(EventType.MESSAGE_DATA, data));
            }
        });
    }

    public void updateView() {
        // Reads the header stored on the activity rather than a field here, so it shows whatever
        // the last successful loadData saved. The null checks cover a detached fragment, a header
        // not yet loaded, and a view not yet created.
        HeaderMineBean header = isAdded() ? ((GonaActivity) getActivity()).mineHeader : null;
        if (header != null && mTvName != null) {
            mTvName.setText(header.name + "  " + header.mobile);
            // verify_status must be an integer string, and that value plus one indexes the
            // verify_status array: "-1" picks entry 0 and "0" picks entry 1. An empty status shows
            // nothing.
            mTvVerify.setText(TextUtils.isEmpty(header.getVerify_status()) ? ""
                    : getResources().getStringArray(R.array.verify_status)[Integer.parseInt(header.getVerify_status()) + 1]);
        }
    }

    public void refresh() {
        // loadData is asynchronous, so this updateView shows the previously stored header at once
        // and the fresh one is drawn when its callback runs.
        loadData();
        updateView();
    }

    public void setMsgData(MsgBean msgBean) {
        // A missing bean or a missing count shows 0. mTvUnread must already exist.
        mTvUnread.setText(getString(R.string.unread_count, msgBean == null || msgBean.unread_count == null ? "0" : msgBean.unread_count));
    }
}
