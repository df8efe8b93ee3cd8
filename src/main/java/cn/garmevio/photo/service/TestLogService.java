/*
 * Writes a text passed in an intent extra to a new timestamped file in the crash log directory, on
 * the IntentService worker thread. startActionLogin uses the application context, so callers need
 * no Context. onHandleIntent acts only on its one action and ignores any other.
 */
package cn.garmevio.photo.service;

import android.app.IntentService;
import android.content.Intent;

import cn.garmevio.photo.MyApplication;
import cn.garmevio.photo.utils.PathUtils;

import java.io.File;
import java.io.FileOutputStream;

public class TestLogService extends IntentService {
    private static final String ACTION_LOGING = "action.login";

    private static final String EXTRA_LOGIN_LOG = "extra.login.log";

    public TestLogService() {
        super("TestLogService");
    }

    public static void startActionLogin(String param) {
        Intent intent = new Intent(MyApplication.getAppContext(), TestLogService.class);
        intent.setAction(ACTION_LOGING);
        intent.putExtra(EXTRA_LOGIN_LOG, param);
        MyApplication.getAppContext().startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_LOGING.equals(action)) {
                final String param = intent.getStringExtra(EXTRA_LOGIN_LOG);
                handleActionLogin(param);
            }
        }
    }

    private void handleActionLogin(String log) {
        String path = PathUtils.getCrashLogPath(this);
        // The name has the form crashLog-login-<current millis>.txt, so each call normally creates
        // a separate file.
        String fileName = String.format("crashLog-login-%d.txt", System.currentTimeMillis());
        File out = new File(path, fileName);
        FileOutputStream fos = null;
        try {
            // Append mode means two calls in the same millisecond add to one file instead of
            // overwriting it.
            fos = new FileOutputStream(out, true);
            // getBytes() encodes with the platform default charset. A null log throws here, and
            // the catch below prints that error.
            fos.write(log.getBytes());
            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the stream whether or not the write succeeded. A failed
            // open leaves fos null, so nothing is closed.
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
