package cn.garmevio.photo.ui.message;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.garmevio.photo.MyApplication;
import cn.garmevio.photo.R;
import cn.garmevio.photo.base.common.ApiURL;
import cn.garmevio.photo.base.imageload.ImageLoader;
import cn.garmevio.photo.base.net.VolleyManager;
import cn.garmevio.photo.data.model.message.remind.RemindInfo;
import cn.garmevio.photo.data.model.message.remind.RemindListSet;
import cn.garmevio.photo.data.parse.base.ParseBase;
import cn.garmevio.photo.ui.base.BaseActivity;
import cn.garmevio.photo.ui.login.LoginManager;
import cn.garmevio.photo.ui.message.viewmodel.ClearNotifyViewModel;
import cn.garmevio.photo.ui.utils.ActivityUtil;
import cn.garmevio.photo.utils.TimeUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 提醒：别人对我的赞、评论、关注，新的在前。打开即清掉提醒的未读，点一条进那个人的空间。
 */
public class RemindActivity extends BaseActivity {

    private static final int PAGE_LENGTH = 20;

    private final List<RemindInfo> mList = new ArrayList<>();
    private BaseAdapter mAdapter;
    private View mEmptyView;
    private boolean mHasMore;
    private boolean mLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_simple_list);
        ((TextView) findViewById(R.id.title_tv)).setText(R.string.message_notice_name);
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mEmptyView = findViewById(R.id.message_empty_tv);
        ListView listView = findViewById(R.id.message_list_view);
        mAdapter = new RemindAdapter();
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ActivityUtil.toPersonalCenterActivity(RemindActivity.this, mList.get(position).getUserId());
            }
        });
        listView.setOnScrollListener(new android.widget.AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(android.widget.AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(android.widget.AbsListView view, int first, int visible, int total) {
                if (mHasMore && !mLoading && total > 0 && first + visible >= total) {
                    fetch(mList.size());
                }
            }
        });
        String uid = LoginManager.sharedManager().loginUid();
        new ClearNotifyViewModel(new Handler()).fetch(uid, "notice");
        fetch(0);
    }

    private void fetch(final int start) {
        mLoading = true;
        Map<String, Object> map = new HashMap<>();
        map.put("user_id", LoginManager.sharedManager().loginUid());
        map.put("access_token", LoginManager.sharedManager().getAccessToken());
        map.put("start", start);
        map.put("length", PAGE_LENGTH);
        VolleyManager.httpGet(ApiURL.MESSAGE_GET_REMIND_LIST, MyApplication.getQueue(), new Response.Listener<String>() {
            @Override
            public void onResponse(String content) {
                mLoading = false;
                RemindListSet set = ParseBase.infoFromJson(ParseBase.getRootData(content), RemindListSet.class);
                if (set != null && set.getList() != null) {
                    if (start == 0) {
                        mList.clear();
                    }
                    mList.addAll(set.getList());
                    mHasMore = set.isHasMore();
                    mAdapter.notifyDataSetChanged();
                }
                mEmptyView.setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mLoading = false;
                mEmptyView.setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
            }
        }, map);
    }

    private class RemindAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_message_list, parent, false);
            }
            RemindInfo info = mList.get(position);
            ((TextView) convertView.findViewById(R.id.message_item_name)).setText(info.getNickname());
            ((TextView) convertView.findViewById(R.id.message_item_content)).setText(info.getContent());
            ((TextView) convertView.findViewById(R.id.message_item_time)).setText(
                    info.getTime() == 0 ? "" : TimeUtils.timeFormate(info.getTime()));
            convertView.findViewById(R.id.message_item_unread).setVisibility(View.GONE);
            ImageLoader.getInstance().glideLoad(RemindActivity.this, info.getAvatar(), ImageLoader.SIZE_S64,
                    ImageLoader.OPTIONS_HEADER, (ImageView) convertView.findViewById(R.id.message_item_avatar));
            return convertView;
        }
    }
}
