/*
 * A clickable span for text: a tap opens its href either in the app's own web screen or through
 * the system's ACTION_VIEW handler, depending on two flags. The text keeps the default link color
 * but loses its underline.
 */
package cn.garmevio.photo.homepage.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * A link inside a work's text: an inner_web link opens in the app's web screen, an outer_web
 * link in the system browser.
 */
public class LinkSpan extends ClickableSpan {

    private final Context mContext;
    private final String mHref;
    private final boolean mInnerWeb;
    private final boolean mOuterWeb;

    public LinkSpan(Context context, String href, boolean innerWeb, boolean outerWeb) {
        mContext = context;
        mHref = href;
        mInnerWeb = innerWeb;
        mOuterWeb = outerWeb;
    }

    @Override
    public void onClick(View widget) {
        if (TextUtils.isEmpty(mHref)) {
            return;
        }
        // Inner web is checked first, so it wins when both flags are set; with neither flag set, a
        // tap does nothing.
        if (mInnerWeb) {
            Intent intent = new Intent();
            // The target screen is named by a class-name string, and the URL rides in the
            // "in_wap_url" extra.
            intent.setClassName(mContext, "cn.garmevio.photo.ui.web.X5WebViewActivity");
            intent.putExtra("in_wap_url", mHref);
            mContext.startActivity(intent);
        } else if (mOuterWeb) {
            mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mHref)));
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
    }
}
