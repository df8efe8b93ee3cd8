/*
 * Starts the photo picking and sending activities for a result, each under its own MainActivity
 * request code, so their results come back to the host activity rather than to this object. The
 * context passed in must be an Activity, since every launch casts it. sendImage packs the selected
 * images and the upload parameters into one Bundle for SendPhotoActivity.
 */
package cn.garmevio.photo.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.PopupWindow;

import cn.garmevio.photo.MainActivity;
import cn.garmevio.photo.R;
import cn.garmevio.photo.pickPhoto.ImageData;
import cn.garmevio.photo.pickPhoto.PickEntryActivity;
import cn.garmevio.photo.pickPhoto.PickFolderActivity;
import cn.garmevio.photo.sendPhoto.SendPhotoActivity;
import cn.garmevio.photo.utils.QLog;

import java.util.ArrayList;

public class SendPlugin implements View.OnClickListener {

	private Context context;
	private Handler handler;
	private PopupWindow entryPicker;       //选图菜单
	
	private String callbackId;
	
	private static final String TAG = "SendPlugin";
	
	private PluginManager.PluginListener listener;
	
	public SendPlugin(Context context, Handler handler, PluginManager.PluginListener listener) {
		this.context = context;
		this.handler = handler;
		this.listener = listener;
	}
	
	/**
	 * 显示选图菜单
	 */
	public void showPickEntry() {
		// The result arrives in the host activity's onActivityResult under RequestCodePickEntry.
		Intent intent = new Intent(context, PickEntryActivity.class);
		((Activity)context).startActivityForResult(intent, MainActivity.RequestCodePickEntry);
	}
	
	public void cancelPickImage() {
		
	}
	
	/**
	 * 选择相册
	 */
	public void pickAlbum() {
		Intent intent = new Intent(context, PickFolderActivity.class);
		((Activity)context).startActivityForResult(intent, MainActivity.RequestCodePickImage);
	}
	
	public void takeCamera() {
		
	}
	
	public void cancelPickEntry() {
		
	}

	/**
	 * 发送选中的图片
	 */
	public void sendImage(ArrayList<ImageData> imgArr, String uid, String mmk, String keyword, int maxWidth) {
		// imgArr must not be null; the whole list goes in under "selectedList" as a Serializable,
		// next to uid, mmk, keyword and maxWidth.
		QLog.i(TAG, "sendImage number of images:" + imgArr.size());
		Intent intent = new Intent(context, SendPhotoActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("selectedList", imgArr);
		bundle.putString("uid", uid);
		bundle.putString("mmk", mmk);
		bundle.putString("keyword", keyword);
		bundle.putInt("maxWidth", maxWidth);
		
		intent.putExtras(bundle);
		((Activity)context).startActivityForResult(intent, MainActivity.RequestCodeSendImage);	
	}
	
	public void beautyImage(ImageData img) {
		
	}

	@Override
	public void onClick(View v) {
		// Camera clicks do nothing; the album item closes the popup and opens the folder picker as
		// pickAlbum does, and the pick_entry view only closes the popup.
		if (v.getId() != R.id.pick_entry_camera) {
			if (v.getId() == R.id.pick_entry_album) {
				entryPicker.dismiss();
				Intent intent = new Intent(context, PickFolderActivity.class);
				((Activity)context).startActivityForResult(intent, MainActivity.RequestCodePickImage);
			} else if (v.getId() == R.id.pick_entry) {
				entryPicker.dismiss();
			}
		}
	}
}
