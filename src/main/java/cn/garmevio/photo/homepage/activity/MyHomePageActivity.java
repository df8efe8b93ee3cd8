/*
 * Shows a member's profile page as a pull-to-refresh list. On create it reads the login token to
 * get the viewer's user_id and access_token, takes member_id from the launching intent, then
 * builds the title bar, share popup and list, and either replays a cached profile response or
 * starts a refresh. A pull-down calls requestData, which runs a BaseNetConnectionTask on a new
 * thread; the task's callback passes the body to dealWithData, which parses it and posts a message
 * to mHandler. On the main thread the handler stores mUser and calls loadingNetDataToLayout, which
 * rebuilds mDatas, the adapter state and the share data. Activity results reload the page after a
 * login, or swap in new head data after a profile edit.
 */
package cn.garmevio.photo.homepage.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.garmevio.photo.R;
import cn.garmevio.photo.attention.ShareBean;
import cn.garmevio.photo.base.common.BaseNetConnectionTask;
import cn.garmevio.photo.base.common.CommonCanstants;
import cn.garmevio.photo.base.common.ConstantsNetConnectParams;
import cn.garmevio.photo.base.common.INetRequest;
import cn.garmevio.photo.base.common.NetExceptionManager;
import cn.garmevio.photo.base.common.TokenBean;
import cn.garmevio.photo.cursor.window.SharePopup;
import cn.garmevio.photo.homepage.HomePageUser;
import cn.garmevio.photo.homepage.HomePageWork;
import cn.garmevio.photo.homepage.UserPersonPageHeadBean;
import cn.garmevio.photo.json.parse.HomePagerParse;
import cn.garmevio.photo.login.LoginManager;
import cn.garmevio.photo.ui.BaseActivity;
import cn.garmevio.photo.utils.ACache;
import cn.garmevio.photo.utils.MD5Utils;
import cn.garmevio.photo.utils.QLog;

import android.app.Activity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens to the title buttons, acts as the page's request source through requestData, and
 * restores the window when the share popup is dismissed.
 */
