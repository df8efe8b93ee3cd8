/*
 * Keeps a local copy of login background images in step with a JSON list of image URLs.
 * downLoadImgs does nothing when the JSON equals the copy stored by BackImgUrlsSp; otherwise it
 * parses the JSON and downloads each image into a temp folder. Downloads use execute() and run on
 * the calling thread, so callers must stay off the main thread. Only when every download succeeds
 * are files copied to the real folder, the JSON saved and a local broadcast sent; any failure
 * clears the temp folder and keeps the old JSON, so the next call retries. clearOldImgFiles
 * removes real-folder files the stored JSON no longer names.
 */
package cn.garmevio.photo.ui.login.viewmodel;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.garmevio.photo.MyApplication;
import cn.garmevio.photo.base.imageload.ImageLoader;
import cn.garmevio.photo.data.model.login.LoginBackBean;
import cn.garmevio.photo.data.parse.BackParse;
import cn.garmevio.photo.ui.login.util.BackImgUrlsSp;
import cn.garmevio.photo.ui.utils.ImgUrlSizeUtil;
import cn.garmevio.photo.utils.FileUtil;

import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class DownImgDataViewModel {
    private static final String TAG = "DownImgDataViewModel";

    /**
     * Sent through LocalBroadcastManager once new images are in place, so only receivers in this
     * app get it.
     */
    public static final String ACTION_LOGIN_SUCCESS_REFRESH = "action.login.background.refresh.success";
    private Context mContext;

    public DownImgDataViewModel(Context context) {
        mContext = context;
    }

    /**
     * 下载背景图；解析json数据后下载图片；若成功则覆盖原图片
     */
    public void downLoadImgs(String jsonData) {
        // jsonData must be non-null, because equals is called on it in DataIsDirty.
        if(!DataIsDirty(jsonData)) {
            return;
        }
        //将json转换为对象
        List<LoginBackBean> dataList = BackParse.parseJSON(jsonData);
        if(dataList.isEmpty()) {
            return;
        }
        //开始下载，并在完成后复制文件到正式目录，删除临时文件，并保存json数据
        executeFiles(dataList,jsonData);
    }

    //是否有更新数据
    private boolean DataIsDirty( String json) {
        // Compares against the JSON saved by executeFilesSuccess. A failed attempt never saves, so
        // the same JSON counts as new again next time.
        String localData = BackImgUrlsSp.getInstance().getRemoteJSON(mContext);
        if(json.equals(localData)) {
            return false;
        }
        return true;
    }

    private void executeFiles(List<LoginBackBean> dataList, String json) {
        boolean isDownSuccess = true;//下载文件成功标志

        // Success is judged from count, not isDownSuccess, which holds only the last item's
        // result. Example: with three items where the second fails, count ends at 2, which is
        // below 3, so the temp folder is cleared.
        int count = 0;//下载成功的数量

        String folder = BackImgUrlsSp.getInstance().getRootFolder(mContext);
        String realPath = BackImgUrlsSp.getInstance().getRealFolder(mContext);
        String tempPath = BackImgUrlsSp.getInstance().getTempFolder(mContext);

        //创建总文件夹、真实和临时文件夹
        FileUtil.creatFolder(folder);
        FileUtil.creatFolder(realPath);
        FileUtil.creatFolder(tempPath);

        for (int i = 0; i < dataList.size(); i++) {
            //下载地址文件  存放地址已经取名  都存放的为临时文件夹
            String newName = BackImgUrlsSp.getInstance().remoteToLocalPath(dataList.get(i).photo);
            //执行下载
            isDownSuccess = downFile(dataList.get(i).photo, tempPath, newName);
            //下载结果
            if (!isDownSuccess)
                continue;
            count ++;
        }

        if(count<dataList.size()) {
            //有下载失败则删除临时文件
            executeFilesFail();
        } else {
            //全部下载成功后 复制到真实路径
            executeFilesSuccess(dataList,json);
        }
    }

    //下载文件数据
    private boolean downFile(String remoteUrl, String folder, String fileName) {
        //下载文件
        String url = ImageLoader.completeHttp(ImgUrlSizeUtil.get960(remoteUrl));
        // Fetches the URL returned by ImgUrlSizeUtil.get960, completed by
        // ImageLoader.completeHttp. Any exception from the request or the save leaves result
        // false, so the item counts as failed.
        boolean result = false;
        try {
            InputStream inputStream = OkHttpUtils.get()
                    .url(url)
                    .build()
                    .execute()
                    .body()
                    .byteStream();
            result = FileUtil.saveFile(inputStream, folder, fileName);
        }catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    //下载失败，清空temp文件件
    private void executeFilesFail() {
        String tempPath = BackImgUrlsSp.getInstance().getTempFolder(mContext);
        FileUtil.clearFolder(tempPath);
    }

    //下载成功，复制temp文件到real文件夹
    private void executeFilesSuccess(List<LoginBackBean> dataList, String json) {
        //录入数据
        if(TextUtils.isEmpty(json)) {
            // Without JSON to record, the downloads are discarded rather than kept with no
            // matching stored list.
            executeFilesFail();
            return;
        }

        String realFolder = BackImgUrlsSp.getInstance().getRealFolder(mContext);
        String tempFolder = BackImgUrlsSp.getInstance().getTempFolder(mContext);

        for (int i = 0; i < dataList.size(); i++) {
            //下载地址文件  存放地址已经取名  都存放的为临时文件夹
            String newName = BackImgUrlsSp.getInstance().remoteToLocalPath(dataList.get(i).photo);
            //找到temp文件下新文件，copy到 real文件夹 再删除temp
            File tempFile = FileUtil.creatFile(tempFolder, newName);// 得到文件
            File contentFile = FileUtil.creatFile(realFolder, newName);//存放路径
            //执行copy
            //执行之前 再次 校验文件
            if (tempFile == null || contentFile == null) {
                // If a file object cannot be made, copying stops and temp is cleared. Files
                // already copied stay in the real folder, but the stored JSON is not updated.
                executeFilesFail();
                return;
            }
            FileUtil.copyFile(tempFile,contentFile);
        }
        // Saved only after the copy loop finishes, so the stored JSON changes only when every item
        // went through copyFile.
        BackImgUrlsSp.getInstance().updateRemoteJSON(MyApplication.getAppContext(), json);

        Intent intent = new Intent();
        intent.setAction(ACTION_LOGIN_SUCCESS_REFRESH);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);

        //删除temp文件夹下的所有文件
        FileUtil.clearFolder(tempFolder);
    }

    /**
     * Builds the keep list from the stored JSON, using the same remoteToLocalPath naming used when
     * saving, so names match the files on disk. Any other file in the real folder is deleted; an
     * IOException is only printed.
     */
    public void clearOldImgFiles() {
        String local = BackImgUrlsSp.getInstance().getRemoteJSON(mContext);
        List<LoginBackBean> dataList = BackParse.parseJSON(local);
        List<String> fileNameList = new ArrayList<>();
        for (int i = 0; i < dataList.size(); i++) {
            //需要保留的本地文件名
            fileNameList.add(BackImgUrlsSp.getInstance().remoteToLocalPath(dataList.get(i).photo));
        }
        String realFolder = BackImgUrlsSp.getInstance().getRealFolder(mContext);
        try {
            FileUtil.clearFolderExceptKeep(realFolder, fileNameList);
        }catch (IOException e) {
            e.printStackTrace();
        }
    }
}
