/*
 * Keeps the login background data on the device: the server's json goes into a private
 * SharedPreferences file, and the images live under the app's files directory in a "real" folder,
 * with a "temp" folder for downloads in progress. getLocalData turns the stored json back into
 * beans, keeps only those whose image file exists under the real folder, and points their photo at
 * that file.
 */
package cn.garmevio.photo.ui.login.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.garmevio.photo.data.model.login.LoginBackBean;
import cn.garmevio.photo.data.parse.BackParse;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 登录背景图：服务器返回的json保存在SharedPreferences，图片下载到应用目录下的 real 文件夹（temp 为下载中）
 */
public class BackImgUrlsSp {

    private static final String SP_NAME = "login_back_img";
    private static final String KEY_REMOTE_JSON = "remote_json";
    private static final String ROOT_FOLDER = "login_back";

    private static BackImgUrlsSp instance;

    /**
     * Synchronized lazy creation, so threads share one instance.
     */
    public static synchronized BackImgUrlsSp getInstance() {
        if (instance == null) {
            instance = new BackImgUrlsSp();
        }
        return instance;
    }

    private SharedPreferences getSp(Context context) {
        // Private mode, so only this app reads the stored json.
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public String getRemoteJSON(Context context) {
        // An empty string means no json has been stored yet; getLocalData then returns an empty
        // list.
        return getSp(context).getString(KEY_REMOTE_JSON, "");
    }

    public void updateRemoteJSON(Context context, String json) {
        // apply writes to disk asynchronously, though the new value can be read at once.
        getSp(context).edit().putString(KEY_REMOTE_JSON, json).apply();
    }

    public String getRootFolder(Context context) {
        // Each folder path ends with a separator, so a file name can be appended directly.
        return context.getFilesDir().getAbsolutePath() + File.separator + ROOT_FOLDER + File.separator;
    }

    public String getRealFolder(Context context) {
        return getRootFolder(context) + "real" + File.separator;
    }

    public String getTempFolder(Context context) {
        return getRootFolder(context) + "temp" + File.separator;
    }

    /**
     * 远程地址对应的本地文件名：取地址最后一段，去掉参数
     */
    public String remoteToLocalPath(String remoteUrl) {
        if (TextUtils.isEmpty(remoteUrl)) {
            return "";
        }
        String name = remoteUrl;
        int query = name.indexOf('?');
        if (query >= 0) {
            name = name.substring(0, query);
        }
        // Example: "a/b/c.jpg?w=1" becomes "c.jpg". Without a slash the whole string is kept,
        // since lastIndexOf returns -1 and the cut starts at 0.
        return name.substring(name.lastIndexOf('/') + 1);
    }

    /**
     * 已经下载到本地的背景，photo 换成本地文件路径；文件不在的跳过
     */
    public List<LoginBackBean> getLocalData(Context context) {
        List<LoginBackBean> result = new ArrayList<>();
        String json = getRemoteJSON(context);
        if (TextUtils.isEmpty(json)) {
            return result;
        }
        List<LoginBackBean> remote = BackParse.parseJSON(json);
        if (remote == null) {
            return result;
        }
        String folder = getRealFolder(context);
        for (LoginBackBean bean : remote) {
            // An empty photo gives an empty name, so the File is the folder itself and fails the
            // isFile test below.
            File file = new File(folder, remoteToLocalPath(bean.photo));
            if (file.isFile()) {
                // Changes the parsed bean in place, so photo holds the absolute local path from
                // here on.
                bean.photo = file.getAbsolutePath();
                result.add(bean);
            }
        }
        return result;
    }
}
