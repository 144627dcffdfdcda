package com.evdelix.union.dl_common.network.interfaces;

/**
 * Result of a union request, delivered on the main thread.
 */
public interface HttpCallback<T> {
    /**
     * Both methods run on the main thread, so they may touch the UI.
     */
    void onSuccess(T data);

    void onFail(int errCode, String failMsg);
}
