/*
 * Feeds a ListView with one card per blog work: avatar, nickname, post time, cover image with
 * photo count, title, description, labels, and comment and like counts. getView inflates a row
 * only when no recycled view is offered. initItem then looks up the child views once and hooks the
 * clickable ones to the single listener passed in, and updateItemDate refills them on every bind.
 * The outside listener tells rows apart by the WorksInfo stored as each clickable view's tag and
 * by the position written back into that WorksInfo. createWorkingLayout measures how text would
 * wrap in the description view.
 */
package cn.garmevio.photo.ui.blog.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import cn.garmevio.photo.R;
import cn.garmevio.photo.data.model.blog.WorksInfo;
import cn.garmevio.photo.homepage.activity.LinkUtils;
import cn.garmevio.photo.ui.template.view.FixBugRecyclerView;
import cn.garmevio.photo.ui.utils.BlogImgLimitUtil;
import cn.garmevio.photo.ui.utils.ImgUrlSizeUtil;
import cn.garmevio.photo.ui.utils.StatusParse;
import cn.garmevio.photo.ui.utils.TagNamesParse;
import cn.garmevio.photo.utils.DrawableUtis;
import cn.garmevio.photo.utils.Screen;
import cn.garmevio.photo.utils.StringEscapeUtil;
import cn.garmevio.photo.utils.TimeUtils;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class BlogListViewAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<WorksInfo> blogInfomationList;
    private int screenWidth;
    private LayoutInflater inflater;
    /**
     * One listener is shared by every row and every label adapter, and it does all click handling.
     */
    private View.OnClickListener mClickListener;
    public BlogListViewAdapter(Context context, View.OnClickListener listener, ArrayList<WorksInfo> blogInfomationList) {
        mContext = context;
        screenWidth = Screen.getWidth(context);
        inflater = LayoutInflater.from(context);
        this.blogInfomationList = blogInfomationList;
        mClickListener = listener;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView never asks getItem for a row.
        if(null != blogInfomationList){
            return blogInfomationList.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return blogInfomationList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_blog_view, parent, false);
            viewHolder = new ViewHolder();
            initItem(viewHolder,convertView);
            // The holder rides on the row view's tag, so a recycled row skips the findViewById
            // lookups.
            convertView.setTag(viewHolder);
        }
        else{
            viewHolder = (ViewHolder)convertView.getTag();
        }
        if(blogInfomationList != null){
            updateItemDate(position,viewHolder, blogInfomationList.get(position));
        }
        return convertView;
    }

    private void updateItemDate(int position,ViewHolder holder, WorksInfo bean) {
        // The position is written onto the model so code that only has the tagged WorksInfo, such
        // as the click listener, can tell which row it came from.
        bean.setPosition(position);
        ItemLabelAdapter labelAdapter;

        List<String> titles = TagNamesParse.parse(bean.getTagNames());
        // A new label adapter is made on each bind, so labels from a recycled row never carry
        // over; the label row is hidden when the parsed tag list is empty.
        labelAdapter = new ItemLabelAdapter(mContext,titles,mClickListener);
        holder.rvLabels.setAdapter(labelAdapter);
        if (titles.size()>0){
            holder.rvLabels.setVisibility(View.VISIBLE);
        }else {
            holder.rvLabels.setVisibility(View.GONE);
        }

        // Either flag equal to 1 shows the badge; any other value, including 0, hides it.
        if (1 == bean.getUserFamousSign() || 1 == bean.getUserFavouriteSign()) {
            holder.iv_isBestPocoer.setVisibility(View.VISIBLE);
        } else {
            holder.iv_isBestPocoer.setVisibility(View.GONE);
        }
        String readyPath="";
        String webPath = ImgUrlSizeUtil.get120(bean.getUserAvatar());
        // A missing or blank avatar, or the literal text "null", leaves readyPath empty, and then
        // a null URI is passed instead of parsing an empty string.
        if (null != webPath && !webPath.trim().equals("null") && !webPath.trim().equals("")) {
            readyPath = webPath;
        }
        holder.headImage.setImageURI(readyPath.equals("") ? null : Uri.parse(readyPath));
        String name = StringEscapeUtil.unescapeHtml(bean.getUserNickname());
        // The nickname follows the same rule after HTML unescaping, and those cases fall back to
        // the fixed anonymous label.
        if (null == name || name.trim().equals("null") || name.trim().equals("")) {
            name = "匿名用户";
        }
        // 设置用户名
        holder.headName.setText(name);
        // 设置发帖时间
        String timeFormat = "";
        int time = bean.getCreateTime();
        // A create time of 0 or less shows empty text, which also clears the time left behind by a
        // recycled row.
        if (time > 0) {
            timeFormat = TimeUtils.timeFormate(time);
        }
        holder.blogSendTime.setText(timeFormat);
        String imageUrl = ImgUrlSizeUtil.get640(bean.getCoverImageInfo().getFileUrl());
        if (!TextUtils.isEmpty(imageUrl)) {
            holder.blogImage.setVisibility(View.VISIBLE);
            // The view's aspect ratio comes from what handRatio returns for the cover's width and
            // height, not from the raw image size.
            double ratio = BlogImgLimitUtil.handRatio(bean.getCoverImageInfo().getWidth(), bean.getCoverImageInfo().getHeight());
            holder.blogImage.setAspectRatio((float) ratio);
            holder.blogImage.setImageURI(Uri.parse(imageUrl));
            holder.blogImageCout.setVisibility(View.VISIBLE);
            // Appending to an empty string turns the int count into text; passing the int itself
            // would make setText read it as a resource id.
            holder.blogImageCout.setText(bean.getWorksPhotoCount() + "");
        } else {
            holder.blogImage.setVisibility(View.GONE);
            holder.blogImageCout.setVisibility(View.GONE);
        }
        String title = bean.getTitle();
        // A null or blank title, or the text "null", is cleared before unescaping, and an empty
        // result hides the title view.
        if (null == title || title.trim().equals("null") || title.trim().equals("")) {
            title = "";
        }
        String title_html = StringEscapeUtil.unescapeHtml(title);
        if (!title_html.equals("")) {
            holder.blogTitle.setText(title_html);
            holder.blogTitle.setVisibility(View.VISIBLE);
        }else{
            holder.blogTitle.setVisibility(View.GONE);
        }

        String content = bean.getDescription();
        // 说说部分
        if (!TextUtils.isEmpty(content)) {
            String content_html = StringEscapeUtil.unescapeHtml(content);
            // LinkUtils turns the text into a spannable, and LinkMovementMethod is what makes
            // those spans respond to taps.
            CharSequence spanBuilder = LinkUtils.getBlogContentSpannable(mContext,content_html);
            holder.blogContent.setText(spanBuilder);
            holder.blogContent.setMovementMethod(LinkMovementMethod.getInstance());
            holder.blogContent.setVisibility(View.VISIBLE);

            // This resets the limit to two lines on each bind, replacing the six set in initItem;
            // the expand/collapse view stays hidden in both branches.
            holder.blogContent.setMaxLines(2);
            holder.blogContent.setEllipsize(TextUtils.TruncateAt.END);
            holder.blogDeploy.setVisibility(View.GONE);
        } else {
            holder.blogContent.setVisibility(View.GONE);
            holder.blogDeploy.setVisibility(View.GONE);
        }
        holder.blogDiscuss.setText(bean.getCommentCount() + "   ");
        boolean isLinked = StatusParse.parse(bean.getVisitorLikeStatus());
        holder.blogPraise.setText(bean.getLikeCount() + "   ");
        // Selected is set in both branches so a recycled row never keeps another work's like
        // state.
        if (isLinked) {
            holder.blogPraise.setSelected(true);
        } else {
            holder.blogPraise.setSelected(false);
        }

        // Tags are refreshed on every bind so the shared listener always gets the work now shown
        // in this row, not the one that used to fill the recycled view.
        holder.headImage.setTag(bean);
        holder.blogImage.setTag(bean);
        holder.blogDiscuss.setTag(bean);
        holder.blogPraise.setTag(bean);
        holder.blogDeploy.setTag(bean);
        holder.blogShare.setTag(bean);
        holder.blogContent.setTag(bean);
    }

    class ViewHolder {
        SimpleDraweeView headImage;//头像
        TextView headName;//昵称
        TextView blogSendTime;
        SimpleDraweeView blogImage;//配图
        TextView blogImageCout;//图片数量
        TextView blogTitle;//标题
        TextView blogContent;//正文内容
        TextView blogDeploy;//收起展开
        RadioButton blogDiscuss;//评论按钮及数量
        RadioButton blogPraise;//点赞按钮及数量
        TextView blogShare;//分享按钮
        ImageView iv_isBestPocoer;
        FixBugRecyclerView rvLabels;//标签
    }

    /**
     * 初始化Item
     */
    private void initItem(ViewHolder holder, View convertView) {
        holder.iv_isBestPocoer = (ImageView) convertView.findViewById(R.id.blog_iv_isbestpocoer);

        // 头像
        holder.headImage = (SimpleDraweeView) convertView.findViewById(R.id.blog_head_image);
        holder.headImage.setOnClickListener(mClickListener);
        // 昵称
        holder.headName = (TextView) convertView.findViewById(R.id.blog_head_name);
        // 发表时间
        holder.blogSendTime = (TextView) convertView.findViewById(R.id.blog_time_text);
        // 配图
        holder.blogImage = (SimpleDraweeView) convertView.findViewById(R.id.blog_image);
        holder.blogImage.setOnClickListener(mClickListener);
        // 配图数量
        holder.blogImageCout = (TextView) convertView.findViewById(R.id.blog_image_count);
        // 主题内容
        holder.blogTitle = (TextView) convertView.findViewById(R.id.blog_title);
        holder.blogTitle.setSingleLine();
        // 正文内容
        holder.blogContent = (TextView) convertView.findViewById(R.id.blog_content);
        // This six-line limit holds only until the first bind with text, which lowers it to two.
        holder.blogContent.setMaxLines(6);
        holder.blogContent.setOnClickListener(mClickListener);
        // 收起展开
        holder.blogDeploy = (TextView) convertView.findViewById(R.id.blog_oper_btn);
        holder.blogDeploy.setOnClickListener(mClickListener);
        // 评论
        holder.blogDiscuss = (RadioButton) convertView.findViewById(R.id.blog_text_appriase);
        // Each button gets its left icon from a selector drawable once, when the holder is built,
        // not on each bind.
        DrawableUtis.setLeftDrawable(holder.blogDiscuss, mContext.getResources(), R.drawable.blog_reply_selector);
        holder.blogDiscuss.setOnClickListener(mClickListener);
        //点赞
        holder.blogPraise = (RadioButton) convertView.findViewById(R.id.blog_text_ok);
        DrawableUtis.setLeftDrawable(holder.blogPraise, mContext.getResources(), R.drawable.blog_like_selector);
        holder.blogPraise.setOnClickListener(mClickListener);
        // 分享
        holder.blogShare = (TextView) convertView.findViewById(R.id.blog_share);
        holder.blogShare.setOnClickListener(mClickListener);
        holder.rvLabels = (FixBugRecyclerView) convertView.findViewById(R.id.blog_labels_recyclerview);
        // Labels scroll sideways in one horizontal row. The layout manager is attached once per
        // holder, while updateItemDate swaps in a fresh adapter on each bind.
        LinearLayoutManager hSaleLayout = new LinearLayoutManager(convertView.getContext());
        hSaleLayout.setOrientation(LinearLayoutManager.HORIZONTAL);
        holder.rvLabels.setLayoutManager(hSaleLayout);
    }

    /**
     * 分离正文排版
     */
    private Layout createWorkingLayout(String working, TextView textView) {
        float mSpacingMult = 1.0f;
        float mSpacingAdd = 0.0f;

        // The line-spacing getters exist only from API 16 on; older devices use a multiplier of
        // 1.0 and no extra spacing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mSpacingMult = textView.getLineSpacingMultiplier();
            mSpacingAdd = textView.getLineSpacingExtra();
        }

        // Before the view is laid out its width is 0, so the screen width less twice the pixel
        // value of 10dp is used instead. Both paddings are then taken off to get the width the
        // text can wrap in.
        int textWidth = textView.getWidth() > 0 ? textView.getWidth() : screenWidth - Screen.dip2px(mContext, 10.0f) * 2;

        // The returned layout wraps the text with the view's own paint and line spacing, so its
        // line count matches what the view would show at that width.
        return new StaticLayout(working, textView.getPaint(), textWidth - textView.getPaddingLeft() - textView.getPaddingRight(), Layout.Alignment.ALIGN_NORMAL, mSpacingMult, mSpacingAdd, false);
    }
}
