/*
 * Shows a paged feed of photo works, either as a list of 10 per page or a grid of 30 per page,
 * with the layout mode kept in shared preferences between launches. The launching intent picks the
 * search kind, and that kind decides which endpoint and parameters requestData sends. Each request
 * runs a BaseNetConnectionTask on a new thread; mWorksListCallBack parses the reply and posts a
 * message to mHandler, which replaces or appends to mBlogList or mBlogGrid for whichever mode is
 * current. Pull-down reloads the first page, and pull-up or scrolling near the end loads or
 * preloads the next one. First pages are read from ACache before any network call, and replies
 * from the viewer, comment and detail screens are merged back in onActivityResult.
 */
package cn.garmevio.photo.homepage.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.garmevio.photo.R;
import cn.garmevio.photo.attention.BlogList;
import cn.garmevio.photo.attention.BlogListViewAdapter;
import cn.garmevio.photo.attention.BlogNetInfomation;
import cn.garmevio.photo.base.common.BaseNetConnectionTask;
import cn.garmevio.photo.base.common.CommonCanstants;
import cn.garmevio.photo.base.common.ConstantsNetConnectParams;
import cn.garmevio.photo.base.common.INetRequest;
import cn.garmevio.photo.base.common.NetExceptionManager;
import cn.garmevio.photo.base.common.TokenBean;
import cn.garmevio.photo.discover.PocoDiscoverSortMenuWindow;
import cn.garmevio.photo.homepage.PhotosBeanSet;
import cn.garmevio.photo.homepage.WorksGridAdapter;
import cn.garmevio.photo.json.parse.BlogMessageParse;
import cn.garmevio.photo.json.parse.PhotosParser;
import cn.garmevio.photo.login.LoginManager;
import cn.garmevio.photo.ui.BaseActivity;
import cn.garmevio.photo.utils.ACache;
import cn.garmevio.photo.utils.DialogUtils;
import cn.garmevio.photo.utils.DrawableUtis;
import cn.garmevio.photo.utils.MD5Utils;
import cn.garmevio.photo.utils.QLog;
import cn.garmevio.photo.viewPhoto.ViewPagerActivity;

import android.app.Activity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 作品列表展示
 */
