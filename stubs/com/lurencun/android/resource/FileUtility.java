// Stand-in for lurencun android-common's FileUtility (com.lurencun.android.resource), which no registry serves.
package com.lurencun.android.resource;

import java.io.File;

public class FileUtility {
    /** Deletes a directory with everything in it; answers whether it is gone. */
    public static boolean deleteDirectory(File dir) {
        if (dir == null || !dir.exists()) return false;
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isDirectory()) deleteDirectory(f);
                else f.delete();
            }
        }
        return dir.delete();
    }
}
