/*
 * Follows the older release flow: the mine tab's send starts a picker for a result, and its answer
 * makes the main screen start the release screen. Each chooser the release opens is built from the
 * intent it started and answered back through receiveResult. Photos come from
 * MainActivityTest.pickTwoPhotos or from JPEGs written to the cache directory, and the title,
 * category and cover come from their screens or from hand-made result intents. After sending, the
 * tests read the queued task from ReleaseDBManager or poll the store for the published work. The
 * rest check the file name fallback, the camera chooser's brand result and which list class each
 * place search lays out.
 */
package cn.garmevio.photo.older;

import static cn.garmevio.photo.Screens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.h5.MainActivityTest;
import cn.garmevio.photo.release.EditImageInfomationActivity;
import cn.garmevio.photo.release.EditWorkTextPropertyActivity;
import cn.garmevio.photo.release.PocoWorksReleaseActivity;
import cn.garmevio.photo.release.ReleaseCameraTypesActivity;
import cn.garmevio.photo.release.ReleaseCoverThumsSettingActivity;
import cn.garmevio.photo.release.ReleasePOISearchActivity;
import cn.garmevio.photo.release.ReleaseShottingToolActivity;
import cn.garmevio.photo.release.ReleaseWorkSortActivity;
import cn.garmevio.photo.release.ShottingToolBrand;
import cn.garmevio.photo.release.db.CameraBean;
import cn.garmevio.photo.release.db.CameraInfoDBManager;
import cn.garmevio.photo.release.db.CameraInfoUpgradeDBListener;
import cn.garmevio.photo.release.db.ReleaseDBManager;
import cn.garmevio.photo.release.db.ReleaseTableImage;
import cn.garmevio.photo.release.db.ReleaseTableMain;
import cn.garmevio.photo.ui.FragmentMainActivity;
import cn.garmevio.photo.ui.send.POISearchActivity;
import cn.garmevio.photo.ui.send.PublishWorkTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import server.Store;
import server.StubServer;

