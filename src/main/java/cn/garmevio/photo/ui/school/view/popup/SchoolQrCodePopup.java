/*
 * Shows a centred popup with a QR code and lets the user save the card area as an image. The
 * constructor draws a QR code generated from the given content, then asks CommonConfigViewModel
 * for the common config, whose reply comes back through StaticHandler as message 1014 or 1015. On
 * success the image is replaced with the config's WeChat QR code and isLoadSuccess is set.
 * saveCard needs that flag before it renders mVCardLayout to a bitmap and stores it in the
 * gallery.
 */
package cn.garmevio.photo.ui.school.view.popup;

import android.Manifest;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.base.imageload.ImageLoader;
import cn.garmevio.photo.data.model.login.setting.CommonConfigBean;
import cn.garmevio.photo.share.card.UserCardLayout;
import cn.garmevio.photo.ui.login.viewmodel.CommonConfigViewModel;
import cn.garmevio.photo.utils.FileUtil;
import cn.garmevio.photo.utils.PathUtils;
import cn.garmevio.photo.utils.PermissionsUtil;
import cn.garmevio.photo.utils.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.UUID;

import razerdp.basepopup.BasePopupWindow;

public class SchoolQrCodePopup extends BasePopupWindow implements View.OnClickListener{

	/**
	 * Request code sent with the storage permission request in save, so the permission result can
	 * be matched to this popup.
	 */
	public final static int PERM_SD_SAVE_QR_CODE_IMG = 14;

	private View mVCardLayout;
	private ImageView mIvQrCode;

	/**
	 * Stays false until message 1014 arrives, so saving before that, or after a failed load, only
	 * shows a failure toast.
	 */
	private boolean isLoadSuccess = false;

	private StaticHandler mHandler = new StaticHandler(this);
	private CommonConfigViewModel mCommonConfigViewModel;

	public SchoolQrCodePopup(Context context, String content) {
		super(context);
		setPopupGravity(Gravity.CENTER);
		setAllowDismissWhenTouchOutside(false);

		// mIvQrCode is already set here, so the content view is built during super(context); an
		// initializer on that field would run after super and clear it.
		mIvQrCode.setImageBitmap(UserCardLayout.createQRCode(content));

		mCommonConfigViewModel = new CommonConfigViewModel(mHandler);
		mCommonConfigViewModel.getCommonConfig();
	}

	private void getCommonConfigFail() {
		isLoadSuccess = false;
		ToastUtil.getInstance().showShort("加载失败，请检查网络！");
	}

	private void getCommonConfigSuccess(Message msg) {
		isLoadSuccess = true;
		CommonConfigBean bean = (CommonConfigBean) msg.obj;
		// Loads into the same ImageView, so the config's QR code replaces the locally generated
		// one once it arrives.
		ImageLoader.getInstance().glideLoad(getContext(), bean.getWechatQrcodeUrl(), "_W480", "nor_options", mIvQrCode);
	}

	@Override
	public View onCreateContentView() {
		View view = createPopupById(R.layout.popup_school_qr_code);

		mVCardLayout = view.findViewById(R.id.llt_container);
		mIvQrCode = (ImageView) view.findViewById(R.id.iv_qrCode);
		view.findViewById(R.id.btn_save).setOnClickListener(this);
		view.findViewById(R.id.iv_close).setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.btn_save:
				save();
				break;
			case R.id.iv_close:
				dismiss();
				break;
		}
	}

	private void save() {
		if (PermissionsUtil.hasPermissions(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			saveCard();
		} else {
			PermissionsUtil.requestPermissions(getContext(), getContext().getString(R.string.permissions_sd), PERM_SD_SAVE_QR_CODE_IMG, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE});
		}
	}

	public void saveCard() {
		if (!isLoadSuccess) {
			ToastUtil.getInstance().showShort("保存失败");
			return;
		}
		Bitmap bitmap = getCard();

		// A random UUID is used as the file name, so each save gets a new name.
		boolean isSaved = FileUtil.savePhotoToGallery(getContext(), bitmap, PathUtils.getSaveImgPath(getContext()), UUID.randomUUID().toString());
		if (isSaved)
			ToastUtil.getInstance().showShort("保存成功");
		else
			ToastUtil.getInstance().showShort("保存失败");

		// The popup closes after any save attempt that got past the load check, whether the save
		// succeeded or not.
		this.dismiss();

	}

	public Bitmap getCard() {
		return FileUtil.getViewBitmap(mVCardLayout);

	}

	/**
	 * Holds the popup only weakly, so a config reply that arrives after the popup has been
	 * collected is dropped instead of keeping it alive.
	 */
	private static class StaticHandler extends Handler {
		private WeakReference<SchoolQrCodePopup> weakReference;

		public StaticHandler(SchoolQrCodePopup popup) {
			weakReference = new WeakReference<>(popup);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			SchoolQrCodePopup popup = weakReference.get();
			if (popup == null) {
				return;
			}
			// 1014: config loaded, 1015: config failed
			switch (msg.what) {
				case 1014:
					popup.getCommonConfigSuccess(msg);
					break;
				case 1015:
					popup.getCommonConfigFail();
					break;
			}
		}
	}
}
