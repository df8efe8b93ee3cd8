/*
 * Opens a work's detail page against the test server as a given logged-in user and checks what it
 * shows and what its like, collect, share and photo actions do. open logs the user in on the stub
 * server, saves that login, starts the activity through started, then waits until both the list's
 * first real item and the bound currentBlogItem exist. After each test, every controller passed to
 * started is torn down. tearDown also undoes user 1003's like and collect of work 5002 in the
 * shared store, so the counts stay as seeded.
 */
package cn.garmevio.photo.ui.blog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static cn.garmevio.photo.Screens.await;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.TestServer;
import cn.garmevio.photo.data.model.blog.detail.WrapDetail;
import cn.garmevio.photo.ui.blog.adapter.GreedoAdapter;
import cn.garmevio.photo.ui.blog.adapter.WorkListAdapter;
import cn.garmevio.photo.ui.login.LoginManager;
import cn.garmevio.photo.ui.photo.browse.ViewBlogPhotoActivity;
import cn.garmevio.photo.ui.reply.ReplyActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;
import server.Store;

/**
 * A work's detail opens with the server's data; a like and a collect come back changed; sharing ends with
 * ShareSDK's answer; a photo opens the photo browser, whose reply button opens the work's comments.
 */
@RunWith(RobolectricTestRunner.class)
public class BlogDetailActivityTest {

    /**
     * Holds each controller set up in a test so tearDown can run the rest of its lifecycle.
     * Because it is static, it relies on tearDown clearing it.
     */
    private static final java.util.List<org.robolectric.android.controller.ActivityController<?>> mStarted = new java.util.ArrayList<>();

    private static <T extends android.app.Activity> org.robolectric.android.controller.ActivityController<T> started(
            org.robolectric.android.controller.ActivityController<T> controller) {
        // setup creates, starts and resumes the activity and makes it visible before the
        // controller is recorded; returning the controller lets callers still call get.
        mStarted.add(controller.setup());
        return controller;
    }

    /** Screens end as the system ends them, so none stays subscribed to the app's events. */
    @org.junit.After
    public void tearDown() {
        for (org.robolectric.android.controller.ActivityController<?> c : mStarted) {
            // Pause, stop and destroy run in the order the screens were opened, as the system
            // would end them.
            c.pause().stop().destroy();
        }
        mStarted.clear();
        // The store lives once per JVM: 1003's like and collect of 5002 would count on the work in later tests.
        com.google.gson.JsonObject work = StubServer.store().find("works", "works_id", "5002");
        // Each pair names a table and the work counter it feeds. The counter drops by one only
        // when a row of user 1003 on work 5002 was actually removed, so a test that never liked or
        // collected leaves it alone.
        for (String[] t : new String[][] {{"likes", "like_count"}, {"collects", "collect_count"}}) {
            if (StubServer.store().table(t[0]).removeIf(r -> "5002".equals(Store.str(r, "works_id"))
                    && "1003".equals(Store.str(r, "user_id")))) {
                work.addProperty(t[1], work.get(t[1]).getAsInt() - 1);
            }
        }
    }

    @Before
    public void setUp() {
        TestServer.start();
    }

    private static WrapDetail shown(BlogDetailActivity activity) {
        RecyclerView rv = activity.findViewById(R.id.rv_works_container);
        WorkListAdapter adapter = (WorkListAdapter) rv.getAdapter();
        for (WrapDetail d : adapter.getWorksList()) {
            // Blank placeholder entries are skipped; the first real entry is the work on show, or
            // null while data is still loading.
            if (!d.isBlankData()) {
                return d;
            }
        }
        return null;
    }

