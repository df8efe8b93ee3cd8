/*
 * Shows one member's follow or fans list, chosen by the intent action, in a ListView. Pages of 20
 * are loaded from an offset equal to the rows already held. UserListViewModel and LikeViewModel
 * both post results to one handler, which routes list pages to onPage and follow results to
 * onFollow and treats any other message as the end of a load. The flags mLoading and mHasMore gate
 * the scroll-triggered fetches. Each row's follow button goes through clickLike, which marks the
 * row pending until its result arrives.
 */
package cn.garmevio.photo.ui.user;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.base.common.ApiURL;
import cn.garmevio.photo.base.common.CommonCanstants;
import cn.garmevio.photo.base.imageload.ImageLoader;
import cn.garmevio.photo.data.model.BaseDataListData;
import cn.garmevio.photo.data.model.center.relation.FriendItem;
import cn.garmevio.photo.ui.base.BaseActivity;
import cn.garmevio.photo.ui.login.LoginManager;
import cn.garmevio.photo.ui.user.view.LikeLayout;
import cn.garmevio.photo.ui.user.viewmodel.LikeViewModel;
import cn.garmevio.photo.ui.user.viewmodel.UserListViewModel;
import cn.garmevio.photo.ui.utils.ActivityUtil;
import cn.garmevio.photo.utils.StringEscapeUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 关注列表（action_follow_list）或粉丝列表（action_fans_list）：滚到底加载下一页，点人进他的空间，
 * 关注按钮关注或取消关注（不能关注自己）。关注有变时返回 RESULT_OK。
 */
public class UserListActivity extends BaseActivity {

    public static final String ACTION_FOLLOW_LIST = "action_follow_list";
    public static final String ACTION_FANS_LIST = "action_fans_list";
    public static final String IN_MEMBER_ID = "in_member_id";
    private static final int PAGE_LENGTH = 20;

    private String mMemberId;
    private String mUrl;
    private final List<FriendItem> mList = new ArrayList<>();
    /**
     * Starts false and is set from each page response; scroll loading is only triggered while it
     * is true.
     */
    private boolean mHasMore;
    /**
     * True from a request until its page or another message is handled. This keeps onScroll, which
     * fires repeatedly, from sending duplicate requests.
     */
    private boolean mLoading;
    /**
     * Offset of the request in flight; onPage reads it to decide whether to replace or append.
     */
    private int mStart;
    private UserAdapter mAdapter;
    private View mEmptyView;
    private UserListViewModel mListViewModel;
    private LikeViewModel mLikeViewModel;
    private final StaticHandler mHandler = new StaticHandler(this);

    private static class StaticHandler extends Handler {
        private final WeakReference<UserListActivity> mRef;

