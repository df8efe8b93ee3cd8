package cn.garmevio.photo.ui.login.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import cn.garmevio.photo.ui.web.X5WebViewActivity;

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
        Context context = widget.getContext();
        Intent intent = new Intent(context, X5WebViewActivity.class);
        intent.putExtra("in_wap_url", mUrl);
        context.startActivity(intent);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(Color.WHITE);
        ds.setUnderlineText(true);
    }
}
