/*
 * Wraps the server calls used when publishing a work, and returns each answer as LiveData that
 * moves through loading, success and error states. checkMusic and getRecommendTag build a
 * parameter map and mark the result as loading on the calling thread. They then run an HttpManager
 * POST on the injected IO scheduler and post the outcome back from that thread. checkVideo sends
 * no request and answers at once with an error. The repository is a singleton whose only state is
 * the executor, so concurrent calls share nothing else.
 */
package cn.garmevio.photo.data.repository;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import cn.garmevio.photo.base.common.ApiURL;
import cn.garmevio.photo.base.net.ApiResponse;
import cn.garmevio.photo.base.net.HttpManager;
import cn.garmevio.photo.base.net.Resource;
import cn.garmevio.photo.data.model.SimpleSet;
import cn.garmevio.photo.data.model.blog.set.RecommendTagItem;
import cn.garmevio.photo.data.model.blog.set.WorkSettingResponse;
import cn.garmevio.photo.data.model.youku.VideoResponse;
import cn.garmevio.photo.schedulers.AppExecutors;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Description : 发布相关业务
 */
@Singleton
public class SendRepository {

    /**
     * Tags for the kind of post, kept as plain strings; the photo kind uses the value "image", not
     * "photo".
     */
    public static final String TYPE_TEXT = "text";
    public static final String TYPE_LINK = "link";
    public static final String TYPE_PHOTO = "image";
    public static final String TYPE_VIDEO = "video";

    /**
     * Supplies the IO scheduler that every request in this class subscribes on.
     */
    private AppExecutors scheduler;

    @Inject
    SendRepository(
            AppExecutors scheduler) {
        this.scheduler = scheduler;
    }

    /**
     * Asks the server whether a background music link can be used.
     */
    public LiveData<Resource<SimpleSet>> checkMusic(String music, String userId) {
        Map<String, Object> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("bg_music", music);
        final MutableLiveData<Resource<SimpleSet>> result = new MutableLiveData<>();
        // setValue is synchronous and must run on the main thread, so callers invoke this method
        // there; observers see loading before the request starts.
        result.setValue(Resource.<SimpleSet>loading(null));
        // No observeOn follows, so the consumer runs on the IO thread, which is why it uses
        // postValue rather than setValue.
        HttpManager.rxPost(SimpleSet.class, ApiURL.WORKS_CHECK_WORKS_BG_MUSIC, params, false)
                .subscribeOn(scheduler.io())
                .subscribe(new Consumer<ApiResponse<SimpleSet>>() {
                    @Override
                    public void accept(ApiResponse<SimpleSet> response) throws Exception {
                        // A failed response still passes along whatever body the server returned,
                        // next to errorMessage.
                        result.postValue(response.isSuccessful() ? Resource.success(response.body)
                                : Resource.<SimpleSet>error(response.errorMessage, response.body));
                    }
                });
        return result;
    }

    /**
     * The video site's lookup service cannot be had: every link is answered with an error.
     */
    public LiveData<Resource<VideoResponse>> checkVideo(String video) {
        MutableLiveData<Resource<VideoResponse>> result = new MutableLiveData<>();
        // The error is set synchronously and never replaced, so each observer receives exactly
        // this one value.
        result.setValue(Resource.<VideoResponse>error("video lookup unavailable", null));
        return result;
    }

    /**
     * The activity tags recommended to the user for a new work.
     */
    public LiveData<Resource<List<RecommendTagItem>>> getRecommendTag(String userId) {
        Map<String, Object> params = new HashMap<>();
        params.put("visited_user_id", userId);
        final MutableLiveData<Resource<List<RecommendTagItem>>> result = new MutableLiveData<>();
        result.setValue(Resource.<List<RecommendTagItem>>loading(null));
        HttpManager.rxPost(WorkSettingResponse.class, ApiURL.WORKS_GET_USER_WORKS_SETTING, params, false)
                .subscribeOn(scheduler.io())
                .subscribe(new Consumer<ApiResponse<WorkSettingResponse>>() {
                    @Override
                    public void accept(ApiResponse<WorkSettingResponse> response) throws Exception {
                        // Success alone is not enough: a response with no data block is also
                        // reported as an error, and in either error case the list is null, not
                        // empty.
                        if (response.isSuccessful() && response.body.getData() != null) {
                            result.postValue(Resource.success(response.body.getData().getRecommendActivityTagList()));
                        } else {
                            result.postValue(Resource.<List<RecommendTagItem>>error(response.errorMessage, null));
                        }
                    }
                });
        return result;
    }
}
