/*
 * Shows a paged list or grid of works for one type and URL, with pull-to-refresh, prefetch while
 * scrolling, and load-more. onCreate reads the arguments set by newInstance. initView then builds
 * a WorkRvMananger and a GraphyFramentViewModel whose replies arrive as Handler messages, asks for
 * cached data and starts a refresh. Cache and network results both go to loadDataSuccess, which
 * either appends a page or parks it in list as a prefetched page for onLoadMore to merge later.
 * The scroll listener, the load-more callback and the handler share mStart, isLoadMore, isWaitLoad
 * and isAutoLoad, and these decide which fetch runs next.
 */
package cn.garmevio.photo.ui.discover.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.base.common.SensorTj;
import cn.garmevio.photo.data.event.LikeEvent;
import cn.garmevio.photo.data.model.BaseDataListData;
import cn.garmevio.photo.data.model.blog.WorksInfo;
import cn.garmevio.photo.ui.base.BaseFragment;
import cn.garmevio.photo.ui.blog.view.WorkRvMananger;
import cn.garmevio.photo.ui.discover.activity.PhotographyActivity;
import cn.garmevio.photo.ui.discover.viewmodel.DisplayControl;
import cn.garmevio.photo.ui.discover.viewmodel.GraphyFramentViewModel;
import cn.garmevio.photo.ui.login.LoginManager;
import cn.garmevio.photo.utils.DimenUtils;
import cn.garmevio.photo.utils.NetWorkHelper;
import cn.garmevio.photo.utils.ToastUtil;
import cn.garmevio.photo.view.refreshlayout.ERecyclerView;
import cn.garmevio.photo.view.refreshlayout.PtrOnRefreshListener;
import cn.garmevio.photo.view.refreshlayout.PtrWrapRecyclerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import cn.garmevio.photo.base.common.CommonCanstants;

public class GraphyFrament extends BaseFragment implements PtrOnRefreshListener
{
    private DisplayControl displayControl;
    private static final String ARG_TYPE = "Type";
    private static final String ARG_PAGENUMBER = "PageNumber";
    private static final String ARG_URL = "Url";
    private int pageNumber;
    private String mType;
    private String mUserId;
    private String mUrl;
    private String mFlag;
    private static final String FLAG = "flag";
    private View emptyView;
    private Context mContext;//上下文对象
    private PtrWrapRecyclerView refreshLayout;
    private ERecyclerView recyclerView;
    private WorkRvMananger mWorkRvMananger;
    /**
     * Offset of the next page to request. It grows by LENGTH each time a page is put on screen and
     * is reset to 0 when a fetch from offset 0 returns.
     */
    private int mStart;
    /**
     * Paging cursor from the last successful response, sent with follow-up page requests; a full
     * refresh sends an empty one instead.
     */
    private String timePoint;
    private String mCategoryId;
    private String mCategoryTitle;
    private GraphyFramentViewModel viewModelGraphy;
    private StaticHandler mHandler;
    /**
     * True while a scroll-triggered prefetch is outstanding or its page is parked unmerged; it
     * blocks further scroll prefetches until a page is shown.
     */
    private boolean isLoadMore;
    /**
     * Page size for every request, and the step by which mStart advances.
     */
    private final int LENGTH = 24;
    /**
     * The server's more-data flag from the last response, passed to the refresh layout whenever a
     * refresh ends.
     */
    private boolean hasMore = true;
    private final int visibleThreshold = 12;//距列表末尾剩余该数量时加载更多数据
    private boolean isAutoLoad;//是否继续获取数据
    private List<WorksInfo> list = new ArrayList<>();//预加载并存放数据
    private boolean isWaitLoad = false;//判断是否点击过滑动加载


    /**
     * Fragments need a public no-argument constructor so they can be recreated, which is why
     * arguments go through newInstance. The handler is made here so it exists before initView.
     */
    public GraphyFrament()
    {
        mHandler = new StaticHandler(this);
    }

