/*
 * Contract for a paged screen: tab switches by tag and index, and the outcome of each load.
 */
package vip.jxpfw.www.presenter.view;

public interface PageView {
    void onTabChanged(String tag, int index);

    void onLoadComplete();

    void onLoadFailed();
}
