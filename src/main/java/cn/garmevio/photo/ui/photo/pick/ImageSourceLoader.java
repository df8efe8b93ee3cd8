/*
 * The query starts from the constructor, so building an instance is enough to get a result. The
 * listener is called once, on a new plain thread rather than the main thread, so it has to switch
 * threads itself before touching views. The loader keeps the application context rather than the
 * context that was passed in.
 */
package cn.garmevio.photo.ui.photo.pick;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;

import cn.garmevio.photo.utils.FileUtil;

import java.io.File;
import java.util.ArrayList;

/**
 * Reads the photos of one album (bucket name, and folder path when given) from the media store on
 * a worker thread, newest first, and hands them to the listener on that thread. Only JPEG and PNG
 * files that exist are listed.
 */
public class ImageSourceLoader {

    public interface OnImagesListener {
        void onImagesLoaded(ArrayList<LocalPhotoItem> items);
    }

    private final Context mContext;
    private final String mFolderPath;
    private final String mAlbumName;
    private final OnImagesListener mListener;

    public ImageSourceLoader(Context context, String folderPath, String albumName, OnImagesListener listener) {
        mContext = context.getApplicationContext();
        mFolderPath = folderPath;
        mAlbumName = albumName;
        mListener = listener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<LocalPhotoItem> items = load();
                if (mListener != null) {
                    mListener.onImagesLoaded(items);
                }
            }
        }).start();
    }

    private ArrayList<LocalPhotoItem> load() {
        ArrayList<LocalPhotoItem> items = new ArrayList<>();
        String[] projection = new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.TITLE, MediaStore.Images.Media.MIME_TYPE};
        // Rows are filtered by bucket name in the query and sorted by modification time. The
        // projection order fixes the column indexes 0 to 3 that are read below.
        Cursor cursor = mContext.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " = ?", new String[]{mAlbumName},
                MediaStore.Images.Media.DATE_MODIFIED + " desc");
        // A null cursor gives an empty list, not null.
        if (cursor == null) {
            return items;
        }
        try {
            while (cursor.moveToNext()) {
                String localPath = cursor.getString(1);
                String mimeType = cursor.getString(3);
                // Rows with no path, a file missing on disk, or a type other than JPEG or PNG are
                // skipped.
                if (localPath == null || !FileUtil.fileExists(localPath) || !isSupportMimeType(mimeType)) {
                    continue;
                }
                // When a folder path is given, only files directly inside it count; e.g.
                // /a/b/c.jpg matches /a/b but not /a. The comparison is exact, so /a/b/ with a
                // trailing slash does not equal the parent /a/b.
                if (!TextUtils.isEmpty(mFolderPath) && !mFolderPath.equals(new File(localPath).getParent())) {
                    continue;
                }
                LocalPhotoItem item = new LocalPhotoItem();
                item.setImage_local_id(cursor.getLong(0));
                item.setImage_local_path(localPath);
                // The thumb path is the original file path, so the grid loads from the full image
                // file.
                item.setImage_thumb_path(localPath);
                item.setImage_title(cursor.getString(2));
                item.setImage_item_isSel(false);
                items.add(item);
            }
        } finally {
            // finally closes the cursor even if reading a row throws.
            cursor.close();
        }
        return items;
    }

    private static boolean isSupportMimeType(String mimeType) {
        // Case-insensitive; a null type gives false.
        return "image/jpeg".equalsIgnoreCase(mimeType) || "image/png".equalsIgnoreCase(mimeType);
    }
}
