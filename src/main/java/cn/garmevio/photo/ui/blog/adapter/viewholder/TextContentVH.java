/*
 * Holds the views of a blog text row: the title, the ellipsizing summary and the action button. It
 * also builds a StaticLayout from the same paint, padding and line spacing as a TextView, so
 * callers can measure how text would wrap before the view has a width of its own.
 */
package cn.garmevio.photo.ui.blog.adapter.viewholder;

import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.ui.EllipsizingTextView;
import cn.garmevio.photo.utils.Screen;

public class TextContentVH extends RecyclerView.ViewHolder {

    public TextView blogTitle;
    public EllipsizingTextView blogSummary;
    public TextView openBtn;

    public TextContentVH(View itemView) {
        super(itemView);

        blogTitle = (TextView) itemView.findViewById(R.id.blog_title);
        blogSummary = (EllipsizingTextView) itemView.findViewById(R.id.blog_content);
        openBtn = (TextView) itemView.findViewById(R.id.blog_oper_btn);
    }


    /**
     * Returns a layout that wraps workingText at the view's content width, with includepad false.
     * Callers can read line counts or ends from it without touching the view.
     */
    public Layout createWorkingLayout(String workingText, TextView textView, int screenWidth) {
        float spacingMulti = 1.0f;
        float spacingAdd = 0.0f;

        // The line spacing getters need API 16, so older devices keep the defaults of 1.0 and 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            spacingMulti =textView.getLineSpacingMultiplier();
            spacingAdd = textView.getLineSpacingExtra();
        }

        int w = 0;

        // Before the view is laid out, estimate its width from the screen width
        if (textView.getWidth() > 0) {
            w = textView.getWidth();
        }else{
            // Example: with screenWidth 1080 and Screen.dip2px returning 30, w is 1080 - 60 =
            // 1020; with 16 px padding on each side the layout width becomes 988.
            w = screenWidth - Screen.dip2px(itemView.getContext(),10) *  2;
        }

        return new StaticLayout(workingText, textView.getPaint(),
                w - textView.getPaddingLeft()
                        - textView.getPaddingRight(), Layout.Alignment.ALIGN_NORMAL,
                spacingMulti, spacingAdd, false);
    }
}
