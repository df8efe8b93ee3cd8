/*
 * Tests PocoLoginActivity, which hands a login back to its caller. On success it finishes with
 * RESULT_OK and a result intent carrying login_platform "poco" and a serializable LoginData for
 * the user. A wrong password leaves the screen open with a toast, and a retry on the same screen
 * succeeds. The contact link opens LinkPocoActivity; once call permission is granted and the popup
 * is confirmed, its shown phone number starts an ACTION_CALL intent.
 */
package cn.garmevio.photo.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.Screens;
import cn.garmevio.photo.TestServer;
import cn.garmevio.photo.data.model.login.LoginData;
import cn.garmevio.photo.view.edittext.BaseEditLayout;
import cn.garmevio.photo.view.edittext.PassEditLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Account login with "poco" as the platform, and the contact page it links to. */
@RunWith(RobolectricTestRunner.class)
public class PocoLoginActivityTest {

    private PocoLoginActivity activity;

    @Before
    public void setUp() {
        TestServer.start();
        LoginManager.sharedManager().logout();
        activity = Robolectric.buildActivity(PocoLoginActivity.class).setup().get();
    }

    /**
     * Both fields are wrapper layouts, so text goes into their inner EditText. The looper is idled
     * once after pressing login.
     */
    private void login(String account, String password) {
        ((BaseEditLayout) activity.findViewById(R.id.poco_user_name)).getEditText().setText(account);
        ((PassEditLayout) activity.findViewById(R.id.poco_password)).getEditText().setText(password);
        activity.findViewById(R.id.poco_login_btn).performClick();
        Screens.idle(20, 100);
    }

    @Test
    public void accountLoginReturnsTheLoginToTheCaller() {
        // A user of the test's own, so the password is known and no other test changes it.
        String uid = AccountScreensTest.newUser("pocoPass1");
        login(uid, "pocoPass1");
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("poco", result.getStringExtra("login_platform"));
        // The LoginData is read back by casting the serializable extra, and its id must be the new
        // user's.
        assertEquals(uid, ((LoginData) result.getSerializableExtra("login_data")).getUserId());
    }

    @Test
    public void wrongPasswordIsRefusedAndTheButtonWorksAgain() {
        String uid = AccountScreensTest.newUser("pocoPass2");
        login(uid, "notIt");
        assertTrue(ShadowToast.showedToast("账号或密码错误"));
        assertFalse(activity.isFinishing());
        // The retry runs on the same activity instance, so the login button must accept a second
        // press after a refusal.
        login(uid, "pocoPass2");
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void contactPageCallsTheShownNumberAfterAsking() {
        activity.findViewById(R.id.poco_login_linkpoco).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LinkPocoActivity.class.getName(), next.getComponent().getClassName());
        // The permission is granted before LinkPocoActivity is built, so the call can start
        // without a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        LinkPocoActivity link = Robolectric.buildActivity(LinkPocoActivity.class, next).setup().get();
        TextView phone = link.findViewById(R.id.linkpoco_phone);
        phone.performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.popup_link_yes).performClick();
        Intent call = shadowOf(link).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The number must not be empty, because otherwise the "tel:" match would hold with no
        // number at all.
        assertEquals("tel:" + phone.getText(), call.getDataString());
        assertFalse(phone.getText().toString().isEmpty());
    }
}
