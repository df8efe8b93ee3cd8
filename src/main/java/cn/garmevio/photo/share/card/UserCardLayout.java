/*
 * Builds a user profile share card that the caller fills piece by piece through setters: avatar,
 * cover, name, tag, counts, up to five extra message rows and a QR code. Long-pressing the info
 * area asks for confirmation, checks storage permission, and saveCard renders that area through
 * getCard to a bitmap stored in the gallery under a UUID name. dismiss closes the hosting Activity
 * with a slide animation, so the view has to be created with an Activity context. The static
 * createQRCode turns text into a QR bitmap of white modules on a transparent background and is
 * also used by SchoolCertifyCardLayout.
 */
package cn.garmevio.photo.share.card;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.base.imageload.ImageLoader;
import cn.garmevio.photo.utils.DialogUtils;
import cn.garmevio.photo.utils.FileUtil;
import cn.garmevio.photo.utils.PathUtils;
import cn.garmevio.photo.utils.PermissionsUtil;
import cn.garmevio.photo.utils.StringEscapeUtil;
import cn.garmevio.photo.utils.ToastUtil;

import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.Hashtable;
import java.util.UUID;

/**
 * 用户名片布局
 */

public class UserCardLayout extends RelativeLayout {
	/**
	 * Request code for the storage permission request. It is public, so code outside this class
	 * can compare a permission result against it.
	 */
	public static final int PERM_SD_SAVE_IMG = 13;

	private SimpleDraweeView avaterView;
	private ImageView coverView, qrCodeView;
	private TextView nameView, userTagView, workCountView, followCountView;
	private TextView otherMsgView1, otherMsgView2, otherMsgView3, otherMsgView4, otherMsgView5;
	private RelativeLayout infoLayout;

	private Context context;

	private boolean isShowing = false;

	public UserCardLayout(Context context) {
		super(context);
		this.context = context;
		initUI(context);
	}

