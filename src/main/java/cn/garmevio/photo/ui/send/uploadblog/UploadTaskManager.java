/*
 * Keeps one in-memory queue of upload tasks behind a lazily created singleton, with tasks keyed by
 * cid and classed by integer state: 1 waiting, 2 uploading, 3 failed, and 4, which appears only in
 * the display order. Callers add tasks, pick one to show, or start one. Each start runs an
 * UploadBlogTask on a new Thread with this manager as its listener. The task's callbacks are
 * re-posted onto the manager's Handler and forwarded to the single UploadBarListener, if one is
 * set.
 */
package cn.garmevio.photo.ui.send.uploadblog;

import android.content.Context;
import android.os.Handler;

import cn.garmevio.photo.MyApplication;
import cn.garmevio.photo.data.db.table.WorksTaskTable;
import cn.garmevio.photo.ui.send.db.WorksDBManager;
import cn.garmevio.photo.ui.send.uploadblog.listener.UploadBarListener;
import cn.garmevio.photo.ui.send.uploadblog.listener.UploadBlogTaskListener;
import cn.garmevio.photo.ui.send.uploadblog.utils.UploadUtil;

import java.util.LinkedList;
import java.util.List;

/**
 * 上传作品 待上传列表
 */
public class UploadTaskManager implements UploadBlogTaskListener {
    /**
     * volatile so that the unsynchronized first check in sharedManager() sees a fully constructed
     * instance.
     */
    private static volatile UploadTaskManager _instance;
    private List<WorksTaskTable> mUploadInfos;
    /**
     * new Handler() binds to the Looper of the thread that first calls sharedManager(). That
     * thread must have a Looper, and every listener callback runs on it.
     */
    private Handler mHandler = new Handler();
    private UploadBarListener mListener;
    private Thread mUploadThread;
    private Context mContext;

