/*
 * Runs the older account flows under Robolectric against the stub server: profile edits, password
 * change, the push setting, feedback, registration with its follow-up profile, avatar photos and
 * the agreement link. Most tests first create an account of their own in the server store and save
 * its token in LoginManager, so the app starts signed in. Screens are chained by hand: a click's
 * started intent is captured from the shadow, the next screen is built from it, and results are
 * fed back with receiveResult. Each check reads the store directly for what the app sent. Because
 * the store is shared across the JVM, it is reseeded after every test.
 */
package cn.garmevio.photo.older;

import static cn.garmevio.photo.Screens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.garmevio.photo.R;
import cn.garmevio.photo.TestServer;
import cn.garmevio.photo.homepage.CityBean;
import cn.garmevio.photo.homepage.HomePageAvatars;
import cn.garmevio.photo.homepage.UserPersonPageHeadBean;
import cn.garmevio.photo.homepage.activity.EditPasswordActivity;
import cn.garmevio.photo.homepage.activity.EditPersonMessageActivity;
import cn.garmevio.photo.homepage.activity.EditorOpertionActivity;
import cn.garmevio.photo.homepage.activity.PocoCommandSuggessActivity;
import cn.garmevio.photo.homepage.activity.PocoSettingActivity;
import cn.garmevio.photo.login.LoginDoublePageActivity;
import cn.garmevio.photo.login.LoginManager;
import cn.garmevio.photo.login.RegisterActivity;
import cn.garmevio.photo.login.RegisterDetailActivity;
import cn.garmevio.photo.login.UserLicenseAgreementActivity;
import cn.garmevio.photo.ui.FragmentMainActivity;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.Store;
import server.StubServer;

/** The older account jobs against the *.php stand-in: profile, password, push setting, registration. */
@RunWith(RobolectricTestRunner.class)
public class OldAccountTest {

    /** A fresh account of this test's own (no other test's writes touch it), signed in. */
    private static JsonObject signedInUser(String email, String password) {
        // The stub server must be running before the store is touched and before any screen sends
        // a request.
        TestServer.start();
        JsonObject user = new JsonObject();
        user.addProperty("email", email);
        user.addProperty("password", password);
        user.addProperty("nickname", "旧名");
        user.addProperty("gender", "男");
        user.addProperty("location", "广州");
        // The store fills in user_id on the added object; the next line reads it back as text and
        // parses it, so a non-numeric id would throw NumberFormatException here.
        StubServer.store().add("users", "user_id", user);
        int uid = Integer.parseInt(Store.str(user, "user_id"));
        // A server-side token is issued for the new uid and saved locally with its refresh token
        // and expiry, which is what the app checks to count as signed in.
        Store.Token token = StubServer.store().login(String.valueOf(uid));
        LoginManager.sharedManager(RuntimeEnvironment.getApplication())
                .saveLogin(uid, token.accessToken, token.refreshToken, token.expireTime);
        return user;
    }

    private static LoginDoublePageActivity logIn(String account, String password) throws Exception {
        // Logging out first makes every attempt start signed out, so the isFinishing result that
        // callers check reflects only this login.
        LoginManager.sharedManager(RuntimeEnvironment.getApplication()).logout();
        LoginDoublePageActivity login =
                Robolectric.buildActivity(LoginDoublePageActivity.class, new Intent()).setup().get();
        ((EditText) login.findViewById(R.id.poco_user_name)).setText(account);
        ((EditText) login.findViewById(R.id.poco_password)).setText(password);
        login.findViewById(R.id.poco_login_oper_btn).performClick();
        // The wait ends either when the screen finishes (accepted) or when the refusal toast
        // appears; callers tell the two apart with isFinishing.
        await(() -> login.isFinishing() || ShadowToast.showedToast("账号或密码有误，请重新登录"));
        return login;
    }

    /** What the test changed on the server goes back to the seed: the store lives once per JVM. */
    @After
    public void reseed() throws Exception {
        // Each test writes to the one shared store, so the seed is restored after every test to
        // keep the tests independent of order.
        OlderMainScreenTest.seed();
    }

