package cn.garmevio.photo.ui.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.TestServer;
import cn.garmevio.photo.ui.feed.adapter.BlogModel_;
import cn.garmevio.photo.ui.login.LoginManager;

import com.airbnb.epoxy.EpoxyControllerAdapter;
import com.airbnb.epoxy.EpoxyModel;

import java.util.ArrayList;
import java.util.List;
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

/** The followed users' works: listed from the server; a like comes back with count and state changed. */
@RunWith(RobolectricTestRunner.class)
public class FeedListFragmentTest {

    @Before
    public void setUp() {
        TestServer.start();
    }

    /**
     * Runs main-looper tasks one at a time on a clock moved on 20 ms a task (the refresh header's
     * animation re-posts itself), until done or 10 s of real time pass for the server's answers.
     */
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

    private static List<BlogModel_> blogRows(FeedListFragment fragment) {
        RecyclerView rv = fragment.getView().findViewById(R.id.feed_recyclerview);
        List<BlogModel_> rows = new ArrayList<>();
        for (EpoxyModel<?> m : ((EpoxyControllerAdapter) rv.getAdapter()).getCopyOfModels()) {
            if (m instanceof BlogModel_) {
                rows.add((BlogModel_) m);
            }
        }
        return rows;
    }

    @Test
    public void showsTheFollowedWorksAndALikeTogglesCountAndState() {
        Store.Token t = StubServer.store().login("1001");
        LoginManager.sharedManager().saveLogin(t.userId, t.accessToken, t.refreshToken, t.expireTime, true, "", "");
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        final FeedListFragment fragment = new FeedListFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        waitFor(() -> !blogRows(fragment).isEmpty());
        BlogModel_ row = blogRows(fragment).get(0);
        assertEquals("雨夜霓虹", row.title());
        assertEquals(1, row.likeCount());
        assertTrue(row.isLike());

        row.voteClickListener().onClick(null);
        waitFor(() -> StubServer.store().select("likes", "works_id", "5002").isEmpty());
        row = blogRows(fragment).get(0);
        assertEquals(0, row.likeCount());
        assertEquals(false, row.isLike());

        row.voteClickListener().onClick(null);
        waitFor(() -> StubServer.store().select("likes", "works_id", "5002").size() == 1);
        assertEquals(1, blogRows(fragment).get(0).likeCount());
    }
}
