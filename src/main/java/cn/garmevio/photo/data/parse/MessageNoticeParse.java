/*
 * Builds a NoticeSet from a notice response: Gson mapping via ParseBase.listFromJson supplies the
 * list and hasMore flag, then org.json reads an optional system object from the same string and
 * prepends it as one extra entry. Any JSONException or NullPointerException along the way turns
 * the whole result into null.
 */
package cn.garmevio.photo.data.parse;

import android.text.TextUtils;

import cn.garmevio.photo.data.model.message.notice.NoticeBean;
import cn.garmevio.photo.data.model.message.notice.NoticeDetails;
import cn.garmevio.photo.data.model.message.notice.NoticeSet;
import cn.garmevio.photo.data.parse.base.ParseBase;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户私信、系统私信
 */
public class MessageNoticeParse {

    public static NoticeSet parseJson(String json) {

        if (TextUtils.isEmpty(json)) {
            return null;
        } else {
            NoticeSet noticeSet = new NoticeSet();
            try {
                NoticeSet set = ParseBase.listFromJson(json, NoticeSet.class);
                noticeSet.setHasMore(set.isHasMore());
                noticeSet.setList(set.getList());

                JSONObject jb = new JSONObject(json);
                if (jb.has("system")) {
                    JSONObject systemJb = jb.getJSONObject("system");

                    // 系统私信放在列表最前面
                    NoticeBean bean = new NoticeBean();
                    bean.setType("system");
                    NoticeDetails details = new NoticeDetails();
                    details.setShowSpace(true);
                    // The opt getters give 0, an empty string or 0L for missing keys instead of
                    // throwing.
                    details.setNoticeId(systemJb.optInt("noticeId"));
                    details.setContent(systemJb.optString("content"));
                    details.setTime(systemJb.optLong("time"));
                    details.setUnread(systemJb.optInt("unread"));
                    bean.setData(details);

                    // Must run after setList, since it inserts into the list just copied; a null
                    // list throws here and ends in the null result below.
                    noticeSet.getList().add(0, bean);
                }

            } catch (JSONException e) {
                e.printStackTrace();
                noticeSet = null;
            } catch (NullPointerException e) {
                noticeSet = null;
            }

            return noticeSet;
        }
    }
}
