/*
 * Shows one private-message conversation: it fetches pages of history through FetchChatViewModel,
 * sends messages through AddMessageViewModel and deletes the conversation through
 * DeleteChatViewModel. All three report back by posting Messages to StaticHandler, which
 * dispatches on msg.what to the matching success or failure method here. allMessageList is the one
 * list the adapter renders, oldest at index 0, so fetched pages are reversed before insertion.
 * Outgoing messages are appended locally as "sending" and later matched by their local message id
 * when the result arrives.
 */
package cn.garmevio.photo.ui.message;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.garmevio.photo.R;
import cn.garmevio.photo.data.model.chat.list.ChatItem;
import cn.garmevio.photo.data.model.chat.list.ListChatSet;
import cn.garmevio.photo.ui.base.BaseActivity;
import cn.garmevio.photo.ui.login.BindPhoneActivity;
import cn.garmevio.photo.ui.login.LoginManager;
import cn.garmevio.photo.ui.message.adapter.ChatViewAdapter;
import cn.garmevio.photo.ui.message.viewmodel.AddMessageViewModel;
import cn.garmevio.photo.ui.message.viewmodel.DeleteChatViewModel;
import cn.garmevio.photo.ui.message.viewmodel.FetchChatViewModel;
import cn.garmevio.photo.ui.utils.ActivityUtil;
import cn.garmevio.photo.ui.utils.TextUtil;
import cn.garmevio.photo.utils.DialogUtils;
import cn.garmevio.photo.utils.KeyboardUtil;
import cn.garmevio.photo.utils.NetWorkHelper;
import cn.garmevio.photo.utils.ToastUtil;
import cn.garmevio.photo.view.popup.DeletePopup;
import cn.garmevio.photo.view.refreshlayout.PtrOnRefreshListener;
import cn.garmevio.photo.view.refreshlayout.PtrWrapListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;

public class ChatActivity extends BaseActivity implements View.OnClickListener, PtrOnRefreshListener, ChatViewAdapter.ClickCallBackListener {

    public final String TAG = this.getClass().getSimpleName();

    /**
     * Compared with msg.arg2 in addMessageFail; a match marks the message failed and asks the user
     * to bind a phone number.
     */
    public static final int NO_BIND_PHONE_COCE = 47005;

    /**
     * Intent extra keys read in getLastIntent; a missing boolean extra defaults to false.
     */
    public static final String IN_MEMBER_ID = "in_member_id";
    public static final String IN_HAS_NEW_LETTER = "has_new_letter";
    public static final String IN_NICKNAME = "in_nickname";
    public static final String IN_SHOW_DEL_BUTTON = "in_show_del_button";
    public static final String IN_CHAT_ID = "in_chat_id";

    /**
     * start is the paging offset sent to fetchChat and length is the page size. requestData sets
     * start to 0 for a full reload, or to the number of messages shown when fetching older ones.
     */
    private int start = 0;
    private final int length = 10;
    private boolean isHasMore = true;
    /**
     * Set by onRefresh and onLoadMore, then read later in requestDataSuccess. It decides between
     * prepending an older page and replacing the whole list.
     */
    private boolean isLoadMore = false;

    private Context mContext;
    private EditText mLetterEditor;
    private PtrWrapListView mPullToRefreshView;
    private ChatViewAdapter mAdapter;

    private TextView mSendBtn;
    //私信ID
    private String mChatId;
    //私信会话Id
    private String mMemberId;
    //该私信是否有新消息
    private boolean mhasNewLetter = false;


    /**
     * The same instance is handed to the adapter, so each change here must be followed by a
     * notifyDataSetChanged call before the list redraws.
     */
    private ArrayList<ChatItem> allMessageList = new ArrayList<>();

    private View mEmptyView;

    private FetchChatViewModel mFetchChatViewModel;

    private AddMessageViewModel mAddMessageViewModel;

    private DeleteChatViewModel deleteChatViewModel;

    private String mUserId;

    private String mUserAvatar;

    private String mNickName;

    private DeletePopup deletePopup;

    private boolean mShowDelButton = false;

