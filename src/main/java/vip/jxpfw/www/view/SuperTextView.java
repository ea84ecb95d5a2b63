/*
 * Plain TextView subclass with only the attribute constructor, so it can be created only from
 * layout XML.
 */
package vip.jxpfw.www.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class SuperTextView extends TextView {

    public SuperTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
