/*
 * Installs itself as the process-wide uncaught-exception handler, writes each crash's message,
 * stack frames and device details into a text file in the crash-log directory, and can later
 * upload those files. getInstance and then init must run before any crash, because init stores the
 * Context used for paths and the handler that was installed before. On a crash, uncaughtException
 * calls handleException, which starts a thread running saveCrash, then waits three seconds and
 * kills the process. sendCrash runs separately: it posts every file in the crash directory and
 * deletes a file only when the server answers "OK".
 */
package cn.garmevio.photo.crash;

import android.content.Context;
import android.os.Build;
import android.os.Looper;

import cn.garmevio.photo.utils.MemoryUtils;
import cn.garmevio.photo.utils.PathUtils;
import cn.garmevio.photo.utils.PocoUtils;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lurencun.android.system.DeviceIdentify;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

	public static final boolean DEBUG = true;
	/**
	 * Handler that was installed before init; it gets the crash only when handleException returns
	 * false, which happens just for a null throwable.
	 */
	private Thread.UncaughtExceptionHandler mDefaultHandler;

	private static CrashHandler INSTANCE;
	private Context mContext;

	private CrashHandler() {

	}

	public static CrashHandler getInstance() {
		if (INSTANCE == null)
			INSTANCE = new CrashHandler();
		return INSTANCE;
	}

	public void init(Context ctx) {
		mContext = ctx;
		// Read before replacing it, otherwise the previous handler could not be reached any more.
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// handleException returns true once the save has started, so the kill branch waits for it;
		// an earlier default handler receives the crash only when nothing was saved.
		if (!handleException(ex) && mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		} else {
			try {
				// Gives the saveCrash thread about three seconds to write its file before the
				// process dies; a slower write is cut off.
				Thread.sleep(3000);
			} catch (InterruptedException e) {
			}

			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(10);
		}
	}

	private boolean handleException(Throwable ex) {
		if (ex == null) {
			return false;
		}

		// Stack and message are copied into finals so the anonymous thread can read them after
		// this method returns.
		final StackTraceElement[] stack = ex.getStackTrace();
		final String message = ex.getMessage();

		new Thread() {
			@Override
			public void run() {
				// Looper.loop never returns here, so this thread stays alive until the process is
				// killed.
				Looper.prepare();
				CrashHandler.this.saveCrash(stack, message);
				Looper.loop();
			}
		}.start();
		return true;
	}

	public void sendCrash() {

		new Thread(new Runnable() {
			@Override
			public void run() {
				String dirPath = PathUtils.getCrashLogPath(mContext);

				File dirFile = new File(dirPath);
				// No crash directory means nothing to send, so the method ends quietly.
				if (!dirFile.isDirectory() || !dirFile.exists()) {
					return;
				}
				File[] list = dirFile.listFiles();

				// One asynchronous POST per file, each with its own HttpUtils; the loop does not
				// wait for any response.
				for (int i = 0; i < list.length; i++) {
					final File file = list[i];
					RequestParams params = new RequestParams();
					params.addBodyParameter("tongji", file);

					HttpUtils http = new HttpUtils();
					http.send(HttpRequest.HttpMethod.POST,
							"https://stats.example/phone_err_post.php", params,
							new RequestCallBack<String>() {
								@Override
								public void onStart() {
								}

								@Override
								public void onLoading(long total, long current,
										boolean isUploading) {
								}

								@Override
								public void onSuccess(
										ResponseInfo<String> responseInfo) {
									// Only an exact "OK" body deletes the file; failures and other
									// replies keep it for a later sendCrash.
									if (responseInfo.result.equals("OK")) {
										file.delete();

									}
								}

								@Override
								public void onFailure(HttpException error,
										String msg) {

								}
							});
				}
			}
		}).start();
	}

	private void saveCrash(StackTraceElement[] stack, String message) {
		String client_ver = PocoUtils.getAppVersionName(mContext);
		String client_id = "121_3";
		String uid = DeviceIdentify.IMEI(mContext);
		String phone_type = Build.MODEL;
		String os_ver = Build.VERSION.RELEASE;

		String availMem = String.format("%d",
				MemoryUtils.getAvailMemory(mContext));
		String totalMem = String.format("%d", MemoryUtils.getTotalMemory());

		// The message goes in unescaped; a null message is formatted as the text "null".
		String headerString = String
				.format("tj_ver=2&sub_type=crash&client_ver=%s&client_id=%s&uid=%s&phone_type=%s&os_ver=%s&availmem=%s&totalmemory=%s&message=%s\r\n",
						client_ver, client_id, uid, phone_type, os_ver,
						availMem, totalMem, message);

		String callbackString = "";
		// One stack frame per line, each ended by "\r\n".
		for (int i = 0; i < stack.length; i++) {
			callbackString += stack[i].toString();
			callbackString += "\r\n";
		}

		// Length is the char count of the stack part including line ends, e.g. frames "a" and "bc"
		// give "a\r\nbc\r\n", so Length=7.
		String lengthString = String.format("type=json&Length=%d\r\n",
				callbackString.length());

		String postString = headerString;
		postString += lengthString;
		postString += callbackString;

		SimpleDateFormat format = new SimpleDateFormat(
				"yyyy-MM-dd-HH-mm-ss");
		Date date = new Date();

		String filePath = PathUtils.getCrashLogPath(mContext);
		// Seconds-based name: two crashes in the same second map to one file, and append mode adds
		// the second report after the first.
		long timestamp = System.currentTimeMillis() / 1000;
		String fileName = String.format("crashLog-%s-%d.txt", client_id,
				timestamp);
		File file = new File(filePath, fileName);

		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file, true);

			// Bytes use the platform default charset; write errors are swallowed below, so a
			// failed save leaves no trace.
			fos.write(postString.getBytes());
			fos.flush();
		} catch (Exception e) {
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (Exception e) {
				}
			}
		}
	}
}
