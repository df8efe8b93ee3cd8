/*
 * Shows a feed list for the logged-in user, with pull-down refresh, pull-up paging and a prefetch
 * triggered by scrolling. It also runs a queue of pending work uploads behind a status bar, with
 * optional sharing once a work finishes. Feed pages are fetched on new threads through
 * BaseNetConnectionTask. mFeedCallBack parses the JSON and posts a BlogList to mHandler, which
 * either merges it into mBlogList, the list behind mAdapter, or holds a prefetched page in
 * mPreLoadBlogList until the user pulls up. First pages are cached in ACache and redrawn by
 * initView and refreshLayout before any request. Upload events arrive through
 * UploadTaskManager.UploadListener and share results through PlatformActionListener; both post UI
 * work to mHandler and share the uploadTaskIndex and continueAfterShare state.
 */
package cn.garmevio.photo.main.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.garmevio.photo.PluginShareSdk;
import cn.garmevio.photo.R;
import cn.garmevio.photo.attention.BlogList;
import cn.garmevio.photo.attention.BlogListViewAdapter;
import cn.garmevio.photo.attention.BlogNetInfomation;
import cn.garmevio.photo.attention.ShareBean;
import cn.garmevio.photo.base.common.BaseNetConnectionTask;
import cn.garmevio.photo.base.common.CommonCanstants;
import cn.garmevio.photo.base.common.ConstantsNetConnectParams;
import cn.garmevio.photo.base.common.INetRequest;
import cn.garmevio.photo.base.common.ImageLoaderImageConfigUtils;
import cn.garmevio.photo.base.common.NetExceptionManager;
import cn.garmevio.photo.homepage.PocoMenuWindow;
import cn.garmevio.photo.homepage.activity.DiscussWorksActivity;
import cn.garmevio.photo.homepage.activity.MyHomePageActivity;
import cn.garmevio.photo.homepage.activity.PraiseCallBack;
import cn.garmevio.photo.homepage.activity.WorkContentDetailActivity;
import cn.garmevio.photo.json.parse.BlogMessageParse;
import cn.garmevio.photo.login.LoginManager;
import cn.garmevio.photo.release.db.ReleaseDBManager;
import cn.garmevio.photo.release.db.ReleaseTableImage;
import cn.garmevio.photo.release.db.ReleaseTableMain;
import cn.garmevio.photo.release.db.ReleaseTaskUpgradeDbListener;
import cn.garmevio.photo.release.send.UploadTaskManager;
import cn.garmevio.photo.utils.ACache;
import cn.garmevio.photo.utils.AnimationUtils;
import cn.garmevio.photo.utils.MD5Utils;
import cn.garmevio.photo.utils.QLog;
import cn.garmevio.photo.viewPhoto.ViewPagerActivity;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.baidu.mobstat.StatService;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关注动态 fragment
 */
