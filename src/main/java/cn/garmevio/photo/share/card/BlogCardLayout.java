/*
 * Builds a shareable card for a blog post by inflating the layout, filling in title, author,
 * badges, QR code and cover, then turning the filled info panel into one bitmap that is shown in
 * its place. Values set before the cover finishes loading appear in that image, because the
 * cover's Glide callback calls makeUpCard. makeUpCard snapshots the panel, hides it and shows the
 * bitmap, sized to the space left above the tips text. A long press on the bitmap offers to save a
 * fresh snapshot to the gallery after a storage-permission check. show and dismiss toggle
 * visibility directly unless a listener is set, in which case they only notify it.
 */
package cn.garmevio.photo.share.card;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.base.imageload.ImageLoader;
import cn.garmevio.photo.ui.utils.ImgUrlSizeUtil;
import cn.garmevio.photo.utils.DialogUtils;
import cn.garmevio.photo.utils.FileUtil;
import cn.garmevio.photo.utils.PathUtils;
import cn.garmevio.photo.utils.PermissionsUtil;
import cn.garmevio.photo.utils.Screen;
import cn.garmevio.photo.utils.StringEscapeUtil;
import cn.garmevio.photo.utils.ToastUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class BlogCardLayout extends RelativeLayout {
    /**
     * Request code sent with the storage-permission request from the long-press save.
     */
    private final int PERM_SD_SAVE_IMG = 13;
    /**
     * Panel holding all card content; it is the view turned into a bitmap for display, saving and
     * sharing.
     */
    private View infoLayout;
    /**
     * When non-null, show and dismiss only notify it and leave visibility and isShowing untouched.
     */
    private OnBlogCardListener mListener;
    private ImageView coverView;
    private ImageView mIvHeader;
    private TextView titleView;
    private TextView nameView;
    private TextView pocositeMasterView;
    private TextView moderatorView;
    private TextView bestPocoView;
    private TextView superFamousView;
    private ImageView qrCodeView;
    private Context mContext;

    private LinearLayout mLltCardContainer;
    private LinearLayout mLltBottomContainer;
    private RelativeLayout mRltHeader;
    private LinearLayout mLltDayCount;
    private TextView mTvDate;

    private TextView mTips;

    /**
     * Shows the snapshot bitmap in place of infoLayout once makeUpCard has run.
     */
    private ImageView mIvCard;

    public BlogCardLayout(Context context) {
        super(context);
        mContext = context;
        initUI(context);
    }

    public BlogCardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initUI(context);
    }

    public BlogCardLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initUI(context);
    }

    /**
     * Called by every constructor: finds the views, wires cancel and long-press save, stamps
     * today's date, whitens the five share labels and sizes the panel and cover to the screen.
     */
    private void initUI(Context context) {

        LayoutInflater.from(context).inflate(R.layout.popup_share_blog_card_test_2, this);

        mLltBottomContainer = (LinearLayout) findViewById(R.id.llt_share_container);

        //点击取消按钮
        findViewById(R.id.tv_cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through dismiss so that a registered listener, when present, handles the
                // closing.
                dismiss();
            }
        });

        infoLayout = findViewById(R.id.infoLayout);

        mIvCard = (ImageView) findViewById(R.id.iv_card);

        mIvCard.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                DialogUtils.confirmDialog(getContext(), "保存照片到相册", "确定", "取消", new DialogUtils.ConfirmDialog() {
                    @Override
                    public void onOKClick(Dialog dialog) {
                        // The save runs at once only if both storage permissions are held;
                        // otherwise they are requested with PERM_SD_SAVE_IMG and nothing is saved
                        // here.
                        if (PermissionsUtil.hasPermissions(context, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            saveCard();
                        } else {
                            PermissionsUtil.requestPermissions(context, context.getString(R.string.permissions_sd), PERM_SD_SAVE_IMG,
                                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE});
                        }
                    }

                    @Override
                    public void onCancleClick(Dialog dialog) {

                    }

                    @Override
                    public void onDialogDissmiss() {

                    }
                }).show();
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });

        mLltCardContainer = (LinearLayout) findViewById(R.id.llt_card_container);
        mLltDayCount = (LinearLayout) findViewById(R.id.llt_day_count_container);
        mRltHeader = (RelativeLayout) findViewById(R.id.rlt_header);
        Calendar now = Calendar.getInstance();
        now.setTime(new Date());
        mTvDate = (TextView) findViewById(R.id.tv_date);
        // Calendar months count from zero, hence the +1; year, month and day are joined with
        // slashes and no zero padding.
        mTvDate.setText(now.get(Calendar.YEAR) + "/" + (now.get(Calendar.MONTH) + 1) + "/" + now.get(Calendar.DAY_OF_MONTH));

        mTips = (TextView) findViewById(R.id.tv_tips);
        coverView = (ImageView) findViewById(R.id.cover);

        mIvHeader = (ImageView) findViewById(R.id.iv_header);
        nameView = (TextView) findViewById(R.id.name);

        titleView = (TextView) findViewById(R.id.title);
        superFamousView = (TextView) findViewById(R.id.tv_super_famous);
        bestPocoView = (TextView) findViewById(R.id.bestPoco);

        pocositeMasterView = (TextView) findViewById(R.id.pocositeMaster);
        moderatorView = (TextView) findViewById(R.id.moderator);

        qrCodeView = (ImageView) findViewById(R.id.QRcode);

        TextView shareWeixinFriend = (TextView) findViewById(R.id.share_weixin_friend_text);
        TextView shareWeixin = (TextView) findViewById(R.id.share_weixin_text);
        TextView shareQQFriend = (TextView) findViewById(R.id.share_qq_friend_text);
        TextView shareQzone = (TextView) findViewById(R.id.share_qzone_text);
        TextView shareSina = (TextView) findViewById(R.id.share_sina_text);
        shareWeixinFriend.setTextColor(Color.WHITE);
        shareWeixin.setTextColor(Color.WHITE);
        shareQQFriend.setTextColor(Color.WHITE);
        shareQzone.setTextColor(Color.WHITE);
        shareSina.setTextColor(Color.WHITE);

        // Panel width is the screen width minus 32 dp, and the cover keeps a 5:6 ratio. If 32 dp
        // is 96 px on a 1080 px screen, the cover is 984 by 1180, since 984*6/5 is truncated.
        int width = Screen.getWidth(getContext()) - Screen.dip2px(getContext(), 32);
        infoLayout.getLayoutParams().width = width;

        ViewGroup.LayoutParams coverParam = coverView.getLayoutParams();
        coverParam.width = width;
        coverParam.height = (width * 6 / 5);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void mearsureQR() {
        int height = qrCodeView.getMeasuredWidth();//获取到qr imagview 的 宽度
        ViewGroup.LayoutParams qrLayoutParam = qrCodeView.getLayoutParams();
        qrLayoutParam.height = height;
        qrLayoutParam.width = height;
        qrCodeView.setLayoutParams(qrLayoutParam);
    }

    /**
     * Snapshots the panel as it is now, writes it to the gallery under a random UUID name and
     * reports the outcome in a toast.
     */
    public void saveCard() {
        Bitmap bmp = getCardFromInfoLayout();
        String fileName = UUID.randomUUID().toString();
        if (FileUtil.savePhotoToGallery(mContext, bmp, PathUtils.getSaveImgPath(getContext()), fileName)) {
            ToastUtil.getInstance().showShort("保存成功");
        } else {
            ToastUtil.getInstance().showShort("保存失败");
        }

    }

    /**
     * Shows the header, then appends one box per digit, padded to at least three with leading
     * zeros, and a final box reading 天. Digits are collected least significant first and read back
     * in reverse: 7 gives [7,0,0] and boxes 0,0,7,天, while 1234 gives [4,3,2,1] and boxes
     * 1,2,3,4,天. Zero or a negative count skips the loop and shows 0,0,0,天.
     */
    public void setDayCount(int dayCount) {
        mRltHeader.setVisibility(View.VISIBLE);

        List<Integer> digits = new ArrayList<>();
        while (dayCount > 0) {
            Integer digit = dayCount % 10;
            digits.add(digit);
            dayCount = dayCount / 10;
        }
        if (digits.isEmpty()) {
            digits.add(0);
        }
        if (digits.size() == 1) {
            digits.add(0);
            digits.add(0);
        } else if (digits.size() == 2) {
            digits.add(0);
        }
        // count starts at the digit count and the loop runs down to 0. count-1 therefore indexes
        // the list from its last, highest entry, and count 0 produces the trailing 天 box.
        int count = 3;
        if (digits.size() > 3) {
            count = digits.size();
        }
        for (; count >= 0; count--) {
            LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(Screen.dip2px(mContext, 18), Screen.dip2px(mContext, 24));
            TextView tv = new TextView(mContext);
            ll.gravity = RelativeLayout.CENTER_IN_PARENT;
            ll.setMargins(0, 0, Screen.dip2px(mContext, 5), 0);
            tv.setTextColor(mContext.getResources().getColor(R.color.white_FFFFFF));
            tv.setTextSize(16);
            tv.setLayoutParams(ll);
            tv.setGravity(Gravity.CENTER);

            tv.setBackground(mContext.getResources().getDrawable(R.drawable.shape_day_count_bg));
            if (count == 0) {
                tv.setText("天");
            } else {
                tv.setText(digits.get(count - 1) + "");
            }
            mLltDayCount.addView(tv);
        }
    }

    /**
     * The root view and the five share buttons all get the same listener, so one handler receives
     * every share tap and must tell them apart by view id.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(l);
        findViewById(R.id.share_weixin_friend_btn).setOnClickListener(l);
        findViewById(R.id.share_weixin_btn).setOnClickListener(l);
        findViewById(R.id.share_qq_friend_btn).setOnClickListener(l);
        findViewById(R.id.share_qzone_btn).setOnClickListener(l);
        findViewById(R.id.share_sina_btn).setOnClickListener(l);
    }

    /**
     * 把图片合起来
     */
    public void makeUpCard() {
        // The card is sized from the container's height: a cover that comes before the first layout
        // (from Glide's cache or a near server) waits for it.
        if (!isLaidOut()) {
            post(this::makeUpCard);
            return;
        }
        // The snapshot is taken while infoLayout is still visible, before it is hidden below.
        Bitmap bmp = getCardFromInfoLayout();
        // Available height is the container's height less the tips text and its top and bottom
        // margins.
        int height = mLltCardContainer.getHeight();
        height -= mTips.getHeight();
        ViewGroup.MarginLayoutParams lp = (MarginLayoutParams) mTips.getLayoutParams();
        height -= lp.topMargin;
        height -= lp.bottomMargin;
        infoLayout.setVisibility(View.GONE);
        mIvCard.setVisibility(View.VISIBLE);

        // The card keeps a 72:87 width-to-height ratio, so 870 px of height gives 720 px of width.
        // If that is wider than the screen, width becomes eight ninths of the screen and height
        // follows the ratio: a 1080 px screen gives 960 by 1160.
        int width = height * 72 / 87;

        if (width > Screen.getWidth(mContext)) {
            width = Screen.getWidth(mContext) * 8 / 9;
            height = width * 87 / 72;
        }

        ViewGroup.LayoutParams cardParams = mIvCard.getLayoutParams();
        cardParams.width = width;
        cardParams.height = height;
        mIvCard.setLayoutParams(cardParams);
        mIvCard.setImageBitmap(bmp);
    }


    /**
     * The previous QR image stays in place when the generator returns null.
     */
    public void creatQRcode(String url) {
        Bitmap qrBitmap = UserCardLayout.createQRCode(url);
        if (qrBitmap != null) {
            qrCodeView.setImageBitmap(qrBitmap);
        }
    }

    public void setCover(String url, boolean isLocal) {
        if (isLocal) {
            Glide.with(getContext())
                    .load(Uri.parse("file://" + url))
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            coverView.setImageDrawable(resource);
                            makeUpCard();
                            return false;
                        }
                    }).into(coverView);
        } else {
            Glide.with(getContext())
                    .load("http:" + ImgUrlSizeUtil.get640(url))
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

    }

    public void setHeader(String url) {
        ImageLoader.getInstance().glideLoad(mContext,url,"_S64","header_options",mIvHeader);
    }

    public void setName(String name) {
        // The name may contain HTML entities, which are unescaped before display.
        nameView.setText(StringEscapeUtil.unescapeHtml(name));
    }

    /**
     * Every snapshot, whether for display, gallery save or share file, comes from this one call on
     * infoLayout.
     */
    public Bitmap getCardFromInfoLayout() {
        return FileUtil.getViewBitmap(infoLayout);
    }


    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * 2 shows the superFamous label and leaves bestPocoView as it is. 1 shows bestPocoView with a
     * red background and the text 红人. Any other value hides bestPocoView only.
     */
    public void setBestPoco(int bestPoco) {
        if (bestPoco == 2) {
            superFamousView.setVisibility(View.VISIBLE);
        } else if (bestPoco == 1) {
            bestPocoView.setBackgroundResource(R.drawable.shape_card_red);
            bestPocoView.setText("红人");
            bestPocoView.setVisibility(View.VISIBLE);
        } else {
            bestPocoView.setVisibility(View.GONE);
        }
    }

    public void setPocositeMaster(boolean isPocositeMaster) {
        pocositeMasterView.setVisibility(isPocositeMaster ? VISIBLE : GONE);
    }

    public void setModerator(boolean isModerator) {
        moderatorView.setVisibility(isModerator ? VISIBLE : GONE);
    }

    /**
     * Reflects only changes made by show and dismiss while no listener is set.
     */
    private boolean isShowing = false;

    /**
     * With a listener, showing is handed over and neither visibility nor isShowing changes here.
     */
    public void show() {
        if (mListener != null) {
            mListener.onBlogCardShow();
        } else {
            isShowing = true;
            setVisibility(VISIBLE);
        }
    }

    public void dismiss() {
        if (mListener != null) {
            mListener.onBlogCardDismiss();
        } else {
            isShowing = false;
            setVisibility(GONE);
        }
    }

    public boolean isShowing() {
        return isShowing;
    }

    /**
     * Passing null makes show and dismiss toggle visibility directly again.
     */
    public void setOnBlogCardDismissListener(OnBlogCardListener listener) {
        mListener = listener;
    }


    /**
     * Callbacks that, once registered, replace the layout's own visibility toggling.
     */
    public interface OnBlogCardListener {
        void onBlogCardDismiss();
        void onBlogCardShow();
    }
}
