/*
 * Drives account actions of a user's space against the stub server: a password change with a wrong
 * and then a right old password, a double tap on send, blacklisting and undoing it from the space
 * menu, reporting a user, and the moderator list with its group headers, a server refusal and an
 * empty first group. Each test signs in its own user through signIn. Rows a test adds or changes
 * in the store, which lasts the whole JVM, are put back in finally blocks or in dropReport.
 */
package cn.garmevio.photo.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static cn.garmevio.photo.Screens.await;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.Screens;
import cn.garmevio.photo.TestServer;
import cn.garmevio.photo.base.common.ApiURL;
import cn.garmevio.photo.ui.login.LoginManager;
import cn.garmevio.photo.view.edittext.PassEditLayout;
import cn.garmevio.photo.view.refreshlayout.BaseRecyclerView;

import com.google.gson.JsonObject;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Store;
import server.StubServer;

/** The account actions of a space: password change, blacklist, report, and the moderator list. */
@RunWith(RobolectricTestRunner.class)
public class SpaceAccountActionsTest {

    /** The store lives once per JVM: take back the report on 1004 made here. */
    @After
    public void dropReport() {
        // Runs after every test, so a report made on 1004 does not show in later tests. When no
        // report was made, nothing is removed.
        StubServer.store().remove("reports", "inform_user_id", "1004");
    }

    /**
     * Starts the stub server, creates a session for uid and saves it as the app's login, so
     * screens opened next act as that user.
     */
    private static Store.Token signIn(String uid) {
        TestServer.start();
        Store.Token t = StubServer.store().login(uid);
        LoginManager.sharedManager().saveLogin(uid, t.accessToken, t.refreshToken, t.expireTime, true, "", "");
        return t;
    }

    private static View popup() {
        // The space menu and the report panel are popup windows, found as the latest one the
        // application showed.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup.getContentView();
    }

    /**
     * Types the same new password into both new fields so that only the old password can decide
     * the outcome, then taps send once.
     */
    private static void typePasswords(EditPasswordActivity a, String old, String password) {
        ((PassEditLayout) a.findViewById(R.id.edit_password_old)).getEditText().setText(old);
        ((PassEditLayout) a.findViewById(R.id.edit_password_new)).getEditText().setText(password);
        ((PassEditLayout) a.findViewById(R.id.edit_password_new_sure)).getEditText().setText(password);
        a.findViewById(R.id.edit_password_send).performClick();
    }

    @Test
    public void passwordChangeRefusesAWrongOldOneThenSetsTheNew() throws InterruptedException {
        // The token is kept so the store's status of this session can be checked after the change.
        Store.Token t = signIn("1003");
        JsonObject user = StubServer.store().user("1003");
        String before = Store.str(user, "password");
        try {
            EditPasswordActivity a = Robolectric.buildActivity(EditPasswordActivity.class).setup().get();
            // Prefixing "not" guarantees the old password differs from the stored one.
            typePasswords(a, "not" + before, "lens2024");
            await(() -> ShadowToast.showedToast("原密码错误"));
            assertEquals(before, Store.str(user, "password"));

            typePasswords(a, before, "lens2024");
            // The right old password goes through. The stored value changes, the app logs out and
            // a dialog is left showing.
            await(() -> "lens2024".equals(Store.str(user, "password")));
            await(() -> !LoginManager.sharedManager().isLogin());
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            // The store's status for the session's old access token reads 2 after the change.
            assertEquals(2, StubServer.store().tokenStatus("1003", t.accessToken));
        } finally {
            // Puts the seeded password back even when an assertion fails, since the store outlives
            // this test.
            user.addProperty("password", before);
        }
    }

