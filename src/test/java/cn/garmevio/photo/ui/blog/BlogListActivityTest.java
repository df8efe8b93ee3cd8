package cn.garmevio.photo.ui.blog;

import static org.junit.Assert.assertEquals;
import static cn.garmevio.photo.Screens.await;

import android.content.Intent;

import cn.garmevio.photo.TestServer;
import cn.garmevio.photo.data.model.blog.WorksInfo;
import cn.garmevio.photo.ui.blog.view.WorkRvMananger;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Works found by a keyword, a user's works and the medal works of a type, listed from the server. */
@RunWith(RobolectricTestRunner.class)
public class BlogListActivityTest {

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
        await(() -> !shown(activity).isEmpty());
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
