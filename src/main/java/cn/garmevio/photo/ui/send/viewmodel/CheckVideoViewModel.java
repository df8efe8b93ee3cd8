/*
 * Looks up a Youku video's details from an embed URL and reports either a VideoResponse or a
 * failure to the handler. fetch builds the request from the extracted video id and queues a Volley
 * GET on the shared application queue. Both callbacks end in success or fail, which post a message
 * tagged 2000 or 2001.
 */
package cn.garmevio.photo.ui.send.viewmodel;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import cn.garmevio.photo.MyApplication;
import cn.garmevio.photo.data.model.youku.VideoResponse;
import cn.garmevio.photo.utils.StringUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

public class CheckVideoViewModel {

    private static final String TAG = CheckVideoViewModel.class.getSimpleName();

    /**
     * The video id is appended directly to this query string, so the string must end with the
     * video_id parameter.
     */
    private final String url = "https://api.youku.com/videos/show.json?client_id=YOUR_YOUKU_CLIENT_ID&ext=show&video_id=";

    private Handler mHandler;

    public CheckVideoViewModel(Handler handler) {
        mHandler = handler;
    }

    public void fetch(String embedUrl) {
        String videoId = StringUtils.getYouKuId(embedUrl);
        String api = url + videoId;

        StringRequest stringRequest = new StringRequest(Request.Method.GET, api, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i(TAG, "onResponse: " + response);
                // An empty body, a Gson parse error and a null parse result all report 2001 with
                // an empty string, as does any Volley error.
                if (TextUtils.isEmpty(response)) {
                    fail("", 2001);
                    return;
                }

                Gson gson = new Gson();
                VideoResponse videoResponse;
                try {
                    videoResponse = gson.fromJson(response, VideoResponse.class);
                } catch (JsonParseException e) {
                    fail("", 2001);
                    return;
                }
                if (videoResponse == null) {
                    fail("", 2001);
                    return;
                }

                success(videoResponse, 2000);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                fail("", 2001);
            }
        });

        MyApplication.getQueue().add(stringRequest);
    }


    /**
     * fail and success build identical messages; they differ only in the payload type they accept.
     */
    protected void fail(String data, int tag) {
        Message message = mHandler.obtainMessage();
        message.what = tag;
        message.obj = data;
        mHandler.sendMessage(message);
    }

    protected void success(Object data, int tag) {
        Message message = mHandler.obtainMessage();
        message.what = tag;
        message.obj = data;
        mHandler.sendMessage(message);
    }
}
