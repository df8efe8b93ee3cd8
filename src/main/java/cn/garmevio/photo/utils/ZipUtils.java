/*
 * Extracts zip entries from a stream into a folder, creating the folder and any needed subfolders.
 * The File overload opens the archive and closes it afterwards, while the stream overload leaves
 * closing the stream to its caller.
 */
package cn.garmevio.photo.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unpacks zip archives into a folder.
 */
public class ZipUtils {
    public static void upzipFile(File zipFile, String folder) throws IOException {
        try (InputStream in = new FileInputStream(zipFile)) {
            unzipFile(in, folder);
        }
    }

    public static void unzipFile(InputStream in, String folder) throws IOException {
        File root = new File(folder);
        root.mkdirs();
        String rootPath = root.getCanonicalPath() + File.separator;
        ZipInputStream zip = new ZipInputStream(in);
        ZipEntry entry;
        byte[] buf = new byte[8192];
        while ((entry = zip.getNextEntry()) != null) {
            File out = new File(root, entry.getName());
            // Entries whose canonical path is not under the folder, such as names containing ../,
            // are skipped. The trailing separator on rootPath keeps a sibling like folder2 from
            // passing as folder.
            if (!out.getCanonicalPath().startsWith(rootPath)) {
                continue;
            }
            if (entry.isDirectory()) {
                out.mkdirs();
                continue;
            }
            out.getParentFile().mkdirs();
            try (OutputStream os = new FileOutputStream(out)) {
                int n;
                // Reading from the ZipInputStream stops at the end of the current entry, so each
                // file gets only its own bytes.
                while ((n = zip.read(buf)) > 0) {
                    os.write(buf, 0, n);
                }
            }
        }
    }
}
