/*
 * Builds a horizontal row of equal-width tabs, one inflated view per entity, each holding an icon,
 * a title and a message badge. Child view i always matches tabEntities.get(i), so the styling
 * helpers and getMsgView reach a tab by its child index. Icon and title colour come from
 * currentTab and are recomputed whenever the data or the current tab changes. setTabData must run
 * first: setTextsize, setIconMargin and getMsgView only touch tabs that already exist.
 */
package vip.jxpfw.www.widget.tablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import vip.jxpfw.www.R;
import vip.jxpfw.www.widget.tablayout.listener.ITabEntity;
import vip.jxpfw.www.widget.tablayout.listener.OnTabSelectListener;

/**
 * 底部tab栏：每个tab为图标 + 标题 + 隐藏的消息红点。
 * 点击tab i 回调onTabReselect(i)；setCurrentTab(i)刷新样式，i不是当前tab时依次回调onTabUnselect(旧)、onTabSelect(i)
 */
public class CommonTabLayout extends LinearLayout {
    /**
     * Replaced by reference in setTabData; its order must stay in step with the child views,
     * because updateTabStyles indexes both with the same i.
     */
    private ArrayList<ITabEntity> tabEntities = new ArrayList<>();
    private OnTabSelectListener listener;
    /**
     * Starts at 0, so the first tab is drawn as selected after setTabData unless setCurrentTab has
     * already moved it.
     */
    private int currentTab;

    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setTabData(ArrayList<ITabEntity> tabEntities) {
        this.tabEntities = tabEntities;
        // Clears the old tabs so a second call rebuilds the row instead of appending to it.
        removeAllViews();
        for (int i = 0; i < tabEntities.size(); i++) {
            View tab = LayoutInflater.from(getContext()).inflate(R.layout.layout_tab, this, false);
            ((TextView) tab.findViewById(R.id.tv_tab_title)).setText(tabEntities.get(i).getTabTitle());
            // An effectively final copy of i for the click listener; each tab reports its own
            // index.
            int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onTabReselect(position);
                }
            });
            // Width 0 with weight 1 shares the row equally, e.g. four tabs in 1080 px get 270 px
            // each.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        updateTabStyles();
    }

    /**
     * Only tabs that exist now are changed; tabs built by a later setTabData keep the size from
     * the layout file.
     */
    public void setTextsize(float sp) {
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i).findViewById(R.id.tv_tab_title)).setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        }
    }

    public void setIconMargin(float dp) {
        // Converts dp to pixels with the screen density, e.g. 4 dp at density 2.0 gives 8 px; the
        // cast drops any fraction.
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
        for (int i = 0; i < getChildCount(); i++) {
            ((MarginLayoutParams) getChildAt(i).findViewById(R.id.iv_tab_icon).getLayoutParams()).bottomMargin = px;
        }
        // The margins were changed on the existing params objects, so a new layout pass is needed
        // for them to show.
        requestLayout();
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Styles are redrawn even when position is unchanged, but callbacks fire only on a change. The
     * position is not checked against the tab count; with an index past the last tab, no tab is
     * styled as selected.
     */
    public void setCurrentTab(int position) {
        int old = currentTab;
        currentTab = position;
        updateTabStyles();
        if (position != old && listener != null) {
            listener.onTabUnselect(old);
            listener.onTabSelect(position);
        }
    }

    /**
     * position must be an existing tab index, since the badge is found inside that child view.
     */
    public View getMsgView(int position) {
        return getChildAt(position).findViewById(R.id.tv_tab_msg);
    }

    public void hideMsg(int position) {
        getMsgView(position).setVisibility(GONE);
    }

    /**
     * Runs over the existing children, giving the current tab its selected icon and primary colour
     * and every other tab the unselected icon and grey.
     */
    private void updateTabStyles() {
        for (int i = 0; i < getChildCount(); i++) {
            boolean selected = i == currentTab;
            View tab = getChildAt(i);
            ((ImageView) tab.findViewById(R.id.iv_tab_icon)).setImageResource(selected
                    ? tabEntities.get(i).getTabSelectedIcon() : tabEntities.get(i).getTabUnselectedIcon());
            ((TextView) tab.findViewById(R.id.tv_tab_title)).setTextColor(getResources().getColor(
                    selected ? R.color.colorPrimary : R.color.color_999999));
        }
    }
}
