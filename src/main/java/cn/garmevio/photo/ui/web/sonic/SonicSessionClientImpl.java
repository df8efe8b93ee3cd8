package cn.garmevio.photo.ui.web.sonic;

import com.tencent.sonic.sdk.SonicSessionClient;

import cn.garmevio.photo.ui.web.X5WebView;

/**
 * Sonic session client of the web screens: the X5WebView a session's page is shown in.
 */
public class SonicSessionClientImpl extends SonicSessionClient {

    private X5WebView mWebView;

    public void bindWebView(X5WebView webView) {
        mWebView = webView;
    }

    public X5WebView getWebView() {
        return mWebView;
    }
}
