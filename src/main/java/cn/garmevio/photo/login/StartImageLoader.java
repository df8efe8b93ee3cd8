/*
 * Keeps a splash-screen cover image and its details in step with a server. getStartImageInfo
 * starts a background request, and its callback parses the reply and posts the data object to
 * mHandler. The handler checks the data, stores it in the "cover_info" preferences and, when the
 * version rises, downloads the image on another thread to a fixed cache file. getFrontPageInfo and
 * getStartImage only read back that stored state, so they reflect what an earlier fetch has
 * already committed and saved.
 */
package cn.garmevio.photo.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import cn.garmevio.photo.FrontPageInfo;
import cn.garmevio.photo.base.common.BaseNetConnectionTask;
import cn.garmevio.photo.base.common.CommonCanstants;
import cn.garmevio.photo.base.common.ConstantsNetConnectParams;
import cn.garmevio.photo.utils.StorageUtils;

import com.lurencun.android.common.InputStreamUtility;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 启动界面图片类
 */
public class StartImageLoader {

    //单例
    private static StartImageLoader _instance = null;
    //connect timeout
    private static final int CONNECT_TIMEOUT = 1000 * 15;

    public final String TAG = getClass().getSimpleName();

    /**
     * Held for the object's life and used for the preferences, the URL builder and the cache
     * directory.
     */
    private Context mContext = null;

    //获取启动图片联接
    private BaseNetConnectionTask getStartImageTask;

    //currentTask
    private Thread currentTask;

    //构造函数
    public StartImageLoader(Context context) {
        mContext = context;
    }

    /**
     * Lazily creates one shared instance on the first call; the context from that call is kept,
     * and contexts passed on later calls are ignored.
     */
    public static StartImageLoader sharedInstance(Context context) {
        if (_instance == null) {
            _instance = new StartImageLoader(context);
        }
        return _instance;

    }

    /**
     * 获取封面信息
     *
     * @return
     */
    public FrontPageInfo getFrontPageInfo() {
        // Each key never written falls back to a default: an empty image URL, 480 by 800, the
        // default credit and version 0. Version 0 is below any version the handler accepts, so the
        // first valid reply always counts as newer.
        SharedPreferences sp = mContext.getSharedPreferences("cover_info", Context.MODE_PRIVATE);
        FrontPageInfo coverInfo = new FrontPageInfo();
        coverInfo.setFront_page(sp.getString("front_page", ""));
        coverInfo.setWidth(sp.getInt("width", 480));
        coverInfo.setHeight(sp.getInt("height", 800));
        coverInfo.setAuthor(sp.getString("author", "Photo by POCO"));
        coverInfo.setFront_page_ver(sp.getInt("front_page_ver", 0));
        return coverInfo;
    }

