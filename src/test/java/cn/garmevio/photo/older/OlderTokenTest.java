/*
 * Robolectric checks of how an older screen reacts when its access token fails against the stub
 * server. Each test signs in member 1001 through OlderMainScreenTest.logIn, changes that user's
 * token in StubServer's store, then sends a private letter through sendLetter so a request meets
 * the changed token. An expired token is replaced with a new one, while a token replaced by
 * another login ends in a dialog, a logout and the older login screen. After each test the store
 * is reseeded, because it is kept for the whole JVM.
 */
package cn.garmevio.photo.older;

import static cn.garmevio.photo.Screens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import cn.garmevio.photo.R;
import cn.garmevio.photo.login.LoginActivity;
import cn.garmevio.photo.login.LoginDoublePageActivity;
import cn.garmevio.photo.login.LoginManager;
import cn.garmevio.photo.personletter.PersonLetterActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import server.StubServer;

/** login/AccessTokenManager as an older screen meets it: an expired token is refreshed, a replaced one logs out and opens the older login. */
@RunWith(RobolectricTestRunner.class)
public class OlderTokenTest {

    /**
     * Opens the letter screen to member 1002, types a message and sends it, so that one
     * authenticated request reaches the server; the activity is returned for tests that need its
     * shadow.
     */
    private static PersonLetterActivity sendLetter() {
        PersonLetterActivity letter = Robolectric.buildActivity(PersonLetterActivity.class,
                new Intent().putExtra("member_id", 1002)).setup().get();
        ((EditText) letter.findViewById(R.id.poco_person_letter_editor)).setText("在吗");
        letter.findViewById(R.id.poco_person_letter_send_btn).performClick();
        return letter;
    }

    /** What the test changed on the server goes back to the seed: the store lives once per JVM. */
    @After
    public void reseed() throws Exception {
        // Without reseeding, an expired or replaced token would carry over into the next test of
        // the same JVM.
        OlderMainScreenTest.seed();
    }

    @Test
    public void expiredTokenIsRefreshed() throws Exception {
        OlderMainScreenTest.logIn(1001);
        final LoginManager login = LoginManager.sharedManager(RuntimeEnvironment.getApplication());
        // The token is kept before it is expired, so it can be told apart from the one that
        // replaces it.
        final String expired = login.getAccessToken();
        // Only the server side marks the token expired; the app still holds it and uses it for the
        // next request.
        StubServer.store().expire(expired);

        sendLetter();
        // The refresh happens off the test thread, so the test waits until the manager's token
        // changes.
        await(() -> !expired.equals(login.getAccessToken()));
        assertNotEquals(expired, login.getAccessToken());
        // The new token is also checked against the store for user 1001, so a token made up on the
        // client alone would not pass.
        assertEquals(0, StubServer.store().tokenStatus("1001", login.getAccessToken()));
    }

    @Test
    public void tokenReplacedByAnotherLoginAsksToLogInAgain() throws Exception {
        OlderMainScreenTest.logIn(1001);
        // A second server-side login for 1001 replaces the token the app was signed in with.
        StubServer.store().login("1001");

        PersonLetterActivity letter = sendLetter();
        // The dialog opens only after the send request comes back rejected, so the test waits for
        // it.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work posted by the dialog's button before the login
        // state is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(LoginManager.sharedManager(letter).isLogin());
        // The logout also starts LoginActivity, and the intent it started is taken from the letter
        // screen's shadow.
        Intent relogin = shadowOf(letter).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), relogin.getComponent().getClassName());
        // The login screen is built from that very intent, so the extras it was given carry
        // through.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, relogin).setup().get();
        // Tapping the login button on the older login screen leads on to LoginDoublePageActivity.
        login.findViewById(R.id.poco_login_btn).performClick();
        assertEquals(LoginDoublePageActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }
}
