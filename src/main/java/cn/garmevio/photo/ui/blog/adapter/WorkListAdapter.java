/*
 * Feeds a RecyclerView with one full-page item per WrapDetail. Each page shows a work either
 * natively, as a list of images, music and comments (works type 1), or as a web page (works type
 * 2), followed by a faded preview of the next work. Items only grow through the addData methods,
 * and each call refreshes the whole list. Binding also writes to views outside the item: the
 * comment hint goes into the host's bottom-layout input, and each page's tips view is handed to
 * the refresh footer, so the page bound most recently sets both. The listeners given to the
 * constructor are attached to the scroll container of every page when its holder is created.
 */
package cn.garmevio.photo.ui.blog.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.data.model.blog.WorksInfo;
import cn.garmevio.photo.data.model.blog.detail.WrapDetail;
import cn.garmevio.photo.data.model.reply.list.FirstLayerReplyList;
import cn.garmevio.photo.ui.ad.model.blog.BlogAdsItem;
import cn.garmevio.photo.ui.blog.helper.GetEditHintHelper;
import cn.garmevio.photo.ui.blog.helper.WorkBottomLayoutHelper;
import cn.garmevio.photo.ui.blog.helper.NextWorkInfoHelper;
import cn.garmevio.photo.ui.blog.helper.WorkListHelper;
import cn.garmevio.photo.ui.blog.helper.WorksWebHelper;
import cn.garmevio.photo.ui.web.X5WebView;
import cn.garmevio.photo.view.refresh.WorksRefreshFooter;

import java.util.ArrayList;
import java.util.List;

/**
 * 作品列表Adapter
 */
public class WorkListAdapter extends RecyclerView.Adapter<WorkListAdapter.ViewHolder> {

    /**
     * Starts empty and is returned as-is by getWorksList, so changes made through that reference
     * show up on the next bind but do not notify the RecyclerView.
     */
    private List<WrapDetail> worksList;
    private Context mContext;
    /**
     * Looked up once in the constructor from the host's bottom layout; every type 1 bind
     * overwrites its hint and tag.
     */
    private TextView mTvMainInput;
    private View.OnClickListener clickListener;
    /**
     * Optional; when set, it receives the tips text view of each page as that page is bound.
     */
    private WorksRefreshFooter mFooter;

    /**
     * Passed unchanged to WorkListHelper.initWorkList for every type 1 page; mAdData stays null
     * until setAdData is called.
     */
    private GreedoAdapter.OnItemClickListener mPicClickListener;
    private BlogAdsItem mAdData;

    /**
     * Both listeners are attached in the ViewHolder constructor, so the scroll containers of all
     * pages report to the same two listeners.
     */
    private NestedScrollView.OnScrollChangeListener mScrollChangeListener;
    private ViewTreeObserver.OnGlobalLayoutListener mGlobalLayoutListener;
    private View mMainBottomLayout;
    private BlogDetailAdapter.CallBack mCallBack;

    /**
     * mainBottomLayout must not be null, because the input view is looked up in it immediately.
     */
    public WorkListAdapter(Context mContext,View mainBottomLayout, View.OnClickListener clickListener, GreedoAdapter.OnItemClickListener picClickListener, NestedScrollView.OnScrollChangeListener scrollChangeListener, ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener) {
        this.mContext = mContext;
        worksList = new ArrayList<>();
        this.clickListener = clickListener;
        this.mPicClickListener = picClickListener;
        this.mScrollChangeListener = scrollChangeListener;
        this.mGlobalLayoutListener = globalLayoutListener;
        this.mMainBottomLayout = mainBottomLayout;
        mTvMainInput = mMainBottomLayout.findViewById(R.id.blog_text_appriase);
    }

    public void setFooter(WorksRefreshFooter mFooter) {
        this.mFooter = mFooter;
    }

    public void setCallBack(BlogDetailAdapter.CallBack callBack) {
        mCallBack = callBack;
    }

    public void setAdData(BlogAdsItem mAdData) {
        this.mAdData = mAdData;
    }

    /**
     * Appends and rebinds everything; for example, a list of 2 becomes 3, and all three pages are
     * rebound.
     */
    public void addData(WrapDetail data) {
        worksList.add(data);
        notifyDataSetChanged();
    }

    /**
     * position must be between 0 and the current size, inclusive, or List.add throws
     * IndexOutOfBoundsException.
     */
    public void addData(int position, WrapDetail data) {
        worksList.add(position, data);
        notifyDataSetChanged();
    }