    private UploadTaskManager(Context context) {
        this.mContext = context;
        mUploadInfos = new LinkedList<>();
    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads from both constructing it.
     */
    public static UploadTaskManager sharedManager() {
        Context context = MyApplication.getAppContext();
        if (_instance == null) {
            synchronized (UploadTaskManager.class) {
                if (_instance == null) {
                    _instance = new UploadTaskManager(context);
                }
            }
        }
        return _instance;
    }

    public void setListener(UploadBarListener listener) {
        this.mListener = listener;
    }

    /**
     * 添加任务
     *
     * @param info
     * @return 0 成功， -1：task为空， -2：任务已存在 ， -3：状态错误，只有“等待上传”的任务才能添加
     */
    public int addTask(WorksTaskTable info) {
        if (info == null) {
            return -1;
        }
        // Duplicates are found by cid. A task already queued returns -2 even if its state differs;
        // a new one must be in state 1 or it gets -3.
        if (!isTaskExist(info)) {
            if (info.getState() == 1) {
                mUploadInfos.add(info);
                return 0;
            }
            return -3;
        }
        return -2;
    }

    /**
     * 获得一个可显示的任务，根据显示优先级排列所有任务，按优先级返回要显示的任务
     */
    public WorksTaskTable getOneTaskToShow(String user_id) {

        // 正在上传的任务
        for (WorksTaskTable info : mUploadInfos) {
            // Display priority: any uploading task first, then the first failed one, then the
            // first in state 4. Waiting tasks are never returned from memory.
            if (info.getState() == 2) {
                return info;
            }
        }
        // 失败的任务
        for (WorksTaskTable info : mUploadInfos) {
            if (info.getState() == 3) {
                return info;
            }
        }
        for (WorksTaskTable info : mUploadInfos) {
            if (info.getState() == 4) {
                return info;
            }
        }
        // 列表为空时从db中读取
        if (mUploadInfos.size() == 0) {
            // 尝试从数据库查询
            List<WorksTaskTable> list = WorksDBManager.getInstance().getTaskWillUploadFromDB(user_id);
            // The database is consulted only when the queue is empty, and at most one task is
            // brought into memory: the first failed one, or else the first one stored as
            // uploading.
            if (list != null) {
                // 失败的任务
                for (WorksTaskTable info : list) {
                    if (info.getState() == 3) {
                        mUploadInfos.add(info);
                        return info;
                    }
                }
                // 上传中断的任务，标记为失败
                for (WorksTaskTable info : list) {
                    if (info.getState() == 2) {
                        // A stored uploading task is treated as interrupted. Its state is set to 3
                        // and saved before it is queued, so it is later shown and retried as
                        // failed.
                        info.setState(3);
                        WorksDBManager.getInstance().saveOrUpdateWorksTask(info);
                        mUploadInfos.add(info);
                        return info;
                    }
                }
            }
        }
        return null;
    }

    /**
     * 判断是否有正在上传的任务
     */
    public boolean hasUploadingTask(String cid) {
        for (WorksTaskTable info : mUploadInfos) {  // 判断是否有正在上传的图片
            if (info.getState() == 2) {
                return true;
            }
        }
        return false;
    }

    /**
     * 开始上传
     *
     * @return 0: 成功开始， -1：有上传任务了， -2：无待上传任务
     */
    public int startUpload() {

        // Only one upload runs at a time, so any task in state 2 blocks a new start. Otherwise
        // waiting tasks (1) go before failed ones (3), each taken in queue order.
        for (WorksTaskTable info : mUploadInfos) {
            // 有上传任务在进行中，这种情况直接返回
            if (info.getState() == 2) {
                return -1;
            }
        }
        // 寻找“任务等待列表第一个未上传”的任务
        for (WorksTaskTable info : mUploadInfos) {
            if (info.getState() == 1) {
                startBlogThread(info);
                return 0;
            }
        }
        // 寻找“任务等待列表第一个失败”的任务
        for (WorksTaskTable info : mUploadInfos) {
            if (info.getState() == 3) {
                startBlogThread(info);
                return 0;
            }
        }
        // 无待上传任务
        return -2;
    }

    /**
     * 开始上传
     *
     * @return 0: 成功开始， -1：有上传任务了或未找到任务
     */
    public int startUpload(String cid) {

        for (WorksTaskTable info : mUploadInfos) {
            // 有上传任务在进行中，这种情况直接返回
            if (info.getState() == 2) {
                return -1;
            }
        }
        // 寻找“任务等待列表中指定cid的任务”
        for (WorksTaskTable info : mUploadInfos) {
            // The cid match ignores state, so a waiting, failed or state-4 task can be started
            // this way. Every queued task needs a non-null cid, since equals is called on it.
            if (info.getCid().equals(cid)) {
                startBlogThread(info);
                return 0;
            }
        }
        // 无待上传任务
        return -1;
    }


    /**
     * 失败重传
     *
     * @return 0:成功开始重传， -1：未开始重传
     */
    public int retryUpload(String cid) {

        // 寻找“任务等待列表中指定cid的任务”，只找失败过的任务
        for (WorksTaskTable info : mUploadInfos) {
            // Only failed tasks with this cid qualify. Unlike both startUpload overloads, no check
            // is made here for a task already in state 2.
            if (info.getState() == 3) {
                if (info.getCid().equals(cid)) {
                    startBlogThread(info);
                    return 0;
                }
            }

        }
        // 无待上传任务
        return -1;
    }

    /**
     * 开辟线程上传作品
     *
     * @param info
     * @return 0
     */
    private int startBlogThread(WorksTaskTable info) {
        // Each start creates a new task and thread, and mUploadThread keeps only the latest one.
        // No task state is changed here.
        UploadBlogTask task = new UploadBlogTask(mContext, info);
        task.setListenr(this);
        mUploadThread = new Thread(task);
        mUploadThread.start();
        return 0;
    }

    private boolean isTaskExist(WorksTaskTable info) {
        boolean ret = false;
        for (WorksTaskTable t : mUploadInfos) {
            // Matching is by cid equality, so every queued task's cid must be non-null.
            if (t.getCid().equals(info.getCid())) {
                ret = true;
                break;
            }
        }
        return ret;
    }

    public int removeUpload(String cid) {
        // Returns -1 for an empty queue. Otherwise it deletes the local upload folder of every
        // queued task, keyed by that task's cid, then empties the queue and returns 0.
        if (mUploadInfos.isEmpty()) {
            return -1;
        }
        // 删除所有任务
        for (int i = 0; i < mUploadInfos.size(); i++) {
            // 删除作品上传过程中保存的本地文件
            UploadUtil.deleteTaskAndImgUploadFolder(mContext,
                    mUploadInfos.get(i).getCid());
        }

        mUploadInfos.clear();
        return 0;
    }

    public boolean hasOtherTask() {
        for (WorksTaskTable info : mUploadInfos) {
            // True when any task could still be started by startUpload(), meaning it is waiting
            // (1) or failed (3).
            if (info.getState() == 1
                    || info.getState() == 3) {
                return true;
            }
        }
        return false;
    }

    public WorksTaskTable getOtherTask() {
        // Same preference as startUpload(): the first waiting task, else the first failed one,
        // else null.
        for (WorksTaskTable info : mUploadInfos) {
            if (info.getState() == 1) {
                return info;
            }
        }
        for (WorksTaskTable info : mUploadInfos) {
            if (info.getState() == 3) {
                return info;
            }
        }
        return null;
    }

    /**
     * 重置，清空上传列表
     */
    public void reset() {
        // Unlike removeUpload, this clears the queue without deleting any local files.
        if (mUploadInfos != null) {
            mUploadInfos.clear();
        }
    }

    // 上传任务进度回调
    @Override
    public void onStartUploadBlogTask(final WorksTaskTable task, final int current, final int total) {
        //  开始
        mHandler.post(new Runnable() {
            // Callbacks come from the upload thread, and each one is posted to mHandler's thread.
            // mListener is read only when the runnable runs, so a listener set or cleared in
            // between takes effect.
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.uploadStart(task, current, total);
                }
            }
        });
    }

    @Override
    public void onProcessUploadBlogTask(final WorksTaskTable task, final int current, final int total) {
        //  进度
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.uploadProcess(task, current, total);
                }
            }
        });
    }

    @Override
    public void onFinishUploadBlogTask(final WorksTaskTable task) {
        //  完成
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.uploadFinish(task);
                }
            }
        });
    }

    @Override
    public void onFailUploadBlogTask(final WorksTaskTable task) {
        //  失败
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.uploadFail(task);
                }
            }
        });

    }

    @Override
    public void onSingleImgProcess(final double pro) {
        // 单张图片上传进度
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.uploadSingleImgProcess(pro);
                }
            }
        });
    }
}
