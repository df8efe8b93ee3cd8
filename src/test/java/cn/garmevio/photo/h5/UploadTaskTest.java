/*
 * Publishes one work through the UploadManager singleton with a freshly written JPEG and waits for
 * the single outcome its observer reports. upload() starts the stub server, registers an observer
 * that puts either the failure code or the returned art_id into a one-slot queue, adds the task
 * and polls for up to 20 seconds, giving null on timeout. The test passes a session key the server
 * does not know, so the publish is refused and the failure must be UploadBlogFail.
 */
package cn.garmevio.photo.h5;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;

import cn.garmevio.photo.TestServer;
import cn.garmevio.photo.sendPhoto.upload.UploadManager;
import cn.garmevio.photo.sendPhoto.upload.UploadTask;


import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/** The shell's upload of a work (SendPlugin's result, handed to UploadManager as PluginManager does). */
@RunWith(RobolectricTestRunner.class)
public class UploadTaskTest {

    private Object upload(String mmk) throws Exception {
        TestServer.start();
        Context context = RuntimeEnvironment.getApplication();
        // A real 120 by 80 JPEG in the cache directory gives the task a file to read and send.
        File image = new File(context.getCacheDir(), "h5_upload.jpg");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ArrayList<String> images = new ArrayList<String>();
        images.add(image.getAbsolutePath());
        // The queue holds one outcome; add on a full queue throws IllegalStateException, so a
        // second callback would fail on the thread that calls it.
        final BlockingQueue<Object> result = new ArrayBlockingQueue<Object>(1);
        // The observer is set on the singleton before the task is added, so no callback fires
        // before it is in place.
        UploadManager.getInstance(context).setObserver(new UploadManager.UploadManagerObserver() {
            public void uploadStart(String cid) {
            }

            public void uploadFail(String cid, UploadTask.UploadErr errCode) {
                result.add(errCode);
            }

            public void uploadSuccess(String cid, HashMap<String, Object> info) {
                result.add(info.get("art_id"));
            }
        });
        // The key under test goes in as mmk; the caption and the other strings are fixed, with
        // several left empty.
        UploadManager.getInstance(context).addTask(new UploadTask(context, "cid-1", images, "山间晨雾", "", "",
                "1001", mmk, "", ""));
        return result.poll(20, TimeUnit.SECONDS);
    }

    @Test
    public void aRefusedPublishIsABlogFailure() throws Exception {
        assertEquals(UploadTask.UploadErr.UploadBlogFail, upload("no-such-token"));
    }
}
