/*
 * Drives the photo-publishing screens end to end against a stub server and checks what lands in
 * its "works" table. signedIn logs user 1001 in, waits for the category config file, registers the
 * fake media rows and takes a count of 1001's works. dropPublished later removes every work past
 * that count. compose opens the send screen, types a title and taps the first category. A test
 * then presses send and waits with publishedAfter for one more row. Other tests walk the main
 * screen, the picker result, the order and photo-info screens, the category presets, and the
 * refusals for empty photos or a blank title.
 */
package cn.garmevio.photo.ui.send;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import cn.garmevio.photo.R;
import cn.garmevio.photo.Screens;
import cn.garmevio.photo.ui.send.uploadblog.UploadTaskManager;
import cn.garmevio.photo.TestServer;
import cn.garmevio.photo.base.config.ConfigFileName;
import cn.garmevio.photo.base.config.file.ConfigFileFactory;
import cn.garmevio.photo.ui.feed.AttentionFragment;
import cn.garmevio.photo.ui.login.LoginManager;
import cn.garmevio.photo.ui.main.FragmentMainActivity;
import cn.garmevio.photo.ui.photo.pick.PickFolderActivity;
import cn.garmevio.photo.ui.photo.pick.LocalPhotoItem;
import cn.garmevio.photo.ui.photo.pick.MediaStoreRows;
import cn.garmevio.photo.ui.photo.pick.PickPhotosTest;
import cn.garmevio.photo.utils.StorageUtils;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import server.Store;
import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PublishWorkTest {

    private Application app;
    /**
     * Starts at Integer.MAX_VALUE so that, if signedIn fails before the count is taken,
     * dropPublished's loop starts past any list size and removes nothing.
     */
    private int seeded = Integer.MAX_VALUE;

    @Before
    public void signedIn() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestServer.start();
        // Logs 1001 in on the stub server and gives its tokens to the app's login manager.
        // Requests from the screens then carry 1001's identity, and every count below selects
        // works by this user_id.
        Store.Token token = StubServer.store().login("1001");
        LoginManager.sharedManager().refreshTokenInfo(token.userId, token.accessToken, token.refreshToken, token.expireTime);
        // The categories come from the server's config file, as the app's start fetches it.
        new ConfigFileFactory.Builder(app).setWhichConfigFile(ConfigFileFactory.WHICH_ALL).build().updateConfigFile();
        File config = new File(StorageUtils.getCacheDirectory(app) + "config", ConfigFileName.SD_ALL_GENUS_FILENAME);
        // The category list on the send screen is read from this file, so each test waits until
        // the fetch has written it before opening a screen.
        Screens.await(() -> config.length() > 0);
        // Registers the fake media rows that MediaStoreRows.add later fills with picture files.
        MediaStoreRows.register();
        // An earlier test may end before the app hears its upload's answer (the server row is its end), which
        // leaves its task "uploading" in this JVM-wide queue and holds every later upload back.
        ReflectionHelpers.setStaticField(UploadTaskManager.class, "_instance", null);
        // Taken last, after the upload queue is reset, so any work that appears in the table from
        // here on belongs to this test and is removed in dropPublished.
        seeded = StubServer.store().select("works", "user_id", "1001").size();
    }

    /** The store lives once per JVM: a work published here would be listed in later tests (feeds, spaces). */
    @After
    public void dropPublished() {
        // Removes whatever this test published, with seeded as the boundary.
        dropPublishedAfter(seeded);
    }

    /** Removes 1001's works past the first count ones (those published since the count was taken). */
    static void dropPublishedAfter(int count) {
        // Treats the rows past index count as the ones published since the count was taken. For
        // example, with count 3 and five rows, the rows at indexes 3 and 4 are removed by their
        // works_id.
        List<JsonObject> mine = StubServer.store().select("works", "user_id", "1001");
        for (int i = count; i < mine.size(); i++) {
            StubServer.store().remove("works", "works_id", Store.str(mine.get(i), "works_id"));
        }
    }

    /**
     * Puts the photo list into the IN_SELECTED_PHOTOS extra, the same way the picker hands it
     * over, and composes from that intent.
     */
    private SendBlogActivity compose(ArrayList<LocalPhotoItem> photos, String title) throws Exception {
        return compose(new Intent(app, SendBlogActivity.class).putExtra(SendBlogActivity.IN_SELECTED_PHOTOS, photos), title);
    }

    private SendBlogActivity compose(Intent intent, String title) throws Exception {
        // setup() drives the activity to resumed and visible, so its views and first requests
        // exist before the title is typed.
        SendBlogActivity send = Robolectric.buildActivity(SendBlogActivity.class, intent).setup().get();
        ((EditText) send.findViewById(R.id.poco_release_worktitle_edit)).setText(title);
        RecyclerView categories = send.findViewById(R.id.poco_release_work_sort_list);
        // The categories arrive asynchronously from the config; tapping before the adapter has
        // rows would find no child.
        Screens.await(() -> categories.getAdapter().getItemCount() > 0);
        // The keyword tags (the user's works settings) come in their own answer: a tag added before it crashes.
        Screens.settle(1);
        // A RecyclerView creates child views only in a layout pass. Without measure and layout,
        // getChildAt(0) would return null.
        categories.measure(0, 0);
        categories.layout(0, 0, 1080, 600);
        // Taps the first category, which the category test below reads back as "1". A work is sent
        // with a category only if one is chosen or preset.
        categories.getChildAt(0).findViewById(R.id.poco_sort_item_text).performClick();
        return send;
    }

    /** The intent as the system delivers it to another activity: its extras are copies. */
    public static Intent parceled(Intent intent) {
        // Parcel.obtain takes a parcel from the system pool, and recycle returns it once the copy
        // is built.
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        // Rewinds to the start; otherwise createFromParcel would read from the end of what was
        // just written.
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    /**
     * Builds a picked photo that holds only its local path; the title and cover flag stay unset
     * unless a test sets them.
     */
    private static LocalPhotoItem photo(String path) {
        LocalPhotoItem item = new LocalPhotoItem();
        item.setImage_local_path(path);
        return item;
    }

    @Test
    public void twoPickedPhotosAndATitleArePublishedAsOneWork() throws Exception {
        ArrayList<LocalPhotoItem> photos = new ArrayList<>();
        // MediaStoreRows.add creates a picture in the "Camera" folder and returns its path. The
        // height assertion below reads the fifth argument back as the height, so a.png has height
        // 30 and b.png has height 40.
        photos.add(photo(MediaStoreRows.add(app, "Camera", "a.png", 40, 30)));
        photos.add(photo(MediaStoreRows.add(app, "Camera", "b.png", 30, 40)));
        // Marks a.png as cover, as the picker does for the first pick.
        photos.get(0).setImage_cover(true);
        int before = StubServer.store().select("works", "user_id", "1001").size();

        SendBlogActivity send = compose(photos, "雨后的街");
        // right_btn is the send button; the upload runs in the background, so the test waits on
        // the store instead of the screen.
        send.findViewById(R.id.right_btn).performClick();

        Screens.await(() -> StubServer.store().select("works", "user_id", "1001").size() == before + 1);
        List<JsonObject> works = StubServer.store().select("works", "user_id", "1001");
        // The newest row is taken as the one just published, since the count grew by exactly one.
        JsonObject work = works.get(works.size() - 1);
        assertEquals("雨后的街", Store.str(work, "title"));
        assertEquals(2, work.getAsJsonArray("photos").size());
        // A height of 30 belongs to a.png, so the photos keep the order in which they were picked.
        assertEquals(30, work.getAsJsonArray("photos").get(0).getAsJsonObject().get("height").getAsInt());
        // The send screen closes once the upload is queued.
        assertTrue(send.isFinishing());
    }

    /**
     * Blocks until 1001 has exactly before + 1 works and returns the last row. A second, duplicate
     * upload arriving before the check would make the count miss and the wait time out.
     */
    private JsonObject publishedAfter(int before) throws Exception {
        Screens.await(() -> StubServer.store().select("works", "user_id", "1001").size() == before + 1);
        List<JsonObject> works = StubServer.store().select("works", "user_id", "1001");
        return works.get(works.size() - 1);
    }

    @Test
    public void theSendButtonOfTheMainScreenLeadsThroughThePickerToThePublishedWork() throws Exception {
        FragmentMainActivity main = Robolectric.buildActivity(FragmentMainActivity.class).setup().get();
        // Tapping the send tab only opens the choice panel; the next click picks the blog choice
        // that starts the picker.
        main.findViewById(R.id.tabSend).performClick();
        View choices = main.findViewById(R.id.sendTypeLayout);
        assertEquals(View.VISIBLE, choices.getVisibility());
        choices.findViewById(R.id.llt_sendBlog).performClick();
        Intent toPick = shadowOf(main).getNextStartedActivity();
        assertEquals(PickFolderActivity.class.getName(), toPick.getComponent().getClassName());

        // What the album picker hands back (PickPhotosTest picks through it).
        ArrayList<LocalPhotoItem> photos = new ArrayList<>();
        photos.add(photo(MediaStoreRows.add(app, "Camera", "m.png", 60, 50)));
        photos.get(0).setImage_cover(true);
        // Plays back the picker's answer to the main screen, which reacts by starting the send
        // screen with those photos.
        shadowOf(main).receiveResult(toPick, Activity.RESULT_OK,
                new Intent().putExtra(PickFolderActivity.OUT_SELECT_PHOTOS, photos));
        Intent toSend = shadowOf(main).getNextStartedActivity();
        assertEquals(SendBlogActivity.class.getName(), toSend.getComponent().getClassName());

        int before = StubServer.store().select("works", "user_id", "1001").size();
        // Composes from the intent the main screen built, so the photos travel the same way as in
        // the app.
        SendBlogActivity send = compose(toSend, "晨");
        send.findViewById(R.id.right_btn).performClick();
        JsonObject work = publishedAfter(before);
        assertEquals("晨", Store.str(work, "title"));
        // The photo was added as 60 by 50, and its height of 50 reaches the server.
        assertEquals(50, work.getAsJsonArray("photos").get(0).getAsJsonObject().get("height").getAsInt());

        // Hands the send screen's own result back to the main screen, which then should switch to
        // the feed tab.
        shadowOf(main).receiveResult(toSend, Activity.RESULT_OK, shadowOf(send).getResultIntent());
        // The main screen turns to the feed, where the upload goes on.
        boolean feedShown = false;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            // Accumulates with |= over all fragments, so the check holds if any AttentionFragment
            // in the manager is not hidden.
            feedShown |= fragment instanceof AttentionFragment && !fragment.isHidden();
        }
        assertTrue(feedShown);
    }

    @Test
    public void theOrderCoverAndTagsChosenOnTheScreensGoWithTheWork() throws Exception {
        ArrayList<LocalPhotoItem> photos = new ArrayList<>();
        photos.add(photo(MediaStoreRows.add(app, "Camera", "a.png", 40, 30)));
        photos.add(photo(MediaStoreRows.add(app, "Camera", "b.png", 30, 40)));
        photos.get(0).setImage_cover(true);
        int before = StubServer.store().select("works", "user_id", "1001").size();
        SendBlogActivity send = compose(photos, "序");

        // Tapping the cover area opens the order screen with the current photos.
        send.findViewById(R.id.poco_release_cover_image_layout).performClick();
        Intent toOrder = shadowOf(send).getNextStartedActivity();
        EditImageOrderActivity order = Robolectric.buildActivity(EditImageOrderActivity.class, toOrder).setup().get();
        // A drag of b to the front, then b is made the cover on the photo's own screen.
        order.move(1, 0);
        RecyclerView cells = order.findViewById(R.id.edit_order_rv);
        cells.getAdapter().notifyDataSetChanged();
        cells.measure(0, 0);
        cells.layout(0, 0, 1080, 1920);
        // Cell 0 is now b.png; tapping it opens the photo's info screen.
        cells.getChildAt(0).performClick();
        Intent toInfo = shadowOf(order).getNextStartedActivity();
        // Goes through parceled so the info screen edits copies, not the order screen's own
        // objects. The cover choice can then reach the order screen only through the result
        // intent.
        EditImageInfoActivity info = Robolectric.buildActivity(EditImageInfoActivity.class, parceled(toInfo)).setup().get();
        info.findViewById(R.id.poco_setting_cover).performClick();
        info.findViewById(R.id.left_btn).performClick();
        // The result is passed from the info screen to the order screen, and then from the order
        // screen to the send screen, in the same order the screens would close.
        shadowOf(order).receiveResult(toInfo, shadowOf(info).getResultCode(), shadowOf(info).getResultIntent());
        order.findViewById(R.id.edit_order_back_btn).performClick();
        shadowOf(send).receiveResult(toOrder, shadowOf(order).getResultCode(), shadowOf(order).getResultIntent());

        // Opens the keyword editor; compose has already let the works settings arrive, which a tag
        // added earlier would crash on.
        send.findViewById(R.id.poco_release_keyword_add).performClick();
        ((EditText) send.findViewById(R.id.send_blog_letter_editor)).setText("夜");
        send.findViewById(R.id.send_blog_letter_send_btn).performClick();
        send.findViewById(R.id.right_btn).performClick();

        JsonObject work = publishedAfter(before);
        JsonObject first = work.getAsJsonArray("photos").get(0).getAsJsonObject();
        // A height of 40 is b.png's, so the reordering survives into the published work.
        assertEquals(40, first.get("height").getAsInt());
        // Without the choice the cover would stay a, now second.
        assertEquals(Store.str(first, "url"), Store.str(work, "cover_image"));
        assertEquals("夜", work.getAsJsonArray("tags").get(0).getAsString());
    }

    @Test
    public void theCategoryOfTheLastWorkIsTheNextWorksPresetAndGoesWithIt() throws Exception {
        ArrayList<LocalPhotoItem> photos = new ArrayList<>();
        photos.add(photo(MediaStoreRows.add(app, "Camera", "a.png", 40, 30)));
        photos.get(0).setImage_cover(true);
        int before = StubServer.store().select("works", "user_id", "1001").size();
        // Publishes once in the first category, which makes it the user's last category.
        compose(photos, "一").findViewById(R.id.right_btn).performClick(); // in the first category, 风光
        assertEquals("1", Store.str(publishedAfter(before), "category"));

        // Built without compose, so no category is tapped; any category the next work carries must
        // come from the preset.
        SendBlogActivity next = Robolectric.buildActivity(SendBlogActivity.class, new Intent(app, SendBlogActivity.class)
                .putExtra(SendBlogActivity.IN_SELECTED_PHOTOS, photos)).setup().get();
        // The first preset slot names the category just used.
        assertEquals("风光", ((TextView) next.findViewById(R.id.rb_type_pre_1)).getText().toString());
        ((EditText) next.findViewById(R.id.poco_release_worktitle_edit)).setText("二");
        next.findViewById(R.id.right_btn).performClick();
        // The second work, sent without a tap, still has category "1" because the preset stands
        // selected.
        assertEquals("1", Store.str(publishedAfter(before + 1), "category"));

        SendBlogActivity third = Robolectric.buildActivity(SendBlogActivity.class, new Intent(app, SendBlogActivity.class)
                .putExtra(SendBlogActivity.IN_SELECTED_PHOTOS, photos)).setup().get();
        // Two works in the same category give one preset, so no second slot is shown; the full
        // category list stays hidden as well.
        assertFalse(third.findViewById(R.id.rb_type_pre_2).isShown()); // 风光 sent twice is one preset
        assertFalse(third.findViewById(R.id.poco_release_work_sort_list).isShown());
    }

    @Test
    public void aUserWithoutCategoryHistoryIsShownNoPreset() throws Exception {
        // Opened directly with an empty photo list; nothing is tapped, so only what the screen
        // shows on opening is checked.
        SendBlogActivity send = Robolectric.buildActivity(SendBlogActivity.class, new Intent(app, SendBlogActivity.class)
                .putExtra(SendBlogActivity.IN_SELECTED_PHOTOS, new ArrayList<LocalPhotoItem>())).setup().get();
        assertFalse(send.findViewById(R.id.rb_type_pre_1).isShown() || send.findViewById(R.id.rb_type_pre_2).isShown()
                || send.findViewById(R.id.rb_type_pre_3).isShown());
    }

    @Test
    public void aWorkWithoutPhotosIsRefusedBeforeAnyUpload() throws Exception {
        int before = StubServer.store().select("works", "user_id", "1001").size();
        // compose still taps a category, so the missing photos are the only thing wrong with this
        // work.
        SendBlogActivity send = compose(new ArrayList<LocalPhotoItem>(), "空");
        send.findViewById(R.id.right_btn).performClick();

        assertEquals("上传图片不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(!send.isFinishing());
        // The toast and the unchanged count show the check runs before any upload is queued.
        assertEquals(before, StubServer.store().select("works", "user_id", "1001").size());
    }

    @Test
    public void aTitleOfSpacesIsRefused() throws Exception {
        ArrayList<LocalPhotoItem> photos = new ArrayList<>();
        photos.add(photo(MediaStoreRows.add(app, "Camera", "s.png", 40, 30)));
        photos.get(0).setImage_cover(true);
        int before = StubServer.store().select("works", "user_id", "1001").size();
        // A title of three spaces counts as empty, so the title is trimmed before it is checked.
        SendBlogActivity send = compose(photos, "   ");
        send.findViewById(R.id.right_btn).performClick();

        assertEquals("作品标题不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(!send.isFinishing());
        assertEquals(before, StubServer.store().select("works", "user_id", "1001").size());
    }

    @Test
    public void aDoubleTapOnSendPublishesOneWork() throws Exception {
        ArrayList<LocalPhotoItem> photos = new ArrayList<>();
        photos.add(photo(MediaStoreRows.add(app, "Camera", "d.png", 40, 30)));
        photos.get(0).setImage_cover(true);
        int before = StubServer.store().select("works", "user_id", "1001").size();
        SendBlogActivity send = compose(photos, "双击");
        // Two taps in a row, before the first upload is answered.
        send.findViewById(R.id.right_btn).performClick();
        send.findViewById(R.id.right_btn).performClick();

        publishedAfter(before);
        // Gives a second upload, if one was queued, time to reach the store before the count is
        // checked again.
        Screens.settle(40);
        assertEquals(before + 1, StubServer.store().select("works", "user_id", "1001").size());
    }

    @Test
    public void theTappedCategoryIsShownSelected() throws Exception {
        // compose has already tapped the first category, even with no photos.
        SendBlogActivity send = compose(new ArrayList<LocalPhotoItem>(), "类");
        RecyclerView categories = send.findViewById(R.id.poco_release_work_sort_list);
        // A fresh layout pass binds the current selection onto the child views before the check.
        categories.measure(0, 0);
        categories.layout(0, 0, 1080, 600);
        assertTrue(categories.getChildAt(0).findViewById(R.id.poco_sort_item_text).isSelected());
    }

    @Test
    public void thePhotoScreenNamesAnUntitledPhotoByItsFileAndTheNextOneAfterADelete() throws Exception {
        ArrayList<LocalPhotoItem> photos = new ArrayList<>();
        // A path with no extension and no title, so the screen falls back to the file's name.
        photos.add(photo("/sdcard/DCIM/IMG_0001"));
        photos.add(photo("/sdcard/DCIM/IMG_0002.jpg"));
        photos.get(1).setImage_title("晚霞");
        EditImageInfoActivity info = Robolectric.buildActivity(EditImageInfoActivity.class, new Intent()
                .putExtra(EditImageInfoActivity.IN_SELECT_PHOTOS, photos)).setup().get();
        TextView summary = info.findViewById(R.id.poco_summary_context);
        // The file name is shown without its directory.
        assertEquals("IMG_0001", summary.getText().toString());

        // right_btn deletes the current photo; the dialog's positive button confirms it.
        info.findViewById(R.id.right_btn).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.settle(1);
        // After the delete, the next photo, which has its own title, is shown.
        assertEquals("晚霞", summary.getText().toString());
    }
}