public class PocoWorksListShowActivity extends BaseActivity implements View.OnClickListener,
        PocoDiscoverSortMenuWindow.OnWindowDismissListener, INetRequest {

    /**
     * Built from the runtime class, so a subclass would log under its own simple name.
     */
    public final String TAG = this.getClass().getSimpleName();

    /**
     * Set only for SEARCH_BY_KEYWORD; it is sent in the genus slot of the request, with type fixed
     * to "tag".
     */
    private String mKeyword = null;
    /**
     * Set only for the two type searches; the value "record" turns the sort menu off.
     */
    private String mType = null;

    private RelativeLayout mTopLayout;
    private ImageView back;
    private RadioButton mTitle_rb;
    private TextView mTitle_tv;
    private ImageView m_Lv_ListBtn;
    private ImageView m_lv_GridBtn;
    private View list_headLayout;
    private View mEmptyView;

    private LayoutInflater mLayoutInflater;
    private PullToRefreshListView mPullRefreshListView;
    private ListView mListView;

    private BlogListViewAdapter mListViewAdapter;
    private WorksGridAdapter mGridViewAdapter;
    /**
     * Works shown in list mode; positions stored in each item index this list in onClick and
     * onActivityResult.
     */
    private ArrayList<BlogNetInfomation> mBlogList = new ArrayList<BlogNetInfomation>();
    /**
     * Holds a page fetched by a scroll preload until the user pulls up; it is merged only then.
     */
    private ArrayList<BlogNetInfomation> mProLoadBlogList = new ArrayList<BlogNetInfomation>();
    /**
     * List page size; used both for requests and for the first-page cache key, so the two must
     * stay equal.
     */
    private final int length_list = 10;
    /**
     * Copied from the last list reply; when false, pull-up only closes the indicator and scrolling
     * no longer preloads.
     */
    private boolean hasMore_list = true;
    /**
     * True while the pending list request should append rather than replace; pull-down sets it
     * false.
     */
    private boolean isLoadMore_list = false;
    /**
     * Set when a scroll preload starts, so its reply is parked in mProLoadBlogList instead of
     * shown; cleared on failure or once the parked page is merged.
     */
    private boolean hasLoadedMore_list = false;

    private PocoDiscoverSortMenuWindow mSortMenu;


    /**
     * Grid-mode data, kept apart from mBlogList so switching modes does not lose either set.
     */
    private ArrayList<BlogNetInfomation> mBlogGrid = new ArrayList<BlogNetInfomation>();
    private ArrayList<BlogNetInfomation> mProLoadBlogGrid = new ArrayList<BlogNetInfomation>();
    /**
     * Grid page size; each grid request asks for three times as many works as a list request.
     */
    private final int length_grid = 30;
    private boolean isLoadMore_grid;
    private boolean hasMore_grid = true;
    private boolean hasLoadedMore_grid = false;
    /**
     * Cleared only when a request fails with errCode 3, and nothing in this class sets it back;
     * while false, scroll preloads stop but pull-up still requests.
     */
    private boolean hasNet = true;

    /**
     * Genus picked in the sort menu; null until a menu item is chosen, and sent with genus
     * searches.
     */
    private String mGenus;

    /**
     * Each request overwrites this and currentWorkThread, so only the latest task is referenced.
     */
    private BaseNetConnectionTask mListLoadingTask;
    private Thread currentWorkThread;

    private Context mContext;
    private TokenBean user_token;
    /**
     * Stays 0 when no login token exists at creation; it is sent with every request and changes
     * again only on a successful result for request code 100.
     */
    private int user_id;
    /**
     * Owner of the works for SEARCH_BY_USER; defaults to 0 when the intent has no extra.
     */
    private int member_id;

    private SharedPreferences mModeSaveShare_pf;
    /**
     * Either MODE_LAYOUT_LIST or MODE_LAYOUT_GRID; every branch that chooses a collection, adapter
     * or page size reads it.
     */
    private int currentLayoutMode;
    private static final int MODE_LAYOUT_LIST = 1;
    private static final int MODE_LAYOUT_GRID = 2;
    /**
     * Timeout passed to every task this activity starts, 15 seconds expressed in milliseconds.
     */
    private static final int CONNECT_TIMEOUT = 15 * 1000;
    private BaseNetConnectionTask mGetImagesTask;
    private Thread getImagesThread;
    /**
     * Wait dialog shown while a work's photo set is fetched; cancelling it cancels the fetch.
     */
    private Dialog mGetImagesDialog;
    private BaseNetConnectionTask getLikeTask;
    private String mTitle;


    private SearchType mSearchType;

    private boolean needSortMenu;
    /**
     * Created without a looper argument, so it runs on the thread that builds the activity; every
     * change to the data lists and adapters happens here.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 列表数据加载成功
                case CommonCanstants.MSG_REQUEST_DATA_SUCCESS:
                    // Only the list callback sends this message, always with a parsed BlogList in
                    // obj.
                    BlogList blogSet = (BlogList) msg.obj;
                    // Restores the empty view that the search methods removed before requesting,
                    // so it can show only once a reply has arrived.
                    mPullRefreshListView.setEmptyView(mEmptyView);
                    mPullRefreshListView.onRefreshComplete();

                    if (blogSet != null) {
                        ArrayList<BlogNetInfomation> list = blogSet.getList();
                        // The reply is applied to whichever mode is current when it arrives, not
                        // the mode that sent the request.
                        if (currentLayoutMode == MODE_LAYOUT_GRID) {
                            hasMore_grid = blogSet.isHasMore();
                            // 加载更多
                            if (isLoadMore_grid) {
                                // A pull-up request is merged at once; a reply to a scroll preload
                                // is parked until pull-up. If pull-up ran before the preload
                                // replied, it already cleared hasLoadedMore_grid, so the late
                                // reply is merged here directly.
                                if (!hasLoadedMore_grid) {
                                    // Duplicates already in the grid are skipped; a non-zero count
                                    // (the size of the reply, not the number added) triggers a
                                    // redraw.
                                    int len = proccessGridDoubleDate(list);
                                    if (len > 0) {
                                        mGridViewAdapter.notifyDataSetChanged();
                                    }
                                } else {
                                    mProLoadBlogGrid.clear();
                                    mProLoadBlogGrid.addAll(list);
                                }
                            } else {
                                // A first-page reply replaces the whole collection; an empty reply
                                // keeps what was shown and only shows a toast.
                                if (blogSet != null && list != null && list.size() > 0) {
                                    mBlogGrid.clear();
                                    mBlogGrid.addAll(list);
                                    // Invalidated rather than changed because the whole data set
                                    // was replaced.
                                    mGridViewAdapter.notifyDataSetInvalidated();
                                } else {
                                    Toast.makeText(mContext, "Sorry 当前获得数据为null",
                                            100).show();
                                }
                            }

                        } else if (currentLayoutMode == MODE_LAYOUT_LIST) {
                            // Same flow as the grid branch, against the list collections and
                            // flags.
                            hasMore_list = blogSet.isHasMore();

                            // 加载更多
                            if (isLoadMore_list) {
                                if (!hasLoadedMore_list) {
                                    int len = proccessListDoubleData(list);
                                    if (len > 0) {
                                        mListViewAdapter.notifyDataSetChanged();
                                    }
                                } else {
                                    mProLoadBlogList.clear();
                                    mProLoadBlogList.addAll(list);
                                }
                            } else {
                                if (blogSet != null && list != null && list.size() > 0) {
                                    mBlogList.clear();
                                    mBlogList.addAll(blogSet.getList());
                                    mListViewAdapter.notifyDataSetInvalidated();
                                } else {
                                    Toast.makeText(mContext, "Sorry 当前获得数据为null",
                                            100).show();
                                }

                            }
                        }
                    } else {
                        Toast.makeText(mContext, "Sorry 当前获得数据为null",
                                100).show();
                    }
                    break;
                case CommonCanstants.MSG_REQUEST_DATA_FAIL:
                    // Closes the refresh indicator even on failure, so the user can pull again.
                    mPullRefreshListView.onRefreshComplete();
                    //预加载失败
                    if (currentLayoutMode == MODE_LAYOUT_GRID) {

                        // Clearing the preload flag lets the next scroll near the end try the
                        // preload again.
                        hasLoadedMore_grid = false;
                    } else if (currentLayoutMode == MODE_LAYOUT_LIST) {
                        hasLoadedMore_list = false;
                    }
                    break;
                // 作品图片获取成功
                case CommonCanstants.MSG_LOAD_IMAGE_SUCCESS:
                    // The dialog may already have been cancelled, so it is dismissed only if still
                    // showing.
                    if (mGetImagesDialog != null && mGetImagesDialog.isShowing()) {
                        mGetImagesDialog.dismiss();
                    }
                    try {
                        int blogIndex = msg.arg1;
                        // msg.arg1 is the work's index in mBlogList. The viewer gets the fetched
                        // set and the work, and its result is merged back in onActivityResult
                        // under request code ACTION_BLOGIMAGE_DETAIL_GO.
                        BlogNetInfomation blog = mBlogList.get(blogIndex);
                        // The viewer opens only for a work that has at least one photo; otherwise
                        // a toast is shown.
                        if (blog != null && blog.getPhotoCount() > 0) {
                            Intent intent = new Intent(mContext, ViewPagerActivity.class);
                            intent.putExtra("photo_set", (PhotosBeanSet) msg.obj);
                            intent.putExtra("item_blog", blog);
                            ((Activity) mContext).startActivityForResult(intent,
                                    CommonCanstants.ACTION_BLOGIMAGE_DETAIL_GO);
                            ((Activity) mContext).overridePendingTransition(R.anim.push_left_in,
                                    R.anim.push_left_out);
                        } else {
                            Toast.makeText(mContext, "当前作品为null", 100).show();
                        }
                    } catch (ArrayIndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }
                    break;
                // 作品图片获取失败
                case CommonCanstants.MSG_LOAD_IMAGE_FAIL:

                    if (mGetImagesDialog != null && mGetImagesDialog.isShowing()) {
                        mGetImagesDialog.dismiss();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Used for first loads and after a sort selection. It detaches the empty view so it does not
     * show while loading, then after 300 ms sets the refreshing state, which calls the pull-down
     * listener and requests the first page.
     */
    private void list_ManualRefresh() {
        mListView.setEmptyView(null);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPullRefreshListView.setRefreshing();
            }
        }, 300);
    }

    /**
     * Appends each incoming work that mBlogList does not already contain, judged by equals. It
     * returns the incoming size, not the number added: 10 works of which 3 are duplicates add 7
     * and return 10. For a null or empty input it shows a toast and returns 0.
     */
    private int proccessListDoubleData(ArrayList<BlogNetInfomation> blogSet) {
        if (blogSet != null) {
            int len = blogSet.size();
            if (len > 0) {
                for (int i = 0; i < len; i++) {
                    BlogNetInfomation newBlog = blogSet.get(i);
                    if (!mBlogList.contains(newBlog)) {
                        mBlogList.add(newBlog);
                    }
                }
                return len;
            }
        }
        Toast.makeText(mContext, "Sorry 当前获得数据为null", 100).show();
        return 0;
    }

    /**
     * Grid twin of proccessListDoubleData: it appends incoming works not already in mBlogGrid and
     * returns the incoming size, or 0 with a toast for null or empty input.
     */
    private int proccessGridDoubleDate(ArrayList<BlogNetInfomation> blogSet) {
        if (blogSet != null) {
            int len = blogSet.size();
            if (len > 0) {
                for (int i = 0; i < len; i++) {
                    BlogNetInfomation newBlog = blogSet.get(i);
                    if (!mBlogGrid.contains(newBlog)) {
                        mBlogGrid.add(newBlog);
                    }
                }
                return len;
            }
        }
        Toast.makeText(mContext, "Sorry 当前获得数据为null", 100).show();
        return 0;
    }

    /**
     * The saved mode, login token and intent extras are read before initView, because initView
     * builds the title and chooses the adapter from them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mModeSaveShare_pf = getApplication().getSharedPreferences("layout_mode",
                Context.MODE_PRIVATE);
        // A missing preference falls back to list mode.
        currentLayoutMode = mModeSaveShare_pf.getInt("mode_layout", MODE_LAYOUT_LIST);
        user_token = LoginManager.sharedManager(mContext).getTokenBean();
        if (user_token != null) {
            this.user_id = user_token.getUser_id();
        }
        // Must run before initView, which reads mTitle, mKeyword and needSortMenu.
        getIntentData();

        mLayoutInflater = LayoutInflater.from(mContext);
        setContentView(R.layout.activity_poco_work_list);

        initView();
    }

    /**
     * 获得搜索的类型
     */
    private void getIntentData() {
        // A missing search_type reads as 0, which maps to SEARCH_BY_TYPE.
        Intent lastIntent = getIntent();
        mSearchType = SearchType.mapIntToValue(lastIntent.getIntExtra("search_type", 0));
        if (mSearchType == SearchType.SEARCH_BY_TYPE || mSearchType == SearchType.SEARCH_BY_TYPE_GENUS) {
            mType = lastIntent.getStringExtra("type");
            // Needs a "type" extra for both type searches; only the value "record" hides the sort
            // menu.
            if(mType.equals("record")){
                needSortMenu = false;
            }else{
                needSortMenu = true;
            }
            // Title is read only for type searches, so keyword and user searches show the keyword
            // or the default text.
            mTitle = lastIntent.getStringExtra("title");

        } else if (mSearchType == SearchType.SEARCH_BY_KEYWORD) {
            mKeyword = lastIntent.getStringExtra("key");
        }else if(mSearchType == SearchType.SEARCH_BY_USER){
            member_id = lastIntent.getIntExtra("member_id", 0);

        }
    }

    /**
     * Maps the intent's integer to a search kind: 0 to 3 follow declaration order, and any other
     * value falls back to SEARCH_BY_TYPE.
     */
    public enum SearchType {
        SEARCH_BY_TYPE, SEARCH_BY_TYPE_GENUS, SEARCH_BY_KEYWORD,SEARCH_BY_USER;

        public static SearchType mapIntToValue(int modeInt) {
            SearchType type;
            switch (modeInt) {
                case 0:
                    type = SEARCH_BY_TYPE;
                    break;
                case 1:
                    type = SEARCH_BY_TYPE_GENUS;
                    break;
                case 2:
                    type = SEARCH_BY_KEYWORD;
                    break;
                case 3:
                    type = SEARCH_BY_USER;
                    break;
                default:
                    type = SEARCH_BY_TYPE;
            }
            return type;
        }
    }

    /**
     * Builds the title bar, which is either a sort-menu radio button or a plain text title, then
     * the pull-to-refresh list with a header holding the list and grid buttons. It ends by
     * attaching the adapter for the saved mode and loading its first page from cache or network.
     */
    private void initView() {
        mTopLayout = (RelativeLayout) findViewById(R.id.poco_top_bar);
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(this);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        String viewTitle;
        // The sort menu exists only for a type search that has a title and is not "record";
        // mSortMenu stays null otherwise, and the click handlers check needSortMenu before
        // touching it.
        if (mTitle != null && needSortMenu) {
            // In this branch the radio button shows this fixed text rather than mTitle, until a
            // sort selection sets it to the chosen genus.
            viewTitle = "分类\r";
            mSortMenu = new PocoDiscoverSortMenuWindow(mContext,
                    new SortGridOnItemClickedListener());

            mTitle_rb = (RadioButton) findViewById(R.id.poco_login_title_radio);
            mTitle_rb.setVisibility(View.VISIBLE);
            mTitle_rb.setOnClickListener(this);
            DrawableUtis.setRightDrawable(mTitle_rb, getResources(),
                    R.drawable.poco_discover_title_right_down);
            mSortMenu.setOpertButton(mTitle_rb);
            // Swaps the title arrow to up while the menu shows and down when it hides.
            mSortMenu.setMenuShowListener(mSortMenu,
                    new PocoDiscoverSortMenuWindow.IMenuShowListener() {

                        @Override
                        public void isShow(PocoDiscoverSortMenuWindow menu) {
                            if (menu.isShowing()) {
                                DrawableUtis
                                        .setRightDrawable(
                                                mTitle_rb,
                                                PocoWorksListShowActivity.this.getResources(),
                                                R.drawable.poco_discover_title_right_up);
                            } else {
                                DrawableUtis
                                        .setRightDrawable(
                                                mTitle_rb,
                                                PocoWorksListShowActivity.this.getResources(),
                                                R.drawable.poco_discover_title_right_down);
                            }

                        }
                    });
            // A background drawable together with outside touch lets a touch outside the popup
            // dismiss it.
            mSortMenu.setBackgroundDrawable(new ColorDrawable(0x0));
            mSortMenu.setOutsideTouchable(true);
        } else {
            mTitle_tv = (TextView) findViewById(R.id.poco_login_title);
            mTitle_tv.setVisibility(View.VISIBLE);
            if (mTitle != null) {
                viewTitle = mTitle;
            } else if (mKeyword != null) {
                viewTitle = mKeyword;
            } else {
                viewTitle = "作品列表";
            }
        }
        // Only one of the two title views was looked up, so exactly one of these assignments runs.
        if (mTitle_tv != null){
            mTitle_tv.setText(viewTitle);}
        if (mTitle_rb != null)
        {mTitle_rb.setText(viewTitle);}


        mEmptyView = findViewById(R.id.poco_content_null_include);
        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.poco_attention_list_pull_refresh_view);
        list_headLayout = (LinearLayout) mLayoutInflater.inflate(R.layout.poco_list_head_layout, null);
        // Drives the preload that starts when scrolling comes close to the end.
        mPullRefreshListView.setOnScrollListener(mScrollListener);

        m_Lv_ListBtn = (ImageView) list_headLayout.findViewById(R.id.poco_worklist_btn);
        m_lv_GridBtn = (ImageView) list_headLayout.findViewById(R.id.poco_workgrid_btn);
        m_Lv_ListBtn.setOnClickListener(this);
        m_lv_GridBtn.setOnClickListener(this);
        mListView = mPullRefreshListView.getRefreshableView();
        // The header scrolls with the items, so the layout buttons stay part of the list rather
        // than the top bar.
        mListView.addHeaderView(list_headLayout);

        // BOTH enables pull-down reload and pull-up load-more on the same view.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullRefreshListView.setShowIndicator(false);

        mPullRefreshListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

                    // 下拉刷新
                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // Reset only the current mode's flags so the reply replaces that mode's
                        // data from start 0.
                        if (currentLayoutMode == MODE_LAYOUT_GRID) {
                            isLoadMore_grid = false;
                            hasLoadedMore_grid = false;
                        } else if (currentLayoutMode == MODE_LAYOUT_LIST) {
                            isLoadMore_list = false;
                            hasLoadedMore_list = false;
                        }
                        requestData(false);
                    }

                    // 上拉刷新
                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView) {

                        // Pull-up marks the request as load-more. When the last reply said there
                        // are no more pages and no preloaded page is parked, only the refresh
                        // indicator is closed, after 100 ms.
                        if (currentLayoutMode == MODE_LAYOUT_LIST) {
                            isLoadMore_list = true;
                            // 如果有更多页面
                            if (hasMore_list || hasLoadedMore_list) {
                                // A page preloaded by scrolling is merged after 300 ms instead of
                                // requesting again; if the preload has not replied yet, an empty
                                // parked list is merged and the late reply is merged directly when
                                // it comes.
                                if (hasLoadedMore_list) {
                                    mHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (mProLoadBlogList != null && mProLoadBlogList.size() > 0) {
                                                proccessListDoubleData(mProLoadBlogList);
                                                mProLoadBlogList.clear();
                                            }
                                            mListViewAdapter.notifyDataSetChanged();
                                            hasLoadedMore_list = false;
                                            mPullRefreshListView.onRefreshComplete();
                                        }
                                    }, 300);

                                } else {
                                    requestData(isLoadMore_list);
                                }
                            } else {
                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        mPullRefreshListView.onRefreshComplete();

                                    }
                                }, 100);

                            }
                        } else if (currentLayoutMode == MODE_LAYOUT_GRID) {
                            // Same branching as the list case, against the grid collections and
                            // flags.
                            isLoadMore_grid = true;
                            // 如果有更多页面
                            if (hasMore_grid || hasLoadedMore_grid) {
                                if (hasLoadedMore_grid) {
                                    mHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (mProLoadBlogGrid != null && mProLoadBlogGrid.size() > 0) {
                                                proccessGridDoubleDate(mProLoadBlogGrid);
                                                mProLoadBlogGrid.clear();
                                            }
                                            mGridViewAdapter.notifyDataSetChanged();
                                            hasLoadedMore_grid = false;
                                            mPullRefreshListView.onRefreshComplete();
                                        }
                                    }, 300);
                                } else {
                                    requestData(isLoadMore_grid);
                                }
                            } else {
                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        mPullRefreshListView.onRefreshComplete();
                                    }
                                }, 100);

                            }

                        }

                    }

                });


        mPullRefreshListView.setVisibility(View.GONE);

        // 使用ListView适配器
        mListViewAdapter = new BlogListViewAdapter(mContext, this, mBlogList);

        // 使用Gridview适配
        mGridViewAdapter = new WorksGridAdapter(mContext, mBlogGrid);
        mPullRefreshListView.setVisibility(View.VISIBLE);

        // 根据当前布局设置标题的样式和适配显示的数据内容
        setTopLayout(currentLayoutMode);
        // Only the adapter for the saved mode is attached; the other waits until its header button
        // is tapped.
        if (currentLayoutMode == MODE_LAYOUT_LIST) {
            mPullRefreshListView.setAdapter(mListViewAdapter);
            listViewVisible();
        } else if (currentLayoutMode == MODE_LAYOUT_GRID) {
            mPullRefreshListView.setAdapter(mGridViewAdapter);
            gridViewVisible();
        }
    }

    // ListView向上加载更多处理逻辑
    private AbsListView.OnScrollListener mScrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
            // Fires only when the first visible index equals exactly six less than the total
            // count; with 16 rows in the view it fires when row 10 is first. A fling that jumps
            // past that index does not fire it.
            if (firstVisibleItem == totalItemCount - 6) {
                switch (currentLayoutMode) {
                    case MODE_LAYOUT_LIST: {
                        // Needs a network, more pages on the server, and no preload already under
                        // way; the last check stops repeated requests while scrolling around the
                        // trigger row.
                        if (hasNet && hasMore_list) {
                            // 设置已经预加载更多
                            if (!hasLoadedMore_list) {
                                // Marks the preload before requesting, so the reply is parked
                                // rather than shown.
                                hasLoadedMore_list = true;
                                isLoadMore_list = true;
                                // 预加载数据
                                requestData(isLoadMore_list);
                            }
                        }
                    }
                    break;
                    case MODE_LAYOUT_GRID: {
                        if (hasNet && hasMore_grid) {
                            // 设置已经预加载更多
                            if (!hasLoadedMore_grid) {
                                hasLoadedMore_grid = true;
                                isLoadMore_grid = true;
                                // 预加载数据
                                requestData(isLoadMore_grid);
                            }
                        }
                    }
                    break;
                    default:
                        break;
                }
            }

        }
    };

    /**
     * 根据布局切换选中框
     *
     * @param layout
     */
    private void setTopLayout(int layout) {
        // Any value other than list mode highlights the grid button.
        if (layout == MODE_LAYOUT_LIST) {
            m_Lv_ListBtn.setImageResource(R.drawable.poco_worklist_btn_over);
            m_lv_GridBtn.setImageResource(R.drawable.poco_work_gridbtn);

        } else {
            m_Lv_ListBtn.setImageResource(R.drawable.poco_worklist_btn);
            m_lv_GridBtn.setImageResource(R.drawable.poco_work_gridbtn_over);
        }
    }

    /**
     * 列表视图显示数据
     */
    private void listViewVisible() {
        // MD5(url + get参数)
        if (mBlogList.size() == 0) {
            String cacheName = null;
            String cacheJson = null;
            if (mSearchType == SearchType.SEARCH_BY_TYPE) {
                // Key built from the same endpoint, parameter names and values, start 0 and
                // length_list as the first-page request of this search kind.
                cacheName = ConstantsNetConnectParams.getFullUrl_MD5(mContext, false,
                        "pub/get_list.php",
                        "user_id,type,start,length",
                        user_id, mType, 0, length_list);

                cacheJson = ACache.get(mContext).getAsString(cacheName);

            } else if (mSearchType == SearchType.SEARCH_BY_TYPE_GENUS) {
                cacheName = ConstantsNetConnectParams.getFullUrl_MD5(mContext, false,
                        "pub/get_list.php",
                        "user_id,type,genus,start,length",
                        user_id, mType, mGenus, 0, length_list);
                cacheJson = ACache.get(mContext).getAsString(cacheName);

            } else if (mSearchType == SearchType.SEARCH_BY_KEYWORD) {
                // Keyword searches use type "tag" with the keyword in the genus slot, matching
                // searchByKeyword.
                cacheName = ConstantsNetConnectParams.getFullUrl_MD5(mContext, false,
                        "pub/get_list.php",
                        "user_id,type,genus,start,length",
                        user_id, "tag", mKeyword, 0, length_list);

                cacheJson = ACache.get(mContext).getAsString(cacheName);

            }else if(mSearchType == SearchType.SEARCH_BY_USER){
                cacheName = ConstantsNetConnectParams.getFullUrl_MD5(mContext, false,
                        "act/get.php", "user_id,member_id,start,length",
                        user_id, member_id, 0, length_list);

                cacheJson = ACache.get(mContext).getAsString(cacheName);

            }
            // A cache hit fills the list with no network call; a miss or an unparseable entry
            // starts a pull refresh instead.
            if (cacheJson != null) {
                BlogList blogSet = BlogMessageParse.BlogJSONAnalysis(cacheJson);
                if (blogSet != null) {
                    hasMore_list = blogSet.isHasMore();

                    mBlogList.clear();
                    mBlogList.addAll(blogSet.getList());
                    mListViewAdapter.notifyDataSetChanged();

                } else {
                    list_ManualRefresh();
                }
            } else {
                list_ManualRefresh();
            }
        }

    }

    /**
     * 表格视图显示数据
     */
    private void gridViewVisible() {

        // Same flow as listViewVisible with length_grid, so grid and list first pages are cached
        // under different keys.
        if (mBlogGrid.size() == 0) {

            String cacheName = null;
            String cacheJson = null;
            if (mSearchType == SearchType.SEARCH_BY_TYPE) {
                cacheName = ConstantsNetConnectParams.getFullUrl_MD5(mContext, false,
                        "pub/get_list.php",
                        "user_id,type,start,length",
                        user_id, mType, 0, length_grid);

                cacheJson = ACache.get(mContext).getAsString(cacheName);
            } else if (mSearchType == SearchType.SEARCH_BY_TYPE_GENUS) {
                cacheName = ConstantsNetConnectParams.getFullUrl_MD5(mContext, false,
                        "pub/get_list.php",
                        "user_id,type,genus,start,length",
                        user_id, mType, mGenus, 0, length_grid);

                cacheJson = ACache.get(mContext).getAsString(cacheName);
            } else if (mSearchType == SearchType.SEARCH_BY_KEYWORD) {
                cacheName = ConstantsNetConnectParams.getFullUrl_MD5(mContext, false,
                        "pub/get_list.php",
                        "user_id,type,genus,start,length",
                        user_id, "tag", mKeyword, 0, length_grid);

                cacheJson = ACache.get(mContext).getAsString(cacheName);
            }else if(mSearchType == SearchType.SEARCH_BY_USER){
                cacheName = ConstantsNetConnectParams.getFullUrl_MD5(mContext, false,
                        "act/get.php", "user_id,member_id,start,length",
                        user_id, member_id, 0, length_grid);

                cacheJson = ACache.get(mContext).getAsString(cacheName);

            }
            if (cacheJson != null) {
                BlogList blogSet = BlogMessageParse.BlogJSONAnalysis(cacheJson);
                if (blogSet != null) {
                    hasMore_grid = blogSet.isHasMore();
                    mBlogGrid.clear();
                    mBlogGrid.addAll(blogSet.getList());
                    mGridViewAdapter.notifyDataSetChanged();
                } else {
                    // The refresh view is shared by both modes, so the list refresh routine also
                    // serves the grid.
                    list_ManualRefresh();
                }
            } else {
                list_ManualRefresh();
            }
        }

    }



    /**
     * Dispatches to the request method for the current search kind; isMore true asks for the page
     * after what is already held, false asks for the first page.
     */
    @Override
    public void requestData(boolean isMore) {
        if (mSearchType == SearchType.SEARCH_BY_TYPE) {
            searchByType(isMore);
        } else if (mSearchType == SearchType.SEARCH_BY_TYPE_GENUS) {
            searchByTypeAndGenus(isMore);
        } else if (mSearchType == SearchType.SEARCH_BY_KEYWORD) {
            searchByKeyword(isMore);
        } else if(mSearchType == SearchType.SEARCH_BY_USER){
            searchByUser(isMore);
        }
    }

    /**
     * 根据用户找作品
     */
    private void searchByUser(boolean loadMore) {
        // Start is the size of the current mode's collection when loading more and 0 otherwise;
        // with 20 works in list mode a load-more asks for start 20, length 10. Load-more replies
        // are never cached (cache time 0), while first pages carry 259200.
        int start = 0;
        int cache_time = 0;
        int length = 0;
        if (currentLayoutMode == MODE_LAYOUT_LIST) {
            if (loadMore) {
                start = mBlogList.size();
            } else {
                start = 0;
            }
            length = length_list;
            if (loadMore) {
                cache_time = 0;
            } else {
                cache_time = 259200;
            }
        } else if (currentLayoutMode == MODE_LAYOUT_GRID) {
            if (loadMore) {
                start = mBlogGrid.size();
            } else {
                start = 0;
            }
            length = length_grid;
            if (loadMore) {
                cache_time = 0;
            } else {
                cache_time = 259200;
            }
        }

        // Parameter names and values are paired by position, so their orders must match.
        String url = ConstantsNetConnectParams.getFullUrl(mContext, false,
                "act/get.php",
                "user_id,member_id,start,length",
                user_id, member_id, start, length);

        // The task runs on a new thread and reports to mWorksListCallBack, which hands results
        // back through mHandler.
        mListLoadingTask = new BaseNetConnectionTask(this, CONNECT_TIMEOUT, cache_time, url);
        mListLoadingTask.setResultCallBack(mWorksListCallBack);
        currentWorkThread = new Thread(mListLoadingTask);
        currentWorkThread.start();

    }
    /**
     * 根据关键字搜索作品
     */
    private void searchByKeyword(boolean loadMore) {
        // First pages carry a cache time so the callback stores them; load-more pages are not
        // stored.
        int cache_time;
        if (loadMore) {
            cache_time = 0;
        } else {
            cache_time = 259200;
        }
        int start = 0;
        int length = 0;
        // Start and length follow the current mode, so list and grid pages have different sizes.
        if (currentLayoutMode == MODE_LAYOUT_LIST) {
            length = length_list;

            if (loadMore) {
                start = mBlogList.size();
            } else {
                start = 0;
            }

        } else if (currentLayoutMode == MODE_LAYOUT_GRID) {

            length = length_grid;

            if (loadMore) {
                start = mBlogGrid.size();
            } else {
                start = 0;
            }
        }
        // Type is fixed to "tag" and the keyword goes in the genus parameter, with the same key
        // order used for the cache lookup.
        String url = ConstantsNetConnectParams.getFullUrl(mContext, false,
                "pub/get_list.php",
                "user_id,type,genus,start,length",
                user_id, "tag", mKeyword,
                start, length);

        mListLoadingTask = new BaseNetConnectionTask(this, CONNECT_TIMEOUT, cache_time, url);
        mListLoadingTask.setResultCallBack(mWorksListCallBack);
        currentWorkThread = new Thread(mListLoadingTask);
        currentWorkThread.start();
        // The empty view is removed while loading and restored by the success handler.
        mPullRefreshListView.setEmptyView(null);
    }

    /**
     * 根据作品类型找作品
     */
    private void searchByType(boolean loadMore) {
        // Same paging and cache rules as searchByKeyword, but with the intent's type and no genus.
        int cache_time;
        if (loadMore) {
            cache_time = 0;
        } else {
            cache_time = 259200;
        }
        int start = 0;
        int length = 0;
        if (currentLayoutMode == MODE_LAYOUT_LIST) {
            length = length_list;

            if (loadMore) {
                start = mBlogList.size();
            } else {
                start = 0;
            }

        } else if (currentLayoutMode == MODE_LAYOUT_GRID) {

            length = length_grid;

            if (loadMore) {
                start = mBlogGrid.size();
            } else {
                start = 0;
            }
        }


        // The parameter list has no genus, which matches the SEARCH_BY_TYPE cache key.
        String url = ConstantsNetConnectParams.getFullUrl(mContext, false,
                "pub/get_list.php",
                "user_id,type,start,length",
                user_id, mType, start, length);

        mListLoadingTask = new BaseNetConnectionTask(this, CONNECT_TIMEOUT, cache_time, url);
        mListLoadingTask.setResultCallBack(mWorksListCallBack);
        currentWorkThread = new Thread(mListLoadingTask);
        currentWorkThread.start();
        mPullRefreshListView.setEmptyView(null);

    }

    /**
     * 根据作品类型和题材找作品列表
     */
    private void searchByTypeAndGenus(boolean loadMore) {
        // Used after a sort selection, which sets mGenus and switches the search kind to this one.
        int cache_time;
        if (loadMore) {
            cache_time = 0;
        } else {
            cache_time = 259200;
        }
        int start = 0;
        int length = 0;
        if (currentLayoutMode == MODE_LAYOUT_LIST) {
            length = length_list;

            if (loadMore) {
                start = mBlogList.size();
            } else {
                start = 0;
            }
        } else if (currentLayoutMode == MODE_LAYOUT_GRID) {

            length = length_grid;

            if (loadMore) {
                start = mBlogGrid.size();
            } else {
                start = 0;
            }
        }
        String url = ConstantsNetConnectParams.getFullUrl(mContext, false,
                "pub/get_list.php",
                "user_id,type,genus,start,length",
                user_id, mType, mGenus, start, length);

        mListLoadingTask = new BaseNetConnectionTask(this, CONNECT_TIMEOUT, cache_time, url);
        mListLoadingTask.setResultCallBack(mWorksListCallBack);
        currentWorkThread = new Thread(mListLoadingTask);
        currentWorkThread.start();

        mPullRefreshListView.setEmptyView(null);
    }

    /**
     * 添加布局切换的值到配置文件
     */
    private void editToSharedPreference() {
        // Written with commit, which saves synchronously, so the next launch opens in the mode
        // last chosen.
        mModeSaveShare_pf.edit().putInt("mode_layout", currentLayoutMode).commit();
    }

    /**
     * Shared handler for the top bar, the header buttons and item views from BlogListViewAdapter,
     * which receives this activity as its listener; item views carry their BlogNetInfomation as
     * the view tag.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                overridePendingTransition(0, R.anim.pop_right_out);
                break;
            case R.id.poco_login_title_radio:
                if (needSortMenu) {
                    mSortMenu.showAsDropDown(mTopLayout, 0, 0);
                }
                break;

            // Opens the author's homepage with request code 0, which no case in onActivityResult
            // handles, so its result is ignored.
            case R.id.blog_head_image:
                BlogNetInfomation info = (BlogNetInfomation) v.getTag();
                Intent homepageIntent = new Intent(mContext, MyHomePageActivity.class);
                homepageIntent.putExtra("member_id", info.getUserId());
                homepageIntent.putExtra("works_isLike", info.isLiked());
                homepageIntent.putExtra("user_id", user_id);

                ((Activity) mContext).startActivityForResult(homepageIntent, 0);
                ((Activity) mContext).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;

            case R.id.blog_image:

                // Photos for a work are fetched per work; a cached reply is used first and the
                // network only on a miss.
                BlogNetInfomation blogTag = (BlogNetInfomation) v.getTag();
                String url = ConstantsNetConnectParams.getFullUrl(mContext, false,
                        "act/get_item_list.php",
                        "act_id,member_id",
                        blogTag.getActId(), blogTag.getUserId());

                // 从缓存中获取数据

                String cacheJson = ACache.get(mContext).getAsString(MD5Utils.toMD5(url));
                if (cacheJson != null) {
                    try {
                        JSONObject resJson = new JSONObject(cacheJson);
                        // A cached entry counts only if its code is 200 and its data parses to a
                        // photo set.
                        if (resJson.getInt("code") == 200) {
                            PhotosBeanSet set = PhotosParser.parse(resJson.getJSONObject("data"));
                            if (set != null) {
                                Message msg = mHandler.obtainMessage();
                                msg.what = CommonCanstants.MSG_LOAD_IMAGE_SUCCESS;
                                msg.obj = set;
                                msg.arg1 = mBlogList.indexOf(blogTag);
                                mHandler.sendMessage(msg);
                                // Leaves the switch, so a usable cache entry skips the network
                                // fetch and the wait dialog.
                                break;
                            }
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    // A cached entry that did not yield a photo set is removed before fetching
                    // again.
                    ACache.get(mContext).remove(MD5Utils.toMD5(url));
                }

                // This fetch stores its result under the url hash for reuse on the next tap.
                mGetImagesTask = new BaseNetConnectionTask(this, CONNECT_TIMEOUT,
                        259200, url);
                BlogImageCallBack imageListCallBack = new BlogImageCallBack(mContext,
                        mHandler);

                // The index is handed to the callback. The MSG_LOAD_IMAGE_SUCCESS handler looks the work up in
                // mBlogList by msg.arg1.
                int index = mBlogList.indexOf(blogTag);
                imageListCallBack.setBlogIndex(index);

                mGetImagesTask.setResultCallBack(imageListCallBack);
                getImagesThread = new Thread(mGetImagesTask);
                getImagesThread.start();
                // Shown after the thread starts, so a fast reply may try to dismiss it before it
                // is visible.
                mGetImagesDialog = DialogUtils.getWaitDialog(mContext,
                        "请稍等");
                if (mGetImagesDialog != null && !mGetImagesDialog.isShowing()) {
                    mGetImagesDialog.show();
                }
                // Cancelling the wait dialog cancels the task and interrupts its thread. The
                // MSG_LOAD_IMAGE_SUCCESS and MSG_LOAD_IMAGE_FAIL handlers only dismiss the dialog if it is still showing.
                mGetImagesDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        Log.i(TAG, "onCancel");
                        // Both references are checked, since they belong to the latest tap and the
                        // dialog may be cancelled at any time.
                        if (mGetImagesTask != null) {
                            mGetImagesTask.cancel();
                        }
                        if (getImagesThread != null) {
                            getImagesThread.interrupt();
                            getImagesThread = null;
                        }

                    }
                });

                break;

            case R.id.blog_oper_btn:
                // Over-length text opens a detail screen; shorter text toggles between open and
                // closed in place.
                BlogNetInfomation item = (BlogNetInfomation) v.getTag();
                boolean isTextOpen = item.isTextOpen();

                int position = item.getPosition();
                // The stored position must still fall inside mBlogList, which can be smaller after
                // a refresh.
                if (mBlogList.size() > position) {
                    // 跳转作品内容详情页
                    if (item.isTextOverLength()) {
                        Intent intent = new Intent(this, WorkContentDetailActivity.class);
                        intent.putExtra("blog_title", item.getTitle());
                        intent.putExtra("blog_content", item.getSummary());
                        startActivity(intent);
                        ((Activity) mContext).overridePendingTransition(R.anim.push_left_in, 0);
                    } else {
                        // Flips the open state of the item in the list, then redraws so the text
                        // expands or collapses.
                        if (isTextOpen) {
                            mBlogList.get(position).setTextOpen(false);
                        } else {
                            mBlogList.get(position).setTextOpen(true);
                        }
                        mListViewAdapter.notifyDataSetChanged();
                    }

                }

                break;
            case R.id.blog_text_appriase:
                // 评论列表
                BlogNetInfomation discussItem = (BlogNetInfomation) v.getTag();
                Intent discussIntent = new Intent();
                discussIntent.setClass(mContext, DiscussWorksActivity.class);
                discussIntent.putExtra("item_blog", discussItem);
                discussIntent.putExtra("user_id", user_id);
                ((Activity) mContext).startActivityForResult(discussIntent,
                        CommonCanstants.ACTION_GOTO_REPLY);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
            // Liking needs a login; a visitor is sent to the login flow instead.
            case R.id.blog_text_ok:
                if (LoginManager.sharedManager(this).isLogin()) {
                    BlogNetInfomation likeItem = (BlogNetInfomation) v.getTag();
                    boolean isLiked = likeItem.isLiked();
                    // A work already liked is left unchanged, so the like count never rises twice
                    // from this view.
                    if (!isLiked) {
                        // 在发送结果不论成功失败都将原来的blog对象替换
                        // 添加赞
                        String act = "like";
                        int act_id = likeItem.getActId();
                        //  user_id 是登录当前用户

                        position = likeItem.getPosition();
                        int member_id = likeItem.getUserId();
                        // Cache time 0, so the praise reply is never stored.
                        getLikeTask = new BaseNetConnectionTask(mContext,
                                CONNECT_TIMEOUT, 0,
                                "act/praise.php",
                                "act_id,user_id,member_id,act",
                                act_id, user_id, member_id, act);
                        PraiseCallBack likeCallBack = new PraiseCallBack(mHandler,
                                mContext);
                        getLikeTask.setResultCallBack(likeCallBack);
                        currentWorkThread = new Thread(getLikeTask);
                        currentWorkThread.start();

                        // Marked liked and counted up at once, without waiting for the reply, so
                        // the row updates immediately.
                        likeItem.setLiked(true);

                        likeItem.setLikeCount(likeItem.getLikeCount() + 1);
                        // Writes the updated item back only when its position is still inside
                        // mBlogList.
                        if (mBlogList.size() > position) {
                            mBlogList.set(position, likeItem);
                        }

                        // 调用监听器
                        mListViewAdapter.notifyDataSetChanged();
                    }

                } else {
                    LoginManager.visitorLogin(mContext);
                }
                break;
            // Opens the sort menu with the up arrow, only when the menu exists.
            case R.id.poco_title:
                if (needSortMenu) {
                    DrawableUtis.setRightDrawable(mTitle_rb, getResources(),
                            R.drawable.poco_discover_title_right_up);
                    mSortMenu.showAsDropDown(mTopLayout, 0, 0);
                }
                break;
            case R.id.poco_worklist_btn:
                // The mode changes before the adapter swap and the data load, because both read
                // currentLayoutMode.
                currentLayoutMode = MODE_LAYOUT_LIST;
                // Stops any refresh animation left from the other mode before its adapter is
                // replaced.
                mPullRefreshListView.onRefreshComplete();
                mPullRefreshListView.setAdapter(mListViewAdapter);
                // Loads from cache or network only if the list collection is empty.
                listViewVisible();
                setTopLayout(currentLayoutMode);
                // Persisted after every switch.
                editToSharedPreference();

                break;
            case R.id.poco_workgrid_btn:
                // Same steps as the list button, for the grid.
                currentLayoutMode = MODE_LAYOUT_GRID;
                mPullRefreshListView.onRefreshComplete();
                mPullRefreshListView.setAdapter(mGridViewAdapter);
                setTopLayout(currentLayoutMode);
                gridViewVisible();
                editToSharedPreference();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Runs with the task's result; it parses the reply and hands a BlogList to mHandler, or sends
     * a failure message if parsing gives null.
     */
    private BaseNetConnectionTask.INetConResultCallBack mWorksListCallBack = new BaseNetConnectionTask.INetConResultCallBack() {

        @Override
        public void netConResultSuccess(String result,
                                        BaseNetConnectionTask connectTask) {
            QLog.i(TAG, "url:" + connectTask.getUrl());
            QLog.i(TAG, "result:" + result);

            BlogList blogSet = BlogMessageParse.BlogJSONAnalysis(result);
            if (blogSet != null) {
                Message msg = mHandler.obtainMessage();
                msg.what = CommonCanstants.MSG_REQUEST_DATA_SUCCESS;
                msg.obj = blogSet;
                mHandler.sendMessage(msg);
                // Only requests made with a cache time above 0, the first pages, are stored, keyed
                // by the hash of the request url; the same hash is what the cache lookups read.
                if (connectTask.getCacheTime() > 0) {
                    ACache.get(mContext).put(MD5Utils.toMD5(connectTask.getUrl()), result,
                            connectTask.getCacheTime());
                }
            } else {
                mHandler.sendEmptyMessage(CommonCanstants.MSG_REQUEST_DATA_FAIL);
            }
        }


        @Override
        public void netConResultFail(int errCode,
                                     BaseNetConnectionTask connectTask) {
            // Only errCode 3 clears hasNet, which stops scroll preloads; every failure closes the
            // refresh and is passed to NetExceptionManager.
            if (errCode == 3) {
                hasNet = false;
            }
            mHandler.sendEmptyMessage(CommonCanstants.MSG_REQUEST_DATA_FAIL);
            NetExceptionManager netExcptionManager = NetExceptionManager.getInstance(mContext);
            netExcptionManager.handleNetDisConn(errCode);
        }

    };

    /**
     * Called when the sort menu closes, to reset the arrow to down; mTitle_rb is null when no sort
     * menu was built.
     */
    @Override
    public void onDismiss() {
        if (mTitle_rb != null) {
            DrawableUtis.setRightDrawable(mTitle_rb, getResources(),
                    R.drawable.poco_discover_title_right_down);
        }
    }

    /**
     * 重新分类事件
     */
    class SortGridOnItemClickedListener implements
            PocoDiscoverSortMenuWindow.OnSelectedListener {

        @Override
        public void onSelected(View view, int position) {

            mSortMenu.dismiss();
            DrawableUtis.setRightDrawable(mTitle_rb, getResources(),
                    R.drawable.poco_discover_title_right_down);
            // The menu's title at the picked position becomes the genus sent with the next
            // requests.
            mGenus = mSortMenu.getTitle(position);
            // 设置搜索类型
            mSearchType = SearchType.SEARCH_BY_TYPE_GENUS;
            mTitle_rb.setText(mGenus);
            // Both collections are cleared, so whichever mode the user switches to refetches under
            // the new genus.
            mBlogGrid.clear();
            mBlogList.clear();
            mHandler.removeCallbacks(mListLoadingTask);
            mPullRefreshListView.setEmptyView(null);
            // All paging flags are reset so the coming reply replaces the data rather than being
            // parked or appended.
            isLoadMore_grid = false;
            isLoadMore_list = false;
            hasLoadedMore_grid = false;
            hasLoadedMore_list = false;

            list_ManualRefresh();
        }

    }

    /**
     * Merges an updated work returned by the viewer, comment or detail screen into the current
     * mode's collection at the work's stored position.
     */
    @Override
    protected void onActivityResult(int requestCode,
                                    int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {

            // 图像显示返回
            case CommonCanstants.ACTION_BLOGIMAGE_DETAIL_GO:
            case CommonCanstants.ACTION_GOTO_REPLY:
            case CommonCanstants.CODE_REQUEST_WORKS_DETIAL_ACTION: {
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        // A work reported as deleted is not written back.
                        if (!data.getBooleanExtra("work_delected", false)) {
                            // 获取当前结果对象
                            BlogNetInfomation resultBlogItem = (BlogNetInfomation) data
                                    .getSerializableExtra("item_blog");
                            boolean needRefresh = false;
                            // 更新相关数据
                            int position = resultBlogItem.getPosition();
                            needRefresh = data.getBooleanExtra("needRefreshLastActivity", false);

                            // In list mode the adapter redraws only when the caller asked for it;
                            // in grid mode the item is replaced without a redraw call.
                            if(currentLayoutMode == MODE_LAYOUT_LIST){
                                // The position must still fall inside the collection, which a
                                // refresh may have shortened.
                                if (mBlogList.size() > position) {
                                    mBlogList.set(position, resultBlogItem);
                                }
                                if (needRefresh) {
                                    mListViewAdapter.notifyDataSetChanged();
                                }
                            }else if(currentLayoutMode == MODE_LAYOUT_GRID){
                                if (mBlogGrid.size() > position) {
                                    mBlogGrid.set(position, resultBlogItem);
                                }
                            }
                        }
                    }
                }
                break;
            }
            // On success for this request code the user id is read again from the login manager
            // and used by later requests.
            case 100:
                if (resultCode == RESULT_OK) {
                    user_id = LoginManager.sharedManager(mContext).loginUid();
                    Toast.makeText(this, "登录成功", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
