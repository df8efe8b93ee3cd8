/*
 * Shows the messages that one official account, named by the IN_OFFICIAL_ID extra, sent to the
 * current user, in a plain ListView. onCreate sets the title from IN_NICKNAME, falling back to a
 * string resource. It then starts ClearOfficialViewModel to clear that account's unread marks,
 * without waiting for it, and calls fetch. fetch asks for up to 50 messages from the start and
 * replaces mList when the reply parses. Both its success path and its error path update the empty
 * view, so the empty hint matches the list after every reply.
 */
package cn.garmevio.photo.ui.message;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.garmevio.photo.MyApplication;
import cn.garmevio.photo.R;
import cn.garmevio.photo.base.common.ApiURL;
import cn.garmevio.photo.base.net.VolleyManager;
import cn.garmevio.photo.data.model.message.poco.PocoMsgInfo;
import cn.garmevio.photo.data.model.message.poco.PocoMsgSet;
import cn.garmevio.photo.data.parse.base.ParseBase;
import cn.garmevio.photo.ui.base.BaseActivity;
import cn.garmevio.photo.ui.login.LoginManager;
import cn.garmevio.photo.ui.message.viewmodel.ClearOfficialViewModel;
import cn.garmevio.photo.utils.TimeUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 官方消息：一个官方账号发给我的消息，新的在前。打开即清掉它的未读。
 */
public class PocoMessageActivity extends BaseActivity {

    /**
     * Intent extra keys that callers use to open this screen.
     */
    public static final String IN_OFFICIAL_ID = "in_official_id";
    public static final String IN_NICKNAME = "in_nickname";

    /**
     * Rows for the adapter; only a successful fetch replaces them.
     */
    private final List<PocoMsgInfo> mList = new ArrayList<>();
    private BaseAdapter mAdapter;
    private View mEmptyView;
    private String mOfficialId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_simple_list);
        // getStringExtra returns null when the caller omitted the extra; the value is then put
        // into the request as official_id unchanged.
        mOfficialId = getIntent().getStringExtra(IN_OFFICIAL_ID);
        String title = getIntent().getStringExtra(IN_NICKNAME);
        ((TextView) findViewById(R.id.title_tv)).setText(TextUtils.isEmpty(title) ? getString(R.string.message_official_name) : title);
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mEmptyView = findViewById(R.id.message_empty_tv);
        mAdapter = new MsgAdapter();
        ((ListView) findViewById(R.id.message_list_view)).setAdapter(mAdapter);
        String uid = LoginManager.sharedManager().loginUid();
        // The Handler is created on the main thread; this screen does not read the clear result,
        // and the list fetch does not wait for it.
        new ClearOfficialViewModel(new Handler()).fetch(uid, mOfficialId);
        fetch();
    }

    private void fetch() {
        Map<String, Object> map = new HashMap<>();
        map.put("user_id", LoginManager.sharedManager().loginUid());
        map.put("access_token", LoginManager.sharedManager().getAccessToken());
        map.put("official_id", mOfficialId);
        // A single request for the first 50 messages with no further paging, so anything beyond 50
        // is not loaded.
        map.put("start", 0);
        map.put("length", 50);
        VolleyManager.httpGet(ApiURL.MESSAGE_GET_OFFICIAL_LIST, MyApplication.getQueue(), new Response.Listener<String>() {
            @Override
            public void onResponse(String content) {
                // The ParseBase helpers turn the raw reply into a PocoMsgSet; a null set or a null
                // list leaves the old rows in place.
                PocoMsgSet set = ParseBase.infoFromJson(ParseBase.getRootData(content), PocoMsgSet.class);
                if (set != null && set.getList() != null) {
                    mList.clear();
                    mList.addAll(set.getList());
                    mAdapter.notifyDataSetChanged();
                }
                // Runs whether or not parsing worked, so an unparsable first reply shows the empty
                // hint.
                mEmptyView.setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network failure the rows stay, and the hint depends only on whether earlier
                // loads filled them.
                mEmptyView.setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
            }
        }, map);
    }

    private class MsgAdapter extends BaseAdapter {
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
            // The position doubles as the id, since rows have no stable id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled, so every view below is set on each call and nothing left over
            // from another message can show through.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_message_list, parent, false);
            }
            PocoMsgInfo info = mList.get(position);
            // The shared list item layout has an avatar, a name and an unread badge, and official
            // messages hide all three. Content may wrap over several lines, and a time of 0 shows
            // blank instead of a formatted time.
            convertView.findViewById(R.id.message_item_avatar).setVisibility(View.GONE);
            convertView.findViewById(R.id.message_item_name).setVisibility(View.GONE);
            convertView.findViewById(R.id.message_item_unread).setVisibility(View.GONE);
            ((TextView) convertView.findViewById(R.id.message_item_content)).setSingleLine(false);
            ((TextView) convertView.findViewById(R.id.message_item_content)).setText(info.getContent());
            ((TextView) convertView.findViewById(R.id.message_item_time)).setText(
                    info.getTime() == 0 ? "" : TimeUtils.timeFormate(info.getTime()));
            return convertView;
        }
    }
}
