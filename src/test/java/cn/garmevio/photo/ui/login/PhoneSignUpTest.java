/*
 * Runs sign-up by SMS code on LoginActivity's stack of views, plus the path where an account
 * without a phone has to bind one. askCode and typeCode act on whichever view
 * LoginModuleViewManager has on top; they read the code from the stub store's verify_codes and
 * press the button they are given. After a login completes, the activity starts InterestedActivity
 * for a result. passInterests builds that activity from the started intent, presses start and
 * sends its result code back, after which the main screen is expected to open.
 */
package cn.garmevio.photo.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import cn.garmevio.photo.R;
import cn.garmevio.photo.Screens;
import cn.garmevio.photo.TestServer;
import cn.garmevio.photo.ui.interested.InterestedActivity;
import cn.garmevio.photo.ui.login.util.LoginModuleViewManager;
import cn.garmevio.photo.ui.login.view.BindPhoneView;
import cn.garmevio.photo.ui.login.view.UserInfoSettingView;
import cn.garmevio.photo.ui.main.FragmentMainActivity;
import cn.garmevio.photo.view.edittext.BaseEditLayout;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.Store;
import server.StubServer;

/** Signing up with a new phone number by its code, and binding a phone to an account without one. */
@RunWith(RobolectricTestRunner.class)
public class PhoneSignUpTest {

    private LoginActivity activity;

    @Before
    public void setUp() {
        TestServer.start();
        LoginManager.sharedManager().logout();
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Screens.idle(20, 100);
    }

    /** On the login view on top: types the mobile, asks for a code; the code the server sent. */
    private static String askCode(String mobile) {
        // The current view is fetched on each call because the view on top changes between steps.
        View page = LoginModuleViewManager.getInstance().getCurrentView();
        ((EditText) page.findViewById(R.id.et_phone_num)).setText(mobile);
        page.findViewById(R.id.verify_edit).findViewById(R.id.verify_edit_send).performClick();
        Screens.idle(20, 100);
        // The code is read from the store, so the test types exactly what the server issued.
        return Store.str(StubServer.store().find("verify_codes", "mobile", mobile), "code");
    }

    private static void typeCode(String code, int button) {
        View page = LoginModuleViewManager.getInstance().getCurrentView();
        ((EditText) page.findViewById(R.id.verify_edit).findViewById(R.id.verify_edit_text)).setText(code);
        page.findViewById(button).performClick();
        Screens.idle(20, 100);
    }

    /** The interests page the finished login opens, left with its start button; then the main screen. */
    private void passInterests() {
        // The interests screen is started for a result, so its intent is taken from the for-result
        // queue. The same intent is passed back in receiveResult below.
        Intent interests = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(InterestedActivity.class.getName(), interests.getComponent().getClassName());
        InterestedActivity page = Robolectric.buildActivity(InterestedActivity.class, interests).setup().get();
        Screens.idle(20, 100);
        page.findViewById(R.id.interested_start).performClick();
        Screens.idle(20, 100);
        // Only the result code is forwarded, with null data.
        shadowOf(activity).receiveResult(interests, shadowOf(page).getResultCode(), null);
        assertEquals(FragmentMainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void newNumberSignsUpByCodeThroughProfileAndInterests() {
        String code = askCode("13900000022");
        // The wrong code always differs from the real one: a real code of "000000" leads to
        // "111111" being typed, and any other code, for example "482913", leads to "000000".
        typeCode(code.equals("000000") ? "111111" : "000000", R.id.btn_login);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(LoginManager.sharedManager().isLogin());

        typeCode(code, R.id.btn_login);
        // The user is found by the new mobile, and its id must equal the logged-in uid, which
        // shows that sign-up created this row.
        JsonObject user = StubServer.store().find("users", "mobile", "13900000022");
        assertEquals(Store.str(user, "user_id"), LoginManager.sharedManager().loginUid());
        View profile = LoginModuleViewManager.getInstance().getCurrentView();
        // A new number is expected to land on the profile view before the interests page opens.
        assertTrue(profile instanceof UserInfoSettingView);
        ((BaseEditLayout) profile.findViewById(R.id.edit_info_name)).getEditText().setText("新来的");
        profile.findViewById(R.id.btn_commit).performClick();
        Screens.idle(20, 100);
        assertEquals("新来的", Store.str(user, "nickname"));
        passInterests();
        assertTrue(LoginManager.sharedManager().isLogin());
    }

    @Test
    public void accountWithoutPhoneBindsANewNumber() {
        // newUser leaves the mobile empty and its id serves as the account name, so logging in
        // should put BindPhoneView on top.
        String uid = AccountScreensTest.newUser("nophone1");
        LoginActivityTest.loginByAccount(activity, uid, "nophone1");
        assertTrue(LoginModuleViewManager.getInstance().getCurrentView() instanceof BindPhoneView);
        // The code is sent from the bind view, and the bind button is pressed instead of the login
        // button.
        typeCode(askCode("13900000023"), R.id.btn_bind_phone);
        assertEquals("13900000023", Store.str(StubServer.store().user(uid), "mobile"));
        assertEquals(uid, LoginManager.sharedManager().loginUid());
        passInterests();
    }
}
