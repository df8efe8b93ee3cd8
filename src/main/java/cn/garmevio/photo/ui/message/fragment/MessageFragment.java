package cn.garmevio.photo.ui.message.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.base.imageload.ImageLoader;
import cn.garmevio.photo.data.model.BaseDataListData;
import cn.garmevio.photo.data.model.message.list.MsgInfo;
import cn.garmevio.photo.ui.base.BaseNoLazyFragment;
import cn.garmevio.photo.ui.login.LoginManager;
import cn.garmevio.photo.ui.message.viewmodel.ClearNotifyViewModel;
import cn.garmevio.photo.ui.message.viewmodel.ClearOfficialViewModel;
import cn.garmevio.photo.ui.message.viewmodel.DeleteChatViewModel;
import cn.garmevio.photo.ui.message.viewmodel.MessageListViewModel;
import cn.garmevio.photo.ui.utils.ActivityUtil;
import cn.garmevio.photo.utils.DialogUtils;
import cn.garmevio.photo.utils.TimeUtils;
import cn.garmevio.photo.utils.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 消息：私信会话、提醒和官方消息的列表。点私信进入聊天，点提醒或官方消息清掉未读，长按私信删除会话。
 * 主页的消息 Tab 和 MessageActivity 都放这个 Fragment。
 */
public class MessageFragment extends BaseNoLazyFragment {

    private static final int PAGE_LENGTH = 20;

    private ListView mListView;
    private TextView mEmptyView;
    private MsgAdapter mAdapter;
    private final List<MsgInfo> mList = new ArrayList<>();
    private boolean mHasMore;
    private boolean mLoading;

    private MessageListViewModel mListViewModel;
    private ClearNotifyViewModel mClearNotifyViewModel;
    private ClearOfficialViewModel mClearOfficialViewModel;
    private DeleteChatViewModel mDeleteChatViewModel;

    private final StaticHandler mHandler = new StaticHandler(this);

    private static class StaticHandler extends Handler {
        private final WeakReference<MessageFragment> mRef;

