/*
 * A nickname span in reply text: a tap stamps the user id onto the clicked view as its tag and
 * hands that view to the given listener, and the text is drawn gray with no underline.
 */
package cn.garmevio.photo.ui.reply.viewholder;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class NickNameClickable extends ClickableSpan implements View.OnClickListener {

    private final View.OnClickListener mListener;
    private String userId;
    //设置可点击文本颜色
    private int linkColor=0xff999999;

    public  NickNameClickable(String uid, View.OnClickListener l) {
        this.userId = uid;
        this.mListener = l;
    }

    @Override
    public void onClick(View widget) {
        widget.setTag(userId);
        mListener.onClick(widget);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(linkColor);
        ds.setUnderlineText(false);
    }
}
