/*
 * Opens ShareSetActivity and checks its platform list: six rows, the first carrying the unbound
 * label. Clicking that row starts a sign-in, and after the main looper has been run twenty times
 * the row must still end with the unbound label.
 */
package cn.garmevio.photo.h5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.plugin.ShareSetActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The page's share settings (PocoWorld.partner.share.set): each platform with its binding; sign-in can't be had. */
@RunWith(RobolectricTestRunner.class)
public class ShareSetActivityTest {

    @Test
    public void listsThePlatformsUnboundAndStaysUnboundWhenSignInFails() {
        ShareSetActivity activity = Robolectric.buildActivity(ShareSetActivity.class, new Intent()).setup().get();
        LinearLayout list = activity.findViewById(R.id.share_set_list);
        // One row per platform, six in all.
        assertEquals(6, list.getChildCount());
        TextView weibo = (TextView) list.getChildAt(0);
        assertEquals("SinaWeibo  未绑定", weibo.getText().toString());

        weibo.performClick();
        // Twenty idle passes let the tasks the click posts, and any tasks those post in turn, run
        // before the label is read again.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The row is looked up again after the click, so a replaced row is checked as well as one
        // whose text changed.
        assertTrue(((TextView) list.getChildAt(0)).getText().toString().endsWith("未绑定"));
    }
}