    public List<WrapDetail> getWorksList() {
        return worksList;
    }

    @Override
    public int getItemViewType(int position) {
        // The default implementation returns 0 for every position, so all pages share one view
        // type and one layout.
        return super.getItemViewType(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ViewHolder holder = null;
        // attachToRoot is false because the RecyclerView adds the item view to the parent itself.
        holder = new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_module_works_page, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Holders are recycled, so a click listener left from an earlier page is cleared first; a
        // listener is set again only when a next work exists.
        holder.nextWorksContainer.setOnClickListener(null);
        WrapDetail wrapDetail = worksList.get(position);

        // A blank entry still takes up a page, but its content, divider and next-work preview are
        // hidden.
        if (wrapDetail.isBlankData()) {
            holder.mRltBlogContainer.setVisibility(View.GONE);
            holder.mWorkDivider.setVisibility(View.GONE);
            holder.nextWorksContainer.setVisibility(View.GONE);
        } else {
            holder.mRltBlogContainer.setVisibility(View.VISIBLE);
            holder.mWorkDivider.setVisibility(View.VISIBLE);
            holder.nextWorksContainer.setVisibility(View.VISIBLE);

            WorksInfo worksInfo = wrapDetail.getWorksInfo();
            // Type 1 renders natively: the list container is shown, and the web view and its
            // progress bar are hidden.
            if (worksInfo.getWorksType() == 1) {
                holder.lltListContainer.setVisibility(View.VISIBLE);
                holder.mProgressBar.setVisibility(View.GONE);
                holder.webView.setVisibility(View.GONE);
                NextWorkInfoHelper workInfoHelper = new NextWorkInfoHelper(mContext, wrapDetail);
                workInfoHelper.initUserInfo(holder.firstWorksUserInfoView, worksInfo);
                WorkListHelper workListHelper = new WorkListHelper();
                workListHelper.initMusicWebView(holder.playMusicWebView, worksInfo.getBgMusic());

                List<FirstLayerReplyList> hotReplyItem = wrapDetail.getHotReplyItem();
                List<FirstLayerReplyList> layerReplyItem = wrapDetail.getLayerReplyItem();
                boolean isHasComment;
                // isHasComment is true when either list is non-empty. For example, hot = null and
                // layer of size 2 gives true; two empty lists give false.
                if (hotReplyItem == null && layerReplyItem == null) {
                    isHasComment = false;
                } else {
                    isHasComment = (hotReplyItem != null && hotReplyItem.size() != 0) || (layerReplyItem != null && layerReplyItem.size() != 0);
                }
                // The same hint string is used by the inner list, the page's bottom layout and the
                // shared main input.
                String hint = GetEditHintHelper.getInstance().getEditHint(isHasComment);
                workListHelper.initWorkList(mContext, holder.mRecyclerView, mAdData, wrapDetail, worksInfo, hint, clickListener, mPicClickListener, mCallBack);
                WorkBottomLayoutHelper workBottomLayoutHelper = holder.workBottomLayoutHelper;
                workBottomLayoutHelper.initBottomLayout(mContext, holder.bottomLayout, wrapDetail, hint, clickListener);
                // Because the main input is shared, the hint written here is the one from the page
                // bound last.
                mTvMainInput.setHint(hint);

                mTvMainInput.setTag(hint);

            } else if (worksInfo.getWorksType() == 2) {
                holder.lltListContainer.setVisibility(View.GONE);
                holder.mProgressBar.setVisibility(View.VISIBLE);
                holder.webView.setVisibility(View.VISIBLE);
                WorksWebHelper worksWebHelper = new WorksWebHelper(mContext, holder.mProgressBar, holder.webView, worksInfo);
                worksWebHelper.loadWebView();
            }

            // The preview appears only when next-works data exists with a non-zero id. Otherwise
            // the preview and divider are hidden again, even though the block above made them
            // visible.
            if (wrapDetail.getNextWorks() != null && wrapDetail.getNextWorks().getWorks_id() != 0) {
                holder.nextWorksContainer.setVisibility(View.VISIBLE);
                holder.mWorkDivider.setVisibility(View.VISIBLE);
                NextWorkInfoHelper nextInfoHelper = new NextWorkInfoHelper(mContext, wrapDetail);
                nextInfoHelper.initUserInfo(holder.nextWorksUserInfoView, wrapDetail.getNextWorksInfo());
                nextInfoHelper.initImgList(holder.mRvNextImgList, wrapDetail.getNextWorksInfo());

                holder.nextWorksContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            } else {
                holder.nextWorksContainer.setVisibility(View.GONE);
                holder.mWorkDivider.setVisibility(View.GONE);

            }
            // Each bind replaces the footer's tips view with this page's view.
            if (mFooter != null) {
                mFooter.setTipsTextView(holder.mTvPushTips);
            }
        }
    }

    @Override
    public int getItemCount() {
        return worksList.size();
    }

    /**
     * Non-static inner class, so the constructor can read the adapter's context and listeners.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        //第一个作品容器
        private NestedScrollView mNsvContainer;

        //推荐作品容器
        private View mRltBlogContainer;

        //第一个作品图文
        private X5WebView webView;
        private ProgressBar mProgressBar;

        //图片 音频 列表
        private View lltListContainer;
        private View firstWorksUserInfoView;
        private WebView playMusicWebView;
        private RecyclerView mRecyclerView;

        //我是底部线和底部布局
        private View vBottomLayoutDivider;
        private View bottomLayout;
        private WorkBottomLayoutHelper workBottomLayoutHelper;

        //推荐作品相关
        private View mWorkDivider;
        private TextView mTvPushTips;
        private View nextWorksUserInfoView;
        private RecyclerView mRvNextImgList;
        private View nextWorksContainer;

        public ViewHolder(View itemView) {
            super(itemView);

            // Every holder registers the adapter's shared scroll and global-layout listeners on
            // its own NestedScrollView.
            mNsvContainer = itemView.findViewById(R.id.nsv_container);
            this.mNsvContainer.setOnScrollChangeListener(mScrollChangeListener);
            this.mNsvContainer.getViewTreeObserver().addOnGlobalLayoutListener(mGlobalLayoutListener);

            mRltBlogContainer = itemView.findViewById(R.id.rlt_blog_container);
            webView = itemView.findViewById(R.id.webview);
            mProgressBar = itemView.findViewById(R.id.loadProgress);
            // Loading progress uses a scale of 0 to 100.
            mProgressBar.setMax(100);

            lltListContainer = itemView.findViewById(R.id.llt_list_container);
            firstWorksUserInfoView = itemView.findViewById(R.id.first_works);
            playMusicWebView = itemView.findViewById(R.id.playMusic);
            mRecyclerView = itemView.findViewById(R.id.rv_work_container);
            //禁止滑动
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            mRecyclerView.setNestedScrollingEnabled(false);

            //底部布局初始化
            vBottomLayoutDivider = itemView.findViewById(R.id.v_bottom_layout_divider);
            bottomLayout = itemView.findViewById(R.id.blog_bottom_layout);
            // Each holder gets its own helper, so the collect and praise updates below only change
            // this page's bottom layout.
            workBottomLayoutHelper = new WorkBottomLayoutHelper();
            // INVISIBLE hides the divider but keeps its space in the layout.
            vBottomLayoutDivider.setVisibility(View.INVISIBLE);

            mWorkDivider = itemView.findViewById(R.id.v_divider);
            mTvPushTips = itemView.findViewById(R.id.tv_tips);
            nextWorksUserInfoView = itemView.findViewById(R.id.next_works);
            mRvNextImgList = itemView.findViewById(R.id.rv_next_img);

            nextWorksContainer = itemView.findViewById(R.id.rlt_next_container);

            // The next-work user info and image list are drawn at 45% opacity.
            nextWorksUserInfoView.setAlpha(0.45f);
            mRvNextImgList.setAlpha(0.45f);
        }

        public NestedScrollView getNsvContainer() {
            return mNsvContainer;
        }

        //获取底部布局View
        public View getBottomLayout() {
            return bottomLayout;
        }

        //添加收藏成功
        public void addCollectSuccess() {
            // Delegates to this page's bottom-layout helper; the next two methods do the same.
            workBottomLayoutHelper.addCollectSuccess();
        }

        //取消收藏成功
        public void cancelCollectSuccess() {
            workBottomLayoutHelper.cancelCollectSuccess();
        }

        //点赞接口调用成功
        public void praiseOK(boolean addOrRemove, int praiseNum) {
            // addOrRemove and praiseNum are passed to the helper unchanged.
            workBottomLayoutHelper.praiseOK(addOrRemove, praiseNum);
        }
    }

}