public class MyHomePageActivity extends BaseActivity implements View.OnClickListener,
        INetRequest, PopupWindow.OnDismissListener {
    /**
     * Tag used by every QLog call in this class.
     */
    public final String TAG = getClass().getSimpleName();
    /**
     * 连接超时
     */
    private static final int CONNECT_TIMEOUT = 15 * 1000;
    /**
     * 访问此页面传递过来的参数
     */
    private int member_id;
    /**
     * Stays 0 when no login token exists; onActivityResult overwrites it after a login.
     */
    private int user_id;
    private String access_token;
    /**
     * 网络请求
     */
    private BaseNetConnectionTask getUserInfoTask;
    /**
     * Holds the thread of the latest request; each requestData call replaces it with a new thread.
     */
    private Thread mCurrentThread;
    /**
     * Set only by mHandler from a parsed response. It is null until the first load and is changed
     * again on a profile-edit result.
     */
    private HomePageUser mUser;

    private PullToRefreshListView mPullRefreshListView;
    private UserPersonPageAdapter mAdapter;
    /**
     * Shared with the adapter by reference, so loadingNetDataToLayout refills this list in place
     * and then calls notifyDataSetChanged.
     */
    private ArrayList<Object> mDatas = new ArrayList<>();

    private View mContentNullLayout;

    /**
     * title 相关
     */
    private ImageButton back;
    private TextView title;
    private ImageView more;

    private Context mContext;
    private String mShareUrl;
    private String mNickNameInfo;
    private String mImageUrl;

    /**
     * 分享
     */
    private SharePopup sharePopup;

    private TokenBean user_token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // A null token leaves user_id at 0 and access_token at null. Both are still handed to the
        // adapter and the request URL.
        user_token = LoginManager.sharedManager(mContext).getTokenBean();
        if (user_token != null) {
            user_id = user_token.getUser_id();
            access_token = user_token.getAccess_token();
        }
        // Must run before initView, because initView uses member_id for the adapter, the cache key
        // and the decision to auto-refresh.
        getlastIntent();
        initView();
    }

    private void getlastIntent() {
        Intent it = getIntent();
        if (it != null) {
            try {
                // Defaults to 0 when the extra is absent. A member_id of 0 turns off both the
                // pull-to-refresh request and the first automatic refresh.
                member_id = it.getIntExtra("member_id", 0);
            } catch (Exception e) {
                member_id = 0;
            }
        }
    }

    private void initView() {
        setContentView(R.layout.activity_my_home_page);
        back = (ImageButton) findViewById(R.id.left_btn);
        back.setImageResource(R.drawable.view_photo_back_selector);
        more = (ImageView) findViewById(R.id.right_btn);
        more.setImageResource(R.drawable.view_photo_more_selector);
        more.setVisibility(View.GONE);
        back.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title_tv);
        title.setText("个人主页");
        more.setOnClickListener(this);

        // Built once here. Its content is filled later by setShareBean, after profile data has
        // arrived.
        sharePopup = new SharePopup(this, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        sharePopup.shareTitle("分享个人主页");
        sharePopup.setmAction(1);
        sharePopup.setOnDismissListener(this);

        this.mContentNullLayout = findViewById(R.id.poco_content_null_include);
        more.setVisibility(View.GONE);
        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_listview);
        mContentNullLayout.setVisibility(View.GONE);
        // The adapter gets the viewer's id through its constructor, which is why a login result
        // builds a new adapter instead of updating this one.
        mAdapter = new UserPersonPageAdapter(mContext, mDatas, user_id);
        mAdapter.setAccessToken(access_token);
        if (member_id > 0) {
            mAdapter.setMemberId(member_id);
        }
        mPullRefreshListView.setAdapter(mAdapter);
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Do work to refresh the list here.
                String label = DateUtils.formatDateTime(mContext, System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                // Update the LastUpdatedLabel
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                QLog.i(TAG, "onRefresh");
                // With no member id, pulling only updates the label and sends no request.
                if (member_id != 0) {
                    requestData(false);
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }
        });

        // The key comes from the same endpoint and parameters that requestData uses for its URL,
        // so a profile is cached per viewer and member pair.
        String cacheName = ConstantsNetConnectParams.getFullUrl_MD5(mContext, false, "user/profile.php", "user_id,member_id", user_id, member_id);
        String temp = ACache.get(mContext).getAsString(cacheName);
        QLog.i(TAG, "cacheJson=" + temp);
        // A cached body goes through the same parser with isLoadCache true, which makes the
        // handler show it after a short delay. No refresh animation is started in this branch.
        if (temp != null) {
            try {
                dealWithData(temp, true, null);
            } catch (JSONException e) {
                e.printStackTrace();
                // Drop an unparsable cache entry so the next launch does not fail on it again.
                // DATA_LOAD_CACHE_FAIL only ends the refresh animation.
                ACache.get(mContext).remove(cacheName);
                mHandler.sendEmptyMessage(DATA_LOAD_CACHE_FAIL);
            }
        } else {
            // With no cache, setRefreshing runs after 500 ms. This library's setRefreshing then
            // fires onPullDownToRefresh, which sends the first request.
            if (member_id != 0) {
                /* 显示刷新动画 */
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPullRefreshListView.setRefreshing();
                    }
                }, 500);
            }

        }

    }

    /**
     * Packs the share URL, nickname and avatar into a ShareBean for the popup. It reads fields
     * that loadingNetDataToLayout sets just before calling it.
     */
    private void setShareBean() {
        ShareBean mBean = new ShareBean();
        mBean.setShardUrl(mShareUrl);
        String title = mNickNameInfo + "的POCO摄影个人空间";
        mBean.setShareTitle(title);
        mBean.setShareImage(mImageUrl);
        mBean.setShareNickName(mNickNameInfo);
        sharePopup.setmBean(mBean);
    }

    @Override
    public void requestData(boolean isMore) {
        // Same parameters as the cache key in initView, in the same order: user_id, then
        // member_id.
        String URL = ConstantsNetConnectParams.getFullUrl(mContext, false, "user/profile.php", "user_id,member_id", user_id, member_id);
        // CONNECT_TIMEOUT is 15 000 ms. dealWithData stores the response only when this task's
        // getCacheTime() is positive.
        getUserInfoTask = new BaseNetConnectionTask(this, CONNECT_TIMEOUT, 604800, URL);
        getUserInfoTask.setResultCallBack(this.mUserCallBack);
        // Each call starts a new thread, so both callbacks below run off the main thread. They
        // reach the UI only through mHandler messages.
        this.mCurrentThread = new Thread(getUserInfoTask);
        mCurrentThread.start();
    }

    /**
     * 网络请求回调
     */
    private BaseNetConnectionTask.INetConResultCallBack mUserCallBack = new BaseNetConnectionTask.INetConResultCallBack() {

        @Override
        public void netConResultSuccess(String result,
                                        BaseNetConnectionTask connectTask) {
            QLog.i(TAG, "result:" + result);
            QLog.i(TAG, "url:" + connectTask.getUrl());
            try {
                dealWithData(result, false, connectTask);
            } catch (JSONException e) {
                e.printStackTrace();
                // A body that cannot be parsed is treated like a network failure, which only ends
                // the refresh animation.
                mHandler.sendEmptyMessage(DATA_REQUESE_FAIL);
            }
        }

        @Override
        public void netConResultFail(int errCode, BaseNetConnectionTask connectTask) {
            mHandler.sendEmptyMessage(DATA_REQUESE_FAIL);
            // Besides ending the refresh, the error code goes to NetExceptionManager to handle the
            // lost connection.
            NetExceptionManager.getInstance(mContext).handleNetDisConn(errCode);

        }
    };

    /**
     * 解析json数据
     *
     * @param result
     * @throws JSONException
     */
    private void dealWithData(String result, boolean isLoadCache, BaseNetConnectionTask connectTask) throws JSONException {
        // Throws JSONException on malformed text, and getInt throws if "code" is missing. Callers
        // turn either case into a fail message.
        JSONObject jsonObject = new JSONObject(result);
        int code = jsonObject.getInt("code");
        // Only code 200 is parsed. Any other code sends the fail message that matches the source:
        // delayed for cache, immediate for network.
        if (code == 200) {
            HomePageUser bean = HomePagerParse.parseRoot(jsonObject);
            Message msg = mHandler.obtainMessage();
            msg.obj = bean;
            if (isLoadCache) {
                msg.what = DATA_LOAD_CACHE;
                // A cache hit is delayed by 100 ms, so it reaches the handler after initView has
                // returned and onCreate is done.
                mHandler.sendMessageDelayed(msg, 100);
            } else {
                msg.what = DATA_REQUESE_SUCCESS;
                mHandler.sendMessage(msg);
            }
            // Only fresh network results are written back. They are stored under the MD5 of the
            // task's URL for getCacheTime() seconds, and a replayed cache entry is never
            // rewritten.
            if (!isLoadCache && connectTask != null && connectTask.getCacheTime() > 0) {
                ACache.get(mContext).put(MD5Utils.toMD5(connectTask.getUrl()), result, connectTask.getCacheTime());
            }
        } else {
            if (isLoadCache) {
                mHandler.sendEmptyMessageDelayed(DATA_LOAD_CACHE_FAIL, 100);
            } else {
                mHandler.sendEmptyMessage(DATA_REQUESE_FAIL);
            }
        }
    }

    /**
     * 将网络获取的数据加载到界面上
     */
    private void loadingNetDataToLayout() {
        // Needs mUser to be set. With no user, only the share button is hidden and the list is
        // left as it is.
        if (mUser != null) {
            more.setVisibility(View.VISIBLE);
            UserPersonPageHeadBean headBean = mUser.getHeadBean();

			/* 加载数据到头部 */
            mDatas.clear();
            mDatas.add(0, headBean);
            mDatas.add(1, headBean);
            /**加载作品和赛事数量*/
            mDatas.add(2, mUser.getCountsBean());

			/* 加载个人的最新作品 */
            ArrayList<HomePageWork> arr = mUser.getRecent();
            if (arr != null && arr.size() > 0) {

                mDatas.add(3, mUser.getRecent());
                mDatas.add(4, mUser.getRecent());
            } else {
                // Empty lists keep the row count at five when there are no recent works, so
                // positions 3 and 4 still exist.
                mDatas.add(3, new ArrayList());
                mDatas.add(4, new ArrayList());
            }
            mImageUrl = headBean.getAvatars().getSize64();
            // This local variable shadows the field. The head bean's user id goes to the adapter
            // and the share URL, but the member_id field keeps the value from the intent.
            int member_id = headBean.getUserId();
            mAdapter.setMemberId(member_id);

            mAdapter.setRelation(headBean.getRelation());

            mShareUrl = "http://m.vision.example/vision/photospace.php?user_id=xxxx&from=poco_photo_app_android";
            // The placeholder is replaced with the id. For example, id 42 gives user_id=42 in the
            // query string.
            mShareUrl = mShareUrl.replace("xxxx", member_id + "");
            mNickNameInfo = headBean.getNickname();
            setShareBean();
            /* 通知UI更新 */
            mAdapter.notifyDataSetChanged();
        } else {
            more.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_btn:
                this.finish();
                ((Activity) mContext).overridePendingTransition(0, R.anim.pop_right_out);
                break;
            case R.id.right_btn:
                // A visitor is sent to the login flow instead of seeing the share popup.
                if (!LoginManager.sharedManager(this).isLogin()) {
                    LoginManager.visitorLogin(mContext);
                } else {
                    // Dismisses any popup that is already open before showing it again, anchored
                    // on the list.
                    if (sharePopup != null && sharePopup.isShowing()) {
                        sharePopup.dismiss();
                    }
                    sharePopup.show(mPullRefreshListView);
                }
                break;
            default:
                break;
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Closes the popup when the activity stops, so it is not left attached to a hidden window.
        if (sharePopup != null && sharePopup.isShowing()) {
            sharePopup.dismiss();
        }
    }

    /**
     * Handler codes of the profile request, sent by dealWithData, the cache branch in initView and
     * the network callback.
     */
    private static final int DATA_REQUESE_SUCCESS = 100;
    private static final int DATA_REQUESE_FAIL = 101;
    private static final int DATA_LOAD_CACHE = 102;
    private static final int DATA_LOAD_CACHE_FAIL = 103;

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Network and cache results are handled the same way. Each one ends the refresh
            // animation before the data is shown.
            switch (msg.what) {
                case DATA_REQUESE_SUCCESS:
                case DATA_LOAD_CACHE:
                    mPullRefreshListView.onRefreshComplete();
                    mUser = (HomePageUser) msg.obj;
                    // A null parse result hides the list and shows the empty-content layout
                    // instead.
                    if (mUser != null) {
                        mPullRefreshListView.setVisibility(View.VISIBLE);
                        mContentNullLayout.setVisibility(View.GONE);
                        loadingNetDataToLayout();
                    } else {
                        mPullRefreshListView.setVisibility(View.GONE);
                        mContentNullLayout.setVisibility(View.VISIBLE);
                    }
                    break;
                case DATA_REQUESE_FAIL:
                case DATA_LOAD_CACHE_FAIL:
                    mPullRefreshListView.onRefreshComplete();

                    break;
                default:

                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request code 100 is handled as a login result. It reloads the viewer's id and token,
            // replaces the adapter because the adapter took user_id in its constructor, and then
            // calls setRefreshing to fetch the profile again.
            case 100: {
                if (resultCode == RESULT_OK) {
                    user_id = LoginManager.sharedManager(mContext).loginUid();
                    access_token = LoginManager.sharedManager(mContext).getAccessToken();
                    Toast.makeText(this, "登录成功", Toast.LENGTH_SHORT).show();
                    if (mPullRefreshListView != null) {
                        mAdapter = new UserPersonPageAdapter(mContext, mDatas, user_id);
                        mAdapter.setAccessToken(access_token);
                        if (member_id > 0) {
                            mAdapter.setMemberId(member_id);
                        }
                        mPullRefreshListView.setAdapter(mAdapter);
                        mPullRefreshListView.setRefreshing();
                    }
                }
            }
            break;
            // Expects mUser to be already loaded. The edited head bean replaces the old one, and
            // all five rows are rebuilt from it.
            case CommonCanstants.ACTION_EDIT_PERSON_INFO: {
                if (resultCode == RESULT_OK) {//修改个人页面信息
                    UserPersonPageHeadBean headBean = (UserPersonPageHeadBean) data.getSerializableExtra("main_base_info");
                    if (headBean != null) {
                        mUser.setHeadBean(headBean);
                        loadingNetDataToLayout();
                    }
                }
            }
            break;
            default:
                break;
        }
    }


    /**
     * GridView子列表点击事件监听器
     */
    public class GridViewItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            // Opens the work detail screen with request code CODE_REQUEST_WORKS_DETIAL_ACTION, passing the viewer, the profile
            // id and the work's act id.
            HomePageWork homePageWork = (HomePageWork) mAdapter.getItem(position);
            Intent intent = new Intent(parent.getContext(), WorksDetailShowActivity.class);
            intent.putExtra("user_id", user_id);
            intent.putExtra("member_id", member_id);
            intent.putExtra("act_id", homePageWork.getActId());
            intent.putExtra("model", "persinal homage");
            ((Activity) parent.getContext()).startActivityForResult(intent, CommonCanstants.CODE_REQUEST_WORKS_DETIAL_ACTION);
            // Applies the slide-in animation to this activity for the detail screen started above.
            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        }

    }

    @Override
    public void onDismiss() {
        //恢复界面透明度
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // An alpha of 1f makes the window fully opaque again once the share popup closes.
        lp.alpha = 1f;
        getWindow().setAttributes(lp);
    }

}
