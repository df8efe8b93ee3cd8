/*
 * Bridges a web page's script calls to native actions: opening a set of page images in an image
 * viewer and opening a link in a new in-app web screen. The image call does not show the viewer
 * itself. It packs the converted URIs and matching placeholder views into a message for
 * BlogDetailActivity's handler. The viewer helper and its index provider are built once in the
 * constructor and exposed through getIwHelper.
 */
package cn.garmevio.photo.ui.blog;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.util.Log;
import android.util.SparseArray;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.ui.photo.browse.CustomIndexProvider;
import cn.garmevio.photo.ui.photo.browse.SimpleLoader;
import cn.garmevio.photo.ui.photo.imagewatcher.ImageWatcherHelper;
import cn.garmevio.photo.ui.web.X5WebViewActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Each instance is bound to the Activity passed in, which is used to build views, load resources
 * and start screens.
 */
public class MJavascriptInterface {
    private Activity context;
    private ImageWatcherHelper iwHelper;
    private CustomIndexProvider customIndexProvider;

    public MJavascriptInterface(Activity context) {
        this.context = context;
        customIndexProvider = new CustomIndexProvider();
        // The helper is created eagerly, so the web page can call in before the host asks for it.
        iwHelper = ImageWatcherHelper.with(context, new SimpleLoader()).setIndexProvider(customIndexProvider);
    }

    /**
     * Called by the page's script. The page passes the clicked image address and every image
     * address in document order.
     */
    @JavascriptInterface
    public void openImage(String clickedUrl, String[] urls) {
        Log.i("openImage", "openImage: 运行");
        List<Uri> datas = new ArrayList<>();
        SparseArray<ImageView> imageDatas = new SparseArray<>();
        for (int i = 0; i < urls.length; i++) {
            Uri uri = Uri.parse("http:" + urls[i]);
            datas.add(uri);

            // One black, full-size placeholder view per URL, keyed by the same index as datas, so
            // position i in both collections is the same image.
            ImageView imageView = new ImageView(context);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.black_000000));

            imageDatas.put(i, imageView);
        }
        // The match is against the raw, unprefixed strings. If the clicked address is absent,
        // start is -1 and imageDatas.get(-1) yields null.
        int start = returnClickedPosition(urls, clickedUrl);

        // The handler message with what 3000 is the only output, and only when the host is
        // BlogDetailActivity. Other hosts get nothing.
        if (context instanceof BlogDetailActivity) {
            Message msg = Message.obtain();
            msg.what = 3000;
            msg.obj = new SaveImageWatcherBean(imageDatas.get(start), imageDatas, datas, false);
            ((BlogDetailActivity) context).mHandler.sendMessage(msg);
        }
    }

    @JavascriptInterface
    public void openLink(String link) {
        Log.i("openLink", "openLink: 运行");
        // A null link is ignored. Otherwise the link goes to X5WebViewActivity with a slide-in
        // transition.
        if (link != null) {
            Intent intent = new Intent();
            intent.setClass(context, X5WebViewActivity.class);
            intent.putExtra("in_wap_url", link);
            intent.putExtra("from_blog", "fromblog");
            context.startActivity(intent);
            context.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        }
    }

    /**
     * Linear search that returns the first exact match, or -1 when either argument is null or
     * nothing matches.
     */
    private int returnClickedPosition(String[] urls, String clickedUrl) {
        if (urls == null || clickedUrl == null) return -1;
        for (int i = 0; i < urls.length; i++) {
            if (clickedUrl.equals(urls[i])) {
                return i;
            }
        }
        return -1;
    }

    public ImageWatcherHelper getIwHelper() {
        return iwHelper;
    }
}
