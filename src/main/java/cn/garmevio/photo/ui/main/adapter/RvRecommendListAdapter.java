/*
 * Shows works as cards whose cover is about half the screen wide and sized to its aspect ratio,
 * with title, author and like count. Once setOnlineActivityData gets a value, one activity card is
 * added, and it is always the last position. Works cards open BlogDetailActivity using the values
 * from setToBlogDetailDatas, and the activity card opens CompetitionDetailActivity. A like tap
 * redraws the row at once, then clickVote sends the request through VoteViewModel. Its reply
 * reaches StaticHandler, where only a 1312 message makes praiseOk flip the stored like status and
 * count of the matching works. mFromTag picks which parts of a card are shown and the analytics
 * event name.
 */
package cn.garmevio.photo.ui.main.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.garmevio.photo.MyApplication;
import cn.garmevio.photo.R;
import cn.garmevio.photo.base.imageload.ImageLoader;
import cn.garmevio.photo.data.model.blog.WorksInfo;
import cn.garmevio.photo.data.model.competition.list.CompInfo;
import cn.garmevio.photo.ui.blog.BlogDetailActivity;
import cn.garmevio.photo.ui.blog.viewmodel.VoteViewModel;
import cn.garmevio.photo.ui.discover.activity.CompetitionDetailActivity;
import cn.garmevio.photo.ui.login.LoginManager;
import cn.garmevio.photo.ui.utils.StatusParse;
import cn.garmevio.photo.utils.NetWorkHelper;
import cn.garmevio.photo.utils.Screen;
import cn.garmevio.photo.utils.StringEscapeUtil;
import cn.garmevio.photo.utils.ToastUtil;
import cn.garmevio.photo.utils.UmengUtils;
import cn.garmevio.photo.view.greenlayout.GreedoLayoutSizeCalculator;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 推荐
 */

