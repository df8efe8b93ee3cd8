package cn.garmevio.photo.ui.web.utils;

import android.view.ViewGroup;
import android.webkit.WebView;

import cn.garmevio.photo.ui.web.X5WebView;

/**
 * Frees a page's WebView when its screen closes: detached from its parent first (a WebView still
 * attached leaks its window), then emptied and destroyed.
 */
public class WebViewUtils {

    public static void destroyWebView(WebView webView) {
        if (webView == null) {
            return;
        }
        if (webView.getParent() instanceof ViewGroup) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        webView.stopLoading();
        webView.clearHistory();
        webView.removeAllViews();
        webView.destroy();
    }

    public static void destroyX5WebView(X5WebView webView) {
        if (webView == null) {
            return;
        }
        if (webView.getParent() instanceof ViewGroup) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        webView.stopLoading();
        webView.clearHistory();
        webView.removeAllViews();
        webView.destroy();
    }
}
