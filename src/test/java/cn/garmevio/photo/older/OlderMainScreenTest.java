/*
 * Holds shared helpers and tests for the older main screen's tabs, run under Robolectric against
 * the stub server. logIn starts the test server, reloads the store's seed and saves a fresh token
 * in LoginManager. seed first waits, for about three seconds at most, while serving() finds any
 * thread inside StubServer.handle or BaseNetConnectionTask.run. rowShows and row build adapter
 * rows on demand, so text is found without layout, and the letter tests reuse them. Tests open
 * FragmentMainActivity or the screens it starts, await rows from the seed and follow started
 * intents through shadows. The cache tests change the store, sleep past a second and reopen to
 * show the cached page is kept.
 */
package cn.garmevio.photo.older;

import static cn.garmevio.photo.Screens.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static cn.garmevio.photo.Screens.await;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.TestServer;
import cn.garmevio.photo.base.common.BaseNetConnectionTask;
import cn.garmevio.photo.login.LoginManager;
import cn.garmevio.photo.homepage.activity.DiscussWorksActivity;
import cn.garmevio.photo.homepage.activity.MyCenterActivity;
import cn.garmevio.photo.homepage.activity.MyHomePageActivity;
import cn.garmevio.photo.homepage.activity.WorksDetailShowActivity;
import cn.garmevio.photo.ui.FragmentMainActivity;
import cn.garmevio.photo.viewPhoto.ViewPagerActivity;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.Store;
import server.StubServer;

import java.time.Duration;

