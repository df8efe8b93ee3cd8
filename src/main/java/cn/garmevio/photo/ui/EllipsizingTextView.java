/*
 * Keeps the text last set from outside in mFullText. After a layout in which END ellipsizing with
 * a finite maxLines overflows, it shows a cut copy that ends in the ellipsis. The cut text is
 * written while mProgrammaticChange is set, so mFullText keeps the whole text. setMaxLines puts
 * the full text back so that the next layout can cut it again for the new limit.
 */
package cn.garmevio.photo.ui;

import android.content.Context;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 多行省略的 TextView：超过最大行数时截断，末尾加“…”（可点击链接的文字也适用）
 */
public class EllipsizingTextView extends AppCompatTextView {

    private static final String ELLIPSIS = "\u2026";

    private CharSequence mFullText;
    /**
     * True only while onLayout writes the cut text, so that setText leaves mFullText alone.
     */
    private boolean mProgrammaticChange;

    public EllipsizingTextView(Context context) {
        super(context);
    }

    public EllipsizingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EllipsizingTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setMaxLines(int maxLines) {
        super.setMaxLines(maxLines);
        restoreFullText();
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (!mProgrammaticChange) {
            mFullText = text;
        }
        super.setText(text, type);
    }

    private void restoreFullText() {
        if (mFullText != null && getText() != mFullText) {
            setText(mFullText);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        Layout layout = getLayout();
        int maxLines = getMaxLines();
        // Returns early when there is no layout or text, when ellipsize is not END, when maxLines
        // is not positive or is MAX_VALUE, or when the text already fits. This check also stops
        // the layout that follows the cut text's own setText.
        if (layout == null || mFullText == null || getEllipsize() != TextUtils.TruncateAt.END
                || maxLines <= 0 || maxLines == Integer.MAX_VALUE || layout.getLineCount() <= maxLines) {
            return;
        }
        // 去掉最大行之后的文字，并从末行尾部逐字缩短直到“…”能放进最大行数
        int end = layout.getLineEnd(maxLines - 1);
        SpannableStringBuilder builder = new SpannableStringBuilder(mFullText.subSequence(0, end));
        // Each pass drops one more character, then measures that text plus the ellipsis from the
        // start of the last line, or from 0 when the candidate is shorter. The first candidate
        // that fits the layout width and has no newline in its last line is kept.
        while (builder.length() > 0) {
            builder.delete(builder.length() - 1, builder.length());
            SpannableStringBuilder candidate = new SpannableStringBuilder(builder).append(ELLIPSIS);
            float width = getPaint().measureText(candidate, layout.getLineStart(maxLines - 1) < candidate.length()
                    ? layout.getLineStart(maxLines - 1) : 0, candidate.length());
            if (width <= layout.getWidth() && candidate.toString().indexOf('\n', layout.getLineStart(maxLines - 1)) < 0) {
                builder = candidate;
                break;
            }
        }
        mProgrammaticChange = true;
        try {
            setText(builder);
        } finally {
            mProgrammaticChange = false;
        }
    }
}
