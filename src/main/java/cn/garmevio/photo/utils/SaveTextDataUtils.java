/*
 * Writes a string's bytes, in the platform default charset, to a named file directly under
 * /mnt/sdcard, replacing any earlier content; open and write errors propagate as IOException.
 */
package cn.garmevio.photo.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class SaveTextDataUtils {
    public static boolean writer(String date, String name) throws IOException {
        File dir = new File("/mnt/sdcard");
        File quae_file = new File(dir, name);
        OutputStream os = new FileOutputStream(quae_file);
        try {
            byte[] info = date.getBytes();
            os.write(info);
        } finally {
            os.close();
        }
        return false;
    }
}
