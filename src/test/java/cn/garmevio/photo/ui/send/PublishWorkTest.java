package cn.garmevio.photo.ui.send;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import cn.garmevio.photo.R;
import cn.garmevio.photo.TestServer;
import cn.garmevio.photo.base.config.ConfigFileName;
import cn.garmevio.photo.base.config.file.ConfigFileFactory;
import cn.garmevio.photo.ui.login.LoginManager;
import cn.garmevio.photo.ui.photo.pick.LocalPhotoItem;
import cn.garmevio.photo.ui.photo.pick.MediaStoreRows;
import cn.garmevio.photo.ui.photo.pick.PickPhotosTest;
import cn.garmevio.photo.utils.StorageUtils;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import server.Store;
import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PublishWorkTest {

    private Application app;

    @Before
    public void signedIn() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestServer.start();
        Store.Token token = StubServer.store().login("1001");
        LoginManager.sharedManager().refreshTokenInfo(token.userId, token.accessToken, token.refreshToken, token.expireTime);
        // The categories come from the server's config file, as the app's start fetches it.
        new ConfigFileFactory.Builder(app).setWhichConfigFile(ConfigFileFactory.WHICH_ALL).build().updateConfigFile();
        File config = new File(StorageUtils.getCacheDirectory(app) + "config", ConfigFileName.SD_ALL_GENUS_FILENAME);
        PickPhotosTest.await(() -> config.length() > 0);
        MediaStoreRows.register();
    }

    private SendBlogActivity compose(ArrayList<LocalPhotoItem> photos, String title) throws Exception {
        Intent intent = new Intent(app, SendBlogActivity.class).putExtra(SendBlogActivity.IN_SELECTED_PHOTOS, photos);
        SendBlogActivity send = Robolectric.buildActivity(SendBlogActivity.class, intent).setup().get();
        ((EditText) send.findViewById(R.id.poco_release_worktitle_edit)).setText(title);
        RecyclerView categories = send.findViewById(R.id.poco_release_work_sort_list);
        PickPhotosTest.await(() -> categories.getAdapter().getItemCount() > 0);
        categories.measure(0, 0);
        categories.layout(0, 0, 1080, 600);
        categories.getChildAt(0).findViewById(R.id.poco_sort_item_text).performClick();
        return send;
    }

    private static LocalPhotoItem photo(String path) {
        LocalPhotoItem item = new LocalPhotoItem();
        item.setImage_local_path(path);
        return item;
    }

    @Test
    public void twoPickedPhotosAndATitleArePublishedAsOneWork() throws Exception {
        ArrayList<LocalPhotoItem> photos = new ArrayList<>();
        photos.add(photo(MediaStoreRows.add(app, "Camera", "a.png", 40, 30)));
        photos.add(photo(MediaStoreRows.add(app, "Camera", "b.png", 30, 40)));
        photos.get(0).setImage_cover(true);
        int before = StubServer.store().select("works", "user_id", "1001").size();

        SendBlogActivity send = compose(photos, "雨后的街");
        send.findViewById(R.id.right_btn).performClick();

        PickPhotosTest.await(() -> StubServer.store().select("works", "user_id", "1001").size() == before + 1);
        List<JsonObject> works = StubServer.store().select("works", "user_id", "1001");
        JsonObject work = works.get(works.size() - 1);
        assertEquals("雨后的街", Store.str(work, "title"));
        assertEquals(2, work.getAsJsonArray("photos").size());
        assertEquals(30, work.getAsJsonArray("photos").get(0).getAsJsonObject().get("height").getAsInt());
        assertTrue(send.isFinishing());
    }

    @Test
    public void aWorkWithoutPhotosIsRefusedBeforeAnyUpload() throws Exception {
        int before = StubServer.store().select("works", "user_id", "1001").size();
        SendBlogActivity send = compose(new ArrayList<LocalPhotoItem>(), "空");
        send.findViewById(R.id.right_btn).performClick();

        assertEquals("上传图片不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(!send.isFinishing());
        assertEquals(before, StubServer.store().select("works", "user_id", "1001").size());
    }
}
