/*
 * Resolves a tag name into a destination screen using a locally cached tag list. If a cached tag
 * has exactly that name, it opens CompetitionDetailActivity with that tag's active id and tag id;
 * otherwise it opens BlogListActivity filtered by the label. updateLocal refreshes the cache
 * asynchronously through Volley, and the listener saves the raw response via ActiveTagConfig only
 * when the code equals NetWarnMsg.SUCCESS. getActiveTagList and fecth read only that saved JSON,
 * so they see the last stored list, not an in-flight request. The Context must be an Activity,
 * because navigation casts it to apply transition animations.
 */
package cn.garmevio.photo.ui.discover.viewmodel;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import cn.garmevio.photo.MyApplication;
import cn.garmevio.photo.R;
import cn.garmevio.photo.base.common.ApiURL;
import cn.garmevio.photo.base.common.SensorTj;
import cn.garmevio.photo.base.config.sp.ActiveTagConfig;
import cn.garmevio.photo.base.net.NetWarnMsg;
import cn.garmevio.photo.base.net.VolleyManager;
import cn.garmevio.photo.data.model.BaseDataListSet;
import cn.garmevio.photo.data.model.competition.tag.TagItem;
import cn.garmevio.photo.data.parse.base.ParseBase;
import cn.garmevio.photo.ui.blog.BlogListActivity;
import cn.garmevio.photo.ui.discover.activity.CompetitionDetailActivity;
import cn.garmevio.photo.ui.login.LoginManager;
import cn.garmevio.photo.utils.DialogUtils;
import cn.garmevio.photo.utils.QLog;
import cn.garmevio.photo.utils.StringUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LinkLabelDetailViewModel implements DialogInterface.OnDismissListener {

    private static final String TAG = "LinkLabelDetailViewModel";
    private Context mContext;
    /**
     * Used both as the request URL and, through api, as the key for SensorTj statistics.
     */
    private final String httpurl = ApiURL.ACTIVITY_GET_ONLINE_ACTIVITY_TAG_LIST;

    private Dialog mGetImagesDialog;

    private String tag;

    private ActiveTagConfig activeTagConfig;

    /**
     * Gson TypeToken that keeps the generic type, so the cached JSON parses into a list of
     * TagItem; getActiveTagList and localJsonParse share it.
     */
    private Type type = new TypeToken<BaseDataListSet<List<TagItem>>>() {
    }.getType();

    public LinkLabelDetailViewModel(Context context) {
        this.mContext = context;
        activeTagConfig = new ActiveTagConfig(mContext);
    }

    /**
     * Instance initializers run in textual order, so httpurl is already set when this line derives
     * the statistics key from it.
     */
    private final String api = StringUtils.getSensorTjApi(httpurl);

    /**
     * Fire-and-forget: start 0 and length 500 mean at most the first 500 tags are cached, and the
     * result arrives later in listener or errorListener.
     */
    public void updateLocal() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("start", 0);
        params.put("length", 500);

        VolleyManager.httpGet(httpurl, MyApplication.getQueue(), listener, errorListener, params);
    }

    /**
     * Returns tag names in cached order, or an empty list when nothing is cached, the JSON does
     * not parse, or data is null; it makes no network call.
     */
    public List<String> getActiveTagList() {
        List<String> list = new LinkedList<>();
        BaseDataListSet<List<TagItem>> baseDataListSet = (BaseDataListSet<List<TagItem>>) ParseBase.genericFromJson(activeTagConfig.getLocalJson(), type);
        if (baseDataListSet != null && null != baseDataListSet.getData()) {
            for (int i = 0; i < baseDataListSet.getData().size(); i++) {
                list.add(baseDataListSet.getData().get(i).getTagName());
            }
        }
        return list;
    }

    /**
     * Stores str in tag before parsing, because localJsonParse, toLabelBlog and onDismiss read the
     * field rather than a parameter.
     */
    public void fecth(String str) {
        showDialog();
        this.tag = str;
        if (mGetImagesDialog == null) {
            mGetImagesDialog = DialogUtils.getWaitDialog(mContext, "请稍等");
            // Dismissing this dialog triggers onDismiss, which cancels queued requests carrying
            // the current tag.
            mGetImagesDialog.setOnDismissListener(this);
        }
        // Synchronous read of the saved JSON; fecth never waits for updateLocal.
        String localjson = activeTagConfig.getLocalJson();
        dissDialog();
        localJsonParse(localjson);
    }


    private Response.Listener<String> listener = new Response.Listener<String>() {
        @Override
        public void onResponse(String s) {
            try {
                JSONObject jsonobj = new JSONObject(s);
                // getJSONArray throws JSONException instead of returning null when data is missing
                // or not an array, so such responses reach the catch block and send no statistic.
                if (NetWarnMsg.SUCCESS == jsonobj.getInt("code") && null != jsonobj.getJSONArray("data")) {
                    SensorTj.tjApiSuccess(api);
                    // The whole raw response is saved, not just data, which is why readers parse
                    // it with the BaseDataListSet wrapper type.
                    activeTagConfig.updateLocalJson(s);
                } else {
                    SensorTj.tjApiUnkown(api, "Unknown Error");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Only records a statistic; the previously cached list stays in use.
     */
    private Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            SensorTj.tjApiNetwork(api, "Network Problem");
        }
    };


    /**
     * The first case-sensitive exact name match wins and returns at once. Example: with cached
     * tags "Sunset" and "Night", tag "Night" opens the competition screen with Night's ids, while
     * "night" falls through to toLabelBlog("night"). Unparsable JSON or null data goes to
     * parseTagFail.
     */
    private void localJsonParse(String localJson) {
        BaseDataListSet<List<TagItem>> baseDataListSet = (BaseDataListSet<List<TagItem>>) ParseBase.genericFromJson(localJson, type);
        if (baseDataListSet != null && null != baseDataListSet.getData()) {
            for (int i = 0; i < baseDataListSet.getData().size(); i++) {
                String activeId = baseDataListSet.getData().get(i).getActiveId();
                String tagId = baseDataListSet.getData().get(i).getTagId();
                if (baseDataListSet.getData().get(i).getTagName().equals(tag)) {
                    toActive(activeId, tagId, tag);
                    return;
                }
            }
            toLabelBlog(tag);
        } else {
            parseTagFail(tag);
        }
    }


    /**
     * A null or empty label opens nothing. Otherwise the title gets a "#" prefix, so "Night"
     * becomes "#Night", and the current login uid is passed along.
     */
    private void toLabelBlog(String label) {
        QLog.d(TAG, "blog label=" + label);
        if (TextUtils.isEmpty(label)) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction("action_search_by_label");
        intent.putExtra("in_label", label);
        intent.putExtra("in_need_ctg_btn", false);
        intent.putExtra("in_title", "#" + label);
        intent.putExtra("in_member_id", LoginManager.sharedManager().loginUid());
        intent.setClass(mContext, BlogListActivity.class);
        mContext.startActivity(intent);
        ((Activity) mContext).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    /**
     * The tag name doubles as the competition screen's title.
     */
    private void toActive(String activeId, String tagId, String title) {
        Intent intent = new Intent();
        intent.setClass(mContext, CompetitionDetailActivity.class);
        intent.putExtra("in_active_id", activeId);
        intent.putExtra("in_active_title", title);
        intent.putExtra("in_tag_id", tagId);
        mContext.startActivity(intent);
        ((Activity) mContext).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    /**
     * A missing or broken cache falls back to the same blog search as an unmatched tag.
     */
    private void parseTagFail(String label) {
        dissDialog();
        toLabelBlog(label);
    }

    private void showDialog() {
        if (mGetImagesDialog != null && !mGetImagesDialog.isShowing()) {
            mGetImagesDialog.show();
        }
    }

    private void dissDialog() {
        if (mGetImagesDialog != null && mGetImagesDialog.isShowing()) {
            mGetImagesDialog.dismiss();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // Volley's cancelAll rejects a null tag, so the guard skips both null and empty values.
        if (!TextUtils.isEmpty(tag)) {
            MyApplication.getQueue().cancelAll(tag);
        }
    }
}
