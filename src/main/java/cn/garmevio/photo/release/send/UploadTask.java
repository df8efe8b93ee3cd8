/*
 * Uploads one saved release, keyed by its cid, in two phases: first its images, then the text post
 * that refers to them. The constructor loads the image rows from ReleaseDBManager and seeds four
 * joined strings (local paths, image URLs, item ids, titles) from the row. run then either sends
 * the images or, when the stored count already equals the maximum, goes straight to publishing.
 * Image results are taken in the order they finish on the run thread, and each success is
 * appended, saved and reported; the last one starts the post on a new thread, whose answer comes
 * back through the OnUploadBlogListener methods. The row state is set to 2 on start, 3 on failure
 * and 4 once published, and every outcome goes to the OnTaskUploadListener.
 */
package cn.garmevio.photo.release.send;

import android.content.Context;

import cn.garmevio.photo.release.db.CameraBean;
import cn.garmevio.photo.release.db.CameraInfoDBManager;
import cn.garmevio.photo.release.db.ReleaseDBManager;
import cn.garmevio.photo.release.db.ReleaseTableImage;
import cn.garmevio.photo.release.db.ReleaseTableMain;
import cn.garmevio.photo.utils.QLog;

import com.baidu.mobstat.StatService;
import com.nostra13.universalimageloader.core.assist.deque.LinkedBlockingDeque;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CompletionService;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorCompletionService;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadTask implements Runnable ,UploadBlogTask.OnUploadBlogListener{
	//static
	private static final String TAG=null;
	private static final int CONNECT_TIMEOUT=35000;

	/**
	 * isImage is true for reports from the image phase and false for the post phase; after a
	 * successful post the last argument is the article id from the reply.
	 */
	public interface OnTaskUploadListener{
		void uploadTaskSuccess(int start,int max,boolean isImage,ReleaseTableMain tableMian,int art_id);
		void uploadTaskFail(int err_code ,boolean isImage);
	}

	/**
	 * Must be called before run, because every outcome path calls the listener without a null
	 * check.
	 */
	public void setmUploadTaskListener(OnTaskUploadListener mUploadTaskListener) {
		this.mUploadTaskListener = mUploadTaskListener;
	}

	//info
	private Context mContext;
	private OnTaskUploadListener mUploadTaskListener;
	/**
	 * Reloaded from the database after each stored image rather than counted up locally.
	 */
	private int hasUploadSize;
	private int maxSize;
	private boolean isUploadImage=true;
	//db info
	private ReleaseTableMain mTableMain;
	private List<ReleaseTableImage> mTableImages;
	/**
	 * Each of these four holds one value per uploaded image, joined by "|*|#|" in the order the
	 * uploads finish, and starts from what the row already stores.
	 */
	private StringBuffer localImagePathBuffer;
	private StringBuffer netUrlImageBuffer;
	private StringBuffer itemIdBuffer;
	private StringBuffer itemTitleBuffer;
	private String currentTaskCid;
	//thread
	private int mUploadImageSize;
	/**
	 * Three threads, created only when the image phase will run; otherwise this stays null and
	 * mUploadImageSize stays 0.
	 */
	private ExecutorService mImageManagerThreadPool;
	private ArrayList<UploadImageCallBack> mImageTaskCallBacks=new ArrayList<UploadImageCallBack>();
	private List<UploadImageTask> mImageTasks;
    private int user_id;
    private String access_token;

	/**
	 * Construction method
	 * @param context
	 * @param table
	 * @param startImg current has upload size
	 * @param maxImg max uploadSize
	 */
	public UploadTask(Context context,ReleaseTableMain table,int startImg,int maxImg,int user_id,String access_token){
			mTableMain=table;
            this.user_id=user_id;
            this.access_token=access_token;
			currentTaskCid=mTableMain.getCid();
			mContext=context;
			hasUploadSize=startImg;
			maxSize=maxImg;

			// One upload callable is built per loaded row, and their count becomes
			// mUploadImageSize.
			mTableImages= ReleaseDBManager.getImagesFromDB(mContext,currentTaskCid);

			localImagePathBuffer=new StringBuffer();
			// A null column becomes empty, so a later length of zero means there is no earlier
			// value and no separator is needed.
			localImagePathBuffer.append(mTableMain.getItem_local_path()==null?"": mTableMain.getItem_local_path());
			netUrlImageBuffer=new StringBuffer();
			netUrlImageBuffer.append(mTableMain.getItem_img_url()==null?"": mTableMain.getItem_img_url());

			itemIdBuffer=new StringBuffer();
			itemIdBuffer.append(mTableMain.getItem_id()==null?"": mTableMain.getItem_id());
			itemTitleBuffer=new StringBuffer();
			itemTitleBuffer.append(mTableMain.getItem_image_title()==null?"": mTableMain.getItem_image_title());


			// Example: start 3 and max 3 skips to publishing; start 3 and max 5, or max 0, keeps
			// the image phase.
			if((maxSize>0)&&(hasUploadSize==maxSize)){
				isUploadImage=false;
			}else{
				isUploadImage=true;
			}
			if(isUploadImage){
				mUploadImageSize=mTableImages.size();
				mImageManagerThreadPool=Executors.newFixedThreadPool(3);
				for(int i=0;i<mUploadImageSize;i++){
					UploadImageCallBack tempTask=new UploadImageCallBack(mContext,mTableImages.get(i), this.user_id, this.access_token);
					mImageTaskCallBacks.add(tempTask);
				}

			}

	}


	@Override
	public void run() {

		isUploadImage(isUploadImage);
	}



	/**
	 * Runs one phase. Once the last image is stored, the image branch calls this again with false,
	 * so the post phase starts from the same thread.
	 */
	private void isUploadImage(boolean isImage){
		if(mTableMain!=null){
			// State 2 is only set in memory here and reaches the database the next time the row is
			// saved.
			mTableMain.setState(2);
		}else{
			mUploadTaskListener.uploadTaskFail(-1,false);
		}
		if(isImage&&(mUploadImageSize==0)){
			// A work needs images (the release screen sends none without), so a task with none fails.
			uploadFailStateSave();
			mUploadTaskListener.uploadTaskFail(-1, true);
		}else if(isImage){

			// The queue is sized to the image count so every finished Future fits. take() then
			// returns results in finishing order, not in submission order.
			BlockingQueue<Future<ReleaseTableImage>> queue = new LinkedBlockingDeque<Future<ReleaseTableImage>>(mUploadImageSize);
			CompletionService<ReleaseTableImage> completionService = new ExecutorCompletionService<ReleaseTableImage>(mImageManagerThreadPool, queue);
			for(int i=0;i<mUploadImageSize;i++){
					completionService.submit(mImageTaskCallBacks.get(i));
			}
			for(int i=0;i<mUploadImageSize;i++){
				try {

					// Blocks until the next image finishes; an exception thrown inside the
					// callable surfaces at get as ExecutionException.
					Future<ReleaseTableImage> f = completionService.take();
					ReleaseTableImage table=f.get();
					int err_code=table.getErr_code();
					//图片上传失败
					if(err_code!=200){
						mImageManagerThreadPool.shutdown();
						uploadFailStateSave();
						mUploadTaskListener.uploadTaskFail(err_code, true);
					}else {

						if((table.isImage_isCover())&& (mTableMain!=null)){
							mTableMain.setCover_img_url(table.getImage_item_url());
						}
						// Example: an empty buffer plus "a" gives "a", and adding "b" then gives
						// "a|*|#|b".
						if(localImagePathBuffer.length()==0){
							localImagePathBuffer.append(table.getImage_thumb_path());
							itemTitleBuffer.append(table.getImage_title());
							netUrlImageBuffer.append(table.getImage_item_url());
							itemIdBuffer.append(table.getImage_item_id());
						}else {
							localImagePathBuffer.append("|*|#|").append(table.getImage_thumb_path());
							itemTitleBuffer.append("|*|#|").append(table.getImage_title());
							netUrlImageBuffer.append("|*|#|").append(table.getImage_item_url());
							itemIdBuffer.append("|*|#|").append(table.getImage_item_id());
						}
						mTableMain.setImg_url(netUrlImageBuffer.toString());
						mTableMain.setItem_id(itemIdBuffer.toString());
						mTableMain.setItem_image_title(itemTitleBuffer.toString());
						mTableMain.setItem_local_path(localImagePathBuffer.toString());
						// The image is saved with state 1, and the row with the joined strings,
						// before the uploaded count is read back from the database.
						table.setImage_state(1);
						ReleaseDBManager.saveOrChageTaskImage(mContext,currentTaskCid,table);
						ReleaseDBManager.saveOrChangeCurrentTask(mContext,mTableMain);



						hasUploadSize=ReleaseDBManager.getUploadImageCount(mContext,currentTaskCid);
						// A zero count or a zero maximum is reported as a failure carrying this
						// image's code, which is 200 here.
						if((hasUploadSize==0)||(maxSize==0)){
							mUploadTaskListener.uploadTaskFail(err_code,true);
						}else {
							// Example: with max 4, a count of 4 moves to publishing, while a count
							// of 2 reports 3 of 4, the number of the next image.
							if(hasUploadSize==maxSize){
								isUploadImage=false;
								mImageManagerThreadPool.shutdown();
								isUploadImage(isUploadImage);
							}else {
								isUploadImage=true;
								//UPDATE mUI
								mUploadTaskListener.uploadTaskSuccess(hasUploadSize + 1, maxSize, true, mTableMain,err_code);
							}
						}




					}





				} catch (InterruptedException e) {
					e.printStackTrace();
					uploadFailStateSave();
					mUploadTaskListener.uploadTaskFail(-1, true);
				} catch (ExecutionException e) {
					e.printStackTrace();
					uploadFailStateSave();
					mUploadTaskListener.uploadTaskFail(-1, true);
				}
			}
			// Reached once all results are taken, including after the post phase was started from
			// inside the loop.
			mImageManagerThreadPool.shutdown();


            QLog.i(TAG, "START: UPLOAD IMAGE<" + hasUploadSize + ">");
		}else {
			// The cover URL comes from the database and every other field from the row.
			String blogCover=ReleaseDBManager.getCoverImageUrl(mContext,currentTaskCid);
			String location_name=mTableMain.getLocation_name();
			String location_type=mTableMain.getLocation_type();
			String location_addr=mTableMain.getLocation_addr();
			String xcoordinate=mTableMain.getXcoordinate()==0.0?"0.0":(mTableMain.getXcoordinate()+"");
			String ycoordinate=mTableMain.getYcoordinate()==0.0?"0.0":(mTableMain.getYcoordinate()+"");
			String blog_title=mTableMain.getTitle();
			String blog_summary=mTableMain.getContent();
			String category_name=mTableMain.getCategory_name();
			String camera_brand_cn=mTableMain.getCamera_brand_cn();
			String camera_brand_en=mTableMain.getCamera_brand_en();
			String camera_type=mTableMain.getCamera_type();
			String tags=mTableMain.getTags();



			// A camera entry with layout type 0 is stored only when both brand names and the type
			// are all present.
			if((camera_brand_cn!=null)&&(camera_brand_en!=null)&&(camera_type!=null)){
				CameraBean cameraBean=new CameraBean();
				cameraBean.setBrand_cn(camera_brand_cn);
				cameraBean.setBrand_en(camera_brand_en);
				cameraBean.setType(camera_type);
				cameraBean.setLayout_type(0);
				CameraInfoDBManager.saveBrandBean(cameraBean);
			}


			// The comma-separated names are listed in the same order as the values that follow, so
			// a field added or moved must change in both places.
			UploadBlogTask currentBlogUploadTask=new UploadBlogTask(mContext,true, 0, CONNECT_TIMEOUT,
					"act/publish.php",
					"xcoordinate,ycoordinate,location_name,location_type,location_addr,title,content,category_name,camera_brand_cn,camera_brand_en,camera_type,tags,item_id,img_url,item_title,cover_img_url,user_id,access_token",
					xcoordinate,ycoordinate,location_name,location_type,location_addr,blog_title,blog_summary,category_name,camera_brand_cn,camera_brand_en,camera_type,tags,
					itemIdBuffer.toString(),netUrlImageBuffer.toString(),itemTitleBuffer.toString(),blogCover,this.user_id,this.access_token);
			currentBlogUploadTask.setResultCallBack(this);

			Thread thread_blogPost=new Thread(currentBlogUploadTask);
			thread_blogPost.start();
            QLog.i(TAG,"START: UPLOAD BLOGTEXT<"+hasUploadSize+">");

		}
	}



	/**
	 * Saves state 3; with no row it does nothing.
	 */
	private void uploadFailStateSave(){
		if(mTableMain!=null){
			mTableMain.setState(3);
			ReleaseDBManager.saveOrChangeCurrentTask(mContext,mTableMain);
		}
	}
	@Override
	public void blogUploadSuccess(String result, UploadBlogTask connectTask) {
		try {
			JSONObject resultObject=new JSONObject(result);
			// optInt gives 0 when "code" is missing, which leads to the failure branch.
			int code=resultObject.optInt("code");
			if(code==200){
				JSONObject jsonObject=resultObject.getJSONObject("data");

				int publish_code=jsonObject.getInt("publish_code");
				int art_id=jsonObject.getInt("art_id");
				if((publish_code==0)&&(art_id>0)){
					if(mTableMain!=null){
						mTableMain.setState(4);
						ReleaseDBManager.saveOrChangeCurrentTask(mContext,mTableMain);
						mUploadTaskListener.uploadTaskSuccess(maxSize,maxSize,false,mTableMain,art_id);
					}
				}else {
					//发表失败
					mUploadTaskListener.uploadTaskFail(publish_code,false);

					uploadFailStateSave();
					StatService.onEvent(mContext, "err/act/publish",String.format("ret_code=%d",publish_code));
				}
			}else{
				StatService.onEvent(mContext, "err/act/publish",String.format("errcode=%d",code));
				uploadFailStateSave();
				mUploadTaskListener.uploadTaskFail(code,false);
			}


		} catch (JSONException e) {
			StatService.onEvent(mContext, "err/act/publish","json");
			uploadFailStateSave();
			mUploadTaskListener.uploadTaskFail(1,false);
			e.printStackTrace();
		}finally {
			// Runs on every outcome, so after the post phase the task no longer holds its row or
			// buffers.
			gc();
		}
	}


	@Override
	public void blogUploadFail(int errCode, UploadBlogTask connectTask) {
		mUploadTaskListener.uploadTaskFail(errCode,false);
		uploadFailStateSave();
		StatService.onEvent(mContext,"err/act/publish",String.format("errcode=%d",errCode));
		gc();
	}




	/**
	 * Clears the row, the image list and the joined strings, and resets the count to 0.
	 */
	private void gc(){
		hasUploadSize=0;
		localImagePathBuffer=null;
		netUrlImageBuffer=null;
		itemIdBuffer=null;
		itemTitleBuffer=null;
		currentTaskCid=null;
		mTableMain=null;
		mTableImages=null;
		currentTaskCid=null;
		System.gc();
	}

}