    /** Types a new nickname in the profile editor's nickname field and hands it back to the editor. */
    static void rename(EditPersonMessageActivity edit, String name) {
        ListView rows = edit.findViewById(R.id.poco_person_edit_listview_1);
        // Clicking the value of row 0 in the first list opens the nickname editor for a result;
        // that intent is then captured.
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.poco_mine_edit_list_item_value).performClick();
        Intent nickIntent = shadowOf(edit).getNextStartedActivityForResult().intent;
        EditorOpertionActivity editor = Robolectric.buildActivity(EditorOpertionActivity.class, nickIntent).setup().get();
        ((EditText) editor.findViewById(R.id.poco_text_edit)).setText(name);
        editor.findViewById(R.id.right_btn).performClick();
        // The editor's own result code and intent are passed back, as the framework would deliver
        // them when the editor finished.
        shadowOf(edit).receiveResult(nickIntent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
    }

    @Test
    public void editedNicknameAndCityAreSavedOnTheServerAndHandedBack() throws Exception {
        // Each test uses a unique email, so its account cannot collide with the seeded users or
        // with accounts made by other tests.
        JsonObject user = signedInUser("edit@photo.test", "pass123");
        UserPersonPageHeadBean head = new UserPersonPageHeadBean();
        head.setUserId(user.get("user_id").getAsInt());
        head.setNickname("旧名");
        head.setGender("male");
        head.setSignature("");
        head.setLocation("广州");
        head.setAvatars(new HomePageAvatars());
        EditPersonMessageActivity edit = Robolectric.buildActivity(EditPersonMessageActivity.class,
                new Intent().putExtra("main_base_info", head)).setup().get();

        rename(edit, "新名");
        CityBean city = new CityBean();
        city.setId(4403);
        city.setName("深圳");
        ListView places = edit.findViewById(R.id.poco_person_edit_listview_2);
        // Row 1 of the second list starts the city picker; the picker is never built, and its
        // intent is answered directly with a CityBean of id 4403.
        places.getAdapter().getView(1, null, places).findViewById(R.id.poco_mine_edit_list_item_value).performClick();
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("city_name", city));

