/*
 * Keeps a queue of saved releases and uploads the one chosen by index. startCurrentRunTask builds
 * an UploadTask from the counts stored for that release, starts it on a new thread and reports the
 * number of the starting image. Task outcomes are passed on unchanged to the UploadListener, which
 * must be set before a task is started. The list is created on the first add.
 */
package cn.garmevio.photo.release.send;

import android.content.Context;

import cn.garmevio.photo.release.db.ReleaseDBManager;
import cn.garmevio.photo.release.db.ReleaseTableImage;
import cn.garmevio.photo.release.db.ReleaseTableMain;

import java.util.LinkedList;
import java.util.List;

public class UploadTaskManager implements UploadTask.OnTaskUploadListener {

	/**
	 * Only empties the queue; a task already running is not stopped.
	 */
	public void clearAllTask(){
		if(mTableMainList!=null) {
			mTableMainList.clear();
		}
	}

	/**
	 * start is the number of the image being sent, or the full count when only the post is left.
	 */
	public interface UploadListener{
		void startUpload(int start,int max,ReleaseTableImage coverImage);
		void uploadSuccess(int start, int max, boolean isImage, ReleaseTableMain tableMian,int art_id);
		void uploadFail(int error_code,boolean isImage);
	}
	private Context mContext;
    private int user_id;
    private String access_token;
	public UploadTaskManager(Context context,int user_id,String access_token){
		mContext=context;
        this.user_id=user_id;
        this.access_token=access_token;
	}

	/**
	 * Appends to the end; null is rejected with an Exception instead of being stored.
	 */
	public void addTask(ReleaseTableMain task)throws Exception{
		if(mTableMainList==null){
			mTableMainList=new LinkedList<ReleaseTableMain>();
		}
		if(task!=null) {
			mTableMainList.addLast(task);
		}else {
			throw new Exception("task op can not null");
		}

	}
	public void addTaskList(List<ReleaseTableMain> taskList)throws Exception{
		if(mTableMainList==null){
			mTableMainList=new LinkedList<ReleaseTableMain>();
		}
		if(taskList!=null) {
			mTableMainList.addAll(mTableMainList.size(),taskList);
		}else {
			throw new Exception("taskList can not null");
		}

	}

	/**
	 * Removes the task last started by LinkedList.remove, which matches by equals.
	 */
	public void delectCurrentTask(){
		if((mTableMainList!=null)&&(mCurrentTableMain!=null)){
			mTableMainList.remove(mCurrentTableMain);
		}
	}

	public int getTaskListSize(){
		return (mTableMainList!=null?mTableMainList.size():0);
	}


	/**
	 * An index outside the list does nothing. Example: with 1 of 4 stored this reports
	 * startUpload(2, 4), and with 4 of 4 it reports startUpload(4, 4), when only the post is left.
	 */
	public void startCurrentRunTask(int index){
		if((mTableMainList!=null)&&(mTableMainList.size()>index)){
			mCurrentTableMain=mTableMainList.get(index);
			mCurrentTaskCid=mCurrentTableMain.getCid();
			ReleaseTableImage coverImage=ReleaseDBManager.getCoverImageFromDB(mContext,mCurrentTaskCid);
			int hasUpSize=ReleaseDBManager.getUploadImageCount(mContext,mCurrentTaskCid);
			int maxSize= ReleaseDBManager.getWorkMaxSize(mContext,mCurrentTaskCid);
			mCurrentTask=new UploadTask(mContext,mCurrentTableMain,hasUpSize,maxSize, this.user_id, this.access_token);
			mCurrentTask.setmUploadTaskListener(this);
			// The thread starts before startUpload is reported, so a callback from the task can
			// reach the listener first.
			Thread thread=new Thread(mCurrentTask);
			thread.start();
			if(hasUpSize==maxSize){
				mUploadListener.startUpload(hasUpSize,maxSize,coverImage);
			}else {
				mUploadListener.startUpload(hasUpSize+1,maxSize,coverImage);
			}

		}
	}



	public void setUploadListener(UploadListener mUploadListener) {
		this.mUploadListener = mUploadListener;
	}
	//m task list
	private LinkedList<ReleaseTableMain> mTableMainList;
	private UploadTask mCurrentTask;
	private ReleaseTableMain mCurrentTableMain;
	private String mCurrentTaskCid;
	private UploadListener mUploadListener;

	@Override
	public void uploadTaskSuccess(int start, int max,boolean isImage, ReleaseTableMain tableMian,int art_code) {
		mUploadListener.uploadSuccess(start, max, isImage, tableMian,art_code);
	}

	@Override
	public void uploadTaskFail(int err_code, boolean isImage) {
		mUploadListener.uploadFail(err_code,isImage);
	}


}
