/*
 * Binds one order SKU row by loading its image from the network. Each bind first clears the image
 * and tags the view with the URL. It then downloads and decodes the image on a new background
 * thread and posts the bitmap back to the view's UI thread.
 */
package vip.jxpfw.www.ui.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.List;

import vip.jxpfw.www.R;
import vip.jxpfw.www.bean.response.order.OrderListSkuInfoBean;

public class SkuListAdapter extends BaseListAdapter<OrderListSkuInfoBean> {

    public SkuListAdapter(int layoutId, List<OrderListSkuInfoBean> data) {
        super(layoutId, data);
    }

    @Override
    protected void convert(View itemView, OrderListSkuInfoBean item) {
        ImageView image = itemView.findViewById(R.id.iv_sku);
        String url = item.getImg_url();
        // The tag records which URL this possibly recycled view currently wants, and the posted
        // callback compares against it.
        image.setTag(url);
        image.setImageDrawable(null);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = new URL(url).openStream()) {
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    image.post(new Runnable() {
                        @Override
                        public void run() {
                            // Drops the bitmap when the view has since been rebound to another
                            // URL, so a slow earlier download cannot overwrite a newer image. A
                            // stream that fails to decode gives null, which leaves the view empty.
                            if (url.equals(image.getTag())) {
                                image.setImageBitmap(bitmap);
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
