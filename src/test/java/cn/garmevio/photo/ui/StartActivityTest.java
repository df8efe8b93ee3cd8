/*
 * Drives the splash screen through its start paths against the local test server: the privacy
 * dialog answered yes or no, a stored login, saved boot ads in full-screen and partial form, and a
 * push link. setUp logs out and marks the privacy dialog as due before each test, so a test that
 * skips the dialog must clear that flag first. Each path launches StartActivity, advances the main
 * looper, then reads the next started intent from the shadow. Where the splash waits for a result,
 * the test feeds one back to see the screen that follows.
 */
package cn.garmevio.photo.ui;

import static cn.garmevio.photo.Screens.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.Screens;
import cn.garmevio.photo.TestServer;
import cn.garmevio.photo.base.config.sp.PrivateDialogConfig;
import cn.garmevio.photo.push.model.NotifiMessage;
import cn.garmevio.photo.ui.ad.NewAdActivity;
import cn.garmevio.photo.ui.login.LoginActivity;
import cn.garmevio.photo.ui.login.LoginManager;
import cn.garmevio.photo.ui.main.FragmentMainActivity;
import cn.garmevio.photo.ui.web.X5WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import com.google.gson.JsonObject;

import java.time.Duration;

import server.Store;
import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @Before
    public void setUp() {
        TestServer.start();
        // Logging out makes the route to login the default; only loggedInOpensMainWithHomeData
        // saves a login.
        LoginManager.sharedManager().logout();
        // a fresh install asks; the config is a singleton that outlives Robolectric's per-test reset
        PrivateDialogConfig.getInstance(RuntimeEnvironment.getApplication()).setIsUpdateApp(true);
    }

    /** Launches the splash as the system does and lets its 2 s wait pass. */
    private static StartActivity launch() {
        // MAIN plus LAUNCHER makes the intent match a start from the launcher, as opposed to the
        // link-page action built in pushLinkOpensItsPageThenLogin.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setClass(RuntimeEnvironment.getApplication(), StartActivity.class);
        StartActivity activity = Robolectric.buildActivity(StartActivity.class, intent).setup().get();
        Screens.idle(21, 100);
        return activity;
    }

    /** A start with the privacy agreed before, after a first start that saved the server's ads. */
    private static StartActivity launchWithSavedAds() {
        // Clearing the flag skips the privacy dialog on both starts. The first start's intent is
        // never read; only its saving of the ads matters.
        PrivateDialogConfig.getInstance(RuntimeEnvironment.getApplication()).setIsUpdateApp(false);
        launch();
        Screens.idle(10, 100); // the first start saves the server's ads
        // The second launch finds the ads the first one saved, so its next started intent is the
        // ad screen.
        StartActivity second = launch();
        Screens.idle(15, 100);
        return second;
    }

    private static void answerPrivacy(int button) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(button).performClick();
        Screens.idle(10, 100);
    }

    @Test
    public void loggedOutAgreeingOpensLogin() {
        StartActivity activity = launch();
        answerPrivacy(DialogInterface.BUTTON_POSITIVE);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // Agreeing also clears the stored flag, so a later start would skip the dialog.
        assertFalse(PrivateDialogConfig.getInstance(activity).getIsUpdateApp());
    }

    @Test
    public void decliningPrivacyStaysOnSplash() {
        StartActivity activity = launch();
        answerPrivacy(DialogInterface.BUTTON_NEGATIVE);
        // The extra idle gives any delayed start time to run, so a null next intent means the
        // splash stayed put.
        Screens.idle(30, 100);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void loggedInOpensMainWithHomeData() {
        PrivateDialogConfig.getInstance(RuntimeEnvironment.getApplication()).setIsUpdateApp(false);
        // The login is created on the stub server and then saved locally, so the tokens the app
        // sends are ones the server accepts for user 1001.
        Store.Token token = StubServer.store().login("1001");
        LoginManager.sharedManager().saveLogin("1001", token.accessToken, token.refreshToken, token.expireTime,
                true, "山野行者", "");
        StartActivity activity = launch();
        Screens.idle(10, 100);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FragmentMainActivity.class.getName(), next.getComponent().getClassName());

        FragmentMainActivity main = Robolectric.buildActivity(FragmentMainActivity.class, next).setup().get();
        Screens.idle(30, 100);
        // the newest recommendation issue of the server holds this work
        Screens.await(() -> shows(main.getWindow().getDecorView(), "晨雾中的山谷"));
    }

    @Test
    public void savedBootAdShowsThenLogin() {
        StartActivity second = launchWithSavedAds();
        Intent ad = shadowOf(second).getNextStartedActivity();
        assertEquals(NewAdActivity.class.getName(), ad.getComponent().getClassName());
        NewAdActivity page = Robolectric.buildActivity(NewAdActivity.class, ad).setup().get();
        Screens.idle(40, 100); // the ad's show_seconds
        assertTrue(page.isFinishing());
        // The ad page finishes on its own. Its result is fed back to the splash by hand, since
        // these activities are built separately by Robolectric.
        shadowOf(second).receiveResult(ad, Activity.RESULT_OK, null);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(second).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void notFullScreenAdShowsItsSkipCountdownAndATapGoesOn() {
        // The seeded ad row is changed in place in the store, which is shared across the JVM. The
        // finally block sets is_full_screen back to 1 for later tests.
        JsonObject seeded = StubServer.store().table("ads").get(0);
        seeded.addProperty("is_full_screen", 0);
        try {
            StartActivity second = launchWithSavedAds();
            Intent ad = shadowOf(second).getNextStartedActivity();
            NewAdActivity page = Robolectric.buildActivity(NewAdActivity.class, ad).setup().get();
            TextView skip = page.findViewById(R.id.tv_timer);
            Rect shown = new Rect();
            assertTrue(skip.getGlobalVisibleRect(shown) && shown.height() > 0);
            assertEquals(View.VISIBLE, page.findViewById(R.id.ad_bottom).getVisibility());
            // The skip label counts down by one per second of main-looper time: 3 before, 2 after
            // one idled second.
            assertEquals("跳过 3", skip.getText().toString());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals("跳过 2", skip.getText().toString());
            skip.performClick();
            assertTrue(page.isFinishing());
            shadowOf(second).receiveResult(ad, Activity.RESULT_OK, null);
            assertEquals(LoginActivity.class.getName(),
                    shadowOf(second).getNextStartedActivity().getComponent().getClassName());
        } finally {
            seeded.addProperty("is_full_screen", 1);
        }
    }

    @Test
    public void pushLinkOpensItsPageThenLogin() {
        PrivateDialogConfig.getInstance(RuntimeEnvironment.getApplication()).setIsUpdateApp(false);
        NotifiMessage msg = new NotifiMessage();
        msg.link = "https://photo.test/act/2001";
        // The push carries the link-page action but isLinkPage is left unset; the splash is still
        // expected to open the link, then go on to login once the page returns.
        Intent intent = new Intent("action_link_page").putExtra("msg_model", msg)
                .setClass(RuntimeEnvironment.getApplication(), StartActivity.class);
        StartActivity activity = Robolectric.buildActivity(StartActivity.class, intent).setup().get();
        Screens.idle(21, 100);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(X5WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(msg.link, page.getStringExtra("in_wap_url"));
        shadowOf(activity).receiveResult(page, Activity.RESULT_CANCELED, null);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

}
