package cn.garmevio.photo.base.config.file;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Reads and writes the config files: the cached copies in a folder and the bundled assets.
 */
public class IOManage {

    public static File getFile(String folderDir, String fileName) {
        return new File(folderDir, fileName);
    }

    /**
     * Writes the stream to folderDir/fileName (the folder is made when missing) and closes it.
     */
    public static void write(InputStream is, String folderDir, String fileName) {
        File folder = new File(folderDir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        try (InputStream in = is; OutputStream out = new FileOutputStream(getFile(folderDir, fileName))) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            getFile(folderDir, fileName).delete();
        }
    }

    /**
     * @return the text of folderDir/fileName, or "" when it can't be read.
     */
    public static String read(String folderDir, String fileName) {
        File file = getFile(folderDir, fileName);
        if (!file.exists()) {
            return "";
        }
        try {
            return readStream(new FileInputStream(file));
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * @return the text of the asset, or "" when it can't be read.
     */
    public static String readAsset(Context context, String fileName) {
        try {
            return readStream(context.getAssets().open(fileName));
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    private static String readStream(InputStream is) throws IOException {
        try (InputStream in = is) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toString("UTF-8");
        }
    }
}
