/*
 * Sets up a WebView with JavaScript, cookies and the app cache turned on, registers the
 * JavaInterface bridge, and attaches its own page and Chrome clients. Its setters pass the quit,
 * payment, native-pay and page-load listeners on to the bridge or the clients. javaInterface is
 * static, so each new WebViewBase replaces it. getJavaInterface and the setters then act on the
 * bridge of the most recently built view.
 */
package com.brareto.channel_base.play.web.webview;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.brareto.channel_base.play.web.iapi.INativePayBridge;
import com.brareto.channel_base.play.web.iapi.IPageLoader;

public class WebViewBase extends WebView {

    /**
     * Field initializers run after the WebView super constructor, so getContext() already returns
     * the constructor's context here.
     */
    private WebViewBaseClient webViewBaseClient = new WebViewBaseClient(getContext());
    private WebViewBaseChromeClient webViewBaseChromeClient = new WebViewBaseChromeClient();
    private static JavaInterface javaInterface;
    private WebSettings settings;
    private Context context;

    public WebViewBase(Context context) {
        super(context);
        // Both assignments must come before initSetting, which reads context and registers
        // javaInterface.
        this.context = context;
        javaInterface = new JavaInterface(this);
        initSetting();
    }

    private void initSetting() {
        settings = getSettings();
        // 如果访问的页面中要与Javascript交互，则webview必须设置支持Javascript
        settings.setJavaScriptEnabled(true);
        // Lets page scripts open windows without a user gesture.
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAppCacheEnabled(true);
        // 接受Cookie
        CookieManager.getInstance().setAcceptCookie(true);
        // 将JavascriptInterface绑定在windows对象上
        addJavascriptInterface(javaInterface, JavaInterface.INTERFACE_NAME);

        // Neither client has a page loader or native-pay bridge yet; setPageLoader must run before
        // a page loads, because both clients call the loader directly.
        setWebViewClient(webViewBaseClient);
        setWebChromeClient(webViewBaseChromeClient);

        // 仅在可调试的应用中开启网页调试
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Nonzero only when the FLAG_DEBUGGABLE bit is set in the application flags, so
            // release builds skip remote debugging.
            if (0 != (context.getApplicationInfo().flags & (ApplicationInfo.FLAG_DEBUGGABLE))) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
        }
    }

    public void setQuitInterface(JavaInterface.QuitInterface quitInterface) {
        javaInterface.setQuitInterface(quitInterface);
    }


    /**
     * Returns the bridge of the last WebViewBase constructed, or null if none has been.
     */
    public static JavaInterface getJavaInterface() {
        return javaInterface;
    }

    public void setWebPayInterface(JavaInterface.WebPayInterface webPayInterface) {
        javaInterface.setWebPayInterface(webPayInterface);
    }


    public void setWxPayBridge(INativePayBridge wxPayBridge) {
        this.webViewBaseClient.setWxPayBridge(wxPayBridge);
    }

    public void setPageLoader(IPageLoader pageLoader) {
        // The same loader is given to both clients: the Chrome client reports progress and the
        // page client reports page finish.
        this.webViewBaseClient.setPageLoader(pageLoader);
        this.webViewBaseChromeClient.setPageLoader(pageLoader);
    }

}
