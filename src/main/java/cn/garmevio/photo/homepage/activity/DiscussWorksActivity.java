/*
 * Shows the comments on one work and lets the current user post a comment, reply to a comment or
 * delete their own. The first page comes from the ACache copy when one exists and otherwise from a
 * pull-down refresh; pulling up fetches later pages. Each request runs a BaseNetConnectionTask on
 * its own Thread. Its callback posts a message to mHandler, which changes mMessageList, the
 * adapter, the dialogs and the cache on the main thread. Posting reads the reply target in
 * member_id and cmt_id, which row taps change. On leaving, the activity returns the updated
 * comment count in its result.
 */
package cn.garmevio.photo.homepage.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.garmevio.photo.MyApplication;
import cn.garmevio.photo.R;
import cn.garmevio.photo.attention.BlogNetInfomation;
import cn.garmevio.photo.base.common.BaseNetConnectionTask;
import cn.garmevio.photo.base.common.CommonCanstants;
import cn.garmevio.photo.base.common.ConstantsNetConnectParams;
import cn.garmevio.photo.base.common.INetRequest;
import cn.garmevio.photo.base.common.NetExceptionManager;
import cn.garmevio.photo.base.common.TokenBean;
import cn.garmevio.photo.homepage.DiscussMessageAdapter;
import cn.garmevio.photo.homepage.MessageInfomation;
import cn.garmevio.photo.homepage.MessageList;
import cn.garmevio.photo.homepage.ReplayTag;
import cn.garmevio.photo.json.parse.ReplyParse;
import cn.garmevio.photo.login.LoginManager;
import cn.garmevio.photo.data.model.send.ChatEmoji;
import cn.garmevio.photo.view.face.FaceConversionUtil;
import cn.garmevio.photo.sendPhoto.face.FaceRelativeLayout;
import cn.garmevio.photo.ui.BaseActivity;
import cn.garmevio.photo.utils.ACache;
import cn.garmevio.photo.utils.DialogUtils;
import cn.garmevio.photo.utils.MD5Utils;

import com.baidu.mobstat.StatService;
import android.app.Activity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * requestData implements INetRequest, and the same instance is passed to DiscussMessageAdapter.
 * onClick also handles row ids (poco_replay_item_layout, friend_headImage) whose views carry a
 * ReplayTag or a MessageInfomation as their tag.
 */
