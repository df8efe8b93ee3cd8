/*
 * Builds a shareable comment card. initDatas fills a scrolling info view with a work's cover size,
 * student and tutor details, star rating, short-comment tags and comment text, then loads the
 * cover with Glide after 600 ms. Whether the cover loads or fails, makeUpCard renders the info
 * view into a bitmap, hides the scroll view and shows the bitmap in mIvCard, scaled to fit the
 * container. A long press on that image offers to save it to the gallery. show and dismiss only
 * flip a flag and notify OnBlogCardListener; share-button taps go to whatever listener
 * setOnClickListener receives.
 */
package cn.garmevio.photo.share.card;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.base.imageload.ImageLoader;
import cn.garmevio.photo.data.model.blog.CoverImageInfo;
import cn.garmevio.photo.data.model.blog.WorksInfo;
import cn.garmevio.photo.ui.school.adapter.CardShortCommentAdapter;
import cn.garmevio.photo.ui.school.bean.SchoolWorksCommentListBean;
import cn.garmevio.photo.ui.school.bean.TutorUserInfoBean;
import cn.garmevio.photo.ui.school.view.ratingbar.BaseRatingBar;
import cn.garmevio.photo.ui.utils.ImgUrlSizeUtil;
import cn.garmevio.photo.utils.DialogUtils;
import cn.garmevio.photo.utils.FileUtil;
import cn.garmevio.photo.utils.PathUtils;
import cn.garmevio.photo.utils.PermissionsUtil;
import cn.garmevio.photo.utils.Screen;
import cn.garmevio.photo.utils.ToastUtil;
import cn.garmevio.photo.view.flowlayout.TagFlowLayout;
import cn.garmevio.photo.view.textview.StringEscapeTextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public class CommentCardLayout extends RelativeLayout {
    /**
     * Request code sent with the storage permission request made from the long-press save path.
     */
    private final int PERM_SD_SAVE_IMG = 13;
    /**
     * Live card content. getCardFromInfoLayout renders it, and it stays visible until makeUpCard
     * swaps in the rendered image.
     */
    private ScrollView infoLayout;
    private ImageView coverView;
    private TextView   titleView;
    private ImageView  mIvStudentHeader;
    private StringEscapeTextView mTvStudentName;
    private TextView   mTvWorkTitle;
    private ImageView  mIvUnfoldHeader;
    private StringEscapeTextView mTvUnfoldTeacherName;
    private BaseRatingBar        mRbStar;
    private TextView             mTvTeacherRecommend;
    private TagFlowLayout        mTflShortComment;
    private TextView             mTvComment;

    private CardShortCommentAdapter mApdater;

    private OnBlogCardListener mListener;
    /**
     * Set only by show and dismiss; neither changes this view's visibility.
     */
    private boolean isShowing = false;
    /**
     * Shows the rendered card; hidden again whenever initDatas rebuilds the content.
     */
    private ImageView         mIvCard;
    private LinearLayout      mLltCardContainer;
    private TextView          mTips;

    private Context mContext;

    public CommentCardLayout(Context context) {
        super(context);
        mContext = context;
        initUI(context);
    }

    public CommentCardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initUI(context);
    }

    public CommentCardLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initUI(context);
    }

    /**
     * Inflates popup_share_comment_card into this view, so every findViewById below resolves
     * inside it. All three constructors call this. The tag adapter starts with an empty list so
     * the flow layout has an adapter before any data arrives.
     */
    private void initUI(final Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.popup_share_comment_card, this);
        findViewById(R.id.tv_cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        infoLayout = (ScrollView) findViewById(R.id.infoLayout);
        mIvCard = (ImageView) findViewById(R.id.iv_card);
        // Asks for confirmation before saving. Returning false reports the long press as not
        // consumed.
        mIvCard.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                DialogUtils.confirmDialog(getContext(), "保存照片到相册", "确定", "取消", new DialogUtils.ConfirmDialog() {
                    @Override
                    public void onOKClick(Dialog dialog) {
                        // With both storage permissions the card is saved at once. Otherwise only
                        // a permission request is made, and the save is not retried, so the user
                        // must long-press again.
                        if (PermissionsUtil.hasPermissions(context, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            CommentCardLayout.this.saveCard();
                        } else {
                            PermissionsUtil.requestPermissions(context, context.getString(R.string.permissions_sd), PERM_SD_SAVE_IMG,
                                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE});
                        }

                    }

                    @Override
                    public void onCancleClick(Dialog dialog) {

                    }

                    @Override
                    public void onDialogDissmiss() {

                    }
                }).show();
                return false;
            }
        });
        mLltCardContainer = (LinearLayout) findViewById(R.id.llt_card_container);
        mTips = (TextView) findViewById(R.id.tv_tips);
        coverView = (ImageView) findViewById(R.id.cover);
        titleView = (TextView) findViewById(R.id.title);
        mIvStudentHeader = (ImageView) findViewById(R.id.iv_student_header);
        mTvStudentName = (StringEscapeTextView) findViewById(R.id.tv_student_name);
        mTvWorkTitle = (TextView) findViewById(R.id.tv_work_title);
        mIvUnfoldHeader = (ImageView) findViewById(R.id.poco_mycenter_headimage);
        mTvUnfoldTeacherName = (StringEscapeTextView) findViewById(R.id.tv_nickname);
        mRbStar = (BaseRatingBar) findViewById(R.id.rb_rating);
        mTvTeacherRecommend = (TextView) findViewById(R.id.tv_teacher_recommend);
        mTflShortComment = (TagFlowLayout) findViewById(R.id.tfl_tag_list);
        mTvComment = (TextView) findViewById(R.id.tv_comment);
        List<String> datas = new ArrayList<>();
        mApdater = new CardShortCommentAdapter(datas);
        mTflShortComment.setAdapter(mApdater);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Starts by showing the info view and hiding the image, so calling it again rebuilds the card
     * from new data.
     */
    public void initDatas(WorksInfo info, SchoolWorksCommentListBean commentListBean) {
        infoLayout.setVisibility(VISIBLE);
        mIvCard.setVisibility(GONE);
        // The cover is screen width minus 20dp wide, with height following the cover's aspect. For
        // example, width 1060 with a 1200x1600 cover gives 1060*1600/1200 = 1413 after integer
        // division. If either dimension is 0, it uses height = width*6/5, which is 1272, and
        // avoids dividing by zero.
        int width = Screen.getWidth(getContext()) - Screen.dip2px(getContext(), 20);
        ViewGroup.LayoutParams lp = coverView.getLayoutParams();
        final CoverImageInfo coverImageInfo = info.getCoverImageInfo();
        int height = coverImageInfo.getHeight();
        int coverWidth = coverImageInfo.getWidth();
        lp.width = width;
        if (height == 0 || coverWidth == 0) {
            lp.height = width * 6 / 5;
        } else {
            lp.height = width * height / coverWidth;
        }
        ImageLoader.getInstance().glideLoad(mContext,
                info.getUserAvatar(), "_W480", "header_options", mIvStudentHeader);
        mTvStudentName.setStringEscape(info.getUserNickname());
        mTvWorkTitle.setText(info.getTitle());
        TutorUserInfoBean tutor_user_info = commentListBean.getTutor_user_info();
        mTvUnfoldTeacherName.setStringEscape(tutor_user_info.getNickname());
        ImageLoader.getInstance().glideLoad(mIvUnfoldHeader.getContext(), tutor_user_info.getAvatar(), "_S64", "header_options", mIvUnfoldHeader);
        mRbStar.setRating(commentListBean.getComment_stars());
        // Only the value 1 shows the label; INVISIBLE keeps its space in the layout.
        if (commentListBean.getIs_tutor_recommend() == 1) {
            // 点睛老师大大推荐
            mTvTeacherRecommend.setVisibility(VISIBLE);
        } else {
            // 非老师推荐
            mTvTeacherRecommend.setVisibility(INVISIBLE);
        }
        // Tags come from a comma-separated string, so "a,b" yields two tags. Wrapping
        // Arrays.asList in an ArrayList gives the adapter a resizable list. An empty or null
        // string clears the adapter with null and hides the tag layout.
        String comment_short = commentListBean.getShort_comment();
        if (TextUtils.isEmpty(comment_short)) {
            setShortComments(null);
            mTflShortComment.setVisibility(GONE);
        } else {
            mTflShortComment.setVisibility(VISIBLE);
            List<String> shortComments = new ArrayList<String>(Arrays.asList(comment_short.split(",")));
            setShortComments(shortComments);
        }
        String comment_content = commentListBean.getComment_content();
        if (TextUtils.isEmpty(comment_content)) {
            mTvComment.setVisibility(GONE);
        } else {
            mTvComment.setVisibility(View.VISIBLE);
            mTvComment.setText(comment_content);
        }
        // The cover load waits 600 ms. It is skipped when the hosting Activity is finishing or
        // destroyed, because Glide.with rejects a destroyed Activity.
        infoLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getContext() instanceof Activity) {
                    Activity activity = (Activity) getContext();
                    if (activity.isFinishing() || activity.isDestroyed()) {
                        return;
                    }
                }
                setCover(coverImageInfo.getFileUrl());
            }
        }, 600);
    }

    /**
     * Receives null from initDatas when there are no short comments.
     */
    private void setShortComments(List<String> comments) {
        mApdater.notifyDataChanged(comments);
    }

    public ScrollView getInfoLayout() {
        return infoLayout;
    }

    /**
     * Renders the info view, not the image shown in mIvCard. The toast depends only on the boolean
     * from savePhotoToGallery.
     */
    public void saveCard() {
        Bitmap cardBitmap = getCardFromInfoLayout(infoLayout);
        if (FileUtil.savePhotoToGallery(mContext, cardBitmap, PathUtils.getSaveImgPath(getContext()),
                UUID.randomUUID().toString())) {
            ToastUtil.getInstance().showShort("保存成功");
        } else {
            ToastUtil.getInstance().showShort("保存失败");
        }
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        super.setOnClickListener(listener);
        findViewById(R.id.share_weixin_friend_btn).setOnClickListener(listener);
        findViewById(R.id.share_weixin_btn).setOnClickListener(listener);
        findViewById(R.id.share_qq_friend_btn).setOnClickListener(listener);
        findViewById(R.id.share_qzone_btn).setOnClickListener(listener);
        findViewById(R.id.share_sina_btn).setOnClickListener(listener);
    }

    /* 组装卡片*/
    public void makeUpCard() {
        // If rendering yields no bitmap (content height 0), nothing changes and the info view
        // stays visible.
        Bitmap bitmap = getCardFromInfoLayout(infoLayout);
        if (bitmap == null) {
            return;
        }

        // Image height is the container height minus the tips text and its vertical margins, and
        // width follows the bitmap's aspect. For example, 1500 - 60 - 40 = 1400 high, and a
        // 1060x2000 bitmap gives 1400*1060/2000 = 742 wide. These getHeight values are 0 until
        // layout has run.
        int llt_height = mLltCardContainer.getHeight();
        int tips_height = mTips.getHeight();
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mTips.getLayoutParams();
        int margin = lp.topMargin + lp.bottomMargin;
        int iv_height = llt_height - tips_height - margin;
        int width = iv_height * bitmap.getWidth() / bitmap.getHeight();
        infoLayout.setVisibility(GONE);
        mIvCard.setVisibility(VISIBLE);
        ViewGroup.LayoutParams card_lp = mIvCard.getLayoutParams();
        card_lp.width = width;
        card_lp.height = iv_height;
        mIvCard.setLayoutParams(card_lp);
        mIvCard.setImageBitmap(bitmap);
    }

    /**
     * Both callbacks call makeUpCard, so a card is built even when the cover fails, just without
     * it. onResourceReady sets the drawable itself first so the cover is present when the card is
     * rendered. Returning false lets Glide go on to fill coverView as usual.
     */
    private void setCover(String url) {

        Glide.with(getContext()).load("http:" + ImgUrlSizeUtil.get640(url))
             .listener(new RequestListener<Drawable>() {
                 @Override
                 public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                     makeUpCard();
                     return false;
                 }

                 @Override
                 public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                     coverView.setImageDrawable(resource);
                     makeUpCard();
                     return false;
                 }
             }).into(coverView);
    }

    /**
     * Sums the children's heights instead of using the ScrollView's own height, so content
     * scrolled out of view is included. It also sets every child's background to #ff191919, a
     * change that stays after it returns. A zero total shows a toast and returns null. The bitmap
     * takes the scroll view's width. The method is static so CommentCardMananger can reuse it.
     */
    public static Bitmap getCardFromInfoLayout(ScrollView infoLayout) {

        int height = 0;
        for (int i = 0; i < infoLayout.getChildCount(); i++) {
            height += infoLayout.getChildAt(i).getHeight();
            infoLayout.getChildAt(i).setBackgroundColor(Color.parseColor("#ff191919"));
        }
        if (height == 0) {
            ToastUtil.getInstance().showShort("卡片生成失败，请退出后重试");
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(infoLayout.getWidth(), height,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.parseColor("#ff191919"));
        infoLayout.draw(canvas);
        return bitmap;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * Does not change visibility; it only records the state and notifies the listener if one is
     * set.
     */
    public void show() {
        isShowing = true;
        if (mListener != null) {
            mListener.onBlogCardShow();
        }
    }

    public void dismiss() {
        isShowing = false;
        if (mListener != null) {
            mListener.onBlogCardDismiss();
        }
    }

    public boolean isShowing() {
        return isShowing;
    }

    /**
     * Holds one listener, replacing any earlier one. Null is allowed because show and dismiss
     * check for it.
     */
    public void setOnBlogCardDismissListener(OnBlogCardListener listener) {
        this.mListener = listener;
    }

    /**
     * Notified by show and dismiss, including the dismiss from tv_cancel.
     */
    public interface OnBlogCardListener {
        void onBlogCardDismiss();

        void onBlogCardShow();
    }

}
