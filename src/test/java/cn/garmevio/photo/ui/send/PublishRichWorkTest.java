package cn.garmevio.photo.ui.send;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import cn.garmevio.photo.R;
import cn.garmevio.photo.TestServer;
import cn.garmevio.photo.ui.login.LoginManager;
import cn.garmevio.photo.ui.photo.pick.LocalPhotoItem;
import cn.garmevio.photo.ui.photo.pick.MediaStoreRows;
import cn.garmevio.photo.ui.photo.pick.PickPhotosTest;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import server.Store;
import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PublishRichWorkTest {

    @Test
    public void aRichWorkWithItsTitleAndCategoryIsPublished() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestServer.start();
        Store.Token token = StubServer.store().login("1001");
        LoginManager.sharedManager().refreshTokenInfo(token.userId, token.accessToken, token.refreshToken, token.expireTime);
        MediaStoreRows.register();
        ArrayList<LocalPhotoItem> photos = new ArrayList<>();
        LocalPhotoItem photo = new LocalPhotoItem();
        photo.setImage_local_path(MediaStoreRows.add(app, "Camera", "r.png", 50, 20));
        photos.add(photo);
        int before = StubServer.store().select("works", "user_id", "1001").size();

        Intent in = new Intent(app, SendRichActivity.class).putExtra(SendRichActivity.IN_SELECTED_PHOTOS, photos);
        SendRichActivity rich = Robolectric.buildActivity(SendRichActivity.class, in).setup().get();
        rich.findViewById(R.id.send_rich_publish_btn).performClick();
        assertTrue(!rich.isFinishing());

        rich.clickTitle();
        Intent toTitle = shadowOf(rich).getNextStartedActivity();
        shadowOf(rich).receiveResult(toTitle, Activity.RESULT_OK,
                new Intent().putExtra(EditBlogTextActivity.OUT_CONTENT, "河边"));
        rich.clickSet();
        Intent toSet = shadowOf(rich).getNextStartedActivity();
        shadowOf(rich).receiveResult(toSet, Activity.RESULT_OK, new Intent()
                .putExtra(RichSetActivity.EXTRA_CATEGORY_NAME, "纪实").putExtra(RichSetActivity.EXTRA_CATEGORY_ID, 3)
                .putExtra(RichSetActivity.EXTRA_TAGS, "河,桥"));
        rich.findViewById(R.id.send_rich_publish_btn).performClick();

        PickPhotosTest.await(() -> StubServer.store().select("works", "user_id", "1001").size() == before + 1);
        List<JsonObject> works = StubServer.store().select("works", "user_id", "1001");
        JsonObject work = works.get(works.size() - 1);
        assertEquals("河边", Store.str(work, "title"));
        assertEquals("3", Store.str(work, "category"));
        assertEquals(2, work.getAsJsonArray("tags").size());
        assertEquals(1, work.getAsJsonArray("photos").size());
        assertTrue(rich.isFinishing());
    }
}
