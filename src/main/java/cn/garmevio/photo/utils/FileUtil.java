/*
 * Works on paths and files: makes folders, copies and saves streams, measures and empties folders,
 * reads image types and asset text, and writes bitmaps as JPEG. creatFile makes the folder first,
 * and copyFile, saveFile and readJsFile all pass bytes through the shared copy loop.
 * savePhotoToSDCard records the written path in the static filePath. savePhotoToGallery runs it
 * first, then registers and scans that same path, so the two must stay in that order. getDirSize
 * and the path overload of getFileSize both reuse the recursive getFileSize(File).
 */
package cn.garmevio.photo.utils;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.provider.MediaStore;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * File helpers: folders, copies, sizes, and saving bitmaps.
 */
public class FileUtil {
    /** The last picture file written by savePhotoToSDCard or savePhotoToGallery. */
    public static String filePath;

    public static boolean fileExists(String path) {
        return path != null && new File(path).exists();
    }

    public static boolean deletFile(String path) {
        return path != null && new File(path).delete();
    }

    public static File creatFolder(String path) {
        File folder = new File(path);
        if (!folder.exists()) {
            // mkdirs also makes missing parent folders, so a nested path needs one call.
            folder.mkdirs();
        }
        return folder;
    }

    public static File creatFile(String folder, String name) {
        creatFolder(folder);
        return new File(folder, name);
    }

    /** Deletes the files in the folder, keeping the folder. */
    public static void clearFolder(String path) {
        // listFiles gives null when the path is not a readable folder, and then nothing is
        // deleted.
        File[] files = new File(path).listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isDirectory()) {
                    // A sub-folder is emptied first because File.delete removes only empty
                    // directories; only the top folder is kept.
                    clearFolder(f.getAbsolutePath());
                }
                f.delete();
            }
        }
    }

    /** Deletes the files in the folder whose names are not in keep. */
    public static void clearFolderExceptKeep(String path, List<String> keep) throws IOException {
        File[] files = new File(path).listFiles();
        if (files != null) {
            for (File f : files) {
                // A null keep list deletes every entry; entries are matched by bare name, not by
                // path.
                if (keep == null || !keep.contains(f.getName())) {
                    f.delete();
                }
            }
        }
    }

    public static boolean copyFile(File from, File to) {
        // Both streams are closed by try-with-resources even when the copy fails; an existing
        // target is overwritten.
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            copy(in, out);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /** Writes the stream into folder/name; false when that fails. */
    public static boolean saveFile(InputStream in, String folder, String name) {
        File file = creatFile(folder, name);
        try (OutputStream out = new FileOutputStream(file)) {
            copy(in, out);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            // The caller's stream is closed here in every case, including when the target file
            // cannot be opened.
            try {
                in.close();
            } catch (IOException ignored) {
                // already closed
            }
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        int n;
        // read returns -1 at the end of the stream, which ends the loop.
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
    }

    /** Size in bytes of a file, or of every file below a folder. */
    public static long getFileSize(File file) {
        // A missing file counts as 0; a folder sums its files recursively, so a folder holding
        // files of 3 and 5 bytes gives 8.
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                size += getFileSize(f);
            }
        }
        return size;
    }

    public static long getFileSize(String path) {
        return path == null ? 0 : getFileSize(new File(path));
    }

    /** Size of the folder in bytes. */
    public static double getDirSize(File dir) {
        return getFileSize(dir);
    }

    /** The file name after the last separator. */
    public static String getFileNameEnd(String path) {
        if (path == null) {
            return "";
        }
        // With no '/' the index is -1 and the whole string is returned; "a/b.jpg" gives "b.jpg".
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /** The image type read from the file's header: "jpg", "png", "gif", "webp", "bmp", or "". */
    public static String getImageType(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the header is decoded, no pixels; outMimeType stays null when the file is missing
        // or not a decodable image.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        String mime = options.outMimeType;
        if (mime == null) {
            return "";
        }
        switch (mime) {
            case "image/jpeg":
                return "jpg";
            case "image/png":
                return "png";
            case "image/gif":
                return "gif";
            case "image/webp":
                return "webp";
            case "image/bmp":
            case "image/x-ms-bmp":
                return "bmp";
            default:
                // Other image types keep their subtype, so "image/heif" gives "heif".
                return mime.startsWith("image/") ? mime.substring(6) : "";
        }
    }

    /** Reads a text file from the assets. */
    public static String readJsFile(Context context, String name) {
        try (InputStream in = context.getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(in, out);
            return out.toString(StandardCharsets.UTF_8.name());
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    /** Draws the view into a bitmap of its size. */
    public static Bitmap getViewBitmap(View view) {
        // Width and height are at least 1 because createBitmap rejects a zero size; a view not yet
        // laid out gives a 1×1 bitmap.
        int w = Math.max(view.getWidth(), 1);
        int h = Math.max(view.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Writes the bitmap as folder/name.jpg. */
    public static boolean savePhotoToSDCard(Bitmap bitmap, String folder, String name) {
        if (bitmap == null) {
            return false;
        }
        // The suffix is added once: "a" becomes "a.jpg" and "a.jpg" stays as it is.
        File file = creatFile(folder, name.endsWith(".jpg") ? name : name + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            // Set only after compress has written, so it names the file just saved.
            filePath = file.getAbsolutePath();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /** Writes the bitmap as folder/name.jpg and adds it to the gallery. */
    public static boolean savePhotoToGallery(Context context, Bitmap bitmap, String folder, String name) {
        if (!savePhotoToSDCard(bitmap, folder, name)) {
            return false;
        }
        try {
            ContentValues values = new ContentValues();
            // filePath here is the path the call above just recorded.
            values.put(MediaStore.Images.Media.DATA, filePath);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (Exception e) {
            // A failed media insert is only logged; the file is already written, so the scan still
            // runs and true is returned.
            QLog.e("FileUtil", String.valueOf(e));
        }
        PathUtils.fileScan(context, filePath);
        return true;
    }
}
