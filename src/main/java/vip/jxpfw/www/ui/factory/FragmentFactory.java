/*
 * Caches one tab fragment per position in a static map for the whole process, so repeated calls
 * for a position return the same instance.
 */
package vip.jxpfw.www.ui.factory;

import android.support.v4.app.Fragment;
import android.util.SparseArray;

import vip.jxpfw.www.ui.fragment.HomeFragment;
import vip.jxpfw.www.ui.fragment.MineFragment;

/**
 * 主界面各tab的fragment，每个位置只创建一次
 */
public class FragmentFactory {
    private static SparseArray<Fragment> fragments = new SparseArray<>();

    public static Fragment create(int position) {
        Fragment fragment = fragments.get(position);
        if (fragment == null) {
            // Position 0 is the home tab and 3 the mine tab; any other position gets an empty
            // plain Fragment.
            if (position == 0) {
                fragment = new HomeFragment();
            } else if (position == 3) {
                fragment = new MineFragment();
            } else {
                fragment = new Fragment();
            }
            fragments.put(position, fragment);
        }
        return fragment;
    }
}
