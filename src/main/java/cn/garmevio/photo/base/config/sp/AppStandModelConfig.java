/*
 * Stores two boolean flags in the "is_stand_model" preferences file: whether the app runs the
 * standard model and whether the release server is used. Both read as true until set. Each setter
 * commits at once.
 */
package cn.garmevio.photo.base.config.sp;

import android.content.Context;
import android.content.SharedPreferences;

import cn.garmevio.photo.MyApplication;
import cn.garmevio.photo.base.common.ApiURL;
import cn.garmevio.photo.base.config.ConfigFileName;

/**
 * 标准版对象, 是否是标准版
 */

public class AppStandModelConfig {

    private final String KEY_MODEL = "model";
    private final String KEY_SERVER = "server";

    // 特域m方法，代表我可以用它记录
    private SharedPreferences sp;
    // 唯一可以用它到文件的记录工具。
    private SharedPreferences.Editor editor;

    public AppStandModelConfig() {
        sp = MyApplication.getAppContext().
                getSharedPreferences(ConfigFileName.IS_STAND_MODEL, Context.MODE_PRIVATE);
        editor = sp.edit();
    }

    /**
     * @return
     */
    public boolean isStandModel() {
        // Defaults to true, so a fresh install counts as the standard model.
        return sp.getBoolean(KEY_MODEL, true);
    }

    /**
     * @param standModel
     */
    public void setStandModel(boolean standModel) {
        editor.putBoolean(KEY_MODEL, standModel);
        editor.commit();
    }


    /**
     * 是否使用正式服务器
     *
     * @return
     */
    public boolean isReleaseServer() {
        return sp.getBoolean(KEY_SERVER, true);
    }

    /**
     * @param server true - 正式地址 ;false - 测试地址
     */
    public void setServer(boolean server) {
        // commit writes synchronously, so the new server choice is stored before ApiURL.refreshUrl
        // runs below.
        editor.putBoolean(KEY_SERVER, server);
        editor.commit();

        // 刷新url
        ApiURL.refreshUrl();
    }

}