        StaticHandler(MessageFragment fragment) {
            mRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            MessageFragment fragment = mRef.get();
            if (fragment == null || fragment.getView() == null) {
                return;
            }
            switch (msg.what) {
                case 1200:
                    fragment.onListSuccess((BaseDataListData<MsgInfo>) msg.obj);
                    break;
                case 1201:
                    fragment.mLoading = false;
                    fragment.showEmpty();
                    break;
                case 1202:
                    fragment.clearUnread(MsgInfo.TYPE_OFFICIAL, (String) msg.obj);
                    break;
                case 1204:
                    fragment.clearUnread(MsgInfo.TYPE_NOTICE, (String) msg.obj);
                    break;
                case 1208:
                    fragment.removeChat((String) msg.obj);
                    break;
                case 1209:
                    ToastUtil.getInstance().showShort("删除失败");
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_message_list;
    }

    @Override
    protected void initView(View view) {
        mListView = (ListView) view.findViewById(R.id.message_list_view);
        mEmptyView = (TextView) view.findViewById(R.id.message_empty_tv);
        mAdapter = new MsgAdapter(getContext());
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                clickItem(mList.get(position));
            }
        });
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
                MsgInfo info = mList.get(position);
                if (!MsgInfo.TYPE_CHAT.equals(info.getType())) {
                    return false;
                }
                confirmDelete(info);
                return true;
            }
        });
        mListView.setOnScrollListener(new android.widget.AbsListView.OnScrollListener() {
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
    }

    @Override
    protected void initEventAndData(View view) {
        mListViewModel = new MessageListViewModel(mHandler);
        mClearNotifyViewModel = new ClearNotifyViewModel(mHandler);
        mClearOfficialViewModel = new ClearOfficialViewModel(mHandler);
        mDeleteChatViewModel = new DeleteChatViewModel(mHandler, getContext());
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            refresh();
        }
    }

    @Override
    public void onDestroyView() {
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    /** 重新拉第一页；未登录时列表为空 */
    public void refresh() {
        if (!LoginManager.sharedManager().isLogin()) {
            mList.clear();
            mAdapter.notifyDataSetChanged();
            showEmpty();
            return;
        }
        fetch(0);
    }

    private void fetch(int start) {
        mLoading = true;
        mListViewModel.fetch(LoginManager.sharedManager().loginUid(), 0, start, PAGE_LENGTH);
    }

    private void onListSuccess(BaseDataListData<MsgInfo> data) {
        mLoading = false;
        if (mListViewModel.getStart() == 0) {
            mList.clear();
        }
        mList.addAll(data.getList());
        mHasMore = data.isHasMore();
        mAdapter.notifyDataSetChanged();
        showEmpty();
    }

    private void showEmpty() {
        mEmptyView.setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void clickItem(MsgInfo info) {
        String uid = LoginManager.sharedManager().loginUid();
        if (MsgInfo.TYPE_CHAT.equals(info.getType())) {
            info.setUnread(0);
            mAdapter.notifyDataSetChanged();
            ActivityUtil.toChatActivity(getContext(), info.getThreadId(), info.getUserId(), info.getNickname());
        } else if (MsgInfo.TYPE_NOTICE.equals(info.getType())) {
            mClearNotifyViewModel.fetch(uid, info.getThreadId());
        } else if (MsgInfo.TYPE_OFFICIAL.equals(info.getType())) {
            mClearOfficialViewModel.fetch(uid, info.getOfficialId());
        }
    }

    private void confirmDelete(final MsgInfo info) {
        DialogUtils.confirmDialog(getContext(), R.string.message_delete_chat, R.string.confirm, R.string.cancel,
                new DialogUtils.ConfirmDialog() {
                    @Override
                    public void onOKClick(Dialog dialog) {
                        mDeleteChatViewModel.fecth(LoginManager.sharedManager().loginUid(), info.getThreadId(),
                                LoginManager.sharedManager().getAccessToken());
                    }

                    @Override
                    public void onCancleClick(Dialog dialog) {
                    }

                    @Override
                    public void onDialogDissmiss() {
                    }
                }).show();
    }

    private void clearUnread(String type, String id) {
        for (MsgInfo info : mList) {
            String key = MsgInfo.TYPE_OFFICIAL.equals(type) ? info.getOfficialId() : info.getThreadId();
            if (type.equals(info.getType()) && id != null && id.equals(key)) {
                info.setUnread(0);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    private void removeChat(String threadId) {
        for (int i = mList.size() - 1; i >= 0; i--) {
            MsgInfo info = mList.get(i);
            if (MsgInfo.TYPE_CHAT.equals(info.getType()) && threadId != null && threadId.equals(info.getThreadId())) {
                mList.remove(i);
            }
        }
        mAdapter.notifyDataSetChanged();
        showEmpty();
    }

    private class MsgAdapter extends BaseAdapter {
        private final LayoutInflater mInflater;

        MsgAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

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
                convertView = mInflater.inflate(R.layout.item_message_list, parent, false);
            }
            MsgInfo info = mList.get(position);
            ImageView avatar = (ImageView) convertView.findViewById(R.id.message_item_avatar);
            TextView name = (TextView) convertView.findViewById(R.id.message_item_name);
            TextView content = (TextView) convertView.findViewById(R.id.message_item_content);
            TextView time = (TextView) convertView.findViewById(R.id.message_item_time);
            TextView unread = (TextView) convertView.findViewById(R.id.message_item_unread);
            if (MsgInfo.TYPE_NOTICE.equals(info.getType())) {
                name.setText(R.string.message_notice_name);
            } else if (MsgInfo.TYPE_OFFICIAL.equals(info.getType()) && info.getNickname() == null) {
                name.setText(R.string.message_official_name);
            } else {
                name.setText(info.getNickname());
            }
            content.setText(info.getContent());
            time.setText(info.getTime() == 0 ? "" : TimeUtils.timeFormate(info.getTime()));
            unread.setVisibility(info.getUnread() > 0 ? View.VISIBLE : View.GONE);
            unread.setText(String.valueOf(info.getUnread()));
            ImageLoader.getInstance().glideLoad(getContext(), info.getAvatar(), ImageLoader.SIZE_S64,
                    ImageLoader.OPTIONS_HEADER, avatar);
            return convertView;
        }
    }
}
