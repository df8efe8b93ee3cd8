/*
 * Stores string values on disk under string keys, in the app's cache folder, by supplying the two
 * conversions that the DiskCache base class calls. getInstance creates one shared instance on
 * first use. Errors during writing or reading are logged and swallowed, so callers never see an
 * exception from these conversions.
 */
package cn.garmevio.photo.cache;

import android.content.Context;
import android.util.Log;

import com.lurencun.android.common.InputStreamUtility;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文本类的磁盘缓存，供应缓存字符串数据
 *
 */
public class TextCache extends DiskCache< String, String >
{
	private static TextCache mInstance;
	
	private static final String TAG = TextCache.class.getSimpleName();
	
	public TextCache(File cacheBase)
	{
		super(cacheBase);
	}
	
	public static TextCache getInstance(Context context){
		if(null == mInstance){
			// The instance is bound to the cache folder of the context passed on the first call.
			mInstance = new TextCache(context.getCacheDir());			
		}
		return mInstance;
	}


	@Override
	protected void toDisk(final String key, final String in, final OutputStream out)
	{
		try{
			// The bytes come from the platform default charset.
			out.write(in.getBytes());
		}catch (FileNotFoundException e){
			Log.w(TAG, "FileNotFoundException");
			e.printStackTrace();
		}catch (IOException e) {
			Log.w(TAG, "IOException");
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}
	}


	@Override
	protected String fromDisk(final String key, final InputStream in)
	{
		// Stays null when reading fails, so a failed read yields null.
		String ret_value = null;
		try {
			ret_value = InputStreamUtility.toString(in);
		} catch (IOException e) {
			Log.w(TAG, "IOException");
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}
		return ret_value;
	}
}
