/*
 * Describes one tab: its title and the resource ids of its selected and unselected icons.
 */
package vip.jxpfw.www.widget.tablayout.listener;

public interface ITabEntity {
    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
