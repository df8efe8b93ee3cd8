/*
 * Opens BlogListActivity with each search action and its extra against the test server, then
 * checks the works it lists. The list is read by reflection from the activity's private
 * WorkRvMananger. open waits until that list is non-empty, so each test starts from loaded data.
 * The last test also logs in and likes two rows in quick succession to see that both like states
 * stick.
 */
package cn.garmevio.photo.ui.blog;

import static org.junit.Assert.assertEquals;
import static cn.garmevio.photo.Screens.await;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.Screens;
import cn.garmevio.photo.TestServer;
import cn.garmevio.photo.data.model.blog.WorksInfo;
import cn.garmevio.photo.ui.blog.view.WorkRvMananger;
import cn.garmevio.photo.ui.login.LoginManager;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.Store;
import server.StubServer;

/** Works found by a keyword, a user's works and the medal works of a type, listed from the server. */
@RunWith(RobolectricTestRunner.class)
public class BlogListActivityTest {

    private static List<WorksInfo> shown(BlogListActivity activity) {
        try {
            // mWorkRvMananger is private; a missing field fails the test with an AssertionError
            // instead of giving a null list.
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
        // Only a non-empty list ends the wait, so each action tested here must match at least one
        // seeded work.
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
        // Tag 1 matches three works, and the server's order puts the expected title first.
        assertEquals(3, shown(activity).size());
        assertEquals("晨雾中的山谷", shown(activity).get(0).getTitle());
    }

    @Test
    public void listsAUsersWorks() {
        BlogListActivity activity = open(BlogListActivity.ACTION_SEARCH_BY_USER, BlogListActivity.IN_MEMBER_ID, "1003");
        assertEquals("露珠", shown(activity).get(0).getTitle());
    }

    /** Likes on two rows of the list, both tapped before either answer comes, each count for their own work. */
    @Test
    @Config(qualifiers = "w360dp-h2000dp")
    public void twoQuickLikesInTheListEachCount() {
        BlogListActivity activity = open(BlogListActivity.ACTION_SEARCH_BY_LABEL, BlogListActivity.IN_LABEL_ID, "1");
        Store.Token t = StubServer.store().login("1001");
        LoginManager.sharedManager().saveLogin(t.userId, t.accessToken, t.refreshToken, t.expireTime, true, "", "");
        activity.clickList();
        RecyclerView list = activity.findViewById(R.id.mRecyclerView);
        // One short idle lets the list bind its rows before the taps. The two taps then follow
        // with no idle between them, so the second is sent before the first answer comes back.
        Screens.idle(1, 50);
        tapLike(list, 0);
        tapLike(list, 1);
        Screens.idle(1, 50);
        // Status 1 on both rows shows each answer was applied to its own work.
        assertEquals(1, shown(activity).get(0).getVisitorLikeStatus());
        assertEquals(1, shown(activity).get(1).getVisitorLikeStatus());
    }

    private static void tapLike(RecyclerView list, int position) {
        // Presses the like button inside the row's own view, found through the holder at that
        // adapter position.
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.blog_text_ok).performClick();
    }
}
