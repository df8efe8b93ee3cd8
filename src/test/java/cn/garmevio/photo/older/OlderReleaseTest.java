package cn.garmevio.photo.older;

import static cn.garmevio.photo.Screens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.release.EditWorkTextPropertyActivity;
import cn.garmevio.photo.release.PocoWorksReleaseActivity;
import cn.garmevio.photo.release.db.ReleaseDBManager;
import cn.garmevio.photo.release.db.ReleaseTableImage;
import cn.garmevio.photo.release.db.ReleaseTableMain;
import cn.garmevio.photo.ui.FragmentMainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import server.Store;
import server.StubServer;

/**
 * The older publish flow: the release screen keeps a draft, the mine tab's send button offers
 * it again, and publishing hands the saved task to the main screen, which uploads and publishes it.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderReleaseTest {

    private static void answer(int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The published task is left for the main screen's upload, which no other test must start; what the
     * test changed on the server goes back to the seed (the store lives once per JVM).
     */
    @After
    public void dropTheTasks() throws Exception {
        dropReleaseTasks();
    }

    /** The older main screen's mine tab with its send tapped: the release asks for photos, or to go on with a draft. */
    static FragmentMainActivity mineTabsSend() {
        FragmentMainActivity main = Robolectric.buildActivity(FragmentMainActivity.class, new Intent()).setup().get();
        main.findViewById(R.id.person_radio_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.left_btn).performClick();
        return main;
    }

    /** Taps the release's 发布, goes on past the mobile data warning (继续上传), and waits until the release has finished. */
    static void send(PocoWorksReleaseActivity release) {
        release.findViewById(R.id.right_btn).performClick();
        if (ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()) {
            answer(DialogInterface.BUTTON_NEGATIVE);
        }
        await(release::isFinishing);
    }

    static void dropReleaseTasks() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        for (ReleaseTableMain task : ReleaseDBManager.getTaskWillUploadFromDB(context, 1001)) {
            ReleaseDBManager.clearDB(context, 1001, task.getCid());
        }
        ReleaseDBManager.clearDB(context, 1001);
        OlderMainScreenTest.seed();
    }

    /** The release screen as the picker opens it, with one JPEG picked. */
    private static PocoWorksReleaseActivity openWithAPhoto() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ReleaseTableImage photo = new ReleaseTableImage();
        File picture = new File(context.getCacheDir(), "p1.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        photo.setImage_local_path(picture.getAbsolutePath());
        ArrayList<ReleaseTableImage> photos = new ArrayList<ReleaseTableImage>();
        photos.add(photo);
        return Robolectric.buildActivity(PocoWorksReleaseActivity.class,
                new Intent().putExtra("is get db", false).putExtra("selected_photos", photos)).setup().get();
    }

    /** A work saved for upload as the release saves it, with one photo; shared to WeChat Moments or not. */
    private static void saveTask(String title, boolean wechat) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ReleaseTableMain task = new ReleaseTableMain();
        task.setCid(java.util.UUID.randomUUID().toString());
        task.setState(1);
        task.setUser_id(1001);
        task.setTitle(title);
        task.setCategory_name("风光");
        task.setSharedWechat(wechat);
        ReleaseDBManager.saveOrChangeCurrentTask(context, task);
        File picture = new File(context.getCacheDir(), title + ".jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ReleaseTableImage photo = new ReleaseTableImage();
        photo.setImage_local_path(picture.getAbsolutePath());
        photo.setParent(task);
        ReleaseDBManager.saveOrChageTaskImage(context, task.getCid(), photo);
    }

    /** Two works queued, the first shared: once its share has answered, the second is published too. */
    @Test
    public void theWorkQueuedAfterASharedOneIsPublishedToo() throws Exception {
        OlderMainScreenTest.logIn(1001);
        saveTask("朝霞", true);
        saveTask("暮色", false);
        Robolectric.buildActivity(FragmentMainActivity.class, new Intent()).setup();
        await(() -> !StubServer.store().select("works", "title", "暮色").isEmpty());
        assertEquals(1, StubServer.store().select("works", "title", "朝霞").size());
    }

    /** Under native graphics (as the start runs) the picked photo is decoded from its file; each row reads and its edit is a button. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void underNativeGraphicsTheRowsReadAndTheirEditOpensTheEditor() throws Exception {
        OlderMainScreenTest.logIn(1001);
        PocoWorksReleaseActivity release = openWithAPhoto();
        int[][] rows = {{R.id.poco_release_worktitle_edit, R.id.poco_release_worktitle_line},
                {R.id.poco_release_work_summary_eidt, R.id.poco_release_work_summary_line},
                {R.id.poco_release_work_signs_edit, R.id.poco_release_work_signs_line},
                {R.id.poco_release_shoting_tool_edit, R.id.poco_release_shoting_tool_line},
                {R.id.poco_release_shoting_location_edit, R.id.poco_release_shoting_location_line},
                {R.id.poco_release_keyword_edit, R.id.poco_release_keyword_line}};
        release.findViewById(R.id.poco_release_more_btn).performClick(); // 更多 shows the last three rows
        shadowOf(Looper.getMainLooper()).idle();
        for (int[] row : rows) {
            TextView words = release.findViewById(row[0]);
            TextView edit = release.findViewById(row[1]);
            assertTrue(words.getHint().length() > 0 && words.isShown());
            assertTrue(edit.getText().length() > 0 && edit.isShown() && edit.getHeight() >= 24);
        }
        release.findViewById(R.id.poco_release_worktitle_line).performClick();
        Intent editTitle = shadowOf(release).getNextStartedActivityForResult().intent;
        assertEquals(EditWorkTextPropertyActivity.class.getName(), editTitle.getComponent().getClassName());
        assertEquals("", editTitle.getStringExtra("org_content"));
    }

    @Test
    public void draftIsSavedReopenedFromTheMineTabAndPublished() throws Exception {
        OlderMainScreenTest.logIn(1001);
        Context context = RuntimeEnvironment.getApplication();
        PocoWorksReleaseActivity release = openWithAPhoto();

        release.findViewById(R.id.poco_release_worktitle_line).performClick();
        Intent editTitle = shadowOf(release).getNextStartedActivityForResult().intent;
        EditWorkTextPropertyActivity editor =
                Robolectric.buildActivity(EditWorkTextPropertyActivity.class, editTitle).setup().get();
        ((EditText) editor.findViewById(R.id.poco_release_text_edit)).setText("晨光");
        editor.findViewById(R.id.right_btn).performClick();
        shadowOf(release).receiveResult(editTitle, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());

        release.findViewById(R.id.left_btn).performClick();
        answer(DialogInterface.BUTTON_POSITIVE); // 保存
        assertTrue(release.isFinishing());
        assertTrue(ReleaseDBManager.hasTastToEdit(context, 1001));

        FragmentMainActivity main = mineTabsSend();
        answer(DialogInterface.BUTTON_POSITIVE); // 是: go on with the draft
        Intent reopen = shadowOf(main).getNextStartedActivityForResult().intent;
        final PocoWorksReleaseActivity draft =
                Robolectric.buildActivity(PocoWorksReleaseActivity.class, reopen).setup().get();
        final TextView title = draft.findViewById(R.id.poco_release_worktitle_edit);
        await(() -> "晨光".equals(title.getText().toString()));
        assertEquals("晨光", title.getText().toString());

        draft.findViewById(R.id.right_btn).performClick();
        assertEquals("请选择作品分类", ShadowToast.getTextOfLatestToast());
        draft.findViewById(R.id.poco_release_work_signs_line).performClick();
        shadowOf(draft).receiveResult(shadowOf(draft).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().putExtra("sort_name", "风光"));
        send(draft);
        assertEquals(Activity.RESULT_OK, shadowOf(draft).getResultCode());
        String cid = shadowOf(draft).getResultIntent().getStringExtra("cid");
        assertEquals(cid, ReleaseDBManager.getLastTaskWillUploadFromDB(context, 1001).getCid());
        assertFalse(ReleaseDBManager.hasTastToEdit(context, 1001));

        // The main screen's feed tab uploads the photo and publishes the work.
        shadowOf(main).receiveResult(reopen, Activity.RESULT_OK, shadowOf(draft).getResultIntent());
        await(() -> !StubServer.store().select("works", "title", "晨光").isEmpty());
        JsonObject work = StubServer.store().select("works", "title", "晨光").get(0);
        assertEquals("1001", Store.str(work, "user_id"));
        String image = Store.str(work, "cover_image");
        assertTrue(image, StubServer.store().image(image) != null);
    }
}
