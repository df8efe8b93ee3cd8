package cn.garmevio.photo.ui.blog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import cn.garmevio.photo.R;
import cn.garmevio.photo.TestServer;
import cn.garmevio.photo.data.model.blog.detail.WrapDetail;
import cn.garmevio.photo.ui.blog.adapter.WorkListAdapter;
import cn.garmevio.photo.ui.login.LoginManager;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import server.StubServer;
import server.Store;

/** A work's detail opens with the server's data; a like and a collect come back changed. */
@RunWith(RobolectricTestRunner.class)
public class BlogDetailActivityTest {

    @Before
    public void setUp() {
        TestServer.start();
    }

    static void waitFor(BooleanSupplier done) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no answer in time");
            }
            if (looper.isIdle()) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            } else {
                looper.runOneTask();
            }
            ShadowSystemClock.advanceBy(Duration.ofMillis(20));
        }
    }

    private static WrapDetail shown(BlogDetailActivity activity) {
        RecyclerView rv = activity.findViewById(R.id.rv_works_container);
        WorkListAdapter adapter = (WorkListAdapter) rv.getAdapter();
        for (WrapDetail d : adapter.getWorksList()) {
            if (!d.isBlankData()) {
                return d;
            }
        }
        return null;
    }

    @Test
    public void opensTheWorkAndALikeAndACollectReachTheServer() {
        Store.Token t = StubServer.store().login("1003");
        LoginManager.sharedManager().saveLogin(t.userId, t.accessToken, t.refreshToken, t.expireTime, true, "", "");
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), BlogDetailActivity.class)
                .putExtra(BlogDetailActivity.IN_WORK_ID, 5002)
                .putExtra(BlogDetailActivity.IN_WORK_TYPE, 1)
                .putExtra(BlogDetailActivity.IN_MEMBER_ID, "1002");
        final BlogDetailActivity activity = Robolectric.buildActivity(BlogDetailActivity.class, intent).setup().get();
        waitFor(() -> shown(activity) != null);
        assertEquals("雨夜霓虹", shown(activity).getWorksInfo().getTitle());

        activity.findViewById(R.id.blog_text_ok).performClick();
        waitFor(() -> StubServer.store().select("likes", "works_id", "5002").size() == 2);
        assertEquals(2, shown(activity).getWorksInfo().getLikeCount());

        activity.findViewById(R.id.blog_text_collect).performClick();
        waitFor(() -> StubServer.store().select("collects", "works_id", "5002").size() == 1);
    }
}
