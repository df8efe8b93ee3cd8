/*
 * A RecyclerView adapter that shows one work's detail page as a single list of typed rows: images,
 * text, tags, comment count, replies, ads, an empty-comment row, comment cards and a footer. Each
 * BlogDetailTypeBean in the shared mData list carries a layoutType and a payload in mObject.
 * getItemViewType returns that layoutType, onCreateViewHolder picks a holder for it, and
 * onBindViewHolder sends each holder class to a getViewTypeN method that casts mObject to the
 * model that row expects. A like tap stores the reply under a fresh token and sends it through
 * CommentDealViewModel, whose results come back on mHandler and reach getCommentLikeResult. A
 * scroll listener sets imgOverScreen once, and that flag decides whether ad rows are visible.
 */
package cn.garmevio.photo.ui.blog.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.base.imageload.ImageLoader;
import cn.garmevio.photo.data.model.blog.WorksInfo;
import cn.garmevio.photo.data.model.blog.detail.BlogDetailTypeBean;
import cn.garmevio.photo.data.model.reply.list.FirstLayerReplyList;
import cn.garmevio.photo.ui.ad.model.blog.BlogAdsItem;
import cn.garmevio.photo.ui.blog.BlogTextActivity;
import cn.garmevio.photo.homepage.activity.LinkUtils;
import cn.garmevio.photo.ui.blog.adapter.viewholder.AdVH;
import cn.garmevio.photo.ui.blog.adapter.viewholder.BlogDetailType12VH;
import cn.garmevio.photo.ui.blog.adapter.viewholder.BlogImgVH;
import cn.garmevio.photo.ui.blog.adapter.viewholder.BlogLabelVH;
import cn.garmevio.photo.ui.blog.adapter.viewholder.EmptyCommentViewHolder;
import cn.garmevio.photo.ui.blog.adapter.viewholder.FooterVH;
import cn.garmevio.photo.ui.blog.adapter.viewholder.ReplyCountVH;
import cn.garmevio.photo.ui.blog.adapter.viewholder.TextContentVH;
import cn.garmevio.photo.ui.reply.viewholder.ParentReplyViewHolder;
import cn.garmevio.photo.ui.reply.viewmodel.CommentDealViewModel;
import cn.garmevio.photo.ui.school.bean.SchoolInfoBean;
import cn.garmevio.photo.ui.school.bean.SchoolWorksCommentListBean;
import cn.garmevio.photo.ui.school.viewholder.CommentCardViewHolder;
import cn.garmevio.photo.ui.utils.CertifyTypeUtils;
import cn.garmevio.photo.ui.utils.TagNamesParse;
import cn.garmevio.photo.utils.DrawableUtis;
import cn.garmevio.photo.utils.NetWorkHelper;
import cn.garmevio.photo.utils.Screen;
import cn.garmevio.photo.utils.StringEscapeUtil;
import cn.garmevio.photo.utils.TimeUtils;
import cn.garmevio.photo.utils.ToastUtil;
import cn.garmevio.photo.view.face.FaceConversionUtil;
import cn.garmevio.photo.view.greenlayout.GreedoLayoutSizeCalculator;

