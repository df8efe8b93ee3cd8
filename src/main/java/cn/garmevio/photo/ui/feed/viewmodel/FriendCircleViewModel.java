/*
 * Fetches the logged-in user's followed-users activity list, either from the network or from a
 * per-key disk cache, and parses the JSON reply. The mode number given to fetch is stored and sent
 * with every result message. A first page from the network with a success code is cached for
 * CACHE_TIME.
 */
package cn.garmevio.photo.ui.feed.viewmodel;

import android.os.Handler;
import android.text.TextUtils;

import cn.garmevio.photo.base.common.ApiURL;
import cn.garmevio.photo.base.common.SensorTj;
import cn.garmevio.photo.base.net.NetWarnMsg;
import cn.garmevio.photo.data.model.feed.FriendCircleBean;
import cn.garmevio.photo.data.parse.base.ParseBase;
import cn.garmevio.photo.ui.base.BaseCommonViewModel;
import cn.garmevio.photo.ui.login.LoginManager;
import cn.garmevio.photo.utils.ACache;
import cn.garmevio.photo.utils.HttpURLUtils;
import cn.garmevio.photo.utils.QLog;
import cn.garmevio.photo.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class FriendCircleViewModel extends BaseCommonViewModel{
    private final String TAG = getClass().getSimpleName();
    private final String url = ApiURL.SPACE_GET_FOLLOWERS_DYNAMIC_LIST;
    private final int CACHE_TIME = 60*60*24*3;
    private final String api = StringUtils.getSensorTjApi(url);

    private int mStart ;
    private int fromTag;

    public FriendCircleViewModel(Handler handler) {
        super(handler);
    }

    /**
     * 获取动态列表
     * @param start
     * @param timePoint
     * @param length
     * @param fromTag
     */
    public void fetch(int start ,String timePoint,int length, int fromTag) {
        /** 数据来源
         *  1 网络刷新
         *  2 拉取缓存数据
         *  3 加载更多
         */
        this.fromTag = fromTag;
        this.mStart = start;

        String uid = LoginManager.sharedManager().loginUid();

        //参数
        Map<String, Object> params = new HashMap<>();
        params.put("user_id", uid);//用户id
        //开始位置，首次 为0
        params.put("start", start);

        //当前分页开始时间戳
        params.put("time_point", timePoint);

        //长度
        params.put("length", length);

        //缓存key
        cacheName = HttpURLUtils.getUrlCachaName(url, params);
        // The key covers user_id, start, time_point and length, so a cached page is found only
        // with the same time point. The cache handle for that key is opened before the mode is
        // checked.
        aCache = ACache.get(mContext,cacheName);

        // Mode 1 and FROM_HTTP both go to the network, and FROM_CACHE reads the cache. Any other
        // value sends no request and no message.
        switch (this.fromTag) {
            case 1:
                loadFromHttp(params,url,TAG);
                break;
            case FROM_CACHE:
                loadFromCache();
                break;
            case FROM_HTTP:
                loadFromHttp(params,url,TAG);
                break;
            default:
        }
    }


    @Override
    protected void parseContent(String content, boolean isCache) {
        QLog.d(TAG, content);
        // Empty content, such as a cache miss, reports failure for the current mode without
        // parsing.
        if(TextUtils.isEmpty(content)){
            getDataSetMessage(fromTag,false,null);
            return;
        }
        FriendCircleBean friendCircleBean = ParseBase.listFromJson(content, FriendCircleBean.class);
        if (friendCircleBean != null && friendCircleBean.getData() != null && friendCircleBean.getData().getList() != null) {

            // The code arrives as a string, so it is compared with the success constant turned
            // into text. Integer.valueOf then needs a numeric code for the failure report.
            if (!friendCircleBean.getCode().equals(NetWarnMsg.SUCCESS + "")){
                getDataSetMessage(fromTag,false,null);
                //神策统计
                SensorTj.tjApiFail(api,Integer.valueOf(friendCircleBean.getCode()),friendCircleBean.getMessage());
                return;
            }

            getDataSetMessage(fromTag,true,friendCircleBean);

            //神策
            SensorTj.tjApiSuccess(api);

            // Only network first pages are written; cache loads and later pages are not.
            if (!isCache && mStart == 0 && !TextUtils.isEmpty(cacheName)) {
                aCache.put(cacheName, content, CACHE_TIME);
            }

        } else {
            getDataSetMessage(fromTag,false,null);
            //神策统计
            SensorTj.tjApiUnkown(api,"Unknown Error");
        }
    }

    public int getmStart(){
        return mStart;
    }


}
