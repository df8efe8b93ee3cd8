/*
 * Shows one photo work in a pull-to-refresh list, with its like count, comment count and comments,
 * and lets the user like it, reply, report it, delete it, or delete their own comments. On start
 * the work detail is read from ACache; if there is none, a refresh is started and the refresh
 * sends the network request. Both paths go through dealWithData, which posts a parsed
 * WorksDetailBean to WorksDetailHandler. Each network action runs a BaseNetConnectionTask on a new
 * Thread, and its callback reports back through mHandler message codes that update the shared data
 * list, dialogs and toasts. getLastIntent must run before initData, because the ids it reads form
 * the cache key and the request.
 */
package cn.garmevio.photo.homepage.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.garmevio.photo.R;
import cn.garmevio.photo.abslistview.adapter.WorksDetailAdapter;
import cn.garmevio.photo.attention.BlogNetInfomation;
import cn.garmevio.photo.attention.WorksDetailBean;
import cn.garmevio.photo.base.common.BaseNetConnectionTask;
import cn.garmevio.photo.base.common.CommonCanstants;
import cn.garmevio.photo.base.common.ConstantsNetConnectParams;
import cn.garmevio.photo.base.common.INetRequest;
import cn.garmevio.photo.base.common.NetExceptionManager;
import cn.garmevio.photo.cursor.window.ReportPopup;
import cn.garmevio.photo.homepage.AttentionButton;
import cn.garmevio.photo.homepage.MessageInfomation;
import cn.garmevio.photo.homepage.PhotosBeanSet;
import cn.garmevio.photo.homepage.PocoMenuWindow;
import cn.garmevio.photo.json.parse.BlogDetailParser;
import cn.garmevio.photo.json.parse.PhotosParser;
import cn.garmevio.photo.login.AccessTokenManager;
import cn.garmevio.photo.login.LoginManager;
import cn.garmevio.photo.personletter.PersonLetterActivity;
import cn.garmevio.photo.ui.BaseActivity;
import cn.garmevio.photo.utils.ACache;
import cn.garmevio.photo.utils.DialogUtils;
import cn.garmevio.photo.utils.DrawableUtis;
import cn.garmevio.photo.utils.MD5Utils;
import cn.garmevio.photo.viewPhoto.ViewPagerActivity;

