/*
 * Robolectric checks of what a signed-in member 1001 does to a work on the older detail and
 * comment screens, all against StubServer's store. Each test builds WorksDetailShowActivity or
 * DiscussWorksActivity with user, member and work ids, waits for known titles or comment texts to
 * show, then clicks rows, popup menu items or dialog buttons. Outcomes are read from toasts,
 * started or result intents, and the store's rows. Two tests open a work again more than a second
 * later to see its cached page. Every test ends with a reseed, because the store is kept for the
 * whole JVM and these tests delete or add rows.
 */
package cn.garmevio.photo.older;

import static cn.garmevio.photo.Screens.await;
import static cn.garmevio.photo.Screens.settle;
import static cn.garmevio.photo.Screens.shows;
import static cn.garmevio.photo.older.OlderMainScreenTest.row;
import static cn.garmevio.photo.older.OlderMainScreenTest.rowShows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.base.common.ConstantsNetConnectParams;
import cn.garmevio.photo.homepage.activity.DiscussWorksActivity;
import cn.garmevio.photo.homepage.activity.WorksDetailShowActivity;
import cn.garmevio.photo.utils.ACache;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/**
 * What a signed-in user does to a work on the older screens: open it again from its cache, reply to a comment,
 * delete a comment, delete the work, report one.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderWorkDetailJobsTest {

    /**
     * The viewer is always user 1001; memberId is the work's owner and actId the work, so
     * 1001/5001 is the viewer's own work and 1002/5002 someone else's.
     */
    private static WorksDetailShowActivity detail(int memberId, int actId) {
        return Robolectric.buildActivity(WorksDetailShowActivity.class, new Intent().putExtra("user_id", 1001)
                .putExtra("member_id", memberId).putExtra("act_id", actId)).setup().get();
    }

    /**
     * Opens the detail's right-hand menu popup and returns the item with the given id from the
     * latest popup, so it must be called again each time the menu is needed.
     */
    private static View menu(WorksDetailShowActivity detail, int item) {
        detail.findViewById(R.id.right_btn).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(item);
    }

    /** The detail's list: the work, its likes and count rows, then the comments. */
    private static ListView rows(WorksDetailShowActivity detail) {
        // The list inside the pull-to-refresh wrapper is the one whose adapter holds the rows.
        return ((PullToRefreshListView) detail.findViewById(R.id.pull_refresh_listview)).getRefreshableView();
    }

    /** The position of the list's first row that shows text. */
    private static int rowOf(ListView list, String text) {
        // The count goes up from 0 with no upper bound, so callers wait for the text to show
        // before asking for its row.
        int position = 0;
        while (!shows(row(list.getAdapter(), list, position), text)) {
            position++;
        }
        return position;
    }

    /**
     * Clicks the positive button of whichever alert dialog opened last, which here is the
     * confirmation for a delete.
     */
    private static void confirm() {
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** What the test changed on the server goes back to the seed: the store lives once per JVM. */
    @After
    public void reseed() throws Exception {
        // Deleted works, comments and added reports would otherwise remain in the store for the
        // tests that follow.
        OlderMainScreenTest.seed();
    }

    /** Opened again past the second, the work shows its cached page and asks nothing: a comment gone since shows. */
    @Test
    public void workOpenedAgainShowsItsCachedPage() throws Exception {
        OlderMainScreenTest.logIn(1001);
        final ListView first = rows(detail(1001, 5001));
        // This first opening loads the page from the server and stores it in the cache.
        await(() -> rowShows(first.getAdapter(), first, "层次真好"));
        // Comment 7001 is removed only on the server, after the page holding it has been cached.
        StubServer.store().remove("comments", "comment_id", "7001");
        // Waiting 1.1 seconds puts the second opening past the one-second mark.
        Thread.sleep(1100);
        final ListView again = rows(detail(1001, 5001));
        await(() -> rowShows(again.getAdapter(), again, "晨雾中的山谷"));
        // Settling lets any late request finish, so the next check would see a refresh that
        // dropped the comment.
        settle(40);
        assertTrue(rowShows(again.getAdapter(), again, "层次真好"));
    }

    /** A count above the two comments returned shows the earlier ones' count after them, a row that opens no comment. */
    @Test
    public void commentsBeyondTheLoadedOnesShowAsACountRow() throws Exception {
        OlderMainScreenTest.logIn(1001);
        final ListView first = rows(detail(1001, 5001));
        await(() -> rowShows(first.getAdapter(), first, "层次真好"));
        final ACache cache = ACache.get(RuntimeEnvironment.getApplication());
        // The cache key is built from the same URL and parameters as the detail's own request:
        // user 1001, member 1001, work 5001, with comments included.
        final String key = ConstantsNetConnectParams.getFullUrl_MD5(RuntimeEnvironment.getApplication(), false,
                "act/get_info.php", "user_id,member_id,act_id,is_get_cmt", 1001, 1001, 5001, true);
        // The cached page is written after the page shows, so the test waits for the entry itself.
        await(() -> cache.getAsString(key) != null);
        JsonObject page = JsonParser.parseString(cache.getAsString(key)).getAsJsonObject();
        // With the count raised to 5 and two comments loaded, the screen is left 5 - 2 = 3 earlier
        // comments to announce.
        page.getAsJsonObject("data").getAsJsonObject("counts").addProperty("comment", 5);
        cache.put(key, page.toString());

        WorksDetailShowActivity detail = detail(1001, 5001);
        final ListView rows = rows(detail);
        // "查看更早3条留言" is the count row for those three earlier comments.
        await(() -> rowShows(rows.getAdapter(), rows, "查看更早3条留言"));
        int earlier = rowOf(rows, "查看更早3条留言");
        rows.performItemClick(null, earlier, earlier);
        // No activity has been started, which shows that the count row opens no comment.
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    /** A reply to another's comment, sent from the work's comments, shows when the work is opened again. */
    @Test
    public void replyToACommentShowsWhenTheWorkIsOpenedAgain() throws Exception {
        OlderMainScreenTest.logIn(1001);
        WorksDetailShowActivity detail = detail(1001, 5001);
        final ListView rows = rows(detail);
        await(() -> rowShows(rows.getAdapter(), rows, "层次真好"));
        // The comment button on the detail opens the comment screen, which is then built from the
        // intent it started.
        detail.findViewById(R.id.blog_text_appriase1).performClick();
        DiscussWorksActivity comments = Robolectric.buildActivity(DiscussWorksActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        final ListView list = ((PullToRefreshListView) comments.findViewById(R.id.poco_reply_pull_listview)).getRefreshableView();
        await(() -> rowShows(list.getAdapter(), list, "层次真好"));
        int others = rowOf(list, "层次真好");
        // Clicking another member's comment makes the next send a reply to it.
        list.performItemClick(null, others, others);
        ((EditText) comments.findViewById(R.id.poco_discuss_editview)).setText("多谢夸奖");
        comments.findViewById(R.id.poco_dicuss_send).performClick();
        // The success toast arrives after the send returns, so it is waited for before the work is
        // opened again.
        await(() -> ShadowToast.showedToast("评论成功!"));
        final ListView again = rows(detail(1001, 5001));
        await(() -> rowShows(again.getAdapter(), again, "多谢夸奖"));
    }

    @Test
    public void ownCommentIsDeletedAndAnothersOffersNoDelete() throws Exception {
        OlderMainScreenTest.logIn(1001);
        // The comment screen is built directly, for the viewer's own work 5001.
        DiscussWorksActivity comments = Robolectric.buildActivity(DiscussWorksActivity.class, new Intent()
                .putExtra("user_id", 1001).putExtra("member_id", 1001).putExtra("act_id", 5001)).setup().get();
        final ListView list = ((PullToRefreshListView) comments.findViewById(R.id.poco_reply_pull_listview)).getRefreshableView();
        await(() -> rowShows(list.getAdapter(), list, "谢谢！"));
        int others = rowOf(list, "层次真好");
        // A long press on another member's comment must open no confirmation dialog at all.
        list.getOnItemLongClickListener().onItemLongClick(list, null, others, others);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        int own = rowOf(list, "谢谢！");
        // A long press on the viewer's own comment opens the dialog that confirm() then accepts.
        list.getOnItemLongClickListener().onItemLongClick(list, null, own, own);
        confirm();
        await(() -> !rowShows(list.getAdapter(), list, "谢谢！"));
        assertFalse(rowShows(list.getAdapter(), list, "谢谢！"));
        // Comment 7002, the viewer's own, is gone from the store, while the other comment stays in
        // the list.
        assertNull(StubServer.store().find("comments", "comment_id", "7002"));
        assertTrue(rowShows(list.getAdapter(), list, "层次真好"));
    }

    /** The first comment's row (below the list's loading header, the work, likes and count rows) opens the reply to it. */
    @Test
    public void theFirstCommentsRowOpensTheReplyToIt() throws Exception {
        OlderMainScreenTest.logIn(1001);
        WorksDetailShowActivity detail = detail(1001, 5001);
        final ListView rows = rows(detail);
        await(() -> rowShows(rows.getAdapter(), rows, "层次真好"));
        int first = rowOf(rows, "层次真好");
        // The row is found by its text, because the header, the work, the likes and the count rows
        // come before the first comment.
        rows.performItemClick(null, first, first);
        Intent reply = shadowOf(detail).getNextStartedActivity();
        assertEquals(DiscussWorksActivity.class.getName(), reply.getComponent().getClassName());
        // The reply intent carries the comment's id under "cmt_id"; the default of 0 would show
        // that it was missing.
        assertEquals(7001, reply.getIntExtra("cmt_id", 0));
    }

    @Test
    public void ownWorkIsDeletedFromItsDetail() throws Exception {
        OlderMainScreenTest.logIn(1001);
        WorksDetailShowActivity detail = detail(1001, 5001);
        final ListView rows = rows(detail);
        await(() -> rowShows(rows.getAdapter(), rows, "晨雾中的山谷"));
        menu(detail, R.id.poco_mine_menu_delect).performClick();
        confirm();
        // The detail closes only after the server answers, so the test waits for it to finish.
        await(detail::isFinishing);
        assertTrue(ShadowToast.showedToast("删除成功"));
        // The result extra "work_delected" lets the screen that opened the detail know that the
        // work went.
        assertTrue(shadowOf(detail).getResultIntent().getBooleanExtra("work_delected", false));
        assertNull(StubServer.store().find("works", "works_id", "5001"));
        // Deleting the work also removes every comment filed under works_id 5001.
        assertTrue(StubServer.store().select("comments", "works_id", "5001").isEmpty());
    }

    @Test
    public void workAlreadyGoneFromTheServerIsNotDeletedAgain() throws Exception {
        OlderMainScreenTest.logIn(1001);
        WorksDetailShowActivity detail = detail(1001, 5001);
        final ListView rows = rows(detail);
        await(() -> rowShows(rows.getAdapter(), rows, "晨雾中的山谷"));
        // The work is removed on the server while the detail still shows it, so the delete request
        // fails.
        StubServer.store().remove("works", "works_id", "5001");
        menu(detail, R.id.poco_mine_menu_delect).performClick();
        confirm();
        await(() -> ShadowToast.showedToast("删除失败"));
        assertTrue(ShadowToast.showedToast("删除失败"));
        // After a failed delete the detail stays open.
        assertFalse(detail.isFinishing());
    }

    @Test
    public void anothersWorkIsReportedOnceAReasonIsPicked() throws Exception {
        OlderMainScreenTest.logIn(1001);
        // Work 5002 belongs to member 1002, so the menu offers a report rather than a delete.
        WorksDetailShowActivity detail = detail(1002, 5002);
        final ListView rows = rows(detail);
        await(() -> rowShows(rows.getAdapter(), rows, "雨夜霓虹"));
        menu(detail, R.id.poco_menu_report).performClick();
        View report = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Confirming with no reason picked only shows a prompt and sends nothing.
        report.findViewById(R.id.report_confirm_btn).performClick();
        assertTrue(ShadowToast.showedToast("请选择举报原因"));

        ListView reasons = report.findViewById(R.id.report_listview);
        // The reason at position 2 is stored as the report's remark, "版权".
        reasons.performItemClick(null, 2, 2);
        report.findViewById(R.id.report_confirm_btn).performClick();
        await(() -> ShadowToast.showedToast("举报成功"));
        assertTrue(ShadowToast.showedToast("举报成功"));
        JsonObject reported = StubServer.store().find("reports", "works_id", "5002");
        assertEquals("版权", reported.get("remark").getAsString());
        // The report records the reporting user, 1001, which is not the work's owner.
        assertEquals("1001", reported.get("user_id").getAsString());
    }
}
