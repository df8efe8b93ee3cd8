/*
 * Covers LoginActivity: account and password login reached through the more-login popup, a wrong
 * password, WeChat and Weibo attempts that end with a failure toast, visitor entry, and the
 * forgot-password view that LoginModuleViewManager swaps in. Each test starts from a logged-out
 * LoginManager and a newly built activity that has been idled once. The static loginByAccount is
 * shared with PhoneSignUpTest, which passes its own activity.
 */
package cn.garmevio.photo.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.PopupWindow;

import cn.garmevio.photo.R;
import cn.garmevio.photo.Screens;
import cn.garmevio.photo.TestServer;
import cn.garmevio.photo.ui.login.util.LoginModuleViewManager;
import cn.garmevio.photo.ui.login.view.ForgetPasswordView;
import cn.garmevio.photo.ui.login.view.PocoLoginView;
import cn.garmevio.photo.ui.main.FragmentMainActivity;
import cn.garmevio.photo.view.edittext.BaseEditLayout;
import cn.garmevio.photo.view.edittext.PassEditLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private LoginActivity activity;

    @Before
    public void setUp() {
        TestServer.start();
        LoginManager.sharedManager().logout();
        // The logout runs before the activity is built, so the screen never sees a login left over
        // from an earlier test.
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Screens.idle(20, 100);
    }

    /** Other ways to log in (the popup), then account and password. */
    private void loginByAccount(String account, String password) {
        loginByAccount(activity, account, password);
    }

    static void loginByAccount(LoginActivity activity, String account, String password) {
        // The account form is reached only through the popup's account entry. The application
        // shadow's latest popup is the one this click just showed.
        activity.findViewById(R.id.iv_more_login).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.tv_login_deal_account).performClick();
        ((BaseEditLayout) activity.findViewById(R.id.poco_account)).getEditText().setText(account);
        ((PassEditLayout) activity.findViewById(R.id.password_edit)).getEditText().setText(password);
        activity.findViewById(R.id.btn_login).performClick();
        // The looper is idled once, but the login result may come later, so the callers still
        // await their conditions.
        Screens.idle(20, 100);
    }

    @Test
    public void accountAndPasswordLogInAndOpenMain() {
        loginByAccount("walker@photo.test", "secret1");
        // peekNextStartedActivity leaves the intent in place, so getNextStartedActivity below can
        // still take it and check the target.
        Screens.await(() -> LoginManager.sharedManager().isLogin() && shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals("1001", LoginManager.sharedManager().loginUid());
        assertEquals(FragmentMainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongPasswordIsRefusedWithServerMessage() {
        loginByAccount("walker@photo.test", "wrong");
        // The toast must carry the server's wrong-credentials message, and no login may be saved.
        Screens.await(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(LoginManager.sharedManager().isLogin());
    }

    @Test
    public void thirdPartyLoginEndsNotSignedIn() {
        // WeChat is expected to be reported as not installed. Weibo, reached from the popup, is
        // expected to fail authorization. Neither attempt logs in or closes the screen.
        activity.findViewById(R.id.iv_wechat_login).performClick();
        Screens.idle(20, 100);
        assertEquals("没有安装微信", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.iv_more_login).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_login_deal_weibo).performClick();
        Screens.idle(20, 100);
        assertEquals("授权失败", ShadowToast.getTextOfLatestToast());
        assertFalse(LoginManager.sharedManager().isLogin());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void hangOutOpensMainAsVisitor() {
        // Visitor entry opens main and finishes login without saving any login.
        activity.findViewById(R.id.tv_hang_out).performClick();
        assertFalse(LoginManager.sharedManager().isLogin());
        assertEquals(FragmentMainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void forgotPasswordOpensItsViewAndBackReturns() {
        activity.findViewById(R.id.cb_login_switch).performClick();
        activity.findViewById(R.id.tv_forgot_pw).performClick();
        assertTrue(LoginModuleViewManager.getInstance().getCurrentView() instanceof ForgetPasswordView);
        // onKeyBack returns true when it handles back itself, here by leaving the forgot view so
        // that PocoLoginView is current again.
        assertTrue(LoginModuleViewManager.getInstance().onKeyBack());
        assertTrue(LoginModuleViewManager.getInstance().getCurrentView() instanceof PocoLoginView);
    }
}