public class DiscussWorksActivity extends BaseActivity implements
        View.OnClickListener, FaceRelativeLayout.OnCorpusSelectedListener,
        INetRequest {

    /**
     * Uses the runtime class name, so log lines carry the name of the concrete class.
     */
    public final String TAG = getClass().getSimpleName();
    /**
     * A 15 000 ms timeout, passed to every network task this activity creates.
     */
    private static final int CONNECT_TIMEOUT = 15 * 1000;

    // 需要评论的item作品id
    private int act_id;
    // 评论的用户id
    private int member_id;
    // The work's author, who names the work's get_info cache; member_id turns to the user replied to.
    private int works_member_id;
    // 当前用户
    private int user_id;

    // token
    private String access_token;

    /**
     * The trimmed input, read on the main thread when Send is tapped and then used by
     * processCommonAdd to build the request.
     */
    private String send_info;

    private Context mContext;
    private TextView mSendBtn;
    private PullToRefreshListView mPullRefreshListView;
    private DiscussMessageAdapter mAdapter;
    private EditText mEditText;
    private String nickName = null;
    private ImageButton mEmodition;

    /**
     * Paging offset: 0 for a refresh, the current list size for load-more. length is the page size
     * and also part of the first-page cache key, so both must stay in step with the key built in
     * initView and on delete.
     */
    private int start = 0;
    private int length = 10;

    /**
     * Comment being replied to; a value of 0 or less makes processCommonAdd post a top-level
     * comment without cmt_id.
     */
    private int cmt_id;
    /**
     * Backing list shared with the adapter. It is changed only inside mHandler, so every change
     * happens on the main thread.
     */
    private ArrayList<MessageInfomation> mMessageList = new ArrayList<MessageInfomation>();

    private TokenBean user_token;
    private Dialog mDialog;
    /**
     * Taken from the last page the server returned; when false, pull-up sends no request.
     */
    private boolean hasMore = true;
    /**
     * Chooses between appending and replacing when a success message arrives, so it must be set
     * before each request starts.
     */
    private boolean isLoadMore;

    private LinearLayout faceView;
    private FaceRelativeLayout faceRelativeLayout;
    /**
     * Holds only the most recently started worker thread; each new request overwrites it.
     */
    private Thread currentTask;
    private BaseNetConnectionTask mCommontAddTask;
    private BaseNetConnectionTask mCommentDeleteTask;
    private BaseNetConnectionTask mCommontGetTask;
    private View mEmptyView;
    /**
     * Set when the comment count of currentBlogItem changes, and sent back to the caller in
     * onBack.
     */
    private boolean needRefreshLastActivity;
    private BlogNetInfomation currentBlogItem;

    /**
     * Local message codes for add and delete results, handled next to the shared CommonCanstants
     * load codes.
     */
    private static final int CMT_ADD_SUCCESS = 4101;
    private static final int CMT_ADD_FAILED = 4102;
    private static final int CMT_DELETE_SUCCESS = 4103;
    private static final int CMT_DELETE_FAILED = 4104;
    /**
     * Built with the no-argument constructor during field setup, so it binds to the looper of the
     * thread that creates the activity and runs UI work there.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case CommonCanstants.MSG_REQUEST_DATA_FAIL:
                case CommonCanstants.MSG_LOAD_CACHE_FAIL:
                    // On failure only the spinner stops; the list keeps whatever it already
                    // showed.
                    mPullRefreshListView.onRefreshComplete();
                    break;
                case CommonCanstants.MSG_REQUEST_DATA_SUCCESS:
                case CommonCanstants.MSG_LOAD_CACHE_SUCCESS:
                    // The empty view is attached only after data arrives, because manualRefresh
                    // detaches it while a load is running.
                    mPullRefreshListView.getRefreshableView()
                            .setEmptyView(mEmptyView);
                    mPullRefreshListView.onRefreshComplete();
                    MessageList messageList = (MessageList) msg.obj;
                    ArrayList<MessageInfomation> tmpList = messageList
                            .getList();
                    // hasMore is updated even when the page is empty, so an empty last page stops
                    // further pull-ups.
                    hasMore = messageList.isHasMore();
                    // An empty page leaves the list as it was, so even a refresh that returns
                    // nothing does not clear old rows.
                    if (tmpList != null && tmpList.size() > 0) {
                        if (isLoadMore) {
                            mMessageList.addAll(tmpList);
                            mAdapter.notifyDataSetChanged();
                        } else {
                            mMessageList.clear();
                            mMessageList.addAll(tmpList);
                            mAdapter.notifyDataSetChanged();
                        }

                        // Any non-empty page, including the cached page shown on open, hides the
                        // emoji panel and clears the input box.
                        if (faceView.getVisibility() == View.VISIBLE) {
                            faceView.setVisibility(View.GONE);
                        }
                        mEditText.setText("");
                    }
                    break;
                case CMT_ADD_SUCCESS:
                    dismissLoadingDialog();
                    // The count lives in the BlogNetInfomation passed in by the caller; onBack
                    // returns it so the caller can show the new total.
                    if (currentBlogItem != null) {
                        currentBlogItem
                                .setCommentCount(currentBlogItem.getCommentCount() + 1);
                        needRefreshLastActivity = true;
                    }
                    mEditText.setText("");
                    Toast.makeText(mContext, "评论成功!", Toast.LENGTH_SHORT).show();

                    // 更新评论数
                    String infoCacheName = ConstantsNetConnectParams
                            .getFullUrl_MD5(mContext, false, "act/get_info.php",
                                    "user_id,member_id,act_id,is_get_cmt",
                                    user_id, works_member_id, act_id, true);
                    ACache.get(mContext).remove(infoCacheName);
                    // Starts a pull-down reload from offset 0, so the new comment shows up in a
                    // fresh first page.
                    manualRefresh();
                    break;

                case CMT_ADD_FAILED:
                    dismissLoadingDialog();
                    Toast.makeText(mContext, "发送失败!", Toast.LENGTH_SHORT).show();
                    break;
                case CMT_DELETE_SUCCESS:
                    dismissLoadingDialog();
                    // arg1 is read as the row index; deleteComment stored that index in the delete
                    // task's extra Bundle.
                    int index = msg.arg1;
                    mMessageList.remove(index);
                    mAdapter.notifyDataSetChanged();
                    if (currentBlogItem != null) {
                        currentBlogItem
                                .setCommentCount(currentBlogItem.getCommentCount() - 1);
                        needRefreshLastActivity = true;
                    }
                    // Same endpoint and parameters as the first-page key in initView (start 0,
                    // length 10). Dropping it means a later open loads from the server rather than
                    // showing the deleted comment.
                    String cacheName = ConstantsNetConnectParams.getFullUrl_MD5(
                            mContext, false, "comment/get.php",
                            "act_id,user_id,topic_id,start,length", act_id,
                            user_id, null, 0, length);
                    ACache.get(mContext).remove(cacheName);

                    // 更新评论数
                    infoCacheName = ConstantsNetConnectParams
                            .getFullUrl_MD5(mContext, false, "act/get_info.php",
                                    "user_id,member_id,act_id,is_get_cmt",
                                    user_id, works_member_id, act_id, true);
                    ACache.get(mContext).remove(infoCacheName);

                    break;
                case CMT_DELETE_FAILED:
                    dismissLoadingDialog();
                    Toast.makeText(mContext, "删除失败", Toast.LENGTH_SHORT).show();
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * A post succeeds only when the root code is 200 and data.ret_code is 0. Any other code, or
     * malformed JSON, sends CMT_ADD_FAILED and logs a StatService event naming what went wrong.
     */
    private BaseNetConnectionTask.INetConResultCallBack mCommontAddCallBack = new BaseNetConnectionTask.INetConResultCallBack() {

        @Override
        public void netConResultSuccess(String result,
                                        BaseNetConnectionTask connectTask) {
            Log.i(TAG, "result:" + result);
            try {
                JSONObject rootJson = new JSONObject(result);
                int code = rootJson.getInt("code");

                if (code == 200) {
                    JSONObject dataJson = rootJson.getJSONObject("data");
                    int ret_code = dataJson.getInt("ret_code");

                    if (ret_code == 0) {
                        mHandler.sendEmptyMessage(CMT_ADD_SUCCESS);

                    } else {
                        mHandler.sendEmptyMessage(CMT_ADD_FAILED);
                        StatService.onEvent(mContext, "err/comment/add",
                                String.format("ret_code=%d", ret_code));
                    }
                } else {
                    mHandler.sendEmptyMessage(CMT_ADD_FAILED);
                    StatService.onEvent(mContext, "err/comment/add",
                            String.format("code=%d", code));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                mHandler.sendEmptyMessage(CMT_ADD_FAILED);
                StatService.onEvent(mContext, "err/comment/add", "json");
            }
        }

        @Override
        public void netConResultFail(int errCode,
                                     BaseNetConnectionTask connectTask) {
            // On a transport failure the UI gets a failure message, and NetExceptionManager also
            // handles the error code.
            mHandler.sendEmptyMessage(CMT_ADD_FAILED);
            NetExceptionManager.getInstance(mContext).handleNetDisConn(errCode);
        }
    };

    /**
     * Routes server pages through dealWithData with isLoadCache false. A JSON error there becomes
     * MSG_REQUEST_DATA_FAIL, so the spinner still stops.
     */
    private BaseNetConnectionTask.INetConResultCallBack mCommontGetCallBack = new BaseNetConnectionTask.INetConResultCallBack() {

        @Override
        public void netConResultSuccess(String result,
                                        BaseNetConnectionTask connectTask) {
            Log.i(TAG, "url:" + connectTask.getUrl());
            try {
                dealWithData(result, false, connectTask);
            } catch (JSONException e) {
                e.printStackTrace();
                mHandler.sendEmptyMessage(CommonCanstants.MSG_REQUEST_DATA_FAIL);
            }

        }

        @Override
        public void netConResultFail(int errCode,
                                     BaseNetConnectionTask connectTask) {
            mHandler.sendEmptyMessage(CommonCanstants.MSG_REQUEST_DATA_FAIL);
            NetExceptionManager.getInstance(mContext).handleNetDisConn(errCode);
        }
    };


    /**
     * Reads the target from the intent. A BlogNetInfomation under item_blog overrides member_id
     * and act_id, and works_member_id keeps the final author id before replies change member_id.
     * Example: member_id 5 with an item whose user id is 9 ends with both fields at 9.
     */
    private void getLastIntent() {
        Intent lastIntent = getIntent();
        if (lastIntent != null) {
            member_id = lastIntent.getIntExtra("member_id", 0);
            act_id = lastIntent.getIntExtra("act_id", 0);

            nickName = lastIntent.getStringExtra("three_friend");
            cmt_id = lastIntent.getIntExtra("cmt_id", 0);
            // getSerializableExtra is cast to BlogNetInfomation, and any exception here, such as a
            // failed cast, leaves currentBlogItem null.
            try {
                currentBlogItem = (BlogNetInfomation) lastIntent
                        .getSerializableExtra("item_blog");
            } catch (Exception e) {
                currentBlogItem = null;
            }
            if (currentBlogItem != null) {
                member_id = currentBlogItem.getUserId();
                act_id = currentBlogItem.getActId();
            }
            works_member_id = member_id;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;

        // Emoji text data is loaded on a background thread only when it is not ready yet;
        // onCorpusSelected depends on it.
        if (!FaceConversionUtil.getInstace().hasInitEmoji()) {
            new Thread(new Runnable() {

                @Override
                public void run() {
                    FaceConversionUtil.getInstace().getFileText(
                            MyApplication.getAppContext());
                }
            }).start();
        }

        // Order matters: initView uses act_id and user_id for the cache key and nickName for the
        // hint, so the intent and token must be read first.
        getLastIntent();
        user_token = LoginManager.sharedManager(mContext).getTokenBean();
        // With no token, user_id stays 0 and access_token stays null, and processCommonAdd then
        // sends nothing.
        if (user_token != null) {
            user_id = user_token.getUser_id();
            access_token = user_token.getAccess_token();
        }
        initView();
    }

    private void initView() {
        setContentView(R.layout.poco_activity_discuss_works);
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("作品评论");
        ImageView bank_btn = (ImageView) findViewById(R.id.back);
        bank_btn.setOnClickListener(this);
        mEditText = (EditText) findViewById(R.id.poco_discuss_editview);
        if (nickName != null) {
            mEditText.setHint("回复： " + nickName);
        }
        mEmodition = (ImageButton) findViewById(R.id.poco_dicuss_emotion);
        mEmodition.setOnClickListener(this);
        mSendBtn = (TextView) findViewById(R.id.poco_dicuss_send);
        mSendBtn.setOnClickListener(this);
        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.poco_reply_pull_listview);
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

                // Pull-down always means a full reload from offset 0.
                isLoadMore = false;
                requestData(isLoadMore);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

                // With no more pages nothing is requested, and the pull-up spinner is closed after
                // 500 ms through mHandler.
                if (hasMore) {
                    isLoadMore = true;
                    requestData(isLoadMore);
                } else {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mPullRefreshListView.onRefreshComplete();
                        }
                    }, 500);
                }
            }
        });

        // The adapter holds mMessageList itself, so changes made in mHandler show up after
        // notifyDataSetChanged.
        mAdapter = new DiscussMessageAdapter(mContext, mMessageList, this);
        mAdapter.notifyDataSetInvalidated();
        mPullRefreshListView.setAdapter(mAdapter);

        ListView refreshListView = mPullRefreshListView.getRefreshableView();
        refreshListView.setItemsCanFocus(false);
        refreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @SuppressWarnings("unused")
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The row id from the list's adapter is used as the index into mMessageList. This
                // holds only if DiscussMessageAdapter returns the row's position as its id.
                int itemIndex = (int) parent.getAdapter()
                        .getItemId(position);

                MessageInfomation msg_info = mMessageList.get(itemIndex);
                // Tapping a row makes the next send a reply to that comment: its author becomes
                // member_id and its id becomes cmt_id.
                member_id = msg_info.getUserId();
                cmt_id = msg_info.getCmtId();
                mEditText.setHint("回复 ： " + msg_info.getNickname());
                nickName = msg_info.getNickname();
            }
        });

        refreshListView
                .setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(AdapterView<?> parent,
                                                   View view, int position, long id) {
                        Log.i(TAG, "position:" + position);
                        final int index = (int) parent.getAdapter()
                                .getItemId(position);
                        MessageInfomation item = mMessageList.get(index);

                        // Only comments written by the current user get the delete confirmation.
                        // The listener returns false in every case.
                        if (item.getUserId() == user_id) {
                            Dialog dialog = DialogUtils.confirmDialog(mContext,
                                    R.string.send_delete_confirm,
                                    R.string.confirm, R.string.cancel,
                                    new DialogUtils.ConfirmDialog() {
                                        @Override
                                        public void onOKClick(Dialog dialog) {
                                            showLoadingDialog("正在删除...");
                                            // The index is taken at long-press time and is then
                                            // used both to build the request and to remove the row
                                            // when it succeeds.
                                            deleteComment(index);
                                        }

                                        @Override
                                        public void onCancleClick(Dialog dialog) {

                                        }
                                    });
                            dialog.show();
                        }

                        return false;
                    }
                });

        // Kept aside and attached to the list only after a load succeeds.
        mEmptyView = findViewById(R.id.poco_content_null_include);

        faceView = (LinearLayout) findViewById(R.id.poco_send_face_layout);
        faceRelativeLayout = (FaceRelativeLayout) findViewById(R.id.FaceRelativeLayout);
        faceRelativeLayout.setOnCorpusSelectedListener(this);

        // Key for the first page, built from the same endpoint and parameters that
        // requestData(false) uses when it stores a refresh.
        String cacheName = ConstantsNetConnectParams.getFullUrl_MD5(mContext,
                false, "comment/get.php",
                "act_id,user_id,topic_id,start,length", act_id, user_id, null,
                0, length);

        String cacheJson = ACache.get(mContext).getAsString(cacheName);
        // With a cached page the list is filled from it alone and no server request is made.
        // Without one, a refresh starts.
        if (cacheJson != null) {
            isLoadMore = false;
            try {
                dealWithData(cacheJson, true, null);
            } catch (JSONException e) {
                e.printStackTrace();
                // A cached page that cannot be parsed is deleted, and a delayed cache-fail message
                // stops the spinner.
                ACache.get(mContext).remove(cacheName);
                mHandler.sendEmptyMessageDelayed(CommonCanstants.MSG_LOAD_CACHE_FAIL, 100);
            }
        } else {
            manualRefresh();
        }
    }

    /**
     * setRefreshing(false) starts a refresh without scrolling. In this pull-to-refresh library
     * that calls the listener at once, which here runs onPullDownToRefresh and so
     * requestData(false).
     */
    private void manualRefresh() {
        isLoadMore = false;
        mPullRefreshListView.setEmptyView(null);
        mPullRefreshListView.setRefreshing(false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed and sent to onBack, so the caller always receives a result.
        boolean handler = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBack();
        } else {
            handler = super.onKeyDown(keyCode, event);
        }

        return handler;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                onBack();
                break;
            case R.id.poco_dicuss_emotion:
                // Hides the keyboard before toggling the emoji panel, so the two do not cover the
                // screen together.
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(
                        mEditText.getWindowToken(), 0);
                if (faceView.getVisibility() == View.GONE) {
                    faceView.setVisibility(View.VISIBLE);
                } else {
                    faceView.setVisibility(View.GONE);
                }
                break;
            case R.id.poco_dicuss_send:
                if (faceView.getVisibility() == View.VISIBLE) {
                    faceView.setVisibility(View.GONE);
                }
                // Guests are sent into visitorLogin instead of posting.
                if (!LoginManager.sharedManager(this).isLogin()) {
                    LoginManager.visitorLogin(mContext);
                } else {
                    // Trimming means input made only of spaces counts as empty.
                    send_info = mEditText.getText().toString().trim();
                    if (TextUtils.isEmpty(send_info)) {
                        Toast.makeText(this, "内容不能为空", Toast.LENGTH_SHORT).show();
                    } else {
                        showLoadingDialog("发送中...");
                        processCommonAdd();
                    }
                }
                break;
            // Tapping a reply row changes member_id, the hint and nickName, but leaves cmt_id as
            // it is.
            case R.id.poco_replay_item_layout:
                ReplayTag tag = (ReplayTag) v.getTag();
                MessageInfomation msg_info = tag.getInfo();
                member_id = msg_info.getUserId();
                mEditText.setHint("回复 ： " + msg_info.getNickname());
                nickName = msg_info.getNickname();
                break;
            // Opens the tapped user's home page, passing the viewer's id and the tapped user's id.
            case R.id.friend_headImage:
                MessageInfomation info = (MessageInfomation) v.getTag();
                Intent homepageIntent = new Intent();
                homepageIntent.setClass(mContext, MyHomePageActivity.class);
                homepageIntent.putExtra("user_id", user_id);
                homepageIntent.putExtra("member_id", info.getUserId());
                ((Activity)mContext).startActivityForResult(homepageIntent, 0);
                ((Activity)mContext).overridePendingTransition(R.anim.push_left_in,
                        R.anim.push_left_out);
                break;
            default:
                break;
        }
    }

    /**
     * Hides the keyboard, then always finishes with RESULT_OK, the refresh flag and the possibly
     * updated blog item.
     */
    private void onBack() {
        View focusView = getCurrentFocus();
        if (focusView != null) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(focusView.getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
        }
        Intent intent = new Intent();
        intent.putExtra("needRefreshLastActivity", needRefreshLastActivity);
        if (currentBlogItem != null) {
            intent.putExtra("item_blog", currentBlogItem);
        }
        setResult(RESULT_OK, intent);
        finish();

        ((Activity)mContext).overridePendingTransition(0, R.anim.pop_right_out);
    }

    /**
     * Each call creates a new wait dialog and stores it in mDialog, so dismissLoadingDialog closes
     * only the newest one.
     */
    private void showLoadingDialog(String str) {
        mDialog = DialogUtils.getWaitDialog(mContext, str);
        mDialog.show();
    }

    private void dismissLoadingDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    @Override
    public void requestData(boolean isMore) {
        // Example: with 23 comments loaded, load-more asks for start 23 and length 10. A refresh
        // always asks for start 0.
        start = isMore ? mMessageList.size() : 0;
        // 下拉刷新的结果缓存3天
        int cacheTime = isMore ? 0 : 259200;
        String URL = ConstantsNetConnectParams.getFullUrl(mContext, false,
                "comment/get.php", "act_id,user_id,topic_id,start,length",
                act_id, user_id, null, start, length);
        mCommontGetTask = new BaseNetConnectionTask(this, CONNECT_TIMEOUT,
                cacheTime, URL);
        mCommontGetTask.setResultCallBack(mCommontGetCallBack);
        currentTask = new Thread(mCommontGetTask);
        currentTask.start();
    }

    /**
     * Turns a JSON reply into a MessageList message for mHandler. Cached data is posted after 100
     * ms, and server data is posted at once. A non-200 code becomes the matching fail message, and
     * malformed JSON is thrown to the caller.
     */
    private void dealWithData(String result, boolean isLoadCache,
                              BaseNetConnectionTask connectTask) throws JSONException {
        JSONObject rootJson = new JSONObject(result);
        int code = rootJson.getInt("code");
        if (code == 200) {
            MessageList messageList = ReplyParse.parseRoot(rootJson);
            Message msg = mHandler.obtainMessage();
            msg.obj = messageList;
            if (isLoadCache) {
                msg.what = CommonCanstants.MSG_LOAD_CACHE_SUCCESS;
                mHandler.sendMessageDelayed(msg, 100);
            } else {
                msg.what = CommonCanstants.MSG_REQUEST_DATA_SUCCESS;
                mHandler.sendMessage(msg);
            }

            // Only server results whose task has a positive cache time are stored, keyed by the
            // MD5 of the task URL, for that many time units.
            if (!isLoadCache && connectTask != null
                    && connectTask.getCacheTime() > 0) {
                ACache.get(mContext).put(
                        MD5Utils.toMD5(connectTask.getUrl()), result,
                        connectTask.getCacheTime());
            }
        } else {
            if (isLoadCache) {
                mHandler.sendEmptyMessageDelayed(CommonCanstants.MSG_LOAD_CACHE_FAIL, 100);
            } else {
                mHandler.sendEmptyMessage(CommonCanstants.MSG_REQUEST_DATA_FAIL);
            }
        }

    }

    /**
     * With cmt_id above 0 the request includes cmt_id and is a reply; otherwise it posts a
     * top-level comment. Without an access token no task starts.
     */
    private void processCommonAdd() {
        if (access_token != null) {
            if (cmt_id <= 0) {
                mCommontAddTask = new BaseNetConnectionTask(
                        mContext,
                        CONNECT_TIMEOUT,
                        0,
                        "comment/add.php",
                        "act_id,user_id,member_id,text,access_token",
                        act_id, user_id, member_id, send_info, access_token);
                mCommontAddTask.setResultCallBack(mCommontAddCallBack);
                currentTask = new Thread(mCommontAddTask);
                currentTask.start();
            } else {
                mCommontAddTask = new BaseNetConnectionTask(
                        mContext,
                        CONNECT_TIMEOUT,
                        0,
                        "comment/add.php",
                        "act_id,user_id,member_id,cmt_id,text,access_token",
                        act_id, user_id, member_id, cmt_id, send_info,
                        access_token);
                mCommontAddTask.setResultCallBack(mCommontAddCallBack);
                currentTask = new Thread(mCommontAddTask);
                currentTask.start();
            }
        }
    }

    /**
     * Deletes using the topic id and comment id taken from the row. The row index goes into the
     * task's extra Bundle so the success message can remove that row.
     */
    private void deleteComment(int index) {
        MessageInfomation item = mMessageList.get(index);
        mCommentDeleteTask = new BaseNetConnectionTask(mContext,
                CONNECT_TIMEOUT, 0, "comment/del.php",
                "topic_id,user_id,cmt_id,access_token", item.getTopicId(),
                user_id, item.getCmtId(), access_token);
        CommentDeleteCallback deleteCallback = new CommentDeleteCallback(
                mHandler);
        mCommentDeleteTask.setResultCallBack(deleteCallback);
        Bundle extra = new Bundle();
        extra.putInt("index", index);
        mCommentDeleteTask.setExtra(extra);
        currentTask = new Thread(mCommentDeleteTask);
        currentTask.start();
    }

    /**
     * Appends the emoji's converted expression to the current text and moves the cursor to the
     * end.
     */
    @Override
    public void onCorpusSelected(ChatEmoji emoji) {
        mEditText.setText(mEditText.getText().append(
                FaceConversionUtil.getInstace().getExpressionString(mContext,
                        emoji.getCharacter())));
        mEditText.setSelection(mEditText.getText().length());
    }

    @Override
    public void onCorpusDeleted() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 100:
                // After a successful result for request code 100, user_id and access_token are
                // reloaded from LoginManager, so later posts use the new login.
                if (resultCode == this.RESULT_OK) {
                    user_id = LoginManager.sharedManager(mContext).loginUid();
                    access_token = LoginManager.sharedManager(mContext).getAccessToken();
                    Toast.makeText(this, "登录成功", Toast.LENGTH_SHORT).show();
                }
                break;

            default:
                break;
        }
    }

}
