/*
 * A TextView for server text. setStringEscape shows the text after StringEscapeUtil.unescapeHtml.
 * setEmojiContent also passes the unescaped text to FaceConversionUtil and shows the result.
 */
package cn.garmevio.photo.view.textview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import cn.garmevio.photo.utils.StringEscapeUtil;
import cn.garmevio.photo.view.face.FaceConversionUtil;

/**
 * 显示服务器返回的 HTML 转义文字（如 &amp;amp;、&amp;lt;）的 TextView
 */
public class StringEscapeTextView extends AppCompatTextView {

    public StringEscapeTextView(Context context) {
        super(context);
    }

    public StringEscapeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StringEscapeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 还原转义后显示
     */
    public void setStringEscape(String text) {
        setText(StringEscapeUtil.unescapeHtml(text));
    }

    /**
     * 还原转义并按表情显示
     */
    public void setEmojiContent(String text) {
        // Unescaping runs before the face conversion, so the conversion works on the decoded
        // characters rather than on entity sequences.
        setText(FaceConversionUtil.getInstace().getExpressionString(getContext(), StringEscapeUtil.unescapeHtml(text)));
    }
}
