/*
 * Keeps one JSON configuration file in a storage folder: it is seeded from a bundled asset,
 * overwritten by server responses and read back with the asset as fallback. init copies the asset
 * into the folder only when the file is not there yet. update fetches the URL through Volley and
 * overwrites the file when the response's "code" equals NetWarnMsg.SUCCESS. read returns the
 * stored text, or the asset text when that is empty. File work runs in AsyncTask background
 * threads, and read hands its result to the listener in onPostExecute on the main thread.
 */
package cn.garmevio.photo.base.config.file;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import cn.garmevio.photo.MyApplication;
import cn.garmevio.photo.base.net.NetWarnMsg;
import cn.garmevio.photo.base.net.VolleyManager;
import cn.garmevio.photo.utils.QLog;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 配置信息业务层
 */
public class ConfigFileBiz {

    private static final String TAG = "ConfigFileBiz";

    public ConfigFileBiz() {

    }


    /**
     * 写配置文件到sd卡
     */
    private void writeFileToSD(InputStream is, String folderName, String fileName) {
        IOManage.write(is, folderName, fileName);
    }

    /**
     * 读caches文件
     */
    private File readFileFromSD(String folderDir, String fileName) {
        return IOManage.getFile(folderDir, fileName);
    }

    /**
     * 初始化配置文件
     * @param mContext
     * @param assetsBO
     * @param configFileBO
     */
    public void init(final Context mContext, final AssetsBO assetsBO, final ConfigFileBO configFileBO) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                try {
                    String folderDir = configFileBO.getFolderDir();
                    String fileName = configFileBO.getFileName();
                    // exists() decides whether seeding is needed, so a file already written by an
                    // earlier update is not replaced by the asset.
                    boolean isExist = readFileFromSD(folderDir, fileName).exists();
                    if (!isExist) {
                        InputStream is = null;
                        is = mContext.getAssets().open(assetsBO.getFileName());
                        writeFileToSD(is, folderDir, fileName);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return null;
            }
        }.execute();
    }

    /**
     * 启动更新配置文件任务
     * @param context
     * @param configFileBO
     */
    public void update(final Context context, final ConfigFileBO configFileBO) {
        // The task is built before the request so that both Volley listeners can start it with the
        // response text.
        final AsyncTask<String, String, String> MAsyncTask = new AsyncTask<String, String, String>() {
            @Override
            protected String doInBackground(String... params) {
                String server = params[0];
                QLog.d(TAG, "server=" + server);
                try {
                    JSONObject jsonObj = new JSONObject(server);
                    // An empty string makes the JSONObject constructor throw JSONException, so the
                    // error path ends in the catch and the stored file stays as it was; a response
                    // with any other code also leaves it unchanged.
                    if (!TextUtils.isEmpty(server) && NetWarnMsg.SUCCESS == jsonObj.getInt("code")) {
                        QLog.d(TAG, "data=" + server);
                        // The whole response text is written, not only a data field, so readers
                        // get the full JSON object including "code"; getBytes uses the platform
                        // default charset.
                        InputStream is = new ByteArrayInputStream(server.getBytes());
                        // 覆盖配置文件
                        writeFileToSD(is, configFileBO.getFolderDir(), configFileBO.getFileName());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                return server;
            }

            @Override
            protected void onPostExecute(String s) {
            }
        };

        VolleyManager.httpGet(
                configFileBO.getHttpurl(),
                MyApplication.getQueue(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // An empty response returns before the task starts, so nothing is parsed
                        // or written.
                        if (TextUtils.isEmpty(response)) {
                            return;
                        }
                        MAsyncTask.execute(response);
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The task gets an empty string, which fails JSON parsing and keeps the
                        // existing file.
                        MAsyncTask.execute("");
                    }
                },
                new HashMap<String, Object>());

    }

    /**
     * 读配置文件
     * @param context
     * @param assetsBO
     * @param configFileBO
     * @param responseListener
     */
    public void read(final Context context, final AssetsBO assetsBO, final ConfigFileBO configFileBO, final IConfigResponseListener responseListener) {

        new AsyncTask<String, String, String>() {
            @Override
            protected String doInBackground(String... params) {

                // 读取缓存文件

                String result = IOManage.read(configFileBO.getFolderDir(),configFileBO.getFileName());

                QLog.d(TAG, "cache read=" +result);
                // 如果本地兜底文件不存在, 读assets文件
                if (TextUtils.isEmpty(result)) {

                    // TextUtils.isEmpty is also true for null, so a null cache result falls back
                    // to the asset as well.
                    result = IOManage.readAsset(context, assetsBO.getFileName());

                }

                return result;
            }

            @Override
            protected void onPostExecute(String s) {
                QLog.d(TAG, "read=" + s);
                 //返回读取信息
                if (responseListener != null) {
                    // With no listener set, the read result is only logged.
                    responseListener.onCallback(s);
                }

            }
        }.execute();
    }
}
