/*
 * Builds a HomePageUser from a user profile JSON object. Header fields and avatar URLs go into a
 * UserPersonPageHeadBean, and the act, fans, follow and medal numbers go into a
 * UserPersonPageCountsBean. Each entry of the recent array becomes a HomePageWork with its cover
 * sizes. The three public methods differ in where the user object sits and how much they read:
 * parseRoot takes a root with data.user, homepageJSONAnalysis_edit parses text holding
 * data.ret_data.user plus code and message, and jsonParse takes the user object itself. Only
 * parseRoot reads the size468 avatar and the size750 cover.
 */
package cn.garmevio.photo.json.parse;

import cn.garmevio.photo.attention.Cover;
import cn.garmevio.photo.attention.CoverSize;
import cn.garmevio.photo.homepage.HomePageAvatars;
import cn.garmevio.photo.homepage.HomePageUser;
import cn.garmevio.photo.homepage.HomePageWork;
import cn.garmevio.photo.homepage.UserPersonPageCountsBean;
import cn.garmevio.photo.homepage.UserPersonPageHeadBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomePagerParse {

    /**
     * Reads rootObj.data.user. The getJSONObject and getString calls throw JSONException when
     * data, user, avatars, any of the three avatar sizes or counts is missing, so those keys are
     * required. The opt calls fall back to 0 or an empty string, so a missing nickname or
     * locationId raises no error.
     */
    public static HomePageUser parseRoot(JSONObject rootObj) throws JSONException {
        HomePageUser homePageUser = new HomePageUser();
        UserPersonPageHeadBean headBean = new UserPersonPageHeadBean();

        // rootObj is the whole response, and both data and data.user must exist before any bean
        // field is filled.
        JSONObject dataObj = rootObj.getJSONObject("data");
        JSONObject userBeanJsonObj = dataObj.getJSONObject("user");
        headBean.setUserId(userBeanJsonObj.optInt("userId"));
        headBean.setNickname(userBeanJsonObj.optString("nickname"));
        headBean.setGender(userBeanJsonObj.optString("gender"));
        headBean.setSignature(userBeanJsonObj.optString("signature"));
        JSONObject headimageJsonObj = null;
        headimageJsonObj = userBeanJsonObj.getJSONObject("avatars");
        HomePageAvatars avatars = new HomePageAvatars();
        avatars.setSize64(headimageJsonObj.getString("size64"));
        avatars.setSize468(headimageJsonObj.getString("size468"));
        avatars.setSize165(headimageJsonObj.getString("size165"));
        headBean.setAvatars(avatars);
        headBean.setLocation(userBeanJsonObj.optString("location"));
        headBean.setLocationId(userBeanJsonObj.optLong("locationId"));
        headBean.setRelation(userBeanJsonObj.optInt("relation"));

        homePageUser.setHeadBean(headBean);

        // counts is required, but each of its four numbers falls back to 0 when absent.
        JSONObject countsObj = userBeanJsonObj.getJSONObject("counts");
        UserPersonPageCountsBean countsBean = new UserPersonPageCountsBean();
        countsBean.setActCnt(countsObj.optInt("act"));
        countsBean.setFansCnt(countsObj.optInt("fans"));
        countsBean.setFollowCnt(countsObj.optInt("follow"));
        countsBean.setMedalCnt(countsObj.optInt("medal"));
        homePageUser.setCountsBean(countsBean);

        // The recent list is all or nothing. A missing recent array, a non-object entry, or an
        // entry lacking cover or cover.size145 throws inside this block, and the catch then sets
        // recent to null rather than keeping the items parsed so far. An empty array gives an
        // empty list, not null.
        try {
            JSONArray childArray = userBeanJsonObj.getJSONArray("recent");
            int len = childArray.length();
            HomePageWork recentItem;
            ArrayList<HomePageWork> homepageWorkList = new ArrayList<HomePageWork>();
            for (int i = 0; i < len; i++) {
                recentItem = new HomePageWork();
                headimageJsonObj = childArray.getJSONObject(i);
                recentItem.setTitle(headimageJsonObj.optString("title"));
                recentItem.setSummary(headimageJsonObj.optString("summary"));
                recentItem.setActId(headimageJsonObj.optInt("actId"));
                Cover cover = new Cover();
                JSONObject coverObj = headimageJsonObj.getJSONObject("cover");
                JSONObject coverSizeObj = coverObj.getJSONObject("size145");
                CoverSize coverSize = new CoverSize();
                coverSize.setUrl(coverSizeObj.optString("url"));
                coverSize.setWidth(coverSizeObj.optInt("width"));
                coverSize.setHeight(coverSizeObj.optInt("height"));
                cover.setSize145(coverSize);

                // size750 is optional, so setSize750 is only called when the key exists, while
                // size145 above is required for every entry.
                if(coverObj.has("size750")) {
                    CoverSize coverSize2 = new CoverSize();
                    coverSize2.setUrl(coverObj.getJSONObject("size750").optString("url"));
                    coverSize2.setWidth(coverObj.getJSONObject("size750").optInt("width"));
                    coverSize2.setHeight(coverObj.getJSONObject("size750").optInt("height"));
                    cover.setSize750(coverSize2);
                }

                recentItem.setCover(cover);
                homepageWorkList.add(recentItem);
            }
            homePageUser.setRecent(homepageWorkList);
        } catch (Exception e) {
            homePageUser.setRecent(null);
        }

        return homePageUser;
    }

    /**
     * Parses jsonStr itself, then reads code and message from the root and the user from
     * data.ret_data.user. Unlike parseRoot, it skips the size468 avatar and the size750 cover. A
     * missing code throws JSONException out of the method, while a missing message is caught and
     * stored as an empty string.
     */
    public static HomePageUser homepageJSONAnalysis_edit(String jsonStr) throws JSONException {
        JSONObject rootObj = new JSONObject(jsonStr);
        HomePageUser homePageUser = new HomePageUser();

        HomePageWork recentItem;
        JSONObject headimageJsonObj = null;
        JSONObject dataObj = rootObj.getJSONObject("data");
        homePageUser.setCode(rootObj.getString("code"));
        try {
            homePageUser.setMsg(rootObj.getString("message"));
        }catch (Exception e){
            homePageUser.setMsg("");
        }
        // Both ret_data and user are required, and either one missing throws JSONException to the
        // caller.
        JSONObject userBeanJsonObj = dataObj.getJSONObject("ret_data").getJSONObject("user");
        UserPersonPageHeadBean headBean = new UserPersonPageHeadBean();
        headBean.setUserId(userBeanJsonObj.optInt("userId"));
        headBean.setNickname(userBeanJsonObj.optString("nickname"));
        headBean.setGender(userBeanJsonObj.optString("gender"));
        headBean.setSignature(userBeanJsonObj.optString("signature"));
        headimageJsonObj = userBeanJsonObj.getJSONObject("avatars");
        HomePageAvatars avatars = new HomePageAvatars();
        avatars.setSize64(headimageJsonObj.getString("size64"));
        avatars.setSize165(headimageJsonObj.getString("size165"));
        headBean.setAvatars(avatars);
        headBean.setLocation(userBeanJsonObj.optString("location"));
        headBean.setLocationId(userBeanJsonObj.optLong("locationId"));
        headBean.setRelation(userBeanJsonObj.optInt("relation"));

        homePageUser.setHeadBean(headBean);

        JSONObject countsObj = userBeanJsonObj.getJSONObject("counts");
        UserPersonPageCountsBean countsBean = new UserPersonPageCountsBean();
        countsBean.setActCnt(countsObj.optInt("act"));
        countsBean.setFansCnt(countsObj.optInt("fans"));
        countsBean.setFollowCnt(countsObj.optInt("follow"));
        countsBean.setMedalCnt(countsObj.optInt("medal"));
        homePageUser.setCountsBean(countsBean);

        // The same all-or-nothing rule as in parseRoot applies: any failure in one entry sets
        // recent to null for the whole list.
        try {
            JSONArray childArray = userBeanJsonObj.getJSONArray("recent");
            int len = childArray.length();

            ArrayList<HomePageWork> homepageWorkList = new ArrayList<HomePageWork>();
            for (int i = 0; i < len; i++) {
                recentItem = new HomePageWork();
                headimageJsonObj = childArray.getJSONObject(i);
                recentItem.setTitle(headimageJsonObj.optString("title"));
                recentItem.setSummary(headimageJsonObj.optString("summary"));
                recentItem.setActId(headimageJsonObj.optInt("actId"));
                Cover cover = new Cover();
                // Each entry needs both cover and its size145 object. A missing one throws and
                // leaves the loop through the catch below.
                JSONObject coverSizeObj = headimageJsonObj.getJSONObject("cover").getJSONObject("size145");
                CoverSize coverSize = new CoverSize();
                coverSize.setUrl(coverSizeObj.optString("url"));
                coverSize.setWidth(coverSizeObj.optInt("width"));
                coverSize.setHeight(coverSizeObj.optInt("height"));
                cover.setSize145(coverSize);
                recentItem.setCover(cover);
                homepageWorkList.add(recentItem);
            }
            homePageUser.setRecent(homepageWorkList);
        } catch (Exception e) {
            homePageUser.setRecent(null);
        }

        return homePageUser;
    }

    /**
     * Takes the user object directly, so it needs no data wrapper; LoginSuccessParse passes it
     * data.ret_data.user. Required keys match homepageJSONAnalysis_edit: avatars with size64 and
     * size165, and counts, must be present or JSONException is thrown. Only size145 covers are
     * read.
     */
    public static HomePageUser jsonParse(JSONObject userBeanJsonObj) throws JSONException {
        HomePageUser homePageUser =new HomePageUser();
        UserPersonPageHeadBean headBean = new UserPersonPageHeadBean();
        headBean.setUserId(userBeanJsonObj.optInt("userId"));
        headBean.setNickname(userBeanJsonObj.optString("nickname"));
        headBean.setGender(userBeanJsonObj.optString("gender"));
        headBean.setSignature(userBeanJsonObj.optString("signature"));
        JSONObject headimageJsonObj = userBeanJsonObj.getJSONObject("avatars");
        HomePageAvatars avatars = new HomePageAvatars();
        avatars.setSize64(headimageJsonObj.getString("size64"));
        avatars.setSize165(headimageJsonObj.getString("size165"));
        headBean.setAvatars(avatars);
        headBean.setLocation(userBeanJsonObj.optString("location"));
        headBean.setLocationId(userBeanJsonObj.optLong("locationId"));
        headBean.setRelation(userBeanJsonObj.optInt("relation"));

        homePageUser.setHeadBean(headBean);

        JSONObject countsObj = userBeanJsonObj.getJSONObject("counts");
        UserPersonPageCountsBean countsBean = new UserPersonPageCountsBean();
        countsBean.setActCnt(countsObj.optInt("act"));
        countsBean.setFansCnt(countsObj.optInt("fans"));
        countsBean.setFollowCnt(countsObj.optInt("follow"));
        countsBean.setMedalCnt(countsObj.optInt("medal"));
        homePageUser.setCountsBean(countsBean);

        // A failure anywhere in recent, including one entry without cover.size145, leaves recent
        // null instead of holding a partial list.
        try {
            JSONArray childArray = userBeanJsonObj.getJSONArray("recent");
            int len = childArray.length();
            HomePageWork recentItem;
            ArrayList<HomePageWork> homepageWorkList = new ArrayList<HomePageWork>();
            for (int i = 0; i < len; i++) {
                recentItem = new HomePageWork();
                headimageJsonObj = childArray.getJSONObject(i);
                recentItem.setTitle(headimageJsonObj.optString("title"));
                recentItem.setSummary(headimageJsonObj.optString("summary"));
                recentItem.setActId(headimageJsonObj.optInt("actId"));
                Cover cover = new Cover();
                JSONObject coverSizeObj = headimageJsonObj.getJSONObject("cover").getJSONObject("size145");
                CoverSize coverSize = new CoverSize();
                coverSize.setUrl(coverSizeObj.optString("url"));
                coverSize.setWidth(coverSizeObj.optInt("width"));
                coverSize.setHeight(coverSizeObj.optInt("height"));
                cover.setSize145(coverSize);
                recentItem.setCover(cover);
                homepageWorkList.add(recentItem);
            }
            homePageUser.setRecent(homepageWorkList);
        } catch (Exception e) {
            homePageUser.setRecent(null);
        }

        return homePageUser;
    }

}
