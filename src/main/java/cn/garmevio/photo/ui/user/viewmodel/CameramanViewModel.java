/*
 * Fetches a page of photographer entries, either from the cache or over HTTP, through the
 * BaseCommonViewModel helpers, and posts the parsed data to the handler. fetch stores start, works
 * category and fromTag in fields that parseContent reads later, so a second fetch made before the
 * first reply arrives changes how that reply is handled. Successful first-page network replies are
 * written back to the cache.
 */
package cn.garmevio.photo.ui.user.viewmodel;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.garmevio.photo.base.common.CommonCanstants;
import cn.garmevio.photo.base.net.NetWarnMsg;
import cn.garmevio.photo.data.model.BaseDataListData;
import cn.garmevio.photo.data.model.BaseDataListSet;
import cn.garmevio.photo.data.parse.base.ParseBase;
import cn.garmevio.photo.ui.base.BaseCommonViewModel;
import cn.garmevio.photo.ui.login.LoginManager;
import cn.garmevio.photo.ui.user.bean.CameramanBean;
import cn.garmevio.photo.utils.ACache;
import cn.garmevio.photo.utils.HttpURLUtils;
import cn.garmevio.photo.utils.QLog;
import cn.garmevio.photo.utils.StringUtils;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

/**
 *
 * 功能描述：获取摄影师
 */
public class CameramanViewModel extends BaseCommonViewModel {
    private final String TAG = this.getClass().getSimpleName();
    private int mStart;

    private int mWorksCategory;
    /**
     * Passed to ACache.put as the lifetime of a cached reply.
     */
    private final int CACHE_TIME = 259200;

    private int fromTag;
    public CameramanViewModel(Handler handler){
        super(handler);
    }

    /**
     * 获取摄影师图文混排接口
     * @param url 接口
     * @param start 开始位置
     * @param timePoint 时间点
     * @param recommendType 推荐类型
     * @param worksCategory 作品类型
     * @param length 每页请求的条数
     * @param fromTag 1:不走缓存，2:读取缓存,3:访问网络
     */
    public void fetch(String url,int start,String timePoint,String recommendType,int worksCategory,int length,int fromTag){
        StringUtils.getSensorTjApi(url);
        mStart = start;
        mWorksCategory = worksCategory;
        this.fromTag = fromTag;
        // user_id is sent only when a login id exists, and time_point only when it is non-empty.
        String loginId = LoginManager.sharedManager().loginUid();
        Map<String,Object> params = new HashMap<>();
        if (!TextUtils.isEmpty(loginId)){
            params.put("user_id",loginId);
        }
        params.put("start",start);
        params.put("length",length);

        if (!TextUtils.isEmpty(timePoint)){
            params.put("time_point",timePoint);
        }
        // recommend_type and works_category are never sent together. Example: recommendType ""
        // with worksCategory 5 sends works_category 5, while a non-empty recommendType drops the
        // category.
        if (!TextUtils.isEmpty(recommendType)){
            params.put("recommend_type",recommendType);
        }else{
            params.put("works_category",worksCategory);
        }

        // cacheName is computed from url and the final params, and parseContent reuses it as the
        // key when it stores a reply.
        cacheName = HttpURLUtils.getUrlCachaName(url, params);

        aCache = ACache.get(mContext, cacheName);

        // Tags 1 and 3 both hit the network. Any other value does nothing. In parseContent, tag 1
        // is handled like tag 3.
        switch (fromTag){
            case 1://1:不走缓存
                loadFromHttp(params,url,TAG);
                break;
            case FROM_CACHE://2:读取缓存
                loadFromCache();
                break;

            case FROM_HTTP://3:访问网络
                loadFromHttp(params,url,TAG);
                break;
        }
    }


    @Override
    protected void parseContent(String json, boolean aCache) {
            QLog.d(TAG,json);
            // An empty or unparsable reply, or one with a non-success code, is passed to
            // getDataSetMessage with no data and is not cached.
            if(TextUtils.isEmpty(json)){
                getDataSetMessage(fromTag, false,null);
                return;
            }
            BaseDataListSet<BaseDataListData<CameramanBean>> set = ParseBase.genericFromJson(json,
                    new TypeToken<BaseDataListSet<BaseDataListData<CameramanBean>>>() {}.getType());
            if (set == null || NetWarnMsg.SUCCESS != set.getCode()) {
                getDataSetMessage(fromTag, false,null);
                return;
            }

            // When fromTag matches none of the cases, the message is still sent with its default
            // what of 0 and no obj.
            Message message = new Message();
            switch (fromTag) {
                case FROM_CACHE://获取缓存
                    message.what = CommonCanstants.MSG_LOAD_CACHE_SUCCESS;
                    message.obj = set.getData();
                    break;
                case 1://1:不走缓存
                case FROM_HTTP://3:访问网络
                    message.what = CommonCanstants.MSG_REQUEST_DATA_SUCCESS;
                    message.obj = set.getData();
                    // Only network results carry mWorksCategory in arg1; cache results leave arg1
                    // at 0.
                    message.arg1 = mWorksCategory;
                    break;
            }
            mHandler.sendMessage(message);
        // Only successful replies reach this point. They are cached only when they came from the
        // network (aCache false), are the first page (mStart 0), have a non-empty cacheName and a
        // works category other than 99. Example: start 20 is never cached, and start 0 with
        // category 99 is not cached either. The raw json is stored.
        if (!aCache && mStart == 0) {
            if(!TextUtils.isEmpty(cacheName)) {
                if (mWorksCategory != 99) {
                    this.aCache.put(cacheName, json, CACHE_TIME);
                }
            }
        }
    }
}
