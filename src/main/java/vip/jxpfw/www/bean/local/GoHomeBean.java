/*
 * Local message carrying a tab index and whether that tab should reload.
 */
package vip.jxpfw.www.bean.local;

public class GoHomeBean {
    public int tab;
    public boolean needRefresh;
}