    private ImageView ivDelete;

    /**
     * The last local id handed out by sendLetter, kept so new ids always increase.
     */
    private int mLastLocalMessageId = 0;

    /**
     * Shared by all three view models. It is created with the field, so it exists before initView
     * builds them.
     */
    private StaticHandler mHandler = new StaticHandler(this);
    /**
     * Avatar taps from the adapter arrive here and are forwarded to clickAvater.
     */
    @Override
    public void clickHeader(ChatItem item) {
        clickAvater(item);
    }

    /**
     * Holds the activity through a WeakReference so queued results do not keep a finished activity
     * alive. Once the activity has been collected, messages are dropped.
     */
    private static class StaticHandler extends Handler{
        private WeakReference<ChatActivity> weakReference;

        public StaticHandler(ChatActivity chatActivity){
            weakReference = new WeakReference<>(chatActivity);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ChatActivity chatActivity = weakReference.get();
            if(chatActivity == null){
                return;
            }
            // 1208 to 1213 are the codes the chat view models post; 1209 only shows a toast and
            // needs no activity state.
            switch (msg.what) {
                case 1210://获取私信成功
                    chatActivity.requestDataSuccess(msg);
                    break;
                case 1211://获取私信失败
                    chatActivity.requestDataFail();
                    break;
                case 1212://发送私信成功
                    chatActivity.addMessageSuccess(msg);
                    break;
                case 1213://发送私信失败
                    chatActivity.addMessageFail(msg);
                    break;
                case 1208://删除私信成功
                    chatActivity.delMessageSuccess(msg);
                    break;
                case 1209://删除私信失败
                    ToastUtil.getInstance().showShort("私信删除失败");
                    break;
                default:
                    break;
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mUserId = LoginManager.sharedManager().loginUid();
        setContentView(R.layout.activity_chat);
        getLastIntent();
        initView();
    }

    @Override
    public void onResume() {
        setPageName("personletter.PersonLetterActivity");
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued view-model results so none are delivered after the activity is gone.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A touch that starts on the send button skips the keyboard-hiding check, so
                // tapping send does not close the keyboard before the click runs.
                if (KeyboardUtil.isClickOnView(mSendBtn, ev)) {
                    return super.dispatchTouchEvent(ev);
                }
                View view = getCurrentFocus();
                if (KeyboardUtil.isShouldHideInput(view, ev)) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                }

                return super.dispatchTouchEvent(ev);
            // Events other than down skip the activity's own dispatch. The window gets them first,
            // and onTouchEvent runs only if no view consumed them.
            default:
                if (getWindow().superDispatchTouchEvent(ev)) {
                    return true;
                }
                return onTouchEvent(ev);
        }
    }

    private void getLastIntent() {
        Intent intent = getIntent();
        mMemberId = intent.getStringExtra(IN_MEMBER_ID);
        mhasNewLetter = intent.getBooleanExtra(IN_HAS_NEW_LETTER, false);
        mNickName = intent.getStringExtra(IN_NICKNAME);
        mShowDelButton = intent.getBooleanExtra(IN_SHOW_DEL_BUTTON,false);
        mChatId = intent.getStringExtra(IN_CHAT_ID);
    }

