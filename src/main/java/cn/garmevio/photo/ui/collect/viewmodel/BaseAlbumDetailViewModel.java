/*
 * Sends one page request for an album's photos through BaseCommonViewModel's loadFromHttp.
 * parseContent then turns the reply into a single message on the handler given to the constructor.
 * The fragment that owns that handler decides what to do with each code.
 */
package cn.garmevio.photo.ui.collect.viewmodel;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.garmevio.photo.base.common.ApiURL;
import cn.garmevio.photo.data.model.collect.ablum.detail.AlbumPhotoSet;
import cn.garmevio.photo.data.parse.base.ParseBase;
import cn.garmevio.photo.ui.base.BaseCommonViewModel;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads one page of an album's photos and reports it as message 1602 (with an AlbumPhotoSet) or
 * 1603.
 */
public class BaseAlbumDetailViewModel extends BaseCommonViewModel {
    private static final String TAG = BaseAlbumDetailViewModel.class.getSimpleName();
    private final String url = ApiURL.WORKS_GET_ALBUM_PHOTO_LIST;

    public BaseAlbumDetailViewModel(Handler handler) {
        super(handler);
    }

    public void fetch(String userId, int albumId, String visitId, int start, int length) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("album_id", albumId);
        // The visited and user ids are sent only when non-empty; album_id, start and length are
        // always sent.
        if (!TextUtils.isEmpty(visitId)) {
            map.put("visited_user_id", visitId);
        }
        if (!TextUtils.isEmpty(userId)) {
            map.put("user_id", userId);
        }
        map.put("start", start);
        map.put("length", length);
        loadFromHttp(map, url, TAG);
    }

    @Override
    protected void parseContent(String content, boolean isCache) {
        AlbumPhotoSet photoSet = ParseBase.infoFromJson(ParseBase.getRootData(content), AlbumPhotoSet.class);
        Message message = new Message();
        // Any null result from parsing becomes 1603 with no obj, which the fragment's handler
        // treats as a failed load.
        if (photoSet != null) {
            message.what = 1602;
            message.obj = photoSet;
        } else {
            message.what = 1603;
        }
        mHandler.sendMessage(message);
    }
}
