/*
 * Robolectric checks of the older works list screen, PocoWorksListShowActivity, reached three
 * ways: from the keyword search, from the discover gallery, and as a member's works. Each test
 * signs in member 1001, builds the screen from the intent the previous screen started or from
 * member extras, and waits for known work titles to show in its pull-to-refresh list. Other tests
 * remove works on the server and reopen the list more than a second later to prove that it serves
 * its cache, or add works so that it pages. The store is reseeded after each test because it is
 * kept for the whole JVM.
 */
package cn.garmevio.photo.older;

import static cn.garmevio.photo.Screens.await;
import static cn.garmevio.photo.Screens.settle;
import static cn.garmevio.photo.Screens.shows;
import static cn.garmevio.photo.older.OlderMainScreenTest.row;
import static cn.garmevio.photo.older.OlderMainScreenTest.rowShows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.attention.BlogNetInfomation;
import cn.garmevio.photo.discover.PocoDiscoverSearchActivity;
import cn.garmevio.photo.homepage.PhotosBeanSet;
import cn.garmevio.photo.homepage.activity.PocoWorksListShowActivity;
import cn.garmevio.photo.ui.FragmentMainActivity;
import cn.garmevio.photo.viewPhoto.ViewPagerActivity;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.Store;
import server.StubServer;

