/*
 * Checks that a push marked as a link page, delivered with the link-page action, starts the web
 * view screen with the push's link. The activity stays open until that screen returns a result,
 * and then finishes.
 */
package cn.garmevio.photo.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import cn.garmevio.photo.push.model.NotifiMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LinkThePageActivityTest {

    @Test
    public void opensTheLinkOfThePushAndClosesAfterIt() {
        NotifiMessage msg = new NotifiMessage();
        msg.isLinkPage = true;
        msg.link = "https://photo.test/act/2001";
        Intent intent = new Intent("action_link_page").putExtra("msg_model", msg);
        LinkThePageActivity activity = Robolectric.buildActivity(LinkThePageActivity.class, intent).setup().get();

        // getNextStartedActivity takes the intent started during setup; the target class is
        // compared by its name as a string.
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals("cn.garmevio.photo.ui.web.X5WebViewActivity", page.getComponent().getClassName());
        assertEquals(msg.link, page.getStringExtra("in_wap_url"));
        assertFalse(activity.isFinishing());

        // Even a cancelled result is expected to end the activity.
        shadowOf(activity).receiveResult(page, Activity.RESULT_CANCELED, null);
        assertTrue(activity.isFinishing());
    }
}
