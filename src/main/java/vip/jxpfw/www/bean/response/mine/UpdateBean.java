/*
 * Version check reply. It is Serializable so it can travel in an Intent extra to the update
 * screen.
 */
package vip.jxpfw.www.bean.response.mine;

import java.io.Serializable;

public class UpdateBean implements Serializable {
    public int version_code;
    public String version_name;
    public String text;
    public String url;
    public String is_force;
}
