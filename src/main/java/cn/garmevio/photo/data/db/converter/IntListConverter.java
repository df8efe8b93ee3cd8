/*
 * Converts between a list of Integers and comma-separated text for Room, so [4,7] is stored as
 * "4,7" and read back as [4,7]; null maps to null both ways.
 */
package cn.garmevio.photo.data.db.converter;

import android.text.TextUtils;

import androidx.room.TypeConverter;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores a list of ids as one comma-separated text column.
 */
public class IntListConverter {

    @TypeConverter
    public static String fromList(List<Integer> ids) {
        return ids == null ? null : TextUtils.join(",", ids);
    }

    @TypeConverter
    public static List<Integer> toList(String text) {
        if (text == null) {
            return null;
        }
        List<Integer> ids = new ArrayList<>();
        for (String id : TextUtils.split(text, ",")) {
            // A token that is not a plain decimal integer, such as " 7" with a space, makes
            // Integer.valueOf throw NumberFormatException.
            ids.add(Integer.valueOf(id));
        }
        return ids;
    }
}
