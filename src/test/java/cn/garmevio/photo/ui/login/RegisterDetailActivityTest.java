/*
 * Tests the profile step that follows registration and the user agreement page. setNickname opens
 * RegisterDetailActivity with a user id and access token as extras, types a nickname, taps send
 * and returns the activity. Its two callers check the outcome: a token from the stub's login saves
 * the nickname, shows a toast and opens the interests screen; an unissued token leaves the stored
 * nickname unchanged and opens nothing. The agreement test checks the web view's URL and that
 * tapping back finishes the page.
 */
package cn.garmevio.photo.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import cn.garmevio.photo.R;
import cn.garmevio.photo.Screens;
import cn.garmevio.photo.TestServer;
import cn.garmevio.photo.ui.interested.InterestedActivity;
import cn.garmevio.photo.ui.web.X5WebView;
import cn.garmevio.photo.view.edittext.BaseEditLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.Store;
import server.StubServer;

/** The profile step after registering (nickname, then interests), and the user agreement page. */
@RunWith(RobolectricTestRunner.class)
public class RegisterDetailActivityTest {

    @Before
    public void setUp() {
        TestServer.start();
        // Clears any login left by another test, so only the tokens passed in the intent are in
        // play.
        LoginManager.sharedManager().logout();
    }

    /** Opens the step as RegisterActivity does, types the nickname and taps "完成". */
    private static RegisterDetailActivity setNickname(String uid, String token, String nickname) {
        // The user id and token travel as extras, so each test chooses which token the nickname
        // request carries.
        Intent intent = new Intent().putExtra(RegisterDetailActivity.IN_USER_ID, uid)
                .putExtra(RegisterDetailActivity.IN_ACCESS_TOKEN, token);
        RegisterDetailActivity a = Robolectric.buildActivity(RegisterDetailActivity.class, intent).setup().get();
        ((BaseEditLayout) a.findViewById(R.id.edit_info_name)).getEditText().setText(nickname);
        a.findViewById(R.id.edit_info_send).performClick();
        Screens.idle(20, 100);
        return a;
    }

    @Test
    public void nicknameIsSavedThenInterestsOpen() {
        String uid = AccountScreensTest.newUser("detail1");
        // The token comes from the stub's own login for this user, so the server accepts the
        // request.
        RegisterDetailActivity a = setNickname(uid, StubServer.store().login(uid).accessToken, "晨光里");
        assertEquals("晨光里", Store.str(StubServer.store().user(uid), "nickname"));
        assertTrue(ShadowToast.showedToast("设置成功"));
        assertEquals(InterestedActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void staleTokenIsRefusedWithServerMessage() {
        String uid = AccountScreensTest.newUser("detail2");
        // "stale" is an arbitrary string, not a token from the store's login, and the test expects
        // the server to refuse it.
        RegisterDetailActivity a = setNickname(uid, "stale", "不该保存");
        // The nickname is still the value newUser stored, which shows the refused request wrote
        // nothing.
        assertEquals("新用户", Store.str(StubServer.store().user(uid), "nickname"));
        assertTrue(ShadowToast.showedToast("登录已失效，请重新登录"));
        // With no next started activity, a failed save does not move on to the interests screen.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void agreementPageLoadsTheTermsAndBackCloses() {
        UserLicenseAgreementActivity a = Robolectric.buildActivity(UserLicenseAgreementActivity.class).setup().get();
        X5WebView web = a.findViewById(R.id.user_license_infoText);
        // The URL is passed as the assertion message, so a failure prints the address that was
        // actually loaded.
        assertTrue(web.getUrl(), web.getUrl().contains("/custom/terms"));
        a.findViewById(R.id.back_btn).performClick();
        assertTrue(a.isFinishing());
    }
}
