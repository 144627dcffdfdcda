/*
 * Decides which navigations the WebView loads itself and passes non-https payment links to the
 * native pay bridge. It also reports finished pages to the loader and logs SSL errors after the
 * default handling.
 */
package com.brareto.channel_base.play.web.webview;

import android.content.Context;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brareto.channel_base.play.web.iapi.INativePayBridge;
import com.brareto.channel_base.play.web.iapi.IPageLoader;
import com.brareto.channel_base.utils.LogUtil;

public class WebViewBaseClient extends WebViewClient {
    private Context mContext;
    private IPageLoader pageLoader;
    private INativePayBridge wxPayBridge;

    public WebViewBaseClient(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode,
                                String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);

    }
    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // The default WebViewClient handling cancels the load on an SSL error, so the page stops
        // and the error is only logged.
        super.onReceivedSslError(view, handler, error);
        LogUtil.e("onReceivedSslError");
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Only https pages load here, since every page that loads can call the bridge.
        if (url.startsWith("https:")) {
            // Returning false lets the WebView load the https URL itself.
            return false;
        }
        // 非https链接由原生支付处理
        if(wxPayBridge!=null){
            if (url.startsWith("alipay")) {
                wxPayBridge.onNativePayBridge(INativePayBridge.Alipay_Native,url);
            } else if (url.startsWith("weixin")) {
                wxPayBridge.onNativePayBridge(INativePayBridge.Wx_Native,url);
            }
        }
        // Returning true stops the WebView from loading any non-https URL, even when no bridge is
        // set or neither prefix matches.
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // The loader must be set before the first page finishes, because it is called directly.
        pageLoader.onPageFinished();
    }

    public void setPageLoader(IPageLoader pageLoader){
        this.pageLoader=pageLoader;
    }

    public void setWxPayBridge(INativePayBridge wxPayBridge) {
        this.wxPayBridge = wxPayBridge;
    }
}
