/*
 * Signs request parameters by JSON-encoding each value with the shared Gson into a key-sorted
 * TreeMap, then passing that map to ServiceInfo.getSign.
 */
package com.brareto.channel_base.utils;

import com.brareto.channel_base.common.ServiceInfo;
import com.google.gson.Gson;

import java.util.Map;
import java.util.TreeMap;

public class SignUtils {

    public static String toSign(Map<String, Object> originParams){
        Map<String, Object> parameters = new TreeMap<String, Object>();
        //序列化数据
        Gson gson = GsonCreator.createGson();
        for (Map.Entry<String, Object> entry : originParams.entrySet()) {
            // Values are signed as JSON text, so a String abc is signed with its quotes, as "abc".
            parameters.put(entry.getKey(), gson.toJson(entry.getValue()));
        }

        //生成签名
        String sign = ServiceInfo.getSign(parameters);

        LogUtil.d("SignUtils sign " ,sign);
        return sign;
    }

}
