package cn.garmevio.photo.ui.send.uploadblog.listener;

import cn.garmevio.photo.data.db.table.WorksTaskTable;

/**
 * Progress of one upload task, reported by UploadBlogTask to UploadTaskManager.
 */
public interface UploadBlogTaskListener {

    void onStartUploadBlogTask(WorksTaskTable task, int current, int total);

    void onProcessUploadBlogTask(WorksTaskTable task, int current, int total);

    void onFinishUploadBlogTask(WorksTaskTable task);

    void onFailUploadBlogTask(WorksTaskTable task);

    void onSingleImgProcess(double pro);
}
