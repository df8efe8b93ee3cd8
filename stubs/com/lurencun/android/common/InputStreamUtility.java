// Stand-in for lurencun android-common's InputStreamUtility (com.lurencun.android.common), which no registry serves.
package com.lurencun.android.common;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class InputStreamUtility {
    public static String toString(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toString("UTF-8");
    }

    public static BitmapDrawable toBitmapDrawable(InputStream in) {
        return new BitmapDrawable(BitmapFactory.decodeStream(in));
    }
}
