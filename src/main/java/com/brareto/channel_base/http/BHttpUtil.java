package com.brareto.channel_base.http;

import android.util.Log;

import com.brareto.channel_base.common.ServiceInfo;
import com.brareto.channel_base.utils.GsonCreator;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * OkHttp3 Post,Get网络请求封装
 * 各个参数的设置
 */

public class BHttpUtil {

    private static volatile BHttpUtil mInstance;
    /**
     * serializeNulls keeps null fields as JSON null in the body rather than dropping the key.
     */
    private Gson mGson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    /*各个参数的设置*/
    private static final int CONNECTION_TIME_OUT = 20;
    private static final int READ_TIME_OUT = 20;
    private static final int WRITE_TIME_OUT = 20;
    /**
     * One shared client, so every request reuses its connection pool; each timeout is 20 seconds.
     */
    private OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(CONNECTION_TIME_OUT, TimeUnit.SECONDS)
            .readTimeout(READ_TIME_OUT, TimeUnit.SECONDS)
            .writeTimeout(WRITE_TIME_OUT, TimeUnit.SECONDS)
            .addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    return chain.proceed(toServer(chain.request()));
                }
            })
            .build();

    private BHttpUtil() {
    }

    /**
     * The system property union.server (for example http://127.0.0.1:18080), when set, takes the
     * place of the scheme, host and port of every request; path and query stay.
     */
    private static Request toServer(Request request) {
        HttpUrl server = HttpUrl.parse(System.getProperty("union.server", ""));
        if (server == null) {
            return request;
        }
        HttpUrl url = request.url().newBuilder()
                .scheme(server.scheme()).host(server.host()).port(server.port()).build();
        return request.newBuilder().url(url).build();
    }

    public static BHttpUtil getInstance() {

        // Double-checked locking; mInstance is volatile, so no thread sees a partly built instance.
        if (mInstance == null) {

            synchronized (BHttpUtil.class) {
                if (mInstance == null) {

                    mInstance = new BHttpUtil();
                }
            }

        }

        return mInstance;
    }

    public OkHttpClient getClient() {
        return client;
    }


    /**
     * get 请求
     *
     * @param url      请求url
     * @param callback handler 回调
     */
    public void get(final String url, final BCallback callback) {
        /*创建请求对象*/
        Request.Builder builder = new Request.Builder().url(url);
        final Request request = builder.build();
        /*发送请求*/
        client.newCall(request).enqueue(callback);
    }

    public Response getExecute(String url) throws IOException {
        Request.Builder builder = new Request.Builder().url(url);
        final Request request = builder.build();
        // Blocking call; it must not run on the main thread, and the caller must close the
        // Response.
        return client.newCall(request).execute();
    }

    /**
     * post 提交 请求
     *
     * @param url      请求url
     * @param paramMap 请求 key,values
     * @param callback handler 请求回调
     */
    public void post(final String url, Map<String, Object> paramMap, BCallback callback) {
        // By default the params are wrapped and signed, with no role block.
        post(url, paramMap, true, false, callback);
    }

    /**
     * post 提交 请求
     *
     * @param url      请求url
     * @param paramMap 请求 key,values
     * @param callback handler 请求回调
     */
    public void post(final String url, Map<String, Object> paramMap, boolean addRole, BCallback callback) {
        post(url, paramMap, true, addRole, callback);
    }

    /**
     * post 提交 请求
     *
     * @param url        请求url
     * @param paramMap   请求 key,values
     * @param map2Params 是否需要转化成参数Map
     * @param callback   handler 请求回调
     */
    public void post(final String url, Map<String, Object> paramMap, boolean map2Params, boolean addRole, BCallback callback) {
        post(url, paramMap, map2Params, addRole, true, callback);
    }

    /**
     * @param url            请求url
     * @param paramMap       请求 key,values
     * @param map2Params     是否需要转化成参数Map
     * @param afterLoginTime 获取角色信息时使用
     * @param callback       handler 请求回调
     */
    public void post(final String url, Map<String, Object> paramMap, boolean map2Params, boolean addRole, boolean afterLoginTime, BCallback callback) {
        Map<String, Object> map;
        // When map2Params is false, the map is sent as raw JSON with no wrapping and no sign.
        if (map2Params) {
            map = appendParams(paramMap, addRole, afterLoginTime);
        } else {
            map = paramMap;
        }
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        Log.e("request", "post: " + url);
        RequestBody requestBody = RequestBody.create(JSON, mGson.toJson(map));
        Request request = new Request.Builder().url(url).addHeader("content-type", "application/json").post(requestBody).build();
        client.newCall(request).enqueue(callback);
    }

    public Map appendParams(Map<String, Object> paramMap, boolean addRole, boolean afterLoginTime) {
        // A TreeMap keeps the keys sorted, so the sign input and the JSON body come out in a
        // stable order.
        Map<String, Object> map = new TreeMap<>();
        // The caller's params sit under "verify"; server-side fields sit next to them.
        map.put("verify", paramMap);
        map.put("other", ServiceInfo.getOthers());
        map.put("channel_platform", ServiceInfo.getChannelPlatForm());
        map.put("device", ServiceInfo.getDeviceInfo());
        map.put("game", ServiceInfo.getGameInfo());
        if (addRole) {
            map.put("role", ServiceInfo.getRole(afterLoginTime));
        }
        return toSign(map);
    }


    /**
     * 生成sign
     */
    public static Map<String, Object> toSign(Map<String, Object> map) {
        // Every value is JSON-encoded on its own and sorted by key before signing, so the sign
        // covers the exact serialized form.
        Map<String, Object> signMap = new TreeMap<>();
        Gson gson = GsonCreator.createGson();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            signMap.put(entry.getKey(), gson.toJson(entry.getValue()));
        }
        // The sign is added after signMap is built, so the sign never covers itself. The map
        // passed in is changed in place.
        map.put("sign", ServiceInfo.getSign(signMap));

        // The string built here is never used.
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            sb.append(entry.getKey() + "=" + entry.getValue() + " ");
        }
        return map;
    }

}
