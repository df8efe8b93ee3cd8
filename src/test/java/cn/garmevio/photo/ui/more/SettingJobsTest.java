/*
 * Tests the settings screen and the screens it reaches against the stub server. signIn starts the
 * server, takes a token for a user from the shared store and saves it in LoginManager, so the
 * app's requests carry it. confirm presses the positive button of the latest dialog, and
 * nextStarted reads the intent the activity last started. Tests compare store rows, token status,
 * toasts and widget state, waiting for asynchronous work with await. takeBack undoes what they
 * leave in the store and logs out after each test.
 */
package cn.garmevio.photo.ui.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static cn.garmevio.photo.Screens.await;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.garmevio.photo.R;
import cn.garmevio.photo.Screens;
import cn.garmevio.photo.TestServer;
import cn.garmevio.photo.ui.login.LoginActivity;
import cn.garmevio.photo.ui.login.LoginBindAccountActivity;
import cn.garmevio.photo.ui.login.LoginManager;
import cn.garmevio.photo.utils.ACache;

import com.google.gson.JsonObject;

import java.io.File;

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

/** The settings screen's jobs and the screens it reaches, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class SettingJobsTest {

    /**
     * The store and LoginManager live once per JVM: 1003's push switches and feedback letter would show in later
     * tests, and a later test that signs nobody in would send 1004's revoked token.
     */
    @After
    public void takeBack() {
        // Drops 1003's push settings row, so a later run does not start with comment push already
        // switched off.
        StubServer.store().remove("notify_settings", "user_id", "1003");
        // Only the feedback letter sent by suggestionIsSentToTheFeedbackAccount is removed,
        // matched by its text prefix, together with its thread; other 1003 messages stay.
        for (JsonObject m : StubServer.store().select("chat_messages", "user_id", "1003")) {
            if (Store.str(m, "content").startsWith("希望能按器材筛选作品")) {
                StubServer.store().remove("chat_messages", "message_id", Store.str(m, "message_id"));
                StubServer.store().remove("chat_threads", "thread_id", Store.str(m, "thread_id"));
            }
        }
        // Clears the saved login, so a following test that signs nobody in sends no token.
        LoginManager.sharedManager().logout();
    }

    /**
     * Starts the stub server, gets a fresh token for uid and saves it, with two empty trailing
     * strings, as the signed-in user; the token is returned so a test can check or revoke it.
     */
    private static Store.Token signIn(String uid) {
        TestServer.start();
        Store.Token t = StubServer.store().login(uid);
        LoginManager.sharedManager().saveLogin(uid, t.accessToken, t.refreshToken, t.expireTime, true, "", "");
        return t;
    }

    /**
     * Clicks the positive button of the dialog shown last; both the logout and the clear-cache
     * jobs ask before acting.
     */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * Reads the title text inside the settings item view with the given id.
     */
    private static String title(Activity a, int item) {
        return ((TextView) a.findViewById(item).findViewById(R.id.set_item_title)).getText().toString();
    }

    @Test
    public void logoutEndsTheServerSessionAndOpensLogin() throws InterruptedException {
        Store.Token t = signIn("1003");
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        activity.findViewById(R.id.poco_setting_exit).performClick();
        confirm();
        // The screen finishes only after the logout is done; by then the store's status for that
        // token must be 2, the login must be cleared and the login screen must have been started.
        await(activity::isFinishing);
        assertEquals(2, StubServer.store().tokenStatus("1003", t.accessToken));
        assertFalse(LoginManager.sharedManager().isLogin());
        assertEquals(LoginActivity.class.getName(), nextStarted(activity));
    }

    @Test
    public void clearCacheEmptiesTheCacheAndItsSize() throws InterruptedException {
        // A 4096-character string of x in the app's ACache gives the cache item a size ending in
        // KB).
        ACache.get(RuntimeEnvironment.getApplication()).put("cached_page", new String(new char[4096]).replace('\0', 'x'));
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        await(() -> title(activity, R.id.cache_size).endsWith("KB)"));

        // The cache item itself takes the click; after confirming, its title must go back to the
        // plain label with no size.
        activity.findViewById(R.id.cache_size).performClick();
        confirm();
        await(() -> title(activity, R.id.cache_size).equals("清除缓存"));
        File[] left = new File(activity.getCacheDir(), "ACache").listFiles();
        // listFiles returns null when the folder no longer exists, which counts as empty.
        assertEquals(0, left == null ? 0 : left.length);
    }

    @Test
    public void accountItemOpensTheBoundAccountsOnlyWhenSignedIn() {
        TestServer.start();
        // Logs out first, because an earlier test may have left a login behind.
        LoginManager.sharedManager().logout();
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // While signed out, the exit button is hidden, and tapping the account item only shows the
        // toast and starts no bind screen.
        assertFalse(activity.findViewById(R.id.poco_setting_exit).isShown());
        activity.findViewById(R.id.poco_account_bind).performClick();
        assertTrue(ShadowToast.showedToast("请先登录!"));
        // nextStarted may return null here, and assertNotEquals still holds.
        assertNotEquals(LoginBindAccountActivity.class.getName(), nextStarted(activity));

        signIn("1003");
        // A fresh screen is built after signIn; its exit button and bind item are checked, not the
        // first screen's.
        SettingActivity signedIn = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertTrue(signedIn.findViewById(R.id.poco_setting_exit).isShown());
        signedIn.findViewById(R.id.poco_account_bind).performClick();
        assertEquals(LoginBindAccountActivity.class.getName(), nextStarted(signedIn));
    }

    /**
     * Returns null when nothing was started; Robolectric's getNextStartedActivity takes the intent
     * off its queue, so each call sees the next one.
     */
    private static String nextStarted(Activity a) {
        Intent next = shadowOf(a).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void pushSwitchIsSavedOnTheServerAndReadBack() throws InterruptedException {
        signIn("1003");
        PushNotificationActivity first = Screens.open(PushNotificationActivity.class, null);
        ToggleButton comment = first.findViewById(R.id.push_notification_comment).findViewById(R.id.layout_notification_button);
        // Waits until the switch is enabled and checked, the state it shows once the settings have
        // loaded.
        await(() -> comment.isEnabled() && comment.isChecked());

        // Clicking turns comment push off; the store's row for 1003 must then hold push_comment 0.
        comment.performClick();
        JsonObject saved = StubServer.store().find("notify_settings", "user_id", "1003");
        // isShown is checked too, so the screen is still up when the switch state is read.
        await(() -> saved.get("push_comment").getAsInt() == 0 && comment.isShown());
        assertFalse(comment.isChecked());

        // A second screen reads the settings back from the server: comment must stay off.
        PushNotificationActivity again = Screens.open(PushNotificationActivity.class, null);
        ToggleButton commentAgain = again.findViewById(R.id.push_notification_comment).findViewById(R.id.layout_notification_button);
        ToggleButton follow = again.findViewById(R.id.push_notification_follow).findViewById(R.id.layout_notification_button);
        // Follow starts checked, so waiting on it shows the load has finished before comment is
        // read.
        await(() -> follow.isChecked());
        assertFalse(commentAgain.isChecked());
    }

    @Test
    public void refusedPushChangeLeavesTheSwitchAsTheServerHasIt() throws InterruptedException {
        // 1004's token is kept so the test can revoke it on the server.
        Store.Token t = signIn("1004");
        PushNotificationActivity activity = Screens.open(PushNotificationActivity.class, null);
        ToggleButton system = activity.findViewById(R.id.push_notification_system).findViewById(R.id.layout_notification_button);
        await(() -> system.isEnabled() && system.isChecked());

        // With the token revoked, the change is refused; the switch must go back to checked and
        // the store must keep push_system 1.
        StubServer.store().logout(t.accessToken);
        system.performClick();
        await(() -> system.isShown() && system.isChecked());
        assertEquals(1, StubServer.store().find("notify_settings", "user_id", "1004").get("push_system").getAsInt());
    }

    @Test
    public void suggestionIsSentToTheFeedbackAccount() throws InterruptedException {
        signIn("1003");
        SuggestionActivity activity = Robolectric.buildActivity(SuggestionActivity.class).setup().get();
        // With no text, the send gives the empty-suggestion toast and nothing is sent.
        activity.findViewById(R.id.poco_command_suggess).performClick();
        assertTrue(ShadowToast.showedToast("建议不能为空"));

        ((EditText) activity.findViewById(R.id.poco_suggess_text_edit)).setText("希望能按器材筛选作品");
        activity.findViewById(R.id.poco_command_suggess).performClick();
        // After the success toast the screen must finish, and the store must hold a 1003 message
        // of the text followed by a version note, which takeBack deletes.
        await(() -> ShadowToast.showedToast("提交成功"));
        assertTrue(activity.isFinishing());
        boolean sent = false;
        for (JsonObject m : StubServer.store().select("chat_messages", "user_id", "1003")) {
            // The |= makes one matching message among all of 1003's enough.
            sent |= Store.str(m, "content").startsWith("希望能按器材筛选作品 (版本");
        }
        assertTrue(sent);
    }
}
