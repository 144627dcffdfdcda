/*
 * Adapts OkHttp's two callback methods to two abstract ones that take only the body text or the
 * exception. Both are posted to the main looper, so subclasses can touch the UI. The body is read
 * fully on the network thread first, and the response is closed in every case.
 */
package com.brareto.channel_base.http;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * OkHttp callback that reads the body on the network thread and hands the body string, or the
 * IOException, to the main thread.
 */
public abstract class BCallback implements Callback {

    public abstract void onResponse(String content);

    public abstract void onFailure(IOException e);

    @Override
    public void onFailure(Call call, final IOException e) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                onFailure(e);
            }
        });
    }

    @Override
    public void onResponse(Call call, Response response) {
        final String content;
        try {
            // OkHttp reaches this method for any HTTP status, so a 404 or 500 body is delivered to
            // onResponse like a success.
            content = response.body().string();
        } catch (IOException e) {
            // A read failure takes the same main-thread onFailure path as a transport error.
            onFailure(call, e);
            return;
        } finally {
            // Runs before either branch leaves, so the body is released whether reading succeeded
            // or not.
            response.close();
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                onResponse(content);
            }
        });
    }
}
