package vip.jxpfw.www.bean;

import java.util.List;

/**
 * 取消（拒收）原因
 */
public class CancelReason {
    public List<String> list;
}
