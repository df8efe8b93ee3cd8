/*
 * Tests the photo pickers against a media store served by MediaStoreRows. Before each test the app
 * gets read-storage permission, the provider is registered, and four PNGs are added: three in
 * Camera and one in Screenshots. The folder list starts the album grid, and the grid starts the
 * full-screen detail; each hands its selection back as a result. Robolectric only records started
 * activities, so each test builds the next screen from the recorded intent and feeds results back
 * with receiveResult. The grid is measured and laid out by hand so that it has child views to
 * click.
 */
package cn.garmevio.photo.ui.photo.pick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static cn.garmevio.photo.Screens.await;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import org.robolectric.RuntimeEnvironment;

import cn.garmevio.photo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class PickPhotosTest {

    /**
     * The application, used as the context for the media rows and the intents.
     */
    private Application app;

    @Before
    public void photosOnTheDevice() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        MediaStoreRows.register();
        MediaStoreRows.add(app, "Camera", "a.png", 40, 30);
        MediaStoreRows.add(app, "Camera", "b.png", 30, 40);
        MediaStoreRows.add(app, "Camera", "c.png", 20, 20);
        MediaStoreRows.add(app, "Screenshots", "s.png", 10, 20);
    }

    @Test
    public void pickingTwoPhotosOfAnAlbumReturnsThemWithTheFirstAsCover() throws Exception {
        Intent in = new Intent(app, PickFolderActivity.class).setAction(PickFolderActivity.ACTION_FROM_SEND);
        PickFolderActivity folders = Robolectric.buildActivity(PickFolderActivity.class, in).setup().get();
        ListView list = folders.findViewById(R.id.floder_listView);
        // Two folders are expected, Camera and Screenshots.
        await(() -> list.getAdapter().getCount() == 2);

        // The test does not rely on folder order, so Camera's position is looked up by folder
        // name.
        int camera = 0;
        for (int i = 0; i < 2; i++) {
            if ("Camera".equals(((cn.garmevio.photo.pickPhoto.ThumbsImage) list.getAdapter().getItem(i)).getFolder_name())) {
                camera = i;
            }
        }
        // Clicks Camera by position, passing no view.
        list.performItemClick(null, camera, camera);
        Intent toAlbum = shadowOf(folders).getNextStartedActivity();
        // The folder click must start the album grid.
        assertEquals(PickPhotoActivityFinalTest.class.getName(), toAlbum.getComponent().getClassName());

        PickPhotoActivityFinalTest album = Robolectric.buildActivity(PickPhotoActivityFinalTest.class, toAlbum).setup().get();
        RecyclerView grid = album.findViewById(R.id.rv_photo_container);
        // Camera holds three photos.
        await(() -> grid.getAdapter().getItemCount() == 3);
        // Measuring and laying out at 1080×1920 makes the RecyclerView create its child views, so
        // getChildAt indexes the laid-out rows.
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1920);
        // Picks the first and third photos; finish then returns both.
        grid.getChildAt(0).findViewById(R.id.pick_btn).performClick();
        grid.getChildAt(2).findViewById(R.id.pick_btn).performClick();
        album.findViewById(R.id.pick_photo_finish).performClick();

        ShadowActivity shadowAlbum = shadowOf(album);
        assertEquals(Activity.RESULT_OK, shadowAlbum.getResultCode());
        ArrayList<LocalPhotoItem> picked = (ArrayList<LocalPhotoItem>) shadowAlbum.getResultIntent()
                .getSerializableExtra(PickPhotoActivityFinalTest.OUT_SELECT_PHOTOS);
        assertEquals(2, picked.size());
        // The first picked photo must be marked as the cover.
        assertTrue(picked.get(0).isImage_cover());

        // Feeds the album's result back to the folder screen, which must finish and pass on both
        // photos.
        shadowOf(folders).receiveResult(toAlbum, Activity.RESULT_OK, shadowAlbum.getResultIntent());
        assertTrue(folders.isFinishing());
        assertEquals(2, ((ArrayList<?>) shadowOf(folders).getResultIntent()
                .getSerializableExtra(PickFolderActivity.OUT_SELECT_PHOTOS)).size());
    }

    @Test
    public void thePickerRefusesMoreThanItsLimit() throws Exception {
        // Opens the Camera album directly with a limit of one photo.
        Intent in = new Intent(app, PickPhotoActivityFinalTest.class)
                .putExtra(PickPhotoActivityFinalTest.IN_ALBUM_NAME, "Camera")
                .putExtra(PickPhotoActivityFinalTest.IN_MAX_COUNT, 1);
        PickPhotoActivityFinalTest album = Robolectric.buildActivity(PickPhotoActivityFinalTest.class, in).setup().get();
        RecyclerView grid = album.findViewById(R.id.rv_photo_container);
        await(() -> grid.getAdapter().getItemCount() == 3);
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1920);
        grid.getChildAt(0).findViewById(R.id.pick_btn).performClick();
        // The second pick goes over the limit; idling the main looper runs pending work before the
        // toast is read.
        grid.getChildAt(1).findViewById(R.id.pick_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("最多支持1张图片上传", ShadowToast.getTextOfLatestToast());
        // The count must stay at 1/1.
        assertEquals("1/1", ((android.widget.TextView) album.findViewById(R.id.pick_photo_max_num_txt)).getText().toString());
    }

    @Test
    public void aPhotoChosenInFullScreenIsReturnedAsTheCover() throws Exception {
        Intent in = new Intent(app, PickPhotoActivityFinalTest.class)
                .putExtra(PickPhotoActivityFinalTest.IN_ALBUM_NAME, "Camera");
        PickPhotoActivityFinalTest album = Robolectric.buildActivity(PickPhotoActivityFinalTest.class, in).setup().get();
        RecyclerView grid = album.findViewById(R.id.rv_photo_container);
        await(() -> grid.getAdapter().getItemCount() == 3);
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1920);
        // Clicking the image rather than its pick button opens the detail screen on that photo, so
        // the pager must start at index 1.
        grid.getChildAt(1).findViewById(R.id.image).performClick();
        Intent toDetail = shadowOf(album).getNextStartedActivity();

        PickDetailActivity detail = Robolectric.buildActivity(PickDetailActivity.class, toDetail).setup().get();
        ViewPager pager = detail.findViewById(R.id.viewpager);
        await(() -> pager.getAdapter() != null);
        assertEquals(1, pager.getCurrentItem());
        // Each page's photo fills the pager.
        await(() -> pager.findViewById(R.id.item_photopager_drawee) != null && pager.getHeight() > 0
                && pager.findViewById(R.id.item_photopager_drawee).getHeight() == pager.getHeight());
        // right_btn marks the shown photo, and ok_btn returns it, as the cover.
        detail.findViewById(R.id.right_btn).performClick();
        detail.findViewById(R.id.ok_btn).performClick();

        Intent result = shadowOf(detail).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        ArrayList<LocalPhotoItem> chosen = (ArrayList<LocalPhotoItem>) result.getSerializableExtra(PickDetailActivity.OUT_SELECT_PHOTOS);
        assertEquals(1, chosen.size());
        assertTrue(chosen.get(0).isImage_cover());
        // Handing the detail result to the album must finish it with that single photo.
        shadowOf(album).receiveResult(toDetail, Activity.RESULT_OK, result);
        assertTrue(album.isFinishing());
        assertEquals(1, ((ArrayList<?>) shadowOf(album).getResultIntent()
                .getSerializableExtra(PickPhotoActivityFinalTest.OUT_SELECT_PHOTOS)).size());
    }
}
