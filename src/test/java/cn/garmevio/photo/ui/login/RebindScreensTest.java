/*
 * Covers ResetBindPhoneActivity, which checks the logged-in user's password before opening
 * BindPhoneActivity with IN_CHANGE_PHONE set. Also covers the NewPartnerActivity path after a QQ
 * sign-in, which joins an old account through BindOldPocoActivity. Each test makes its own user
 * with newUser, so the passwords are known. partnerBindsOld chains the two activities by hand: it
 * builds the form from the intent the partner started and, only when the form finishes, delivers
 * the form's result code back to the partner.
 */
package cn.garmevio.photo.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import cn.garmevio.photo.R;
import cn.garmevio.photo.Screens;
import cn.garmevio.photo.TestServer;
import cn.garmevio.photo.ui.login.viewmodel.LoginViewModel;
import cn.garmevio.photo.view.edittext.PassEditLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Rebinding a phone after the password is checked, and joining an old account after a third-party sign-in. */
@RunWith(RobolectricTestRunner.class)
public class RebindScreensTest {

    @Before
    public void setUp() {
        TestServer.start();
        LoginManager.sharedManager().logout();
    }

    private static ResetBindPhoneActivity checkPassword(String password) {
        // The looper is idled after send, so the password check has completed before the activity
        // is returned.
        ResetBindPhoneActivity a = Robolectric.buildActivity(ResetBindPhoneActivity.class).setup().get();
        ((PassEditLayout) a.findViewById(R.id.reset_phone_pwd)).getEditText().setText(password);
        a.findViewById(R.id.reset_phone_send).performClick();
        Screens.idle(20, 100);
        return a;
    }

    @Test
    public void rightPasswordOpensThePhoneChange() {
        AccountScreensTest.login(AccountScreensTest.newUser("rebind1"));
        ResetBindPhoneActivity a = checkPassword("rebind1");
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(BindPhoneActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra(BindPhoneActivity.IN_CHANGE_PHONE, false));
        assertTrue(a.isFinishing());
    }

    @Test
    public void wrongPasswordIsRefused() {
        AccountScreensTest.login(AccountScreensTest.newUser("rebind2"));
        // The user's password is "rebind2", so "rebind3" must be refused and the screen must stay
        // open.
        ResetBindPhoneActivity a = checkPassword("rebind3");
        assertTrue(ShadowToast.showedToast("账号或密码错误"));
        assertFalse(a.isFinishing());
    }

    /** NewPartnerActivity after a QQ sign-in: "yes" opens the old-account form. */
    private static ActivityController<NewPartnerActivity> partnerBindsOld(String account, String password) {
        ActivityController<NewPartnerActivity> partner = Robolectric.buildActivity(NewPartnerActivity.class,
                new Intent().putExtra(NewPartnerActivity.LOGIN_PLATFORM, LoginViewModel.PLATFORM_QQ)).setup();
        partner.get().findViewById(R.id.yesTv).performClick();
        Intent form = shadowOf(partner.get()).getNextStartedActivity();
        BindOldPocoActivity bind = Robolectric.buildActivity(BindOldPocoActivity.class, form).setup().get();
        ((EditText) bind.findViewById(R.id.et_bind_account)).setText(account);
        ((EditText) bind.findViewById(R.id.et_bind_password)).setText(password);
        bind.findViewById(R.id.btn_bind_old).performClick();
        Screens.idle(20, 100);
        // Only a finished form has a result to deliver. After a refusal the form stays open, the
        // partner gets nothing and stays unfinished.
        if (bind.isFinishing()) {
            shadowOf(partner.get()).receiveResult(form, shadowOf(bind).getResultCode(), null);
        }
        return partner;
    }

    @Test
    public void oldAccountIsJoinedAndLoggedIn() {
        String uid = AccountScreensTest.newUser("oldPass1");
        // A successful join should log in as the old account and finish the partner screen with
        // RESULT_OK.
        NewPartnerActivity partner = partnerBindsOld(uid, "oldPass1").get();
        assertEquals(uid, LoginManager.sharedManager().loginUid());
        assertEquals(Activity.RESULT_OK, shadowOf(partner).getResultCode());
        assertTrue(partner.isFinishing());
    }

    @Test
    public void wrongOldPasswordIsRefusedAndEmptyIsNotSent() {
        String uid = AccountScreensTest.newUser("oldPass2");
        NewPartnerActivity partner = partnerBindsOld(uid, "oldPass3").get();
        assertTrue(ShadowToast.showedToast("账号或密码错误"));
        assertFalse(LoginManager.sharedManager().isLogin());
        assertFalse(partner.isFinishing());
        // A second partner and form are built with an empty account and password, and the toast
        // asking for both is expected.
        partnerBindsOld("", "");
        assertTrue(ShadowToast.showedToast("请输入账号和密码"));
    }
}
