/*
 * Robolectric tests drive the discover search screen against the stub server. A term typed into
 * the box and sent with the search button fills the label list, and moving the pager to its second
 * page sends the box's term to the user list. search() starts the server, builds the screen,
 * enters the term, taps the button and lets the screen settle. results() unwraps the header
 * adapter that PtrWrapListView's inner ListView carries. The tests cover a late answer for an old
 * term being dropped, a blank term being refused with a toast, history ordered newest first on the
 * next visit, and paging of label results without repeated rows.
 */
package cn.garmevio.photo.ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import cn.garmevio.photo.R;
import cn.garmevio.photo.Screens;
import cn.garmevio.photo.TestServer;
import cn.garmevio.photo.data.model.search.SearchUserItem;
import cn.garmevio.photo.data.model.search.label.SearchLabelInfo;
import cn.garmevio.photo.ui.search.activity.DiscoverSearchActivity;
import cn.garmevio.photo.view.refreshlayout.PtrWrapListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.JsonObject;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DiscoverSearchActivityTest {

    /**
     * Unwraps the HeaderViewListAdapter to reach the rows the list holds, so counts and getItem
     * positions leave out the header and footer views.
     */
    private static ListAdapter results(DiscoverSearchActivity activity, int list) {
        PtrWrapListView view = activity.findViewById(list);
        return ((HeaderViewListAdapter) view.getListView().getAdapter()).getWrappedAdapter();
    }

    private static DiscoverSearchActivity search(String text) {
        TestServer.start();
        DiscoverSearchActivity activity = Robolectric.buildActivity(DiscoverSearchActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.poco_discover_search_edit)).setText(text);
        // Only the click sends the term; setText alone starts no search.
        activity.findViewById(R.id.poco_discover_search_btn).performClick();
        Screens.settle(40);
        return activity;
    }

    @Test
    public void labelAndUserSearchFindWhatTheServerHolds() {
        DiscoverSearchActivity activity = search("风光");
        ListAdapter labels = results(activity, R.id.fragment_search_label_refresh);
        // The answer arrives after the click, so the test waits for a first row before asserting
        // the exact count of one.
        Screens.await(() -> labels.getCount() > 0);
        assertEquals(1, labels.getCount());
        assertEquals("风光", ((SearchLabelInfo) labels.getItem(0)).getTagName());

        ((EditText) activity.findViewById(R.id.poco_discover_search_edit)).setText("城市");
        ((ViewPager) activity.findViewById(R.id.poco_discover_search_viewpager)).setCurrentItem(1);
        // The box now holds 城市, and moving to page 1 is what brings up the user list; its single
        // expected match is 城市光影.
        Screens.settle(40);
        ListAdapter users = results(activity, R.id.fragment_search_user_refresh);
        Screens.await(() -> users.getCount() > 0);
        assertEquals(1, users.getCount());
        assertEquals("城市光影", ((SearchUserItem) users.getItem(0)).getNickname());
    }

    @Test
    public void aNewTermDropsTheAnswerStillDueForTheLast() {
        DiscoverSearchActivity activity = search("风光");
        PtrWrapListView view = activity.findViewById(R.id.fragment_search_label_refresh);
        ListAdapter labels = results(activity, R.id.fragment_search_label_refresh);
        // The first search must have answered before the refresh below, so that a 风光 answer is
        // still due when the new term is sent.
        Screens.await(() -> labels.getCount() == 1);
        // a refresh of 风光 is on its way when 人像 is searched: none of its rows may reach the new list
        view.autoRefresh();
        ((EditText) activity.findViewById(R.id.poco_discover_search_edit)).setText("人像");
        activity.findViewById(R.id.poco_discover_search_btn).performClick();
        Screens.settle(80);
        // A second refresh for the new term; the list must end with the single 人像 row, so nothing
        // from the 风光 refresh may have been added.
        view.autoRefresh();
        Screens.await(() -> labels.getCount() > 0);
        assertEquals(1, labels.getCount());
        assertEquals("人像", ((SearchLabelInfo) labels.getItem(0)).getTagName());
    }

    @Test
    public void emptyTermIsNotSent() {
        DiscoverSearchActivity activity = search("   ");
        // A term of spaces only is refused with this toast, and no request fills the label list.
        assertEquals("关键字不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(0, results(activity, R.id.fragment_search_label_refresh).getCount());
    }

    @Test
    public void historyKeepsTheTermsNewestFirst() {
        DiscoverSearchActivity activity = search("人像");
        ((EditText) activity.findViewById(R.id.poco_discover_search_edit)).setText("街拍");
        activity.findViewById(R.id.poco_discover_search_btn).performClick();
        Screens.settle(40);
        // the next visit shows the kept terms
        activity = Robolectric.buildActivity(DiscoverSearchActivity.class).setup().get();
        Screens.settle(40);
        ListView history = activity.findViewById(R.id.fragment_search_label_lv_history);
        assertTrue(history.isShown());
        // one header row, then the terms, newest first
        assertEquals(3, history.getAdapter().getCount());
        // Position 0 is the header row, so the newest term, 街拍, sits at 1 and the older 人像 at 2.
        assertEquals("街拍", ((cn.garmevio.photo.data.db.table.SearchHistoryKey) history.getAdapter().getItem(1)).getKey_value());
        assertEquals("人像", ((cn.garmevio.photo.data.db.table.SearchHistoryKey) history.getAdapter().getItem(2)).getKey_value());
    }

    @Test
    public void labelResultsPageOnAndARefreshRepeatsNone() {
        TestServer.start();
        // Stores twenty tags named 翻页1 to 翻页20, so one search for 翻页 has more matches than one
        // page holds.
        for (int i = 1; i <= 20; i++) {
            JsonObject tag = new JsonObject();
            tag.addProperty("tag_name", "翻页" + i);
            StubServer.store().add("tags", "tag_id", tag);
        }
        try {
            DiscoverSearchActivity activity = search("翻页");
            PtrWrapListView view = activity.findViewById(R.id.fragment_search_label_refresh);
            ListAdapter labels = results(activity, R.id.fragment_search_label_refresh);
            // The first page holds 15 rows; of the 20 stored tags, the next page brings the last
            // 5.
            Screens.await(() -> labels.getCount() == 15);
            // a tap on the list's footer loads the next page
            ListAdapter rows = view.getListView().getAdapter();
            // The raw adapter still includes the footer, so its last position is the footer view
            // whose tap loads the next page.
            rows.getView(rows.getCount() - 1, null, view.getListView()).performClick();
            Screens.await(() -> labels.getCount() == 20);

            // A refresh starts again at the first page; the footer tap after it must take the list
            // back to exactly 20, not 15 plus 20 or 20 plus 5.
            view.autoRefresh();
            Screens.settle(40);
            rows.getView(rows.getCount() - 1, null, view.getListView()).performClick();
            Screens.settle(40);
            assertEquals(20, labels.getCount());
        } finally {
            // The tags are removed by name in finally, so the store, shared by later tests in the
            // same JVM, loses them even when an assertion fails.
            for (int i = 1; i <= 20; i++) {
                StubServer.store().remove("tags", "tag_name", "翻页" + i);
            }
        }
    }
}