/**
 * The older works list: a keyword search, a discover gallery with its sort menu, a member's works opened again
 * from their cache, and a work's photos.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderWorksListTest {

    /**
     * The rows sit in the list inside the pull-to-refresh wrapper, not in the wrapper itself.
     */
    private static ListView list(PocoWorksListShowActivity screen) {
        return ((PullToRefreshListView) screen.findViewById(R.id.poco_attention_list_pull_refresh_view))
                .getRefreshableView();
    }

    /** A member's works, as the home page opens them. */
    private static PocoWorksListShowActivity membersWorks(int memberId) {
        // The search type travels as the enum's ordinal, so the screen reads it back by position.
        return Robolectric.buildActivity(PocoWorksListShowActivity.class, new Intent().putExtra("member_id", memberId)
                .putExtra("search_type", PocoWorksListShowActivity.SearchType.SEARCH_BY_USER.ordinal())).setup().get();
    }

    /** What the test changed on the server goes back to the seed: the store lives once per JVM. */
    @After
    public void reseed() throws Exception {
        OlderMainScreenTest.seed();
    }

    @Test
    public void keywordSearchListsTheMatchingWorkIsKeptInTheHistoryAndItsPhotoOpensTheViewer() throws Exception {
        OlderMainScreenTest.logIn(1001);
        PocoDiscoverSearchActivity search = Robolectric.buildActivity(PocoDiscoverSearchActivity.class,
                new Intent()).setup().get();
        ((EditText) search.findViewById(R.id.poco_discover_search_edit)).setText("雨夜");
        search.findViewById(R.id.poco_discover_search_btn).performClick();
        // Pressing search starts the works list, and the test builds it from that very intent,
        // keyword included.
        Intent searched = shadowOf(search).getNextStartedActivity();
        PocoWorksListShowActivity found = Robolectric.buildActivity(PocoWorksListShowActivity.class, searched)
                .setup().get();
        final ListView rows = list(found);
        await(() -> rowShows(rows.getAdapter(), rows, "雨夜霓虹"));
        assertTrue(rowShows(rows.getAdapter(), rows, "雨夜霓虹"));
        // Only the work whose title matches "雨夜" is listed; "露珠" is not.
        assertFalse(rowShows(rows.getAdapter(), rows, "露珠"));
        // its list lays the rows out in the layout it shares with the current works list
        assertTrue(rows.getHeight() > 0 && rows.getChildCount() > 0);
        // Handing the search a cancelled result stands in for coming back from the list, after
        // which the keyword shows in the history.
        shadowOf(search).receiveResult(searched, android.app.Activity.RESULT_CANCELED, null);
        ListView history = search.findViewById(R.id.poco_discover_search_history);
        assertTrue(rowShows(history.getAdapter(), history, "雨夜"));

        View work = null;
        // The loop has no bound; the earlier await ensures that some row shows the title.
        for (int i = 0; work == null; i++) {
            View r = row(rows.getAdapter(), rows, i);
            work = shows(r, "雨夜霓虹") ? r : null;
        }
        work.findViewById(R.id.blog_image).performClick();
        final Intent[] viewer = new Intent[1];
        await(() -> (viewer[0] = shadowOf(found).getNextStartedActivity()) != null);
        assertEquals(ViewPagerActivity.class.getName(), viewer[0].getComponent().getClassName());
        // The viewer receives the work's photo set, one photo here.
        assertEquals(1, ((PhotosBeanSet) viewer[0].getSerializableExtra("photo_set")).getPhotos().size());
    }

    @Test
    public void galleryListsEveryWorkAndTheSortMenuNarrowsItToAGenus() throws Exception {
        OlderMainScreenTest.logIn(1001);
        FragmentMainActivity main = Robolectric.buildActivity(FragmentMainActivity.class, new Intent()).setup().get();
        main.findViewById(R.id.discover_radio_btn).performClick();
        // Idling the main looper lets the discover page be attached before its gallery is looked
        // up.
        shadowOf(Looper.getMainLooper()).idle();
        final GridView gallery = main.findViewById(R.id.poco_discover_garrery_gridview);
        await(() -> gallery.getAdapter().getCount() > 0);
        gallery.performItemClick(null, 0, 0);
        Intent opened = shadowOf(main).getNextStartedActivity();
        // The main screen may start other activities first, so started intents are skipped until
        // the works list comes up.
        while (!PocoWorksListShowActivity.class.getName().equals(opened.getComponent().getClassName())) {
            opened = shadowOf(main).getNextStartedActivity();
        }
        PocoWorksListShowActivity sorted = Robolectric.buildActivity(PocoWorksListShowActivity.class, opened)
                .setup().get();
        final ListView rows = list(sorted);
        await(() -> rowShows(rows.getAdapter(), rows, "露珠"));
        assertTrue(rowShows(rows.getAdapter(), rows, "晨雾中的山谷"));

        sorted.findViewById(R.id.poco_login_title_radio).performClick();
        GridView genera = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.poco_discover_sort_grid);
        // The tag of the fifth genus (position 4) in the sort popup narrows the list to "雨夜霓虹" and
        // drops "晨雾中的山谷".
        row(genera.getAdapter(), genera, 4).findViewById(R.id.tag).performClick();
        await(() -> rowShows(rows.getAdapter(), rows, "雨夜霓虹"));
        assertTrue(rowShows(rows.getAdapter(), rows, "雨夜霓虹"));
        assertFalse(rowShows(rows.getAdapter(), rows, "晨雾中的山谷"));
    }

    /** Opened again past the second, the list shows its cached first page at once and asks nothing. */
    @Test
    public void membersWorksOpenedAgainShowTheirCachedFirstPage() throws Exception {
        OlderMainScreenTest.logIn(1001);
        final ListView first = list(membersWorks(1001));
        await(() -> rowShows(first.getAdapter(), first, "晨雾中的山谷"));
        // Work 5001 is removed only on the server once the list has cached it, and after the wait
        // of more than a second the list is opened again.
        StubServer.store().remove("works", "works_id", "5001");
        Thread.sleep(1100);
        ListView again = list(membersWorks(1001));
        // This check runs with no await, so the cached first page must show as soon as the screen
        // is built.
        assertTrue(rowShows(again.getAdapter(), again, "晨雾中的山谷"));
        settle(40);
        // After settling, the removed work still shows, so no refresh has replaced the cached
        // page.
        assertTrue(rowShows(again.getAdapter(), again, "晨雾中的山谷"));
    }

    /** The second work's photos, opened again from their cache, open the viewer on that work, not the first. */
    @Test
    public void photosOpenedAgainOpenTheViewerOnTheirOwnWork() throws Exception {
        OlderMainScreenTest.logIn(1001);
        final PocoWorksListShowActivity works = membersWorks(1001);
        final ListView rows = list(works);
        await(() -> rowShows(rows.getAdapter(), rows, "红叶小径"));
        View work = null;
        for (int i = 0; work == null; i++) {
            View r = row(rows.getAdapter(), rows, i);
            work = shows(r, "红叶小径") ? r : null;
        }
        // The photo is opened twice, the second time more than a second later, so it comes from
        // the cache; both times the viewer must get "红叶小径", not the first work.
        for (int opened = 0; opened < 2; opened++) {
            work.findViewById(R.id.blog_image).performClick();
            final Intent[] viewer = new Intent[1];
            await(() -> (viewer[0] = shadowOf(works).getNextStartedActivity()) != null);
            assertEquals("红叶小径", ((BlogNetInfomation) viewer[0].getSerializableExtra("item_blog")).getTitle());
            Thread.sleep(1100);
        }
    }

    /** The last page, fetched ahead by the scroll, shows when the user pulls up at the end of the list. */
    @Test
    public void lastPageFetchedAheadShowsOnPullUp() throws Exception {
        OlderMainScreenTest.logIn(1001);
        for (int i = 0; i < 11; i++) {
            // Each copy of work 5003 keeps every field except its id, title, content and time; the
            // list is opened for member 1003.
            JsonObject work = StubServer.store().find("works", "works_id", "5003").deepCopy();
            // The ids run from 5910 to 5920 and the titles from 新作0 to 新作10, each created one unit
            // later, so 新作10 is the newest.
            work.addProperty("works_id", String.valueOf(5910 + i));
            work.addProperty("title", "新作" + i);
            work.addProperty("content", "新作" + i);
            work.addProperty("create_time", Store.now() + i);
            StubServer.store().add("works", "works_id", work);
        }
        PullToRefreshListView pull = membersWorks(1003).findViewById(R.id.poco_attention_list_pull_refresh_view);
        final ListView rows = pull.getRefreshableView();
        // The newest copy, 新作10, shows first.
        await(() -> rowShows(rows.getAdapter(), rows, "新作10"));
        // six rows before the end the list fetches the last page (新作0, 露珠) ahead and keeps it
        rows.setSelection(rows.getCount() - 6);
        settle(40);
        // After settling, 露珠 is still not shown, which proves that the page was held back.
        assertFalse(rowShows(rows.getAdapter(), rows, "露珠"));
        rows.setSelection(rows.getCount() - 1);
        settle(3);
        // Scrolling by a whole list height after selecting the last row leaves the list resting at
        // its very end.
        rows.scrollListBy(rows.getHeight());
        settle(3);
        // at the end of the list the user pulls up
        long t = SystemClock.uptimeMillis();
        float x = pull.getWidth() / 2f;
        float y = pull.getHeight() - 10;
        // The drag starts 10 px above the wrapper's bottom and moves 300 px up over 100 ms, the
        // pull-up gesture that shows the held page.
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y - 300, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y - 300, 0));
        settle(20);
        assertTrue(rowShows(rows.getAdapter(), rows, "露珠"));
    }
}
