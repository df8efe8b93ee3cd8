package cn.garmevio.photo.ui.send.utils;

import android.text.TextUtils;

import cn.garmevio.photo.MyApplication;
import cn.garmevio.photo.R;

/**
 * @des 版权工具
 */
public class CopyrightUtil {

    /**
     * 获取版权字符串
     *
     * @param number
     * @return
     */
    public static String getCopyRight(int number) {
        // Numbers outside 1 to 7, including 0 and negatives, give an empty string; for example,
        // getCopyRight(0) returns "".
        switch (number) {
            case 1:
                return MyApplication.getAppContext().getString(R.string.copyright_1);
            case 2:
                return MyApplication.getAppContext().getString(R.string.copyright_2);
            case 3:
                return MyApplication.getAppContext().getString(R.string.copyright_3);
            case 4:
                return MyApplication.getAppContext().getString(R.string.copyright_4);
            case 5:
                return MyApplication.getAppContext().getString(R.string.copyright_5);
            case 6:
                return MyApplication.getAppContext().getString(R.string.copyright_6);
            case 7:
                return MyApplication.getAppContext().getString(R.string.copyright_7);
            default:
                return "";

        }
    }

    /**
     * 获取版权序号，默认2
     *
     * @param copyright
     * @return
     */
    public static int getNumber(String copyright) {
        final int hot = 2;
        if (TextUtils.isEmpty(copyright)) {
            return hot;
        } else if (copyright.equals(MyApplication.getAppContext().getString(R.string.copyright_1))) {
            return 1;
        } else if (copyright.equals(MyApplication.getAppContext().getString(R.string.copyright_2))) {
            return hot;
        } else if (copyright.equals(MyApplication.getAppContext().getString(R.string.copyright_3))) {
            return 3;
        } else if (copyright.equals(MyApplication.getAppContext().getString(R.string.copyright_4))) {
            return 4;
        } else if (copyright.equals(MyApplication.getAppContext().getString(R.string.copyright_5))) {
            return 5;
        } else if (copyright.equals(MyApplication.getAppContext().getString(R.string.copyright_6))) {
            return 6;
        } else if (copyright.equals(MyApplication.getAppContext().getString(R.string.copyright_7))) {
            return 7;
        }
        // Text that matches none of the seven resources exactly in the current locale ends here,
        // including a resource string saved under another locale or with extra spaces.
        return hot;
    }
}
