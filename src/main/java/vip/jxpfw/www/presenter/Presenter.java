/*
 * Base presenter that sends form-encoded requests on a shared thread pool and parses the JSON
 * reply with fastjson. A screen or subclass attaches a view, then calls request. The background
 * task builds the body, reads the reply and passes the result back through a Callback. Network and
 * parse failures are turned into the same reply shape with code -1, so callers have a single error
 * path.
 */
package vip.jxpfw.www.presenter;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import vip.jxpfw.www.GonaApplication;
import vip.jxpfw.www.R;

public class Presenter<V> {
    /**
     * Static, so every presenter shares one pool. Threads are created as concurrent requests need
     * them, and idle threads are reused.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * Set by attachView. Subclasses read it in callbacks, and request reads it for the destroyed
     * check, where a null view simply fails the instanceof test.
     */
    protected V view;

    public void attachView(V view) {
        this.view = view;
    }

    /**
     * onError does nothing by default, so callers that override only onSuccess ignore failures.
     */
    public abstract static class Callback<T> {
        public abstract void onSuccess(T data);

        public void onError(String msg, int code) {
        }
    }

    /**
     * 在后台线程向 API地址 + path 发送请求（params依次为键、值），解析{code,msg,data}，
     * code为0时回调onSuccess，否则回调onError；回调都在主线程，view所在的界面已销毁时不再回调
     */
    public <T> void request(String path, Class<T> type, Callback<T> callback, String... params) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                JSONObject result;
                try {
                    StringBuilder body = new StringBuilder();
                    // The i + 1 < params.length test skips a trailing key that has no value.
                    // Values are URL-encoded, but keys are not; a null value is sent as an empty
                    // string. Example: ("a", "x y") gives a=x+y.
                    for (int i = 0; i + 1 < params.length; i += 2) {
                        body.append(i == 0 ? "" : "&").append(params[i]).append('=')
                                .append(URLEncoder.encode(params[i + 1] == null ? "" : params[i + 1], "UTF-8"));
                    }
                    String base = GonaApplication.getAppContext().getString(R.string.api_base_url);
                    HttpURLConnection conn = (HttpURLConnection) new URL(base + path).openConnection();
                    // setDoOutput makes HttpURLConnection send the body as a POST.
                    conn.setDoOutput(true);
                    conn.getOutputStream().write(body.toString().getBytes("UTF-8"));
                    // The HTTP status is not checked here. An error status makes getInputStream
                    // throw, and that ends in the catch below as code -1.
                    result = JSON.parseObject(conn.getInputStream(), JSONObject.class);
                } catch (Exception e) {
                    // Builds a reply with the same code and msg shape as the server's, so the
                    // main-thread code below handles failures the same way.
                    result = new JSONObject();
                    result.put("code", -1);
                    result.put("msg", GonaApplication.getAppContext().getString(R.string.network_error));
                }
                // Copied to a final local so the posted Runnable can capture it.
                JSONObject answer = result;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Only views that are Activities get this destroyed check.
                        if (view instanceof Activity && ((Activity) view).isDestroyed()) {
                            return;
                        }
                        // fastjson's getIntValue returns 0 for a missing code, so a reply with no
                        // code key counts as success.
                        if (answer.getIntValue("code") == 0) {
                            // data is converted to type; a reply with no data key passes null to
                            // onSuccess.
                            callback.onSuccess(answer.getObject("data", type));
                        } else {
                            callback.onError(answer.getString("msg"), answer.getIntValue("code"));
                        }
                    }
                });
            }
        });
    }
}