    /**
     * 获得启动界面图
     */
    public BitmapDrawable getStartImage() {
        String filepath = getStartImageSavePath();
        BitmapDrawable result = null;
        File file = new File(filepath);
        // Returns null when no image has been downloaded yet, so callers must handle that case.
        if (!file.exists()) {
            return result;
        }
        InputStream is = null;
        try {
            is = new FileInputStream(file);
            // A read or decode failure is caught and only logged, which leaves result null.
            result = InputStreamUtility.toBitmapDrawable(is);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Runs a garbage collection only when the stream was opened, after the bitmap has
                // been decoded.
                System.gc();
            }
        }
        return result;
    }


    /**
     * 获取启动界面接口
     */
    public void getStartImageInfo() {
        //获取启动图片接口url
        String URL = ConstantsNetConnectParams.getFullUrl(mContext,false,"common/screen_cover.php","",null);
        //初始化获取封面连接
        getStartImageTask = new BaseNetConnectionTask(mContext,CONNECT_TIMEOUT,0,URL);
        //设置连接结果回调
        getStartImageTask.setResultCallBack(mStartImageCallBack);
        //执行获取封面连接
        currentTask = new Thread(getStartImageTask);
        // Each call starts a fresh thread and replaces the stored task and thread references.
        // Earlier requests are not cancelled, and their replies still reach the same callback.
        currentTask.start();
    }

    /**
     * Created with no looper argument, so it handles messages on the looper of the thread that
     * constructs this object; the network callback posts here to move the reply off the request
     * thread.
     */
    private Handler mHandler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch(msg.what)
            {
                case CommonCanstants.MSG_REQUEST_DATA_SUCCESS:
                    JSONObject dataJson = (JSONObject) msg.obj;
                    String frontPage = dataJson.optString("front_page");
                    int width = dataJson.optInt("width");
                    int height = dataJson.optInt("height");
                    String author = dataJson.optString("author");
                    int frontPageVer = dataJson.optInt("front_page_ver");
                    // Drops the whole reply if the URL is empty or if width, height or version is
                    // zero or negative. optInt gives 0 for a missing key, so an absent field is
                    // rejected too.
                    if(TextUtils.isEmpty(frontPage) || width <= 0 || height <= 0 || frontPageVer <= 0)
                        return;
                    SharedPreferences sp = mContext.getSharedPreferences("cover_info", Context.MODE_PRIVATE);
                    // Read before the commit below so the old version can be compared with the new
                    // one. Example: stored 3 and received 4 overwrites the keys and downloads;
                    // received 3 again overwrites the keys but downloads nothing.
                    int oldFrontPageVer = sp.getInt("front_page_ver",0);
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString("front_page",frontPage);
                    editor.putInt("width",width);
                    editor.putInt("height",height);
                    editor.putString("author", author);
                    editor.putInt("front_page_ver", frontPageVer);
                    editor.commit();
                    // TODO: 版本号相同是否执行图片更新操作？
                    if(frontPageVer > oldFrontPageVer) {
                        // Preferences are already committed here, so an image that fails to save
                        // is not fetched again until the server sends a higher version. The
                        // download runs on its own thread, off this handler's (main) thread.
                        final String savePath = getStartImageSavePath();
                        Log.i(TAG,"savaPath:"+savePath);
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                downloadImage(frontPage,savePath);
                            }
                        }).start();
                    }
                    break;
            }
        };
    };



    /**
     * 获取启动界面回调
     */
    private BaseNetConnectionTask.INetConResultCallBack mStartImageCallBack = new BaseNetConnectionTask.INetConResultCallBack() {
        @Override
        public void netConResultSuccess(String result, BaseNetConnectionTask connectTask) {
            Log.i(TAG,"result:"+result);
            try {
                JSONObject rootJson = new JSONObject(result);
                // Only a reply whose code is 200 is passed on, and any other code is dropped
                // without a message. A missing code or data key throws JSONException, which is
                // only logged.
                if (rootJson.getInt("code") == 200) {
                    JSONObject dataJson = rootJson.getJSONObject("data");
                    Message msg = mHandler.obtainMessage(CommonCanstants.MSG_REQUEST_DATA_SUCCESS,dataJson);
                    mHandler.sendMessage(msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Network failures are ignored, so the stored cover info and image stay as they were.
        @Override
        public void netConResultFail(int errCode, BaseNetConnectionTask connectTask) {

        }

    };


    private void downloadImage(String url,String savePath) {
        HttpClient client = new DefaultHttpClient();
        HttpGet httpGet;
        try {
            httpGet = new HttpGet(url.toString());
            // Sets a 15-second connection timeout through the raw HttpClient parameter name.
            client.getParams().setIntParameter("http.connection.timeout",CONNECT_TIMEOUT);
            HttpResponse res = client.execute(httpGet);
            int statusCode = res.getStatusLine().getStatusCode();
            switch (statusCode) {
                case 200:
                    HttpEntity entity = res.getEntity();
                    Header contentType = res.getFirstHeader("Content-Type");
                    String value = contentType.getValue();
                    Log.i(TAG,"url:"+url);
                    Log.i(TAG,"Content-Type:"+value);
                    // The check uses contains, so a value with parameters such as a charset still
                    // passes. Any other type leaves the existing file untouched, and a PNG is
                    // still written under the .jpg name.
                    if(value.contains("image/jpeg") || value.contains("image/png")){
                        try {
                            InputStream is = entity.getContent();
                            OutputStream os = new FileOutputStream(new File(savePath));
                            int byteCount = 0;
                            byte[] buffer = new byte[1024*8];
                            // Copies in 8 KB chunks until read returns -1, overwriting any earlier
                            // cover at the same path.
                            while ((byteCount = is.read(buffer,0, 1024*8)) != -1) {
                                os.write(buffer,0, byteCount);
                            }
                            os.flush();
                            os.close();
                            is.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                            break;
                        } catch (Exception e) {
                            e.printStackTrace();
                            break;
                        }
                    }
                    break;
                // Any status other than 200 is skipped without a retry.
                default:
                    break;
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }



    private String getStartImageSavePath(){
        String filePath = StorageUtils.getIndividualCacheDirectory(mContext, "ScreenCover").getAbsolutePath();
        // The downloader and getStartImage both use this one path, so a new download replaces the
        // very file the splash screen reads.
        return new StringBuilder(filePath).append(File.separator).append("screen_cover.jpg").toString();
    }




}
