/*
 * Logs in user 1002, opens InterestedActivity, taps the first interest's image and presses start.
 * The test then expects the activity to finish with RESULT_OK and the store's user_interests row
 * for 1002 to hold category_ids "1". The list is measured and laid out by hand so that a first
 * child exists to click.
 */
package cn.garmevio.photo.ui.interested;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.Screens;
import cn.garmevio.photo.TestServer;
import cn.garmevio.photo.ui.login.LoginManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.Store;
import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class InterestedActivityTest {

    @Test
    public void chosenInterestsAreSavedForTheUser() {
        TestServer.start();
        Store.Token token = StubServer.store().login("1002");
        LoginManager.sharedManager().saveLogin("1002", token.accessToken, token.refreshToken, token.expireTime,
                true, "城市光影", "");
        InterestedActivity activity = Robolectric.buildActivity(InterestedActivity.class).setup().get();
        // Lets startup work run before the list is looked up.
        Screens.idle(20, 100);
        RecyclerView list = activity.findViewById(R.id.interested_rv);
        Screens.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // Without this manual measure and layout, getChildAt(0) may have no child; the 1080 by
        // 1200 size only has to fit the first row.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1200);
        list.getChildAt(0).findViewById(R.id.item_interested_img).performClick();
        activity.findViewById(R.id.interested_start).performClick();
        // The wait ends once a row for 1002 exists. The single click was on item 0, so that first
        // listed interest is expected to have id 1.
        Screens.await(() -> StubServer.store().find("user_interests", "user_id", "1002") != null);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("1", Store.str(StubServer.store().find("user_interests", "user_id", "1002"), "category_ids"));
    }
}
