/*
 * Binds WorksInfo entries to feed cards in a RecyclerView: author avatar and name, post time, a
 * cover scaled to screen width by its aspect ratio, title, linkified description, like, comment
 * and view counts, a nested horizontal tag list, and status labels. initItem looks up each
 * holder's views and gives them the shared View.OnClickListener. updateItemDate then fills those
 * views on every bind and tags several of them with the bound item. Taps on the cover, the avatar
 * and the like button go instead to the OnBlogImageClickListener, which is read at click time.
 * notifi replaces the list and redraws everything.
 */
package cn.garmevio.photo.ui.discover.adapter;

import android.content.Context;
import android.os.Build;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.base.imageload.ImageLoader;
import cn.garmevio.photo.data.model.blog.WorksInfo;
import cn.garmevio.photo.data.model.blog.WorksMedalInfo;
import cn.garmevio.photo.homepage.activity.LinkUtils;
import cn.garmevio.photo.ui.blog.adapter.ItemLabelAdapter;
import cn.garmevio.photo.ui.login.LoginManager;
import cn.garmevio.photo.ui.template.view.FixBugRecyclerView;
import cn.garmevio.photo.ui.utils.CertifyTypeUtils;
import cn.garmevio.photo.ui.utils.StatusParse;
import cn.garmevio.photo.ui.utils.TagNamesParse;
import cn.garmevio.photo.utils.DrawableUtis;
import cn.garmevio.photo.utils.NetWorkHelper;
import cn.garmevio.photo.utils.Screen;
import cn.garmevio.photo.utils.StringEscapeUtil;
import cn.garmevio.photo.utils.StringUtils;
import cn.garmevio.photo.utils.TimeUtils;
import cn.garmevio.photo.view.greenlayout.GreedoLayoutSizeCalculator;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class GraphyListAdapter extends RecyclerView.Adapter<GraphyListAdapter.ViewHolder> {

    /**
     * Shared handler from the caller, attached in initItem to the card and several child views;
     * those views carry the bound WorksInfo as their tag.
     */
    private  View.OnClickListener mClickListener;
    private Context mContext;
    /**
     * Caller-supplied width in pixels, used for the name width cap and the fallback width in
     * createWorkingLayout; cover heights use Screen.getWidth instead.
     */
    private int screenWidth;
    /**
     * Optional; while null, taps on the cover, avatar and like button do nothing.
     */
    private OnBlogImageClickListener mListener;
    private List<WorksInfo> data;
    //是否显示置顶
    private boolean isToTopShow;

    /**
     * The list is kept by reference, and isToTopShow decides for the whole adapter whether pinned
     * items get their label.
     */
    public GraphyListAdapter(Context context, int screenWidth, List<WorksInfo> data, View.OnClickListener clickListener, boolean isToTopShow) {

        this.isToTopShow=isToTopShow;
        this.data = data;
        this.mContext = context;
        this.screenWidth = screenWidth;
        this.mClickListener = clickListener;

    }

    /**
     * 刷新列表
     * @param datas
     */
    public void notifi(List<WorksInfo> datas){
        // Reassigns the backing list and rebinds every row; a null list shows no rows.
        this.data = datas;
        this.notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.item_graphylist, parent, false);

        ViewHolder vh = new ViewHolder(itemView);
        // Runs initItem again on the holder built above; the lookups return the same views and the
        // listeners are set to the same objects.
        initItem(vh, itemView);

        return vh;
    }

    public List<WorksInfo> getDatas(){
        return data;
    }

    public WorksInfo getData(int position){
        // Returns null only when there is no list; an index outside a present list throws as
        // List.get does.
        return data == null ? null : data.get(position);
    }

    protected class ViewHolder extends RecyclerView.ViewHolder{

        View itemView;
        TextView tvLikeCount;
        TextView tvReplyCount;
        /**认证*/
        ImageView iv_isBestPocoer;
        /**头部*/
        SimpleDraweeView headImage;
        TextView headName;
        /**显示时间*/
        TextView blogSendTime;
        /**主要内容*/
        ImageView blogImage;
        /**多张图标记*/
        TextView blogImageCout;
        TextView blogTitle;
        TextView blogContent;
        TextView blogDeploy;
        /**底部功能按钮*/
        ImageView blogDiscuss;
        RadioButton blogViewCounts;
        TextView toTopShow;

        TextView isRichView;
        // 版主，社长
        public TextView isModerator;
        public TextView isPocositeMaster;
        /**
         * 点赞
         */
        ImageView blogPraise;
        /**
         * 分享
         */
        ImageView blogShare;
        /**标签*/
        FixBugRecyclerView rvLabels;

        public ViewHolder(View itemView) {
            super(itemView);
            // Must be set before initItem, which calls setOnClickListener through holder.itemView;
            // this field hides the base class's itemView.
            this.itemView = itemView;
            initItem(this, itemView);
        }


    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // getItemCount returns 0 for a null list, so no bind reaches this with null data.
        WorksInfo item = data.get(position);
        updateItemDate(position, holder, item );
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    private void updateItemDate(final int position, final ViewHolder holder, final WorksInfo item) {
        // Lets the shared click listener on the card find the bound item.
        holder.itemView.setTag(item);


        // Stores the current index in the model, so it reflects the most recent bind.
        item.setPosition(position);

        //点赞数
        if (item.getLikeCount() > 0){
            holder.tvLikeCount.setVisibility(View.VISIBLE);
            holder.tvLikeCount.setText(item.getLikeCount() + "");
        }else{
            holder.tvLikeCount.setVisibility(View.INVISIBLE);
        }

        //评论数
        if (item.getCommentCount() > 0){
            holder.tvReplyCount.setVisibility(View.VISIBLE);
            holder.tvReplyCount.setText(item.getCommentCount() + "");
        }else{
            holder.tvReplyCount.setVisibility(View.INVISIBLE);
        }
        // A new ItemLabelAdapter is built on each bind; the parsed tag list must be non-null,
        // since its size decides visibility.
        List<String> tags =TagNamesParse.parse(item.getTagNames());
        /**标签*/
        ItemLabelAdapter itemLabelAdapter = new ItemLabelAdapter(mContext, tags,mClickListener);
        holder.rvLabels.setAdapter(itemLabelAdapter);

        //标签
        if (tags.size() > 0){
            holder.rvLabels.setVisibility(View.VISIBLE);
        }else{
            holder.rvLabels.setVisibility(View.GONE);
        }


        String avatarUrl = item.getUserAvatar();
        // Maps a null avatar URL to an empty string before loading.
        if (TextUtils.isEmpty(avatarUrl)) {
            avatarUrl = "";
        }
        ImageLoader.getInstance().glideLoad(mContext,avatarUrl,"_S64","header_options",holder.headImage);
        String headname = item.getUserNickname();
        headname = StringEscapeUtil.unescapeHtml(headname);
        String blogHeadName = "匿名用户";
        // Falls back to the anonymous label when the unescaped name is null, blank, or the text
        // "null" after trimming; for example "  null " shows the fallback.
        if (headname != null && !(headname.trim().equals("null")) && !(headname.trim().equals(""))) {
            blogHeadName = headname;
        }
        holder.headName.setText(blogHeadName);

        //官方认证标志
        CertifyTypeUtils.setCertifyType(item.getUser_identity_info(), holder.iv_isBestPocoer);


        int creatTime = item.getCreateTime();
        String sendTime;
        // A zero or negative timestamp leaves the time text empty instead of being formatted.
        if (creatTime <= 0) {
            sendTime = "";
        } else {
            sendTime = TimeUtils.timeFormate(creatTime);
        }
        holder.blogSendTime.setText(sendTime);


        String imageUrl;
        // Cover image info must be non-null; an empty URL hides both the image and its count
        // badge.
        imageUrl = item.getCoverImageInfo().getFileUrl();
        if (!(TextUtils.isEmpty(imageUrl))) {
            holder.blogImage.setVisibility(View.VISIBLE);
            int width = item.getCoverImageInfo().getWidth();
            int height = item.getCoverImageInfo().getHeight();
            double ratio = GreedoLayoutSizeCalculator.calculateRatio(width,height);
            //限制宽高比范围
            if (ratio < 0) {
                ratio = 1.333;
            }else if (ratio < 0.798){
                ratio = 0.798;
            }else if (ratio > 3.5){
                ratio = 3.5;
            }
            ViewGroup.LayoutParams layoutParams = holder.blogImage.getLayoutParams();
            // Height is screen width divided by the ratio, truncated to int; width stays as the
            // layout defines it.
            layoutParams.height = (int)(Screen.getWidth(mContext) / ratio);
            holder.blogImage.setLayoutParams(layoutParams);
            ImageLoader.getInstance().glideLoad(mContext, imageUrl,"_W640","nor_options", holder.blogImage);
            //多图
            if (item.getWorksPhotoCount() >= 1 && !(item.getCoverImageInfo().getFileUrl().equals(""))) {
                holder.blogImageCout.setVisibility(View.VISIBLE);
                holder.blogImageCout.setText(item.getWorksPhotoCount() + "");
            } else {
                holder.blogImageCout.setVisibility(View.GONE);
            }
        } else {
            holder.blogImage.setVisibility(View.GONE);
            holder.blogImageCout.setVisibility(View.GONE);
        }


        String title = item.getTitle();
        String blogTitle = "";
        // Null, blank or literal "null" titles become empty before unescaping, and an empty title
        // hides the view.
        if (title != null && !(title.trim().equals("null")) && !(title.trim().equals(""))) {
            blogTitle = title;
        }
        blogTitle = StringEscapeUtil.unescapeHtml(blogTitle);
        if (!blogTitle.equals("")) {
            holder.blogTitle.setVisibility(View.VISIBLE);
            holder.blogTitle.setText(blogTitle);
        } else {
            holder.blogTitle.setVisibility(View.GONE);
        }


        String content = item.getDescription();
        if (!(TextUtils.isEmpty(content))) {
            content = StringEscapeUtil.unescapeHtml(content);
            // Spans come from LinkUtils, and LinkMovementMethod makes clickable spans respond to
            // taps.
            SpannableStringBuilder ssb = LinkUtils.getBlogContentSpannable(mContext, content);
            holder.blogContent.setText(ssb);
            holder.blogContent.setMovementMethod(LinkMovementMethod.getInstance());
            //全文显示如此处理
            holder.blogContent.setVisibility(View.VISIBLE);
            // Limits the description to two lines ending in an ellipsis, overriding the six lines
            // set in initItem; the expand button stays hidden in both branches.
            holder.blogContent.setMaxLines(2);
            holder.blogContent.setEllipsize(TextUtils.TruncateAt.END);
            holder.blogDeploy.setVisibility(View.GONE);

        } else {
            holder.blogContent.setVisibility(View.GONE);
            holder.blogDeploy.setVisibility(View.GONE);
        }

        // The like icon follows the visitor's like status as parsed by StatusParse.
        boolean isThumbs = StatusParse.parse( item.getVisitorLikeStatus());
        if (isThumbs){
            holder.blogPraise.setImageResource(R.drawable.common_icon_like_pressed31);
        }else{
            holder.blogPraise.setImageResource(R.drawable.common_icon_like_normal31);
        }

        String blogViewCountText = "";
        blogViewCountText = StringUtils.getClickCount(item.getClickCount());
        // Shows the formatted click count followed by a fixed suffix.
        holder.blogViewCounts.setText(blogViewCountText + " 人浏览");

        // The rich marker needs works type 2 and a non-empty cover URL.
        if (2 == item.getWorksType() && !(item.getCoverImageInfo().getFileUrl().equals(""))){
            holder.isRichView.setVisibility(View.VISIBLE);
        }else{
            holder.isRichView.setVisibility(View.GONE);
        }

        //用户头像下方勋章
        if(item.getWorksMedalInfos() != null && !item.getWorksMedalInfos().isEmpty()){
            ((WorksMedalInfo) item.getWorksMedalInfos().get(0)).getMedalIcon();
        }

        // Each label shows only when its flag equals exactly 1.
        holder.isModerator.setVisibility(item.getUserIsModerator() == 1 ? View.VISIBLE : View.GONE);
        holder.isPocositeMaster.setVisibility(item.getUserIsPocositeMaster() == 1 ? View.VISIBLE : View.GONE);

        // These views received the shared listener in initItem; the tag hands that listener the
        // bound item.
        holder.blogDiscuss.setTag(item);
        holder.blogDeploy.setTag(item);
        holder.blogShare.setTag(item);
        holder.blogContent.setTag(item);
        holder.blogViewCounts.setTag(item);

        // Replaces the shared listener that initItem set on the cover; the avatar handler below
        // does the same.
        holder.blogImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null){
                    mListener.blogImageClick(item);
                }
            }
        });


        holder.headImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null){
                    mListener.headerClick(item);
                }
            }
        });

        holder.blogPraise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null){
                    // Stops silently when the user is not logged in or there is no network,
                    // leaving the icon and count unchanged.
                    if (!LoginManager.checkIsLogin(mContext))
                    {
                        return;
                    }
                    if (!NetWorkHelper.checkNetState(mContext))
                    {
                        return;
                    }
                    // Reads the item's current status, so the toggle direction follows the model
                    // rather than the icon on screen.
                    boolean isThumb = StatusParse.parse( item.getVisitorLikeStatus());

                    if (isThumb){
                        // If already liked, shows likeCount minus one and hides it at zero or
                        // below, so 1 becomes hidden and empty; otherwise shows likeCount plus
                        // one, so 4 becomes 5. Only views change here: the item's fields are read,
                        // not written.
                        holder.tvLikeCount.setVisibility(( (item.getLikeCount() - 1) <= 0 ? View.INVISIBLE : View.VISIBLE));
                        holder.tvLikeCount.setText(( (item.getLikeCount() - 1) <= 0 ? "" : (item.getLikeCount() - 1)) + "" ) ;
                        holder.blogPraise.setImageResource(R.drawable.common_icon_like_normal31);
                    }else{
                        holder.tvLikeCount.setVisibility(View.VISIBLE);
                        holder.tvLikeCount.setText((item.getLikeCount() + 1) + "");
                        holder.blogPraise.setImageResource(R.drawable.common_icon_like_pressed31);
                    }
                    // Position is the index captured when this row was bound.
                    mListener.vote(item, position);
                }
            }
        });

        // The pinned label shows for any works type when the item flag is 1 and the adapter allows
        // it.
        if (1==item.getIs_top()&&isToTopShow){
            if (2==item.getWorksType()){
                holder.toTopShow.setVisibility(View.VISIBLE);
            }else {
                holder.toTopShow.setVisibility(View.VISIBLE);
            }

        }else {
            holder.toTopShow.setVisibility(View.GONE);
        }
        
    }

    /**
     * Runs from the ViewHolder constructor, so mClickListener and screenWidth must already be set;
     * the adapter constructor sets both.
     */
    private void initItem(ViewHolder holder, View convertView){
        holder.isPocositeMaster = (TextView) convertView.findViewById(R.id.is_pocosite_master);
        holder.isModerator = (TextView) convertView.findViewById(R.id.is_moderator);

        holder.isRichView = (TextView) convertView.findViewById(R.id.isRich);
        holder.itemView.setOnClickListener(mClickListener);

        holder.iv_isBestPocoer = (ImageView)convertView.findViewById(R.id.iv_head_certify_tag);
        holder.headImage = (SimpleDraweeView)convertView.findViewById(R.id.blog_head_image);
        holder.headImage.setOnClickListener(mClickListener);
        holder.headName = (TextView)convertView.findViewById(R.id.blog_head_name);
        // Caps the name at 45% of screenWidth, for example 486 px on a 1080 px screen.
        holder.headName.setMaxWidth((int) (this.screenWidth * 0.45f));
        holder.blogSendTime = (TextView)convertView.findViewById(R.id.blog_time_text);
        holder.blogImage = (ImageView)convertView.findViewById(R.id.blog_image);
        holder.blogImage.setOnClickListener(mClickListener);
        holder.blogImageCout = (TextView)convertView.findViewById(R.id.blog_image_count);
        holder.blogTitle = (TextView)convertView.findViewById(R.id.blog_title);
        holder.blogTitle.setSingleLine();
        holder.blogContent = (TextView)convertView.findViewById(R.id.blog_content);
        holder.blogContent.setMaxLines(6);
        holder.blogContent.setOnClickListener(mClickListener);
        holder.blogDeploy = (TextView)convertView.findViewById(R.id.blog_oper_btn);
        holder.blogDeploy.setOnClickListener(mClickListener);
        holder.blogDiscuss = (ImageView)convertView.findViewById(R.id.blog_text_appriase);
        holder.blogViewCounts = (RadioButton)convertView.findViewById(R.id.blog_view_counts);
        holder.toTopShow = (TextView) convertView.findViewById(R.id.tv_to_top_show);

        DrawableUtis.setLeftDrawable(holder.blogDiscuss, mContext.getResources(), R.drawable.blog_reply_selector);
        holder.blogDiscuss.setOnClickListener(mClickListener);
        // The like button gets no shared listener here; its handler is set on each bind.
        holder.blogPraise = (ImageView)convertView.findViewById(R.id.blog_text_ok);

        holder.blogShare = (ImageView) convertView.findViewById(R.id.blog_share);
        holder.blogShare.setOnClickListener(mClickListener);

        holder.rvLabels = (FixBugRecyclerView) convertView.findViewById(R.id.blog_labels_recyclerview);
        // Each holder's tag list gets its own horizontal LinearLayoutManager, since a layout
        // manager serves only one RecyclerView.
        final LinearLayoutManager layoutManager = new LinearLayoutManager(convertView.getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        holder.rvLabels.setLayoutManager(layoutManager);
        // Keeps the nested tag list from taking focus on touch.
        holder.rvLabels.setFocusableInTouchMode(false);

        //评论数
        holder.tvReplyCount = (TextView) convertView.findViewById(R.id.tv_reply_count);
        //点赞数
        holder.tvLikeCount = (TextView) convertView.findViewById(R.id.tv_like_count);

    }

    /**
     * Lays out text as textView would wrap it, using its paint, horizontal padding and line
     * spacing, and returns a StaticLayout whose lines can be counted.
     */
    private Layout createWorkingLayout(String workingText, TextView textView ) {
        float spacingMult;
        float spacingAdd;
        // The line spacing getters exist from API 16; older releases use the default multiplier 1
        // and extra 0.
        if (Build.VERSION.SDK_INT>=16) {
            spacingMult = textView.getLineSpacingMultiplier();
            spacingAdd = textView.getLineSpacingExtra();
        }else {
            spacingMult = 1;
            spacingAdd = 0;
        }
        // Before layout the view's width is 0, so screenWidth minus 10 dp on each side is used
        // instead; if 10 dp is 30 px, a 1080 px screen gives 1020 px before padding is removed.
        int textViewW = textView.getWidth() > 0 ? textView.getWidth() : this.screenWidth - (Screen.dip2px(this.mContext, 10) * 2);
        Layout layout = new StaticLayout(workingText, textView.getPaint(), textViewW -
                textView.getPaddingLeft() - textView.getPaddingRight(),
                Layout.Alignment.ALIGN_NORMAL, spacingMult,
                spacingAdd, false);
        return layout;
    }

    /**
     * Can be set at any time, since each click handler reads mListener when tapped.
     */
    public void setOnBlogImageClickListener(OnBlogImageClickListener listener){
        this.mListener = listener;
    }

    /**
     * Receives cover taps, avatar taps and like toggles, each with the bound item; vote also gets
     * the row index.
     */
    public interface OnBlogImageClickListener{
        void vote(WorksInfo worksData, int position);
        void blogImageClick(WorksInfo worksData);
        void headerClick(WorksInfo worksData);
    }
}
