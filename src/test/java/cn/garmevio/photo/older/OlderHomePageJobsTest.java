/*
 * Runs the older home page jobs under Robolectric against the seeded stub server: the honours
 * page, reopening a profile from cache, editing one's own profile, a member's works list, and
 * following from the fans list and the home page. Every test logs in as 1001 through
 * OlderMainScreenTest, opens screens from intents carrying member_id and user_id, and finds things
 * by building rows through the shared row and rowShows helpers. Server-side effects are checked in
 * the store, and the seed is restored after each test because the store is shared across the JVM.
 */
package cn.garmevio.photo.older;

import static cn.garmevio.photo.Screens.await;
import static cn.garmevio.photo.Screens.shows;
import static cn.garmevio.photo.older.OlderMainScreenTest.row;
import static cn.garmevio.photo.older.OlderMainScreenTest.rowShows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.Screens;
import cn.garmevio.photo.homepage.PocoCenterUserBean;
import cn.garmevio.photo.homepage.activity.EditPersonMessageActivity;
import cn.garmevio.photo.homepage.activity.MyCenterActivity;
import cn.garmevio.photo.homepage.activity.MyHomePageActivity;
import cn.garmevio.photo.homepage.activity.MyHonourActivity;
import cn.garmevio.photo.homepage.activity.PocoWorksListShowActivity;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import server.StubServer;

import java.time.Duration;

