/*
 * Process-wide entry point that starts upload tasks and forwards their start, success and failure
 * callbacks to one observer. addTask makes the manager the task's observer and runs the task on a
 * new thread, so the forwarded callbacks arrive on that worker thread rather than the main thread.
 */
package cn.garmevio.photo.sendPhoto.upload;

import android.content.Context;

import java.util.HashMap;

public class UploadManager implements UploadTask.UploadTaskObserver {
    private final static String TAG = "UploadManager";
    
    private UploadManagerObserver observer;
    /**
     * Volatile so the double-checked locking in getInstance sees a fully built instance; the
     * context from the first call is kept and contexts from later calls are ignored.
     */
    private static volatile UploadManager instance;
    private Context context;
    
    public interface UploadManagerObserver {
        void uploadStart(String cid);
        void uploadFail(String cid, UploadTask.UploadErr errCode);
        void uploadSuccess(String cid, HashMap<String, Object> info);
    }
    
    /**
     * Only one observer is kept; setting a new one replaces the old one, and null makes the
     * forwarded callbacks do nothing.
     */
    public void setObserver(UploadManagerObserver observer) {
        this.observer = observer;
    }
    
    public UploadManager(Context context) {
        this.context = context;
    }
    
    public static UploadManager getInstance(Context context) {
        if (instance == null) {
            synchronized (UploadManager.class) {
                if (instance == null) {
                    instance = new UploadManager(context);
                }
            }
        }
        
        return instance;
    }
    
    /**
     * Each task gets its own thread immediately, with no queue or limit here.
     */
    public boolean addTask(UploadTask task) {
        task.setObserver(this);
        new Thread(task).start();
        return true;
    }
    
    public boolean restartTask(String cid) {
        return true;
    }
    
    public boolean removeTask(String cid) {
        return true;
    }
    
    public int taskCount() {
        return 0;
    }
    
    public boolean initTasksFromDb(String uid) {
        return true;
    }

    @Override
    public void uploadTaskStart(String cid) {
        if (observer != null) {
            observer.uploadStart(cid);
        }
    }

    @Override
    public void uploadTaskSuccess(String cid, HashMap<String, Object> info) {
        if (observer != null) {
            observer.uploadSuccess(cid, info);
        }
    }

    @Override
    public void uploadTaskFail(String cid, UploadTask.UploadErr errCode) {
        if (observer != null) {
            observer.uploadFail(cid, errCode);
        }
    }

    
}
