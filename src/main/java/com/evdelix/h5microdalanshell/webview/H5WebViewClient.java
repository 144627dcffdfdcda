package com.evdelix.h5microdalanshell.webview;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.evdelix.union.dl_common.utils.LogUtil;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * Keeps http(s) pages in the game view and opens other schemes (pay apps and the like) in the
 * app that handles them.
 */
public class H5WebViewClient extends WebViewClient {
    private Context mContext;

    public H5WebViewClient(Context context) {
        mContext = context;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning false lets the view load the page itself. The match is case-sensitive, so
        // "HTTP:" goes to another app.
        if (url.startsWith("http:") || url.startsWith("https:")) {
            return false;
        }
        try {
            mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            LogUtil.e("no app for " + url);
        }
        return true;
    }
}
