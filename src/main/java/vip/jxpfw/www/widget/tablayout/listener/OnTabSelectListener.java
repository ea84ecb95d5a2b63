/*
 * Callbacks from CommonTabLayout: a tap reports reselect; setCurrentTab reports unselect, then
 * select.
 */
package vip.jxpfw.www.widget.tablayout.listener;

public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);

    void onTabUnselect(int position);
}