/**
 * The older release as the mine tab starts it: its photos come from the older picker, its category
 * from the bundled list; and the camera and place choosers it opens.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderPickAndReleaseTest {

    /**
     * The published task is left for the main screen's upload, which no other test must start; what the
     * test changed on the server goes back to the seed (the store lives once per JVM).
     */
    @After
    public void dropTheTasks() throws Exception {
        OlderReleaseTest.dropReleaseTasks();
    }

    @Test
    public void theMineTabsSendPicksPhotosForTheReleaseWhichPublishesInAChosenCategory() throws Exception {
        OlderMainScreenTest.logIn(1001);
        FragmentMainActivity main = OlderReleaseTest.mineTabsSend();
        // The send first starts the photo picker for a result; answering it makes main start the
        // release screen next.
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, MainActivityTest.pickTwoPhotos(pick));
        Intent toRelease = shadowOf(main).getNextStartedActivityForResult().intent;
        PocoWorksReleaseActivity release = Robolectric.buildActivity(PocoWorksReleaseActivity.class, toRelease).setup().get();
        // The two picked photos reach the release screen's count.
        assertEquals("共2张照片", ((TextView) release.findViewById(R.id.poco_release_images_count)).getText().toString());

        release.findViewById(R.id.poco_release_worktitle_line).performClick();
        Intent editTitle = shadowOf(release).getNextStartedActivityForResult().intent;
        EditWorkTextPropertyActivity editor = Robolectric.buildActivity(EditWorkTextPropertyActivity.class, editTitle).setup().get();
        ((EditText) editor.findViewById(R.id.poco_release_text_edit)).setText("双影");
        editor.findViewById(R.id.right_btn).performClick();
        // Hands the editor's own result code and intent back to the release screen, as the
        // platform would on finish.
        shadowOf(release).receiveResult(editTitle, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());

        release.findViewById(R.id.poco_release_work_signs_line).performClick();
        Intent toSorts = shadowOf(release).getNextStartedActivityForResult().intent;
        ReleaseWorkSortActivity sorts = Robolectric.buildActivity(ReleaseWorkSortActivity.class, toSorts).setup().get();
        GridView grid = sorts.findViewById(R.id.poco_release_work_sort_list);
        // Waits until the bundled category list has filled the grid with its four entries.
        await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 4);
        // A GridView makes its child views only in layout, so it is measured and laid out at 1080
        // x 1920 px before a child is clicked.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        // Clicks the second category; the assertion below checks which name it hands back.
        grid.getChildAt(1).findViewById(R.id.poco_sort_item_layout).performClick();
        // The category screen finishes by itself once a category is clicked, and its result is
        // read only after that.
        await(sorts::isFinishing);
        assertEquals("人像", shadowOf(sorts).getResultIntent().getStringExtra("sort_name"));
        shadowOf(release).receiveResult(toSorts, shadowOf(sorts).getResultCode(), shadowOf(sorts).getResultIntent());

        OlderReleaseTest.send(release);
        assertEquals(Activity.RESULT_OK, shadowOf(release).getResultCode());
        // The published release is queued for upload in the local database; the newest task for
        // user 1001 carries the category.
        ReleaseTableMain task = ReleaseDBManager.getLastTaskWillUploadFromDB(RuntimeEnvironment.getApplication(), 1001);
        assertEquals("人像", task.getCategory_name());
    }

    @Test
    public void theCoverPickedOnTheReleaseIsThePublishedWorksCover() throws Exception {
        OlderMainScreenTest.logIn(1001);
        FragmentMainActivity main = OlderReleaseTest.mineTabsSend();
        // Four photos as the picker hands them back (the test above picks through it), 40, 50, 60 and 70 px
        // wide: three upload at once, so the fourth, made the cover below, is never the first one uploaded.
        ArrayList<ReleaseTableImage> photos = new ArrayList<>();
        // Widths are 40 + 10 * k px, so k 0 to 3 gives 40, 50, 60 and 70 px, all 30 px tall; the
        // width identifies each photo on the server.
        for (int k = 0; k < 4; k++) {
            File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "c" + k + ".jpg");
            try (FileOutputStream out = new FileOutputStream(picture)) {
                Bitmap.createBitmap(40 + 10 * k, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            photos.add(new ReleaseTableImage());
            photos.get(k).setImage_local_path(picture.getAbsolutePath());
        }
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        // Answers the picker with the four photos under selected_photos, as the picker hands them
        // back.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("selected_photos", photos));
        Intent toRelease = shadowOf(main).getNextStartedActivityForResult().intent;
        PocoWorksReleaseActivity release = Robolectric.buildActivity(PocoWorksReleaseActivity.class, toRelease).setup().get();
        // the title and category as their screens hand them back
        release.findViewById(R.id.poco_release_worktitle_line).performClick();
        shadowOf(release).receiveResult(shadowOf(release).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("edit_title_tag", "标题").putExtra("edit_result_text", "封面之选"));
        release.findViewById(R.id.poco_release_work_signs_line).performClick();
        shadowOf(release).receiveResult(shadowOf(release).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("sort_name", "风光"));

        // the fourth photo is made the cover on its own screen, from the cover's grid
        release.findViewById(R.id.poco_eidt_cover_image).performClick();
        Intent toGrid = shadowOf(release).getNextStartedActivityForResult().intent;
        ReleaseCoverThumsSettingActivity grid = Robolectric.buildActivity(ReleaseCoverThumsSettingActivity.class, toGrid).setup().get();
        ((GridView) grid.findViewById(R.id.poco_release_drag_gridview)).performItemClick(null, 3, 3);
        Intent toPhoto = shadowOf(grid).getNextStartedActivityForResult().intent;
        // The photo screen is built from a parceled copy of the started intent.
        EditImageInfomationActivity photo = Robolectric.buildActivity(EditImageInfomationActivity.class,
                PublishWorkTest.parceled(toPhoto)).setup().get();
        // Marks this photo as the cover, then leaves with the left button, which finishes with a
        // result.
        photo.findViewById(R.id.poco_setting_cover).performClick();
        photo.findViewById(R.id.left_btn).performClick();
        // Results go back one step at a time: photo to grid, then grid to release.
        shadowOf(grid).receiveResult(toPhoto, shadowOf(photo).getResultCode(), shadowOf(photo).getResultIntent());
        grid.findViewById(R.id.back).performClick();
        shadowOf(release).receiveResult(toGrid, shadowOf(grid).getResultCode(), shadowOf(grid).getResultIntent());

        OlderReleaseTest.send(release);
        // Handing the release's result to main starts the upload that publishes the work.
        shadowOf(main).receiveResult(toRelease, Activity.RESULT_OK, shadowOf(release).getResultIntent());
        // Polls the store until a work with this title exists.
        await(() -> !StubServer.store().select("works", "title", "封面之选").isEmpty());
        JsonObject work = StubServer.store().select("works", "title", "封面之选").get(0);
        for (JsonElement shot : work.getAsJsonArray("photos")) {
            if (Store.str(shot.getAsJsonObject(), "url").equals(Store.str(work, "cover_image"))) {
                // The cover's URL must match the photo 70 px wide, the fourth one picked.
                assertEquals(70, shot.getAsJsonObject().get("width").getAsInt());
                return;
            }
        }
        fail("the cover is none of the work's photos");
    }

    /** An untitled photo is shown under its file's name, also when the name has no extension. */
    @Test
    public void anUntitledPhotoWithoutAnExtensionShowsItsFileName() {
        ArrayList<ReleaseTableImage> photos = new ArrayList<>();
        photos.add(new ReleaseTableImage());
        // The path has no dot, so the whole last segment is the name shown.
        photos.get(0).setImage_local_path("/sdcard/DCIM/IMG_0001");
        EditImageInfomationActivity photo = Robolectric.buildActivity(EditImageInfomationActivity.class,
                new Intent().putExtra("selected_photos", photos)).setup().get();
        assertEquals("IMG_0001", ((TextView) photo.findViewById(R.id.poco_summary_context)).getText().toString());
    }

    @Test
    public void aCameraPickedByBrandComesBackWithItsEnglishBrand() throws Exception {
        // Creates the camera info database at version 1 before the chooser reads its brands from
        // it.
        CameraInfoDBManager.createDBUtils(RuntimeEnvironment.getApplication(), 1, new CameraInfoUpgradeDBListener());
        ReleaseShottingToolActivity tools =
                Robolectric.buildActivity(ReleaseShottingToolActivity.class, new Intent()).setup().get();
        ListView brands = tools.findViewById(R.id.poco_shotting_tool_lv);
        // The brand list becomes visible once its data has loaded.
        await(() -> brands.getVisibility() == View.VISIBLE);
        int canon = 0;
        // Skips items that are not brands, such as headers, to reach the first brand.
        while (!(brands.getAdapter().getItem(canon) instanceof ShottingToolBrand)) {
            canon++;
        }
        brands.performItemClick(brands.getAdapter().getView(canon, null, brands), canon, canon);
        Intent toTypes = shadowOf(tools).getNextStartedActivityForResult().intent;
        ReleaseCameraTypesActivity types = Robolectric.buildActivity(ReleaseCameraTypesActivity.class, toTypes).setup().get();
        ListView models = types.findViewById(R.id.poco_listview);
        // Picks the first model of the chosen brand; the chooser hands it back as a serialized
        // CameraBean.
        models.performItemClick(null, 0, 0);
        CameraBean camera = (CameraBean) shadowOf(types).getResultIntent().getSerializableExtra("camera_info");
        assertEquals("佳能", camera.getBrand_cn());
        assertEquals("Canon", camera.getBrand_en());
    }

    @Test
    public void bothPlaceSearchesOpenOnTheirSharedLayout() {
        // Both searches share one layout id, but the plain one holds a PtrWrapListView and the
        // release one a PullToRefreshListView.
        assertTrue(Robolectric.buildActivity(POISearchActivity.class, new Intent()).setup().get()
                .findViewById(R.id.search_places_list) instanceof cn.garmevio.photo.view.refreshlayout.PtrWrapListView);
        assertTrue(Robolectric.buildActivity(ReleasePOISearchActivity.class, new Intent()).setup().get()
                .findViewById(R.id.search_places_list) instanceof com.handmark.pulltorefresh.library.PullToRefreshListView);
    }
}
