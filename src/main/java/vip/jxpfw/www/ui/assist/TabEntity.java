/*
 * Holds a tab's title and the resource ids of its selected and unselected icons, and returns them
 * unchanged through the tab-layout interface; nothing changes them after construction.
 */
package vip.jxpfw.www.ui.assist;

import vip.jxpfw.www.widget.tablayout.listener.ITabEntity;

public class TabEntity implements ITabEntity {
    private String title;
    private int selectedIcon;
    private int unselectedIcon;

    public TabEntity(String title, int selectedIcon, int unselectedIcon) {
        this.title = title;
        this.selectedIcon = selectedIcon;
        this.unselectedIcon = unselectedIcon;
    }

    @Override
    public String getTabTitle() {
        return title;
    }

    @Override
    public int getTabSelectedIcon() {
        return selectedIcon;
    }

    @Override
    public int getTabUnselectedIcon() {
        return unselectedIcon;
    }
}