import com.lurencun.android.system.ActivityUtility;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class BlogDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity mContext;

    private List<BlogDetailTypeBean> mData;

    private LayoutInflater mInflater;

    private boolean isRefresh = true;

    /**
     * Created as a field initializer, so it already exists when the constructor passes it to
     * CommentDealViewModel. Message results for like requests arrive here.
     */
    public StaticHandler mHandler = new StaticHandler(this);

    /**
     * Holds the adapter only through a WeakReference, so a message still pending does not keep the
     * adapter reachable. Once the adapter has been collected, messages are dropped.
     */
    private static class StaticHandler extends Handler {

        private WeakReference<BlogDetailAdapter> reference;

        public StaticHandler(BlogDetailAdapter context) {
            reference = new WeakReference<>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BlogDetailAdapter adapter = reference.get();
            if(adapter == null){return;}
            // Message codes other than 1010 and 1011 are ignored.
            switch (msg.what) {
                case 1010://评论点赞成功
                    adapter.getCommentLikeResult(msg,true);
                    break;
                case 1011://评论点赞失败
                    adapter.getCommentLikeResult(msg,false);
                    break;
            }
        }
    }

    private CallBack mCallBack;

    private int screenWidth ;


    /**
     * The same work object is given to comment-card rows, whatever each row's own mObject is.
     */
    private WorksInfo mWorkInfo;

    private GreedoAdapter.OnItemClickListener mPicClickListener;

    private View.OnClickListener clickListener;
    private View.OnLongClickListener mLongListener;

    /**
     * Latched to true after the first measurement in onScrollListener, so imgOverScreen is decided
     * at most once per adapter.
     */
    private boolean initJudge = false;

    private boolean imgOverScreen = false; //图片列表是否在屏幕外面

    /**
     * These values are the view types returned by getItemViewType. Types with no branch of their
     * own in onCreateViewHolder (1, 7, 9 and any unknown value) all get the footer holder.
     */
    public static final int LAYOUT_TYPE_1 = 1;
    //内容图片item类型
    public static final int LAYOUT_TYPE_2 = 2;
    //作品文字内容类型
    public static final int LAYOUT_TYPE_3 = 3;
    //作品标签item类型
    public static final int LAYOUT_TYPE_4 = 4;
    //评论数item类型
    public static final int LAYOUT_TYPE_5 = 5;
    //父类回复item类型
    public static final int LAYOUT_TYPE_6 = 6;
    public static final int LAYOUT_TYPE_7 = 7;
    //广告item类型
    public static final int LAYOUT_TYPE_8 = 8;
    public static final int LAYOUT_TYPE_9 = 9;
    //空评论
    public static final int LAYOUT_TYPE_10 = 10;
    public static final int LAYOUT_TYPE_11 = 11;
    public static final int LAYOUT_TYPE_12 = 12;
    private String mHint ;
    private CommentDealViewModel mCommentDealViewModel;
    /**
     * Incremented for each like tap, so every pending like request has its own key in
     * mLikeReplies.
     */
    private int mLikeToken = 0;
    /**
     * Maps a like token to the reply it was sent for. The entry lives until getCommentLikeResult
     * removes it, whether the request succeeded or failed.
     */
    private final SparseArray<FirstLayerReplyList> mLikeReplies = new SparseArray<>();
    /**
     * Keeps the caller's list itself rather than a copy, so rows the caller adds or removes show
     * up after a notify. Screen width is read once here and later used to measure text lines.
     */
    public BlogDetailAdapter(Activity context, WorksInfo workInfo, ArrayList<BlogDetailTypeBean> detailArr, String hint,
                             View.OnClickListener mClickListener, GreedoAdapter.OnItemClickListener itemClickListener){
        mContext = context;
        mData = detailArr;
        mWorkInfo = workInfo;
        screenWidth = Screen.getWidth(context);
        clickListener = mClickListener;
        mPicClickListener = itemClickListener;
        mInflater = LayoutInflater.from(mContext);
        mCommentDealViewModel = new CommentDealViewModel(mHandler);
        mHint = hint;
    }

    /**
     * Returns the live backing list, not a copy.
     */
    public List<BlogDetailTypeBean> getDatas() {
        return mData;
    }

    @Override
    public int getItemViewType(int position) {
        // The row's own layoutType is the view type, so position must be inside mData and every
        // bean must have its layoutType set.
        return mData.get(position).layoutType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == LAYOUT_TYPE_2){ //内容图片
            View view = mInflater.inflate(R.layout.item_workdetail_imglist, parent, false);
            BlogImgVH itemHolder = new BlogImgVH(view,mPicClickListener,mContext);
            return itemHolder;
        }
        else if (viewType == LAYOUT_TYPE_3){ //作品文字内容
            View view = mInflater.inflate(R.layout.item_workdetail_text_content, parent, false);
            TextContentVH itemHolder = new TextContentVH(view);
            return itemHolder;
        }
        else if (viewType == LAYOUT_TYPE_4){ //标签
            View view = mInflater.inflate(R.layout.poco_workdetaile_item_count_like, parent, false);
            BlogLabelVH itemHolder = new BlogLabelVH(view);
            return itemHolder;
        }
        else if (viewType == LAYOUT_TYPE_5){ //评论数量
            View view = mInflater.inflate(R.layout.poco_workdetaile_item_count_praise, parent, false);
            ReplyCountVH itemHolder = new ReplyCountVH(view);
            return itemHolder;
        }
        else if (viewType == LAYOUT_TYPE_6){ //父评论
            View view = mInflater.inflate(R.layout.item_reply_parent, parent, false);
            return new ParentReplyViewHolder(view,true);
        }
        else if (viewType == LAYOUT_TYPE_8){ //广告item
            View view = mInflater.inflate(R.layout.item_workdetaile_ad, parent, false);
            AdVH itemHolder = new AdVH(view,clickListener);
            return itemHolder;
        }else if(viewType == LAYOUT_TYPE_10){ //空评论
            // The empty-comment row is built in code from a bare ImageView rather than inflated,
            // and onBindViewHolder gives it no data.
            final ImageView ivMore = new ImageView(mContext);
            return new EmptyCommentViewHolder(ivMore);
        }
        else if (viewType == LAYOUT_TYPE_11) {
            return new CommentCardViewHolder(mInflater.inflate(R.layout.item_comment_detail, parent, false));
        }
        else if (viewType == LAYOUT_TYPE_12) {

            return new BlogDetailType12VH(mInflater.inflate(R.layout.item_blog_detail_type_12, parent, false));
        }
        //其余类型显示底部的全部评论入口
        View view = mInflater.inflate(R.layout.poco_workdetaile_item_more, parent, false);
        // Reached for types 1, 7, 9 and any unmatched type. getViewType7 then casts each of these
        // rows' mObject to WorksInfo.
        FooterVH itemHolder = new FooterVH(view,clickListener);
        return itemHolder;
    }

    /**
     * 是否刷新
     * @param isRefresh
     */
    public void isRefreshWebView(Boolean isRefresh ){
        this.isRefresh = isRefresh;
    }

    /**
     * Dispatch is by holder class, not by view type. Footer rows therefore always go to
     * getViewType7, and the empty-comment holder is skipped on purpose.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof BlogImgVH){ //内容图片
            getViewType2((BlogImgVH) holder, position);
        }else if (holder instanceof TextContentVH){ //作品文字内容
            getViewType3((TextContentVH) holder, position);
        }else if (holder instanceof BlogLabelVH){ //标签
            getViewType4((BlogLabelVH) holder, position);
        }else if (holder instanceof ReplyCountVH){ //评论数目
            getViewType5((ReplyCountVH) holder, position);
        }else if (holder instanceof ParentReplyViewHolder){ //父评论
            getViewType6((ParentReplyViewHolder) holder, position);
        }else if (holder instanceof AdVH){ //广告
            getViewType8((AdVH) holder, position);
        }else if(holder instanceof EmptyCommentViewHolder){
            //空评论无需绑定数据
        }else if(holder instanceof FooterVH){
            getViewType7((FooterVH) holder, position);
        }else if (holder instanceof CommentCardViewHolder) {
            getViewType11((CommentCardViewHolder) holder, position);
        }else if (holder instanceof BlogDetailType12VH) {
            getViewType12((BlogDetailType12VH) holder, position);
        }

    }

    private void getViewType12(BlogDetailType12VH holder, int position) {
        // The payload of a type 12 row must be a SchoolInfoBean, or the cast throws
        // ClassCastException.
        holder.initDatas(mContext, (SchoolInfoBean) mData.get(position).mObject);
    }

    private void getViewType11(CommentCardViewHolder holder, int position) {
        SchoolWorksCommentListBean schoolWorksCommentListBean = (SchoolWorksCommentListBean) mData.get(position).mObject;
        holder.initDatas(mWorkInfo, schoolWorksCommentListBean);
    }

    /**
     * Picks one of three row layouts for the image list from the photos' combined ratio, then
     * hands the photo list to the nested GreedoAdapter.
     */
    private void getViewType2(BlogImgVH holder, int position) {

        WorksInfo worksInfo = (WorksInfo) mData.get(position).mObject;

        if (worksInfo.getWorksPhotoData() == null || worksInfo.getWorksPhotoData().isEmpty()){

            // With no photos, the list is hidden and the nested adapter keeps its old data.
            holder.imgRecyView.setVisibility(View.GONE);
            return;
        }

        //所有图片宽高比之和不足一屏宽时视为小图
        boolean isSmall = false;
        double ratioSum = 0;
        // Adds up the GreedoLayoutSizeCalculator ratio of every photo from its media width and
        // height.
        for (int j=0; j<worksInfo.getWorksPhotoData().size(); j++){

            ratioSum = ratioSum + GreedoLayoutSizeCalculator.calculateRatio(worksInfo.getWorksPhotoData().get(j).getMediaInfo().getWidth(), worksInfo.getWorksPhotoData().get(j).getMediaInfo().getHeight());
            Log.i("getViewType2", position+"的ratio："+ratioSum);
        }
        // Compares 150 dp per unit of ratio with the screen width in dp. For example, with
        // ratioSum 2.0 and a 360 dp screen, 300 is less than 360, so the photos count as small.
        if (150 * ratioSum < Screen.px2dip(mContext,Screen.getWidth(mContext))){
            isSmall = true;
        }

        int headHeight = 0 ; //单张图片时，根据图片的比例调整其显示高度
        // A single photo is handled first, even when isSmall is true. It becomes a header whose
        // height is the screen width divided by its ratio, for example 1080 px / 1.5 = 720 px.
        if (1 == worksInfo.getWorksPhotoData().size() ){

            holder.manager.setFirstViewAsHeader(true);
            double firstImgRatio = GreedoLayoutSizeCalculator.calculateRatio(worksInfo.getWorksPhotoData().get(0).getMediaInfo().getWidth(), worksInfo.getWorksPhotoData().get(0).getMediaInfo().getHeight());

            headHeight = (int)(Screen.getWidth(mContext) / firstImgRatio) ;
            holder.manager.setHeaderViewHeight(headHeight);
            Log.i("getViewType2", position+"的headHeight："+headHeight);
        }else if (isSmall){ //按比例之和固定行高，使一行铺满屏宽
            // Rounds the ratio sum down to one decimal after taking 0.01 off. For a sum of 2.0
            // this gives floor(19.9) / 10 = 1.9, and on a 1080 px screen top = 1080 / 1.9 = 568
            // px, used as the fixed row height.
            double ratio = Math.floor((ratioSum -.01D)*10) / 10D ;
            int top = (int)(Screen.getWidth(mContext) / ratio );

            holder.manager.setFixedHeight(true);
            holder.manager.setMaxRowHeight(top);
        }else {
            holder.manager.setFirstViewAsHeader(false);
        }

        holder.imgRecyView.setVisibility(View.VISIBLE);
        // The cast assumes BlogImgVH has already put a GreedoAdapter on imgRecyView.
        GreedoAdapter adapter = (GreedoAdapter) holder.imgRecyView.getAdapter();
        adapter.notifyData(worksInfo.getWorksPhotoData());
    }

    /**
     * Binds the title and description. It measures the description's line count and chooses the
     * line limit and the open button's label and action.
     */
    private void getViewType3(TextContentVH holder, int position) {

        //添加文本内容
        WorksInfo tmpWorksInfo = (WorksInfo) mData.get(position).mObject;
        String tmpBlogTitle = tmpWorksInfo.getTitle();

        // The title is shown HTML-unescaped. onClickTxtOpenClose passes the raw title on.
        tmpBlogTitle = StringEscapeUtil.unescapeHtml(tmpBlogTitle);

        holder.blogTitle.setText(tmpBlogTitle);

        String tmpBlogSummary = tmpWorksInfo.getDescription();
        holder.blogSummary.setText(tmpBlogSummary);
        holder.openBtn.setTag(tmpWorksInfo);
        // Resets the label on every bind, because a recycled holder may still show another row's
        // label.
        holder.openBtn.setText("展开");

        if (!TextUtils.isEmpty(tmpBlogSummary)) {
            String s = tmpBlogSummary;

            String description = StringEscapeUtil.unescapeHtml(s);
            SpannableStringBuilder expressionSpan = LinkUtils.getBlogContentSpannable(mContext, description);

            holder.blogSummary.setText(expressionSpan);
            holder.blogSummary.setMovementMethod(LinkMovementMethod.getInstance());
            holder.blogSummary.setVisibility(View.VISIBLE);
            // Cases: up to 6 lines hides the button. 7 to 60 lines toggles between 6 and 60 lines
            // with the button. Over 60 lines shows 6 lines, and the button opens the full text on
            // another screen.
            int nullLine = 60; //展开时最多显示60行，收起时6行
            //判断行数如果超过限制 进行收起处理
            int workingtextLines = holder.createWorkingLayout(description,holder.blogSummary,screenWidth).getLineCount();
            //处理不足的情况
            if (workingtextLines <= 6){
                holder.openBtn.setVisibility(View.GONE);
                nullLine = 6;
            }else if (workingtextLines > 60){
                // Marks the work as over length, so onClickTxtOpenClose starts BlogTextActivity
                // instead of toggling.
                tmpWorksInfo.setTextOverLength(true);
                holder.openBtn.setText("全文");
                holder.openBtn.setVisibility(View.VISIBLE);
                holder.blogSummary.setEllipsize(TextUtils.TruncateAt.END);
                holder.openBtn.setText("全文");
                holder.openBtn.setVisibility(View.VISIBLE);
                nullLine = 6;
            }else {
                //超过最多行时收起处理
                holder.openBtn.setVisibility(View.VISIBLE);
                //具体需要判断是否展开时对按钮和文字展示内容进行处理
                tmpWorksInfo.setTextOverLength(false);
                // For example, a 45-line description that is closed shows 6 ellipsized lines with
                // "展开". After a tap, isTextOpen is true and the rebind keeps nullLine at 60 with
                // "收起".
                if (tmpWorksInfo.isTextOpen()){
                    holder.openBtn.setText("收起");
                }else {
                    holder.openBtn.setText("展开");
                    holder.blogSummary.setEllipsize(TextUtils.TruncateAt.END);
                    nullLine = 6;
                }
            }
            // The listener captures this row's WorksInfo and replaces any listener left on the
            // recycled button.
            holder.openBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickTxtOpenClose(tmpWorksInfo);
                }
            });
            // Applied after all branches, so each bind sets the limit again for recycled views.
            holder.blogSummary.setMaxLines(nullLine);

        } else {
            holder.blogSummary.setVisibility(View.GONE);
            holder.openBtn.setVisibility(View.GONE);
        }
    }

    /**
     * The expand and collapse state lives on the WorksInfo object, not in the view. Toggling it
     * and rebinding lets getViewType3 apply the new line limit.
     */
    private void onClickTxtOpenClose(WorksInfo webItem) {
        boolean isOpen = webItem.isTextOpen();

        //展开或收起处理
        if (webItem.isTextOverLength()){
            // The full-text screen gets the title and description exactly as stored, without the
            // HTML unescaping used in the list.
            Intent intent = new Intent(mContext, BlogTextActivity.class);
            intent.putExtra("in_title",webItem.getTitle());
            intent.putExtra("in_des",webItem.getDescription());
            mContext.startActivity(intent);
            mContext.overridePendingTransition(R.anim.push_left_in,0);
            return;
        }else if (isOpen){
            webItem.setTextOpen(false);
        }else {
            webItem.setTextOpen(true);
        }
        //具体展开或收起处理交给notify处理
        notifyData();
    }

    /**
     * Builds a new ItemLabelAdapter on every bind from the parsed tag names, with the shared click
     * listener.
     */
    private void getViewType4(BlogLabelVH holder, int position) {

        WorksInfo workInfo = (WorksInfo) mData.get(position).mObject;
        List<String> tags = TagNamesParse.parse(workInfo.getTagNames());

        ItemLabelAdapter labelAdapter = new ItemLabelAdapter(mContext, tags,clickListener);
        holder.rvLabels.setAdapter(labelAdapter);
        // Hidden when the parsed list is empty or when its first entry is an empty string.
        if (tags.size()>0 && !tags.get(0).isEmpty()){
            holder.rvLabels.setVisibility(View.VISIBLE);
        }else {
            holder.rvLabels.setVisibility(View.GONE);
        }
    }


    private void getViewType5(ReplyCountVH holder, int position) {

        WorksInfo workInfo = (WorksInfo) mData.get(position).mObject;

        // Returns before setting text, so a recycled holder keeps its previous count.
        if(workInfo == null){return;}
        // With no comments, the count label gets new LinearLayout params copied from its current
        // ones, with 13 dp left and 5 dp top and bottom margins.
        if (workInfo.getCommentCount() < 1){
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(holder.replyCount.getLayoutParams());
            lp.setMargins(ActivityUtility.dip2px(mContext,13),ActivityUtility.dip2px(mContext,5),0,ActivityUtility.dip2px(mContext,5));
            holder.replyCount.setLayoutParams(lp);
        }

        holder.replyCount.setText(workInfo.getCommentCount()+ " 条评论"); //评论的数目显示
    }


    /**
     * The footer shows the total comment count and the hint text for the comment input.
     */
    private void getViewType7(FooterVH holder, int position) {

        WorksInfo workInfo = (WorksInfo) mData.get(position).mObject;

        int commentCount = workInfo.getCommentCount();
        holder.footerText.setText("全部评论("+commentCount+")");
        holder.setHint(mHint);
    }


    /**
     * Fills one reply row and sets fresh click handlers on it for the avatar, replying, liking and
     * the row itself. Each action goes to mCallBack or the view model.
     */
    private void getViewType6(final ParentReplyViewHolder holder, final int position) {

        if(mData.get(position).mObject == null){return;}
        final FirstLayerReplyList reply  = (FirstLayerReplyList) mData.get(position).mObject;
        String headerImageUrl = reply.getFrom_user_avatar();
        String content = reply.getContent();
        // An empty reply shows "..." instead of nothing.
        content = TextUtils.isEmpty(content) ? "...":content;
        if(content.contains(":ph34r:")){
            content = content.replace(":ph34r:",":aa:");
        }

        // create_time is parsed as an int. An empty value gives 0 and a blank time label, and a
        // non-numeric value throws NumberFormatException.
        int replyTime = TextUtils.isEmpty(reply.getCreate_time()) ? 0 : Integer.parseInt(reply.getCreate_time());
        ImageLoader.getInstance().glideLoad(holder.itemView.getContext(),headerImageUrl,"_S64", "header_options",holder.mIvHeader);
        holder.mTvNickName.setText(StringEscapeUtil.unescapeHtml(reply.getFrom_user_nickname()));
        holder.mTvContent.setText(FaceConversionUtil.getInstace().getExpressionString(mContext,content));
        holder.mTvTime.setText(replyTime <= 0 ? "" : TimeUtils.timeFormate(replyTime));
        holder.mTvLikeCount.setText(""+reply.getLike_count());
        holder.mTvReply.setText("回复");

        // The reply is kept as the row view's tag for code that only has the view.
        holder.itemView.setTag(reply);

        holder.mIvHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//点击父回复头像
                if(mCallBack != null){
                    mCallBack.clickReplayHeader(reply);
                }
            }
        });

        // 回复
        holder.mTvReply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mCallBack != null){
                    mCallBack.onClickReply(true,reply,mHint);
                }
            }
        });

        // 点赞
        holder.mTvLikeCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mCallBack != null){
                    //检查网络
                    if(!NetWorkHelper.checkNetState(mContext)){
                        return;
                    }
                    // The current like status picks like or unlike. A token for this reply travels
                    // with the request and comes back as msg.arg1, so the result handler can find
                    // the reply.
                    int token = ++mLikeToken;
                    mLikeReplies.put(token, reply);
                    // A visitor status of 1 means the reply is already liked, so the request is an
                    // unlike. Any other value sends a like.
                    if (reply.getVisitor_like_status() == 1) {
                        mCommentDealViewModel.commentLike(token, reply.getComment_id(), "works", reply.getComment_id(), "unlike");
                    } else {
                        mCommentDealViewModel.commentLike(token, reply.getComment_id(), "works", reply.getComment_id(), "like");
                    }
                }
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { //点击回复
                if(mCallBack != null){
                    mCallBack.onClickReply(false,reply,mHint);
                }
            }
        });

        // Shows the author badge when the reply's sender is the work's author.
        if(reply.getAuthor_user_id() == reply.getFrom_user_id()){
            holder.mTvIsAuthor.setVisibility(View.VISIBLE);
        }else{
            holder.mTvIsAuthor.setVisibility(View.GONE);
        }

        if(reply.getAuthor_like_status() == 1){
            holder.mTvIsAuthorLike.setVisibility(View.VISIBLE);
        }else{
            holder.mTvIsAuthorLike.setVisibility(View.GONE);
        }

        if(reply.getIs_top() == 1){
            holder.mTvIsTop.setVisibility(View.VISIBLE);
        }else {
            holder.mTvIsTop.setVisibility(View.GONE);
        }

        // The heart icon follows the visitor's like status, which getCommentLikeResult updates
        // before it rebinds the row.
        if(reply.getVisitor_like_status() == 1){
            DrawableUtis.setLeftDrawable(holder.mTvLikeCount,mContext.getResources(), R.drawable.icon_like);
        }else{
            DrawableUtis.setLeftDrawable(holder.mTvLikeCount,mContext.getResources(), R.drawable.icon_no_like);
        }

        CertifyTypeUtils.setCertifyType(reply.getFrom_user_identity_info(),holder.certifyTag);

    }

    /**
     * Binds the first icon URL of an ad. Any missing level of the ad data makes it return before
     * the view is touched.
     */
    private void getViewType8(AdVH holder, int position) {

        BlogAdsItem adsItem = (BlogAdsItem)mData.get(position).mObject;

        if(adsItem == null){return;}
        if(adsItem.getData() == null){return;}
        if(adsItem.getData().getIcon() == null){return;}
        if(adsItem.getData().getIcon().isEmpty()){return;}
        String imgUrl = adsItem.getData().getIcon().get(0);

        holder.ad.setImageURI(imgUrl);
        // A fixed width-to-height ratio of about 6.41, so the banner's height follows its width.
        holder.ad.setAspectRatio(6.4102f);
        holder.ad.setTag(adsItem);
        // Visibility depends on the flag set by the scroll listener. adShow is reported on each
        // bind where the ad is shown, so rebinding the same ad reports it again.
        if(imgOverScreen){
            holder.ad.setVisibility(View.VISIBLE);
            if(mCallBack!=null){mCallBack.adShow();}
        }else{
            holder.ad.setVisibility(View.GONE);
        }

    }


    //刷新全部数据
    public void notifyData(){
        // Rebinds every row. The text toggle relies on this so getViewType3 runs again.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mData == null ? 0 : mData.size();
    }

    /**
     * Implemented by the host screen. Each call made in this adapter is skipped while no callback
     * is set.
     */
    public interface CallBack{
        void clickReplayHeader(FirstLayerReplyList replyList);
        void onClickReply(boolean isToTopSize, FirstLayerReplyList reply,String hint);
        void adShow();
        void clickLikeBtn(int position, int id, String like);
    }

    public void setCallBack(CallBack callBack){
        mCallBack = callBack;
    }


    /**
     * 获取点赞结果
     * @param msg
     */
    private void getCommentLikeResult(Message msg,boolean isSuccess) {
        // arg1 is the token of the liked reply and obj is "like" or "unlike". A success updates the
        // count and status in memory without reloading. A failure only shows a toast and changes nothing.
        int token = msg.arg1;
        String what = (String) msg.obj;
        // The reply is found by its token, and its row is looked up again now, since the list may
        // have changed before the result came back.
        FirstLayerReplyList currentReply = mLikeReplies.get(token);
        // The entry is removed before the success check, so failed results also free their token.
        mLikeReplies.remove(token);
        if(isSuccess){
            // An unknown token, or one already handled, changes nothing.
            if (currentReply == null) {return;}
            if ("like".equals(what)) {
                //点赞成功
                currentReply.setLike_count(currentReply.getLike_count() + 1);
                currentReply.setVisitor_like_status(1);
            } else {
                //取消点赞
                currentReply.setLike_count(currentReply.getLike_count() - 1);
                currentReply.setVisitor_like_status(0);
            }
            // Rows are matched by object identity against mObject. If the reply's row has been
            // removed, the object is still updated but no row is redrawn.
            for (int i = 0; i < getDatas().size(); i++) {
                if (getDatas().get(i).mObject == currentReply) {
                    notifyItemChanged(i);
                    break;
                }
            }
        }else{
            //点赞失败
            ToastUtil.getInstance().showShort("点赞失败");
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The scroll listener added here is the only code that sets imgOverScreen.
        recyclerView.addOnScrollListener(onScrollListener);
    }

    /**
     * On the first scroll-state change where the second attached child is the image row, records
     * whether the image list's bottom reaches the RecyclerView's height. Later calls return
     * without measuring again.
     */
    private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            //获取第二个子view的holder
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            // Index 1 is the second child currently attached to the layout manager, not adapter
            // position 1.
            View firstView = layoutManager.getChildAt(1);
            if(firstView == null){return;}
            RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(firstView);
            if(holder == null){return;}
            if (!initJudge && holder instanceof BlogImgVH) { //仅首次判断图片列表底部是否超出RecyclerView高度
                initJudge = true;
                // getBottom is in the coordinates of the image list's parent. For example, a
                // bottom of 1900 px in a 1800 px list sets the flag to true.
                if (((BlogImgVH) holder).imgRecyView.getBottom() >= recyclerView.getHeight() ) {
                    imgOverScreen = true;
                }else {
                    imgOverScreen = false;
                }
                // The flag is only stored and nothing is notified, so an ad row bound earlier
                // keeps its visibility until it is bound again.
                return;
            }

        }

    };


}
