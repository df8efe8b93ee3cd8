/*
 * Robolectric tests of the Home tab's pages for signed-in user 1001, run against the stub server's
 * store. setUp signs in with stub tokens and opens the main screen. Helpers find a fragment's view
 * by walking nested fragment managers, read the works a list holds, and wait for the recommend
 * list's first header. Several tests edit a record in the stub's store, trigger a refresh, and
 * restore the record in a finally block so later tests see the original data. The tests cover the
 * double-tap scroll, the order of rows in the home list, quick repeated likes, the category tabs,
 * newest-first ordering, the region page and the find-more page.
 */
package cn.garmevio.photo.ui.main;

import static cn.garmevio.photo.Screens.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.garmevio.photo.R;
import cn.garmevio.photo.Screens;
import cn.garmevio.photo.TestServer;
import cn.garmevio.photo.data.model.blog.WorksInfo;
import cn.garmevio.photo.ui.discover.fragment.FindMoreFragment;
import cn.garmevio.photo.ui.login.LoginManager;
import cn.garmevio.photo.ui.main.adapter.RvHomepageRecommendListAdapter;
import cn.garmevio.photo.ui.main.adapter.RvRecommendListAdapter;
import cn.garmevio.photo.ui.main.fragment.NewRecommendFragment;
import cn.garmevio.photo.ui.main.fragment.StationFragment;
import cn.garmevio.photo.ui.main.fragment.StationWorksFragment;
import cn.garmevio.photo.view.recyclerview.SmartRecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import server.Store;
import server.StubServer;

/** The Home tab's pages as a signed-in user sees them: their lists hold the server's works. */
@RunWith(RobolectricTestRunner.class)
public class HomePagesTest {

    private FragmentMainActivity main;