    private static BlogDetailActivity open(String userId, int workId, String ownerId) {
        Store.Token t = StubServer.store().login(userId);
        // The token's own user id is saved with it, so the app's requests carry tokens the server
        // knows for that user.
        LoginManager.sharedManager().saveLogin(t.userId, t.accessToken, t.refreshToken, t.expireTime, true, "", "");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BlogDetailActivity.class)
                .putExtra(BlogDetailActivity.IN_WORK_ID, workId)
                .putExtra(BlogDetailActivity.IN_WORK_TYPE, 1)
                .putExtra(BlogDetailActivity.IN_MEMBER_ID, ownerId);
        final BlogDetailActivity activity = started(Robolectric.buildActivity(BlogDetailActivity.class, intent)).get();
        await(() -> shown(activity) != null && pageWork(activity) != null);
        return activity;
    }

    /** The work the page shows once it is bound (after the list has scrolled to it). */
    private static Object pageWork(BlogDetailActivity activity) {
        try {
            // currentBlogItem is private, so it is read by reflection; a missing field fails the
            // test with an AssertionError rather than yielding null.
            java.lang.reflect.Field f = BlogDetailActivity.class.getDeclaredField("currentBlogItem");
            f.setAccessible(true);
            return f.get(activity);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static RecyclerView photoGrid(View view) {
        // Only a RecyclerView backed by GreedoAdapter counts, which tells the photo grid apart
        // from the outer works list with its WorkListAdapter.
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof GreedoAdapter) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = photoGrid(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void opensTheWorkAndALikeAndACollectReachTheServer() {
        final BlogDetailActivity activity = open("1003", 5002, "1002");
        assertEquals("雨夜霓虹", shown(activity).getWorksInfo().getTitle());

        activity.findViewById(R.id.blog_text_ok).performClick();
        // The click must bring work 5002 to two like rows in the store, and the count shown on the
        // page must follow to 2.
        await(() -> StubServer.store().select("likes", "works_id", "5002").size() == 2
                && shown(activity).getWorksInfo().getLikeCount() == 2);

        activity.findViewById(R.id.blog_text_collect).performClick();
        // One collect row on 5002 shows the tap reached the server.
        await(() -> StubServer.store().select("collects", "works_id", "5002").size() == 1);
    }

    /** A login while the work is open reloads it, so its like button shows the new user's like. */
    @Test
    public void aLoginWhileTheWorkIsOpenShowsTheUsersLike() {
        final BlogDetailActivity activity = open("1003", 5002, "1002");
        // User 1003 starts with the button unselected; after user 1001 logs in, the reload must
        // show 1001's like.
        assertTrue(!activity.findViewById(R.id.blog_text_ok).isSelected());
        Store.Token t = StubServer.store().login("1001");
        LoginManager.sharedManager().saveLogin(t.userId, t.accessToken, t.refreshToken, t.expireTime, true, "", "");
        // The test relies on this posted NotifyLoginSuccess event to make the open page reload
        // with 1001's tokens.
        org.greenrobot.eventbus.EventBus.getDefault().post(new cn.garmevio.photo.ui.main.event.NotifyLoginSuccess());
        await(() -> activity.findViewById(R.id.blog_text_ok).isSelected());
        assertEquals(1, shown(activity).getWorksInfo().getVisitorLikeStatus());
    }

    @Test
    public void sharingTheWorkEndsWithShareSdksAnswerShown() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        BlogDetailActivity activity = open("1003", 5002, "1002");
        activity.findViewById(R.id.blog_share).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());

        popup.getContentView().findViewById(R.id.share_qzone_btn).performClick();
        // The stand-in for ShareSDK can't reach any platform and answers that the share failed.
        await(() -> ShadowToast.showedToast("分享失败"));
        assertTrue(ShadowToast.showedToast("分享失败"));
    }

    @Test
    public void theWorksShareCardShowsItsCoverLoadedFromTheServer() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        BlogDetailActivity detail = open("1003", 5002, "1002");
        detail.findViewById(R.id.blog_share).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.share_user_card_btn).performClick();
        Intent toCard = shadowOf(detail).getNextStartedActivity();
        assertEquals(ShareBlogCardActivity.class.getName(), toCard.getComponent().getClassName());

        ShareBlogCardActivity card = started(Robolectric.buildActivity(ShareBlogCardActivity.class, toCard)).get();
        // The card is drawn into iv_card once the cover's load has ended, loaded or failed.
        await(() -> card.findViewById(R.id.iv_card).getVisibility() == View.VISIBLE);
        assertNotNull(((ImageView) card.findViewById(R.id.cover)).getDrawable());
        // The drawn card must be taller than the tips line, which rules out an empty or collapsed
        // image.
        assertTrue(card.findViewById(R.id.iv_card).getHeight() > card.findViewById(R.id.tv_tips).getHeight());
    }

    @Test
    public void aPhotoOpensTheBrowserWhoseReplyButtonOpensTheComments() {
        BlogDetailActivity detail = open("1003", 5001, "1001");
        RecyclerView grid = photoGrid(detail.getWindow().getDecorView());
        // Position 1 is the second photo of work 5001, so the browser's title is expected to read
        // 2/2.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent toBrowser = shadowOf(detail).getNextStartedActivity();
        assertEquals(ViewBlogPhotoActivity.class.getName(), toBrowser.getComponent().getClassName());

        ViewBlogPhotoActivity browser = started(Robolectric.buildActivity(ViewBlogPhotoActivity.class, toBrowser)).get();
        await(() -> true);
        assertEquals("2/2", ((TextView) browser.findViewById(R.id.title_tv)).getText().toString());
        browser.findViewById(R.id.replyBtn).performClick();
        Intent toComments = shadowOf(browser).getNextStartedActivity();
        assertEquals(ReplyActivity.class.getName(), toComments.getComponent().getClassName());
        assertEquals(5001, toComments.getIntExtra("in_work_id", 0));
    }
}

