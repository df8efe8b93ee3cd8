package cn.garmevio.photo.ui.interested;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.TestServer;
import cn.garmevio.photo.ui.login.LoginManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.concurrent.locks.LockSupport;

import server.Store;
import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class InterestedActivityTest {

    private static void idle() {
        for (int i = 0; i < 20; i++) {
            LockSupport.parkNanos(30_000_000L);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    @Test
    public void chosenInterestsAreSavedForTheUser() {
        TestServer.start();
        Store.Token token = StubServer.store().login("1002");
        LoginManager.sharedManager().saveLogin("1002", token.accessToken, token.refreshToken, token.expireTime,
                true, "城市光影", "");
        InterestedActivity activity = Robolectric.buildActivity(InterestedActivity.class).setup().get();
        idle();
        RecyclerView list = activity.findViewById(R.id.interested_rv);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1200);
        list.getChildAt(0).findViewById(R.id.item_interested_img).performClick();
        activity.findViewById(R.id.interested_start).performClick();
        idle();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("1", Store.str(StubServer.store().find("user_interests", "user_id", "1002"), "category_ids"));
    }
}
