/*
 * Base view model that holds the application context and a Handler. It routes network replies to
 * the subclass's parseContent, logging each reply at info level first. requestFail sends a bare
 * failure code to the Handler.
 */
package cn.garmevio.photo.ui.base;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.garmevio.photo.MyApplication;

import com.android.volley.Response;

/**
 * view model基类
 */

public abstract class BaseViewModel {

    protected final String TAG = this.getClass().getSimpleName();
    protected Context mContext;
    protected Handler mHandler;
    protected String mCacheName;


    /**
     * Leaves mContext and mHandler null unless a subclass assigns them.
     */
    public BaseViewModel() {
    }



    public BaseViewModel(Handler hander) {
        mContext = MyApplication.getAppContext();
        mHandler = hander;
    }

    /**
     * view model加载网络数据监听
     */
    protected Response.Listener<String> mListener = new Response.Listener<String>() {

        @Override
        public void onResponse(String jsonString) {
            Log.i(TAG, "onResponse: " + jsonString);
            parseContent(jsonString, false);
        }
    };

    /**
     * Sends only what = failCode, with no obj or arg values.
     */
    protected void requestFail(int failCode) {
        Message failMsg = mHandler.obtainMessage();
        failMsg.what = failCode;
        mHandler.sendMessage(failMsg);
    }

    protected abstract void parseContent(String content, boolean isFromCache);
}
