/*
 * Checks UpdateManager's version check against the stub server. check() stores the newest version
 * record, resets the static must-update flag, runs checkUpdate on a plain activity and pumps the
 * main looper until a Volley request finishes. The tests then inspect the manager's dialog and the
 * DownloadManager shadow.
 */
package cn.garmevio.photo.base;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;

import com.android.volley.RequestQueue;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicBoolean;

import cn.garmevio.photo.MyApplication;
import cn.garmevio.photo.TestServer;
import cn.garmevio.photo.UpdateManager;
import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

    /** Serves the given newest version, runs the check on a screen and waits for the answer. */
    private UpdateManager check(Activity activity, String version, int mustUpdate) throws InterruptedException {
        String host = TestServer.start();
        // The record is changed in place in the stub server's store, and the check is expected to
        // read these values.
        JsonObject record = StubServer.store().record("version");
        record.addProperty("version", version);
        record.addProperty("must_update", mustUpdate);
        record.addProperty("content", "fixes");
        record.addProperty("download_url", host + "/app.apk");
        // isMustUpdate is static, so a value left by an earlier check or test would otherwise
        // carry over.
        UpdateManager.isMustUpdate = false;
        final AtomicBoolean done = new AtomicBoolean();
        // The flag is set by any finished request on the queue, not just the version check; each
        // call adds a new flag and listener.
        MyApplication.getQueue().addRequestFinishedListener((RequestQueue.RequestFinishedListener<Object>) r -> done.set(true));
        UpdateManager manager = new UpdateManager(activity, false);
        manager.checkUpdate();
        // At most 500 passes of idle plus a 10 ms sleep, about 5 s, giving Volley's threads time
        // to answer.
        for (int i = 0; i < 500 && !done.get(); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
        // One last idle runs whatever the finished request left on the main looper.
        shadowOf(getMainLooper()).idle();
        return manager;
    }

    @Test
    public void onlyANewerVersionIsOfferedAndItCanBePutOff() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UpdateManager same = check(activity, "1.0", 0);
        assertNull(same.alertDialog);

        UpdateManager newer = check(activity, "1.0.1", 0);
        assertTrue(newer.alertDialog.isShowing());
        assertFalse(UpdateManager.isMustUpdate);
        assertTrue(newer.alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).isShown());
    }

    @Test
    public void aMustUpdateCannotBePutOffAndDownloadsWhenAllowed() throws Exception {
        // The storage permission is granted first, so confirming the update goes on to download.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UpdateManager manager = check(activity, "2.0", 1);
        assertTrue(UpdateManager.isMustUpdate);
        AlertDialog dialog = manager.alertDialog;
        assertFalse(dialog.getButton(DialogInterface.BUTTON_NEGATIVE).isShown());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        DownloadManager downloads = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());
        // After the download starts, a further dialog shows that the user cannot cancel.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(shadowOf(ShadowDialog.getLatestDialog()).isCancelable());
    }
}
