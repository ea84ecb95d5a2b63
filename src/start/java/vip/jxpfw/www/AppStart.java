/*
 * Walks the app through three screens in one run. Between steps, show settles the host, and save
 * renders the top window to a PNG and prints its visible texts. Native graphics mode makes drawing
 * the view fill the bitmap with real pixels.
 */
package vip.jxpfw.www;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import vip.jxpfw.www.ui.activity.mine.OrderDetailActivity;

/**
 * Starts the app in its host: mvn -q test -Dtest=AppStart [-Dorder=1002]. It launches the app,
 * follows it through the splash to the screen that it opens, taps "later" there, then opens the
 * order detail of the given order. Each screen's visible texts are printed and a PNG of it is saved
 * under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        AppHost host = new AppHost();
        host.launch();
        show(host, "1-launch");
        // After launch, the seeded server offers a newer version, so the update screen is on top;
        // "later" moves on to the main screen.
        host.top().findViewById(R.id.btn_update_later).performClick();
        show(host, "2-main");
        // The order id comes from the system property, defaulting to 1002; the next show opens the
        // started activity.
        OrderDetailActivity.start(host.top(), System.getProperty("order", "1002"), false);
        show(host, "3-order-detail");
        host.closeAll();
    }

    private static void show(AppHost host, String name) throws Exception {
        // A hundred rounds of follow with 10 ms sleeps, about a second, give network answers on
        // other threads time to arrive; no condition is checked.
        for (int i = 0; i < 100; i++) {
            host.follow();
            Thread.sleep(10);
        }
        System.out.println("== " + name + ": " + host.top().getClass().getSimpleName());
        save(host.top().getWindow().getDecorView(), name);
    }

    private static void save(View root, String name) throws Exception {
        // The width is exact and the height is at most the screen's, so content shorter than the
        // screen gives a shorter bitmap; the bitmap uses the measured size.
        int width = root.getResources().getDisplayMetrics().widthPixels;
        int height = root.getResources().getDisplayMetrics().heightPixels;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        printTexts(root);
        Bitmap bitmap = Bitmap.createBitmap(root.getMeasuredWidth(), root.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
            // PNG is lossless, so the quality value has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   -> target/" + name + ".png");
    }

    private static void printTexts(View view) {
        // Prints only non-empty TextViews that are shown; buttons and edit fields are TextViews,
        // so they print too.
        if (view instanceof TextView && view.isShown() && ((TextView) view).length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        // For a view that is not a ViewGroup the loop condition is false at once, so leaves end
        // the recursion.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
