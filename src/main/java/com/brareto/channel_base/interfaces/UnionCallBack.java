package com.brareto.channel_base.interfaces;

public interface UnionCallBack<T>{
    /**
     * Success result; some callers pass null as the data.
     */
    void onSuccess(T data);

    /**
     * 请求失败的回调
     *
     * @param code 错误码
     * @param msg 错误消息
     */
    void onFailure(int code, String msg);
}
