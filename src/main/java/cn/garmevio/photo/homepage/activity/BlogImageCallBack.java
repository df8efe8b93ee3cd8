/*
 * Turns the server's reply to a blog photo request into a message for a Handler. A reply with code
 * 200 whose data parses into a PhotosBeanSet is sent as MSG_LOAD_IMAGE_SUCCESS, with the set as
 * obj and mBlogIndex as arg1. Any other code, a null parse result, a JSON error or a network
 * failure sends MSG_LOAD_IMAGE_FAIL with no payload. A fail message carries no blog index, so the
 * handler cannot tell which blog failed.
 */
package cn.garmevio.photo.homepage.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.garmevio.photo.base.common.BaseNetConnectionTask;
import cn.garmevio.photo.base.common.CommonCanstants;
import cn.garmevio.photo.base.common.NetExceptionManager;
import cn.garmevio.photo.homepage.PhotosBeanSet;
import cn.garmevio.photo.json.parse.PhotosParser;
import cn.garmevio.photo.utils.ACache;
import cn.garmevio.photo.utils.MD5Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class BlogImageCallBack implements BaseNetConnectionTask.INetConResultCallBack {

    public String TAG =  this.getClass().getSimpleName();
    private Context mContext;
    private Handler mHandler;

    public BlogImageCallBack(Context mContext,Handler mHandler)
    {
        this.mContext = mContext;
        this.mHandler = mHandler;
    }

    /**
     * Sent back as arg1 of MSG_LOAD_IMAGE_SUCCESS so the handler knows which blog the photos belong to. It
     * must be set before the request finishes.
     */
    private int mBlogIndex;
    public void setBlogIndex(int index){
        this.mBlogIndex = index;
    }

    @Override
    public void netConResultSuccess(String result, BaseNetConnectionTask connectTask) {
        Log.i(TAG, "url:" + connectTask.getUrl());
        try {
            JSONObject resJson = new JSONObject(result);
            int code = resJson.getInt("code");
            if (code == 200)
            {
                JSONObject dataJson = resJson.getJSONObject("data");
                PhotosBeanSet bean = PhotosParser.parse(dataJson);
                if (bean != null)
                {
                    Message message = mHandler.obtainMessage();
                    message.what = CommonCanstants.MSG_LOAD_IMAGE_SUCCESS;
                    message.obj = bean;
                    message.arg1 = this.mBlogIndex;
                    mHandler.sendMessage(message);

                    int cacheTime = connectTask.getCacheTime();
                    if (cacheTime > 0)
                    {
                        // The cache is written after the success message is sent, and it stores
                        // the raw JSON text rather than the parsed set. The key is the MD5 of the
                        // request URL, so a later request for the same URL maps to the same entry.
                        ACache.get(mContext).put(MD5Utils.toMD5(connectTask.getUrl()), result, cacheTime);
                    }
                }else{
                    mHandler.sendEmptyMessage(CommonCanstants.MSG_LOAD_IMAGE_FAIL);
                }
            } else{
                mHandler.sendEmptyMessage(CommonCanstants.MSG_LOAD_IMAGE_FAIL);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            mHandler.sendEmptyMessage(CommonCanstants.MSG_LOAD_IMAGE_FAIL);
        }

    }

    @Override
    public void netConResultFail(int errCode, BaseNetConnectionTask connectTask) {
        mHandler.sendEmptyMessage(CommonCanstants.MSG_LOAD_IMAGE_FAIL);
        // After the fail message, the error code is also passed on to NetExceptionManager.
        NetExceptionManager.getInstance(mContext).handleNetDisConn(errCode);
    }
}
