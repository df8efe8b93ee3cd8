/*
 * Shows a school certification card. setCard fills in the avatar, nickname, description, date and
 * number, a tutor signature scaled to its own aspect ratio, and a QR code from
 * UserCardLayout.createQRCode. After a short delay, makeUpCard renders the filled content view to
 * a bitmap, hides the live views and shows that bitmap in mIvCard at a 72:87 portrait size.
 * Long-pressing the image asks for confirmation and, when storage permission is held, saveCard
 * writes a fresh snapshot to the gallery. show and dismiss either hand off to an
 * OnBlogCardListener or change visibility themselves.
 */
package cn.garmevio.photo.share.card;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.base.imageload.ImageLoader;
import cn.garmevio.photo.ui.school.bean.SchoolCertifyBean;
import cn.garmevio.photo.ui.school.bean.TutorSignImgInfoBean;
import cn.garmevio.photo.ui.utils.ImgUrlSizeUtil;
import cn.garmevio.photo.utils.DialogUtils;
import cn.garmevio.photo.utils.FileUtil;
import cn.garmevio.photo.utils.PathUtils;
import cn.garmevio.photo.utils.PermissionsUtil;
import cn.garmevio.photo.utils.Screen;
import cn.garmevio.photo.utils.TimeUtils;
import cn.garmevio.photo.utils.ToastUtil;
import cn.garmevio.photo.view.textview.StringEscapeTextView;

import com.bumptech.glide.Glide;

import java.util.UUID;

/**
 * 学院认证名片布局
 */

public class SchoolCertifyCardLayout extends RelativeLayout {
	/**
	 * Request code passed with the storage permission request, so the permission result can be
	 * matched to this save action.
	 */
	private final int PERM_SD_SAVE_IMG = 13;
	private StringEscapeTextView mTvNickname;
	private TextView mTvContent;
	private TextView mTvDate;
	private TextView mTvCertifyNum;
	private LinearLayout mLltCardContainer;
	private ImageView mIvHeader;
	private ImageView mIvQRCode;
	private ImageView mIvSignature;
	private ImageView mIvCard;
	private TextView mTips;
	private View mRltCertifyContent;
	private Context mContext;
	private OnBlogCardListener mListener;

	/**
	 * Updated only when show or dismiss change visibility themselves; while a listener is set, it
	 * keeps its last value.
	 */
	private boolean isShowing = false;

	public SchoolCertifyCardLayout(Context context) {
		super(context);
		mContext = context;
		initUI(context);
	}