public class RvRecommendListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * View types: the online-activity card, which can only be the last position, and an ordinary
     * works card.
     */
    private final int TYPE_ONLINE_ACTIVITY = 0;
    private final int TYPE_NORMAL_ITEM = 1;

    /**
     * Values for fromTag. ACTIVITY_DETAIL hides the like count and title and logs "activity".
     * USER_LIST shows the pin marker, logs "me" and opens details in by-user mode. Other values
     * log "home". COMMENT_LIST has no branch of its own here.
     */
    public static final int FLAG_NORMAL_LIST = 0;
    public static final int FLAG_ACTIVITY_DETAIL = 1;
    public static final int FLAG_USER_LIST = 2;
    public static final int FLAG_COMMENT_LIST = 3;

    private Context mContext;
    private List<WorksInfo> mData;

    /**
     * When non-null, getItemCount adds one position at the end for the activity card.
     */
    private CompInfo mCompInfo;
    private OnWorksItemListener mListener;

    private VoteViewModel voteViewModel;
    private int mClickVotePosition;

    /**
     * Width in pixels at which every cover is drawn; onBindViewHolder derives each cover's height
     * from it.
     */
    private int baseWidth = 0;
    /**
     * Created before the constructor body runs, so the first VoteViewModel already has a handler
     * to report to.
     */
    private StaticHandler mHandler = new StaticHandler(this);

    /**
     * Values passed on to BlogDetailActivity. mLength is only sent when non-zero, and mType and
     * mCategory also decide the school-great tag.
     */
    private String mType;
    private String mCategory;
    private int mLength = 0;

    private int mFromTag;

    private int mSchoolId;

    private int mCommentStatus;

    /**
     * Uses fromTag 0, which is FLAG_NORMAL_LIST.
     */
    public RvRecommendListAdapter(Context context) {
        this(context, 0);
    }

    public RvRecommendListAdapter(Context context, int fromTag) {
        // Defaults to school id 0 and comment status -1.
        this(context, 0, -1, fromTag);
    }

    public RvRecommendListAdapter(Context context, int schoolId, int commentStatus, int fromTag) {
        // Half of the screen width minus 25dp. Example: a 1080px screen at density 3 gives (1080 -
        // 75) / 2 = 502 after integer division.
        this.baseWidth = (Screen.getWidth(context) - Screen.dip2px(context, 25)) / 2;
        this.mContext = context;
        mData = new ArrayList<>();
        this.mFromTag = fromTag;
        this.mCommentStatus = commentStatus;
        this.mSchoolId = schoolId;
        voteViewModel = new VoteViewModel(mHandler);
    }

    public void setOnWorksItemListener(OnWorksItemListener listener) {
        this.mListener = listener;
    }

    /**
     * 设置推荐跳转的参数
     *
     * @param type     参数
     * @param category 参数
     */
    public void setToBlogDetailDatas(String type, String category) {
        // Keeps the length set by an earlier call.
        setToBlogDetailDatas(type, category, mLength);
    }

    public void setToBlogDetailDatas(String type, String category, int length) {
        this.mType = type;
        this.mCategory = category;
        this.mLength = length;
    }

    /**
     * 添加数据
     */
    public void addDatas(List<WorksInfo> datas) {
        // Null is ignored and the current list is left as it was.
        if (datas == null) {
            return;
        }
        // Inserting at the old size keeps the activity card after the works, and the range
        // notification lets rows already shown keep their state.
        int start = mData.size();
        mData.addAll(datas);
        notifyItemRangeInserted(start, datas.size());
    }

    /**
     * 设置数据
     */
    public void setDatas(List<WorksInfo> datas) {
        if (datas == null) {
            return;
        }
        // Keeps the caller's list object rather than a copy, so later addDatas and clear calls
        // change that same list.
        mData = datas;
        notifyDataSetChanged();
    }

    /**
     * 获取到当前列表数据
     */
    public List<WorksInfo> getDatas() {
        return mData;
    }

    /**
     * 根据位置获得对应的作品详情
     */
    public WorksInfo getData(int position) {
        // Indexes the works list directly, so the activity card's position, which equals
        // getDatas().size(), throws IndexOutOfBoundsException instead of returning an item.
        return mData.get(position);
    }

    /**
     * The RecyclerView is told the whole list changed.
     */
    public void clear() {
        mData.clear();
        notifyDataSetChanged();
    }

    /**
     * 设置在线活动信息
     */
    public void setOnlineActivityData(CompInfo compInfo) {
        // Passing null removes the activity card again.
        this.mCompInfo = compInfo;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position can be the activity card, which is why works cards can use their
        // position directly as an index into mData.
        if (null != mCompInfo && getItemCount() - 1 == position) {
            return TYPE_ONLINE_ACTIVITY;
        } else {
            return TYPE_NORMAL_ITEM;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (TYPE_ONLINE_ACTIVITY == viewType) {
            return new HeaderViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_home_page_to_newest_activity, parent, false));
        } else {
            return new NormalViewHolder(LayoutInflater.from(mContext).inflate(R.layout.module_item_sort, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_NORMAL_ITEM) {
            final NormalViewHolder holder1 = (NormalViewHolder) holder;
            String eventType;
            // The event name starts as "activity" or "home" and is replaced by "me" further down
            // for user lists.
            if (mFromTag == FLAG_ACTIVITY_DETAIL) {
                holder1.mTvLike.setVisibility(View.GONE);
                holder1.mTvTilte.setVisibility(View.GONE);
                eventType = "activity";
            } else {
                eventType = "home";
            }
            // Holders are reused, so the listeners from the previous binding are removed before
            // new ones are set.
            holder1.mTvLike.setOnClickListener(null);
            holder1.mIvCover.setOnClickListener(null);
            holder1.mLltInfoContainer.setOnClickListener(null);

            final WorksInfo worksInfo = mData.get(position);
            holder1.mTvTilte.setText(StringEscapeUtil.unescapeHtml(worksInfo.getTitle()));
            // A count of zero shows as empty text rather than "0".
            holder1.mTvLike.setText((worksInfo.getLikeCount() == 0) ? "" : (worksInfo.getLikeCount() + ""));
            holder1.mTvNickName.setText(StringEscapeUtil.unescapeHtml(worksInfo.getUserNickname()));
            ImageLoader.getInstance().glideLoad(mContext, worksInfo.getUserAvatar(), "_S64", "header_options", holder1.mIvHeader);
            // The icon follows the stored like status, and both states use the same grey text
            // colour.
            if (StatusParse.parse(worksInfo.getVisitorLikeStatus())) {
                Drawable drawable = mContext.getResources().getDrawable(R.drawable.icon_like);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder1.mTvLike.setCompoundDrawables(null, null, drawable, null);
                holder1.mTvLike.setTextColor(Color.parseColor("#999999"));
            } else {
                Drawable drawable = mContext.getResources().getDrawable(R.drawable.icon_no_like);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder1.mTvLike.setCompoundDrawables(null, null, drawable, null);
                holder1.mTvLike.setTextColor(Color.parseColor("#999999"));
            }

            // Type 1 shows the photo count only when there are at least two photos, and type 2
            // shows the rich tag. Any other type leaves both views as the previous binding set
            // them.
            if (1 == worksInfo.getWorksType()) {
                holder1.tvRichTag.setVisibility(View.GONE);
                holder1.tvPicCount.setVisibility(View.VISIBLE);
                if (worksInfo.getWorksPhotoCount() > 1) {
                    holder1.tvPicCount.setVisibility(View.VISIBLE);
                    holder1.tvPicCount.setText(worksInfo.getWorksPhotoCount() + "");
                } else {
                    holder1.tvPicCount.setVisibility(View.GONE);
                }
            } else if (2 == worksInfo.getWorksType()) {
                holder1.tvPicCount.setVisibility(View.GONE);
                holder1.tvRichTag.setVisibility(View.VISIBLE);
            }

            if (mFromTag == FLAG_USER_LIST) {
                // The pin marker needs is_top equal to 1 and a non-null certify list. INVISIBLE
                // keeps its space in the layout.
                if (1 == worksInfo.getIs_top() && worksInfo.getUser_identity_info().getCertify_list() != null) {
                    holder1.tvToTopShow.setVisibility(View.VISIBLE);
                } else {
                    holder1.tvToTopShow.setVisibility(View.INVISIBLE);
                }
                eventType = "me";
            }
            // Copied into a final local so the click listener below can read it.
            final String umengEvent = eventType;

            holder1.mTvLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A logged-out user is sent to the visitor login and no vote is sent. Without
                    // a network connection the tap does nothing.
                    if (!LoginManager.sharedManager().isLogin()) {
                        LoginManager.visitorLogin(mContext);
                        return;
                    }

                    if (!NetWorkHelper.checkNetState(mContext)) {
                        return;
                    }

                    UmengUtils.userLike(mContext, umengEvent, (worksInfo.getWorksType() == 1) ? "photos" : "essay");

                    // Redraws from the stored status before the server answers. A liked item shows
                    // count - 1, where 1 becomes empty text, and an unliked one shows count + 1,
                    // so 4 becomes 5. The stored WorksInfo changes only later, in praiseOk.
                    if (StatusParse.parse(worksInfo.getVisitorLikeStatus())) {
                        Drawable drawable = mContext.getResources().getDrawable(R.drawable.icon_no_like);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        holder1.mTvLike.setCompoundDrawables(null, null, drawable, null);
                        holder1.mTvLike.setTextColor(Color.parseColor("#999999"));
                        holder1.mTvLike.setText(((worksInfo.getLikeCount() - 1 == 0) ? "" : (worksInfo.getLikeCount() - 1)) + "");
                    } else {
                        Drawable drawable = mContext.getResources().getDrawable(R.drawable.icon_like);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        holder1.mTvLike.setCompoundDrawables(null, null, drawable, null);
                        holder1.mTvLike.setTextColor(Color.parseColor("#999999"));
                        holder1.mTvLike.setText((worksInfo.getLikeCount() + 1) + "");
                    }

                    // position is the one captured when this row was bound.
                    clickVote(worksInfo, position);
                }
            });

            holder1.mIvCover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // User lists open details in by-user mode. mListener, if set, is told after
                    // the activity starts.
                    toBlogDetailActivity(worksInfo.getCurrentPage(), worksInfo.getWorksId(), worksInfo.getWorksType(), mSchoolId, mCommentStatus, (mFromTag == FLAG_USER_LIST) ? true : false);
                    if (null != mListener) {
                        mListener.clickToDetail(position);
                    }
                }
            });

            // The info area opens the same detail screen as the cover.
            holder1.mLltInfoContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toBlogDetailActivity(worksInfo.getCurrentPage(), worksInfo.getWorksId(), worksInfo.getWorksType(), mSchoolId, mCommentStatus, (mFromTag == FLAG_USER_LIST) ? true : false);
                    if (null != mListener) {
                        mListener.clickToDetail(position);
                    }
                }
            });
            // Cover height is baseWidth / ratio after clamping. With baseWidth 502, ratio 2 gives
            // 251, and ratio 5 is lowered to 3.5, giving 143. Ratio 0.2 is raised to 0.5, giving
            // 1004, and a ratio of 0 or less is treated as 1.
            double ratio = GreedoLayoutSizeCalculator.calculateRatio(worksInfo.getCoverImageInfo().getWidth(), worksInfo.getCoverImageInfo().getHeight());
            // 判断图片的宽高比范围
            if (ratio <= 0) {
                ratio = 1;
            } else if (ratio > 3.5) {
                ratio = 3.5;
            } else if (ratio < 0.5) {
                ratio = 0.5;
            }

            // The height is set before the load, so the card has its final size before the image
            // arrives.
            ViewGroup.LayoutParams ivCoverlp = holder1.mIvCover.getLayoutParams();
            ivCoverlp.height = (int) (baseWidth / ratio);
            holder1.mIvCover.setLayoutParams(ivCoverlp);
            // ImageLoader adds the _W640 size suffix to the cover URL.
            Glide.with(mContext)
                    .load(ImageLoader.getInstance().getLoadUrl("_W640", worksInfo.getCoverImageInfo().getFileUrl()))
                    .apply(ImageLoader.picOptions)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // On failure mVRect is shown and the image is centred without scaling.
                            // Returning false leaves Glide to set its usual error drawable on the
                            // target.
                            holder1.mVRect.setVisibility(View.VISIBLE);
                            holder1.mIvCover.setScaleType(ImageView.ScaleType.CENTER);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // On success mVRect is hidden and the cover is cropped to fill the
                            // fixed height.
                            holder1.mVRect.setVisibility(View.INVISIBLE);
                            holder1.mIvCover.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            return false;
                        }
                    })
                    .into(holder1.mIvCover);
            // The school-great tag needs a tutor recommendation, type "homepage" and a category
            // other than "-1".
            if (worksInfo.getIsTutorRecommend() == 1 && "homepage".equals(mType) && !"-1".equals(mCategory)) {
                holder1.mTvSchoolGreatWorkTag.setVisibility(View.VISIBLE);
            }else {
                holder1.mTvSchoolGreatWorkTag.setVisibility(View.GONE);
            }
        } else if (getItemViewType(position) == TYPE_ONLINE_ACTIVITY) {
            HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
            ViewGroup.LayoutParams params = headerHolder.itemView.getLayoutParams();
            // The activity card's height comes from CompInfo, not from the layout.
            params.height = mCompInfo.getHeight();
            headerHolder.itemView.setLayoutParams(params);

            headerHolder.mTvTitle.setText(mCompInfo.getTagName());
            headerHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UmengUtils.pocoActivity(mContext);
                    // mContext must be an Activity, because the cast below needs it for the slide
                    // transition.
                    Intent intent = new Intent();
                    intent.setClass(mContext, CompetitionDetailActivity.class);
                    intent.putExtra("in_active_id", mCompInfo.getId());
                    intent.putExtra("in_tag_id", mCompInfo.getTagId());
                    intent.putExtra("in_active_title", mCompInfo.getTagName());
                    mContext.startActivity(intent);
                    ((Activity) mContext).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
            });
        }
    }

    /**
     * In by-user mode the action is set and start, type, category and length are left out.
     * Otherwise those extras are added, with length only when it is non-zero. The slide transition
     * needs mContext to be an Activity.
     */
    private void toBlogDetailActivity(int start, int worksId, int worksType, int schoolId, int commentStatus, boolean isTotopshow) {
        Intent intent = new Intent(mContext, BlogDetailActivity.class);
        intent.putExtra("in_work_id", worksId);
        intent.putExtra("in_work_type", worksType);
        intent.putExtra("is_to_top_show", isTotopshow);
        intent.putExtra("in_school_id", schoolId);
        intent.putExtra("params_comment_status", commentStatus);
        if (isTotopshow) {
            intent.setAction("action_search_by_user");
        } else {
            intent.putExtra("params_start", start);
            intent.putExtra("params_type", mType);
            intent.putExtra("params_category", mCategory);
            intent.putExtra("params_comment_status",mCommentStatus);
            if (mLength != 0) {
                intent.putExtra("params_length", mLength);
            }
        }
        mContext.startActivity(intent);
        ((Activity) mContext).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    @Override
    public int getItemCount() {
        // One extra position is counted for the activity card when it is set.
        return (null == mCompInfo) ? mData.size() : mData.size() + 1;
    }

    /**
     * Views are looked up once here and reused on each bind.
     */
    public class NormalViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvToTopShow;
        private final TextView tvRichTag;
        private final View mVRect;
        private final TextView tvPicCount;
        private final ImageView mIvHeader;
        private final TextView mTvNickName;
        private final TextView mTvTilte;
        private final TextView mTvLike;
        private final View mTvSchoolGreatWorkTag;
        private final ImageView mIvCover;
        private final LinearLayout mLltInfoContainer;
        private final RelativeLayout mRltContainer;

        public NormalViewHolder(View itemView) {
            super(itemView);
            mIvCover = itemView.findViewById(R.id.iv_cover);
            mTvTilte = itemView.findViewById(R.id.tv_title);
            mTvNickName = itemView.findViewById(R.id.tv_nick_name);
            mIvHeader = itemView.findViewById(R.id.riv_header);
            mTvLike = itemView.findViewById(R.id.tv_like);
            mLltInfoContainer = itemView.findViewById(R.id.llt_info_container);

            mRltContainer = itemView.findViewById(R.id.rlt_container);
            tvPicCount = itemView.findViewById(R.id.tv_pic_count);
            tvToTopShow = itemView.findViewById(R.id.tv_to_top_show);
            tvRichTag = itemView.findViewById(R.id.tv_rich_tag);
            mVRect = itemView.findViewById(R.id.v_rect);
            mTvSchoolGreatWorkTag = itemView.findViewById(R.id.tv_school_great);
        }
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        private ImageView mIvBackground;
        private TextView mTvTitle;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            mIvBackground = (ImageView) itemView.findViewById(R.id.iv_bg);
            mTvTitle = (TextView) itemView.findViewById(R.id.tv_activity_name);
        }
    }

    /**
     * 点赞
     */
    private void clickVote(WorksInfo worksInfo, int position) {
        // Records the tapped position, though replies are matched by works id.
        this.mClickVotePosition = position;
        // Each vote gets its own model, so its result carries its own works id even when a later
        // like tap is sent before it arrives.
        voteViewModel = new VoteViewModel(mHandler);
        // The action follows the stored status at tap time: an item not yet liked sends "like" and
        // a liked one sends "unlike".
        boolean status = StatusParse.parse(worksInfo.getVisitorLikeStatus());
        String uid = LoginManager.sharedManager().loginUid();
        String accessToken = LoginManager.sharedManager().getAccessToken();
        if (!status) {
            voteViewModel.startVote(MyApplication.getQueue(), worksInfo.getWorksId(), uid, "like", accessToken);
        } else {
            voteViewModel.startVote(MyApplication.getQueue(), worksInfo.getWorksId(), uid, "unlike", accessToken);
        }
    }

    /**
     * Both detail-opening taps call clickToDetail after the activity has been started.
     */
    public interface OnWorksItemListener {
        /**
         * 点赞
         */
        void clickVote(WorksInfo info, int position);

        /**
         * 点击跳转到详情
         */
        void clickToDetail(int position);
    }

    /**
     * 点赞成功
     */
    private void praiseOk(Message msg) {
        // Flipping status and count keeps the next tap's like or unlike choice and count in step
        // with what the row already shows. For example, status 1 with count 5 becomes status 0
        // with count 4.
        int workId = msg.arg1;
        // The item is found by the works id carried in arg1, so a reply for an earlier tap still
        // counts for its own item, and a reply whose item is no longer listed changes nothing.
        for (WorksInfo worksInfo : mData) {
            if (worksInfo.getWorksId() == workId) {
                if (worksInfo.getVisitorLikeStatus() == 1) {
                    worksInfo.setVisitorLikeStatus(0);
                    worksInfo.setLikeCount(worksInfo.getLikeCount() - 1);
                } else {
                    worksInfo.setVisitorLikeStatus(1);
                    worksInfo.setLikeCount(worksInfo.getLikeCount() + 1);
                }
            }
        }
    }

    /**
     * Holds the adapter only weakly, so a reply that arrives after the adapter is gone is dropped
     * instead of keeping it alive. The no-argument Handler constructor ties it to the looper of
     * the thread that created the adapter.
     */
    private static class StaticHandler extends Handler {

        private WeakReference<RvRecommendListAdapter> reference = null;

        public StaticHandler(RvRecommendListAdapter adapter) {
            reference = new WeakReference<>(adapter);
        }

        @Override
        public void handleMessage(Message msg) {
            RvRecommendListAdapter adapter = reference.get();
            if (adapter == null) {
                return;
            }
            super.handleMessage(msg);
            // 1312 updates the matching works, 1313 shows a failure toast, and any other code is
            // ignored.
            switch (msg.what) {
                case 1312:
                    adapter.praiseOk(msg);
                    break;
                case 1313:
                    ToastUtil.getInstance().showShort("投票失败");
                    break;
            }
        }
    }
}
