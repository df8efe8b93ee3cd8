/*
 * Downloads an image from the URL in a JSON object into the app's image save folder on a
 * background thread, then reports the result to the caller's Handler as a message tagged with the
 * stored callback id. download checks its input on the calling thread. The worker thread does the
 * HTTP fetch and the file write, and callback builds the Bundle with code "0000" or "1000". On
 * success, the whole save folder is passed to PathUtils.folderScan after the result message is
 * sent.
 */
package cn.garmevio.photo.plugin;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.garmevio.photo.utils.PathUtils;
import cn.garmevio.photo.utils.QLog;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class SaveImagePlugin {
	private Context context;
	private Handler handler;
	
	/**
	 * Read when the result message is built, not when download starts, so it must still hold the
	 * right id when the download finishes.
	 */
	private String callbackId;
	
	private static final String TAG = "SaveImagePlugin";
	
	public SaveImagePlugin(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}
	
	public void setCallbackId(String callbackId) {
		this.callbackId = callbackId;
	}
	
	public void download(JSONObject obj) {
		// A missing object or key fails at once on the calling thread, and no worker thread is
		// started.
		if(obj == null || !obj.has("imgUrl")) {
			this.callback(false);
			return;
		}
		
		String url = null;
		try {
			url = obj.getString("imgUrl"); 
		} catch (JSONException e1) {
			e1.printStackTrace();
			this.callback(false);
			return;
		}
		
		final String imgUrl = url;
		
		new Thread(new Runnable() {
			@Override
			public void run() {
				String savePath = PathUtils.getSaveImgPath(context);
				File imgFolder = new File(savePath);
				if(imgFolder.exists() == false) {
					imgFolder.mkdirs();
				}
				
				// Millisecond time followed by a random 0–999 value with no padding, e.g. 1234567
				// and 42 give 123456742.jpg.
				String filename = String.format("%d%d.jpg", System.currentTimeMillis(), (int)(Math.random() * 1000));
				savePath += File.separator + filename;
				
				Log.i(TAG, "savePath:" + savePath);
				
				
				HttpURLConnection conn = null;
				try {
					URL url = new URL(imgUrl);
					conn = (HttpURLConnection)url.openConnection();
					conn.connect();
					// Only an HTTP 200 whose content type contains "image/" is saved; any other
					// response writes no file and reports failure.
					if(conn.getResponseCode() == HttpURLConnection.HTTP_OK && conn.getContentType().contains("image/")) {
						QLog.i(TAG, "contentType:" + conn.getContentType());
						
						InputStream is = new BufferedInputStream(conn.getInputStream());
						try {
							OutputStream fos = new FileOutputStream(savePath);
							try {
								byte[] data = new byte[1024];
								int len = 0;
								while((len = is.read(data)) != -1) {
									fos.write(data, 0, len);
								}
								
								fos.flush();
							} finally {
								fos.close();
							}
						} finally {
							is.close();
						}
					} else {
						// A null savePath marks failure for the check made after the connection is
						// closed.
						savePath = null;
					}
				} catch (IOException e) {
					e.printStackTrace();
					savePath = null;
				} catch(Exception e) {
		    		e.printStackTrace();
		    		savePath = null;
		    	} finally {
		    		if(conn != null) {
		    			conn.disconnect();
		    		}
		    	}
		    	
				
				if(savePath != null) {
					SaveImagePlugin.this.callback(true);
					//扫描图片
					String imgPathToScan = PathUtils.getSaveImgPath(context);
					Log.i(TAG, "imgPathToScan:" + imgPathToScan);
					PathUtils.folderScan(context, imgPathToScan);
				} else {
					Log.i(TAG, "download image failed");
					SaveImagePlugin.this.callback(false);
				}
			}
		}).start();
	}
	
	private void callback(boolean success) {
		// Runs on the download thread; sendMessage hands the Bundle over to the Handler's own
		// thread.
		String callbackId = this.callbackId;
		
		Message msg = handler.obtainMessage(PluginManager.POCOWORLD_FILE_DOWNLOAD);
		Bundle bundle = new Bundle();
		bundle.putString("callbackId", callbackId);
		if(success == true) {
			bundle.putString("code", "0000");
		} else {
			bundle.putString("code", "1000");
		}
		msg.setData(bundle);
		handler.sendMessage(msg);
	}

}
