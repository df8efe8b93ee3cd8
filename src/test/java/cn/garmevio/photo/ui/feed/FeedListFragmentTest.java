/*
 * Drives the feed tab of FragmentMainActivity under Robolectric, logged in as user 1001 against
 * the stub server's store. blogRows reads the Epoxy models behind the feed's RecyclerView and
 * keeps only the BlogModel_ rows. feed finds the FeedListFragment by scanning each top-level
 * fragment's child fragments. Until the tab is built, blogRows returns an empty list and feed
 * returns null, so both are called inside await lambdas. The first test checks a row against the
 * store's likes table around two vote clicks and then opens the work's detail; the second switches
 * the inner ViewPager to page 1 and binds that list's first row by hand.
 */
package cn.garmevio.photo.ui.feed;

import static cn.garmevio.photo.Screens.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static cn.garmevio.photo.Screens.await;
import static cn.garmevio.photo.Screens.settle;

import android.content.Intent;
import androidx.viewpager.widget.ViewPager;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.TestServer;
import cn.garmevio.photo.ui.blog.BlogDetailActivity;
import cn.garmevio.photo.ui.feed.adapter.BlogModel_;
import cn.garmevio.photo.ui.login.LoginManager;
import cn.garmevio.photo.ui.main.FragmentMainActivity;

import com.airbnb.epoxy.EpoxyControllerAdapter;
import com.airbnb.epoxy.EpoxyModel;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;
import server.Store;

/**
 * The feed tab of the main screen: the followed users' works listed from the server; a like comes back with
 * count and state changed; a work opens its detail.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedListFragmentTest {

    @Before
    public void setUp() {
        // Runs before each test, ahead of any StubServer.store() call the tests make.
        TestServer.start();
    }

    /**
     * A null fragment or a view not yet created gives an empty list instead of throwing, so the
     * await conditions can call this before the feed exists. getCopyOfModels returns a snapshot,
     * so the callers read again after each change rather than reusing an old list.
     */
    private static List<BlogModel_> blogRows(FeedListFragment fragment) {
        if (fragment == null || fragment.getView() == null) {
            return new ArrayList<>();
        }
        RecyclerView rv = fragment.getView().findViewById(R.id.feed_recyclerview);
        List<BlogModel_> rows = new ArrayList<>();
        for (EpoxyModel<?> m : ((EpoxyControllerAdapter) rv.getAdapter()).getCopyOfModels()) {
            if (m instanceof BlogModel_) {
                rows.add((BlogModel_) m);
            }
        }
        return rows;
    }

    /**
     * Searches only one level down: the feed fragment sits in a tab fragment's child manager, not
     * in the activity's own manager. Returns null while no tab holds it yet.
     */
    private static FeedListFragment feed(FragmentMainActivity main) {
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            for (Fragment f : tab.getChildFragmentManager().getFragments()) {
                if (f instanceof FeedListFragment) {
                    return (FeedListFragment) f;
                }
            }
        }
        return null;
    }

    @Test
    public void showsTheFollowedWorksAndALikeTogglesCountAndState() {
        Store.Token t = StubServer.store().login("1001");
        // The login is saved before the activity is built, so it is already in LoginManager when
        // the main screen loads.
        LoginManager.sharedManager().saveLogin(t.userId, t.accessToken, t.refreshToken, t.expireTime, true, "", "");
        final FragmentMainActivity main = Robolectric.buildActivity(FragmentMainActivity.class).setup().get();
        main.findViewById(R.id.rlt_tabFeed).performClick();
        // The lambda looks up the fragment afresh each time it is called, because the fragment may
        // not exist when waiting starts.
        await(() -> !blogRows(feed(main)).isEmpty());
        final FeedListFragment fragment = feed(main);

        // The expected count is read from the store for work 5002 before any click. Row 0 must be
        // that work (its detail intent carries 5002 below), and each toggle is measured against
        // this number.
        final int likes = StubServer.store().select("likes", "works_id", "5002").size();
        BlogModel_ row = blogRows(fragment).get(0);
        assertEquals("雨夜霓虹", row.title());
        assertEquals(likes, row.likeCount());
        assertTrue(row.isLike());

        // The row starts liked, so this vote should remove one like: for example 3 likes become 2
        // in the store and the row turns unliked. onClick gets null, so the listener is called
        // without a view. Waiting on both the store and the row keeps the assertions from running
        // before the list has refreshed.
        row.voteClickListener().onClick(null);
        await(() -> StubServer.store().select("likes", "works_id", "5002").size() == likes - 1
                && !blogRows(fragment).get(0).isLike());
        // The model is read again because the earlier copy still holds the values from before the
        // click.
        row = blogRows(fragment).get(0);
        assertEquals(likes - 1, row.likeCount());
        assertEquals(false, row.isLike());

        // A second vote puts the like back, so the store returns to the starting count and the row
        // is liked again.
        row.voteClickListener().onClick(null);
        await(() -> StubServer.store().select("likes", "works_id", "5002").size() == likes
                && blogRows(fragment).get(0).isLike());
        assertEquals(likes, blogRows(fragment).get(0).likeCount());

        blogRows(fragment).get(0).blogClickListener().onClick(null);
        // getNextStartedActivity takes the intent the click started. IN_WORK_ID must be 5002; the
        // default of 0 would mean the extra was missing.
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(BlogDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(5002, opened.getIntExtra(BlogDetailActivity.IN_WORK_ID, 0));
    }

    @Test
    public void theSecondPageShowsWhatTheFollowedUsersWorksGot() {
        Store.Token t = StubServer.store().login("1001");
        LoginManager.sharedManager().saveLogin(t.userId, t.accessToken, t.refreshToken, t.expireTime, true, "", "");
        final FragmentMainActivity main = Robolectric.buildActivity(FragmentMainActivity.class).setup().get();
        main.findViewById(R.id.rlt_tabFeed).performClick();
        ((ViewPager) main.findViewById(R.id.vp_attention)).setCurrentItem(1);
        // brv_friend_circle is null until page 1 of vp_attention is built, so the wait checks that
        // the view exists before reading its adapter and requiring more than one item.
        await(() -> main.findViewById(R.id.brv_friend_circle) != null
                && ((RecyclerView) main.findViewById(R.id.brv_friend_circle)).getAdapter().getItemCount() > 1);
        RecyclerView rv = main.findViewById(R.id.brv_friend_circle);
        // Row 0 is created and bound through the adapter directly instead of through a layout
        // pass, and then it is searched for the work's title.
        RecyclerView.ViewHolder row = rv.getAdapter().createViewHolder(rv, rv.getAdapter().getItemViewType(0));
        rv.getAdapter().bindViewHolder(row, 0);
        assertTrue(shows(row.itemView, "雨夜霓虹"));
        settle(1); // the feed page's own answer lands in this test, not in the next one's start
    }

}
