/*
 * Builds the shared Gson setup, which writes nulls as JSON null and leaves characters such as <
 * and = unescaped.
 */
package com.brareto.channel_base.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GsonCreator {

    /**
     * 获得公共配置gson信息
     */
    public static Gson createGson() {
        return new GsonBuilder()
                .serializeNulls()
                .disableHtmlEscaping()
                .create();
    }

}