        StaticHandler(UserListActivity activity) {
            mRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // The activity is held weakly, so a pending message does not keep it alive; once it is
            // collected, messages are dropped.
            UserListActivity activity = mRef.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case CommonCanstants.MSG_REQUEST_DATA_SUCCESS:
                    activity.onPage((BaseDataListData<FriendItem>) msg.obj);
                    break;
                // Follow result codes map as follows: 1100 and 1103 set status 1, and 1102 and
                // 1101 set status 0. Only 1100 and 1102 mark the list as changed, and msg.obj
                // carries the user id.
                case 1100:
                    activity.onFollow((String) msg.obj, 1, true);
                    break;
                case 1103:
                    activity.onFollow((String) msg.obj, 1, false);
                    break;
                case 1102:
                    activity.onFollow((String) msg.obj, 0, true);
                    break;
                case 1101:
                    activity.onFollow((String) msg.obj, 0, false);
                    break;
                default:
                    // Any other message ends the load, so the next scroll can retry, and shows the
                    // empty text if no row is held.
                    activity.mLoading = false;
                    activity.mEmptyView.setVisibility(activity.mList.isEmpty() ? View.VISIBLE : View.GONE);
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_simple_list);
        mMemberId = getIntent().getStringExtra(IN_MEMBER_ID);
        // Any action other than the fans action, including none, gives the follow list.
        boolean fans = ACTION_FANS_LIST.equals(getIntent().getAction());
        mUrl = fans ? ApiURL.SPACE_GET_USER_FANS_LIST : ApiURL.SPACE_GET_USER_FOLLOW_LIST;
        ((TextView) findViewById(R.id.title_tv)).setText(fans ? "粉丝" : "关注");
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mEmptyView = findViewById(R.id.message_empty_tv);
        ListView listView = findViewById(R.id.message_list_view);
        mAdapter = new UserAdapter();
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ActivityUtil.toPersonalCenterActivity(UserListActivity.this, mList.get(position).getUserId());
            }
        });
        listView.setOnScrollListener(new android.widget.AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(android.widget.AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(android.widget.AbsListView view, int first, int visible, int total) {
                // Fires when the last visible row reaches the end. With 20 rows, first 12 and
                // visible 8 give 12 + 8 >= 20, so fetch(20) asks for rows from offset 20. The
                // total > 0 check keeps an empty list from requesting during layout.
                if (mHasMore && !mLoading && total > 0 && first + visible >= total) {
                    fetch(mList.size());
                }
            }
        });
        mListViewModel = new UserListViewModel(mHandler);
        mLikeViewModel = new LikeViewModel(mHandler);
        fetch(0);
    }

    private void fetch(int start) {
        // Both fields are set before the request is sent, since onPage reads mStart when the page
        // arrives.
        mLoading = true;
        mStart = start;
        mListViewModel.fetch(mUrl, LoginManager.sharedManager().loginUid(), mMemberId, start, PAGE_LENGTH, false);
    }

    private void onPage(BaseDataListData<FriendItem> data) {
        if (mStart == 0) {
            // Only a page for offset 0 clears the list; later pages are appended after it.
            mList.clear();
        }
        mLoading = false;
        mList.addAll(data.getList());
        mHasMore = data.isHasMore();
        mAdapter.notifyDataSetChanged();
        mEmptyView.setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void onFollow(String userId, int status, boolean changed) {
        // Every row for that user id is updated, including repeats of the same user, and its
        // pending mark is cleared.
        for (FriendItem item : mList) {
            if (item.getUserId().equals(userId)) {
                item.setLikeLoading(false);
                item.setVisitorFollowStatus(status);
            }
        }
        mAdapter.notifyDataSetChanged();
        if (changed) {
            // Once set, RESULT_OK stays for the rest of the screen's life; later messages never
            // reset it.
            setResult(RESULT_OK);
        }
    }

    private void clickLike(FriendItem item) {
        // Nothing happens when LoginManager.checkIsLogin reports no login or the row already has a
        // request pending.
        if (!LoginManager.checkIsLogin(this) || item.isLikeLoading()) {
            return;
        }
        String uid = LoginManager.sharedManager().loginUid();
        String token = LoginManager.sharedManager().getAccessToken();
        // Marking the row pending before the request makes the button show loading and ignores
        // repeat taps until onFollow clears it.
        item.setLikeLoading(true);
        mAdapter.notifyDataSetChanged();
        // A status of 0 sends a follow request and any other value sends a cancel.
        if (item.getVisitorFollowStatus() == 0) {
            mLikeViewModel.addFollow(uid, item.getUserId(), token, 0);
        } else {
            mLikeViewModel.cancelFollow(uid, item.getUserId(), token, 0);
        }
    }

    /**
     * Reads mList directly, so every list change must be followed by notifyDataSetChanged, as
     * onPage and onFollow do.
     */
    private class UserAdapter extends BaseAdapter {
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
                convertView = getLayoutInflater().inflate(R.layout.item_user_list, parent, false);
            }
            final FriendItem item = mList.get(position);
            ImageLoader.getInstance().glideLoad(UserListActivity.this, item.getAvatar(), "_S240", "header_options",
                    (ImageView) convertView.findViewById(R.id.poco_mycenter_headimage));
            ((TextView) convertView.findViewById(R.id.poco_mycenter_nickname)).setText(StringEscapeUtil.unescapeHtml(item.getNickname()));
            ((TextView) convertView.findViewById(R.id.tv_member_info)).setText(item.getSignature());
            LikeLayout like = convertView.findViewById(R.id.likeBtn);
            // No follow button on the logged-in user's own row.
            if (LoginManager.sharedManager().isMyself(item.getUserId())) {
                like.setVisibility(View.GONE);
            } else {
                like.setVisibility(View.VISIBLE);
                // A pending row shows loading; otherwise status 1 shows STATE_LIKE and any other
                // value STATE_UNLIKE.
                like.setLikeState(item.isLikeLoading() ? LikeLayout.STATE_LOADING : item.getVisitorFollowStatus() == 1 ? LikeLayout.STATE_LIKE : LikeLayout.STATE_UNLIKE);
                // The listener is rebound on each call because a reused row would otherwise act on
                // the item it showed before.
                like.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickLike(item);
                    }
                });
            }
            return convertView;
        }
    }
}
