/*
 * Fetches video metadata for a video page URL and exposes it as LiveData. getVideo posts a loading
 * state, then subscribes on the io executor to a Flowable that pulls the ID from the URL, runs a
 * blocking Volley GET and parses the JSON with Gson into the caller's class. The resulting success
 * or error Resource is posted into the same MediatorLiveData.
 */
package com.youku;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import cn.garmevio.photo.MyApplication;
import cn.garmevio.photo.base.net.Resource;
import cn.garmevio.photo.schedulers.AppExecutors;

import com.android.volley.Request;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;

import io.reactivex.Flowable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class YoukuSDK {

    private static final String VIDEO_INFO_URL = "https://api.youku.com/videos/show.json?client_id=YOUR_CLIENT_ID&ext=show&video_id=";

    /**
     * 获取视频内容
     */
    public static <T> LiveData<Resource<T>> getVideo(AppExecutors executors, Class<T> tClass, String id) {

        final MediatorLiveData<Resource<T>> result = new MediatorLiveData<>();
        // postValue is used because the later updates arrive from io threads; loading is posted
        // before subscribing so it comes first.
        result.postValue(Resource.<T>loading(null));

        findVideoId(tClass, id).subscribeOn(executors.io()).observeOn(executors.io()).subscribe(new Consumer<Resource<T>>() {
            @Override
            public void accept(Resource<T> tResource) throws Exception {
                result.postValue(tResource);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Reached only if the stream itself fails, since getRxVideo already turns request
                // and parse failures into an error Resource.
                result.postValue(Resource.<T>error("", null));
            }
        });

        return result;
    }

    /**
     * 找到视频ID
     */
    private static <T> Flowable<Resource<T>> findVideoId(Class<T> tClass, String videoUrl) {

        String videoId = "";
        // The lookbehind captures the word characters after "id_", e.g. ".../id_XMz123.html"
        // yields "XMz123" because the dot ends \w+.
        String regexCode = "(?<=id_)(\\w+)";
        Pattern pattern = Pattern.compile(regexCode);
        Matcher matcher = pattern.matcher(videoUrl);

        if (matcher.find()) {
            videoId = matcher.group(1);
        }

        return getRxVideo(tClass, videoId);
    }

    /**
     * 获取视频源
     */
    private static <T> Flowable<Resource<T>> getRxVideo(final Class<T> tClass, final String videoId) {
        return Flowable.fromCallable(new Callable<Resource<T>>() {
            @Override
            public Resource<T> call() throws Exception {
                Resource<T> resource;
                try {
                    String url = VIDEO_INFO_URL + videoId;
                    RequestFuture<String> future = RequestFuture.newFuture();
                    StringRequest request = new StringRequest(Request.Method.GET, url, future, future);
                    MyApplication.getQueue().add(request);

                    // Blocks this io thread until Volley delivers the response; a request error
                    // surfaces here as an exception.
                    String reponse = future.get();
                    T data = new Gson().fromJson(reponse, tClass);
                    resource = Resource.success(data);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Network, interruption and Gson failures become an error Resource rather than
                    // an onError signal.
                    resource = Resource.error("", null);
                }
                return resource;
            }
        });
    }
}
