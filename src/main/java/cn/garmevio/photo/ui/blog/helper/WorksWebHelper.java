/*
 * Shows a works' rich HTML in an X5WebView. The constructor only stores the four collaborators,
 * and nothing loads until loadWebView is called. loadWebView enables JavaScript and registers the
 * image interface under "imagelistner" when the context is an Activity. It then wires loading
 * progress to the progress bar and loads the HTML.
 */
package cn.garmevio.photo.ui.blog.helper;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;

import cn.garmevio.photo.data.model.blog.WorksInfo;
import cn.garmevio.photo.ui.blog.MJavascriptInterface;
import cn.garmevio.photo.ui.web.X5WebView;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

/**
 * 图文混排作品（类型 2）：把 RichHtmlManager 生成的网页放进 WebView，加载进度显示在进度条上，
 * 网页中的图片点击经 MJavascriptInterface 交给详情页显示大图
 */
public class WorksWebHelper {

    private final Context mContext;
    private final ProgressBar mProgressBar;
    private final X5WebView mWebView;
    private final WorksInfo mWorksInfo;

    public WorksWebHelper(Context context, ProgressBar progressBar, X5WebView webView, WorksInfo worksInfo) {
        mContext = context;
        mProgressBar = progressBar;
        mWebView = webView;
        mWorksInfo = worksInfo;
    }

    public void loadWebView() {
        mWebView.getSettings().setJavaScriptEnabled(true);
        if (mContext instanceof Activity) {
            // With a non-Activity context the page still loads, but no object is exposed to it
            // under that name.
            mWebView.addJavascriptInterface(new MJavascriptInterface((Activity) mContext), "imagelistner");
        }
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mProgressBar.setProgress(newProgress);
                // The bar stays visible and follows progress until it reaches 100, then it is
                // hidden. For example, 60 shows the bar at 60.
                mProgressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }
        });
        // With a null base URL the HTML string itself is loaded as the page, decoded as UTF-8.
        mWebView.loadDataWithBaseURL(null, mWorksInfo.getRichHtml(), "text/html", "utf-8", null);
    }
}
