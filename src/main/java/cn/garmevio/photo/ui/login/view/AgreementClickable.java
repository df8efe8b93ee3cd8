/*
 * A text span that opens its URL in the in-app web page when tapped, and draws itself as an
 * underlined link in a fixed colour.
 */
package cn.garmevio.photo.ui.login.view;

import android.app.Activity;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import cn.garmevio.photo.ui.utils.AppUiRouter;

/**
 * 协议文字链接：点击在网页中打开协议
 */
public class AgreementClickable extends ClickableSpan {

    private final String mUrl;

    public AgreementClickable(String url) {
        mUrl = url;
    }

    @Override
    public void onClick(View widget) {
        // The tapped widget must be hosted in an Activity, because its context is cast to Activity
        // before routing and any other context type throws ClassCastException.
        AppUiRouter.toX5WebViewActivity((Activity) widget.getContext(), mUrl);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // a link colour that reads on the login panel's light background
        ds.setColor(0xFF1E6FD9);
        // The underline stays on so the span still reads as a link when the colour alone is hard
        // to see.
        ds.setUnderlineText(true);
    }
}