    @Before
    public void setUp() {
        TestServer.start();
        Store.Token token = StubServer.store().login("1001");
        LoginManager.sharedManager().saveLogin("1001", token.accessToken, token.refreshToken, token.expireTime,
                true, "山野行者", "");
        main = Robolectric.buildActivity(FragmentMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FragmentMainActivity.class)).setup().get();
        // Gives the initial page requests time to be answered before each test starts.
        Screens.idle(10, 200);
    }

    private void showPage(int page) {
        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(page);
        Screens.idle(10, 200);
    }

    private static View find(FragmentManager fm, Class<?> type) {
        for (Fragment f : fm.getFragments()) {
            // Depth-first search: a fragment of the type returns its view, and any other
            // fragment's children are searched. A match whose view is still null yields null, so
            // the search moves on to the next sibling.
            View v = type.isInstance(f) ? f.getView() : find(f.getChildFragmentManager(), type);
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    private View page(Class<?> type) {
        return find(main.getSupportFragmentManager(), type);
    }


    @Test
    public void aDoubleTapOnHomeScrollsTheRecommendPageUp() {
        // The app bar sits in a CoordinatorLayout, so its scroll offset is held by its Behavior.
        AppBarLayout bar = page(NewRecommendFragment.class).findViewById(R.id.appBarLayout);
        AppBarLayout.Behavior behavior = (AppBarLayout.Behavior)
                ((CoordinatorLayout.LayoutParams) bar.getLayoutParams()).getBehavior();
        // An offset of minus the bar's height collapses it fully, so a return to 0 can only come
        // from the double tap below.
        behavior.setTopAndBottomOffset(-bar.getHeight());
        View home = main.findViewById(R.id.rlt_tabHome);
        home.performClick();
        // The two clicks are sent with no idle between them, so they count as a double tap.
        home.performClick();
        Screens.await(() -> behavior.getTopAndBottomOffset() == 0);
    }

    /** The ids of the works the recommend page's first tab (全部) lists. */
    private static List<Integer> allTabWorks(ViewPager tabs) {
        return works(((FragmentPagerAdapter) tabs.getAdapter()).getItem(0).getView());
    }

    /** The ids of the works a recommend page lists. */
    private static List<Integer> works(View page) {
        // Only an RvRecommendListAdapter yields ids; any other adapter gives an empty list, which
        // showsOnly treats as not yet loaded.
        RecyclerView.Adapter<?> adapter = ((SmartRecyclerView) page.findViewById(R.id.srv_container)).getRecyclerView().getAdapter();
        List<Integer> ids = new ArrayList<>();
        if (adapter instanceof RvRecommendListAdapter) {
            for (WorksInfo w : ((RvRecommendListAdapter) adapter).getDatas()) {
                ids.add(w.getWorksId());
            }
        }
        return ids;
    }

    /** The list of the recommend page's first tab (全部), once it shows the home list and its first header. */
    private RecyclerView homeList() {
        ViewPager tabs = page(NewRecommendFragment.class).findViewById(R.id.vp_container);
        // Waits until the first tab's adapter exists and row 0 is laid out as the first header, so
        // callers can read row 0 right away.
        Screens.await(() -> tabs.getAdapter() != null && allTab(tabs).findViewHolderForAdapterPosition(0)
                instanceof RvHomepageRecommendListAdapter.FirstHeaderViewHolder);
        return allTab(tabs);
    }

    private static RecyclerView allTab(ViewPager tabs) {
        return ((SmartRecyclerView) ((FragmentPagerAdapter) tabs.getAdapter()).getItem(0).getView()
                .findViewById(R.id.srv_container)).getRecyclerView();
    }

    /** Asserts the home list's rows: its headers, then its title, then its works. */
    private static void assertHomeRows(RvHomepageRecommendListAdapter home) {
        // The rows are the headers, then one title, then the works, so the title sits at count
        // minus works minus one. With 3 headers and 5 works the count is 9 and the title is at 9 -
        // 5 - 1 = 3: rows 0 to 2 are headers and rows 4 to 8 are works.
        int title = home.getItemCount() - home.getDatas().size() - 1;
        for (int p = 0; p < home.getItemCount(); p++) {
            // For each row, the title type must appear exactly at the title index, and the normal
            // type exactly after it.
            assertEquals("row " + p, p == title, home.getItemViewType(p) == home.ITEM_NORMAL_LIST_TITLE);
            assertEquals("row " + p, p > title, home.getItemViewType(p) == home.ITEM_NORMAL);
        }
    }

    @Test
    public void withoutItsFirstHeaderTheHomeListKeepsItsTitleRightAboveItsWorks() {
        RvHomepageRecommendListAdapter home = (RvHomepageRecommendListAdapter) homeList().getAdapter();
        home.setHeadOneData(null); // an answer without recommended works
        assertHomeRows(home);
    }

    @Test
    public void withNoBannersTheHomeListKeepsItsTitleRightAboveItsWorks() {
        RvHomepageRecommendListAdapter home = (RvHomepageRecommendListAdapter) homeList().getAdapter();
        SmartRefreshLayout pull = page(NewRecommendFragment.class).findViewById(R.id.refresh_container);
        // The store's record is edited in place, and the refresh below is expected to serve it
        // without a home banner.
        JsonObject banner = StubServer.store().find("banners", "banner_id", "2001");
        banner.addProperty("position", "none"); // the server has no home banner
        try {
            pull.autoRefresh();
            // The wait ends once row 2 is no longer the third header and the refresh is back at
            // rest, so the rows are checked only after the new answer has been applied.
            Screens.await(() -> home.getItemViewType(2) != home.ITEM_HEADER_3 && pull.getState() == RefreshState.None);
            assertHomeRows(home);
        } finally {
            // Restored in finally so the banner is back even if the wait or the assertion fails.
            banner.addProperty("position", "home");
        }
    }

    /**
     * Taps like on the list's rows a and b (works wa and wb), both before either answer: each work is then liked.
     * Two more taps take the likes back, and cut empties the list before their answers come.
     */
    private static void likeQuickly(RecyclerView list, int a, int b, WorksInfo wa, WorksInfo wb, Runnable cut) {
        // Scrolls row a on screen so that its view holder exists, because tapLike needs a laid-out
        // row.
        list.scrollToPosition(a);
        Screens.idle(1, 50);
        tapLike(list, a);
        // Both taps go out before any idle, so both requests are pending at the same time.
        tapLike(list, b);
        Screens.idle(1, 50);
        assertEquals(1, wa.getVisitorLikeStatus());
        assertEquals(1, wb.getVisitorLikeStatus());
        tapLike(list, a);
        tapLike(list, b);
        // Empties the list while the unlike requests are still pending, so their answers arrive
        // after the rows are gone.
        cut.run();
        Screens.idle(1, 50);
    }

    private static void tapLike(RecyclerView list, int position) {
        // Requires the row to be laid out, since findViewHolderForAdapterPosition returns null for
        // a row that is not.
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_like).performClick();
    }

    @Test
    public void twoQuickLikesInTheHomeHeaderEachCountAndAnswersAfterItEmptiesChangeNothing() {
        RecyclerView header = ((RvHomepageRecommendListAdapter.FirstHeaderViewHolder) homeList()
                .findViewHolderForAdapterPosition(0)).mRvContainer;
        RvRecommendListAdapter adapter = (RvRecommendListAdapter) header.getAdapter();
        List<WorksInfo> works = adapter.getDatas(); // the newest first; the user likes the second already
        // Rows 0 and 2 skip the work at index 1, so both works taken here start out not liked.
        likeQuickly(header, 0, 2, works.get(0), works.get(2), () -> adapter.setDatas(new ArrayList<>()));
    }

    @Test
    public void twoQuickLikesInTheHomeListEachCountAndAnswersAfterItEmptiesChangeNothing() {
        RecyclerView list = homeList();
        RvHomepageRecommendListAdapter home = (RvHomepageRecommendListAdapter) list.getAdapter();
        List<WorksInfo> works = ((RvRecommendListAdapter) ((RvHomepageRecommendListAdapter.FirstHeaderViewHolder)
                list.findViewHolderForAdapterPosition(0)).mRvContainer.getAdapter()).getDatas();
        // The two works are appended to the end, so they become the list's last two rows.
        home.addDatas(new ArrayList<>(Arrays.asList(works.get(0), works.get(2)))); // a page of works
        // For example, with 12 rows after the append, the works are rows 10 and 11.
        int row = home.getItemCount() - 2;
        likeQuickly(list, row, row + 1, works.get(0), works.get(2), home::clear);
    }

    @Test
    public void theRecommendTabsReadAllOnceBeforeTheServersCategories() {
        // Child 0 of the tab layout is the strip that holds one view per tab.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) page(NewRecommendFragment.class).findViewById(R.id.tabLayout)).getChildAt(0);
        List<String> titles = new ArrayList<>();
        Screens.await(() -> tabs.getChildCount() > 0);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            titles.add(((TextView) tabs.getChildAt(i)).getText().toString());
        }
        // The titles list is the message, so a failure prints every tab's title.
        assertEquals(titles.toString(), "全部", titles.get(0));
        assertEquals(titles.toString(), 1, Collections.frequency(titles, "全部"));
        assertTrue(titles.toString(), titles.contains("风光"));
    }

    @Test
    public void newestOnTheRecommendPageListsTheServersWorksNewestFirstAndItsRefreshEnds() {
        View recommend = page(NewRecommendFragment.class);
        SmartRefreshLayout pull = recommend.findViewById(R.id.refresh_container);
        ViewPager tabs = recommend.findViewById(R.id.vp_container);
        // Waits until the first load has settled, so the tap below starts a fresh refresh.
        Screens.await(() -> tabs.getAdapter() != null && pull.getState() == RefreshState.None);
        List<Integer> newest = new ArrayList<>();
        List<JsonObject> works = StubServer.store().select("works", null, null);
        // The typed lambda parameter is needed because chaining reversed() leaves the compiler no
        // target type to infer it from.
        works.sort(Comparator.comparingLong((JsonObject w) -> w.get("create_time").getAsLong()).reversed());
        // The expected list is at most the 30 newest works, by create_time, newest first.
        for (int i = 0; i < works.size() && i < 30; i++) {
            newest.add(works.get(i).get("works_id").getAsInt());
        }

        recommend.findViewById(R.id.tv_item_newest).performClick();
        // Waits until works are listed and the refresh has ended, so the comparison sees the final
        // list.
        Screens.await(() -> !allTabWorks(tabs).isEmpty() && pull.getState() == RefreshState.None);
        assertEquals(newest, allTabWorks(tabs));
    }

    /** The page the pager has scrolled into view. */
    private static View shownPage(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The page in view is the one whose left edge equals the pager's scroll position.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        return null;
    }

    /** Whether the pager's shown page lists works, all of the category. */
    private static boolean showsOnly(ViewPager pager, String category) {
        View page = shownPage(pager);
        List<Integer> ids = page == null ? new ArrayList<>() : works(page);
        // An empty list counts as false, so a page that has not loaded cannot pass the check.
        return !ids.isEmpty() && ids.stream().allMatch(id -> category.equals(
                Store.str(StubServer.store().find("works", "works_id", String.valueOf(id)), "category")));
    }

    @Test
    public void afterTheListTypeIsSwitchedEachCategoryTabShowsItsOwnWorks() {
        View recommend = page(NewRecommendFragment.class);
        SmartRefreshLayout pull = recommend.findViewById(R.id.refresh_container);
        ViewPager tabs = recommend.findViewById(R.id.vp_container);
        Screens.await(() -> tabs.getAdapter() != null && pull.getState() == RefreshState.None);
        JsonObject portrait = StubServer.store().find("works", "title", "湖边的芦苇");
        // The original element is kept so the finally block can put it back unchanged.
        JsonElement category = portrait.get("category");
        portrait.addProperty("category", "2"); // a work of 人像
        try {
            recommend.findViewById(R.id.tv_item_editor_recommend).performClick(); // 私塾精品 leaves the tabs
            Screens.await(() -> pull.getState() == RefreshState.None);
            // The title of each tab is checked before switching to it, so the category string
            // matches the tab.
            assertEquals("风光", tabs.getAdapter().getPageTitle(1));
            // smoothScroll is false so the pager jumps straight to the page, and shownPage's edge
            // test holds at once.
            tabs.setCurrentItem(1, false);
            Screens.await(() -> showsOnly(tabs, "1"));
            assertEquals("人像", tabs.getAdapter().getPageTitle(2));
            tabs.setCurrentItem(2, false);
            Screens.await(() -> showsOnly(tabs, "2"));
        } finally {
            portrait.add("category", category);
        }
    }

    @Test
    public void theRegionPageListsTheStationMembersWorksAndAPullReloadsThem() {
        showPage(3);
        View region = page(StationWorksFragment.class);
        // The region page should list this station member's work.
        Screens.await(() -> shows(region, "红叶小径"));
        // Checked after the wait, so the page had loaded and still did not show this other work.
        assertFalse(shows(region, "雨夜霓虹"));

        SmartRefreshLayout pull = page(StationFragment.class).findViewById(R.id.refresh_container);
        JsonObject work = StubServer.store().find("works", "title", "红叶小径");
        // The rename is made in the stub's store, so only a reload can put the new title on
        // screen.
        work.addProperty("title", "新的红叶");
        try {
            pull.autoRefresh();
            Screens.await(() -> shows(region, "新的红叶") && pull.getState() == RefreshState.None);
        } finally {
            work.addProperty("title", "红叶小径");
        }

        // a load at the list's end: the server has no more, the list says so and is back at rest
        SmartRefreshLayout list = region.findViewById(R.id.refresh_container);
        list.autoLoadMore();
        Screens.await(() -> shows(list, list.getContext().getString(R.string.srl_footer_nothing))
                && list.getState() == RefreshState.None);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the texts' real line heights
    public void theRegionPagesMemberRowsShowWholeNames() {
        showPage(3);
        RecyclerView members = page(StationFragment.class).findViewById(R.id.rv_member_container);
        // Waits until the first member row is laid out with a real height, so the positions below
        // are meaningful.
        Screens.await(() -> members.getChildCount() > 0 && members.getChildAt(0).getHeight() > 0);
        View row = members.getChildAt(0);
        // r holds the row's window position and t each text's, as x then y.
        int[] r = new int[2];
        int[] t = new int[2];
        row.getLocationInWindow(r);
        for (int id : new int[]{R.id.tv_nick_name, R.id.tv_works_info}) {
            TextView text = row.findViewById(id);
            text.getLocationInWindow(t);
            assertTrue(text.getText().length() > 0 && text.getLayout().getEllipsisCount(0) == 0);
            // The text view must be at least as tall as its laid-out text, and its bottom must not
            // pass the row's bottom.
            assertTrue(text.getHeight() >= text.getLayout().getHeight() && t[1] + text.getHeight() <= r[1] + row.getHeight());
        }
    }

    @Test
    public void theFindMorePageShowsTheServersTemplateAndAPullReloadsIt() {
        // Index 4 is the find-more page.
        showPage(4);
        View findMore = page(FindMoreFragment.class);
        SmartRefreshLayout pull = findMore.findViewById(R.id.srl_refresh);
        // the first load's refresh ends with an animation: a pull before it is back at rest is ignored
        Screens.await(() -> shows(findMore, "外滩灯火") && pull.getState() == RefreshState.None);

        // The second section's first exhibit in page 55 of the store; the test edits the object
        // find returns and expects the pull to show the change.
        JsonObject entry = StubServer.store().find("app_pages", "page_id", "55").getAsJsonArray("list").get(1)
                .getAsJsonObject().getAsJsonArray("exhibit").get(0).getAsJsonObject();
        // The old title is kept so the finally block can restore it.
        String title = entry.get("title").getAsString();
        entry.addProperty("title", "新的专题");
        try {
            pull.autoRefresh();
            Screens.await(() -> shows(findMore, "新的专题"));
        } finally {
            entry.addProperty("title", title);
        }
    }
}
