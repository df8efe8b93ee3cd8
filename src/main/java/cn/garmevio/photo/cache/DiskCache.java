package cn.garmevio.photo.cache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A disk cache of one file per key below a base folder. Subclasses say how a value is written to
 * and read from its file.
 */
public abstract class DiskCache<K, V> {
    private final File mDir;

    public DiskCache(File cacheBase) {
        mDir = new File(cacheBase, "disk_cache");
        if (!mDir.exists()) {
            mDir.mkdirs();
        }
    }

    protected abstract void toDisk(K key, V in, OutputStream out);

    protected abstract V fromDisk(K key, InputStream in);

    public synchronized void put(K key, V value) throws IOException {
        if (key == null || value == null) {
            return;
        }
        if (!mDir.exists()) {
            mDir.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(fileOf(key))) {
            toDisk(key, value, out);
        }
    }

    /** The cached value, or null when there is none. */
    public synchronized V get(K key) {
        if (key == null) {
            return null;
        }
        File file = fileOf(key);
        if (!file.exists()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            return fromDisk(key, in);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public synchronized boolean remove(K key) {
        return key != null && fileOf(key).delete();
    }

    private File fileOf(K key) {
        return new File(mDir, String.valueOf(key.toString().hashCode() & 0x7fffffff) + "_" + key.toString().length());
    }
}
