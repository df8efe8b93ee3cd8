/*
 * Opens each discover screen against the stub server and checks that the server's data reaches its
 * lists. Every screen is built through open, which starts the server, settles the looper and lays
 * the window out at 1080x1920. Lists are then read through their adapters. Text checks walk the
 * view tree. The last test logs out, opens the blog list, then logs in and posts the login event,
 * and expects work 5002 to turn to liked.
 */
package cn.garmevio.photo.ui.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.Screens;
import cn.garmevio.photo.TestServer;
import cn.garmevio.photo.data.model.blog.WorksInfo;
import cn.garmevio.photo.data.model.competition.list.CompInfo;
import cn.garmevio.photo.data.model.discover.PhotoPlazaInfo;
import cn.garmevio.photo.view.refreshlayout.PtrWrapListView;
import cn.garmevio.photo.ui.discover.activity.BlogActivity;
import cn.garmevio.photo.ui.discover.activity.CompetitionActivity;
import cn.garmevio.photo.ui.discover.activity.CompetitionDetailActivity;
import cn.garmevio.photo.ui.discover.activity.PhotoPlazaActivity;
import cn.garmevio.photo.ui.discover.adapter.PhotoPlazaRecyclerViewAdapter;
import cn.garmevio.photo.ui.login.LoginManager;
import cn.garmevio.photo.ui.main.event.NotifyLoginSuccess;
import cn.garmevio.photo.ui.template.adapter.RvPopularityAdapter;
import cn.garmevio.photo.view.refreshlayout.BaseRecyclerView;
import cn.garmevio.photo.view.refreshlayout.BaseRefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import server.Store;
import server.StubServer;

/** The discover screens open with the server's data. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverScreensTest {

    /**
     * Builds the activity with the given intent and hands it to the controller overload.
     */
    private static View open(Class<? extends Activity> page, Intent intent) {
        return open(Robolectric.buildActivity(page, intent));
    }

    /**
     * Starts the server before setup, so the first requests reach it. It then lets posted work run
     * for 40 rounds and lays the window out once at an exact 1080x1920.
     */
    private static View open(ActivityController<? extends Activity> page) {
        TestServer.start();
        Activity activity = page.setup().get();
        Screens.settle(40);
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return root;
    }

    /**
     * Walks the tree depth first. It adds every TextView's text and every RecyclerView, including
     * the root if it is one, in tree order.
     */
    private static void collect(View view, List<String> texts, List<RecyclerView> lists) {
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof RecyclerView) {
            lists.add((RecyclerView) view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), texts, lists);
        }
    }

    private static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts, new ArrayList<>());
        return texts;
    }

    @Test
    public void competitionsListTheServersCompetitions() {
        View root = open(CompetitionActivity.class, new Intent());
        PtrWrapListView list = root.findViewById(R.id.fragment_competition_listview);
        // The list view wraps its data adapter in a HeaderViewListAdapter for its headers.
        // Unwrapping it counts only competitions, not header or footer rows.
        ListAdapter rows = ((HeaderViewListAdapter) list.getListView().getAdapter()).getWrappedAdapter();
        Screens.await(() -> rows.getCount() > 0);
        // The latest toast is used as the failure message, so an error shown by the screen appears
        // in the report.
        assertEquals(ShadowToast.getTextOfLatestToast(), 2, rows.getCount());
        assertEquals("秋日色彩摄影大赛", ((CompInfo) rows.getItem(0)).getTitle());
    }

    @Test
    public void competitionDetailShowsTheCompetition() {
        View root = open(CompetitionDetailActivity.class, new Intent()
                .putExtra(CompetitionDetailActivity.IN_ACTIVE_ID, "7001")
                .putExtra(CompetitionDetailActivity.IN_TAG_ID, "801")
                .putExtra(CompetitionDetailActivity.IN_ACTIVE_TITLE, "秋日色彩"));
        // The competition title is shown with a leading "#".
        Screens.await(() -> texts(root).contains("#秋日色彩"));
        // the works that carry the competition's tag
        ListAdapter shown = ((ListView) root.findViewById(R.id.competition_detail_listview)).getAdapter();
        // Unwraps the adapter only when headers wrapped it, so either form gives the works rows.
        ListAdapter works = shown instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) shown).getWrappedAdapter() : shown;
        Screens.await(() -> works.getCount() > 0);
        assertEquals("红叶小径", ((WorksInfo) works.getItem(0)).getTitle());
    }

    @Test
    public void photoPlazaShowsThePhotosAndAlbums() {
        View root = open(PhotoPlazaActivity.class, new Intent());
        List<RecyclerView> lists = new ArrayList<>();
        collect(root, new ArrayList<>(), lists);
        // The plaza must hold at least one RecyclerView, and the first one found must fill from
        // the server.
        assertTrue(lists.size() >= 1);
        Screens.await(() -> lists.get(0).getAdapter().getItemCount() > 0);
    }

    @Test
    public void aPlazaPhotoWithoutItsCoverInfoStillGetsItsCell() {
        View root = open(PhotoPlazaActivity.class, new Intent());
        BaseRecyclerView list = ((BaseRefreshLayout) root.findViewById(R.id.fragment_photo_plaza_refresh)).getRecyclerView();
        PhotoPlazaRecyclerViewAdapter photos = (PhotoPlazaRecyclerViewAdapter) list.getOriginAdapter();
        Screens.await(() -> photos.getItemCount() > 0);
        // Replaces the rows with a single PhotoPlazaInfo whose fields are all unset. The layout
        // below makes the list bind it.
        photos.notifyRefresh(List.of(new PhotoPlazaInfo()));
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        // The cell at position 0 must still be the adapter's own photo holder type.
        assertTrue(list.findViewHolderForAdapterPosition(0) instanceof PhotoPlazaRecyclerViewAdapter.ViewHolder);
    }

    /** A login while the blog list is open reloads it with the new user's likes. */
    @Test
    public void aLoginWhileTheBlogListIsOpenShowsTheUsersLikes() {
        // Logging out first makes work 5002 load as not liked, so a later value of 1 can only come
        // from the reload.
        LoginManager.sharedManager().logout();
        ActivityController<BlogActivity> blog = Robolectric.buildActivity(BlogActivity.class, new Intent());
        View root = open(blog);
        RvPopularityAdapter works = (RvPopularityAdapter) ((BaseRecyclerView) root.findViewById(R.id.recyclerView)).getOriginAdapter();
        Screens.await(() -> likeOf(works, 5002) == 0);
        Store.Token t = StubServer.store().login("1001");
        // Saves the login with the token's user id, then posts the event the blog list reloads on.
        LoginManager.sharedManager().saveLogin(t.userId, t.accessToken, t.refreshToken, t.expireTime, true, "", "");
        EventBus.getDefault().post(new NotifyLoginSuccess());
        Screens.await(() -> likeOf(works, 5002) == 1);
        // Its list would otherwise answer the logins of later tests.
        blog.destroy();
    }

    /**
     * Returns the visitor like status of the work with the given id, or -1 when it is not loaded.
     * A missing work therefore never matches the 0 or 1 that the polls wait for.
     */
    private static int likeOf(RvPopularityAdapter works, int worksId) {
        for (WorksInfo info : works.getData()) {
            if (info.getWorksId() == worksId) {
                return info.getVisitorLikeStatus();
            }
        }
        return -1;
    }
}