	public SchoolCertifyCardLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initUI(context);
	}

	public SchoolCertifyCardLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		mContext = context;
		initUI(context);
	}

	private void initUI(Context context) {
		// Inflates with this layout as the parent, so every findViewById below searches the
		// inflated card.
		LayoutInflater.from(context).inflate(R.layout.popup_school_certify_card, this);
		mRltCertifyContent = findViewById(R.id.rlt_certify_content);
		mIvHeader = (ImageView) findViewById(R.id.iv_header);
		mIvQRCode = (ImageView) findViewById(R.id.iv_qrCode);
		mIvSignature = (ImageView) findViewById(R.id.iv_signature);
		mTvNickname = (StringEscapeTextView) findViewById(R.id.tv_nickname);
		mTvContent = (TextView) findViewById(R.id.tv_content);
		mTvDate = (TextView) findViewById(R.id.tv_date);
		mTvCertifyNum = (TextView) findViewById(R.id.tv_certify_num);
		findViewById(R.id.tv_cancel).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// With a listener set, this only notifies the listener and leaves the view
				// visible.
				dismiss();
			}
		});

		mIvCard = (ImageView) findViewById(R.id.iv_card);
		mIvCard.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				DialogUtils.confirmDialog(getContext(), "保存照片到相册", "确定", "取消", new DialogUtils.ConfirmDialog() {
					@Override
					public void onOKClick(Dialog dialog) {
						// Saves at once only if both read and write storage are already granted;
						// otherwise it only starts the system request, and this confirmation does
						// nothing more.
						if (PermissionsUtil.hasPermissions(context, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
							saveCard();
						} else {
							PermissionsUtil.requestPermissions(context,
									context.getString(R.string.permissions_sd),
									PERM_SD_SAVE_IMG,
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
				// Returning false means the long press is not reported as consumed.
				return false;
			}
		});
		mLltCardContainer = (LinearLayout) findViewById(R.id.llt_card_container);
		mTips = (TextView) findViewById(R.id.tv_tips);

		TextView wechat_friend_text = findViewById(R.id.share_weixin_friend_text);
		TextView wechat_text = findViewById(R.id.share_weixin_text);
		TextView qq_friend_text = findViewById(R.id.share_qq_friend_text);
		TextView qzone_text = findViewById(R.id.share_qzone_text);
		TextView sina_text = findViewById(R.id.share_sina_text);

		// -1 as a colour int is 0xFFFFFFFF, opaque white, which styles the five share labels.
		wechat_friend_text.setTextColor(-1);
		wechat_text.setTextColor(-1);
		qq_friend_text.setTextColor(-1);
		qzone_text.setTextColor(-1);
		sina_text.setTextColor(-1);
	}


	/**
	 * Expects the bean's student info and tutor signature info to be non-null, because both are
	 * dereferenced without checks.
	 */
	public void setCard(SchoolCertifyBean bean) {
		mTvNickname.setStringEscape(bean.getStudent_user_info().getNickname());
		// Four tab characters are prepended to indent the first line of the description.
		mTvContent.setText("\t\t\t\t" + bean.getAccepted_desc());
		ImageLoader.getInstance().glideLoad(getContext(), bean.getStudent_user_info().getAvatar(), "_S64", "header_options", mIvHeader);
		signtureMake(bean);
		creatQRcode(bean.getSchool_url());
		mTvDate.setText(TimeUtils.ymdFormate(bean.getCreate_time()));
		mTvCertifyNum.setText("No." + bean.getStudent_num());
		// Runs makeUpCard 200 ms later, after the views have had a layout pass; before layout, the
		// heights it reads would be 0.
		mIvCard.postDelayed(new Runnable() {
			@Override
			public void run() {
				makeUpCard();
			}
		}, 200);
	}

	/**
	 * 签名图片制作
	 *
	 * @param bean
	 */
	private void signtureMake(SchoolCertifyBean bean) {
		int height = 0;
		int width = 0;
		String url = null;
		TutorSignImgInfoBean tutorSignImgInfoBean = bean.getTutor_sign_img_info();
		height = tutorSignImgInfoBean.getHeight();
		width = tutorSignImgInfoBean.getWidth();
		ViewGroup.LayoutParams layoutParams = mIvSignature.getLayoutParams();
		// Keeps the signature's aspect ratio at the layout's fixed height: a 300x100 image with a
		// height of 60 gives a width of 60*300/100 = 180. Multiplying before dividing avoids
		// integer truncation of the ratio.
		layoutParams.width = layoutParams.height * width / height;
		url = tutorSignImgInfoBean.getFile_url();
		// Asks for the 480 size variant of the file address, then completes it to a full HTTP
		// address before Glide loads it.
		url = ImageLoader.completeHttp(ImgUrlSizeUtil.get480(url));
		Glide.with(getContext()).load(url).into(mIvSignature);
	}

	/**
	 * 二维码制作
	 *
	 * @param shareUrl
	 */
	private void creatQRcode(String shareUrl) {
		Bitmap map = UserCardLayout.createQRCode(shareUrl);
		// createQRCode returns null for empty content or an encoding error; the QR view is then
		// left as it was.
		if (map != null) {
			mIvQRCode.setImageBitmap(map);
		}
	}

	/**
	 * 创建名片
	 */
	private void makeUpCard() {
		// The snapshot is taken while the content view is still visible, just before it is hidden
		// below.
		Bitmap bitmap = FileUtil.getViewBitmap(mRltCertifyContent);
		int height = mLltCardContainer.getHeight();
		int height1 = mTips.getHeight();
		MarginLayoutParams layoutParams = (MarginLayoutParams) mTips.getLayoutParams();
		//图片显示高度
		int imageHeight = height - height1 - layoutParams.topMargin - layoutParams.bottomMargin;
		mRltCertifyContent.setVisibility(GONE);
		mIvCard.setVisibility(VISIBLE);
		// Width at a 72:87 ratio: 920*72/87 = 761 with integer division.
		int imageWidth = imageHeight * 72 / 87;
		// If that width exceeds the screen (say 720 wide), it is reset to 8/9 of the screen (640),
		// and the height follows the same ratio: 640*87/72 = 773.
		if (imageWidth > Screen.getWidth(mContext)) {
			imageWidth = Screen.getWidth(mContext) * 8 / 9;
			imageHeight = imageWidth * 87 / 72;
		}
		ViewGroup.LayoutParams layoutParams1 = mIvCard.getLayoutParams();
		layoutParams1.width = imageWidth;
		layoutParams1.height = imageHeight;
		mIvCard.setLayoutParams(layoutParams1);
		mIvCard.setImageBitmap(bitmap);
	}


	public void saveCard() {
		// A random UUID name gives each save a distinct file, so repeated saves never overwrite
		// each other. A toast reports the boolean result.
		Bitmap card = FileUtil.getViewBitmap(mRltCertifyContent);
		String saveImgPath = PathUtils.getSaveImgPath(getContext());
		String name = UUID.randomUUID().toString();
		boolean saved = FileUtil.savePhotoToGallery(mContext, card, saveImgPath, name);
		if (saved) {
			ToastUtil.getInstance().showShort("保存成功");
		} else {
			ToastUtil.getInstance().showShort("保存失败");
		}
	}

	public View getInfoLayout() {
		return mRltCertifyContent;
	}

	@Override
	public void setOnClickListener(OnClickListener l) {
		// Attaches the same listener to the root and to all five share buttons, so the caller must
		// tell them apart by view id.
		super.setOnClickListener(l);

		findViewById(R.id.share_weixin_friend_btn).setOnClickListener(l);
		findViewById(R.id.share_weixin_btn).setOnClickListener(l);
		findViewById(R.id.share_qq_friend_btn).setOnClickListener(l);
		findViewById(R.id.share_qzone_btn).setOnClickListener(l);
		findViewById(R.id.share_sina_btn).setOnClickListener(l);
	}

	public interface OnBlogCardListener {
		void onBlogCardDismiss();

		void onBlogCardShow();
	}

	/**
	 * With a listener set, the listener alone decides how to show the card; isShowing and
	 * visibility are not touched here.
	 */
	public void show() {
		if (mListener != null) {
			mListener.onBlogCardShow();
		} else {
			isShowing = true;
			setVisibility(View.VISIBLE);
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
	 * Once set, show and dismiss stop changing visibility themselves and only call this listener.
	 */
	public void setOnBlogCardDismissListener(OnBlogCardListener listener) {
		mListener = listener;
	}
}
