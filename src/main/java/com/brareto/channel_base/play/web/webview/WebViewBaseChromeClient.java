/*
 * Forwards page-load progress to the IPageLoader that WebViewBase installs.
 */
package com.brareto.channel_base.play.web.webview;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.brareto.channel_base.play.web.iapi.IPageLoader;

public class WebViewBaseChromeClient extends WebChromeClient {
    private IPageLoader pageLoader;
    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // setPageLoader must have run first, because the loader is called directly.
        pageLoader.onProgressChanged(newProgress);
    }

    public void setPageLoader(IPageLoader pageLoader){
        this.pageLoader=pageLoader;
    }

}
