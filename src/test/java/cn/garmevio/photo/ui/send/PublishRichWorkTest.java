/*
 * One test walks a rich work through its screens as a user does and checks the work the stub
 * server ends up holding. It logs in 1001, fetches the category config and waits for it, registers
 * a photo, clears the upload queue and counts 1001's works. Publishing before a title is set must
 * leave the rich screen open. The title, category and licence screens are then each built from the
 * intent their parent started and their answers handed back, the camera answer is fed in directly,
 * and a tag is typed. After the settings return and publish is tapped, the new work's title,
 * category, tag, licence, camera and photo count are checked. @After removes works counted past
 * `before` from the JVM-wide store.
 */
package cn.garmevio.photo.ui.send;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.Screens;
import cn.garmevio.photo.TestServer;
import cn.garmevio.photo.base.config.ConfigFileName;
import cn.garmevio.photo.base.config.file.ConfigFileFactory;
import cn.garmevio.photo.data.model.send.CameraBean;
import cn.garmevio.photo.data.model.send.SortItemTag;
import cn.garmevio.photo.ui.login.LoginManager;
import cn.garmevio.photo.ui.photo.pick.LocalPhotoItem;
import cn.garmevio.photo.ui.photo.pick.MediaStoreRows;
import cn.garmevio.photo.ui.send.uploadblog.UploadTaskManager;
import cn.garmevio.photo.utils.StorageUtils;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import server.Store;
import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PublishRichWorkTest {
    /**
     * 1001's work count before publishing; it stays Integer.MAX_VALUE when the test fails before
     * counting.
     */
    private int before = Integer.MAX_VALUE;

    /** The store lives once per JVM: the work published here would be listed in later tests (feeds, spaces). */
    @After
    public void dropPublished() {
        PublishWorkTest.dropPublishedAfter(before);
    }

    @Test
    public void aRichWorkWithTheTitleCategoryCopyrightAndTagsSetOnItsScreensIsPublished() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestServer.start();
        Store.Token token = StubServer.store().login("1001");
        LoginManager.sharedManager().refreshTokenInfo(token.userId, token.accessToken, token.refreshToken, token.expireTime);
        // The categories come from the server's config file, as the app's start fetches it.
        new ConfigFileFactory.Builder(app).setWhichConfigFile(ConfigFileFactory.WHICH_ALL).build().updateConfigFile();
        File config = new File(StorageUtils.getCacheDirectory(app) + "config", ConfigFileName.SD_ALL_GENUS_FILENAME);
        // The file is written later; only its length shows that the categories can be read.
        Screens.await(() -> config.length() > 0);
        MediaStoreRows.register();
        // An earlier test (PublishWorkTest) may end before the app hears its upload's answer, which leaves its
        // task "uploading" in this JVM-wide queue and holds this upload back.
        ReflectionHelpers.setStaticField(UploadTaskManager.class, "_instance", null);
        ArrayList<LocalPhotoItem> photos = new ArrayList<>();
        LocalPhotoItem photo = new LocalPhotoItem();
        photo.setImage_local_path(MediaStoreRows.add(app, "Camera", "r.png", 50, 20));
        photos.add(photo);
        // Counted before any publish tap, so the wait below expects exactly one new work.
        before = StubServer.store().select("works", "user_id", "1001").size();

        Intent in = new Intent(app, SendRichActivity.class).putExtra(SendRichActivity.IN_SELECTED_PHOTOS, photos);
        SendRichActivity rich = Robolectric.buildActivity(SendRichActivity.class, in).setup().get();
        rich.findViewById(R.id.send_rich_publish_btn).performClick();
        // Without a title the first publish tap must not finish the rich screen.
        assertTrue(!rich.isFinishing());

        rich.clickTitle();
        Intent toTitle = shadowOf(rich).getNextStartedActivity();
        EditBlogTextActivity title = Robolectric.buildActivity(EditBlogTextActivity.class, toTitle).setup().get();
        ((EditText) title.findViewById(R.id.poco_release_text_edit)).setText("河边");
        // right_btn confirms the typed title, and the title screen's result is passed back to the
        // rich screen as the system would pass it.
        title.findViewById(R.id.right_btn).performClick();
        shadowOf(rich).receiveResult(toTitle, shadowOf(title).getResultCode(), shadowOf(title).getResultIntent());
        rich.clickSet();
        Intent toSet = shadowOf(rich).getNextStartedActivity();
        RichSetActivity set = Robolectric.buildActivity(RichSetActivity.class, toSet).setup().get();

        set.findViewById(R.id.rich_set_category).performClick();
        Intent toSort = shadowOf(set).getNextStartedActivity();
        BlogSortActivity sort = Robolectric.buildActivity(BlogSortActivity.class, toSort).setup().get();
        GridView sorts = sort.findViewById(R.id.poco_release_work_sort_list);
        // The category grid fills from the config file asynchronously; the first category is kept
        // to compare its id with the work's.
        Screens.await(() -> sorts.getAdapter().getCount() > 0);
        SortItemTag category = (SortItemTag) sorts.getAdapter().getItem(0);
        // The tap goes to the item layout inside a freshly built row view, not through
        // performItemClick.
        sorts.getAdapter().getView(0, null, sorts).findViewById(R.id.poco_sort_item_layout).performClick();
        shadowOf(set).receiveResult(toSort, shadowOf(sort).getResultCode(), shadowOf(sort).getResultIntent());

        set.findViewById(R.id.rich_set_copyright).performClick();
        Intent toCopyright = shadowOf(set).getNextStartedActivity();
        CopyRightActivity copyright = Robolectric.buildActivity(CopyRightActivity.class, toCopyright).setup().get();
        RecyclerView licences = copyright.findViewById(R.id.recyclerView);
        licences.measure(0, 0);
        licences.layout(0, 0, 1080, 1920);
        licences.getChildAt(0).performClick();
        shadowOf(set).receiveResult(toCopyright, shadowOf(copyright).getResultCode(), shadowOf(copyright).getResultIntent());

        // The camera as CameraChoiceTest picks it on the brand and model screens.
        set.findViewById(R.id.shotingLayout).performClick();
        Intent toCamera = shadowOf(set).getNextStartedActivity();
        // The camera row must start the brand screen; its answer is then faked with brand id 2 and
        // model id 5, which reach camera_brand_id and camera_model_id.
        assertEquals(ShottingToolActivity.class.getName(), toCamera.getComponent().getClassName());
        shadowOf(set).receiveResult(toCamera, Activity.RESULT_OK, new Intent()
                .putExtra(CameraTypeActivity.OUT_CAMERA_INFO, new CameraBean("尼康", "Nikon", "Z7", 2, 5, null, null)));

        // addView brings up the keyword box; the done action adds its text, 河, as the work's first
        // tag.
        set.findViewById(R.id.addView).performClick();
        EditText keyword = set.findViewById(R.id.rich_set_keyword_edit);
        keyword.setText("河");
        keyword.onEditorAction(EditorInfo.IME_ACTION_DONE);
        set.findViewById(R.id.rich_set_ok_btn).performClick();
        shadowOf(rich).receiveResult(toSet, shadowOf(set).getResultCode(), shadowOf(set).getResultIntent());
        // The second publish tap, now with title and settings filled in, is the one expected to
        // upload.
        rich.findViewById(R.id.send_rich_publish_btn).performClick();

        Screens.await(() -> StubServer.store().select("works", "user_id", "1001").size() == before + 1);
        List<JsonObject> works = StubServer.store().select("works", "user_id", "1001");
        JsonObject work = works.get(works.size() - 1);
        assertEquals("河边", Store.str(work, "title"));
        assertEquals(String.valueOf(category.getCategoryId()), Store.str(work, "category"));
        assertEquals("河", work.getAsJsonArray("tags").get(0).getAsString());
        assertEquals("1", Store.str(work, "copyright"));
        assertEquals("Z7", Store.str(work, "camera_type"));
        assertEquals("2", Store.str(work, "camera_brand_id"));
        assertEquals("5", Store.str(work, "camera_model_id"));
        assertEquals(1, work.getAsJsonArray("photos").size());
        // After a successful publish the rich screen finishes.
        assertTrue(rich.isFinishing());
    }
}