public class FeedListFragment extends Fragment implements View.OnClickListener, INetRequest,
          UploadTaskManager.UploadListener, AbsListView.OnScrollListener, PlatformActionListener{

    /**
     * Passed as the connect timeout to every BaseNetConnectionTask made here, for feed pages and
     * likes alike.
     */
    private static final int CONNECT_TIMEOUT = 15000;
    // 日志标签
    public final String TAG = "Fragment";
    /**
     * Task for the latest feed request; each requestData call replaces it without stopping an
     * earlier one, so two page responses can both reach mHandler.
     */
    private BaseNetConnectionTask feedRunnable;
    /**
     * Task for the most recent like request, run on mCurrentThread.
     */
    private BaseNetConnectionTask getLikeTask;
    /**
     * Host activity stored in onAttach; onClick casts it to Activity to start screens and set
     * transitions, and it keys ACache and LoginManager lookups.
     */
    private Context mContext;
    // 视图
    private View mRootLayout;
    /**
     * Pull-to-refresh wrapper; getRefreshableView gives the inner ListView used for the empty view
     * and for scrolling to the top.
     */
    private PullToRefreshListView mPullRefreshListView;
    // 关注列表集合
    private ArrayList<BlogNetInfomation> mBlogList = new ArrayList<BlogNetInfomation>();
    // 关注列表适配器
    private BlogListViewAdapter mAdapter;
    /**
     * 空布局
     */
    private View mEmptyView;
    /**
     * Queue of pending uploads for the current user. It is created lazily in initView or
     * onActivityResult and set back to null once the last queued task is handled; later code
     * treats null as "no queue".
     */
    private UploadTaskManager mUploadTaskManager;
    /**
     *  屏蔽登录的界面
     */
    private RelativeLayout mScanner_layout;
    private TextView mScanner_login_btn;
    /**
     * Thread running the latest like request.
     */
    private Thread mCurrentThread;
    // 用户身份信息
    private int user_id;
    /**
     * Login identity read in onAttach and refreshLayout; while nobody is logged in, user_id keeps
     * its earlier value, 0 at first, and it goes into every feed URL, upload manager and like
     * request.
     */
    private String access_token;
    //作品分享链接模板，xxxx 替换为作品ID
    private final String SHARED_WORK_BASE_URL = "http://photo.example/lastphoto-htx-id-xxxx-p-0.xhtml";
    //网络请求的起始数
    private int start = 0;
    //网络请求的作品数
    private int length = 10;
    //是否还有多余的数据
    private boolean hasMore = true;
    //本页加载的最后一个ID
    private int mix_Id = 0;
    //是否已经加载更多
    private boolean hasLoadedMore = false;
    //多加载的数据包
    private ArrayList<BlogNetInfomation> mPreLoadBlogList = new ArrayList<BlogNetInfomation>();
    //图片加载
    private ImageLoader mImageLoader;
    /**
     * Display options for the upload status thumbnail: memory caching, a white placeholder for
     * loading, empty and failed images, RGB_565 to use two bytes per pixel instead of four, and
     * EXIF-aware sampled decoding.
     */
    private DisplayImageOptions mOptions;
    /**
     * Built with the no-argument constructor, so it runs on the Looper of the thread that creates
     * the fragment. MSG_REQUEST_DATA_SUCCESS carries a BlogList in obj, with arg1 0 for a refresh
     * page or 1 for a load-more page, as set in mFeedCallBack.
     */
    private Handler mHandler = new Handler(){
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case CommonCanstants.MSG_REQUEST_DATA_SUCCESS:
                    //增加空布局
                    mPullRefreshListView.getRefreshableView().setEmptyView(mEmptyView);
                    //完成刷新
                    mPullRefreshListView.onRefreshComplete();
                    BlogList blogList = (BlogList) msg.obj;
                    //更新是否有更多
                    hasMore = blogList.isHasMore();
                    ArrayList<BlogNetInfomation> blogSet = blogList.getList();
                    // An empty page only shows a toast: mBlogList, mix_Id and the preload stash
                    // keep their values, so a refresh that returns no items leaves the old list on
                    // screen.
                    if (blogSet.size()>0){
                        //设置mix_id;
                        mix_Id = blogList.getList().get(blogList.getList().size()-1).getTime();
                        // A load-more page is merged at once when no scroll prefetch is pending.
                        // If onScroll has already set hasLoadedMore, the page is held in
                        // mPreLoadBlogList and shown only on the next pull-up.
                        if (msg.arg1 == 1){
                            if (!hasLoadedMore){
                                proccessGridDoubleDate(blogSet);
                                mAdapter.notifyDataSetChanged();
                            }else {
                                //预加载的数据先暂存，上拉时再显示
                                mPreLoadBlogList.clear();
                                mPreLoadBlogList.addAll(blogSet);
                            }
                        }else {
                            //刷新或第一次加载数据包
                            mBlogList.clear();
                            mBlogList.addAll(blogSet);
                            mAdapter.notifyDataSetChanged();
                            hasLoadedMore = false;
                        }
                    }else {
                        Toast.makeText(mContext,"Sorry 当前没有任何动态",100).show();
                    }
                    break;
                case CommonCanstants.MSG_REQUEST_DATA_FAIL:
                    // On failure the spinner stops and hasLoadedMore is cleared, so a failed
                    // prefetch does not block the next one; the list keeps what it had.
                    mPullRefreshListView.onRefreshComplete();
                    hasLoadedMore = false;
                    break;
                default:
                    break;
            }
        }

    };
    /**
     *  请求动态列表的线程
     */
    private Thread currentThreadTask ;
    private ImageView mDelectBtn;
    private ImageView mReuploadBtn;
    private LinearLayout mReleaseRight;
    private ImageView mCancelBtn;
    private LinearLayout mReleaseFailLayout;
    private ImageView mReleaseFailTagImage;
    private ImageView mReleaseProgress;
    private TextView mReleaseTextView;
    private ImageView mReleaseImageView;
    private RelativeLayout mReleaseStateBar;
    private LinearLayout mSharedLayout;
    private ImageView mSharedWeiXin;
    private ImageView mSharedQzone;
    private PluginShareSdk mPluginShareSdk;
    private ShareBean mShareBean;
    /**
     * Runs when a feed request finishes, on whatever thread BaseNetConnectionTask calls back from.
     * It only parses, caches and posts to mHandler, and touches no views.
     */
    private BaseNetConnectionTask.INetConResultCallBack mFeedCallBack = new BaseNetConnectionTask.INetConResultCallBack() {
        @Override
        public void netConResultSuccess(String result, BaseNetConnectionTask connectTask) {
            QLog.i(TAG,"url:"+connectTask.getUrl());
            QLog.i(TAG,"result====>"+result);

            try {
                // Success needs a JSON body whose code field is 200 and that BlogJSONAnalysis
                // turns into a non-null BlogList. Any other code, a null parse or a JSONException
                // sends MSG_REQUEST_DATA_FAIL.
                JSONObject jsonObject = new JSONObject(result);
                int code = jsonObject.getInt("code");
                if (code == 200){
                    BlogList tmpList = BlogMessageParse.BlogJSONAnalysis(result);
                    if (tmpList!=null){
                        Message msg = mHandler.obtainMessage();
                        msg.obj = tmpList;
                        msg.what = CommonCanstants.MSG_REQUEST_DATA_SUCCESS;
                        // requestData gives a cache time above 0 only to refresh requests, so the
                        // cache time tells the handler which kind of page this is: 0 for refresh,
                        // 1 for load-more.
                        msg.arg1 = connectTask.getCacheTime() > 0 ? 0 : 1;
                        mHandler.sendMessage(msg);
                        //缓存当前数据
                        if (connectTask.getCacheTime()>0){
                            ACache.get(mContext).put(MD5Utils.toMD5(connectTask.getUrl()),result,connectTask.getCacheTime());
                        }

                    }else{
                        mHandler.sendEmptyMessage(CommonCanstants.MSG_REQUEST_DATA_FAIL);
                    }
                }else {
                    mHandler.sendEmptyMessage(CommonCanstants.MSG_REQUEST_DATA_FAIL);
                }

            } catch (JSONException e) {
                e.printStackTrace();
                mHandler.sendEmptyMessage(CommonCanstants.MSG_REQUEST_DATA_FAIL);
            }


        }

        @Override
        public void netConResultFail(int errCode, BaseNetConnectionTask connectTask){
            // Transport failures also stop the spinner through the handler, then pass the error
            // code to NetExceptionManager.
            mHandler.sendEmptyMessage(CommonCanstants.MSG_REQUEST_DATA_FAIL);
            NetExceptionManager.getInstance(mContext).handleNetDisConn(errCode);
        }
    };
    /**
     * 是否加载更多
     */
    private boolean isLoadMore;
    /**
     * Host hook called through refreshTab04 when uploads finish or the queue moves on; it is
     * called directly on those paths.
     */
    private IUploadWorkListener mListener;
    /**
     * Index into the UploadTaskManager queue of the task being uploaded; it moves on when a work
     * finishes or is deleted, and goes back to 0 when the queue is dropped.
     */
    private int uploadTaskIndex=0;
    /**
     * Set when a finished work's shares go out: the first share result that finds a work still
     * queued starts it.
     */
    private boolean continueAfterShare;
    /**
     * Menu whose sure and cancel buttons onClick handles; it is dismissed there only when it is
     * non-null and showing.
     */
    private PocoMenuWindow newConnErroMenu;

    /**
     * 将新数据中尚未存在的动态追加到列表
     *
     * @param blogSet
     */
    private void proccessGridDoubleDate(ArrayList<BlogNetInfomation> blogSet) {
        // Membership is tested with contains, which compares with equals in a linear scan, so m
        // new items against n listed cost about n*m checks. An item repeated within blogSet is
        // added once, because the first copy is already in mBlogList when the second is checked.
        // Null or empty input returns with no change.
        if (blogSet==null){
            return;
        }
        if (blogSet==null){
            return;
        }
        if (blogSet.size()<=0){
            return;
        }
        int len = blogSet.size();
        for (int i = 0; i<len; i++){
            BlogNetInfomation newBlog = blogSet.get(i);
            if (!mBlogList.contains(newBlog)){
                //再添加了
                mBlogList.add(newBlog);
            }
        }
    }

    /**
     * Stores the activity as mContext and, when logged in, the uid and token; initView and
     * requestData read these later.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
        if (LoginManager.sharedManager(mContext).isLogin()){
            //获取userID
            user_id = LoginManager.sharedManager(mContext).loginUid();
            access_token = LoginManager.sharedManager(mContext).getAccessToken();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Inflates with a null parent, so the container does not supply layout params to the root.
     * mOptions and mImageLoader are built after initView; only startUploadWorksLayoutState reads
     * them, and it runs only from runnables posted to mHandler.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //初始化布局
        mRootLayout = inflater.inflate(R.layout.poco_attention_layout,null);
        //初始化数据
        initView();
        /**
         * 图片显示配置
         */
        mOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .showImageOnLoading(R.drawable.photo_default_white)
                .showImageForEmptyUri(R.drawable.photo_default_white)
                .showImageOnFail(R.drawable.photo_default_white)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .considerExifParams(true)
                .build();
        mImageLoader = ImageLoaderImageConfigUtils.initLoadImageConfig(mContext);
        return mRootLayout;
    }


    @Override
    public void onStart() {
        super.onStart();
        QLog.i(TAG,"onStart");
    }

    /**
     * Page start and end are reported to StatService under the class's simple name, paired across
     * onResume and onPause.
     */
    @Override
    public void onResume() {
        super.onResume();
        StatService.onPageStart(mContext, getClass().getSimpleName());
        QLog.i(TAG,"onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPageEnd(mContext, getClass().getSimpleName());
        QLog.i(TAG,"onPause");
    }

    /**
     * 初始化界面
     */
    private void initView() {

        //设置标题
        TextView title_tv = (TextView) mRootLayout.findViewById(R.id.title_tv);
        title_tv.setText(getResources().getString(R.string.app_name));
        //获取listview
        mPullRefreshListView = (PullToRefreshListView)mRootLayout.findViewById(R.id.poco_base_listview_lv);
        //设置模式
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        // Mode BOTH above enables pull down for a refresh from the start and pull up for the next
        // page, both handled by the listener below.
        mPullRefreshListView.setShowIndicator(false);
        //设置监听
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                //下拉刷新
                isLoadMore = false;
                // Pull-down drops any pending prefetch state. requestData branches on the
                // isLoadMore field, so the field is set before the call.
                hasLoadedMore = false;
                requestData(isLoadMore);
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                //上拉加载，判断是否有多余的
                if (hasMore){
                    //可以加载
                    //请求数据
                    isLoadMore = true;
                    // When a scroll prefetch was already sent, its page is shown from the stash
                    // after 300 ms instead of sending another request. If that response has not
                    // arrived yet, the stash is empty and the spinner just stops; hasLoadedMore is
                    // cleared, so the late response is merged directly by the handler.
                    if (hasLoadedMore){
                        mHandler.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                //预先加载已经获取的数据包,如果hasLoadmore为true，则说明预先加载的数据包可用
                                if (mPreLoadBlogList!=null){//数据包不为空
                                    if (mPreLoadBlogList.size()>0){//数据包长度大于0
                                        proccessGridDoubleDate(mPreLoadBlogList);
                                        mPreLoadBlogList.clear();//清空临时缓存
                                    }
                                }
                                mAdapter.notifyDataSetChanged();
                                mPullRefreshListView.onRefreshComplete();
                                hasLoadedMore = false;

                            }
                        }, 300);
                    }else {
                        requestData(isLoadMore);
                    }

                }else {
                    //没有多余的数据了
                    if (Build.VERSION.SDK_INT >= 11){
                        // With no more pages, no request is sent and the pull only ends.
                        mPullRefreshListView.animate();
                    }
                    mPullRefreshListView.onRefreshComplete();

                }
            }
        });

        //listview 适配器
        mAdapter = new BlogListViewAdapter(mContext, this, mBlogList);
        //设置适配器
        mPullRefreshListView.setAdapter(mAdapter);
        //滚动监听
        mPullRefreshListView.setOnScrollListener(this);
        //添加空布局
        mEmptyView = mRootLayout.findViewById(R.id.poco_content_null_include);

        /**
         * 增加屏蔽登录的布局
         */
        mScanner_layout = (RelativeLayout) mRootLayout.findViewById(R.id.poco_scanner_layout);
        // Login button on the blocking layout; its click goes to onClick, which starts a visitor
        // login.
        mScanner_login_btn = (TextView) mScanner_layout.findViewById(R.id.poco_scanner_state_login);
        mScanner_login_btn.setOnClickListener(this);

        // When logged in, any cached first page is drawn at once with hasLoadedMore cleared;
        // without a usable cache, manualRefresh starts from the top. The cache key is built from
        // the same endpoint and refresh parameters with start 0.
        if(LoginManager.sharedManager(mContext).isLogin()){
            //隐藏屏蔽登录的布局
            mPullRefreshListView.setVisibility(View.VISIBLE);
            mScanner_layout.setVisibility(View.GONE);
          String cacheName = ConstantsNetConnectParams.getFullUrl_MD5(mContext,false,"feed/get_feeds.php","user_id,start,length",user_id,0,length);
            String pageJson = ACache.get(mContext).getAsString(cacheName);
            if (pageJson!=null){//有缓存文件
                BlogList blogList = BlogMessageParse.BlogJSONAnalysis(pageJson);
                if (blogList!=null){
                    //设置空布局
                    mPullRefreshListView.getRefreshableView().setEmptyView(mEmptyView);
                    ArrayList<BlogNetInfomation> bblogSet = blogList.getList();
                    //设置mix_id;
                    if (!bblogSet.isEmpty()){
                        // mix_Id changes only when the cached page has items, so an empty cached
                        // page leaves it at its earlier value.
                        mix_Id = bblogSet.get(bblogSet.size()-1).getTime();
                    }
                    hasMore = blogList.isHasMore();
                    mPullRefreshListView.onRefreshComplete();
                    mBlogList.clear();
                    mBlogList.addAll(bblogSet);
                    mAdapter.notifyDataSetChanged();
                    hasLoadedMore = false;
                }else {
                    // A cache entry that BlogJSONAnalysis cannot parse is treated the same as no
                    // cache.
                    manualRefresh();
                }
            }else {//没有缓存文件，直接加载
                manualRefresh();
            }
            //当前用户是否有未完成的上传任务，有则继续上传
            if (ReleaseDBManager.isDBUtilsNull()){
                // The release database helper is created once, with version 1 and an upgrade
                // listener, before the queries below.
                ReleaseDBManager.createDBUtil(mContext,  1,new ReleaseTaskUpgradeDbListener());
            }
            // Unfinished uploads from the database resume here. The status bar is shown,
            // clearAllTask runs before addTaskList rebuilds the queue, and the task at
            // uploadTaskIndex starts. A manager kept from before keeps its index, and a new one
            // starts at 0. Exceptions are logged and swallowed, and the bar stays visible.
            if (ReleaseDBManager.hasTaskToUpload(mContext,user_id)){
                initReleaseLayout();
                List<ReleaseTableMain> taskList = ReleaseDBManager.getTaskWillUploadFromDB(mContext,user_id);
                if (mUploadTaskManager==null){
                    mUploadTaskManager = new UploadTaskManager(mContext,user_id,access_token);
                    mUploadTaskManager.setUploadListener(this);
                    uploadTaskIndex = 0;
                }
                try {
                    mUploadTaskManager.clearAllTask();
                    mUploadTaskManager.addTaskList(taskList);
                    mUploadTaskManager.startCurrentRunTask(uploadTaskIndex);
                } catch (Exception e) {
                    e.printStackTrace();
                    QLog.i(TAG,"err: task list is null"+"---"+e.toString());
                }
            }
        }else {
            // When not logged in, only the login-blocking layout shows; no request is sent and no
            // upload resumes.
            mScanner_layout.setVisibility(View.VISIBLE);
            mPullRefreshListView.setVisibility(View.GONE);
        }
    }

    /**
     * Resets paging to the first page and puts the list into its refreshing state; it does not
     * call requestData itself. It scrolls to the top only when rows exist.
     */
    private void manualRefresh() {
        isLoadMore = false;
        start = 0;
        mPullRefreshListView.setEmptyView(null);
        mPullRefreshListView.setRefreshing(false);
        if (mBlogList.size()>0){
            //将listview定位到顶部;
            mPullRefreshListView.getRefreshableView().setSelection(0);
        }
    }

    /**
     * Branches on the isLoadMore field, so callers set it first. Load-more sends max_id set to
     * mix_Id with no cache. A refresh sends start with a cache time of 60*60*24*3 = 259200, which
     * mFeedCallBack uses both to cache the body and to mark the page as a refresh. Each call
     * starts a new thread.
     */
    @Override
    public void requestData(boolean isMore) {
        String URL = null;
        //地址
        int tmpStartLength ;
        int cacheTime;
        String params;
        if (isLoadMore){
            tmpStartLength = mix_Id;
            cacheTime = 0;
            params = "user_id,max_id,length";
        }else {
            tmpStartLength = start;
            cacheTime = 60*60*24*3;//3 days
            params = "user_id,start,length";
        }
        URL = ConstantsNetConnectParams.getFullUrl(mContext,false,"feed/get_feeds.php",params,user_id,tmpStartLength, length);
        feedRunnable = new BaseNetConnectionTask(mContext, CONNECT_TIMEOUT,cacheTime, URL);
        feedRunnable.setResultCallBack(mFeedCallBack);
        currentThreadTask = new Thread(feedRunnable);
        //启动线程
        currentThreadTask.start();
    }


    /**
     * Re-reads the login state and redraws from the cached first page, as initView does. Unlike
     * initView, it does not touch hasLoadedMore or the upload queue.
     */
    public void refreshLayout(){
        if (LoginManager.sharedManager(mContext).isLogin()){
            //获取userID
            user_id = LoginManager.sharedManager(mContext).loginUid();
            access_token = LoginManager.sharedManager(mContext).getAccessToken();
        }
        if (LoginManager.sharedManager(mContext).isLogin()){
            //隐藏屏蔽登录的布局
            mPullRefreshListView.setVisibility(View.VISIBLE);
            mScanner_layout.setVisibility(View.GONE);
            String cacheName = ConstantsNetConnectParams.getFullUrl_MD5(mContext,false,"feed/get_feeds.php","user_id,start,length",user_id,0,length);
            String pageJson = ACache.get(mContext).getAsString(cacheName);
            if (pageJson!=null){//有缓存文件
                BlogList blogList = BlogMessageParse.BlogJSONAnalysis(pageJson);
                if (blogList!=null){
                    //设置空布局
                    mPullRefreshListView.getRefreshableView().setEmptyView(mEmptyView);
                    ArrayList<BlogNetInfomation> bblogSet = blogList.getList();
                    //设置mix_id;
                    if (!bblogSet.isEmpty()){
                        mix_Id = bblogSet.get(bblogSet.size()-1).getTime();
                    }
                    hasMore = blogList.isHasMore();
                    mPullRefreshListView.onRefreshComplete();
                    mBlogList.clear();
                    mBlogList.addAll(blogList.getList());
                    mAdapter.notifyDataSetChanged();
                }else {
                    manualRefresh();
                }
            }else {//没有缓存文件，直接加载
                manualRefresh();
            }
        }else {
            //显示屏蔽登录的布局
            mScanner_layout.setVisibility(View.VISIBLE);
            mPullRefreshListView.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing until onCreateView has built the list; after that it restarts from the first
     * page.
     */
    public void refreshFeedList() {
       if (mPullRefreshListView != null){
            manualRefresh();
        }
    }

    @Override
    public void onClick(View v) {
        // Row actions read the BlogNetInfomation stored as the clicked view's tag. Most screens
        // are started from the host activity rather than the fragment, so their results reach the
        // activity's onActivityResult with the request codes used here.
        switch (v.getId()){
            case R.id.blog_head_image://头像
                BlogNetInfomation info = (BlogNetInfomation) v.getTag();
                Intent homepageIntent = new Intent(mContext, MyHomePageActivity.class);
                homepageIntent.putExtra("member_id", info.getUserId());
                homepageIntent.putExtra("works_isLike", info.isLiked());
                homepageIntent.putExtra("user_id", user_id);
                ((Activity)mContext).startActivityForResult(homepageIntent, 0);
                ((Activity)mContext).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
            case R.id.blog_image://照片（跳转到浏览照片）
                BlogNetInfomation blogTag = (BlogNetInfomation) v.getTag();
                // Viewing photos needs at least one photo; otherwise only a toast shows.
                if(blogTag.getPhotoCount()>0){
                    //跳转至浏览作品页面
                    Intent photosIntent = new Intent(mContext,ViewPagerActivity.class);
                    photosIntent.putExtra("CODE","0000");
                    photosIntent.putExtra("platform","platform");
                    photosIntent.putExtra("item_blog", blogTag);
                    photosIntent.putExtra("user_id", user_id);
                    photosIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    ((Activity)mContext).startActivityForResult(photosIntent, CommonCanstants.ACTION_BLOGIMAGE_DETAIL_GO);
                    ((Activity)mContext).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }else{
                    Toast.makeText(mContext, "作品长度为null", 100).show();
                }
                break;
            case  R.id.blog_oper_btn://展开全文/查看全文
                BlogNetInfomation item = (BlogNetInfomation) v.getTag();
                boolean isTextOpen = item.isTextOpen();
                int templatePosition = item.getPosition();
                // Short text toggles its open state in place on the list entry at the item's
                // position. Text marked over length opens a full-text screen instead. A position
                // at or beyond the list size does nothing.
                if (mBlogList.size()>templatePosition){
                    if (!item.isTextOverLength()){
                        if (isTextOpen){
                            mBlogList.get(templatePosition).setTextOpen(false);}
                        else {mBlogList.get(templatePosition).setTextOpen(true);
                        }
                        mAdapter.notifyDataSetChanged();
                    }else {
                        Intent intent = new Intent(getActivity(),WorkContentDetailActivity.class);
                        intent.putExtra("blog_title", item.getTitle());
                        intent.putExtra("blog_content", item.getSummary());
                        startActivity(intent);
                        ((Activity)mContext).overridePendingTransition(R.anim.push_left_in, 0);
                    }
                }
                break;
            case  R.id.blog_text_appriase://评论
                BlogNetInfomation  appriaseTag = (BlogNetInfomation) v.getTag();
                Intent discussIntent = new Intent();
                discussIntent.setClass(mContext, DiscussWorksActivity.class);
                discussIntent.putExtra("item_blog", appriaseTag);
                discussIntent.putExtra("user_id", user_id);
                ((Activity)mContext).startActivityForResult(discussIntent, CommonCanstants.ACTION_GOTO_REPLY);
                ((Activity)mContext).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
            case  R.id.blog_text_ok://点赞
                BlogNetInfomation blogNetInfomation = (BlogNetInfomation) v.getTag();
                // Likes are shown before the reply: the request goes out on its own thread, and
                // the item is marked liked with its count raised by one at once, so 5 likes show
                // as 6. Items already liked ignore the tap.
                if(!blogNetInfomation.isLiked()){
                    String act = "like";
                    int act_id = blogNetInfomation.getActId();
                    int position = blogNetInfomation.getPosition();
                    int member_id = blogNetInfomation.getUserId();
                    getLikeTask = new BaseNetConnectionTask(mContext, CONNECT_TIMEOUT,0, "act/praise.php","act_id,user_id,member_id,act",act_id,user_id,member_id,act);
                    PraiseCallBack likeCallBack = new PraiseCallBack(mHandler, mContext);
                    getLikeTask.setResultCallBack(likeCallBack);
                    mCurrentThread = new Thread(getLikeTask);
                    mCurrentThread.start();
                    blogNetInfomation.setLiked(true);
                    blogNetInfomation.setLikeCount(blogNetInfomation.getLikeCount()+1);
                    if (mBlogList!=null){
                        if (mBlogList.size()>position){
                            mBlogList.set(position,blogNetInfomation);
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                }
                break;
            // Opening Wi-Fi settings also finishes the host activity.
            case R.id.poco_net_conn_sure://网络设置
                if (newConnErroMenu!=null){
                    if (newConnErroMenu.isShowing()){
                        newConnErroMenu.dismiss();
                    }
                }//设置网络
                Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                mContext.startActivity(intent);
                ((Activity) mContext).finish();
                break;
            case R.id.poco_net_conn_cancel://取消链接网络
                if (newConnErroMenu!=null){
                    if (newConnErroMenu.isShowing()){
                        newConnErroMenu.dismiss();
                    }
                }
                break;
            // The share buttons act only after uploadSuccess has built mShareBean for a finished
            // work.
            case R.id.poco_release_share_weixin:
            if (mShareBean!=null){
                mPluginShareSdk.share(mShareBean,WechatMoments.NAME);
            }
                break;
            case R.id.poco_release_share_qzone:
                if (mShareBean!=null){
                   mPluginShareSdk.share(mShareBean,QZone.NAME);
                }
                break;
            case R.id.poco_scanner_state_login:
                LoginManager.visitorLogin(mContext);
                break;
            // Closing the bar after success hides it with an animation and hides its right and
            // share panels; the queue is left as it is.
            case R.id.cancle_shared_work:
                AnimationUtils.backAnimation(mReleaseStateBar);
                mReleaseRight.setVisibility(View.GONE);
                mSharedLayout.setVisibility(View.GONE);
                break;
            // Retry shows the bar again and restarts the same task, because a failure does not
            // advance uploadTaskIndex.
            case R.id.reupload:
                if (mUploadTaskManager!=null){
                    initReleaseLayout();
                    mUploadTaskManager.startCurrentRunTask(uploadTaskIndex);
                }
                break;
            case R.id.delect_upload:
                // Delete skips the failed task by advancing the index. Once the index passes the
                // last task, the queue is dropped and the bar hidden: with 3 tasks, index 2
                // becomes 3 and 3+1 > 3. Otherwise the next task starts: index 0 becomes 1, and 2
                // > 3 is false.
                uploadTaskIndex++;
                if (mUploadTaskManager==null){
                    AnimationUtils.backAnimation(mReleaseStateBar);
                    mReleaseRight.setVisibility(View.GONE);
                    mSharedLayout.setVisibility(View.GONE);
                    return;
                }
                if (uploadTaskIndex+1>mUploadTaskManager.getTaskListSize()){
                    uploadTaskIndex = 0;
                    mUploadTaskManager = null;
                    AnimationUtils.backAnimation(mReleaseStateBar);
                    mReleaseRight.setVisibility(View.GONE);
                    mSharedLayout.setVisibility(View.GONE);
                }else {
                    QLog.i(TAG,"DELECT:"+(uploadTaskIndex-1)+"上传："+uploadTaskIndex);
                    mUploadTaskManager.startCurrentRunTask(uploadTaskIndex);
                }
                break;
            default:
                break;
        }
    }


    private void startUploadWorksLayoutState(ReleaseTableImage cover_local_img_path,int startNum,int maxNum){
        if (cover_local_img_path!=null){
            String localPath = "file://"+cover_local_img_path.getImage_local_path();
            mImageLoader.displayImage(localPath, mReleaseImageView, mOptions);
        }
        mReleaseTextView.setText(startNum + "/"+maxNum+"张图片正在上传");
        mReleaseProgress.setVisibility(View.VISIBLE);
        mReleaseFailTagImage.setVisibility(View.GONE);
        mReleaseFailLayout.setVisibility(View.GONE);
        mSharedLayout.setVisibility(View.GONE);
        mReleaseRight.setVisibility(View.GONE);
    }

    /**
     * Binds the status bar views and their click handlers only on the first call, detected by
     * mReleaseStateBar being null, and creates one PluginShareSdk that reports to this fragment.
     * Every call then shows the bar with its show animation.
     */
    private void initReleaseLayout() {

        if (mReleaseStateBar==null){
            mReleaseStateBar  = (RelativeLayout) mRootLayout.findViewById(R.id.release_layout_viewstub);
            //快捷显示
            mReleaseImageView = (ImageView) mRootLayout.findViewById(R.id.release_image);
            mReleaseProgress = (ImageView) mRootLayout.findViewById(R.id.release_state_progress);
            AnimationUtils.processAnimation(mContext,mReleaseProgress);
            mReleaseTextView = (TextView) mRootLayout.findViewById(R.id.release_state_summary);
            mReleaseFailTagImage= (ImageView) mRootLayout.findViewById(R.id.poco_release_fail_tag_line);
            //分享布局
            mSharedLayout = (LinearLayout) mRootLayout.findViewById(R.id.release_state_bar_share);
            mSharedWeiXin = (ImageView) mRootLayout.findViewById(R.id.poco_release_share_weixin);
            mSharedWeiXin.setOnClickListener(this);
            mSharedQzone = (ImageView) mRootLayout.findViewById(R.id.poco_release_share_qzone);
            mSharedQzone.setOnClickListener(this);
            if (mPluginShareSdk==null){
                mPluginShareSdk = new PluginShareSdk(mContext,this);
            }
            //右边设置布局显示
            mReleaseRight = (LinearLayout) mRootLayout.findViewById(R.id.release_state_bar_right_layout);
            mCancelBtn = (ImageView) mRootLayout.findViewById(R.id.cancle_shared_work);//取消
            mCancelBtn.setOnClickListener(this);
            //上传失败的布局、
            mReleaseFailLayout = (LinearLayout) mRootLayout.findViewById(R.id.release_fail_layout);
            mDelectBtn = (ImageView) mRootLayout.findViewById(R.id.delect_upload);
            mDelectBtn.setOnClickListener(this);
            mReuploadBtn = (ImageView) mRootLayout.findViewById(R.id.reupload);
            mReuploadBtn.setOnClickListener(this);
        }
        mReleaseStateBar.setVisibility(View.VISIBLE);
        AnimationUtils.showAnimation(mReleaseStateBar);
    }

    /**
     * Failure state: delete and retry appear through mReleaseFailLayout, and the cancel button is
     * hidden.
     */
    private void uploadBlogFail() {
        mReleaseTextView.setText("作品上传失败");
        mReleaseFailTagImage.setVisibility(View.VISIBLE);
        mReleaseFailLayout.setVisibility(View.VISIBLE);
        mReleaseRight.setVisibility(View.VISIBLE);
        mReleaseProgress.setVisibility(View.GONE);
        mSharedLayout.setVisibility(View.GONE);
        mCancelBtn.setVisibility(View.GONE);
    }

    /**
     * Success state: the share buttons and cancel appear. refreshTab04 runs first, so mListener
     * must already be set.
     */
    private void uploadBlogSuccess() {
        mListener.refreshTab04();
        mReleaseTextView.setText("作品上传成功");
        mReleaseFailTagImage.setVisibility(View.GONE);
        mReleaseProgress.setVisibility(View.GONE);
        mSharedLayout.setVisibility(View.VISIBLE);
        mCancelBtn.setVisibility(View.VISIBLE);
        mReleaseRight.setVisibility(View.VISIBLE);
        mReleaseFailLayout.setVisibility(View.GONE);
    }

    /**
     * Result code -1 is Activity.RESULT_OK. After the viewer or comments return, the edited item
     * replaces the entry at its position when that position is still in range. The list is redrawn
     * only if needRefreshLastActivity is true.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode){
            case CommonCanstants.ACTION_BLOGIMAGE_DETAIL_GO://浏览作品回显数据
                if (resultCode==-1&&data!=null){
                    BlogNetInfomation item = (BlogNetInfomation) data.getSerializableExtra("item_blog");
                    int position = item.getPosition();
                    if (mBlogList!=null){
                        if (mBlogList.size()>position){
                            mBlogList.set(position, item);
                        }
                    }
                    boolean needRefresh = data.getBooleanExtra("needRefreshLastActivity", false);
                    if (needRefresh){
                        mAdapter.notifyDataSetChanged();
                    }
                }
                break;
            // A new work has been saved for upload. It is added to the existing queue, or to a new
            // one starting at index 0. A tab not shown yet starts it from the database when made.
            case CommonCanstants.ACTION_GO_TO_RELEASE:
                if (resultCode==-1&&data!=null&&mRootLayout!=null){
                    if(LoginManager.sharedManager(mContext).isLogin()){//判断当前是否已经登录了
                        initReleaseLayout();
                        if (mUploadTaskManager==null){
                            mUploadTaskManager = new UploadTaskManager(mContext,user_id,access_token);
                            mUploadTaskManager.setUploadListener(this);
                            uploadTaskIndex = 0;
                        }
                        ReleaseTableMain lastTaskWillUpload = ReleaseDBManager.getLastTaskWillUploadFromDB(mContext,user_id);
                        try {
                            mUploadTaskManager.addTask(lastTaskWillUpload);
                            // While another task is uploading, the new one only waits in the queue
                            // until the index reaches it.
                            if (!ReleaseDBManager.isTaskIsUploading(mContext, user_id)){
                                mUploadTaskManager.startCurrentRunTask(uploadTaskIndex);

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            case CommonCanstants.ACTION_GOTO_REPLY://评论回显数据
                if (resultCode==-1&&data!=null){
                    BlogNetInfomation item = (BlogNetInfomation) data.getSerializableExtra("item_blog");
                    int position = item.getPosition();
                    if (mBlogList!=null){
                        if (mBlogList.size()>position){
                            mBlogList.set(position, item);
                        }
                    }
                    boolean needRefresh = data.getBooleanExtra("needRefreshLastActivity", false);
                    if (needRefresh){
                        mAdapter.notifyDataSetChanged();
                    }
                }
                break;
            default:
                break;
        }

    }

    /**
     * Sets the hook used on the success paths and share results; it must be set before any upload
     * finishes.
     */
    public void setUploadWorkListener(IUploadWorkListener listener) {
        mListener = listener;
    }

    /**
     * Called by UploadTaskManager when a work starts; the layout update is posted to mHandler so
     * views change on its thread.
     */
    @Override
    public void startUpload(final int startNum, final int maxNum, final ReleaseTableImage coverImg) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                startUploadWorksLayoutState(coverImg, startNum, maxNum);
            }
        });


    }

    /**
     * isImg true reports one more image sent and only updates the progress text. isImg false means
     * the whole work is done: a ShareBean is built with the placeholder in SHARED_WORK_BASE_URL
     * replaced by art_id, so 42 fills in 42, and uploadTaskIndex moves to the next task.
     */
    @Override
    public void uploadSuccess(final int startNum, final int maxNum, boolean isImg, final ReleaseTableMain mainTask, int art_id) {
        if (isImg){
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    startUploadWorksLayoutState(null,startNum, maxNum);
                }
            });

        }else {
            final boolean sql_sina = mainTask.isSharedSina();
            final boolean shardWeixin = mainTask.isSharedWechat();
            final boolean shardQzone = mainTask.isSharedQzone();
            final String blog_title = mainTask.getTitle();
            String blogCover = mainTask.getCover_img_url();
            if (mShareBean!=null){
                mShareBean = null;
            }
            mShareBean = new ShareBean();
            mShareBean.setShareTitle("精彩作品《"+blog_title+"》");
            mShareBean.setShareText("分享精彩作品《"+blog_title+"》");
            mShareBean.setShareImage(blogCover);
            mShareBean.setShardUrl((SHARED_WORK_BASE_URL.replace("xxxx", art_id+"")));
            uploadTaskIndex++;
            // Without sharing, the queue ends when the new index is past the last task. With 2
            // tasks, index 1 gives 2 < 2, which is false, so task 1 starts; index 2 gives 2 < 3,
            // so the success state shows. Between tasks only refreshTab04 runs and the bar is
            // shown again.
            if (!sql_sina&&!shardWeixin&&!shardQzone){//不分享时直接结束或继续下一个任务
                if (mUploadTaskManager!=null && mUploadTaskManager.getTaskListSize()<uploadTaskIndex+1){
                    uploadTaskIndex = 0;
                    mUploadTaskManager = null;
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            uploadBlogSuccess();
                        }
                    });

                }else {
                   mHandler.post(new Runnable() {
                       @Override
                       public void run() {
                           mListener.refreshTab04();
                           initReleaseLayout();
                           mUploadTaskManager.startCurrentRunTask(uploadTaskIndex);
                       }
                   });
                }
            }else {
                // When any sharing is requested, success is shown on the main thread and the
                // queue is dropped when no task remains; else the share result starts the next. At
                // most two shares go out: Sina Weibo if flagged, plus one of WeChat Moments or
                // QZone, with WeChat Moments taking precedence when both are set.
                continueAfterShare = true;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mUploadTaskManager==null || mUploadTaskManager.getTaskListSize()<uploadTaskIndex+1){
                            uploadTaskIndex = 0;
                            mUploadTaskManager = null;
                        }
                        System.gc();
                        uploadBlogSuccess();
                    }
                });
                // Share requests go out right after the success runnable is posted, so their
                // results can arrive before or after it runs.
                if (sql_sina){
                    mPluginShareSdk.share(mShareBean, SinaWeibo.NAME);
                }
                if (shardWeixin&&shardQzone){
                    mPluginShareSdk.share(mShareBean,WechatMoments.NAME);
                }else if (shardWeixin&&!shardQzone){
                    mPluginShareSdk.share(mShareBean,WechatMoments.NAME);
                }else if (!shardWeixin&&shardQzone){
                    mPluginShareSdk.share(mShareBean,QZone.NAME);
                }

            }
        }

    }

    /**
     * Posts the failure state and passes the code to NetExceptionManager. uploadTaskIndex stays
     * where it is, so reupload retries this task and delect_upload skips it.
     */
    @Override
    public void uploadFail(int error_code,boolean isImage) {
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                uploadBlogFail();
            }
        });
        NetExceptionManager.getInstance(mContext).handleNetDisConn(error_code);
    }


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    /**
     * The prefetch fires when the first visible row is exactly six before totalItemCount; with 20
     * rows, that is when row 14 is first visible, and lists under 6 rows never match.
     * hasLoadedMore is set after requestData, so later scroll events do not send it again, and the
     * handler holds the page back instead of showing it.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        //滚动到倒数第6项时预加载下一页
        if (!hasLoadedMore&&firstVisibleItem==totalItemCount-6&&hasMore){
            //可以加载了，既防止重复加载
            isLoadMore = true;
            requestData(isLoadMore);
            hasLoadedMore = true;
        }
    }

    /**
     * Host callback run after each finished work, and before each queued task that an upload or
     * share result starts.
     */
    public  interface IUploadWorkListener{
        void refreshTab04();

    }

    /**
     * Every share result, whether cancel, success or error, posts a toast naming the platform to
     * mHandler and then tries to continue the upload queue.
     */
    @Override
    public void onCancel(final Platform platform, int action) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mContext, platform.getName()+"返回摄影APP", 0).show();
            }
        });
        // After a share ends, the queue continues once, while a task remains at uploadTaskIndex,
        // i.e. size > index.
        if (mUploadTaskManager!=null && continueAfterShare){

            if (mUploadTaskManager.getTaskListSize()>uploadTaskIndex){
                continueAfterShare = false;
                mListener.refreshTab04();
                initReleaseLayout();
                mUploadTaskManager.startCurrentRunTask(uploadTaskIndex);
            }
        }
    }

    /**
     * Continues the queue the same way as onCancel. With two platforms shared, only the first
     * result to arrive starts the next task, because it clears continueAfterShare. If the success
     * runnable has already dropped the queue, mUploadTaskManager is null and nothing starts.
     */
    @Override
    public void onComplete(final Platform platform, int action, HashMap<String, Object> res) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mContext, platform.getName()+"分享成功", 0).show();
            }
        });
        if (mUploadTaskManager!=null && continueAfterShare){
            if (mUploadTaskManager.getTaskListSize()>uploadTaskIndex){
                continueAfterShare = false;
                mListener.refreshTab04();
                initReleaseLayout();
                mUploadTaskManager.startCurrentRunTask(uploadTaskIndex);
            }
        }
    }

    /**
     * A failed share still continues the queue, so a share error does not hold back later uploads.
     */
    @Override
    public void onError(final Platform platform, int action, Throwable throwable) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mContext, platform.getName()+"分享失败", 0).show();
            }
        });
        if (mUploadTaskManager!=null && continueAfterShare){
            if (mUploadTaskManager.getTaskListSize()>uploadTaskIndex){
                continueAfterShare = false;
                mListener.refreshTab04();
                initReleaseLayout();
                mUploadTaskManager.startCurrentRunTask(uploadTaskIndex);
            }
        }
    }

}