    @Test
    public void mixedPasswordTappedTwiceIsSentOnceAndItsWaitCloses() throws InterruptedException {
        signIn("1003");
        JsonObject user = StubServer.store().user("1003");
        String before = Store.str(user, "password");
        try {
            EditPasswordActivity a = Robolectric.buildActivity(EditPasswordActivity.class).setup().get();
            typePasswords(a, before, "a1b2_c3");
            // The second tap comes straight after the one in typePasswords, before any answer.
            a.findViewById(R.id.edit_password_send).performClick();
            await(() -> "a1b2_c3".equals(Store.str(user, "password")));
            // After logout, exactly one dialog may still be showing, so the wait dialog opened by
            // the tap has closed and no second wait or prompt is left.
            await(() -> !LoginManager.sharedManager().isLogin());
            // Only the success prompt is left showing.
            assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).count());
        } finally {
            // Restores the password, as in the test above.
            user.addProperty("password", before);
        }
    }

    /** Opens 1004's space as 1002 and waits for the profile. */
    private static OtherSpaceActivity openSpace() throws InterruptedException {
        signIn("1002");
        // 1002 visits 1004. The wait on 1004's nickname ensures the profile is loaded before the
        // menu, whose items depend on it, is used.
        Intent intent = new Intent().putExtra(OtherSpaceActivity.IN_MEMBER_ID, "1004");
        OtherSpaceActivity space = Robolectric.buildActivity(OtherSpaceActivity.class, intent).setup().get();
        await(() -> "版主小林".equals(((TextView) space.findViewById(R.id.brief_nickname)).getText().toString()));
        return space;
    }

    @Test
    public void blacklistFromTheSpaceMenuIsStoredAndUndone() throws InterruptedException {
        // A follow from 1002 to 1004, added so the test can see that blacklisting removes it.
        JsonObject follow = new JsonObject();
        follow.addProperty("user_id", "1002");
        follow.addProperty("follow_user_id", "1004");
        StubServer.store().add("follows", null, follow);
        OtherSpaceActivity space = openSpace();

        space.findViewById(R.id.top_bar_more).performClick();
        popup().findViewById(R.id.tv_black_list).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> ShadowToast.showedToast("拉黑成功"));
        assertEquals(1, StubServer.store().select("blacklists", "user_id", "1002").size());
        // contains compares JsonObject rows by content, so this checks that no row equal to the
        // follow is left.
        assertFalse(StubServer.store().table("follows").contains(follow));

        space.findViewById(R.id.top_bar_more).performClick();
        TextView item = popup().findViewById(R.id.tv_black_list);
        // Once blacklisted, the same menu item offers to undo it.
        assertEquals("取消拉黑", item.getText().toString());
        // Undoing is done straight from the menu, without a confirmation dialog.
        item.performClick();
        await(() -> ShadowToast.showedToast("取消拉黑成功"));
        assertEquals(0, StubServer.store().select("blacklists", "user_id", "1002").size());
    }

    @Test
    public void reportFromTheSpaceMenuIsRecorded() throws InterruptedException {
        OtherSpaceActivity space = openSpace();
        space.findViewById(R.id.top_bar_more).performClick();
        // The report item replaces the menu with a second popup, which popup() returns next.
        popup().findViewById(R.id.tv_report).performClick();
        View report = popup();
        ListView reasons = report.findViewById(R.id.report_listview);
        // The reasons are loaded asynchronously, so the wait covers both a missing adapter and an
        // empty one.
        await(() -> reasons.getAdapter() != null && reasons.getAdapter().getCount() > 0);
        // Picks the first reason; the view argument may be null here because only the position is
        // used.
        reasons.performItemClick(null, 0, 0);
        report.findViewById(R.id.report_confirm_btn).performClick();
        await(() -> ShadowToast.showedToast("举报成功"));
        // The report row on 1004 records the reporter, 1002.
        JsonObject row = StubServer.store().find("reports", "inform_user_id", "1004");
        assertEquals("1002", Store.str(row, "user_id"));
    }

    @Test
    public void moderatorListShowsBothGroupsWithTheirTitles() throws InterruptedException {
        signIn("1001");
        Intent intent = new Intent().putExtra(CameramanActivity.TITLE, "版主");
        CameramanActivity activity = Robolectric.buildActivity(CameramanActivity.class, intent).setup().get();
        BaseRecyclerView view = activity.findViewById(R.id.recyclerView);
        // getOriginAdapter is the inner adapter. Its holders are created and bound by hand, which
        // checks each row without a layout pass.
        RecyclerView.Adapter list = view.getOriginAdapter();
        await(() -> list.getItemCount() == 3);
        String[] names = {"版主小林", "城市光影", "微距世界"};
        // Group markers per row: 1 shows the first group's title, 2 shows the other group's title,
        // and 0 hides the header. In the expected list, the second row follows the first in the
        // same group.
        int[] groups = {1, 0, 2};
        for (int i = 0; i < names.length; i++) {
            RecyclerView.ViewHolder vh = list.createViewHolder(view, list.getItemViewType(i));
            list.bindViewHolder(vh, i);
            assertEquals(names[i], ((TextView) vh.itemView.findViewById(R.id.tv_space4_nickname)).getText().toString());
            TextView group = vh.itemView.findViewById(R.id.tv_space4_group);
            assertEquals(groups[i] != 0, group.getVisibility() == View.VISIBLE);
            if (groups[i] != 0) {
                assertEquals(activity.getString(groups[i] == 1 ? R.string.space4_cameraman_group_first
                        : R.string.space4_cameraman_group_other), group.getText().toString());
            }
        }
    }

    @Test
    public void moderatorListRefusedByTheServerIsShownAsAFailure() throws InterruptedException {
        signIn("1001");
        String moderators = ApiURL.WORKS_GET_MODERATOR_LIST;
        // an endpoint that refuses the list's parameters (no visited_user_id) with code 40001
        ApiURL.WORKS_GET_MODERATOR_LIST = ApiURL.SPACE_GET_USER_FOLLOW_LIST;
        try {
            Intent intent = new Intent().putExtra(CameramanActivity.TITLE, "版主");
            Robolectric.buildActivity(CameramanActivity.class, intent).setup();
            // A server refusal is shown as the same failure toast as a network error.
            await(() -> ShadowToast.showedToast("加载失败，请检查网络！"));
        } finally {
            ApiURL.WORKS_GET_MODERATOR_LIST = moderators;
        }
    }

    @Test
    public void moderatorListWithAnEmptyFirstGroupShowsTheOther() throws InterruptedException {
        signIn("1001");
        // Keeps the first group's rows so they can be put back after the removal.
        List<JsonObject> first = StubServer.store().select("moderators", "works_category", "0");
        StubServer.store().remove("moderators", "works_category", "0");
        try {
            Intent intent = new Intent().putExtra(CameramanActivity.TITLE, "版主");
            CameramanActivity activity = Robolectric.buildActivity(CameramanActivity.class, intent).setup().get();
            RecyclerView.Adapter list = ((BaseRecyclerView) activity.findViewById(R.id.recyclerView)).getOriginAdapter();
            // every page asked for has come and gone: the other group's moderator is listed once
            await(() -> list.getItemCount() > 0);
            // Lets any further page requests finish, so a row listed twice would show in the
            // count.
            Screens.settle(10);
            assertEquals(1, list.getItemCount());
        } finally {
            // Puts the first group's rows back, even on failure, for later tests.
            StubServer.store().table("moderators").addAll(first);
        }
    }
}