    /**
     * Packs type, page number and URL into the arguments that onCreate reads back.
     */
    public static GraphyFrament newInstance(String param1, int param2, String param3)
    {
        GraphyFrament fragment = new GraphyFrament();

        Bundle args = new Bundle();
        args.putString(ARG_URL, param3);
        args.putString(ARG_TYPE, param1);
        args.putInt(ARG_PAGENUMBER, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Adds a flag to the same arguments; "home" makes initView force list layout and add space
     * below the footer.
     */
    public static GraphyFrament newInstance(String param1, int param2, String param3,String param4)
    {
        GraphyFrament fragment = new GraphyFrament();
        Bundle args = new Bundle();
        args.putString(ARG_URL, param3);
        args.putString(ARG_TYPE, param1);
        args.putInt(ARG_PAGENUMBER, param2);
        args.putString(FLAG, param4);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (getArguments() != null)
        {
            mType = getArguments().getString(ARG_TYPE);

            pageNumber = getArguments().getInt(ARG_PAGENUMBER);
            mUrl = getArguments().getString(ARG_URL);
            mFlag = getArguments().getString(FLAG);
        }
        // Paired with the unregister in onDestroy, so likeUpdate receives events for the whole
        // fragment lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
        // This callback can come before onCreate, so the type is read straight from the arguments
        // while it is still unset.
        if ((mType == null) && getArguments() != null)
        {
            mType = getArguments().getString(ARG_TYPE);
        }
        if (isVisibleToUser)
        {
            // Reports a page view only on becoming visible, and only for the six known type
            // values; any other type reports nothing.
            if (TextUtils.isEmpty(mType))
            {
                return;
            }
            if ("week".equals(mType))
            {
                SensorTj.tjFragmentPage("page_works_list_week", "7天人气");
            } else if ("newest".equals(mType))
            {
                SensorTj.tjFragmentPage("page_works_list_newest", "最新作品");
            } else if ("month".equals(mType))
            {
                SensorTj.tjFragmentPage("page_works_list_month", "30天人气");
            } else if ("medal".equals(mType))
            {
                SensorTj.tjFragmentPage("page_works_list_medal", "勋章作品");
            } else if ("editor".equals(mType))
            {
                SensorTj.tjFragmentPage("page_works_list_editor", "编辑推荐");
            } else if ("region".equals(mType))
            {
                SensorTj.tjFragmentPage("page_works_list_region", "站长推荐");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View mContentView = inflater.inflate(R.layout.fragment_graphy, container, false);
        initView(mContentView);
        return mContentView;
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onStop()
    {
        super.onStop();
        if (viewModelGraphy != null)
        {
            // The view model is null only if initView never ran.
            viewModelGraphy.stop();
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Drops queued replies so none reach the fragment after it is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }

    private void initView(View view)
    {
        mUserId=LoginManager.sharedManager().loginUid();
        emptyView = view.findViewById(R.id.graphy_content_null);
        // The refresh layout is found by tag, not by id.
        refreshLayout = (PtrWrapRecyclerView) view.findViewWithTag("fragment_graphy_rv");
        recyclerView = refreshLayout.getRecyclerView();
        displayControl = new DisplayControl(mContext);



        viewModelGraphy = new GraphyFramentViewModel(mHandler);
        refreshLayout.setEmptyView(emptyView);
        refreshLayout.setRefreshListener(this);

        refreshLayout.setLoadingMoreEnabled(true);
        // The host must be a PhotographyActivity, whose mVPopBg view is passed in; any other host
        // fails the cast.
        mWorkRvMananger = new WorkRvMananger(getActivity(), ((PhotographyActivity) getActivity()).mVPopBg, "", recyclerView, mType, false, 0);
        // With the home flag, the footer gets a 50dp bottom margin and the layout is always a
        // list; otherwise the display mode stored for this page number chooses grid or list.
        if ("home".equals(mFlag)) {
            LinearLayout.LayoutParams linearParams =(LinearLayout.LayoutParams)recyclerView.getFootView().getLayoutParams();
            linearParams.bottomMargin = DimenUtils.dip2px(getActivity(), 50);
            recyclerView.getFootView().setLayoutParams(linearParams);
            setLayoutMananger("list");
        } else {
            setLayoutMananger(displayControl.getDisplayModel(pageNumber));
        }
        // Asks for the cached first page. The handler treats a cache reply like a network reply,
        // and a cache miss starts a refresh.
        viewModelGraphy.fetch(mUserId, 0, LENGTH, mType, mCategoryId, timePoint, GraphyFramentViewModel.FROM_CACHE, mUrl, "all_works");

        refreshLayout.autoRefresh();
        refreshLayout.setAutoLoad(true);
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy)
            {
                super.onScrolled(recyclerView, dx, dy);
                // Both managers are queried because either the list or the grid may be attached at
                // the time.
                int lastPosition1 = mWorkRvMananger.mLinearManager.findLastCompletelyVisibleItemPosition();
                int lastPosition2 = mWorkRvMananger.mGridManager.findLastCompletelyVisibleItemPosition();
                // With 24 items and visibleThreshold 12, scrolling down until item 12 is fully
                // visible prefetches from mStart 24. mStart > 0 keeps this from firing before the
                // first page is shown, and isLoadMore stops duplicate requests until that page is
                // merged.
                if (lastPosition1 >= mWorkRvMananger.getData().size() - visibleThreshold || lastPosition2 >= mWorkRvMananger.getData().size() - visibleThreshold) {
                    if (dy > 0) {
                        if (mStart > 0 && !isLoadMore) {
                            isLoadMore = true;
                            viewModelGraphy.fetch(mUserId, mStart, LENGTH, mType, mCategoryId, timePoint, GraphyFramentViewModel.FROM_HTTP, mUrl, "all_works");
                        }
                    }
                }

            }
        });

    }


    /**
     * The category id is sent with every later fetch. If this is called before initView, only the
     * fields are set and the first fetch picks them up.
     */
    public void requestByChannel(String category,String categoryId)
    {
        mCategoryTitle = category;
        mCategoryId = categoryId;
        if (refreshLayout!= null)
        {
            refreshLayout.autoRefresh();
        }
    }

    private void refreshData()
    {
        // Without a view model there is nothing to fetch, so the refresh is ended at once.
        if (viewModelGraphy == null)
        {
            refreshLayout.onRefreshComplete(hasMore);
            return;
        }
        // Full reload from offset 0 with an empty time point, so the old cursor is not carried
        // over.
        viewModelGraphy.fetch(mUserId,0, LENGTH, mType, mCategoryId, "", GraphyFramentViewModel.FROM_HTTP, mUrl, "all_works");
    }

    /**
     * Sets both flags so the next onLoadMore retries the request and shows its result directly
     * instead of parking it.
     */
    private void loadDataFail()
    {
        refreshLayout.onRefreshComplete(hasMore);
        ToastUtil.getInstance().showShort("加载失败，请检查网络！");
        isAutoLoad=true;
        isWaitLoad = true;
        isDataNull();
    }

    private boolean preLoadAfterHandLoad = false;
    private void loadDataSuccess(Message msg)
    {
        refreshLayout.onRefreshComplete(hasMore);
        BaseDataListData data = (BaseDataListData) msg.obj;
        if (data == null)
        {
            isDataNull();
            return;
        }
        // Cursor and hasMore are taken even when the list is null. isAutoLoad ends up true only
        // when the server reports no more data, so after a page with more data onLoadMore will not
        // fetch; it relies on the scroll prefetch or a parked page.
        timePoint = data.getTimePoint();
        hasMore = data.isHasMore();
        isAutoLoad = false;
        if (!hasMore){
            isAutoLoad = true;
        }
        if (data.getList()==null)
        {
            return;
        }
        /**从头加载时清空之前的数据*/
        if (viewModelGraphy.getStart() == 0)
        {
            mWorkRvMananger.clearData();
            // mStart and the parked page are reset together with the adapter, so offsets restart
            // from the new first page.
            mStart = 0;
            list = new ArrayList<>();
        }

        // The first page (mStart 0 < 24), or a reply the user is waiting for (isWaitLoad), is
        // shown at once and advances mStart; a first page gives mStart 24. A later prefetch reply
        // (mStart 24, nobody waiting) is parked in list until onLoadMore.
        if (isWaitLoad || mStart < LENGTH) {
            mWorkRvMananger.updateData(data.getList());

            isWaitLoad = false;
            mStart += LENGTH;
            if (mStart >= LENGTH) {
                // Lets the scroll listener prefetch the next page.
                isLoadMore = false;
            }
        } else {
            list = data.getList();
        }
        isDataNull();
    }

    /**
     * Shows the empty view only when the adapter holds no items; does nothing before the view
     * exists.
     */
    private void isDataNull()
    {
        if (emptyView == null)
        {
            return;
        }
        if (mWorkRvMananger.getData() == null || mWorkRvMananger.getData().size() == 0)
        {
            emptyView.setVisibility(View.VISIBLE);
        } else
        {
            emptyView.setVisibility(View.GONE);
        }
    }

    private void loadCacheFail()
    {
        //load cache fail and execute request from network
        refreshLayout.autoRefresh();
    }

    /**
     * Cache and network successes share one path, so a cached page is paged and counted in mStart
     * just like a network one.
     */
    private static class StaticHandler extends Handler
    {
        private WeakReference<GraphyFrament> reference;

        public StaticHandler(GraphyFrament fragment)
        {
            reference = new WeakReference<GraphyFrament>(fragment);
        }

        @Override
        public void handleMessage(Message msg)
        {
            GraphyFrament fragment = reference.get();
            if (fragment == null)
            {
                return;
            }
            super.handleMessage(msg);
            switch (msg.what)
            {
                case CommonCanstants.MSG_REQUEST_DATA_SUCCESS:
                case CommonCanstants.MSG_LOAD_CACHE_SUCCESS:
                    fragment.loadDataSuccess(msg);
                    break;
                case CommonCanstants.MSG_REQUEST_DATA_FAIL:
                    fragment.loadDataFail();
                    break;
                case CommonCanstants.MSG_LOAD_CACHE_FAIL:
                    fragment.loadCacheFail();
                    break;
            }
        }
    }

    public int getPageNumber()
    {
        return pageNumber;
    }

    /**
     * Ends any running refresh before switching. Any value other than "grid" gives the list
     * layout, and model must not be null. Before initView it returns without effect.
     */
    public void setLayoutMananger(String model)
    {
        if (refreshLayout == null || recyclerView == null)
        {
            return;
        }
        refreshLayout.onRefreshComplete(hasMore);
        if (model.equals("grid"))
        {
            mWorkRvMananger.showGrid();
        } else
        {
            mWorkRvMananger.showList();
        }
    }

    @Subscribe
    public void likeUpdate(LikeEvent event)
    {
        // Stops the event from reaching further subscribers, so only this fragment handles it; the
        // work with that id is then marked as liked.
        EventBus.getDefault().cancelEventDelivery(event);
        int workId = event.getWorkId();
        mWorkRvMananger.praiseOk(workId);
    }

    @Override
    public void onRefresh()
    {
        // Hidden while reloading; isDataNull shows it again if the reply is empty or fails.
        emptyView.setVisibility(View.GONE);
        refreshData();
    }

    @Override
    public void onLoadMore()
    {
        //执行预加载合并到WorkRvMananger
        if (!list.isEmpty()) {
            // A parked prefetch is merged without a network call; for example, with mStart 24 and
            // 24 parked items, the adapter grows to 48 items and mStart to 48.
            mWorkRvMananger.updateData(list);
            mStart += LENGTH;
            list.clear();
            if (mStart >= LENGTH) {
                isLoadMore = false;
            }
            return;
        }

        // Nothing is parked, so this marks that the user is waiting and the next reply is shown
        // directly.
        isWaitLoad = true;
        // When offline, a failure message goes through the handler like a real failed request;
        // this ends the load and arms a retry.
        if (!NetWorkHelper.checkNetState(mContext)) {
            Message msg = new Message();
            msg.what = CommonCanstants.MSG_REQUEST_DATA_FAIL;
            mHandler.sendMessage(msg);
        } else {
            /**防止未得到数据而导致无限制的滑动加载*/
            if (isAutoLoad) {
                // isAutoLoad is true only after a failure or a last page. It is cleared before
                // fetching so repeated load-more calls send just one request.
                isAutoLoad = false;
                viewModelGraphy.fetch(mUserId, mStart, LENGTH, mType, mCategoryId, timePoint, GraphyFramentViewModel.FROM_HTTP, mUrl, "all_works");
            }
        }
    }
}