        // The right button sends the edits and finishes only after the server answers, so
        // finishing is awaited before the result is read.
        edit.findViewById(R.id.right_btn).performClick();
        await(edit::isFinishing);
        UserPersonPageHeadBean saved = (UserPersonPageHeadBean) shadowOf(edit).getResultIntent()
                .getSerializableExtra("main_base_info");
        assertEquals("新名", saved.getNickname());
        assertEquals("深圳", saved.getLocation());
        // These read the same JsonObject that was added to the store, which is expected to carry
        // the server-side write: the nickname as text, and the city as its id under location_id
        // rather than its name.
        assertEquals("新名", Store.str(user, "nickname"));
        assertEquals("4403", Store.str(user, "location_id"));
    }

    /**
     * The confirmation field gets the same value as the new password. Nothing waits here; callers
     * wait for the toast or the finish they expect.
     */
    private static EditPasswordActivity changePassword(String oldPassword, String newPassword) throws Exception {
        EditPasswordActivity screen = Robolectric.buildActivity(EditPasswordActivity.class, new Intent()).setup().get();
        ((EditText) screen.findViewById(R.id.id_org_pwd)).setText(oldPassword);
        ((EditText) screen.findViewById(R.id.id_new_pwd)).setText(newPassword);
        ((EditText) screen.findViewById(R.id.id_sure_pwd)).setText(newPassword);
        screen.findViewById(R.id.ok).performClick();
        return screen;
    }

    @Test
    public void passwordChangeRefusesAWrongOldPasswordAndTheLoginTakesTheNewOne() throws Exception {
        signedInUser("pwd@photo.test", "pass123");
        changePassword("wrong123", "next456");
        await(() -> ShadowToast.showedToast("修改密码失败"));
        assertTrue(ShadowToast.showedToast("修改密码失败"));
        // A refused change must leave the local login in place.
        assertTrue(LoginManager.sharedManager(RuntimeEnvironment.getApplication()).isLogin());

        EditPasswordActivity screen = changePassword("pass123", "next456");
        await(screen::isFinishing);
        assertTrue(ShadowToast.showedToast("修改密码成功"));
        // A successful change is expected to drop the local login, so the account has to sign in
        // again.
        assertFalse(LoginManager.sharedManager(screen).isLogin());

        // The new password must be accepted and the old one refused; logIn logs out before each
        // attempt, so the second result does not depend on the first.
        assertTrue(logIn("pwd@photo.test", "next456").isFinishing());
        assertTrue(LoginManager.sharedManager(screen).isLogin());
        assertFalse(logIn("pwd@photo.test", "pass123").isFinishing());
    }

    @Test
    public void pushSettingIsSavedAndReadBack() throws Exception {
        JsonObject user = signedInUser("push@photo.test", "pass123");
        PocoSettingActivity settings = Robolectric.buildActivity(PocoSettingActivity.class, new Intent()).setup().get();
        ToggleButton push = settings.findViewById(R.id.poco_setting_modle_push);
        // The switch is expected to turn on once the screen has read the user's setting, so the
        // test waits for it before asserting.
        await(push::isChecked);
        assertTrue(push.isChecked());

        push.performClick();
        // Toggling the switch must write push as the text 0 to the user's record.
        await(() -> Store.str(user, "push").equals("0"));
        assertEquals("0", Store.str(user, "push"));

        // With the local prefs cleared, a new settings screen can only refill push_shared from the
        // server, which proves the saved 0 is read back.
        RuntimeEnvironment.getApplication().getSharedPreferences("push_shared", 0).edit().clear().commit();
        Robolectric.buildActivity(PocoSettingActivity.class, new Intent()).setup();
        android.content.SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("push_shared", 0);
        await(() -> prefs.contains("push"));
        assertEquals(0, prefs.getInt("push", -1));
    }

    @Test
    public void feedbackOpenedFromTheSettingsIsSentWithItsSubmit() throws Exception {
        JsonObject user = signedInUser("idea@photo.test", "pass123");
        PocoSettingActivity settings = Robolectric.buildActivity(PocoSettingActivity.class, new Intent()).setup().get();
        settings.findViewById(R.id.poco_setting_sugess).performClick();
        Intent toFeedback = shadowOf(settings).getNextStartedActivityForResult().intent;
        PocoCommandSuggessActivity feedback =
                Robolectric.buildActivity(PocoCommandSuggessActivity.class, toFeedback).setup().get();
        TextView send = feedback.findViewById(R.id.poco_command_suggess);
        // The submit control must carry a label, be visible and have a laid-out height, not merely
        // exist in the layout.
        assertTrue(send.getText().length() > 0 && send.isShown() && send.getHeight() > 0);

        ((EditText) feedback.findViewById(R.id.poco_suggess_text_edit)).setText("希望加上夜间模式");
        send.performClick();
        await(feedback::isFinishing);
        assertTrue(ShadowToast.showedToast("反馈提交成功"));
        boolean sent = false;
        // Scans every chat_messages row of this user; the or-assignment keeps sent true once any
        // row matches the typed text.
        for (JsonObject m : StubServer.store().select("chat_messages", "user_id", Store.str(user, "user_id"))) {
            sent |= "希望加上夜间模式".equals(Store.str(m, "content"));
        }
        assertTrue(sent);
    }

    private static RegisterActivity register(String email, String password) throws Exception {
        TestServer.start();
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class, new Intent()).setup().get();
        ((EditText) reg.findViewById(R.id.poco_user_name)).setText(email);
        ((EditText) reg.findViewById(R.id.poco_password)).setText(password);
        reg.findViewById(R.id.poco_reg_oper_btn).performClick();
        // The wait ends on a finish (registered) or on the failure toast (refused); callers check
        // isFinishing to tell which.
        await(() -> reg.isFinishing() || ShadowToast.showedToast("注册失败"));
        return reg;
    }

    @Test
    public void registeredAccountCompletesItsProfileAndLogsIn() throws Exception {
        RegisterActivity reg = register("fresh@photo.test", "fresh123");
        assertTrue(reg.isFinishing());
        // A successful registration finishes the screen and starts the profile-detail screen
        // directly, not for a result.
        Intent detailIntent = shadowOf(reg).getNextStartedActivity();
        assertEquals(RegisterDetailActivity.class.getName(), detailIntent.getComponent().getClassName());

        RegisterDetailActivity detail = Robolectric.buildActivity(RegisterDetailActivity.class, detailIntent).setup().get();
        ((EditText) detail.findViewById(R.id.poco_reg_nickname_edit)).setText("新人");
        detail.findViewById(R.id.poco_login_index).performClick();
        await(detail::isFinishing);
        assertEquals(FragmentMainActivity.class.getName(),
                shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        // The nickname typed on the detail screen must reach the account the store finds by its
        // email.
        assertEquals("新人", Store.str(StubServer.store().userByAccount("fresh@photo.test"), "nickname"));

        assertTrue(logIn("fresh@photo.test", "fresh123").isFinishing());
    }

    @Test
    public void takenAccountNameIsRefused() throws Exception {
        signedInUser("taken@photo.test", "pass123");
        RegisterActivity reg = register("taken@photo.test", "other123");
        // A duplicate account name keeps the registration screen open and shows the failure toast.
        assertFalse(reg.isFinishing());
        assertTrue(ShadowToast.showedToast("注册失败"));
    }

    @Test
    public void aPhotoTakenForTheAvatarIsUploadedAndShown() throws Exception {
        JsonObject user = signedInUser("avatar@photo.test", "pass123");
        UserPersonPageHeadBean head = new UserPersonPageHeadBean();
        head.setUserId(user.get("user_id").getAsInt());
        head.setNickname("旧名");
        head.setAvatars(new HomePageAvatars());
        EditPersonMessageActivity edit = Robolectric.buildActivity(EditPersonMessageActivity.class,
                new Intent().putExtra("main_base_info", head)).setup().get();
        // External storage is marked mounted before the click, since the camera path writes its
        // photo to a file.
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        edit.findViewById(R.id.poco_person_edit_image).performClick();
        // The avatar click opens a popup window; its camera entry starts the camera for a result,
        // which answerWithACameraPhoto then answers.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.poco_photo_from_camera).performClick();
        answerWithACameraPhoto(edit);
        await(() -> ShadowToast.showedToast("头像上传成功"));
        assertTrue(ShadowToast.showedToast("头像上传成功"));
        assertFalse(Store.str(user, "avatar").isEmpty());
    }

    @Test
    public void aPhotoTakenForTheNewAccountsAvatarIsUploaded() throws Exception {
        RegisterActivity reg = register("face@photo.test", "face123");
        RegisterDetailActivity detail = Robolectric.buildActivity(RegisterDetailActivity.class,
                shadowOf(reg).getNextStartedActivity()).setup().get();
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        detail.findViewById(R.id.poco_reg_head_image).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.poco_photo_from_camera).performClick();
        answerWithACameraPhoto(detail);
        // Running the main looper lets the upload start and the popup appear before its text is
        // checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(cn.garmevio.photo.Screens.shows(shadowOf(RuntimeEnvironment.getApplication())
                .getLatestPopupWindow().getContentView(), "头像"));
        // The store's avatar field becomes non-empty only once the upload has reached the server.
        await(() -> !Store.str(StubServer.store().userByAccount("face@photo.test"), "avatar").isEmpty());
        // The popup shows that the upload went through, then closes two seconds later.
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        await(() -> popup.isShowing() && cn.garmevio.photo.Screens.shows(popup.getContentView(), "头像上传成功"));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertFalse(popup.isShowing());
    }

    @Test
    public void registrationsAgreementLinkOpensTheAgreement() throws Exception {
        TestServer.start();
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class, new Intent()).setup().get();
        TextView info = reg.findViewById(R.id.poco_login_oper_regint_info_left);
        ((android.text.Spanned) info.getText()).getSpans(0, info.length(), android.text.style.ClickableSpan.class)[0]
                .onClick(info);
        Intent agreement = shadowOf(reg).getNextStartedActivity();
        assertEquals(UserLicenseAgreementActivity.class.getName(), agreement.getComponent().getClassName());
        UserLicenseAgreementActivity page = Robolectric.buildActivity(UserLicenseAgreementActivity.class, agreement)
                .setup().get();
        // The agreement page loads a bundled asset into the WebView of that SDK, so its URL is
        // compared with the asset path.
        assertEquals("file:///android_asset/user_protocol.html",
                ((com.tencent.smtt.sdk.WebView) page.findViewById(R.id.user_license_infoText)).getUrl());
    }

    /** Answers the camera the screen started for a result with a small photo, as the camera app would. */
    private static void answerWithACameraPhoto(Activity screen) throws Exception {
        Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
        // The photo Uri the screen put in EXTRA_OUTPUT gives the file path the screen will read
        // the picture from.
        android.net.Uri photo = camera.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        // An 8 by 8 bitmap compressed as JPEG at quality 90 is enough to act as a real photo file;
        // try-with-resources closes the stream before the result is delivered.
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo.getPath())) {
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The data intent is null because the photo is delivered through the file, not through the
        // result intent.
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
    }

}