    private void initView() {
        String title;
        if (TextUtils.isEmpty(mNickName)) {
            title = "私信";
        } else {
            title = mNickName;
        }

        // Titles longer than 10 characters are shortened by TextUtil.ellipsisText.
        if (title.length() > 10) {
            title = TextUtil.ellipsisText(title, 10);
        }
        ((TextView) findViewById(R.id.title_tv)).setText(title);

        //绑定监听
        findViewById(R.id.back_btn).setOnClickListener(this);
        mPullToRefreshView = (PtrWrapListView) findViewById(R.id.poco_person_letter_refreshlayout);
        mPullToRefreshView.setCriticalValueToVisible(15);
        //设置上拉更多可用
        mPullToRefreshView.setLoadingMoreEnabled(true);
        //设置下拉刷新、上拉加载监听
        mPullToRefreshView.setRefreshListener(this);

        // this is also the adapter's click callback, so avatar taps reach clickHeader and row
        // button clicks reach onClick.
        mAdapter = new ChatViewAdapter(mContext, allMessageList, this);
        mAdapter.setOnClickCallBackListener(this);
        mPullToRefreshView.getListView().setAdapter(mAdapter);

        mEmptyView = (View) findViewById(R.id.poco_content_null_include);
        mLetterEditor = (EditText) findViewById(R.id.poco_person_letter_editor);
        mLetterEditor.setHint("写私信...");
        mSendBtn = (TextView) findViewById(R.id.poco_person_letter_send_btn);
        mSendBtn.setOnClickListener(this);
        ivDelete = (ImageView) findViewById(R.id.iv_delet);
        ivDelete.setOnClickListener(this);
        ivDelete.setVisibility(mShowDelButton ? View.VISIBLE : View.GONE);
        // The popup reports its confirm button to this activity's onClick as popup_delet_sure.
        deletePopup = new DeletePopup(this,this);
        mFetchChatViewModel = new FetchChatViewModel(mHandler);
        deleteChatViewModel = new DeleteChatViewModel(mHandler,mContext);
        initData();
    }

    private void initData() {
        String token = LoginManager.sharedManager().getAccessToken();
        // A refresh starts when the intent flags new letters or when fetchChatFromCache returns
        // true. Posting queues it on the UI thread, so it runs after onCreate has finished.
        if (mhasNewLetter || mFetchChatViewModel.fetchChatFromCache(mUserId, mMemberId, mChatId, 0, 10, token)) {
            //自动执行下拉刷新用于获取聊天记录
            mPullToRefreshView.post(new Runnable() {
                @Override
                public void run() {
                    mPullToRefreshView.autoRefresh(true);
                }
            });
        }
    }


    @Override
    public void onRefresh() {
        // Pull-down fetches older messages once some are shown. For example, with 25 shown, start
        // is 25 and 10 more are requested. With nothing shown, it loads the first page.
        if (allMessageList.size() == 0) {
            isLoadMore = false;
        } else {
            isLoadMore =true;
        }
        requestData(isLoadMore);
    }

    @Override
    public void onLoadMore() {
        // Pull-up always reloads from offset 0, and requestDataSuccess then replaces the list.
        isLoadMore = false;
        requestData(false);
    }


