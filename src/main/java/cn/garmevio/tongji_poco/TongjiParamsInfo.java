/*
 * Holds the fields of one statistics record. The public constructor fills the device and app
 * fields once, at construction time. client_ver comes from the package manager, uid from
 * ANDROID_ID, os_ver and phone_type from Build, screenSize from the window's default display, and
 * memorySize from /proc/meminfo. run_num, run_interval, tj_ver, client_id and sub_type start empty
 * and are set through their setters. The device fields have getters only.
 */
package cn.garmevio.tongji_poco;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.text.format.Formatter;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class TongjiParamsInfo {

	private String run_num;//运行次数
	private String run_interval;//运行间隔
	private String tj_ver;//统计版本号
	private String client_id;//客户端标识
	private String sub_type;//统计子类型
	private String client_ver;//客户端版本号
	private String uid;//设备ANDROID_ID
	private String os;//操作系统类型
	private String os_ver;//操作系统版本号
	private String phone_type;//手机型号
	private String screenSize;//屏幕分辨率
	private String memorySize;//手机内存
	private Context mContext;
	/**
	 * Leaves every field null, including the context, and collects no device data.
	 */
	protected TongjiParamsInfo(){
		
	}
	/**
	 * The context must be an Activity, because init and getTotalMemory both cast it to one.
	 */
	public TongjiParamsInfo(Context context){
		this.mContext = context;
		init(context);
	}
	
	/**
	 * Reads only the first line of /proc/meminfo, splits it on whitespace and takes the second
	 * token as kilobytes. For example, "MemTotal: 3906816 kB" gives 3906816.
	 */
	private String getTotalMemory() {
		 String memInfoPath = "/proc/meminfo";//系统内存信息文件         
	        String firstLine;
	        String[] fields;
	        long initial_memory = 0;
	        
	    
	        try {         
	            FileReader fileReader = new FileReader(memInfoPath);         
	            BufferedReader reader = new BufferedReader(fileReader, 8192);         
	            firstLine = reader.readLine();//读取meminfo第一行，系统总内存大小         
	            fields = firstLine.split("\\s+");        
	            // The int times 1024L is computed as a long, so 3906816 kB becomes 4000579584
	            // bytes, a value beyond the int range.
	            initial_memory = Integer.valueOf(fields[1]).intValue() * 1024L;//获得系统总内存，单位是KB，乘以1024转换为Byte         
	            reader.close();         
	        } catch (IOException e) {  
	        	
	        }   	
	      // If reading fails, the size stays 0 and the formatted zero size is returned. Spaces are
	      // stripped from the formatter's text, so a value such as "512 MB" becomes "512MB".
	      return   Formatter.formatFileSize(((Activity)mContext).getBaseContext(), initial_memory).replace(" ", "");
 }


	private void init(Context context){
		
		
		try {
			// Appending "" turns a null versionName into "null". If the package lookup fails,
			// client_ver stays null.
			client_ver = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName+"";
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		uid = Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		
		os = "android";
        os_ver = Build.VERSION.RELEASE;
		// The width and height of the default display are joined with "*", e.g. "1080*1920".
		WindowManager manage = ((Activity)context).getWindowManager();  
		int width = manage.getDefaultDisplay().getWidth(); //手机屏幕的宽度  
		int height =manage.getDefaultDisplay().getHeight(); //手机屏幕的高度 
        screenSize = width+"*"+height;
        phone_type = Build.MODEL;
        memorySize = getTotalMemory();
		

	}
	/**
	 * The setters accept any string without checking it.
	 */
	public void setRun_num(String run_num) {
		this.run_num = run_num;
	}
	public void setRun_interval(String run_interval) {
		this.run_interval = run_interval;
	}
	public String getRun_num() {
		return run_num;
	}
	public String getRun_interval() {
		return run_interval;
	}
	public String getTj_ver() {
		return tj_ver;
	}
	public void setTj_ver(String tj_ver) {
		this.tj_ver = tj_ver;
	}
	public String getClient_id() {
		return client_id;
	}
	public void setClient_id(String client_id) {
		this.client_id = client_id;
	}
	public String getSub_type() {
		return sub_type;
	}
	public void setSub_type(String sub_type) {
		this.sub_type = sub_type;
	}
	public String getClient_ver() {
		return client_ver;
	}
	public String getUid() {
		return uid;
	}
	public String getOs() {
		return os;
	}
	public String getOs_ver() {
		return os_ver;
	}
	public String getPhone_type() {
		return phone_type;
	}
	public String getScreenSize() {
		return screenSize;
	}
	public String getMemorySize() {
		return memorySize;
	}
	
	

	
}
