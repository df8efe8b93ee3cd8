package cn.garmevio.photo.ui.send.uploadblog.listener;

import cn.garmevio.photo.data.db.table.WorksTaskTable;

/**
 * Upload progress handed on by UploadTaskManager on the main thread, for the feed's upload bar.
 */
public interface UploadBarListener {

    void uploadStart(WorksTaskTable task, int finishPic, int totalPic);

    void uploadProcess(WorksTaskTable task, int finishPic, int totalPic);

    void uploadFinish(WorksTaskTable task);

    void uploadFail(WorksTaskTable task);

    void uploadSingleImgProcess(double pro);
}