    public void requestData(boolean isLoadMore) {
        // The parameter shadows the field. The caller has already set the field, and that field is
        // what requestDataSuccess reads.
        start = isLoadMore ? allMessageList.size() : 0;
        String token = LoginManager.sharedManager().getAccessToken();
        mFetchChatViewModel.fetchChat(mUserId, mMemberId, mChatId, start, length, token);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through onClickBack so the keyboard is hidden and the slide-out
        // animation plays.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onClickBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                onClickBack();
                break;

            case R.id.poco_person_letter_send_btn:
                clickSend();
                break;

            case R.id.msg_send_err:
                clickResend(view);
                break;
            case R.id.popup_delet_sure:
                popClickDelChat();
                break;
            case R.id.iv_delet:
                clickDelBtn();
                break;
            default:
                break;
        }
    }

    private void clickResend(View view) {
        // The failed row's resend button carries its ChatItem as the view tag.
        final ChatItem bean = (ChatItem) view.getTag();
        DialogUtils.confirmDialog(mContext, R.string.chart_msg_send_confirm, R.string.confirm, R.string.cancel, new DialogUtils.ConfirmDialog() {
            @Override
            public void onOKClick(Dialog dialog) {
                // 置为发送中
                bean.setStatus(1);
                mAdapter.notifyDataSetChanged();

                // Reuses the original local id so the later success or failure message updates
                // this same row instead of a new one.
                sendLetter(bean.getContent(), bean.getMessageId());

            }

            @Override
            public void onCancleClick(Dialog dialog) {

            }

            @Override
            public void onDialogDissmiss() {

            }
        }).show();
    }

    private void clickAvater(ChatItem item) {
        if (item == null) {
            return;
        }
        String uid = LoginManager.sharedManager().loginUid();
        String userId = item.getUserId();
        // Tapping your own avatar does nothing; tapping anyone else's opens their personal center.
        if (!uid.equals(userId)) {
            ActivityUtil.toPersonalCenterActivity(mContext, userId);
        }

    }

    private void clickSend() {
        // When not logged in, the tap is ignored with no feedback.
        if (LoginManager.sharedManager().isLogin()) {
            sendLetter();
        }
    }

    private void clickDelBtn(){
        deletePopup.showPopupWindow(mPullToRefreshView);
    }

    private void popClickDelChat(){
        deletePopup.dismissPopupWindow();
        String token = LoginManager.sharedManager().getAccessToken();
        // Success comes back as 1208 (delMessageSuccess) and failure as 1209 (toast only).
        deleteChatViewModel.fecth(mUserId,mChatId,token);
    }

    private void onClickBack() {
        View v = getWindow().peekDecorView();
        if (v != null) {
            KeyboardUtil.hideKeyboard(v);
        }
        finish();
        overridePendingTransition(R.anim.pop_right_in, R.anim.pop_right_out);
    }

    private void sendLetter() {
        final String content = mLetterEditor.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(mContext, "内容不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        // The sender's avatar is taken from the first message in the list sent by the logged-in
        // user. It is kept in mUserAvatar for later sends, with LoginManager's avatar as the
        // fallback.
        if (TextUtils.isEmpty(mUserAvatar) && allMessageList.size() > 0) {
            for (ChatItem item : allMessageList) {
                if (item.getUserId().equals(LoginManager.sharedManager().loginUid())) {
                    mUserAvatar = item.getAvatar();
                    break;
                }
            }
        }

        if (TextUtils.isEmpty(mUserAvatar)) {
            mUserAvatar = LoginManager.sharedManager().getAvater();
        }

        // Without a network, nothing is added and the text stays in the editor.
        if (NetWorkHelper.checkNetState(mContext)) {
            final ChatItem item = new ChatItem();
            item.setAvatar(mUserAvatar);
            item.setUserId(mUserId);
            item.setContent(content);
            item.setTime((int) (System.currentTimeMillis() / 1000L));
            // 置为发送中
            item.setStatus(1);
            // 以时间戳作为本地消息id
            int messageId = Math.max((int) (System.currentTimeMillis() / 1000L), mLastLocalMessageId + 1);
            mLastLocalMessageId = messageId;
            item.setMessageId(messageId);

            // Appended at the end, the newest position, before the request is made, so the message
            // shows at once with its sending status.
            allMessageList.add(item);
            mAdapter.notifyDataSetChanged(allMessageList);
            ListView listView = mPullToRefreshView.getListView();
            try {
                listView.setSelection(listView.getCount() - 1);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Cleared only after the text has been captured in content.
            mLetterEditor.setText("");
            sendLetter(content, messageId);
        } else {
            Toast.makeText(mContext, "网络连接失败", Toast.LENGTH_SHORT).show();
        }
    }

    private void sendLetter(String content, int messageId) {
        // A new one for each send and resend.
        mAddMessageViewModel = new AddMessageViewModel(mHandler);
        String token = LoginManager.sharedManager().getAccessToken();
        mAddMessageViewModel.addMessage(content, mMemberId,mUserId, token, messageId);
    }

    private void requestDataFail() {
        mPullToRefreshView.onRefreshComplete(false);
    }

    /**
     * Each successful fetch installs the empty view and ends the refresh indicator before the
     * payload is checked. So a null set still stops the spinner, and isHasMore keeps its old
     * value.
     */
    private void requestDataSuccess(Message msg) {
        mPullToRefreshView.setEmptyView(mEmptyView);
        mPullToRefreshView.onRefreshComplete(false);

        ListChatSet fetchChatSet = (ListChatSet) msg.obj;
        if (fetchChatSet == null) {
            return;
        }



        isHasMore = fetchChatSet.isHasMore();
        try {
            if (isLoadMore) {
                // Drops entries already shown, as judged by ChatItem's equals, so overlapping
                // pages do not duplicate rows. The rest is reversed and inserted at the top.
                fetchChatSet.getList().removeAll(allMessageList);
                Collections.reverse(fetchChatSet.getList());
                allMessageList.addAll(0, fetchChatSet.getList());
                mAdapter.notifyDataSetChanged(allMessageList);

                // Keeps the reading position by selecting the last inserted row, just above the
                // previously first message. For example, 20 shown plus 10 older gives 30 rows,
                // selection 9. If nothing new arrived, or the list holds only the new rows, it
                // selects the top.
                if (allMessageList.size() > fetchChatSet.getList().size()
                        && fetchChatSet.getList().size() > 0) {
                    mPullToRefreshView.getListView().setSelection(fetchChatSet.getList().size() - 1);
                } else if (allMessageList.size() > 0) {
                    mPullToRefreshView.getListView().setSelection(0);
                }
            } else {
                //全局的聊天显示,需要重新设置,清空数据
                allMessageList.clear();
                //后台数据是倒序的,所以通过反转来适应列表显示
                Collections.reverse(fetchChatSet.getList());
                allMessageList.addAll(fetchChatSet.getList());
                mAdapter.notifyDataSetChanged(allMessageList);
                if (allMessageList.size() > 0) {
                    // A full reload scrolls to the newest message at the bottom.
                    mPullToRefreshView.getListView().setSelection(allMessageList.size() - 1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Ends the refresh even if the list handling above threw.
            mPullToRefreshView.onRefreshComplete(false);
        }
    }

    private void addMessageSuccess(Message msg) {
        // arg1 carries the local message id given to addMessage; only ids above 0 are looked up.
        int messageId = msg.arg1;
        if (messageId > 0) {
            for (ChatItem item : allMessageList) {
                // Matches only the logged-in user's own message with that id. Status 0 means sent,
                // 1 sending and 2 failed.
                if (item.getUserId().equals(LoginManager.sharedManager().loginUid()) && item.getMessageId() == messageId) {
                    // 成功置为0
                    item.setStatus(0);
                    break;
                }
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    private void addMessageFail(Message msg) {
        int messageId = msg.arg1;
        int statusCode = msg.arg2;
        // This branch marks the row failed without the messageId > 0 check, shows the bind-phone
        // dialog and returns, so the generic failure path below does not run.
        if (statusCode == NO_BIND_PHONE_COCE) {//需要绑定手机号码
            for (ChatItem item : allMessageList) {
                if (item.getUserId().equals(LoginManager.sharedManager().loginUid()) && item.getMessageId() == messageId) {
                    // 失败置为2
                    item.setStatus(2);
                    break;
                }
            }
            mAdapter.notifyDataSetChanged();
            DialogUtils.warnDialog(this, "请绑定手机号后再发送私信",
                    getResources().getString(R.string.bind_phone_pos),
                    getResources().getString(R.string.bind_phone_neg),
                    new DialogUtils.ConfirmDialog() {
                        @Override
                        public void onOKClick(Dialog dialog) {
                            Intent intent_bind = new Intent();
                            intent_bind.setClass(ChatActivity.this, BindPhoneActivity.class);
                            // The message stays marked 2, so it can still be resent from its row
                            // after binding.
                            startActivity(intent_bind);
                            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        }

                        @Override
                        public void onCancleClick(Dialog dialog) {

                        }

                        @Override
                        public void onDialogDissmiss() {

                        }
                    }).show();
            return;
        }
        if (messageId > 0) {
            for (ChatItem item : allMessageList) {
                if (item.getUserId().equals(LoginManager.sharedManager().loginUid()) && item.getMessageId() == messageId) {
                    // 失败置为2
                    item.setStatus(2);
                    break;
                }
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    private void delMessageSuccess(Message msg) {
        // The conversation closes only when the user confirms this prompt.
        DialogUtils.promptDialog(mContext,"删除成功", "确定", new DialogUtils.ConfirmDialog() {
            @Override
            public void onOKClick(Dialog dialog) {
                finish();
            }

            @Override
            public void onCancleClick(Dialog dialog) {

            }

            @Override
            public void onDialogDissmiss() {

            }
        }).show();
    }

}
