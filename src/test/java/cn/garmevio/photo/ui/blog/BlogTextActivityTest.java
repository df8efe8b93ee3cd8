/*
 * Checks that the full-text screen, opened with a title and an HTML-escaped text in its intent,
 * shows the title as given and the text unescaped. It also checks that the text view is visible
 * and placed below the title in the window.
 */
package cn.garmevio.photo.ui.blog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.garmevio.photo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The full text page of a work (opened by the detail's text row) shows its title, then its unescaped text. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class BlogTextActivityTest {

    @Test
    public void fullTextShowsTheTitleAndTheTextBelowIt() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BlogTextActivity.class)
                .putExtra(BlogTextActivity.IN_TITLE, "雨夜霓虹").putExtra(BlogTextActivity.IN_DES, "南京路 &amp; 外滩的雨夜");
        BlogTextActivity activity = Robolectric.buildActivity(BlogTextActivity.class, intent).setup().get();
        TextView title = activity.findViewById(R.id.title_tv);
        TextView text = activity.findViewById(R.id.content_detail);
        assertEquals("雨夜霓虹", title.getText().toString());
        assertEquals("南京路 & 外滩的雨夜", text.getText().toString());
        // getLocationInWindow fills each array as {x, y}, so index 1 is the top edge in window
        // pixels.
        int[] t = new int[2];
        int[] c = new int[2];
        title.getLocationInWindow(t);
        text.getLocationInWindow(c);
        // The text must start at or below the title's bottom edge. For example, a title at y=100
        // with height 60 means the text's top must be at least 160.
        assertTrue(text.getVisibility() == View.VISIBLE && c[1] >= t[1] + title.getHeight());
    }
}
