/*
 * One instance must both start the camera or album and receive the host's onActivityResult,
 * because the camera's target file is held only in this object between the two calls. The
 * constructor picks the mode: the handler-only one sends the older codes and an album Uri, and the
 * other sends the new codes and a file path.
 */
package cn.garmevio.photo.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;

import java.io.File;

/**
 * Takes a picture with the camera or picks one from the album, and sends its path to the handler:
 * message MSG_CAMERA (10001) or MSG_ALBUM (10002) with the path as obj. The older screens, which
 * hand in the handler alone, handle 0x10001 with the path and 0x10002 with the album's Uri. The host
 * forwards its onActivityResult here.
 */
public class CameraManager {
    public static final int MSG_CAMERA = 10001;
    public static final int MSG_ALBUM = 10002;
    public static final int OLDER_MSG_CAMERA = 0x10001;
    public static final int OLDER_MSG_ALBUM = 0x10002;
    public static final int REQUEST_CAMERA = 10001;
    public static final int REQUEST_ALBUM = 10002;

    /**
     * Set by the two-argument constructor or by each takePhoto and takeAlbum call with a context;
     * the handler-only constructor leaves it null, so the no-argument calls start nothing until a
     * context has been passed.
     */
    private Context mContext;
    private final Handler mHandler;
    private final boolean mOlder;
    /**
     * The file the camera is told to write the picture to; it is read back in onActivityResult.
     */
    private File mPhotoFile;

    public CameraManager(Handler handler) {
        mHandler = handler;
        mOlder = true;
    }

    public CameraManager(Context context, Handler handler) {
        mContext = context;
        mHandler = handler;
        mOlder = false;
    }

    public void takePhoto() {
        takePhoto(mContext);
    }

    public void takePhoto(Context context) {
        mContext = context;
        Activity activity = activity(context);
        if (activity == null) {
            return;
        }
        // A time-stamped name in the temp upload folder puts each shot in a new file.
        mPhotoFile = new File(PathUtils.getTempUploadPath(activity), "camera_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mPhotoFile));
        activity.startActivityForResult(intent, REQUEST_CAMERA);
    }

    public void takeAlbum() {
        takeAlbum(mContext);
    }

    public void takeAlbum(Context context) {
        mContext = context;
        Activity activity = activity(context);
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_ALBUM);
    }

    /**
     * Cancelled or failed results, and a missing handler, send nothing; request codes other than
     * the two are ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK || mHandler == null) {
            return;
        }
        if (requestCode == REQUEST_CAMERA) {
            // With EXTRA_OUTPUT set, the picture lands in mPhotoFile, so success is judged by that
            // file existing; otherwise the message carries a null obj.
            String path = mPhotoFile != null && mPhotoFile.exists() ? mPhotoFile.getAbsolutePath() : null;
            send(mOlder ? OLDER_MSG_CAMERA : MSG_CAMERA, path);
        } else if (requestCode == REQUEST_ALBUM && data != null && data.getData() != null) {
            // The older mode sends the picked Uri unchanged; the new mode first turns it into a
            // file path.
            send(mOlder ? OLDER_MSG_ALBUM : MSG_ALBUM, mOlder ? data.getData() : pathOf(data.getData()));
        }
    }

    private void send(int what, Object obj) {
        Message msg = mHandler.obtainMessage(what);
        msg.obj = obj;
        mHandler.sendMessage(msg);
    }

    /**
     * A file Uri already carries its path; a content Uri is queried for its DATA column, and if
     * that yields nothing the Uri's own path is the fallback.
     */
    private String pathOf(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (mContext != null) {
            try (Cursor cursor = mContext.getContentResolver().query(uri,
                    new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    return cursor.getString(0);
                }
            } catch (Exception e) {
                QLog.e("CameraManager", String.valueOf(e));
            }
        }
        return uri.getPath();
    }

    /**
     * Unwraps ContextWrapper layers until an Activity is found, since startActivityForResult needs
     * one; any other context gives null.
     */
    private static Activity activity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
