/*
 * Stores strings or serialized objects under keys, each in a file named by the key's MD5 inside
 * one folder; get keeps one instance per folder path, so all callers share its synchronized write
 * and read. Every file starts with a header ending in a space: "-" for no expiry, or the deadline
 * in epoch milliseconds. read strips that header and deletes the file once the deadline is past.
 */
package cn.garmevio.photo.utils;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * A small file cache: one file per key in a folder of the app's cache directory ("ACache", or
 * the given cache name). An entry put with a lifetime in seconds reads as absent once that time
 * has passed, and its file is then deleted.
 */
public class ACache {
    private static final String DEFAULT_NAME = "ACache";
    /**
     * Keyed by the folder's absolute path and guarded by synchronizing on the map itself.
     */
    private static final Map<String, ACache> sInstances = new HashMap<>();
    /** File header of an entry with a lifetime: the expiry in milliseconds, then this mark. */
    private static final char SEPARATOR = ' ';

    private final File mCacheDir;

    private ACache(File cacheDir) {
        mCacheDir = cacheDir;
        if (!mCacheDir.exists()) {
            mCacheDir.mkdirs();
        }
    }

    public static ACache get(Context context) {
        return get(context, DEFAULT_NAME);
    }

    /**
     * cacheName becomes a sub-folder of the context's cache directory; a later call with the same
     * name returns the first instance.
     */
    public static ACache get(Context context, String cacheName) {
        File dir = new File(context.getCacheDir(), cacheName);
        synchronized (sInstances) {
            String key = dir.getAbsolutePath();
            ACache cache = sInstances.get(key);
            if (cache == null) {
                cache = new ACache(dir);
                sInstances.put(key, cache);
            }
            return cache;
        }
    }

    public void put(String key, String value) {
        put(key, value, -1);
    }

    /**
     * @param saveTime lifetime in seconds; a negative time never expires
     */
    public void put(String key, String value, int saveTime) {
        // A null key or value stores nothing and leaves any older entry in place.
        if (key == null || value == null) {
            return;
        }
        write(key, value.getBytes(StandardCharsets.UTF_8), saveTime);
    }

    public void put(String key, Serializable value) {
        put(key, value, -1);
    }

    public void put(String key, Serializable value, int saveTime) {
        if (key == null || value == null) {
            return;
        }
        // Serializes into memory first, so an object that fails to serialize writes no file and
        // the old entry stays.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(value);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        write(key, bytes.toByteArray(), saveTime);
    }

    public String getAsString(String key) {
        byte[] data = read(key);
        return data == null ? null : new String(data, StandardCharsets.UTF_8);
    }

    public Object getAsObject(String key) {
        byte[] data = read(key);
        if (data == null) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data))) {
            return in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The entry's file, or null when there is no live entry.
     */
    public File file(String key) {
        // Goes through read, so an expired entry is deleted and reported as null here too.
        return read(key) == null ? null : newFile(key);
    }

    public boolean remove(String key) {
        // Deletes whatever file the key names, expired or not; gives false when there was no file
        // or the deletion failed.
        return key != null && newFile(key).delete();
    }

    public void clear() {
        File[] files = mCacheDir.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }

    private File newFile(String key) {
        return new File(mCacheDir, MD5Utils.toMD5(key));
    }

    private synchronized void write(String key, byte[] data, int saveTime) {
        if (!mCacheDir.exists()) {
            mCacheDir.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(newFile(key))) {
            if (saveTime >= 0) {
                // For example, saveTime 60 at time T gives the header "T+60000 " in milliseconds;
                // a saveTime of 0 expires as soon as the clock passes T.
                long deadline = System.currentTimeMillis() + saveTime * 1000L;
                out.write((deadline + "" + SEPARATOR).getBytes(StandardCharsets.UTF_8));
            } else {
                // A negative time gets the "-" header, which read takes as never expiring.
                out.write(("-" + SEPARATOR).getBytes(StandardCharsets.UTF_8));
            }
            out.write(data);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the payload without its header, or null when the file is missing, unreadable, has no
     * header, has a bad header or has expired.
     */
    private synchronized byte[] read(String key) {
        if (key == null) {
            return null;
        }
        File file = newFile(key);
        if (!file.exists()) {
            return null;
        }
        byte[] all;
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                bytes.write(buf, 0, n);
            }
            all = bytes.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        int sep = -1;
        // The first space ends the header, since neither digits nor "-" contain one; the search
        // stops after 24 bytes, which is room for any long's digits, and a file with no space
        // there reads as absent.
        for (int i = 0; i < all.length && i < 24; i++) {
            if (all[i] == SEPARATOR) {
                sep = i;
                break;
            }
        }
        if (sep < 0) {
            return null;
        }
        String head = new String(all, 0, sep, StandardCharsets.UTF_8);
        if (!"-".equals(head)) {
            try {
                // Past the deadline the file is deleted at once, so an expired entry's space is
                // freed on its next read.
                if (System.currentTimeMillis() > Long.parseLong(head)) {
                    file.delete();
                    return null;
                }
            } catch (NumberFormatException e) {
                // A header that is neither "-" nor a number reads as absent, but its file is kept.
                return null;
            }
        }
        // The payload starts just after the space; for example, the header "-" gives sep 1 and
        // data from byte 2.
        byte[] data = new byte[all.length - sep - 1];
        System.arraycopy(all, sep + 1, data, 0, data.length);
        return data;
    }
}
