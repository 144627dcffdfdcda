/*
 * Stand-in for the union and game servers (a game's server, which can't be had here): one small
 * HTTP server on 127.0.0.1 that the app reaches through the union.server setting. See the README.
 * It answers each path with {"ret":1,"msg":...,"content":...} built from the request's own fields,
 * or with ret 0 and a message when a field the path needs is missing or empty. Signed requests
 * carry their fields under "verify". Each request and its answer are kept for the caller to read.
 */
package com.evdelix.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class UnionServer {
    private final HttpServer server;
    /**
     * Path, request body and answer of every exchange, in order.
     */
    private final List<Object[]> exchanges = new ArrayList<>();

    /**
     * @param port the port to listen on, 0 for a free one
     */
    public UnionServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                String body = read(exchange.getRequestBody());
                JSONObject answer;
                try {
                    answer = answer(path, new JSONObject(body));
                } catch (JSONException e) {
                    answer = failure("bad request: " + e.getMessage());
                }
                synchronized (exchanges) {
                    exchanges.add(new Object[]{path, body, answer});
                }
                byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                exchange.sendResponseHeaders(200, bytes.length);
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                out.close();
            }
        });
        server.start();
    }

    public String address() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * @return how many requests came to the path
     */
    public int count(String path) {
        int count = 0;
        synchronized (exchanges) {
            for (Object[] exchange : exchanges) {
                if (exchange[0].equals(path)) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * @return the body of the last request to the path, or null
     */
    public JSONObject lastRequest(String path) throws JSONException {
        Object[] exchange = last(path);
        return exchange == null ? null : new JSONObject((String) exchange[1]);
    }

    /**
     * @return the answer to the last request to the path, or null
     */
    public JSONObject lastAnswer(String path) {
        Object[] exchange = last(path);
        return exchange == null ? null : (JSONObject) exchange[2];
    }

    private Object[] last(String path) {
        synchronized (exchanges) {
            for (int i = exchanges.size() - 1; i >= 0; i--) {
                if (exchanges.get(i)[0].equals(path)) {
                    return exchanges.get(i);
                }
            }
        }
        return null;
    }

    private JSONObject answer(String path, JSONObject body) throws JSONException {
        JSONObject fields = body.has("verify") ? body.getJSONObject("verify") : body;
        String missing;
        switch (path) {
            case "/v1/getGameUrl":
                missing = missing(fields, "game_id", "channel_id");
                return missing != null ? failure(missing) : success(new JSONObject()
                        .put("game_url", address() + "/game/" + fields.getString("game_id") + "/index.html"));
            case "/v1/OauthNew/otherOpenAuthorize":
                missing = missing(fields, "open_id", "open_key");
                return missing != null ? failure(missing) : success(new JSONObject()
                        .put("union_user_account", "vivo_" + fields.getString("open_id"))
                        .put("authorize_code", md5(fields.getString("open_id") + ":" + fields.getString("open_key"))));
            case "/v1/OauthNew/getAdvertChannel":
                missing = missing(fields, "ad_id");
                // "0" stands for no install channel, which maps to none.
                return missing != null ? failure(missing) : success(new JSONObject()
                        .put("channel", "0".equals(fields.getString("ad_id")) ? "" : fields.getString("ad_id")));
            case "/v1/activeAccept":
                JSONObject appData = fields.optJSONObject("app_data");
                missing = appData == null ? "app_data" : missing(appData, "union_app_id", "action_type");
                return missing != null ? failure(missing) : success(new JSONObject());
            case "/v1/PayNew/strategyOfApplication":
                missing = missing(fields, "access_token", "out_trade_no", "method");
                return missing != null ? failure(missing) : success(new JSONObject()
                        .put("method", fields.getString("method")));
            case "/v1/PayNew/order":
                missing = missing(fields, "access_token", "out_trade_no", "total_charge");
                return missing != null ? failure(missing) : success(new JSONObject()
                        .put("order_sn", "SN" + fields.getString("out_trade_no"))
                        .put("callback_url", fields.optString("async_callback_url"))
                        .put("h5_pay_info", new JSONObject()
                                .put("url", address() + "/pay/SN" + fields.getString("out_trade_no"))));
            case "/v1/PayNew/vivoOrderSign":
                missing = missing(fields, "appId", "order_sn", "orderAmount");
                return missing != null ? failure(missing) : success(vivoSignature(fields));
            case "/v1/receive/record":
                missing = missing(fields, "union_user_id", "access_token");
                return missing != null ? failure(missing) : success(new JSONObject()
                        .put("union_user_id", fields.getString("union_user_id")));
            default:
                return failure("no such path: " + path);
        }
    }

    /**
     * @return the first of the names whose value is missing or empty, or null
     */
    private static String missing(JSONObject fields, String... names) {
        for (String name : names) {
            if (fields.optString(name).isEmpty()) {
                return name + " is missing";
            }
        }
        return null;
    }

    private static JSONObject success(Object content) throws JSONException {
        return new JSONObject().put("ret", 1).put("msg", "success").put("content", content);
    }

    private static JSONObject failure(String msg) {
        try {
            return new JSONObject().put("ret", 0).put("msg", msg).put("content", "");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * MD5 of the order fields, sorted by name and joined as name=value&...
     */
    private static String vivoSignature(JSONObject fields) throws JSONException {
        TreeMap<String, String> sorted = new TreeMap<>();
        for (Iterator<String> keys = fields.keys(); keys.hasNext(); ) {
            String key = keys.next();
            sorted.put(key, fields.getString(key));
        }
        StringBuilder text = new StringBuilder();
        for (String key : sorted.keySet()) {
            text.append(text.length() == 0 ? "" : "&").append(key).append('=').append(sorted.get(key));
        }
        return md5(text.toString());
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }
}
