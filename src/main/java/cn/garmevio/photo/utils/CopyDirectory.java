/*
 * Copies a single file, making its parent folders first, or a whole folder tree, recursing into
 * sub-folders and copying each file through FileUtil.copyFile.
 */
package cn.garmevio.photo.utils;

import java.io.File;

/**
 * Copies files and folders.
 */
public class CopyDirectory {
    public static boolean copyFile(String from, String to) {
        File dest = new File(to);
        if (dest.getParentFile() != null) {
            dest.getParentFile().mkdirs();
        }
        return FileUtil.copyFile(new File(from), dest);
    }

    /** Copies the folder's contents into dest, sub-folders included. */
    public static boolean copyFolder(String from, String to) {
        File source = new File(from);
        File[] files = source.listFiles();
        // listFiles is null when the source is not a readable folder, so nothing is created and
        // false is returned.
        if (files == null) {
            return false;
        }
        new File(to).mkdirs();
        boolean ok = true;
        for (File f : files) {
            String target = to + File.separator + f.getName();
            // The &= keeps copying after a failure, and the result is false if any single copy
            // failed.
            ok &= f.isDirectory() ? copyFolder(f.getAbsolutePath(), target) : copyFile(f.getAbsolutePath(), target);
        }
        return ok;
    }
}
