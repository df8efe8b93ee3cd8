/*
 * Maps a path's extension, matched without regard to case, to an image type code and MIME type
 * through a table filled once when the class loads. JPG and JPEG both lead to the JPEG entry, and
 * lookups only read the table.
 */
package cn.garmevio.photo.utils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Image file types told by the file name's extension.
 */
public class MediaFile {
    public static final int FILE_TYPE_JPEG = 31;
    public static final int FILE_TYPE_GIF = 32;
    public static final int FILE_TYPE_PNG = 33;
    public static final int FILE_TYPE_BMP = 34;
    public static final int FILE_TYPE_WBMP = 35;
    public static final int FILE_TYPE_WEBP = 36;

    /**
     * Pairs a type code from the constants above with its MIME type; lookups return these shared
     * table entries, whose fields cannot change.
     */
    public static class MediaFileType {
        public final int fileType;
        public final String mimeType;

        public MediaFileType(int fileType, String mimeType) {
            this.fileType = fileType;
            this.mimeType = mimeType;
        }
    }

    /**
     * Keys are upper-case extensions without the dot, so an entry added with a lower-case key
     * would never be found by getFileType.
     */
    private static final Map<String, MediaFileType> TYPES = new HashMap<>();

    static {
        TYPES.put("JPG", new MediaFileType(FILE_TYPE_JPEG, "image/jpeg"));
        TYPES.put("JPEG", new MediaFileType(FILE_TYPE_JPEG, "image/jpeg"));
        TYPES.put("GIF", new MediaFileType(FILE_TYPE_GIF, "image/gif"));
        TYPES.put("PNG", new MediaFileType(FILE_TYPE_PNG, "image/png"));
        TYPES.put("BMP", new MediaFileType(FILE_TYPE_BMP, "image/x-ms-bmp"));
        TYPES.put("WBMP", new MediaFileType(FILE_TYPE_WBMP, "image/vnd.wap.wbmp"));
        TYPES.put("WEBP", new MediaFileType(FILE_TYPE_WEBP, "image/webp"));
    }

    /** The type of the file by its extension, or null when it is no known image type. */
    public static MediaFileType getFileType(String path) {
        if (path == null) {
            return null;
        }
        // Only the text after the last dot counts: "a.tar.png" gives PNG, and a name ending in a
        // dot gives an empty key and so null.
        int dot = path.lastIndexOf('.');
        if (dot < 0) {
            return null;
        }
        // Locale.ROOT keeps upper-casing the same on every device locale, so "gif" becomes "GIF"
        // even where locale rules would change the letter i.
        return TYPES.get(path.substring(dot + 1).toUpperCase(Locale.ROOT));
    }
}
