/*
 * Stand-in for the app's backend server (tests and the start example only): JDK HttpServer +
 * fastjson, state in memory, loaded from a seed file. /api/<name> answers {code, msg, data}
 * (code 0 = success); any other path is a file from the folder "files" beside the seed.
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Scanner;
import java.util.UUID;

public class StubServer {
    private static final List<String> ACCEPTED = Arrays.asList("22", "24", "26", "30");
    private static final List<String> RECEIVABLE = Arrays.asList("22", "24", "26", "30", "36");
    private final File seed;
    /** The whole state: the seed's JSON, changed by the requests. */
    public JSONObject db;

    static class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    public StubServer(int port, File seed) throws IOException {
        this.seed = seed;
        load();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::serve);
        server.start();
    }

    /** (Re)loads the state from the seed; each order takes what it lacks from order_defaults. */
    public synchronized void load() throws IOException {
        db = JSON.parseObject(new String(Files.readAllBytes(seed.toPath()), "UTF-8"));
        for (Object order : db.getJSONArray("orders")) {
            db.getJSONObject("order_defaults").forEach(((JSONObject) order)::putIfAbsent);
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        File dir = new File(seed.getParentFile(), "files");
        File file = new File(dir, path);
        byte[] body = new byte[0];
        if (path.startsWith("/api/")) {
            Scanner in = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A");
            JSONObject result = new JSONObject();
            try {
                String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
                result.put("data", api(path.substring(5), parse(in.hasNext() ? in.next() : ""), base));
                result.put("code", 0);
                result.put("msg", "ok");
            } catch (ApiError e) {
                result.put("code", e.code);
                result.put("msg", e.getMessage());
            }
            body = result.toJSONString().getBytes("UTF-8");
        } else if (file.isFile()) {
            body = Files.readAllBytes(file.toPath());
        }
        exchange.sendResponseHeaders(body.length > 0 ? 200 : 404, body.length > 0 ? body.length : -1);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private synchronized Object api(String name, Map<String, String> p, String base) {
        JSONObject user = db.getJSONObject("user");
        switch (name) {
            case "user/login":
                if (empty(p.get("mobile")) || empty(p.get("password"))) {
                    throw new ApiError(1, "请输入手机号和密码");
                }
                if (!p.get("mobile").equals(user.getString("mobile")) || !p.get("password").equals(user.getString("password"))) {
                    throw new ApiError(1, "手机号或密码错误");
                }
                return map("token", UUID.randomUUID().toString());
            case "app/version":
                return db.get("version");
            case "home/info":
                return map("supplier_count", user.get("supplier_count"));
            case "mine/header":
                return map("name", user.get("name"), "mobile", user.get("mobile"), "verify_status", user.get("verify_status"));
            case "message/unread":
                return map("unread_count", user.get("unread_count"));
            case "order/detail":
                return detail(order(p), base);
            case "order/cancel_reasons":
                return map("list", db.get("cancel_reasons"));
            case "order/status":
                return map("list", Arrays.asList(status(order(p))));
            case "order/buy_again":
            case "order/reorder":
                return map("order_id", newOrder(order(p)));
        }
        JSONObject o = order(p);
        String s = o.getString("detail_status");
        switch (name) {
            case "order/cancel":
                String reason = reason(p);
                move(o, ACCEPTED.contains(s) ? "92" : s.equals("10") ? "910" : "911", "10", "20", "22", "24", "26", "30");
                o.put("prev_status", s);
                o.put("user_cancel_text", reason);
                break;
            case "order/refuse":
                reason = reason(p);
                move(o, "920", "36");
                o.put("user_cancel_text", reason);
                break;
            case "order/confirm":
                move(o, "40", RECEIVABLE.toArray(new String[0]));
                break;
            case "order/postpone":
                move(o, "36", "36");
                o.put("mcht_recv_time", String.valueOf(o.getLongValue("mcht_recv_time") + 3 * 86400));
                break;
            case "order/agree_cancel":
                move(o, "821", "82");
                break;
            case "order/revoke_cancel":
                move(o, o.getString("prev_status"), "92");
                o.put("is_user_revoke", "1");
                break;
            case "merchant/accept":
                move(o, "22", "20");
                break;
            case "merchant/reject":
                reason = reason(p);
                move(o, "912", "20");
                o.put("mcht_cancel_text", reason);
                break;
            default:
                throw new ApiError(404, "未知接口");
        }
        return status(o);
    }

    private JSONObject order(Map<String, String> p) {
        for (Object order : db.getJSONArray("orders")) {
            if (((JSONObject) order).getString("order_id").equals(p.get("order_id"))) {
                return (JSONObject) order;
            }
        }
        throw new ApiError(2, "订单不存在");
    }

    private static String reason(Map<String, String> p) {
        if (empty(p.get("reason"))) {
            throw new ApiError(3, "请选择原因");
        }
        return p.get("reason");
    }

    /** Moves the order to status "to" when its status is one of "from". */
    private static void move(JSONObject o, String to, String... from) {
        if (!Arrays.asList(from).contains(o.getString("detail_status"))) {
            throw new ApiError(4, "订单当前状态不能进行此操作");
        }
        o.put("detail_status", to);
    }

    private static JSONObject status(JSONObject o) {
        return map("order_id", o.get("order_id"), "detail_status", o.get("detail_status"));
    }

    private String newOrder(JSONObject from) {
        JSONArray orders = db.getJSONArray("orders");
        JSONObject o = (JSONObject) db.getJSONObject("order_defaults").clone();
        o.put("mcht", from.get("mcht"));
        o.put("skus", from.get("skus"));
        o.put("order_id", String.valueOf(1001 + orders.size()));
        o.put("detail_status", "10");
        o.put("created_at", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
        orders.add(o);
        return o.getString("order_id");
    }

    private JSONObject detail(JSONObject o, String base) {
        JSONObject info = (JSONObject) o.clone();
        String s = o.getString("detail_status");
        info.keySet().removeAll(Arrays.asList("mcht", "skus", "share_info", "prev_status"));
        info.put("order_status_info", s);
        info.put("created_at_text", o.getString("created_at").substring(0, 16));
        JSONObject mcht = db.getJSONObject("merchants").getJSONObject(o.getString("mcht"));
        JSONArray skus = new JSONArray();
        int num = 0;
        double goods = 0;
        for (Object item : o.getJSONArray("skus")) {
            JSONObject sku = db.getJSONObject("skus").getJSONObject(((JSONObject) item).getString("sku"));
            int n = ((JSONObject) item).getIntValue("num");
            num += n;
            goods += n * sku.getDoubleValue("price");
            skus.add(map("num", n, "img_url", base + sku.getString("img")));
        }
        info.put("total_num", String.valueOf(num));
        info.put("total_num_text", "共" + num + "件");
        double fee = mcht.getDoubleValue("delivery_fee");
        JSONArray amounts = new JSONArray();
        amounts.add(map("name", "商品金额", "amount", String.format(Locale.US, "¥%.2f", goods)));
        amounts.add(map("name", "配送费", "amount", String.format(Locale.US, "¥%.2f", fee)));
        amounts.add(map("name", "实付金额", "amount", String.format(Locale.US, "¥%.2f", goods + fee)));
        Object share = o.containsKey("share_info") ? o.get("share_info") : map("is_share", "0");
        return map("order_info", info, "mcht_info", mcht, "sku_list", skus, "amount_list", amounts, "share_info", share);
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static JSONObject map(Object... keysAndValues) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < keysAndValues.length; i += 2) {
            o.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return o;
    }

    private static Map<String, String> parse(String form) throws IOException {
        Map<String, String> params = new HashMap<>();
        for (String pair : form.split("&")) {
            String[] kv = pair.split("=", 2);
            params.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length < 2 ? "" : URLDecoder.decode(kv[1], "UTF-8"));
        }
        return params;
    }
}