/** The older main screen (opened by the older login) with its tabs, against the *.php stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OlderMainScreenTest {


    /**
     * Builds every row fresh from the adapter rather than reading the list's children, so rows off
     * screen or before layout still count; a null adapter gives false, which lets await keep
     * polling until the list is filled.
     */
    static boolean rowShows(ListAdapter adapter, ViewGroup parent, String text) {
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (shows(row(adapter, parent, i), text)) {
                return true;
            }
        }
        return false;
    }

    /** Row i as the list makes it: its view type is asked first (some adapters bind by it). */
    static View row(ListAdapter adapter, ViewGroup parent, int i) {
        adapter.getItemViewType(i);
        // A null convertView makes the adapter inflate a new view on each call, so two calls for
        // one row return two different views.
        return adapter.getView(i, null, parent);
    }

    /**
     * Logs the user in on the stub server and in the older LoginManager, as the older login does. The
     * server's data is first put back to its seed, since the older lists show only their first page.
     */
    static void logIn(int uid) throws Exception {
        // The server is started before seeding, and seeding precedes the login, so the token is
        // issued in the fresh store rather than in one about to be replaced.
        TestServer.start();
        seed();
        Store.Token token = StubServer.store().login(String.valueOf(uid));
        // Stores uid, both tokens and the expiry in the app's LoginManager, which the screens read
        // to sign their requests.
        LoginManager.sharedManager(RuntimeEnvironment.getApplication())
                .saveLogin(uid, token.accessToken, token.refreshToken, token.expireTime);
    }

    /**
     * Puts the server's data back to its seed (it lives once per JVM) once the requests still on their
     * way have been served: a late write would otherwise land in the fresh data.
     */
    static void seed() throws Exception {
        // Polls every 10 ms for at most 300 rounds, about three seconds; if a request is still
        // running then, the store is reloaded anyway.
        for (int i = 0; i < 300 && serving(); i++) {
            Thread.sleep(10);
        }
        // Store.load is private, so it is reached by reflection and invoked with a null receiver
        // as a static method; the result replaces StubServer's static store field, so every later
        // store() call sees the seed again.
        java.lang.reflect.Method load = Store.class.getDeclaredMethod("load");
        load.setAccessible(true);
        java.lang.reflect.Field store = StubServer.class.getDeclaredField("store");
        store.setAccessible(true);
        store.set(null, load.invoke(null));
    }

    /** Whether the stub server, or an older screen's request thread, is still at a request. */
    private static boolean serving() {
        // Inspects the stack of every live thread, so requests running on threads the test never
        // started still count.
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                // && binds tighter than ||, so this reads as two pairs: a frame in
                // StubServer.handle, or one in BaseNetConnectionTask.run.
                if (frame.getClassName().equals("server.StubServer") && frame.getMethodName().equals("handle")
                        || frame.getClassName().equals(BaseNetConnectionTask.class.getName())
                        && frame.getMethodName().equals("run")) {
                    return true;
                }
            }
        }
        return false;
    }

    /** What a test changed on the server goes back, so that no later test (of any class) sees it. */
    @After
    public void reseed() throws Exception {
        seed();
    }

    @Test
    public void loggedInUserSeesTheFeedThenTheDiscoverTab() throws Exception {
        // Relies on the seeded feed for user 1001 holding the titled work looked for below.
        logIn(1001);
        FragmentMainActivity main = Robolectric.buildActivity(FragmentMainActivity.class, new Intent()).setup().get();
        final PullToRefreshListView feed = main.findViewById(R.id.poco_base_listview_lv);
        await(() -> rowShows(feed.getRefreshableView().getAdapter(), feed.getRefreshableView(), "晨雾中的山谷"));
        assertTrue(rowShows(feed.getRefreshableView().getAdapter(), feed.getRefreshableView(), "晨雾中的山谷"));

        main.findViewById(R.id.discover_radio_btn).performClick();
        // Runs the work the tab click posted to the main looper, so the discover page is in place
        // before its gallery is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        final GridView gallery = main.findViewById(R.id.poco_discover_garrery_gridview);
        await(() -> gallery.getAdapter().getCount() > 0);
        // The seed holds exactly two gallery topics; a count of one or three means the gallery
        // shows other data.
        assertEquals(2, gallery.getAdapter().getCount());
        assertTrue(rowShows(gallery.getAdapter(), gallery, "人像"));
    }

    /**
     * The feed's first page is cached as it loads; the main screen opened again seconds later shows that
     * page at once and asks nothing, so a work renamed on the server meanwhile keeps its cached title.
     */
    @Test
    public void theFeedOpenedAgainLaterShowsItsCachedFirstPageAtOnce() throws Exception {
        logIn(1001);
        ListView feed = feed(Robolectric.buildActivity(FragmentMainActivity.class, new Intent()).setup().get());
        await(() -> rowShows(feed.getAdapter(), feed, "晨雾中的山谷"));
        await(() -> !serving()); // the page is in the cache
        // Renames work 5001 in the store only after the first load has finished, so the cache
        // holds the old title.
        StubServer.store().find("works", "works_id", "5001").addProperty("title", "晨雾散后");
        Thread.sleep(1100); // past the second

        ListView again = feed(Robolectric.buildActivity(FragmentMainActivity.class, new Intent()).setup().get());
        // Asserted without await: the cached page must be in the list as soon as setup returns.
        assertTrue(rowShows(again.getAdapter(), again, "晨雾中的山谷"));
        // Lets anything the reopened screen started within a second run, be answered and be shown
        // before the renamed title is looked for.
        answered();
        assertFalse(rowShows(again.getAdapter(), again, "晨雾散后"));
    }

    /** The same for the discover tab: its cached gallery shows at once, a renamed topic keeps its cached name. */
    @Test
    public void discoverOpenedAgainLaterShowsItsCachedGalleryAtOnce() throws Exception {
        logIn(1001);
        Intent discover = new Intent().putExtra("model", "discover");
        GridView gallery = Robolectric.buildActivity(FragmentMainActivity.class, discover).setup().get()
                .findViewById(R.id.poco_discover_garrery_gridview);
        await(() -> rowShows(gallery.getAdapter(), gallery, "人像"));
        await(() -> !serving());
        // Renames topic 2 in the store after the gallery has loaded, so only a fresh request could
        // show the new name.
        StubServer.store().find("older_gallery", "genus_id", "2").addProperty("title", "人物");
        Thread.sleep(1100); // past the second

        GridView again = Robolectric.buildActivity(FragmentMainActivity.class, discover).setup().get()
                .findViewById(R.id.poco_discover_garrery_gridview);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the cache's message is posted 100 ms on
        assertTrue(rowShows(again.getAdapter(), again, "人像"));
        answered();
        assertFalse(rowShows(again.getAdapter(), again, "人物"));
    }

    /**
     * Unwraps the feed's pull-to-refresh view into the ListView that holds the adapter.
     */
    private static ListView feed(Activity main) {
        return ((PullToRefreshListView) main.findViewById(R.id.poco_base_listview_lv)).getRefreshableView();
    }

    /** What the screens start within a second has started, been answered and been shown. */
    private static void answered() {
        // Moves the main looper's clock one second so delayed posts fire, waits until no request
        // or server handler is running, then idles again so the callbacks posted by those answers
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        await(() -> !serving());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void feedPhotoOpensTheViewerForALikeAndACommentAndTheAvatarOpensTheAuthorsSpaceAndItsWork() throws Exception {
        logIn(1001);
        FragmentMainActivity main = Robolectric.buildActivity(FragmentMainActivity.class, new Intent()).setup().get();
        final ListView feed = ((PullToRefreshListView) main.findViewById(R.id.poco_base_listview_lv)).getRefreshableView();
        await(() -> rowShows(feed.getAdapter(), feed, "露珠"));
        // Finds the index of the work's row; await above has made sure some row shows it.
        int row = 0;
        while (!shows(row(feed.getAdapter(), feed, row), "露珠")) {
            row++;
        }
        // Built once more and kept, so both the photo click and the avatar click below go to this
        // one view's listeners.
        View work = row(feed.getAdapter(), feed, row);

        work.findViewById(R.id.blog_image).performClick();
        Intent viewPhotos = shadowOf(main).getNextStartedActivity();
        assertEquals(ViewPagerActivity.class.getName(), viewPhotos.getComponent().getClassName());
        ViewPagerActivity viewer = Robolectric.buildActivity(ViewPagerActivity.class, viewPhotos).setup().get();
        // The viewer holds the single photo of the clicked work.
        assertEquals(1, ((ViewPager) viewer.findViewById(R.id.viewpager)).getAdapter().getCount());
        // The like goes through the viewer; the store is polled for a like by user 1001 on work
        // 5003.
        viewer.findViewById(R.id.voteBtn).performClick();
        await(() -> likedOnServer("5003", "1001"));
        assertTrue(likedOnServer("5003", "1001"));
        // The reply button starts the comment screen, built here from the intent the viewer
        // started.
        viewer.findViewById(R.id.replyBtn).performClick();
        DiscussWorksActivity comments = Robolectric.buildActivity(DiscussWorksActivity.class,
                shadowOf(viewer).getNextStartedActivity()).setup().get();
        ((EditText) comments.findViewById(R.id.poco_discuss_editview)).setText("好清透");
        comments.findViewById(R.id.poco_dicuss_send).performClick();
        await(() -> commentedOnServer("5003", "好清透"));
        assertTrue(commentedOnServer("5003", "好清透"));

        // The avatar's listener starts the author's page from the main screen, so its intent is
        // read from main's shadow.
        work.findViewById(R.id.blog_head_image).performClick();
        Intent homePage = shadowOf(main).getNextStartedActivity();
        MyHomePageActivity author = Robolectric.buildActivity(MyHomePageActivity.class, homePage).setup().get();
        final ListView space = ((PullToRefreshListView) author.findViewById(R.id.pull_refresh_listview)).getRefreshableView();
        await(() -> rowShows(space.getAdapter(), space, "微距世界"));
        assertTrue(rowShows(space.getAdapter(), space, "微距世界"));

        // Takes the first row of the author's page that holds the works grid.
        GridView works = null;
        for (int i = 0; works == null && i < space.getAdapter().getCount(); i++) {
            works = row(space.getAdapter(), space, i).findViewById(R.id.poco_mine_works_grid);
        }
        // Clicks the first work, position 0 with id 0; no item view is passed.
        works.performItemClick(null, 0, 0);
        Intent detail = shadowOf(author).getNextStartedActivity();
        WorksDetailShowActivity shown = Robolectric.buildActivity(WorksDetailShowActivity.class, detail).setup().get();
        final ListView detailRows = ((PullToRefreshListView) shown.findViewById(R.id.pull_refresh_listview)).getRefreshableView();
        await(() -> rowShows(detailRows.getAdapter(), detailRows, "露珠"));
        assertTrue(rowShows(detailRows.getAdapter(), detailRows, "露珠"));
    }

    /**
     * True once any comment on the work has exactly this text.
     */
    private static boolean commentedOnServer(String worksId, String text) {
        for (JsonObject comment : StubServer.store().select("comments", "works_id", worksId)) {
            if (text.equals(comment.get("content").getAsString())) {
                return true;
            }
        }
        return false;
    }

    /**
     * True once any like on the work is by this user.
     */
    private static boolean likedOnServer(String worksId, String userId) {
        for (JsonObject like : StubServer.store().select("likes", "works_id", worksId)) {
            if (userId.equals(like.get("user_id").getAsString())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void messageTabShowsRemindersThenLettersAndMineTabTheProfileAndFollows() throws Exception {
        logIn(1001);
        FragmentMainActivity main = Robolectric.buildActivity(FragmentMainActivity.class,
                new Intent().putExtra("model", "message")).setup().get();
        final PullToRefreshListView messages = main.findViewById(R.id.poco_message_layout_letter_refreshview);
        final ListView list = messages.getRefreshableView();
        await(() -> rowShows(list.getAdapter(), list, "城市光影"));
        assertTrue(rowShows(list.getAdapter(), list, "城市光影"));

        // The right radio switches the same message list from reminders to letters, so the same
        // ListView reference is polled again.
        main.findViewById(R.id.radio_right).performClick();
        await(() -> rowShows(list.getAdapter(), list, "谢谢，周末去试试"));
        assertTrue(rowShows(list.getAdapter(), list, "谢谢，周末去试试"));

        main.findViewById(R.id.person_radio_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The mine tab's list is looked up only after the tab has been shown.
        final ListView mine = ((PullToRefreshListView) main.findViewById(R.id.pull_refresh_listview)).getRefreshableView();
        await(() -> rowShows(mine.getAdapter(), mine, "山野行者"));
        assertTrue(rowShows(mine.getAdapter(), mine, "山野行者"));

        Intent followList = openFollowList(main, mine);
        MyCenterActivity follows = Robolectric.buildActivity(MyCenterActivity.class, followList).setup().get();
        final ListView followed = ((PullToRefreshListView) follows.findViewById(R.id.poco_mycenter_listview))
                .getRefreshableView();
        await(() -> rowShows(followed.getAdapter(), followed, "城市光影"));
        assertTrue(rowShows(followed.getAdapter(), followed, "城市光影"));
    }

    @Test
    public void visitorStartsOnDiscover() throws Exception {
        TestServer.start();
        // Logged out and with no seed or login, so the screen starts as a visitor.
        LoginManager.sharedManager(RuntimeEnvironment.getApplication()).logout();
        FragmentMainActivity main = Robolectric.buildActivity(FragmentMainActivity.class, new Intent()).setup().get();
        // A visitor's main screen opens with the discover tab checked.
        assertTrue(((android.widget.RadioButton) main.findViewById(R.id.discover_radio_btn)).isChecked());
    }

    /** A visitor on the mine tab logs in: the tab then opens the follows of the user now logged in. */
    @Test
    public void aVisitorLoggingInOnTheMineTabOpensTheirOwnFollows() throws Exception {
        TestServer.start();
        LoginManager.sharedManager(RuntimeEnvironment.getApplication()).logout();
        FragmentMainActivity main = Robolectric.buildActivity(FragmentMainActivity.class, new Intent()).setup().get();
        // The mine tab is opened while still a visitor, before any login.
        main.findViewById(R.id.person_radio_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Logs in after the screen exists, so the screen must learn of the new user from the
        // broadcast below.
        logIn(1001);
        main.sendBroadcast(new Intent("android.intent.action.VisitorLogin")); // as the login sends it
        shadowOf(Looper.getMainLooper()).idle();
        final ListView mine = ((PullToRefreshListView) main.findViewById(R.id.pull_refresh_listview)).getRefreshableView();
        await(() -> rowShows(mine.getAdapter(), mine, "山野行者"));
        Intent followList = openFollowList(main, mine);
        // The follow list must be for the user now logged in, 1001, not the visitor it was built
        // for; 0 means no user_id extra.
        assertEquals(1001, followList.getIntExtra("user_id", 0));
    }

    /** Recreated from its saved state (a rotation, or the process ended meanwhile), the screen shows its tab once. */
    @Test
    public void theRecreatedScreenHoldsOneTabPage() throws Exception {
        TestServer.start();
        LoginManager.sharedManager(RuntimeEnvironment.getApplication()).logout();
        // The controller is kept because recreate is called on it, not on the activity.
        org.robolectric.android.controller.ActivityController<FragmentMainActivity> main =
                Robolectric.buildActivity(FragmentMainActivity.class, new Intent()).setup();
        main.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // The content container must hold exactly one page after recreation; a page restored and
        // added again would make two.
        assertEquals(1, ((ViewGroup) main.get().findViewById(R.id.id_content)).getChildCount());
    }

    @Test
    public void anUnreadReminderLightsTheMessageTabBadge() throws Exception {
        logIn(1001);
        FragmentMainActivity main = Robolectric.buildActivity(FragmentMainActivity.class, new Intent()).setup().get();
        final View badge = main.findViewById(R.id.tabbar_message_badge);
        // The badge lights once the unread counts are answered, so it is polled rather than
        // checked at setup.
        await(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, badge.getVisibility());
    }

    /** Lays the screen out at phone size (360x640 dp) and tells whether the list shows rows above the tab bar. */
    private static boolean showsRowsAboveTheBar(Activity screen, AbsListView list, int bar) {
        // Converts dp to pixels: at density 2, 360 x 640 dp becomes 720 x 1280 px.
        float dp = screen.getResources().getDisplayMetrics().density;
        View root = screen.getWindow().getDecorView();
        // Measures and lays out the whole window exactly at phone size, so rows and the bar get
        // real positions.
        root.measure(View.MeasureSpec.makeMeasureSpec((int) (360 * dp), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec((int) (640 * dp), View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        int[] listAt = new int[2];
        list.getLocationInWindow(listAt);
        // A bar id of 0 means the screen has no tab bar and only the list is checked.
        View tabs = bar == 0 ? null : screen.findViewById(bar);
        int[] tabsAt = new int[2];
        if (tabs != null) {
            tabs.getLocationInWindow(tabsAt);
        }
        // the first row, past a pull-to-refresh list's empty loading header
        View row = list.getChildAt(list.getChildCount() > 1 && list.getChildAt(0).getHeight() == 0 ? 1 : 0);
        // Needs a shown list with a first row of some height; with a bar, the row's bottom in the
        // window must not pass the bar's top, and the bar must end inside the root. Example: list
        // at y 100, row bottom 200, bar top 1180: 300 is at most 1180.
        return list.isShown() && row != null && row.getHeight() > 0
                && (tabs == null || tabs.isShown() && listAt[1] + row.getBottom() <= tabsAt[1]
                && tabsAt[1] + tabs.getHeight() <= root.getHeight());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void eachTabAndTheWorkDetailShowTheirRowsAtPhoneSize() throws Exception {
        logIn(1001);
        FragmentMainActivity main = Robolectric.buildActivity(FragmentMainActivity.class, new Intent()).setup().get();
        final ListView feed = ((PullToRefreshListView) main.findViewById(R.id.poco_base_listview_lv)).getRefreshableView();
        await(() -> rowShows(feed.getAdapter(), feed, "晨雾中的山谷"));
        assertTrue(showsRowsAboveTheBar(main, feed, R.id.tabbar_radiogroup));

        main.findViewById(R.id.discover_radio_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        final GridView gallery = main.findViewById(R.id.poco_discover_garrery_gridview);
        await(() -> gallery.getAdapter().getCount() > 0);
        assertTrue(showsRowsAboveTheBar(main, gallery, R.id.tabbar_radiogroup));

        main.findViewById(R.id.message_radio_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        final ListView messages = ((PullToRefreshListView) main.findViewById(R.id.poco_message_layout_letter_refreshview))
                .getRefreshableView();
        await(() -> rowShows(messages.getAdapter(), messages, "城市光影"));
        assertTrue(showsRowsAboveTheBar(main, messages, R.id.tabbar_radiogroup));

        main.findViewById(R.id.person_radio_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        final ListView mine = ((PullToRefreshListView) main.findViewById(R.id.pull_refresh_listview)).getRefreshableView();
        await(() -> rowShows(mine.getAdapter(), mine, "山野行者"));
        assertTrue(showsRowsAboveTheBar(main, mine, R.id.tabbar_radiogroup));

        // The work detail is opened straight from its extras, work 5002 by member 1002, and has no
        // tab bar, hence the 0 below.
        WorksDetailShowActivity detail = Robolectric.buildActivity(WorksDetailShowActivity.class, new Intent()
                .putExtra("user_id", 1001).putExtra("member_id", 1002).putExtra("act_id", 5002)).setup().get();
        final ListView detailRows = ((PullToRefreshListView) detail.findViewById(R.id.pull_refresh_listview))
                .getRefreshableView();
        await(() -> rowShows(detailRows.getAdapter(), detailRows, "雨夜霓虹"));
        assertTrue(showsRowsAboveTheBar(detail, detailRows, 0));
    }

    @Test
    public void aCommentReminderListsTheCommentAndOpensItsComments() throws Exception {
        logIn(1001);
        // A comment reminder for user 1001 on comment 7001, added before the screen opens so the
        // first load lists it.
        JsonObject remind = new JsonObject();
        remind.addProperty("user_id", "1001");
        remind.addProperty("from_user_id", "1002");
        remind.addProperty("comment_id", "7001");
        remind.addProperty("content", "评论了你的作品");
        remind.addProperty("time", 1700300000);
        StubServer.store().add("reminds", null, remind);
        FragmentMainActivity main = Robolectric.buildActivity(FragmentMainActivity.class,
                new Intent().putExtra("model", "message")).setup().get();
        final ListView list = ((PullToRefreshListView) main.findViewById(R.id.poco_message_layout_letter_refreshview))
                .getRefreshableView();
        await(() -> rowShows(list.getAdapter(), list, "层次真好"));
        int row = 0;
        while (!shows(row(list.getAdapter(), list, row), "层次真好")) {
            row++;
        }
        // Passes the rebuilt row view, its position and the adapter's id for that row, as a real
        // list click would.
        list.performItemClick(row(list.getAdapter(), list, row), row, list.getAdapter().getItemId(row));
        // The comments screen is started for a result, so it is read from the result-started
        // intents.
        Intent comments = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(DiscussWorksActivity.class.getName(), comments.getComponent().getClassName());
        DiscussWorksActivity discussion = Robolectric.buildActivity(DiscussWorksActivity.class, comments).setup().get();
        final ListView replies = ((PullToRefreshListView) discussion.findViewById(R.id.poco_reply_pull_listview))
                .getRefreshableView();
        await(() -> rowShows(replies.getAdapter(), replies, "层次真好"));
        assertTrue(rowShows(replies.getAdapter(), replies, "层次真好"));
        // the comments get the room; the emoji panel waits for its button
        assertTrue(replies.getHeight() > 0 && replies.getChildCount() > 0);
        assertEquals(View.GONE, discussion.findViewById(R.id.poco_send_face_layout).getVisibility());
    }

    @Test
    public void aUserWithNothingUnreadSeesNoBadge() throws Exception {
        logIn(1001);
        // The user row is added empty; its user_id is read back from what add returns, a new user
        // with nothing unread.
        JsonObject user = StubServer.store().add("users", "user_id", new JsonObject());
        int uid = Integer.parseInt(Store.str(user, "user_id"));
        // logIn(1001) above only started the server and reseeded; this login replaces 1001 with
        // the new user.
        Store.Token token = StubServer.store().login(String.valueOf(uid));
        LoginManager.sharedManager(RuntimeEnvironment.getApplication())
                .saveLogin(uid, token.accessToken, token.refreshToken, token.expireTime);
        FragmentMainActivity main = Robolectric.buildActivity(FragmentMainActivity.class, new Intent()).setup().get();
        final ListView feed = ((PullToRefreshListView) main.findViewById(R.id.poco_base_listview_lv)).getRefreshableView();
        await(() -> rowShows(feed.getAdapter(), feed, "晨雾中的山谷"));
        await(() -> !serving()); // the unread counts have answered: nothing follows a count of none
        // Runs posts delayed up to a second, so a late badge update would show before both badges
        // are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, main.findViewById(R.id.tabbar_message_badge).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.tabbar_focus_badge).getVisibility());
    }

    /** Clicks the follow count of the mine tab's head row; answers the follow list the screen starts. */
    private static Intent openFollowList(FragmentMainActivity main, ListView mine) {
        // Takes the first row of the mine tab that holds the follow count views.
        View counts = null;
        for (int i = 0; counts == null && i < mine.getAdapter().getCount(); i++) {
            counts = row(mine.getAdapter(), mine, i).findViewById(R.id.poco_myattention_views);
        }
        counts.performClick();
        // The click can start more than one activity; intents are taken in order until the follow
        // list's own.
        Intent followList = shadowOf(main).getNextStartedActivity();
        while (!MyCenterActivity.class.getName().equals(followList.getComponent().getClassName())) {
            followList = shadowOf(main).getNextStartedActivity();
        }
        return followList;
    }

}
