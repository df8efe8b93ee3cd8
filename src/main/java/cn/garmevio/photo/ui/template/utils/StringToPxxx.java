/*
 * Turns size strings from template data into integers by taking the first run of digits. The value
 * counts as pixels when the text contains px, and as dp otherwise.
 */
package cn.garmevio.photo.ui.template.utils;

import android.content.Context;
import android.text.TextUtils;

import cn.garmevio.photo.MyApplication;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringToPxxx {
    public static int String2Px(String px) {
        if (TextUtils.isEmpty(px)) return 0;
        px = px.trim().toLowerCase();
        // Only the first run of one to five digits counts: "12dp" gives 12, "8.5px" gives 8,
        // "-5px" gives 5, and text with no digit gives 0.
        Pattern p = Pattern.compile("[0-9]{1,5}");
        Matcher m = p.matcher(px);
        String str = "";
        if (m.find()) {
            str = m.group(0);
        }
        if (str.isEmpty()) return 0;
        if (px.contains("px")) return Integer.parseInt(str);
        else {
            Context app = MyApplication.getAppContext();
            int dpValue = Integer.parseInt(str);
            return dip2px(app, dpValue);
        }
    }

    /**
     * Uses the same digit extraction as String2Px, but returns the number as it stands, whatever
     * unit follows.
     */
    public static int String2int(Context context,String px) {
        if (TextUtils.isEmpty(px)) return 0;
        px = px.trim().toLowerCase();
        Pattern p = Pattern.compile("[0-9]{1,5}");
        Matcher m = p.matcher(px);
        String str = "";
        if (m.find()) {
            str = m.group(0);
        }
        if (str.isEmpty()) return 0;
        return Integer.parseInt(str);
    }

    private static int dip2px(Context context, int dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 3dp at density 1.5 gives 4.5
        // + 0.5 = 5.
        return (int) (dpValue * scale + 0.5f);
    }

}
