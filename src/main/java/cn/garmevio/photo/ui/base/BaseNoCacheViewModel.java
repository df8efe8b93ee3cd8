/*
 * Base for network-only view models. Reply bodies pass from mListener to the subclass's
 * parseContent, always with fromCache false. fail and success each post one message to mHandler,
 * with a caller-chosen what and an obj. Subclasses supply their own Volley error listener.
 */
package cn.garmevio.photo.ui.base;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.garmevio.photo.MyApplication;

import com.android.volley.Response;

public abstract class BaseNoCacheViewModel {
    protected Context mContext;
    protected Handler mHandler;

    public BaseNoCacheViewModel(Handler mHandler) {
        mContext = MyApplication.getAppContext();
        this.mHandler = mHandler;
    }

    /**
     * 加载网络请求接口成功
     */
    protected Response.Listener<String> mListener = new Response.Listener<String>() {

        @Override
        public void onResponse(String object) {
            parseContent(object, false);
        }
    };

    protected abstract void parseContent(String data, boolean fromCache);


    protected void fail(String msg, int msgTag){

        // The what value is chosen by the caller, for example 837 or 835 in the collect models,
        // with the text in obj.
        Message message = mHandler.obtainMessage();
        message.what = msgTag;
        message.obj = msg;
        mHandler.sendMessage(message);
    }



    protected void success(Object obj, int msgTag){

        Message message = mHandler.obtainMessage();
        message.what = msgTag;
        message.obj = obj;
        mHandler.sendMessage(message);
    }

    /**
     * 清除缓存
     */
    protected void clearVolleyCache()
    {
        // Clears the cache of the shared application request queue, not just this model's entries.
        MyApplication.getQueue().getCache().clear();
    }

}
