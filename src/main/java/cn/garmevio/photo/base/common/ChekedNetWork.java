/*
 * Runs a single network check. The first getInstanceOnf call builds the only instance, whose
 * constructor starts a thread that waits 3000 ms, asks NetWorkHelper for the state and sends
 * REQUEST_NETWORK_COMMON_FAIL or REQUEST_NETWORK_COMMON_OK to the Handler.
 */
package cn.garmevio.photo.base.common;

import android.content.Context;
import android.os.Handler;

import cn.garmevio.photo.utils.NetWorkHelper;

/**
 * 通过 getInstanceOnf 获取该对象
 * 
 * @function 网络监测
 * 
 */
public class ChekedNetWork {
	private static ChekedNetWork instance;
	private Context mContext;
	private Handler mHandler;
	private Thread checkNetWork = null;

	protected ChekedNetWork() {

	}

	private ChekedNetWork(Context context, Handler handler) {
		this.mContext = context;
		this.mHandler = handler;
		checkNet();
	}

	/**
	 * Later calls ignore their arguments and return the first instance without checking again.
	 */
	public static ChekedNetWork getInstanceOnf(Context context, Handler handler) {
		if (instance == null) {
			instance = new ChekedNetWork(context, handler);
		}
		return instance;
	}

	/*
	 * 网络检查：延时 3 秒后在子线程中检测，结果通过 Handler 消息发送
	 * (REQUEST_NETWORK_COMMON_FAIL 为无网络，REQUEST_NETWORK_COMMON_OK 为有网络)
	 */
	private void checkNet() {
		checkNetWork = new Thread() {
			@Override
			public void run() {
				super.run();
				try {
					// An interrupted wait only prints its trace; the check still runs.
					Thread.sleep(3000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if (!NetWorkHelper.checkNetState(mContext)) {
					mHandler.sendEmptyMessage(CommonCanstants.REQUEST_NETWORK_COMMON_FAIL);
				} else {
					mHandler.sendEmptyMessage(CommonCanstants.REQUEST_NETWORK_COMMON_OK);
				}
			}
		};
		checkNetWork.start();

	}

}
