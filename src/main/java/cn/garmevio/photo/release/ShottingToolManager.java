/*
 * Keeps the camera parameter JSON in a static field shared by all callers. loadJSONToMemery asks
 * CameraInfoLoader for the JSON, and its callback posts the JSON to the given handler under the
 * caller's code and caches it. loadAllSortModel and loadSingleBrandSortModel parse that cached
 * JSON with ShottingToolParser, so they rely on a load having finished first.
 */
package cn.garmevio.photo.release;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.garmevio.photo.json.parse.ShottingToolParser;
import cn.garmevio.photo.release.fruzzysearch.SortModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ShottingToolManager {
	
	private static ShottingToolManager _Instances;
	private static List<SortModel> modelData;
	
	private static JSONObject cameraJson; //总的参数
	
	public static JSONObject getCameraJson() {
		return cameraJson;
	}

	
	/**
	 * 加载相机参数并缓存到内存，完成后通过 handler 发送消息
	 */
	public static void loadJSONToMemery(final Context context,final Handler handler,final int code){
		
		CameraInfoLoader loader = CameraInfoLoader.sharedInstance(context);
		loader.getCamearJsonResources(new CameraInfoLoader.LoadResourceListener() {
			
			@Override
			public void loadResource(JSONObject resourceJson) {
				// The handler receives the JSON in message.obj under what = code; cameraJson is
				// assigned only after the message is sent.
				Message message = handler.obtainMessage();
				message.obj = resourceJson;
				message.what = code;
				handler.sendMessage(message);
				cameraJson = resourceJson;
			}
		});
		
	}


	/**
	 * 请求更新数据
	 */
	public void requestRefeshSDData(final Context context){
		
		CameraInfoLoader loader = CameraInfoLoader.sharedInstance(context);
		loader.updateCameraResources();
	}
	
	public static List<SortModel> getModelData() {
		return modelData;
	}
	
	
	
	public static ArrayList<SortModel> loadAllSortModel(){
			
		return ShottingToolParser.paramsSortModel(cameraJson);
		
	}
	
	public static ArrayList<SortModel> loadSingleBrandSortModel(String brand_cn){
		// Returns null for a null brand_cn without calling the parser.
		ArrayList<SortModel> sortModels = null;
		if(brand_cn != null){
			sortModels = ShottingToolParser.paramsSortModel(cameraJson,brand_cn);
		}
		
		
		return sortModels;
	}
}
