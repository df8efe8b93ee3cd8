/*
 * A process-wide single instance over the "private_dialog" preferences file, holding two flags:
 * whether the app was updated and whether a second dialog should be shown. Both read as true until
 * set, and each setter commits at once.
 */
package cn.garmevio.photo.base.config.sp;

import android.content.Context;
import android.content.SharedPreferences;

import cn.garmevio.photo.base.config.ConfigFileName;

/**
 * 第一次进入应用,显示的提示界面
 */

public class PrivateDialogConfig {

    private final String IS_UPDATE_APP = "is_update_app";
    private final String IS_SHOW_SECOND_DIALOG="is_show_second_dialog";
    // 特域方法，代表我可以用它记录
    private SharedPreferences sp;
    // 唯一可以用它到文件的记录工具。
    private SharedPreferences.Editor editor;

    private static volatile PrivateDialogConfig mInstance;

    private PrivateDialogConfig(Context context) {
        sp = context.getSharedPreferences(ConfigFileName.PRIVATE_DIALOG, Context.MODE_PRIVATE);
        editor = sp.edit();
    }

    /**
     * Double-checked locking: the volatile field lets other threads see the fully built instance.
     * Only the context from the first call is used, and contexts passed in later calls are
     * ignored.
     */
    public static PrivateDialogConfig getInstance(Context context) {
        if (mInstance == null) {
            synchronized (PrivateDialogConfig.class) {
                if (mInstance == null) {
                    mInstance = new PrivateDialogConfig(context);
                }
            }
        }
        return mInstance;
    }

    /**
     * 是否更新应用
     */
    public void setIsUpdateApp(boolean isUpdateApp) {
        editor.putBoolean(IS_UPDATE_APP, isUpdateApp);
        editor.commit();
    }

    public boolean getIsUpdateApp() {
        return sp.getBoolean(IS_UPDATE_APP, true);
    }

    /**
     * 是否需要弹出二次弹窗
     */
    public void setIsShowSecondDialog(boolean isShowSecondDialog) {
        editor.putBoolean(IS_SHOW_SECOND_DIALOG, isShowSecondDialog);
        editor.commit();
    }

    public boolean getIsShowSecondDialog() {
        return sp.getBoolean(IS_SHOW_SECOND_DIALOG,true);
    }

}
