package cn.garmevio.tongji_poco;

import android.content.Context;

import java.util.HashMap;

public class TongJi {

	/**
	 * 发送统计信息并写入文件
	 * @param context activity作用域
	 * @param tj_ver 统计版本号
	 * @param sub_type 程序入口的唯一标示，例如：启动
	 * @param client_id 客户端标识
	 */
	public static void init(Context context,String tj_ver,String sub_type,String client_id){
		
		TongjiUtils.getInstance(context).doGet(tj_ver,sub_type,client_id);
		TongjiUtils.getInstance(context).writerToFile(tj_ver,sub_type,client_id);
	}
	
	
	
	
	
	
	/** 点击事件统计
	 * @param context activity作用域
	 * @param event_Id 事件名
	 */
	public static void writeInfoToFile(Context context,String event_Id){
		
		TongjiUtils.getInstance(context).writerToFile(event_Id);
		
	}
	
	
	/**
	 *  参数统计，例如：分享的平台
	 * @param context activity作用域
	 * @param event_Id 事件id，例如：result_share（分享结果页）
	 * @param q 参数Map（String-String）
	 */
	
	public static void writerInfoFile(Context context,String event_Id,HashMap<String, String> q){
		
		TongjiUtils.getInstance(context).writerToFile(event_Id,q);
	}
	
	
	/**
	 * 发送所有本地的统计
	 * @param context
	 */
	public static void post(Context context){
		TongjiUtils.getInstance(context).doPost();
	}
	
	
	
	
	
	/**
	 * 保存一次程序的运行时间
	 * @param context
	 */
	public static void saveRunStopTime(Context context){
		TongjiUtils.getInstance(context).saveRunStopTime(context);
		
		
	}
	
	

	
	
	
}
