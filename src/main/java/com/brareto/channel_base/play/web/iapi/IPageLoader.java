package com.brareto.channel_base.play.web.iapi;

/**
 * 功能描述：页面加载状态
 */

public interface IPageLoader {
    //页面加载完成
    void onPageFinished();
    //页面进度变化
    void onProgressChanged(int newProgress);
}
