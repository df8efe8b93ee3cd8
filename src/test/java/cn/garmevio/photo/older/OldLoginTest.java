/*
 * Runs the older account login and the login cover image under Robolectric against the stub
 * server. The login helper starts the server, logs out, types the credentials, clicks login and
 * waits until the screen either finishes or shows any toast. Each test then reads LoginManager,
 * the latest toast, or the next started activity to tell whether the login was accepted or
 * refused. The cover test opens the login screen twice, and the second screen shows what the first
 * one fetched.
 */
package cn.garmevio.photo.older;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.Screens;
import cn.garmevio.photo.TestServer;
import cn.garmevio.photo.login.LoginActivity;
import cn.garmevio.photo.login.LoginDoublePageActivity;
import cn.garmevio.photo.login.LoginManager;
import cn.garmevio.photo.login.StartImageLoader;
import cn.garmevio.photo.ui.FragmentMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The older account login against the *.php stand-in which opens the older main screen. */
@RunWith(RobolectricTestRunner.class)
public class OldLoginTest {

    private static LoginDoublePageActivity login(String account, String password) throws Exception {
        TestServer.start();
        // Starting from a logged-out state means isLogin afterwards reflects only this attempt.
        LoginManager.sharedManager(RuntimeEnvironment.getApplication()).logout();
        LoginDoublePageActivity activity =
                Robolectric.buildActivity(LoginDoublePageActivity.class, new Intent()).setup().get();
        ((EditText) activity.findViewById(R.id.poco_user_name)).setText(account);
        ((EditText) activity.findViewById(R.id.poco_password)).setText(password);
        activity.findViewById(R.id.poco_login_oper_btn).performClick();
        // Any toast ends the wait, unlike the stricter wait in OldAccountTest, so a refusal is
        // caught whatever its text.
        Screens.await(() -> activity.isFinishing() || ShadowToast.getLatestToast() != null);
        return activity;
    }

    @Test
    public void accountLoginSavesTheTokenAndOpensTheMainScreen() throws Exception {
        LoginDoublePageActivity activity = login("walker@photo.test", "secret1");
        assertTrue(activity.isFinishing());
        assertTrue(LoginManager.sharedManager(activity).isLogin());
        // The seeded walker account is expected to have uid 1001, and its login opens the main
        // screen.
        assertEquals(1001, LoginManager.sharedManager(activity).loginUid());
        assertEquals(FragmentMainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        LoginDoublePageActivity activity = login("walker@photo.test", "wrong");
        assertFalse(activity.isFinishing());
        assertFalse(LoginManager.sharedManager(activity).isLogin());
        // The refusal is checked by the exact text of the latest toast.
        assertEquals("账号或密码有误，请重新登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theLoginScreenFetchesTheServersCoverAndShowsItNextTime() throws Exception {
        TestServer.start();
        Robolectric.buildActivity(LoginActivity.class, new Intent()).setup();
        StartImageLoader loader = StartImageLoader.sharedInstance(RuntimeEnvironment.getApplication());
        // The first login screen only triggers the download; the shared loader holds the image
        // once it arrives.
        Screens.await(() -> loader.getStartImage() != null);
        // A second screen is expected to take the cached cover at creation, showing its author and
        // a bitmap background without waiting.
        LoginActivity next = Robolectric.buildActivity(LoginActivity.class, new Intent()).setup().get();
        assertEquals("摄影部", ((TextView) next.findViewById(R.id.poco_login_author)).getText().toString());
        assertTrue(((ImageView) next.findViewById(R.id.login_back_image)).getDrawable() instanceof BitmapDrawable);
    }
}
