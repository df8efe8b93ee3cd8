/*
 * Renders one feed entry: author avatar, nickname and badges, publish time, an optional image with
 * a count, title, summary, tags, and like, reply and view counts. The constructor inflates the
 * layout and caches every child view once, and callers fill it through one setter per field; most
 * setters set both the content and the visibility of their view. Clicks are split by area: the
 * whole card, the image and the summary share one listener, while the avatar, share, reply and
 * like icons each take their own. Tags are drawn by a horizontal RecyclerView fed by an Epoxy
 * controller that is created on first use.
 */
package cn.garmevio.photo.ui.feed.view;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import cn.garmevio.photo.R;
import cn.garmevio.photo.base.imageload.ImageLoader;
import cn.garmevio.photo.data.model.user.honor.IdentityInfo;
import cn.garmevio.photo.homepage.activity.LinkUtils;
import cn.garmevio.photo.ui.template.view.FixBugRecyclerView;
import cn.garmevio.photo.ui.utils.BlogImgLimitUtil;
import cn.garmevio.photo.utils.CheckUserCertifyUtils;
import cn.garmevio.photo.utils.StringEscapeUtil;
import cn.garmevio.photo.utils.StringUtils;
import cn.garmevio.photo.utils.TimeUtils;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.SimpleEpoxyController;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class BlogView extends LinearLayout {
    /**
     * Kept from the constructor and passed to StringUtils.shortNickName when nicknames are
     * shortened.
     */
    private Context context;
    private ImageView ivIsBestPocoer;
    private TextView mTvSuperFamous, mTvFamous;
    private SimpleDraweeView headImage;
    private TextView headName, blogTitle, blogContent, blogSendTime;
    private ImageView blogPraise;
    private FixBugRecyclerView rvLabels;
    private TextView moderatorTextView,pocositeMasterTextView;
    private TextView mTvLikeCount, mTvReplyCount;


    private RadioButton blogViewCounts;
    private SimpleDraweeView blogImage;
    private TextView blogImageCout;
    private TextView blogDeploy;
    private ImageView blogDiscuss;
    private TextView blogIsBlog;
    private ImageView blogShare;
    /**
     * Created on the first setLabelModel call and reused afterwards, so the tag adapter is
     * attached to rvLabels only once.
     */
    private SimpleEpoxyController mTagController;


    public BlogView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void init() {
        setOrientation(LinearLayout.VERTICAL);
        inflate(getContext(), R.layout.model_blog_view, this);
        ivIsBestPocoer = (ImageView) findViewById(R.id.blog_iv_isbestpocoer);
        headImage = (SimpleDraweeView) findViewById(R.id.blog_head_image);
        headName = (TextView) findViewById(R.id.blog_head_name);
        blogSendTime = (TextView) findViewById(R.id.blog_time_text);
        blogImage = (SimpleDraweeView) findViewById(R.id.blog_image);
        blogImageCout = (TextView) findViewById(R.id.blog_image_count);
        blogIsBlog = (TextView) findViewById(R.id.blog_is_blog);
        blogTitle = (TextView) findViewById(R.id.blog_title);
        blogContent = (TextView) findViewById(R.id.blog_content);
        // Six lines is only the starting limit; setSummary lowers it to two, with an end ellipsis,
        // whenever a summary is shown.
        blogContent.setMaxLines(6);
        blogDeploy = (TextView) findViewById(R.id.blog_oper_btn);
        blogDiscuss = (ImageView) findViewById(R.id.blog_text_appriase);
        mTvSuperFamous = (TextView) findViewById(R.id.tv_super_famous);
        mTvFamous = (TextView) findViewById(R.id.bestPoco);
        moderatorTextView = (TextView)findViewById(R.id.is_moderator);
        pocositeMasterTextView = (TextView)findViewById(R.id.is_pocosite_master);
        blogPraise = (ImageView) findViewById(R.id.blog_text_ok);
        blogViewCounts = (RadioButton) findViewById(R.id.blog_view_counts);
        blogShare = (ImageView) findViewById(R.id.blog_share);
        // 标签
        rvLabels = findViewById(R.id.blog_labels_recyclerview);
        // With no item animator, replacing the tag models redraws the row without change
        // animations.
        rvLabels.setItemAnimator(null);
        mTvLikeCount = findViewById(R.id.tv_like_count);
        mTvReplyCount = findViewById(R.id.tv_reply_count);
        // A horizontal layout manager lays the tags out in a single scrolling row.
        final LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvLabels.setLayoutManager(manager);

    }

    public void setBlogClickListener(OnClickListener listener) {
        // The same listener goes on the card, the image and the summary text. The summary needs
        // its own copy because setSummary gives it a LinkMovementMethod, which makes that text
        // view handle touches itself.
        setOnClickListener(listener);
        // 图片
        blogImage.setOnClickListener(listener);
        // 内容
        blogContent.setOnClickListener(listener);
    }

    public void setHeadClickListener(OnClickListener listener) {
        headImage.setOnClickListener(listener);
    }

    public void setShareClickListener(OnClickListener listener) {
        blogShare.setOnClickListener(listener);
    }

    public void setReplyClickListener(OnClickListener listener) {
        blogDiscuss.setOnClickListener(listener);
    }

    public void setVoteClickListener(OnClickListener listener) {
        blogPraise.setOnClickListener(listener);
    }

    public void setAvatar(String avatarImg) {
        // Null or empty becomes "", so the loader always receives a non-null string.
        if (TextUtils.isEmpty(avatarImg)) {
            avatarImg = "";
        }
        ImageLoader.getInstance().glideLoad(getContext(), avatarImg, "_S64", "header_options", headImage);
    }

    public void setModerator(boolean isModerator) {
        moderatorTextView.setVisibility(isModerator?VISIBLE:GONE);
    }

    public void setPocositeMaster(boolean bPocositeMaster) {
        pocositeMasterTextView.setVisibility(bPocositeMaster?VISIBLE:GONE);
    }

    // 设置超级明星和明星标志
    public void setCertify(IdentityInfo identityInfo){
        // When identityInfo or its certify list is null nothing runs, and both star badges keep
        // whatever visibility they already had.
        if (identityInfo!=null && identityInfo.getCertify_list()!=null){
            int weight = CheckUserCertifyUtils.checkCertify(identityInfo.getCertify_list());
            // A badge appears only for a school student or tutor. Weight 2 shows the super-star
            // badge, weight 1 shows the star badge, and any other weight, or a user who is
            // neither, hides both. For example, a tutor with weight 1 shows only mTvFamous.
            if ((identityInfo.getIsSchoolStudent() == 1 ||identityInfo.getIsSchoolTutor() == 1) && weight == 2 ) {
                mTvSuperFamous.setVisibility(VISIBLE);
                mTvFamous.setVisibility(GONE);
            } else if ((identityInfo.getIsSchoolStudent() == 1 ||identityInfo.getIsSchoolTutor() == 1) && weight == 1) {
                mTvFamous.setVisibility(VISIBLE);
                mTvSuperFamous.setVisibility(GONE);
            }else {
                mTvSuperFamous.setVisibility(GONE);
                mTvFamous.setVisibility(GONE);
             }
        }

    }
    // 设置优秀摄影师,班级导师标签
    public void setCertifyTag(int tagRes){
        // tagRes is a drawable resource id, and the badge image is made visible each time one is
        // set.
        ivIsBestPocoer.setVisibility(VISIBLE);
        ivIsBestPocoer.setImageResource(tagRes);
    }



    //昵称
    public void setNickname(String nickname) {
        // The nickname is unescaped before shortening, so entities like "&amp;" count as one
        // character. Null or empty falls back to the anonymous-user label.
        nickname = StringEscapeUtil.unescapeHtml(nickname);
        String name = StringUtils.shortNickName(TextUtils.isEmpty(nickname) ? "匿名用户" : nickname, context);
        headName.setText(name);
    }

    //日期
    public void setSendTime(int publishTime) {
        // Zero or a negative time gives empty text; any positive value is formatted by
        // TimeUtils.timeFormate.
        blogSendTime.setText(publishTime <= 0 ? "" : TimeUtils.timeFormate(publishTime));
    }

    // 图片数量
    public void setImgCount(int worksCount) {
        // The count appears only for two or more images. A value of 0 or 1 makes it INVISIBLE,
        // which keeps its space so the layout does not shift.
        if (worksCount > 1) {
            blogImageCout.setVisibility(VISIBLE);
            blogImageCout.setText(worksCount + "");
        } else {
            blogImageCout.setVisibility(INVISIBLE);
        }
    }

    // 作品类型 :是否为博客
    public void setWorksType(int workType) {
        // Only work type 2 shows the blog label; every other value hides it.
        if (workType == 2) {
            blogIsBlog.setVisibility(VISIBLE);
        } else {
            blogIsBlog.setVisibility(GONE);
        }
    }

    public void setImage(String imgUrl, int realWidth, int realHeight) {
        if (!TextUtils.isEmpty(imgUrl)) {
            blogImage.setVisibility(VISIBLE);
            // The ratio from BlogImgLimitUtil.handRatio becomes the drawee's aspect ratio, so the
            // image height is set from its width.
            double ratio = BlogImgLimitUtil.handRatio(realWidth, realHeight);
            blogImage.setAspectRatio((float) ratio);
            ImageLoader.getInstance().glideLoad(getContext(), imgUrl, null, "nor_options", blogImage);
        } else {
            blogImage.setVisibility(GONE);
            // An empty url also hides the image count, so if setImgCount ran first and showed a
            // count, this call hides it again.
            blogImageCout.setVisibility(GONE);
        }
    }

    //标题
    public void setTitle(String title) {
        title = TextUtils.isEmpty(title) ? "" : title;
        // A title that is the literal text "null", with or without surrounding spaces, is treated
        // as empty. For example, " null " ends up hiding the title.
        if (title.trim().equals("null")) {
            title = "";
        }
        // The title is unescaped first, so an entity counts as a single character, and is then
        // shortened by StringUtils.shortString with a limit of 60.
        title = StringUtils.shortString(StringEscapeUtil.unescapeHtml(title), 60);

        if (!title.equals("")) {
            blogTitle.setText(title);
            blogTitle.setVisibility(VISIBLE);
        } else {
            // An empty title hides the view. A non-empty title sets the text and makes the view
            // visible.
            blogTitle.setVisibility(GONE);
        }
    }

    //内容
    public void setSummary(String authorSummary) {
        if (!TextUtils.isEmpty(authorSummary)) {
            // The summary is unescaped before LinkUtils builds the spannable, and
            // LinkMovementMethod makes any link spans in it respond to taps.
            authorSummary = StringEscapeUtil.unescapeHtml(authorSummary);
            SpannableStringBuilder contentSpannable = LinkUtils.getBlogContentSpannable(getContext(), authorSummary);
            blogContent.setText(contentSpannable);
            blogContent.setMovementMethod(LinkMovementMethod.getInstance());
            blogContent.setVisibility(VISIBLE);
            // 默认给2行
            blogContent.setMaxLines(2);
            blogContent.setEllipsize(TextUtils.TruncateAt.END);
            // blogDeploy is hidden in both branches, so this method never shows it.
            blogDeploy.setVisibility(GONE);
        } else {
            blogContent.setVisibility(GONE);
            blogDeploy.setVisibility(GONE);
        }

    }

    // 标签
    public void setLabelModel(List<? extends EpoxyModel<?>> labelModels) {
        // The controller is made once and its adapter set once; later calls only swap the models.
        if (mTagController == null) {
            mTagController = new SimpleEpoxyController();
            rvLabels.setAdapter(mTagController.getAdapter());
        }
        // labelModels must not be null, since its size is read here.
        if (labelModels.size() > 0) {
            rvLabels.setVisibility(View.VISIBLE);
        } else {
            // An empty list hides the row, and setModels still runs so the old tags are replaced
            // by none.
            rvLabels.setVisibility(View.GONE);
        }
        mTagController.setModels(labelModels);
    }
    public void setDiscuss(int replyCount) {
        // Zero or fewer replies hides the count with INVISIBLE, which keeps its space. For
        // example, 3 shows "3".
        if (replyCount > 0) {
            mTvReplyCount.setText(replyCount + "");
            mTvReplyCount.setVisibility(View.VISIBLE);
        } else {
            mTvReplyCount.setVisibility(View.INVISIBLE);
        }
    }
    // 点赞
    public void setPraise(int likeCount, boolean isLike) {
        if (likeCount > 0) {
            mTvLikeCount.setVisibility(View.VISIBLE);
            mTvLikeCount.setText(likeCount + "");
        } else {
            mTvLikeCount.setVisibility(View.INVISIBLE);
        }
        // The filled or outline like icon follows isLike alone, whether or not the count is shown.
        if (isLike) {
            blogPraise.setImageResource(R.drawable.common_icon_like_pressed31);
        } else {
            blogPraise.setImageResource(R.drawable.common_icon_like_normal31);
        }
    }
    // 人气
    public void setBlogViewCounts(int viewCounts) {
        // StringUtils.getClickCount formats the number, and " 人浏览" is appended to it.
        String blogViewCount = StringUtils.getClickCount(viewCounts);
        blogViewCounts.setText(blogViewCount + " 人浏览");
    }
}
