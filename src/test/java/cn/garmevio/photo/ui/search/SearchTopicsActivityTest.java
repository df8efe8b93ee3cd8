/*
 * Tests open the article list screen with the extras its callers pass (a keyword, or a type id
 * with a title) and check the rows the stub server sends back. open() starts the server, builds
 * the screen with the intent, unwraps the list's header adapter and waits for a first row. A third
 * test recreates the screen, as a rotation does, and checks that its wrapper view holds a single
 * child.
 */
package cn.garmevio.photo.ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import cn.garmevio.photo.R;
import cn.garmevio.photo.Screens;
import cn.garmevio.photo.TestServer;
import cn.garmevio.photo.data.model.article.list.ArticleInfo;
import cn.garmevio.photo.ui.search.activity.SearchTopicsActivity;
import cn.garmevio.photo.view.refreshlayout.PtrWrapListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchTopicsActivityTest {

    /** Opens the article list as its callers do and waits for the server's answer. */
    static ListAdapter open(Intent intent) {
        TestServer.start();
        SearchTopicsActivity activity = Robolectric.buildActivity(SearchTopicsActivity.class, intent).setup().get();
        PtrWrapListView list = activity.findViewById(R.id.fragment_search_topics_refresh);
        ListAdapter adapter = ((HeaderViewListAdapter) list.getListView().getAdapter()).getWrappedAdapter();
        // Rows come from an asynchronous request, so the helper returns only once the list holds
        // at least one row.
        Screens.await(() -> adapter.getCount() > 0);
        return adapter;
    }

    @Test
    public void keywordListsTheMatchingArticles() {
        ListAdapter adapter = open(new Intent().putExtra(SearchTopicsActivity.IN_KEYWORD, "街拍"));
        // Only one stub article matches 街拍.
        assertEquals(1, adapter.getCount());
        assertEquals("夜景街拍入门", ((ArticleInfo) adapter.getItem(0)).getTitle());
    }

    @Test
    public void typeIdListsThatTypeOnly() {
        // Type 1 must list 风光摄影的构图 and leave out 夜景街拍入门, which the keyword test shows belongs to
        // another set.
        ListAdapter adapter = open(new Intent().putExtra(SearchTopicsActivity.IN_TYPE_ID, "1")
                .putExtra(SearchTopicsActivity.IN_TITLE, "技巧"));
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            titles.add(((ArticleInfo) adapter.getItem(i)).getTitle());
        }
        assertTrue(titles.contains("风光摄影的构图"));
        assertFalse(titles.contains("夜景街拍入门"));
    }

    @Test
    public void aRecreatedScreenShowsOneList() {
        TestServer.start();
        ActivityController<SearchTopicsActivity> screen = Robolectric.buildActivity(SearchTopicsActivity.class,
                new Intent().putExtra(SearchTopicsActivity.IN_KEYWORD, "街拍")).setup();
        // as after a rotation: the restored list, and no second one over it
        screen.recreate();
        // Gives the recreated screen time to restore its state and run its setup before its views
        // are counted.
        Screens.settle(10);
        // A second list added on recreation would make this count 2.
        assertEquals(1, ((ViewGroup) screen.get().findViewById(R.id.searcg_wrap)).getChildCount());
    }
}
