/*
 * Robolectric checks of ReleaseDBManager's static calls on draft tasks and their images, and of
 * CharacterParser's pinyin reading. The first test walks a task from draft state 0 to state 1,
 * reading it back through the edit and upload queries, and then clears it. The second checks that
 * taking a draft's images out also deletes them. The tasks use different users and cids, 1001/c1
 * and 1002/c2, and both are cleared after every test, because the database is kept for the whole
 * JVM.
 */
package cn.garmevio.photo.older;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import cn.garmevio.photo.release.db.ReleaseDBManager;
import cn.garmevio.photo.release.db.ReleaseTableImage;
import cn.garmevio.photo.release.db.ReleaseTableMain;
import cn.garmevio.photo.release.fruzzysearch.CharacterParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The release database the older send flow keeps its drafts and uploads in. */
@RunWith(RobolectricTestRunner.class)
public class ReleaseDraftTest {

    /**
     * The second test uses UID + 1, so its draft never shows up in the first test's queries.
     */
    private static final int UID = 1001;

    /** The release database lives once per JVM (its DbUtils is static): this test's tasks go again. */
    @After
    public void dropTheTasks() {
        // Both pairs are cleared after every test, whichever of them ran.
        ReleaseDBManager.clearDB(RuntimeEnvironment.getApplication(), UID, "c1");
        ReleaseDBManager.clearDB(RuntimeEnvironment.getApplication(), UID + 1, "c2");
    }

    @Test
    public void draftIsSavedWithItsImagesThenPublishedThenCleared() {
        Context context = RuntimeEnvironment.getApplication();
        ReleaseTableMain task = new ReleaseTableMain();
        task.setCid("c1");
        task.setUser_id(UID);
        task.setTitle("晨光");
        // State 0 makes the task a draft to edit, not one waiting to upload.
        task.setState(0);
        ReleaseDBManager.saveOrChangeCurrentTask(context, task);
        for (int i = 0; i < 2; i++) {
            ReleaseTableImage image = new ReleaseTableImage();
            image.setImage_local_path("/sdcard/p" + i + ".jpg");
            image.setImage_isCover(i == 1);
            image.setImage_item_url("http://img/" + i);
            ReleaseDBManager.saveOrChageTaskImage(context, "c1", image);
        }

        // The draft counts for editing and not for upload while its state is 0.
        assertTrue(ReleaseDBManager.hasTastToEdit(context, UID));
        assertFalse(ReleaseDBManager.hasTaskToUpload(context, UID));
        ReleaseTableMain draft = ReleaseDBManager.getEditTaskFromDB(context, UID);
        assertEquals("晨光", draft.getTitle());
        // The size is the number of images saved under c1, 2 here.
        assertEquals(2, ReleaseDBManager.getWorkMaxSize(context, "c1"));
        assertEquals("http://img/1", ReleaseDBManager.getCoverImageUrl(context, "c1"));

        // Saving the same task with state 1 moves it from the edit query to the upload query.
        draft.setState(1);
        ReleaseDBManager.saveOrChangeCurrentTask(context, draft);
        assertFalse(ReleaseDBManager.hasTastToEdit(context, UID));
        assertTrue(ReleaseDBManager.hasTaskToUpload(context, UID));
        assertEquals("c1", ReleaseDBManager.getLastTaskWillUploadFromDB(context, UID).getCid());
        // Waiting to upload is not the same as uploading, so isTaskIsUploading stays false.
        assertFalse(ReleaseDBManager.isTaskIsUploading(context, UID));

        ReleaseDBManager.clearDB(context, UID, "c1");
        assertFalse(ReleaseDBManager.hasTaskToUpload(context, UID));
        // Clearing removes the images too, so c1 no longer has a cover image.
        assertNull(ReleaseDBManager.getCoverImageFromDB(context, "c1"));
    }

    @Test
    public void reopenedDraftTakesItsImagesOutToBeSavedAgain() {
        Context context = RuntimeEnvironment.getApplication();
        ReleaseTableMain task = new ReleaseTableMain();
        task.setCid("c2");
        task.setUser_id(UID + 1);
        task.setState(0);
        ReleaseDBManager.saveOrChangeCurrentTask(context, task);
        // Even an image with no fields set counts as one of c2's images.
        ReleaseDBManager.saveOrChageTaskImage(context, "c2", new ReleaseTableImage());

        // Taking the images out returns the one image and deletes it, so a second read finds none.
        assertEquals(1, ReleaseDBManager.getImagesFromDBAndDelect(context, "c2").size());
        assertEquals(0, ReleaseDBManager.getImagesFromDB(context, "c2").size());
    }

    @Test
    public void brandSearchReadsChineseAsPinyin() {
        assertTrue(CharacterParser.isChines("佳能"));
        assertFalse(CharacterParser.isChines("Canon"));
        // Chinese text is turned into its pinyin with no spaces, while Latin text comes back
        // unchanged.
        assertEquals("jianeng", CharacterParser.getSelling("佳能"));
        assertEquals("Canon", CharacterParser.getSelling("Canon"));
    }
}