/**
 * The older home page: its honours, its cached profile, an edit of one's own, and following from the fans list
 * and the home page.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderHomePageJobsTest {

    private static ListView space(MyHomePageActivity page) {
        // The home page's rows sit in the ListView inside the pull-to-refresh wrapper, not in the
        // wrapper itself.
        return ((PullToRefreshListView) page.findViewById(R.id.pull_refresh_listview)).getRefreshableView();
    }

    /** The first view of that id in the home page's rows, as the list makes them. */
    private static View find(ListView rows, int id) {
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            // Rows are built fresh from the adapter, so a view found here is a new copy made by
            // the adapter, not one on screen.
            View v = row(rows.getAdapter(), rows, i).findViewById(id);
            // Hidden matches are skipped, so the first visible one wins; if no row has a visible
            // view of that id, null is returned and a caller clicking it would throw.
            if (v != null && v.getVisibility() == View.VISIBLE) {
                return v;
            }
        }
        return null;
    }

    private static boolean follows(String userId, String followed) {
        // Looks through all follows rows of userId for one whose follow_user_id equals the
        // followed id as text.
        for (JsonObject f : StubServer.store().select("follows", "user_id", userId)) {
            if (followed.equals(f.get("follow_user_id").getAsString())) {
                return true;
            }
        }
        return false;
    }

    /** What the test changed on the server goes back to the seed: the store lives once per JVM. */
    @After
    public void reseed() throws Exception {
        OlderMainScreenTest.seed();
    }

    @Test
    public void honoursShowTheCreditsLevelAndMedals() throws Exception {
        OlderMainScreenTest.logIn(1001);
        MyHomePageActivity page = Robolectric.buildActivity(MyHomePageActivity.class,
                new Intent().putExtra("member_id", 1001).putExtra("user_id", 1001)).setup().get();
        final ListView rows = space(page);
        await(() -> rowShows(rows.getAdapter(), rows, "山野行者"));
        // The honours count is expected to be 3, matching the three medals the grid shows below.
        assertEquals("3", ((TextView) find(rows, R.id.poco_honour_counts)).getText().toString());
        find(rows, R.id.poco_honour_views).performClick();
        MyHonourActivity honours = Robolectric.buildActivity(MyHonourActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        final TextView credits = honours.findViewById(R.id.poco_honour_user_credits);
        // Credits arrive asynchronously, so the test waits for the number before checking the full
        // label.
        await(() -> credits.getText().toString().contains("1260"));
        assertEquals("积分 ： 1260", credits.getText().toString());
        assertEquals("等级 ： 摄影爱好者", ((TextView) honours.findViewById(R.id.poco_honour_user_level)).getText().toString());
        GridView grid = honours.findViewById(R.id.poco_honour_grid);
        assertEquals(3, grid.getAdapter().getCount());
        // the medals scroll with the credits, three to a row, each count readable under its picture
        ScrollView content = ((PullToRefreshScrollView) honours.findViewById(R.id.pull_refresh_scrollview)).getRefreshableView();
        // The grid must sit inside the scroll view's content so that it scrolls with the credits.
        assertEquals(grid, content.findViewById(R.id.poco_honour_grid));
        await(() -> grid.getChildCount() == 3);
        // Equal tops for the first and third cells mean all three sit in one row.
        assertEquals(grid.getChildAt(0).getTop(), grid.getChildAt(2).getTop());
        TextView count = grid.getChildAt(2).findViewById(R.id.poco_homepage_honour_item_text);
        // The count text must be at least one line high and end inside its cell, so it is not
        // clipped.
        assertTrue(count.getHeight() >= count.getLineHeight() && count.getBottom() <= grid.getChildAt(2).getHeight());

        honours.findViewById(R.id.poco_honour_user_quesstion_btn).performClick();
        // The question button's dialog is expected to mention 740.
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("740"));
    }

    @Test
    public void homePageOpenedAgainLaterShowsItsCachedProfileAtOnceAndAsksNothing() throws Exception {
        OlderMainScreenTest.logIn(1001);
        Intent member = new Intent().putExtra("member_id", 1002).putExtra("user_id", 1001);
        final ListView rows = space(Robolectric.buildActivity(MyHomePageActivity.class, member).setup().get());
        await(() -> rowShows(rows.getAdapter(), rows, "城市光影"));
        // Reseeding after the first load and then renaming 1002 on the server means any fresh
        // fetch would show the new name.
        OlderMainScreenTest.seed(); // once the answer is in, and cached
        StubServer.store().user("1002").addProperty("nickname", "夜色行人");
        Thread.sleep(1100);

        ListView again = space(Robolectric.buildActivity(MyHomePageActivity.class, member).setup().get());
        // Only 100 ms of main-looper time is run, so the cached name must show almost at once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(rowShows(again.getAdapter(), again, "城市光影"));
        Screens.settle(40);
        // After the screen settles, the new name must still be absent, which shows the cached page
        // sent no request that refreshed it.
        assertFalse(rowShows(again.getAdapter(), again, "夜色行人"));
    }

    @Test
    public void ownProfileEditedFromTheHomePageShowsWhenTheHomePageOpensAgain() throws Exception {
        OlderMainScreenTest.logIn(1001);
        Intent own = new Intent().putExtra("member_id", 1001).putExtra("user_id", 1001);
        MyHomePageActivity page = Robolectric.buildActivity(MyHomePageActivity.class, own).setup().get();
        final ListView rows = space(page);
        await(() -> rowShows(rows.getAdapter(), rows, "山野行者"));
        find(rows, R.id.poco_info_editInfo).performClick();
        EditPersonMessageActivity edit = Robolectric.buildActivity(EditPersonMessageActivity.class,
                shadowOf(page).getNextStartedActivityForResult().intent).setup().get();
        // Reuses the account test's rename flow against the editor that the home page started for
        // a result.
        OldAccountTest.rename(edit, "新名");
        edit.findViewById(R.id.right_btn).performClick();
        await(edit::isFinishing);

        // The reopened page must fetch the new nickname rather than keep showing a cached one.
        final ListView again = space(Robolectric.buildActivity(MyHomePageActivity.class, own).setup().get());
        await(() -> rowShows(again.getAdapter(), again, "新名"));
    }

    @Test
    public void memberWorksListShowsOnlyTheirWorks() throws Exception {
        OlderMainScreenTest.logIn(1001);
        MyHomePageActivity page = Robolectric.buildActivity(MyHomePageActivity.class,
                new Intent().putExtra("member_id", 1002).putExtra("user_id", 1001)).setup().get();
        final ListView rows = space(page);
        await(() -> rowShows(rows.getAdapter(), rows, "城市光影"));
        find(rows, R.id.poco_work_views).performClick();
        PocoWorksListShowActivity works = Robolectric.buildActivity(PocoWorksListShowActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        final ListView list = ((PullToRefreshListView) works.findViewById(R.id.poco_attention_list_pull_refresh_view))
                .getRefreshableView();
        await(() -> rowShows(list.getAdapter(), list, "雨夜霓虹"));
        assertTrue(rowShows(list.getAdapter(), list, "雨夜霓虹"));
        // The works list must hold 1002's work and leave out a work that is not theirs.
        assertFalse(rowShows(list.getAdapter(), list, "露珠"));
    }

    @Test
    public void fanIsFollowedBackFromTheFansListAndUnfollowedFromTheHomePageTheirRowOpens() throws Exception {
        OlderMainScreenTest.logIn(1001);
        MyCenterActivity fans = Robolectric.buildActivity(MyCenterActivity.class,
                new Intent().putExtra("member_id", 1001).putExtra("user_list_type", 1)).setup().get();
        final ListView list = ((PullToRefreshListView) fans.findViewById(R.id.poco_mycenter_listview)).getRefreshableView();
        await(() -> rowShows(list.getAdapter(), list, "微距世界"));
        int fan = 0;
        // Linear search for the fan's row index; the earlier wait ensures a row shows the name, so
        // the loop ends.
        while (!shows(row(list.getAdapter(), list, fan), "微距世界")) {
            fan++;
        }
        final PocoCenterUserBean bean = (PocoCenterUserBean) list.getAdapter().getItem(fan);
        // The fan's relation starts at 0 and is expected to become 2 after the add button, on the
        // same bean the adapter holds.
        assertEquals(0, bean.getRelation());
        row(list.getAdapter(), list, fan).findViewById(R.id.poco_mycenter_add_btn).performClick();
        await(() -> bean.getRelation() == 2);
        assertEquals(2, bean.getRelation());
        // The follow is checked in the store as user 1001 following 1003, the fan's id.
        assertTrue(follows("1001", "1003"));

        // Clicking the fan's row with a null view starts that member's home page, which is then
        // built from the captured intent.
        list.performItemClick(null, fan, list.getAdapter().getItemId(fan));
        MyHomePageActivity page = Robolectric.buildActivity(MyHomePageActivity.class,
                shadowOf(fans).getNextStartedActivity()).setup().get();
        final ListView rows = space(page);
        await(() -> rowShows(rows.getAdapter(), rows, "互相关注"));
        // The follow control on the fan's home page undoes the follow; the label then changes and
        // the follows row disappears from the store.
        find(rows, R.id.poco_person_info_add_center_stub).performClick();
        await(() -> rowShows(rows.getAdapter(), rows, "加关注"));
        assertTrue(rowShows(rows.getAdapter(), rows, "加关注"));
        assertFalse(follows("1001", "1003"));
    }
}