	public UserCardLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initUI(context);
	}

	public UserCardLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		initUI(context);
	}

	private void initUI(Context context) {
		LayoutInflater.from(context).inflate(R.layout.popup_share_user_card, this);
		findViewById(R.id.tv_cancel).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		infoLayout = (RelativeLayout) findViewById(R.id.infoLayout);
		// The long press is attached to the info area, the same view that getCard renders.
		infoLayout.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				DialogUtils.confirmDialog(getContext(), "保存照片到相册", "确定", "取消", new DialogUtils.ConfirmDialog() {
					@Override
					public void onOKClick(Dialog dialog) {
						// Saves directly only when both storage permissions are held; otherwise it
						// just starts the request and does not save.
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
				// Returns false, so the long press is not reported as consumed.
				return false;
			}
		});
		avaterView = (SimpleDraweeView) findViewById(R.id.avaterImg);
		coverView = (ImageView) findViewById(R.id.cover);
		nameView = (TextView) findViewById(R.id.name);
		userTagView = (TextView) findViewById(R.id.userTag);
		workCountView = (TextView) findViewById(R.id.workCount);
		followCountView = (TextView) findViewById(R.id.followCount);
		otherMsgView1 = (TextView) findViewById(R.id.otherMsg1);
		otherMsgView2 = (TextView) findViewById(R.id.otherMsg2);
		otherMsgView3 = (TextView) findViewById(R.id.otherMsg3);
		otherMsgView4 = (TextView) findViewById(R.id.otherMsg4);
		otherMsgView5 = (TextView) findViewById(R.id.otherMsg5);

		qrCodeView = (ImageView) findViewById(R.id.QRcode);


		TextView wechat_friend_text = findViewById(R.id.share_weixin_friend_text);
		TextView wechat_text = findViewById(R.id.share_weixin_text);
		TextView qq_friend_text = findViewById(R.id.share_qq_friend_text);
		TextView qzone_text = findViewById(R.id.share_qzone_text);
		TextView sina_text = findViewById(R.id.share_sina_text);

		// -1 is opaque white as an ARGB colour int.
		wechat_friend_text.setTextColor(-1);
		wechat_text.setTextColor(-1);
		qq_friend_text.setTextColor(-1);
		qzone_text.setTextColor(-1);
		sina_text.setTextColor(-1);
	}

	public void saveCard() {
		// Renders infoLayout as it currently appears, so every setter call must come before this
		// to appear in the saved image.
		Bitmap card = getCard();
		String saveImgPath = PathUtils.getSaveImgPath(getContext());
		String name = UUID.randomUUID().toString();
		boolean saved = FileUtil.savePhotoToGallery(context, card, saveImgPath, name);
		if (saved) {
			ToastUtil.getInstance().showShort("保存成功");
		} else {
			ToastUtil.getInstance().showShort("保存失败");
		}
	}


	@Override
	public void setOnClickListener(OnClickListener l) {
		super.setOnClickListener(l);

		// One listener serves the root and all five share buttons; the caller must switch on the
		// view id.
		findViewById(R.id.share_weixin_friend_btn).setOnClickListener(l);
		findViewById(R.id.share_weixin_btn).setOnClickListener(l);
		findViewById(R.id.share_qq_friend_btn).setOnClickListener(l);
		findViewById(R.id.share_qzone_btn).setOnClickListener(l);
		findViewById(R.id.share_sina_btn).setOnClickListener(l);
	}

	public void show() {
	}

	public void creatQRcode(String path) {
		Bitmap map = createQRCode(path);
		// When the path is empty or encoding fails, the bitmap is null and is passed to the view
		// as is.
		qrCodeView.setImageBitmap(map);
	}

	public void setAvater(String avatar) {
		ImageLoader.getInstance().glideLoad(getContext(), avatar, "_S240", "header_options", avaterView);
	}

	public void setCover(String cover) {
		// Prepends only "http:", so the cover value has to be a scheme-relative address beginning
		// with //.
		Glide.with(getContext()).load("http:" + cover).into(coverView);
	}

	public void setName(String name) {
		// HTML entities in the name are unescaped before display.
		nameView.setText(StringEscapeUtil.unescapeHtml(name));
	}

	public void setUserTag(String tag) {
		userTagView.setText(tag);
	}

	public void setWorkCount(String workCount) {
		workCountView.setText(workCount);
	}

	public void setFollowCount(String followCount) {
		followCountView.setText(followCount);
	}

	/**
	 * which values 0 to 4 map to rows 1 to 5, and any other value is ignored. Rows are only ever
	 * made visible here, never hidden again.
	 */
	public void setOtherMsgView(String msg, int which) {
		if (which == 0) {
			otherMsgView1.setVisibility(View.VISIBLE);
			otherMsgView1.setText(msg);
		} else if (which == 1) {
			otherMsgView2.setVisibility(View.VISIBLE);
			otherMsgView2.setText(msg);
		} else if (which == 2) {
			otherMsgView3.setVisibility(View.VISIBLE);
			otherMsgView3.setText(msg);
		} else if (which == 3) {
			otherMsgView4.setVisibility(View.VISIBLE);
			otherMsgView4.setText(msg);
		} else if (which == 4) {
			otherMsgView5.setVisibility(View.VISIBLE);
			otherMsgView5.setText(msg);
		}
	}

	public Bitmap getCard() {
		return FileUtil.getViewBitmap(infoLayout);
	}

	/**
	 * Casts the context to Activity, so a non-Activity context throws ClassCastException. The
	 * pop-bottom animation is applied while the Activity finishes.
	 */
	public void dismiss() {
		isShowing = false;
		((Activity) getContext()).finish();
		((Activity) getContext()).overridePendingTransition(R.anim.pop_bottom_in, R.anim.pop_bottom_out);
	}

	public boolean isShowing() {
		return isShowing;
	}

	/**
	 * 生成二维码图片
	 *
	 * @param content 二维码内容
	 */
	public static Bitmap createQRCode(String content) {
		// Null or empty content yields null rather than an encoding attempt.
		if (TextUtils.isEmpty(content)) {
			return null;
		}
		Bitmap bitmap;
		Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
		//纠错等级,L是最低等级
		hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.L);
		// Content is encoded as UTF-8, so non-ASCII text survives in the code.
		hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
		//外边框的宽度设置为0
		hints.put(EncodeHintType.MARGIN, 0);

		try {
			//二维码矩阵的宽高
			int QR_WIDTH = 100;
			// A square of 100 is only requested; ZXing can return a larger matrix when the content
			// needs more modules.
			int QR_HEIGHT = QR_WIDTH;
			//生成二维码矩阵
			BitMatrix matrix = new MultiFormatWriter().encode(content, BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT, hints);
			//二维码矩阵转为二维码矩阵图片
			int width = matrix.getWidth();
			int height = matrix.getHeight();
			int[] pixels = new int[width * height];
			int white = Color.parseColor("#FFFFFF");
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					if (matrix.get(x, y)) {
						// Row-major index: with width 100, module (x=3, y=2) goes to pixels[203].
						// Unset entries stay 0.
						pixels[y * width + x] = white;
					}

				}
			}
			// In ARGB_8888, the 0 entries are fully transparent, so only the dark modules appear,
			// drawn in white.
			bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
			return bitmap;
		} catch (WriterException e) {
			// An encoding failure is only printed, and the method falls through to return null.
			e.printStackTrace();
		}
		return null;
	}
}
