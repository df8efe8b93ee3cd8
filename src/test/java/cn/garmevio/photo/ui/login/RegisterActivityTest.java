/*
 * Robolectric tests of the register screen against the stub server. One test sends a verify code
 * to a phone number and types the code the stub stored. It then sets a password and registers,
 * logs out, and signs in again on the login screen with that password. The other test taps send
 * with no phone number and checks that no code row was stored for an empty number.
 */
package cn.garmevio.photo.ui.login;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import cn.garmevio.photo.R;
import cn.garmevio.photo.Screens;
import cn.garmevio.photo.TestServer;
import cn.garmevio.photo.view.edittext.PassEditLayout;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.Store;
import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    /**
     * Typed into the phone field, and also the value the verify_codes table is searched by under
     * "mobile".
     */
    private static final String PHONE = "13912345678";

    private RegisterActivity activity;

    @Before
    public void setUp() {
        TestServer.start();
        LoginManager.sharedManager().logout();
        // The server is started and any login is cleared before the activity is built, so each
        // test begins signed out.
        activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
    }

    @Test
    public void registerWithVerifyCodeThenLogInWithNewPassword() {
        ((EditText) activity.findViewById(R.id.register_edit_phone)).setText(PHONE);
        // The idle after the tap lets the send request reach the stub before its store is read.
        activity.findViewById(R.id.verify_edit_send).performClick();
        Screens.idle(20, 100);
        // The code is read back from the stub's store, so the test types exactly what the server
        // will check.
        JsonObject sent = StubServer.store().find("verify_codes", "mobile", PHONE);
        ((EditText) activity.findViewById(R.id.register_verify).findViewById(R.id.verify_edit_text))
                .setText(Store.str(sent, "code"));
        ((PassEditLayout) activity.findViewById(R.id.register_password)).getEditText().setText("abc12345");
        activity.findViewById(R.id.register_btn).performClick();
        Screens.idle(20, 100);
        assertTrue(LoginManager.sharedManager().isLogin());

        // Signing in again through LoginActivity shows that the new password was stored on the
        // server, not just that a session was kept.
        LoginManager.sharedManager().logout();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Screens.idle(20, 100);
        LoginActivityTest.loginByAccount(login, PHONE, "abc12345");
        assertTrue(LoginManager.sharedManager().isLogin());
    }

    @Test
    public void emptyPhoneIsCaughtBeforeAnyRequest() {
        activity.findViewById(R.id.verify_edit_send).performClick();
        Screens.idle(20, 100);
        assertNull(StubServer.store().find("verify_codes", "mobile", ""));
        // This second check covers any row with an empty "mobile", not only one found by the
        // lookup above.
        assertFalse(StubServer.store().table("verify_codes").stream()
                .anyMatch(r -> Store.str(r, "mobile").isEmpty()));
    }
}
