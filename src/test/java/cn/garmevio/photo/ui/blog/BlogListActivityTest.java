package cn.garmevio.photo.ui.blog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;


import cn.garmevio.photo.TestServer;
import cn.garmevio.photo.data.model.blog.WorksInfo;
import cn.garmevio.photo.ui.blog.view.WorkRvMananger;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

/** Works found by a keyword, a user's works and the medal works of a type, listed from the server. */
@RunWith(RobolectricTestRunner.class)
public class BlogListActivityTest {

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

    private static List<WorksInfo> shown(BlogListActivity activity) {
        try {
            Field f = BlogListActivity.class.getDeclaredField("mWorkRvMananger");
            f.setAccessible(true);
            return ((WorkRvMananger) f.get(activity)).getData();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static BlogListActivity open(String action, String extra, String value) {
        TestServer.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BlogListActivity.class)
                .setAction(action).putExtra(extra, value);
        final BlogListActivity activity = Robolectric.buildActivity(BlogListActivity.class, intent).setup().get();
        waitFor(() -> !shown(activity).isEmpty());
        return activity;
    }

    @Test
    public void listsTheWorksAKeywordFinds() {
        BlogListActivity activity = open(BlogListActivity.ACTION_SEARCH_BY_KEYWORD, BlogListActivity.IN_KEYWORD, "霓虹");
        assertEquals(1, shown(activity).size());
        assertEquals(5002, shown(activity).get(0).getWorksId());
    }

    @Test
    public void listsTheMedalWorksOfAType() {
        BlogListActivity activity = open(BlogListActivity.ACTION_SEARCH_BY_TYPE, BlogListActivity.IN_TYPE, "medal");
        assertEquals(1, shown(activity).size());
        assertEquals(5001, shown(activity).get(0).getWorksId());
    }

    @Test
    public void listsTheWorksOfATag() {
        BlogListActivity activity = open(BlogListActivity.ACTION_SEARCH_BY_LABEL, BlogListActivity.IN_LABEL_ID, "1");
        assertEquals(3, shown(activity).size());
        assertEquals("晨雾中的山谷", shown(activity).get(0).getTitle());
    }

    @Test
    public void listsAUsersWorks() {
        BlogListActivity activity = open(BlogListActivity.ACTION_SEARCH_BY_USER, BlogListActivity.IN_MEMBER_ID, "1003");
        assertEquals("露珠", shown(activity).get(0).getTitle());
    }
}
