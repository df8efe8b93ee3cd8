/*
 * Removes finished upload tasks from the works database together with each task's image folder
 * under blogImg, which ImageUtil.getBlogImgFilePath locates by cid.
 */
package cn.garmevio.photo.ui.send.uploadblog.utils;

import android.content.Context;

import cn.garmevio.photo.data.db.table.WorksTaskTable;
import cn.garmevio.photo.ui.send.db.WorksDBManager;

import com.lurencun.android.resource.FileUtility;

import java.io.File;
import java.util.List;

public class UploadUtil {

    /**
     * 删除成功的任务
     *
     * @param mContext
     * @param mPhone
     */
    public static void deleteSuccessTasks(Context mContext, String mPhone) {
        // A null list means there is nothing to delete; each success task is removed one at a time
        // through the method below.
        List<WorksTaskTable> successTasks = WorksDBManager.getInstance().getSuccessTasks(mPhone);
        if (successTasks != null) {
            for (WorksTaskTable task : successTasks) {
                deleteTaskAndImgUploadFolder(mContext, task.getCid());
            }
        }
    }

    /**
     * 删除任务的同时删除图片上传的文件夹
     *
     * @param mContext
     * @param cid      task id (文件名)
     */
    public static void deleteTaskAndImgUploadFolder(Context mContext, String cid) {
        WorksDBManager.getInstance().deleteTask(cid);
        // getBlogImgFilePath creates the folder when it is absent, so the folder may be created
        // here only to be deleted on the next line.
        String blogImgFilePath = ImageUtil.getBlogImgFilePath(mContext, cid);
        FileUtility.deleteDirectory(new File(blogImgFilePath));
    }
}
