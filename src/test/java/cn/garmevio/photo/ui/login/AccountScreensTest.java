/*
 * Exercises the screens that ask for a verify code and then use it: password recovery, binding or
 * changing a phone, and the bind-account entry that leads to rebinding. codeAndPassword runs the
 * shared flow. It fills in the phone and presses send, reads the code the stub server stored in
 * verify_codes for that mobile, types it with a password, and confirms. Each test starts logged
 * out. The After hook rewrites user 1002's mobile and password, which getBackPasswordSetsTheNewOne
 * and bindPhoneBindsTheMobile alter. newUser and login are package-level helpers that the other
 * login tests reuse.
 */
package cn.garmevio.photo.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import cn.garmevio.photo.R;
import cn.garmevio.photo.Screens;
import cn.garmevio.photo.TestServer;
import cn.garmevio.photo.view.edittext.PassEditLayout;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.Store;
import server.StubServer;

/** The account screens that ask the server for a verify code and change the account with it. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    @Before
    public void setUp() {
        TestServer.start();
        // Logging out first means no earlier test's login carries into this one.
        LoginManager.sharedManager().logout();
    }

    /** The store lives once per JVM: 1002's mobile and password, changed here, are put back for later tests. */
    @After
    public void restoreUser() {
        StubServer.store().user("1002").addProperty("mobile", "13800000002");
        StubServer.store().user("1002").addProperty("password", "secret2");
    }

    /** A user of its own for a test (no other test changes it): its id. */
    static String newUser(String password) {
        // The mobile is left empty, so the new user has no phone; PhoneSignUpTest relies on this
        // to reach BindPhoneView. The id is read back from the row that add returns.
        JsonObject user = new JsonObject();
        user.addProperty("nickname", "新用户");
        user.addProperty("password", password);
        user.addProperty("mobile", "");
        return Store.str(StubServer.store().add("users", "user_id", user), "user_id");
    }

    static void login(String uid) {
        // The token comes from the store, and saveLogin is passed false as its fifth argument,
        // unlike the feed and interests tests, which pass true.
        Store.Token token = StubServer.store().login(uid);
        LoginManager.sharedManager().saveLogin(uid, token.accessToken, token.refreshToken, token.expireTime,
                false, "", "");
    }

    /** Types the phone, asks for a code, types the code the server sent and the password, confirms. */
    private static void codeAndPassword(Activity a, int phone, int verify, int password, int confirm,
                                        String mobile, String newPassword) {
        ((EditText) a.findViewById(phone)).setText(mobile);
        // The send button lives inside the verify widget, so it is looked up through that view.
        // Idling lets the code request complete before the code is read from the store.
        a.findViewById(verify).findViewById(R.id.verify_edit_send).performClick();
        Screens.idle(20, 100);
        JsonObject sent = StubServer.store().find("verify_codes", "mobile", mobile);
        ((EditText) a.findViewById(verify).findViewById(R.id.verify_edit_text)).setText(Store.str(sent, "code"));
        ((PassEditLayout) a.findViewById(password)).getEditText().setText(newPassword);
        // Idling after confirm lets the server call finish before the caller checks the store.
        a.findViewById(confirm).performClick();
        Screens.idle(20, 100);
    }

    @Test
    public void getBackPasswordSetsTheNewOne() {
        GetbackPassWordActivity a = Robolectric.buildActivity(GetbackPassWordActivity.class).setup().get();
        codeAndPassword(a, R.id.activity_getback_edit_phone, R.id.activity_getback_verify,
                R.id.activity_getback_new_pass, R.id.activity_getback_finish, "13800000002", "newpass9");
        // The user is found by the mobile typed in, and a dialog is expected to be showing when
        // the flow ends.
        assertEquals("newpass9", Store.str(StubServer.store().find("users", "mobile", "13800000002"), "password"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void bindPhoneBindsTheMobile() {
        login("1002");
        // This is the same flag ResetBindPhoneActivity sets when it opens this screen in
        // RebindScreensTest.
        Intent intent = new Intent().putExtra(BindPhoneActivity.IN_CHANGE_PHONE, true);
        BindPhoneActivity a = Robolectric.buildActivity(BindPhoneActivity.class, intent).setup().get();
        codeAndPassword(a, R.id.bind_phone_edit_phone, R.id.bind_phone_verify, R.id.bind_phone_password,
                R.id.bind_phone_btn, "13700000009", "city2024");
        // 1002's mobile is replaced here, and the After hook puts it back.
        assertEquals("13700000009", Store.str(StubServer.store().user("1002"), "mobile"));
    }

    @Test
    public void bindAccountScreenRebindsABoundPhone() {
        login("1001");
        LoginBindAccountActivity a = Robolectric.buildActivity(LoginBindAccountActivity.class).setup().get();
        Screens.idle(20, 100);
        // With 1001 logged in, the phone entry is expected to open the password check screen,
        // ResetBindPhoneActivity.
        a.findViewById(R.id.bind_account_phone).performClick();
        assertEquals(ResetBindPhoneActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
