/*
 * Feeds a two-column staggered home feed in which a few optional full-width header rows and a
 * fixed title row come before a growing list of works. Each setter stores one header source and
 * refreshes the list. countHeader turns the sources that are present into an offset that
 * getItemViewType, getItemCount, addDatas and onBindViewHolder all share, so the work at adapter
 * position p is mData.get(p - countHeader()). A like tap updates its row at once, then clickVote
 * sends the request through a VoteViewModel whose reply comes back as a Message on StaticHandler,
 * and praiseOk flips the matching WorksInfo. Some paths cast the context to Activity, so the
 * adapter must be built with one.
 */
package cn.garmevio.photo.ui.main.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import cn.garmevio.photo.MyApplication;
import cn.garmevio.photo.R;
import cn.garmevio.photo.base.imageload.ImageLoader;
import cn.garmevio.photo.data.model.blog.WorksInfo;
import cn.garmevio.photo.data.model.competition.list.CompInfo;
import cn.garmevio.photo.ui.blog.BlogDetailActivity;
import cn.garmevio.photo.ui.blog.viewmodel.VoteViewModel;
import cn.garmevio.photo.ui.login.LoginManager;
import cn.garmevio.photo.ui.main.HomepageRecommentListActivity;
import cn.garmevio.photo.ui.main.bean.RecommendIssueList;
import cn.garmevio.photo.ui.main.bean.RecommentBannerBean;
import cn.garmevio.photo.ui.template.style1.RoundedBannerView;
import cn.garmevio.photo.ui.utils.AppUiRouter;
import cn.garmevio.photo.ui.utils.StatusParse;
import cn.garmevio.photo.utils.DrawableUtis;
import cn.garmevio.photo.utils.NetWorkHelper;
import cn.garmevio.photo.utils.Screen;
import cn.garmevio.photo.utils.StringEscapeUtil;
import cn.garmevio.photo.utils.ToastUtil;
import cn.garmevio.photo.utils.UmengUtils;
import cn.garmevio.photo.view.banner.BannerWrapLayout;
import cn.garmevio.photo.view.greenlayout.GreedoLayoutSizeCalculator;
import cn.garmevio.photo.view.recyclerview.MeasureHeightRecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class RvHomepageRecommendListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context mContext;

    /**
     * These view type codes are what getItemViewType returns and what onCreateViewHolder and
     * onBindViewHolder branch on, so they must stay distinct.
     */
    public static final int ITEM_HEADER_1 = 0;
    public final int ITEM_HEADER_2 = 1;
    public final int ITEM_HEADER_3 = 2;
    public final int ITEM_NORMAL_LIST_TITLE = 3;
    public final int ITEM_NORMAL = 4;
    /**
     * Works shown after the header rows. It is created in the constructor and afterwards only
     * cleared or appended to, so it is never null here.
     */
    private List<WorksInfo> mData;
    /**
     * Works for the first header's nested grid. Only null hides that header, so an empty list
     * still takes a row.
     */
    private List<WorksInfo> mHeader1Data;
    /**
     * Issue entries for the second header, which appears only when this list is non-null and
     * non-empty.
     */
    private List<RecommendIssueList.ListBean> list;
    /**
     * Banner entries for the third header, which follows the same non-null, non-empty rule.
     */
    private List<RecommentBannerBean> recommentBannerBeans;
    /**
     * Not used by this adapter's own rows; it is handed on to the first header's nested adapter at
     * bind time.
     */
    private RvRecommendListAdapter.OnWorksItemListener mListener;
    /**
     * Used for the great-work tag test, handed to the first header, and sent as a blog detail
     * extra.
     */
    private String mCategory;
    private String mType;
    /**
     * Forwarded to the first header's adapter only when it is non-null.
     */
    private CompInfo mCompInfo;
    /**
     * A new instance replaces this one on every vote in clickVote; the one created in the
     * constructor exists before the first vote.
     */
    private VoteViewModel voteViewModel;
    //当前点赞、取消点赞的位置
    private int mClickVotePosition;
    /**
     * Width of one grid column in pixels: the screen width less 25dp of spacing, halved. With a
     * 1080px screen where 25dp is 75px, this is (1080 - 75) / 2 = 502 after integer division.
     * Cover heights are derived from it.
     */
    private int baseWidth = 0;

    public RvHomepageRecommendListAdapter(Context context) {
        // The handler is created first because VoteViewModel is given it. The no-argument Handler
        // binds to the looper of the constructing thread, so build the adapter on the main thread.
        mHandler = new StaticHandler(this);
        baseWidth = (Screen.getWidth(context) - Screen.dip2px(context, 25)) / 2;
        mContext = context;
        mData = new ArrayList<>();
        voteViewModel = new VoteViewModel(mHandler);
    }

    public void setOnWorksItemListener(RvRecommendListAdapter.OnWorksItemListener listener) {
        mListener = listener;
    }

    /**
     * Only stores the values and does not refresh, so rows already bound pick them up on their
     * next bind.
     */
    public void setToBlogDetailDatas(String type, String category) {
        mType = type;
        mCategory = category;
    }

    /**
     * Every header setter refreshes the whole list, because adding or removing a header row shifts
     * the position of every work.
     */
    public void setOnlineActivityData(CompInfo info) {
        mCompInfo = info;
        notifyDataSetChanged();
    }

    public void setHeadOneData(List<WorksInfo> data) {
        mHeader1Data = data;

        notifyDataSetChanged();
    }

    public void setList(List<RecommendIssueList.ListBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void setRecommentBannerBeans(List<RecommentBannerBean> recommentBannerBeans) {
        this.recommentBannerBeans = recommentBannerBeans;
        notifyDataSetChanged();
    }

    /**
     * A null list leaves the current works unchanged. Otherwise clear reports a full change, and
     * addDatas then reports the inserted range.
     */
    public void setDatas(List<WorksInfo> data) {
        if (data == null) {
            return;
        }
        clear();
        addDatas(data);
    }

    public void addDatas(List<WorksInfo> datas) {
        // The start is read before addAll, so the range begins just past the old last work. With 4
        // header rows and 10 works, adding 5 reports positions 14 to 18. A null argument throws
        // here; only setDatas checks for null.
        int start = mData.size() + countHeader();
        mData.addAll(datas);
        notifyItemRangeInserted(start, datas.size());
    }

    public List<WorksInfo> getDatas() {
        return mData;
    }

    /**
     * Takes an index into mData, not an adapter position; subtract countHeader() from an adapter
     * position first.
     */
    public WorksInfo getData(int position) {
        return mData.get(position);
    }

    /**
     * Clears the works and reports the whole list as changed.
     */
    public void clear() {
        mData.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {

        // The headers that are set follow one another from position 0: first header, issue list,
        // banners. The title row takes the last header slot, countHeader() - 1, and every later
        // position is a work from mData.
        if (mHeader1Data != null && position == 0) {
            return ITEM_HEADER_1;
        } else if (list != null && list.size() > 0 && position == (mHeader1Data != null ? 1 : 0)) {
            return ITEM_HEADER_2;
        } else if (recommentBannerBeans != null && recommentBannerBeans.size() > 0 && position == countHeader() - 2) {
            return ITEM_HEADER_3;
        } else if (countHeader() == position + 1) {
            return ITEM_NORMAL_LIST_TITLE;
        } else {
            return ITEM_NORMAL;
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // onBindViewHolder casts each holder by the same type codes, so the holder class created
        // for a type must match the cast used there.
        if (viewType == ITEM_HEADER_1) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_recyclerview_with_title, parent, false);
            return new FirstHeaderViewHolder(view);
        } else if (viewType == ITEM_HEADER_2) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_homepage_header_two, parent, false);
            return new SecondHeaderViewHolder(view);
        } else if (viewType == ITEM_HEADER_3) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_homepage_header_3, parent, false);
            return new ThirdHeaderViewHolder(view);
        } else if (viewType == ITEM_NORMAL_LIST_TITLE) {
            // The title row has no layout file; its holder builds the text and layout params in
            // code.
            TextView titleView = new TextView(mContext);
            return new NormalListTitleHolder(titleView);
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.module_item_sort, parent, false);
            return new NormalViewHolder(view);
        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == ITEM_NORMAL) {
            // Any index that falls before the first work is skipped, which stops mData.get from
            // receiving a negative index.
            int index = position - countHeader();
            if (index < 0) {
                return;
            }

            NormalViewHolder normalViewHolder = (NormalViewHolder) holder;
            // Holders are recycled, and the old listeners capture the previous row's worksInfo and
            // index, so they are cleared before the new ones are set.
            normalViewHolder.mTvLike.setOnClickListener(null);
            normalViewHolder.mIvCover.setOnClickListener(null);
            normalViewHolder.mLltInfoContainer.setOnClickListener(null);
            WorksInfo worksInfo = mData.get(index);

            normalViewHolder.mTvTilte.setText(StringEscapeUtil.unescapeHtml(worksInfo.getTitle()));
            // A like count of zero shows as blank text instead of "0".
            normalViewHolder.mTvLike.setText(worksInfo.getLikeCount() == 0 ? "" : worksInfo.getLikeCount() + "");
            normalViewHolder.mTvNickName.setText(StringEscapeUtil.unescapeHtml(worksInfo.getUserNickname()));

            ImageLoader.getInstance().glideLoad(mContext, worksInfo.getUserAvatar(), "_S64", "header_options", normalViewHolder.mIvHeader);


            if (StatusParse.parse(worksInfo.getVisitorLikeStatus())) {
                // Bounds must be set before setCompoundDrawables, because unlike the
                // WithIntrinsicBounds variant it draws nothing without them.
                Drawable drawable = mContext.getResources().getDrawable(R.drawable.icon_like);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                normalViewHolder.mTvLike.setCompoundDrawables(null, null, drawable, null);
                normalViewHolder.mTvLike.setTextColor(Color.parseColor("#999999"));
            } else {
                Drawable drawable = mContext.getResources().getDrawable(R.drawable.icon_no_like);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                normalViewHolder.mTvLike.setCompoundDrawables(null, null, drawable, null);
                normalViewHolder.mTvLike.setTextColor(Color.parseColor("#999999"));
            }

            // Type 1 shows the photo count only when there is more than one photo; INVISIBLE keeps
            // its space. Type 2 hides the count and shows the rich tag instead.
            if (worksInfo.getWorksType() == 1) {//作品
                normalViewHolder.tvRichTag.setVisibility(View.GONE);
                normalViewHolder.tvPicCount.setVisibility(View.VISIBLE);
                if (worksInfo.getWorksPhotoCount() > 1) {
                    normalViewHolder.tvPicCount.setVisibility(View.VISIBLE);
                    normalViewHolder.tvPicCount.setText(worksInfo.getWorksPhotoCount() + "");
                } else {
                    normalViewHolder.tvPicCount.setVisibility(View.INVISIBLE);
                }
            } else if (worksInfo.getWorksType() == 2) {//游文
                normalViewHolder.tvPicCount.setVisibility(View.GONE);
                normalViewHolder.tvRichTag.setVisibility(View.VISIBLE);
            }

            normalViewHolder.mTvLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A visitor is sent to login and no vote is sent. With no network, the tap
                    // does nothing.
                    if (!LoginManager.sharedManager().isLogin()) {
                        LoginManager.visitorLogin(mContext);
                        return;
                    }
                    if (!NetWorkHelper.checkNetState(mContext)) return;

                    UmengUtils.userLike(mContext, "home", worksInfo.getWorksType() == 1 ? "photos" : "essay");

                    // The row is changed before the request, using the status still stored in
                    // worksInfo; the stored values change only later, in praiseOk. For example, a
                    // liked work with 1 like shows blank, and an unliked work with 4 likes shows
                    // 5.
                    if (StatusParse.parse(worksInfo.getVisitorLikeStatus())) {
                        Drawable drawable = mContext.getResources().getDrawable(R.drawable.icon_no_like);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        normalViewHolder.mTvLike.setCompoundDrawables(null, null, drawable, null);
                        normalViewHolder.mTvLike.setTextColor(Color.parseColor("#999999"));
                        normalViewHolder.mTvLike.setText(worksInfo.getLikeCount() - 1 == 0 ? "" : (worksInfo.getLikeCount() - 1) + "");
                    } else {
                        Drawable drawable = mContext.getResources().getDrawable(R.drawable.icon_like);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        normalViewHolder.mTvLike.setCompoundDrawables(null, null, drawable, null);
                        normalViewHolder.mTvLike.setTextColor(Color.parseColor("#999999"));
                        normalViewHolder.mTvLike.setText((worksInfo.getLikeCount() + 1) + "");
                    }

                    // The index captured when this row was bound is passed on as the vote
                    // position.
                    clickVote(worksInfo, index);
                }
            });

            normalViewHolder.mIvCover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cover and the info area open the same detail page, passing the work's
                    // page, id and type.
                    toBlogDetailActivity(worksInfo.getCurrentPage(), worksInfo.getWorksId(), worksInfo.getWorksType(), false);
                }
            });
            normalViewHolder.mLltInfoContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toBlogDetailActivity(worksInfo.getCurrentPage(), worksInfo.getWorksId(), worksInfo.getWorksType(), false);
                }
            });


            double ratio = GreedoLayoutSizeCalculator.calculateRatio(worksInfo.getCoverImageInfo().getWidth(), worksInfo.getCoverImageInfo().getHeight());
            if (ratio <= 0) {//当ratio为负值时，可能是图片比例有问题，为了安全，给个默认值
                ratio = 1;
            } else if (ratio > 3.5) {//限制可变的最小比例,以免图片丢失部分内容
                ratio = 3.5;
            } else if (ratio < 0.5) { //最大0.5
                ratio = 0.5;
            }
            // The height is baseWidth / ratio, truncated to an int. With baseWidth 502, a ratio of
            // 2 gives 251px, and a ratio of 0.2 is raised to 0.5, giving 1004px.
            ViewGroup.LayoutParams layoutParams = normalViewHolder.mIvCover.getLayoutParams();
            layoutParams.height = (int) (baseWidth / ratio);
            normalViewHolder.mIvCover.setLayoutParams(layoutParams);


            // The cover is loaded at the _W640 variant. Both callbacks reset the scale type and
            // the placeholder rect because a recycled holder may still carry the state of a failed
            // load from another row. Returning false lets Glide still apply its own handling to
            // the target.
            Glide.with(mContext)
                    .load(ImageLoader.getInstance().getLoadUrl("_W640", worksInfo.getCoverImageInfo().getFileUrl()))
                    .apply(ImageLoader.picOptions)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            normalViewHolder.mIvCover.setImageResource(R.drawable.pic_load_fail);
                            normalViewHolder.mVRect.setVisibility(View.VISIBLE);
                            normalViewHolder.mIvCover.setScaleType(ImageView.ScaleType.CENTER);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            normalViewHolder.mVRect.setVisibility(View.INVISIBLE);
                            normalViewHolder.mIvCover.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            return false;
                        }
                    })
                    .into(normalViewHolder.mIvCover);

            // Using equals on the literals means a null mType hides the tag, while a null
            // mCategory does not stop it from showing.
            if (worksInfo.getIsTutorRecommend() == 1 && "homepage".equals(mType) && !"-1".equals(mCategory)) {
                normalViewHolder.mTvSchoolGreatWorkTag.setVisibility(View.VISIBLE);
            } else {
                normalViewHolder.mTvSchoolGreatWorkTag.setVisibility(View.GONE);
            }


        } else if (getItemViewType(position) == ITEM_HEADER_1) {
            // Full span stretches the header across both grid columns. The cast requires the
            // parent RecyclerView to use a StaggeredGridLayoutManager.
            StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            params.setFullSpan(true);

            FirstHeaderViewHolder firstHeaderViewHolder = (FirstHeaderViewHolder) holder;
            firstHeaderViewHolder.mTvTitle.setVisibility(View.GONE);
            firstHeaderViewHolder.mAdapter.setDatas(mHeader1Data);
            if (mCompInfo != null) {
                firstHeaderViewHolder.mAdapter.setOnlineActivityData(mCompInfo);
            }

            // The nested adapter also receives the header's item count together with the type and
            // category.
            firstHeaderViewHolder.mAdapter.setToBlogDetailDatas(mType, mCategory, mHeader1Data.size());
            if (mListener != null) {
                firstHeaderViewHolder.mAdapter.setOnWorksItemListener(mListener);
            }

        } else if (getItemViewType(position) == ITEM_HEADER_2) {
            StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            params.setFullSpan(true);

            SecondHeaderViewHolder secondHeaderViewHolder = (SecondHeaderViewHolder) holder;
            secondHeaderViewHolder.mAdapter.setList(list);

            // The more button opens the full recommend list and records the tap as an analytics
            // event.
            secondHeaderViewHolder.mTvMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toHomepageRecommentListActivity();
                    UmengUtils.pocoPast(mContext, "0");
                }
            });

        } else if (getItemViewType(position) == ITEM_HEADER_3) {
            StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            params.setFullSpan(true);

            ThirdHeaderViewHolder thirdHeaderViewHolder = (ThirdHeaderViewHolder) holder;
            // URLs are built in banner order, so the clicked index maps straight back to
            // recommentBannerBeans.get(curPosition).
            List<String> urls = new LinkedList<>();
            for (RecommentBannerBean recommentBannerBean : recommentBannerBeans) {
                urls.add(ImageLoader.getInstance().getLoadUrl("_W640", recommentBannerBean.getImg()));
            }

            thirdHeaderViewHolder.mBannerView.setImgUrlList(urls);
            thirdHeaderViewHolder.mBannerView.setBannerClickListener(new BannerWrapLayout.CallBack() {
                @Override
                public void onBannerClick(int curPosition) {
                    // The routed target comes from the clicked banner's url; the cast needs an
                    // Activity context.
                    AppUiRouter.toStartActivity((Activity) mContext, recommentBannerBeans.get(curPosition).getUrl());
                }
            });
        } else if (getItemViewType(position) == ITEM_NORMAL_LIST_TITLE) {
            StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            params.setFullSpan(true);
        }
    }

    /**
     * 跳转到博客详情页
     *
     * @param currentPage
     * @param id
     * @param type        博客类型
     */
    private void toBlogDetailActivity(int currentPage, int id, int type, boolean isToTopShow) {
        Intent intent = new Intent(mContext, BlogDetailActivity.class);
        intent.putExtra("in_work_id", id);
        intent.putExtra("in_work_type", type);
        intent.putExtra("is_to_top_show", isToTopShow);
        // True sets the search action. False sends the start page, a fixed type and the category
        // instead. Both callers in this adapter pass false.
        if (isToTopShow) {
            intent.setAction("action_search_by_user");
        } else {
            intent.putExtra("params_start", currentPage);
            intent.putExtra("params_type", "medal");
            intent.putExtra("params_category", mCategory);
        }

        mContext.startActivity(intent);
        ((Activity) mContext).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    private void toHomepageRecommentListActivity() {
        Intent intent = new Intent(mContext, HomepageRecommentListActivity.class);
        mContext.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        // The total is the header rows plus the works, for example 4 + 10 = 14.
        int headerCount = countHeader();
        if (mData != null) {
            return headerCount + mData.size();
        } else {
            return headerCount;
        }
    }

    private int countHeader() {
        // Counts header rows including the list title row, which is always present. All three
        // header sources set gives 4; a null mHeader1Data, and a list or recommentBannerBeans that
        // is null or empty, each take one away, matching the rows getItemViewType shows.
        int headerCount = mHeader1Data == null ? 3 : 4;
        if (list == null || list.isEmpty()) {
            headerCount -= 1;
        }

        if (recommentBannerBeans == null || recommentBannerBeans.isEmpty()) {
            headerCount -= 1;
        }

        return headerCount;
    }

    /**
     * Hosts a nested two-column staggered grid with its own adapter, created once per holder and
     * refilled on every bind.
     */
    public class FirstHeaderViewHolder extends RecyclerView.ViewHolder {
        public MeasureHeightRecyclerView mRvContainer;
        private RvRecommendListAdapter mAdapter;
        private TextView mTvTitle;

        public FirstHeaderViewHolder(View itemView) {
            super(itemView);

            mRvContainer = itemView.findViewById(R.id.srv_container);
            StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
            mRvContainer.setLayoutManager(layoutManager);
            mTvTitle = itemView.findViewById(R.id.tv_title);

            mAdapter = new RvRecommendListAdapter(mContext);
            mRvContainer.setAdapter(mAdapter);
        }


        public void notifyLastItemChange() {
            // Refreshes only the nested grid's last item, which is found from the inner adapter's
            // current count.
            mAdapter.notifyItemChanged(mAdapter.getItemCount() - 1);
        }
    }

    /**
     * Holds a horizontal list of issues and the more button that onBindViewHolder wires up.
     */
    public class SecondHeaderViewHolder extends RecyclerView.ViewHolder {
        public RecyclerView mRvContainer;
        private RvRecommentIssueListAdapter mAdapter;
        private TextView mTvMore;

        public SecondHeaderViewHolder(View itemView) {
            super(itemView);
            mRvContainer = (RecyclerView) itemView.findViewById(R.id.rv_container);
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            layoutManager.setOrientation(RecyclerView.HORIZONTAL);
            mRvContainer.setLayoutManager(layoutManager);
            mAdapter = new RvRecommentIssueListAdapter(mContext);
            mRvContainer.setAdapter(mAdapter);

            mTvMore = (TextView) itemView.findViewById(R.id.tv_more);
        }
    }

    public class ThirdHeaderViewHolder extends RecyclerView.ViewHolder {

        private RoundedBannerView mBannerView;

        public ThirdHeaderViewHolder(View itemView) {
            super(itemView);
            mBannerView = itemView.findViewById(R.id.bv_banner);

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mBannerView.getLayoutParams();
            // The height is (screen width - 20dp) * 5 / 12, multiplied before dividing to keep
            // integer precision. With a 1080px screen and 60px of margin, this is 1020 * 5 / 12 =
            // 425. The cast requires the banner's parent to be a RelativeLayout.
            params.height = (Screen.getWidth(mContext) - Screen.dip2px(mContext, 20)) * 5 / 12;
            mBannerView.setLayoutParams(params);
        }
    }

    public class NormalListTitleHolder extends RecyclerView.ViewHolder {
        public NormalListTitleHolder(View itemView) {
            super(itemView);
            TextView tvTitle = (TextView) itemView;
            // StaggeredGridLayoutManager params are set here so that the cast and setFullSpan in
            // onBindViewHolder work on this view built in code. The text size of 18 is in sp, the
            // unit setTextSize(float) uses.
            StaggeredGridLayoutManager.LayoutParams params = new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, Screen.dip2px(mContext, 40), 0, Screen.dip2px(mContext, 16));
            tvTitle.setTextColor(mContext.getResources().getColor(R.color.white_FFFFFF));
            tvTitle.setText("历史首页精华");
            tvTitle.setTextSize(18);
            tvTitle.setIncludeFontPadding(false);
            tvTitle.setGravity(Gravity.CENTER_VERTICAL);
            tvTitle.setCompoundDrawablePadding(Screen.dip2px(mContext, 8));
            DrawableUtis.setLeftDrawable(tvTitle, mContext.getResources(), R.drawable.shape_reply_count);

            tvTitle.setLayoutParams(params);
        }
    }

    public class NormalViewHolder extends RecyclerView.ViewHolder {
        private final ImageView mIvCover;
        private final TextView mTvTilte;
        private final TextView mTvNickName;
        private final ImageView mIvHeader;
        private final TextView mTvLike;
        private final LinearLayout mLltInfoContainer;
        private final RelativeLayout mRltContainer;
        private final TextView tvPicCount;
        private final TextView tvToTopShow;
        private final TextView tvRichTag;
        private final View mTvSchoolGreatWorkTag;
        private final View mVRect;

        /**
         * All child views are looked up once per holder, so binding does no findViewById calls.
         */
        public NormalViewHolder(View itemView) {
            super(itemView);

            mIvCover = (ImageView) itemView.findViewById(R.id.iv_cover);
            mTvTilte = (TextView) itemView.findViewById(R.id.tv_title);
            mTvNickName = (TextView) itemView.findViewById(R.id.tv_nick_name);
            mIvHeader = (ImageView) itemView.findViewById(R.id.riv_header);
            mTvLike = (TextView) itemView.findViewById(R.id.tv_like);
            mLltInfoContainer = (LinearLayout) itemView.findViewById(R.id.llt_info_container);
            mRltContainer = (RelativeLayout) itemView.findViewById(R.id.rlt_container);
            tvPicCount = (TextView) itemView.findViewById(R.id.tv_pic_count);
            tvToTopShow = (TextView) itemView.findViewById(R.id.tv_to_top_show);
            tvRichTag = (TextView) itemView.findViewById(R.id.tv_rich_tag);
            mVRect = itemView.findViewById(R.id.v_rect);
            mTvSchoolGreatWorkTag = itemView.findViewById(R.id.tv_school_great);
        }
    }


    /*****************************子线程处理点赞********************************************/
    private StaticHandler mHandler;

    /**
     * The handler is static and holds a weak reference, so a pending vote reply does not keep the
     * adapter, or the Activity context it holds, alive. A reply that arrives after the adapter is
     * collected is dropped.
     */
    private static class StaticHandler extends Handler {
        private WeakReference<RvHomepageRecommendListAdapter> reference;

        public StaticHandler(RvHomepageRecommendListAdapter adapter) {
            reference = new WeakReference<>(adapter);
        }

        @Override
        public void handleMessage(Message msg) {
            final RvHomepageRecommendListAdapter adapter = reference.get();

            if (adapter == null) {
                return;
            }

            super.handleMessage(msg);
            // 1312 goes to praiseOk and 1313 shows a failure toast; any other code is ignored.
            switch (msg.what) {
                case 1312: // 投票成功
                    adapter.praiseOk(msg);
                    break;
                case 1313: // 投票失败
                    ToastUtil.getInstance().showShort("投票失败");
                    break;
            }
        }
    }

    /**
     * 投票
     *
     * @param data         修改点赞的数据
     * @param postionParam 点赞的位置, 会根据headview的数量来调整
     */
    private void clickVote(WorksInfo data, int postionParam) {
        // Each vote gets its own model, so its result carries its own works id even when a later
        // like click is sent before it arrives.
        mClickVotePosition = postionParam;
        voteViewModel = new VoteViewModel(mHandler);

        // The stored status decides the request: "like" when the work is not liked, "unlike" when
        // it is.
        boolean isLike = StatusParse.parse(data.getVisitorLikeStatus());
        String uid = LoginManager.sharedManager().loginUid();
        String accessToken = LoginManager.sharedManager().getAccessToken();
        if (!isLike) {//点赞
            voteViewModel.startVote(MyApplication.getQueue(), data.getWorksId(), uid, "like", accessToken);
        } else {
            voteViewModel.startVote(MyApplication.getQueue(), data.getWorksId(), uid, "unlike", accessToken);
        }
    }


    private void praiseOk(Message msg) {
        // The message's arg1 is read as the works id of the vote that finished.
        int id = msg.arg1;
        // The work is found by the returned works id, so a result counts for its own work after
        // a later like click, and one whose work is no longer listed changes nothing.
        for (WorksInfo info : mData) {//投票的对象
            if (info.getWorksId() == id) {//判断投票结果和该id是否相等
                // Status 1 becomes 0 and the count drops by one; any other status becomes 1 and
                // the count rises by one, so 0 and 7 become 1 and 8. Every entry with the id is
                // flipped. Nothing is notified: the row already shows the new state from the tap,
                // and the stored values are what the next bind shows.
                if (info.getVisitorLikeStatus() == 1)
                {
                    info.setVisitorLikeStatus(0);
                    info.setLikeCount(info.getLikeCount() - 1);
                } else {
                    info.setVisitorLikeStatus(1);
                    info.setLikeCount(info.getLikeCount() + 1);
                }
            }
        }
    }
}