import com.baidu.mobstat.StatService;
import android.app.Activity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class WorksDetailShowActivity extends BaseActivity implements View.OnClickListener, INetRequest, ReportPopup.OnReportItemOnClickListener, PopupWindow.OnDismissListener {

    protected static final String TAG = WorksDetailShowActivity.class.getSimpleName();
    /**
     * Id of the logged-in user, read from LoginManager in onCreate. It is sent as user_id in every
     * request and compared with a comment's user id to allow deletion.
     */
    private int user_id;
    /**
     * Id of the work's author. It comes from the passed BlogNetInfomation or from the "member_id"
     * extra, and it is 0 when neither is given.
     */
    private int member_id;
    private WorksDetailBean worksDetail;
    private String access_token;
    private AttentionButton mBottomReplay;
    private AttentionButton mBottomLike;
    private BlogNetInfomation currentBlogItem;
    /**
     * Points to the thread of the most recent request only, because each new request overwrites
     * it.
     */
    private Thread currentThreadTask;
    private ReportPopup reportPopup;
    private int act_id;
    private PullToRefreshListView mPullToRefreshListView;
    private WorksDetailAdapter mAdapter;
    /**
     * The same list object is handed to WorksDetailAdapter in initView, so every change here
     * appears on screen after notifyDataSetChanged.
     */
    private ArrayList<Object> data = new ArrayList<Object>();
    private View mContentNullLayout;
    private Context mContext;
    private BaseNetConnectionTask mGetImagesTask;
    private Thread getImagesThread;
    private static final int CONNECT_TIMEOUT = 15000;
    private BaseNetConnectionTask getWorkInfoTask;
    private BaseNetConnectionTask delectWorkTask;
    private Dialog mLoadingDialog;
    private Dialog deleteWorkLoadingDialog;
    private BaseNetConnectionTask mCommentDeleteTask;
    /**
     * Created while the activity is constructed, so its messages are handled on the thread that
     * built the activity. Callbacks running on worker threads use it to get results back to the
     * views.
     */
    private Handler mHandler = new WorksDetailHandler();
    private Dialog mGetImagesDialog;
    private BaseNetConnectionTask setLikeTask;
    private BaseNetConnectionTask reportTask;
    /**
     * Set when a vote succeeds or the loaded work is already liked. While it is true, onClickVote
     * sends nothing.
     */
    private boolean isLiked;
    private boolean isWorkDelect;
    private PocoMenuWindow mPopMenu;
    /**
     * Holds the like button's original left drawable, captured on the first vote. revertLike puts
     * it back when a vote fails.
     */
    private Drawable mLikeDrawable;

    /**
     * Dispatches on msg.what to apply the results of loading, comment deletion, reporting, voting,
     * work deletion and the photo list to the views.
     */
    class WorksDetailHandler extends Handler {

        public WorksDetailHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // A network success ends the refresh animation and then falls through, on purpose,
                // to the same handling as a cache success.
                case CommonCanstants.MSG_REQUEST_DATA_SUCCESS:
                    mPullToRefreshListView.onRefreshComplete();
                case CommonCanstants.MSG_LOAD_CACHE_SUCCESS:
                    worksDetail = (WorksDetailBean) msg.obj;
                    // A null bean clears nothing and shows the empty layout. The list keeps
                    // whatever it held before.
                    if (worksDetail != null) {
                        if (currentBlogItem == null) {
                            currentBlogItem = new BlogNetInfomation();
                        }
                        isLiked = worksDetail.isLiked();
                        if (isLiked) {
                            mBottomLike.setCompoundDrawables(DrawableUtis.getDrawable(getResources(), R.drawable.blog_like_btn_overed), null, null, null);
                        }
                        data.clear();
                        currentBlogItem.setActId(worksDetail.getActId());
                        currentBlogItem.setUserId(worksDetail.getUserId());
                        currentBlogItem.setNickname(worksDetail.getNickname());
                        currentBlogItem.setAvatar(worksDetail.getAvatar());
                        currentBlogItem.setTime(worksDetail.getTime());
                        currentBlogItem.setTitle(worksDetail.getTitle());
                        currentBlogItem.setPhotoCount(worksDetail.getPhotoCount());
                        currentBlogItem.setSummary(worksDetail.getSummary());
                        currentBlogItem.setCover(worksDetail.getCover());
                        currentBlogItem.setLink(worksDetail.getLink());
                        currentBlogItem.setLiked(worksDetail.isLiked());
                        currentBlogItem.setLikeCount(worksDetail.getLikeCount());
                        currentBlogItem.setCommentCount(worksDetail.getCommentCount());
                        ArrayList<MessageInfomation> messageList = worksDetail.getCmt_info();
                        mPullToRefreshListView.setEmptyView(null);
                        // The list is laid out by index: 0 is the work, 1 the like count, 2 the
                        // comment count, and from 3 on the loaded comments. CODE_REQUEST_PRAISE_OK and the
                        // item click listeners depend on this order.
                        data.add(0, currentBlogItem);
                        data.add(1, worksDetail.getLikeCount());//喜欢数量
                        data.add(2, worksDetail.getCommentCount());
                        data.addAll(3, messageList);
                        int displayCount = worksDetail.getCommentCount();
                        int msgLen = messageList.size();
                        //比较当前显示的条目数和获得的最新评论数的大小
                        if (displayCount > msgLen) {
                            // When the server counts more comments than it returned, the number
                            // still hidden goes into the list as an Integer. It is placed at index
                            // 6, or at the end if the list is shorter. For example, a count of 25
                            // with 10 comments loaded puts 15 at index 6, right after the first
                            // three comments. A count of 3 with 2 loaded gives a list of size 5,
                            // so 1 is appended at index 5.
                            data.add(Math.min(6, data.size()), displayCount - msgLen);
                        }
                        mAdapter.notifyDataSetChanged();
                    } else {
                        mPullToRefreshListView.setEmptyView(mContentNullLayout);
                    }
                    break;
                case CommonCanstants.MSG_REQUEST_DATA_FAIL:
                    mPullToRefreshListView.onRefreshComplete();
                    break;
                case CommonCanstants.MSG_LOAD_CACHE_FAIL:
                    // A missing or bad cache puts the list into its refreshing state, and the
                    // pull-down listener then calls requestData.
                    mPullToRefreshListView.setRefreshing();
                    break;
                case CommonCanstants.MSG_LOAD_IMAGE_SUCCESS:

                    if (mGetImagesDialog != null && mGetImagesDialog.isShowing()) {
                        mGetImagesDialog.dismiss();
                    }
                    BlogNetInfomation blog = currentBlogItem;
                    // The photo viewer opens only when the work reports at least one photo.
                    // msg.obj carries the PhotosBeanSet from the cache or from BlogImageCallBack.
                    if (blog != null && blog.getPhotoCount() > 0) {
                        Intent intent = new Intent(mContext, ViewPagerActivity.class);
                        PhotosBeanSet pBeanSet = (PhotosBeanSet) msg.obj;
                        intent.putExtra("photo_set", pBeanSet);
                        intent.putExtra("item_blog", blog);
                        ((Activity) mContext).startActivityForResult(intent, CommonCanstants.ACTION_BLOGIMAGE_DETAIL_GO);
                        ((Activity) mContext).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    } else {
                        Toast.makeText(mContext, "当前作品为null", 100).show();
                    }
                    break;
                case CommonCanstants.MSG_LOAD_IMAGE_FAIL:
                    if (mGetImagesDialog != null && mGetImagesDialog.isShowing()) {
                        mGetImagesDialog.dismiss();
                    }
                    break;
                case CommonCanstants.CODE_COMMENT_DEL_SUCCESS:
                    dismissLoadingDialog();
                    // arg1 is the data index of the deleted comment. deleteComment attaches that
                    // index to the task as the "index" extra.
                    int index = msg.arg1;
                    data.remove(index);
                    mAdapter.notifyDataSetChanged();
                    // Both cache entries are removed so the next load fetches fresh data. One is
                    // the first page of comments (start 0, length 10) and the other is the
                    // act/get_info.php entry, built with the same parameters as initData and
                    // requestData.
                    String cacheName = ConstantsNetConnectParams.getFullUrl_MD5(mContext, false, "comment/get.php", "act_id,user_id,topic_id,start,length", act_id, user_id, null, 0, 10);
                    ACache.get(mContext).remove(cacheName);
                    cacheName = ConstantsNetConnectParams.getFullUrl_MD5(mContext, false, "act/get_info.php", "user_id,member_id,act_id,is_get_cmt", user_id, member_id, act_id, true);
                    ACache.get(mContext).remove(cacheName);

                    break;
                case CommonCanstants.CODE_COMMENT_DEL_FAIL:
                    dismissLoadingDialog();
                    Toast.makeText(mContext, "删除失败", Toast.LENGTH_SHORT).show();
                    break;
                case CommonCanstants.CODE_REPORT_WORK_SUCCESS:
                    Toast.makeText(mContext, "举报成功", 100).show();
                    break;
                case CommonCanstants.CODE_REPORT_WORK_FAIL:
                    Toast.makeText(mContext, "举报失败", 100).show();
                    break;
                case CommonCanstants.CODE_REQUEST_PRAISE_OK:
                    // arg1 holds the vote result: 1 means the vote counted, 2 means the user had
                    // already voted, and anything else means failure. onClickVote already raised
                    // the like count on currentBlogItem. Only the success path also raises
                    // worksDetail's count and writes it into slot 1 of data.
                    if (msg.arg1 == 1) {
                        isLiked = true;
                        if (worksDetail != null) {
                            worksDetail.setLikeCount(worksDetail.getLikeCount() + 1);
                            data.set(1, worksDetail.getLikeCount());
                        }
                        Toast.makeText(mContext, "投票成功", 1000).show();
                    } else if (msg.arg1 == 2) {
                        // revertLike(true) leaves the liked drawable and flag in place but takes
                        // back the extra like that onClickVote added.
                        revertLike(true);
                        Toast.makeText(mContext, "已经投过票", 1000).show();
                    } else {
                        revertLike(false);
                        Toast.makeText(mContext, "投票失败", 1000).show();
                    }
                    mAdapter.notifyDataSetChanged();
                    break;
                case CommonCanstants.CODE_REQUEST_PRAISE_FAIL:
                    revertLike(false);
                    Toast.makeText(mContext, "投票失败", 1000).show();
                    break;
                // 4210 and 4211 are the success and failure codes sent by mWorksDelectCallBack.
                case 4210:
                    dismissDialog();
                    Toast.makeText(mContext, "删除成功", 100).show();
                    isWorkDelect = true;
                    Intent intent = new Intent(mContext, WorksDetailShowActivity.class);
                    intent.putExtra("work_delected", isWorkDelect);
                    intent.putExtra("deleted_act_id", act_id);
                    // The caller gets RESULT_OK (-1) together with a deletion flag and the deleted
                    // act_id, so it can drop the work from its own list.
                    WorksDetailShowActivity.this.setResult(-1, intent);
                    WorksDetailShowActivity.this.finish();
                    break;
                case 4211:
                    dismissDialog();
                    Toast.makeText(mContext, "删除失败", 100).show();
                    break;
                default:
                    break;
            }
        }
    }
    /**
     * Dismisses the "deleting work" dialog and nulls the field, so the 4210 and 4211 branches can
     * call this even when nothing is showing.
     */
    private void dismissDialog() {
        if (deleteWorkLoadingDialog != null && deleteWorkLoadingDialog.isShowing()) {
            deleteWorkLoadingDialog.dismiss();
            deleteWorkLoadingDialog = null;
            System.gc();
        }
    }

    private void showDialoge() {
        // A new wait dialog is created on each call and replaces the previous reference.
        deleteWorkLoadingDialog = DialogUtils.getWaitDialog(mContext, "正在删除");
        deleteWorkLoadingDialog.show();
    }

    /**
     * Prefers the serialized "item_blog" extra. If it is missing or cannot be read, the separate
     * "member_id" and "act_id" int extras are used, each defaulting to 0.
     */
    private void getLastIntent(){
        //获取上个页面传过来的值
        Intent lastIntent = getIntent();
        if(lastIntent!=null){
            try {
                currentBlogItem = (BlogNetInfomation) lastIntent.getSerializableExtra("item_blog");
            }catch(Exception e){
                currentBlogItem = null;
            }
            if(currentBlogItem != null){
                member_id = currentBlogItem.getUserId();
                act_id = currentBlogItem.getActId();
            }else{
                try {
                    member_id = lastIntent.getIntExtra("member_id", 0);
                }catch(Exception e){
                    member_id = 0;
                }
                try {
                    act_id = lastIntent.getIntExtra("act_id", 0);
                }catch(Exception e){
                    act_id = 0;
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // The token and uid must be read before any request is built. getLastIntent must come
        // before initData, because initData builds its cache key from member_id and act_id.
        // initView must also come first, because a cached result posts a message that uses the
        // list and adapter.
        access_token = LoginManager.sharedManager(mContext).getAccessToken();
        user_id = LoginManager.sharedManager(mContext).loginUid();
        getLastIntent();
        setContentView(R.layout.activity_works_detail_layout);
        initView();
        initData();
    }

    /**
     * 初始化actionbar
     */
    private void initActionTopBar() {
        //初始化标题
        TextView title = (TextView) findViewById(R.id.title_tv);
        title.setText("作品详细");
        //初始化左边按钮
        ImageButton returnBack = (ImageButton) findViewById(R.id.left_btn);
        returnBack.setOnClickListener(this);
        returnBack.setImageResource(R.drawable.view_photo_back_selector);
        //初始化右边按钮
        ImageView more = (ImageView) findViewById(R.id.right_btn);
        more.setOnClickListener(this);
        more.setImageResource(R.drawable.poco_works_detail_menu_btn_selector);
    }

    private void initView() {
        //初始化顶部标题
        initActionTopBar();
        mContentNullLayout = this.findViewById(R.id.poco_content_null_include);
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_listview);
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        AbsListView.LayoutParams iv_empty_parmas = new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT);
        mAdapter = new WorksDetailAdapter(mContext, data, this);
        mPullToRefreshListView.setAdapter(mAdapter);
        mPullToRefreshListView.setShowIndicator(false);
        // Only pull-down refresh is enabled (PULL_FROM_START), so onPullUpToRefresh is never used.
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(mContext, System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // With no author id (member_id 0) no request is sent, so the refresh is never
                // ended by a result message.
                if (member_id != 0) {
                    requestData(false);
                }
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
            }
        });
        mPullToRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
            }
        });
        ListView lv = mPullToRefreshListView.getRefreshableView();
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent,
                                    View view, int position, long id) {
                // Positions up to 3 are ignored. For the rest, the adapter's item id is used as
                // the index into data, and only MessageInfomation entries open the reply screen
                // aimed at that comment.
                if (position > 3) {
                    int itemIndex = (int) parent.getAdapter().getItemId(position);
                    if (!(data.get(itemIndex) instanceof MessageInfomation)) {
                        return;
                    }
                    MessageInfomation msg_info = (MessageInfomation) data.get(itemIndex);
                    int member_id = msg_info.getUserId();
                    int cmt_id = msg_info.getCmtId();
                    String nickName = msg_info.getNickname();
                    Intent intent = new Intent(mContext, DiscussWorksActivity.class);
                    intent.putExtra("three_friend", nickName);
                    intent.putExtra("member_id", member_id);
                    intent.putExtra("act_id", act_id);
                    intent.putExtra("cmt_id", cmt_id);
                    intent.putExtra("item_blog", currentBlogItem);
                    intent.putExtra("model", "work_detail");
                    ((Activity) mContext).startActivityForResult(intent, CommonCanstants.ACTION_GOTO_REPLY);
                    ((Activity) mContext).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
            }
        });
        lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent,
                                           View view, int position, long id) {
                Log.i(TAG, "position:" + position);
                // The adapter's item id is treated as the data index, as in the click listener.
                // Only comments whose user id equals the logged-in user_id get the delete
                // confirmation.
                final int index = (int) parent.getAdapter().getItemId(position);
                Object itemObj = data.get(index);
                if (itemObj != null && itemObj instanceof MessageInfomation) {
                    MessageInfomation item = (MessageInfomation) itemObj;
                    if (item.getUserId() == user_id) {
                        Dialog deleteDialog = DialogUtils.confirmDialog(mContext, R.string.send_delete_confirm, R.string.confirm, R.string.cancel, new DialogUtils.ConfirmDialog() {
                            @Override
                            public void onOKClick(Dialog dialog) {
                                // The index is captured when the long press happens and is carried
                                // through the delete request back to CODE_COMMENT_DEL_SUCCESS.
                                deleteComment(index);
                                showLoadingDialog("正在删除...");

                            }

                            @Override
                            public void onCancleClick(Dialog dialog) {
                                // keep silent
                            }
                        });
                        deleteDialog.show();
                    }
                }
                // Returning true consumes the long press, so no item click follows it.
                return true;
            }
        });
        //初始化回复按钮监听
        mBottomReplay = (AttentionButton) findViewById(R.id.blog_text_appriase1);
        mBottomReplay.setOnClickListener(this);

        mBottomLike = (AttentionButton) findViewById(R.id.works_detail_blog_text_ok);
        mBottomLike.setOnClickListener(this);
        //初始化举报弹出窗体
        reportPopup = new ReportPopup(this, AbsListView.LayoutParams.FILL_PARENT, AbsListView.LayoutParams.FILL_PARENT);
        reportPopup.setReportItemOnClickListener(this);
        reportPopup.setOnDismissListener(this);

    }

    /**
     * Posts the comment's topic_id and cmt_id with the user's credentials to comment/del.php, with
     * no caching. The entry at index must be a MessageInfomation; the long-click listener checks
     * this before calling.
     */
    private void deleteComment(int index) {
        MessageInfomation item = (MessageInfomation) data.get(index);
        mCommentDeleteTask = new BaseNetConnectionTask(mContext, CONNECT_TIMEOUT, 0, "comment/del.php", "topic_id,user_id,cmt_id,access_token", item.getTopicId(), user_id, item.getCmtId(),access_token);
        CommentDeleteCallback deleteCallback = new CommentDeleteCallback(mHandler);
        mCommentDeleteTask.setResultCallBack(deleteCallback);
        Bundle extra = new Bundle();
        extra.putInt("index", index);
        mCommentDeleteTask.setExtra(extra);
        currentThreadTask = new Thread(mCommentDeleteTask);
        currentThreadTask.start();
    }

    @Override
    public void requestData(boolean isMore) {
        String URL = ConstantsNetConnectParams.getFullUrl(mContext, false, "act/get_info.php", "user_id,member_id,act_id,is_get_cmt", user_id, member_id, act_id, true);
        getWorkInfoTask = new BaseNetConnectionTask(this, CONNECT_TIMEOUT, 259200, URL);
        getWorkInfoTask.setResultCallBack(mWorksSingleGetCallBack);
        currentThreadTask = new Thread(getWorkInfoTask);
        currentThreadTask.start();
    }

    /**
     * On a cache hit the cached JSON is parsed straight away. A JSON error deletes the entry and
     * posts MSG_LOAD_CACHE_FAIL, which starts a network refresh.
     */
    private void initData() {
        String cacheName = ConstantsNetConnectParams.getFullUrl_MD5(mContext, false, "act/get_info.php", "user_id,member_id,act_id,is_get_cmt", user_id, member_id, act_id, true);
        String cacheJson = ACache.get(mContext).getAsString(cacheName);
        if (cacheJson != null) {//本地存在缓存数据
            try {
                dealWithData(cacheJson, true,null);
            } catch (JSONException e) {
                e.printStackTrace();
                ACache.get(mContext).remove(cacheName);
                mHandler.sendEmptyMessageDelayed(CommonCanstants.MSG_LOAD_CACHE_FAIL, 100);
            }
        } else {//本地没有缓存数据，发起网络请求
            // Without cached data the refresh is started after a 500 ms delay rather than right
            // away.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPullToRefreshListView.setRefreshing();
                }
            }, 500);
        }
    }

    /**
     * Only a top-level "code" of 200 is parsed into a WorksDetailBean. Any other code posts the
     * cache or request failure message, depending on isLoadCache. A missing "code" key throws
     * JSONException to the caller.
     */
    private void dealWithData(String result, boolean isLoadCache,BaseNetConnectionTask connectTask) throws JSONException {
        JSONObject rootJson = new JSONObject(result);
        int code = rootJson.getInt("code");
        if (code == 200) {
            WorksDetailBean bean = BlogDetailParser.parse(result);
            Message msg = mHandler.obtainMessage();
            msg.obj = bean;
            if (isLoadCache) {
                msg.what = CommonCanstants.MSG_LOAD_CACHE_SUCCESS;
                // Cache results are posted 100 ms later, while network results are posted right
                // away.
                mHandler.sendMessageDelayed(msg, 100);
            } else {
                msg.what = CommonCanstants.MSG_REQUEST_DATA_SUCCESS;
                mHandler.sendMessage(msg);
            }
            //将网络请求结果写入缓存
            if (!isLoadCache&&connectTask!=null && connectTask.getCacheTime() > 0) {
                ACache.get(mContext).put(MD5Utils.toMD5(connectTask.getUrl()), result,connectTask.getCacheTime());
            }
        } else {
            if (isLoadCache) {
                mHandler.sendEmptyMessageDelayed(CommonCanstants.MSG_LOAD_CACHE_FAIL, 100);
            } else {
                mHandler
                        .sendEmptyMessage(CommonCanstants.MSG_REQUEST_DATA_FAIL);
            }
        }
    }

    private void showLoadingDialog(String title) {
        // Replaces any earlier reference. dismissLoadingDialog closes only the dialog created
        // last.
        mLoadingDialog = DialogUtils.getWaitDialog(mContext, title);
        mLoadingDialog.show();
    }

    /**
     * Nulls the reference after dismissing, so a repeat call from CODE_COMMENT_DEL_SUCCESS or CODE_COMMENT_DEL_FAIL does nothing.
     */
    private void dismissLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
            System.gc();
        }
    }

    /**
     * Handles the act/get_info.php result. A response that cannot be parsed and a network failure
     * both end as MSG_REQUEST_DATA_FAIL, which stops the refresh. Network failures are also passed
     * to NetExceptionManager.
     */
    private BaseNetConnectionTask.INetConResultCallBack mWorksSingleGetCallBack = new BaseNetConnectionTask.INetConResultCallBack() {

        @Override
        public void netConResultSuccess(String result,
                                        BaseNetConnectionTask connectTask) {
            Log.i(TAG, "url:" + connectTask.getUrl());
            try {
                dealWithData(result, false,connectTask);
            } catch (JSONException e) {
                e.printStackTrace();
                mHandler.sendEmptyMessage(CommonCanstants.MSG_REQUEST_DATA_FAIL);
            }
        }

        @Override
        public void netConResultFail(int errCode, BaseNetConnectionTask connectTask) {
            mHandler.sendEmptyMessage(CommonCanstants.MSG_REQUEST_DATA_FAIL);
            NetExceptionManager.getInstance(mContext).handleNetDisConn(errCode);
        }
    };
    @Override
    public void onClick(View v) {
        // Besides the title bar, bottom bar and menu buttons registered in this class, row-view
        // ids such as blog_head_image, blog_image and friend_headImage are handled here. The
        // adapter is given this activity in its constructor.
        switch (v.getId()) {
            // Falls through, so the bottom reply button and the reply text both open the reply
            // screen.
            case R.id.blog_text_appriase1:
                //跳转到回复页面
            case R.id.poco_workdetail_replay_search_text:
                onClickReply();
                break;
            case R.id.works_detail_blog_text_ok:
                //投票
                onClickVote();
                break;
            case R.id.blog_head_image:
                //跳转到用户主页
                onClickUserIcon();
                break;
            case R.id.blog_image:
                //跳转到查看图片
                onClickBlogImage();
                break;
            case R.id.blog_oper_btn:
                onClickTxtOpenClose(v);
                break;
            case R.id.poco_menu_cancel:
            case R.id.poco_mine_menu_cancel:
                dissmissPopMenu();
                break;
            case R.id.friend_headImage:
                onClickReplyUserIcon(v);
                break;
            case R.id.poco_mine_menu_delect:
                onClickDelete();
                break;
            case R.id.poco_menu_sendletter:
                onClickSendLetter();
                break;
            case R.id.poco_menu_report:
                onClickReport();
                break;
            case R.id.right_btn:
                onClickMore();
                break;
            case R.id.left_btn:
                onClickBack();
                break;
            default:
                break;
        }
    }

    /**
     * Closes the menu first, then asks for confirmation before deleting.
     */
    private void onClickDelete() {
        dissmissPopMenu();
        delectWorkMenu();
    }

    /**
     * 删除作品对话框
     */
    private void delectWorkMenu() {
        Dialog delectDialog = DialogUtils.confirmDialog(mContext, R.string.send_delete_confirm, R.string.confirm, R.string.cancel, new DialogUtils.ConfirmDialog() {
            @Override
            public void onOKClick(Dialog dialog) {
                delectMyWorkTask();
                dialog.dismiss();
            }

            @Override
            public void onCancleClick(Dialog dialog) {
                dialog.dismiss();
            }
        });
        delectDialog.show();

    }

    /**
     * 删除我发布的作品请求
     */
    private void delectMyWorkTask() {
        // The deletion is not cached (cache time 0). The wait dialog is shown after the thread
        // starts, and the 4210 and 4211 handler branches dismiss it.
        delectWorkTask = new BaseNetConnectionTask(mContext, CONNECT_TIMEOUT, 0, "act/delete.php", "user_id,act_id,access_token", user_id, act_id, access_token);
        delectWorkTask.setResultCallBack(mWorksDelectCallBack);
        currentThreadTask = new Thread(delectWorkTask);
        currentThreadTask.start();
        showDialoge();
    }

    /**
     * 作品删除回调
     */
    private BaseNetConnectionTask.INetConResultCallBack mWorksDelectCallBack = new BaseNetConnectionTask.INetConResultCallBack() {

        // Success requires both code 200 and data.ret_code 0. A non-zero ret_code, any other code,
        // a JSON error and a network failure all post 4211. Non-200 codes are also passed to
        // AccessTokenManager, and each failure logs a StatService event.
        @Override
        public void netConResultSuccess(String result, BaseNetConnectionTask connectTask) {
            try {
                JSONObject rootJson = new JSONObject(result);
                int code = rootJson.getInt("code");
                if (code == 200) {
                    JSONObject dataJson = rootJson.getJSONObject("data");
                    int ret_code = dataJson.getInt("ret_code");
                    if (ret_code == 0) {
                        mHandler.sendEmptyMessage(4210);
                    } else {
                        mHandler.sendEmptyMessage(4211);
                        StatService.onEvent(mContext, "err/act/delete", String.format("ret_code=%d", ret_code));
                    }
                } else {
                    mHandler.sendEmptyMessage(4211);
                    AccessTokenManager.sharedInstance().handleCodeErr(code);
                    StatService.onEvent(mContext, "err/act/delete", String.format("code=%d", code));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                mHandler.sendEmptyMessage(4211);
                StatService.onEvent(mContext, "err/act/delete", "json");
            }
        }

        @Override
        public void netConResultFail(int errCode, BaseNetConnectionTask connectTask) {
            mHandler.sendEmptyMessage(4211);
            NetExceptionManager.getInstance(mContext).handleNetDisConn(errCode);
        }

    };

    //点击投票
    private void onClickVote() {
        // Visitors are sent to login. A logged-in user who has not voted gets an optimistic
        // update: the liked drawable and a like count one higher on currentBlogItem appear before
        // the server answers. CODE_REQUEST_PRAISE_OK or CODE_REQUEST_PRAISE_FAIL later confirms or
        // undoes it.
        if (!LoginManager.sharedManager(this).isLogin()) {
            LoginManager.visitorLogin(mContext);
        } else if (!isLiked) {
            //即时投票了
            String act = "like";
            setLikeTask = new BaseNetConnectionTask(mContext, CONNECT_TIMEOUT, 0, "act/praise.php", "act_id,user_id,member_id,act", act_id, user_id, member_id, act);
            PraiseCallBack likeCallBack = new PraiseCallBack(mHandler, mContext);
            setLikeTask.setResultCallBack(likeCallBack);
            currentThreadTask = new Thread(setLikeTask);
            currentThreadTask.start();
            if (mLikeDrawable == null) {
                // The original drawable is captured only once, before the button is first switched
                // to the liked image, so a later revert restores the unliked look.
                mLikeDrawable = mBottomLike.getCompoundDrawables()[0];
            }
            mBottomLike.setCompoundDrawables(DrawableUtis.getDrawable(getResources(), R.drawable.blog_like_btn_overed), null, null, null);
            if (currentBlogItem != null) {
                currentBlogItem.setLiked(true);
                currentBlogItem.setLikeCount(currentBlogItem.getLikeCount() + 1);
            }
        }
    }

    /**
     * Undoes the +1 that onClickVote added to currentBlogItem's like count. liked chooses the
     * final flag, and only false brings back the unliked drawable.
     */
    private void revertLike(boolean liked) {
        if (!liked) {
            mBottomLike.setCompoundDrawables(mLikeDrawable, null, null, null);
        }
        if (currentBlogItem != null) {
            currentBlogItem.setLiked(liked);
            currentBlogItem.setLikeCount(currentBlogItem.getLikeCount() - 1);
        }
    }

    private void onClickReplyUserIcon(View v) {
        // The clicked view's tag must be the MessageInfomation of that comment row.
        MessageInfomation info = (MessageInfomation) v.getTag();
        Intent homepageIntent = new Intent();
        homepageIntent.setClass(mContext, MyHomePageActivity.class);
        homepageIntent.putExtra("member_id", info.getUserId());
        ((Activity) mContext).startActivityForResult(homepageIntent, 0);
        ((Activity) mContext).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    /**
     * Tries the cached act/get_item_list.php response first. A code of 200 that parses to a
     * non-null set is posted as MSG_LOAD_IMAGE_SUCCESS with no network request. Any other cached
     * content, including unparsable JSON, is removed, and the list is fetched with a wait dialog.
     */
    private void onClickBlogImage() {
        //跳转到查看图片
        // 获取图片
        String url = ConstantsNetConnectParams.getFullUrl(this, false, "act/get_item_list.php", "act_id,member_id", act_id, member_id);
        String cacheJson = ACache.get(this).getAsString(MD5Utils.toMD5(url));
        if (cacheJson != null) {
            try {
                JSONObject resJson = new JSONObject(cacheJson);
                int code = resJson.getInt("code");
                if (code == 200) {
                    JSONObject dataJson = resJson.getJSONObject("data");
                    PhotosBeanSet set = PhotosParser.parse(dataJson);
                    if (set != null) {
                        Message msg = mHandler.obtainMessage();
                        msg.what = CommonCanstants.MSG_LOAD_IMAGE_SUCCESS;
                        msg.obj = set;
                        mHandler.sendMessage(msg);
                        return;
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            ACache.get(this).remove(MD5Utils.toMD5(url));
        }
        // The result is delivered by BlogImageCallBack through mHandler as MSG_LOAD_IMAGE_SUCCESS
        // or MSG_LOAD_IMAGE_FAIL.
        mGetImagesTask = new BaseNetConnectionTask(this, CONNECT_TIMEOUT, 259200, url);
        BlogImageCallBack imageListCallBack = new BlogImageCallBack(mContext, mHandler);
        mGetImagesTask.setResultCallBack(imageListCallBack);
        getImagesThread = new Thread(mGetImagesTask);
        getImagesThread.start();
        mGetImagesDialog = DialogUtils.getWaitDialog(mContext, "请稍等");
        if (mGetImagesDialog != null && !mGetImagesDialog.isShowing()) {
            mGetImagesDialog.show();
        }
        // Cancelling the wait dialog stops the task and interrupts its thread. Messages
        // MSG_LOAD_IMAGE_SUCCESS and MSG_LOAD_IMAGE_FAIL dismiss the dialog on the other paths.
        mGetImagesDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                Log.i(TAG, "onCancel");
                if (mGetImagesTask != null) {
                    mGetImagesTask.cancel();
                }
                if (getImagesThread != null) {
                    getImagesThread.interrupt();
                    getImagesThread = null;
                }
            }
        });
    }

    private void onClickUserIcon() {
        // Opens the author's homepage, passing both the viewer's user_id and the author's
        // member_id.
        Intent intent = new Intent(mContext,MyHomePageActivity.class);
        intent.putExtra("user_id",user_id);
        intent.putExtra("member_id",member_id);
        ((Activity) mContext).startActivityForResult(intent,0);
        ((Activity) mContext).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    private void onClickReply() {
        Intent replayViewIntent = new Intent(mContext,DiscussWorksActivity.class);
        replayViewIntent.putExtra("user_id",user_id);
        // When the work object is known it is passed whole. Otherwise the reply screen gets only
        // the author and work ids.
        if(currentBlogItem != null){
            replayViewIntent.putExtra("item_blog", currentBlogItem);
        }else{
            replayViewIntent.putExtra("member_id", member_id);
            replayViewIntent.putExtra("act_id", act_id);
        }
        replayViewIntent.putExtra("model","work_detail");
        ((Activity) mContext).startActivityForResult(replayViewIntent,CommonCanstants.ACTION_GOTO_REPLY);
        ((Activity) mContext).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    /**
     * 举报
     */
    private void onClickReport() {
        dissmissPopMenu();
        reportPopup.show(mPullToRefreshListView);
    }

    /**
     * 发送私信
     */
    private void onClickSendLetter() {
        dissmissPopMenu();
        Intent toPersonLetterIntent = new Intent(mContext,PersonLetterActivity.class);
        toPersonLetterIntent.putExtra("user_id",user_id);
        toPersonLetterIntent.putExtra("member_id",member_id);
        ((Activity) mContext).startActivityForResult(toPersonLetterIntent, 0);
        ((Activity) mContext).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    private void onClickTxtOpenClose(View v) {
        // The tag must be a BlogNetInfomation whose position is its index in data.
        BlogNetInfomation item = (BlogNetInfomation) v.getTag();
        boolean isTextOpen = item.isTextOpen();
        int position = item.getPosition();
        // Text within the length limit is toggled in place on the data entry at that position.
        // Longer text opens WorkContentDetailActivity with the title and summary instead.
        if (!item.isTextOverLength()) {
            if (isTextOpen) {
                ((BlogNetInfomation) data.get(position)).setTextOpen(false);   //折叠该条内容
            } else {
                ((BlogNetInfomation) data.get(position)).setTextOpen(true);    //展开该条内容
            }
            mAdapter.notifyDataSetChanged();

        } else {//当前的文字超长，跳转到WorkContentDetailActivity
            Intent intent = new Intent(this, WorkContentDetailActivity.class);
            intent.putExtra("blog_title", item.getTitle());
            intent.putExtra("blog_content", item.getSummary());
            startActivity(intent);
            ((Activity) mContext).overridePendingTransition(R.anim.push_left_in, 0);
        }
    }

    private void onClickBack() {
        // Returns RESULT_OK with the current work, so the caller can pick up like changes made
        // here.
        Intent backIntent = new Intent();
        backIntent.putExtra("item_blog", currentBlogItem);
        setResult(-1, backIntent);
        finish();
        ((Activity) mContext).overridePendingTransition(R.anim.pop_right_in,
                R.anim.pop_right_out);
    }

    private void onClickMore() {
        // Visitors are sent to login first. When the menu window is created, isMyself decides
        // whether it shows delete (own work) or send-letter and report (someone else's work).
        if (!LoginManager.sharedManager(this).isLogin()) {
            LoginManager.visitorLogin(mContext);
        } else {
            boolean isMyself = LoginManager.sharedManager(this).isMyself(member_id);
            if (mPopMenu == null) {
                mPopMenu = new PocoMenuWindow(createMenuView(isMyself), this);
            } else {
                dissmissPopMenu();
            }
            // 81: 底部居中
            mPopMenu.showAtLocation(mPullToRefreshListView, 81, 0, 0);
        }

    }

    /**
     * Dismisses the menu and drops the window, so the next call to onClickMore builds a new one.
     */
    private void dissmissPopMenu() {
        if (mPopMenu != null && mPopMenu.isShowing()) {
            mPopMenu.dismiss();
            mPopMenu = null;
            System.gc();
        }
    }

    /**
     * @param isMyself 是否是自己的作品
     * @return 菜单视图
     */
    private View createMenuView(boolean isMyself) {
        View menuView;
        Button mSendPersonLetter;
        Button mCancel;
        Button mReport;
        // For the user's own work, the first button variable holds the delete button rather than a
        // send-letter button.
        if (isMyself) {
            menuView = LayoutInflater.from(mContext).inflate(R.layout.poco_mine_worksdetail_menu_layout, null);
            // 删除按钮
            mSendPersonLetter = (Button) menuView.findViewById(R.id.poco_mine_menu_delect);
            mSendPersonLetter.setOnClickListener(this);
            mCancel = (Button) menuView.findViewById(R.id.poco_mine_menu_cancel);
            mCancel.setOnClickListener(this);
        } else {
            menuView = LayoutInflater.from(mContext).inflate(R.layout.poco_worksdetail_menu_layout, null);
            //发送私信
            mSendPersonLetter = (Button) menuView.findViewById(R.id.poco_menu_sendletter);
            mSendPersonLetter.setOnClickListener(this);
            //举报
            mReport = (Button) menuView.findViewById(R.id.poco_menu_report);
            mReport.setOnClickListener(this);
            // 取消按钮
            mCancel = (Button) menuView.findViewById(R.id.poco_menu_cancel);
            mCancel.setOnClickListener(this);
        }
        return menuView;
    }

    @Override
    public void onReportConfirm(String type) {
        dissmissPopMenu();
        reportPopup.dismiss();
        report(act_id, user_id, member_id, type);
    }

    @Override
    public void onReportCancel(int type) {
        // Type 1 keeps the popup open and asks for a reason. Type 2 closes it. Other values do
        // nothing.
        switch (type) {
            case 1:
                Toast.makeText(mContext, "请选择举报原因", 100).show();
                break;
            case 2:
                reportPopup.dismiss();
                break;
        }
    }

    @Override
    public void onDismiss() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 1f;
        getWindow().setAttributes(lp);
    }


    /**
     * @param actId   作品Id
     * @param uid     用户Id
     * @param mMemberId   作品作者Id
     * @param type_word 举报类型
     */
    private void report(int actId, int uid, int mMemberId, String type_word) {
        // Not cached (cache time 0). The result arrives as CODE_REPORT_WORK_SUCCESS or CODE_REPORT_WORK_FAIL.
        reportTask = new BaseNetConnectionTask(mContext, CONNECT_TIMEOUT, 0, "act/report.php", "act_id,user_id,member_id,type_word", actId, user_id, mMemberId, type_word);
        // ReportCallBack reports back only through mHandler, so the toast appears on the handler's
        // thread.
        ReportCallBack reportCallBack = new ReportCallBack(mHandler);
        reportTask.setResultCallBack(reportCallBack);
        currentThreadTask = new Thread(reportTask);
        currentThreadTask.start();
    }
}
