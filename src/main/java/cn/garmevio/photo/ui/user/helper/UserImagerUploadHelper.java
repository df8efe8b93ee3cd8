/*
 * Lets the user pick a picture from the camera or the album through a popup menu and uploads it as
 * the avatar or the space cover. showEditImageMenu records the target ImageView and the type. A
 * menu tap creates a CameraManager on first use and either starts the pick or asks for permission.
 * CameraManager sends the path to mHandler, upload chooses a ViewModel by mType, and that
 * ViewModel's reply returns to the same handler, which shows a toast and loads the new image. The
 * host has to forward onActivityResult for CameraManager to receive the picture.
 */
package cn.garmevio.photo.ui.user.helper;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.base.imageload.ImageLoader;
import cn.garmevio.photo.ui.login.LoginManager;
import cn.garmevio.photo.ui.user.viewmodel.EditUserViewModel;
import cn.garmevio.photo.ui.user.viewmodel.SpaceImageViewModel;
import cn.garmevio.photo.utils.CameraManager;
import cn.garmevio.photo.utils.PermissionsUtil;
import cn.garmevio.photo.utils.ToastUtil;
import cn.garmevio.photo.view.PocoMenuWindow;

/**
 * 空间页换头像或封面：弹出拍照/相册菜单，取到图片后上传（头像走 EditUserViewModel，封面走
 * SpaceImageViewModel），成功后把新图显示在点中的 ImageView 上。
 */
public class UserImagerUploadHelper {
    /**
     * mType is only compared with TYPE_HEADER, so any other value, TYPE_BACKGROUND included,
     * uploads as the cover.
     */
    public static final int TYPE_HEADER = 1;
    public static final int TYPE_BACKGROUND = 2;

    /**
     * Request codes passed to PermissionsUtil with the permission prompts.
     */
    private static final int PERM_CAMERA = 131;
    private static final int PERM_ALBUM = 132;

    private Context mContext;
    private PocoMenuWindow mMenu;
    private CameraManager mCameraManager;
    /**
     * Set by the latest showEditImageMenu call; opening the menu again before a reply arrives
     * sends that reply to the new target.
     */
    private ImageView mImageView;
    private int mType;
    private EditUserViewModel mEditUserViewModel;
    private SpaceImageViewModel mSpaceImageViewModel;

    public UserImagerUploadHelper(Context context) {
        this.mContext = context;
        // mHandler is a field initializer, so it already exists here even though it is declared
        // below; both ViewModels reply through it.
        mEditUserViewModel = new EditUserViewModel(context, mHandler);
        mSpaceImageViewModel = new SpaceImageViewModel(context, mHandler);
    }

    public void showEditImageMenu(View rootView, ImageView imageView, int type) {
        mImageView = imageView;
        mType = type;
        // Each call inflates a new menu view and window, and mMenu keeps only the latest.
        View menuView = LayoutInflater.from(mContext).inflate(R.layout.background_menu, null);
        menuView.findViewById(R.id.background_menu_camera).setOnClickListener(mMenuClick);
        menuView.findViewById(R.id.background_menu_album).setOnClickListener(mMenuClick);
        mMenu = new PocoMenuWindow(menuView);
        mMenu.showAtLocation(rootView, Gravity.CENTER, 0, 0);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that arrive before any menu tap are ignored, since no CameraManager exists yet.
        if (mCameraManager != null) {
            mCameraManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    private View.OnClickListener mMenuClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mMenu != null && mMenu.isShowing()) {
                mMenu.dismiss();
            }
            if (mCameraManager == null) {
                mCameraManager = new CameraManager(mContext, mHandler);
            }
            // The camera needs CAMERA and storage write, the album only storage write; any view
            // other than the camera entry counts as the album.
            if (v.getId() == R.id.background_menu_camera) {
                if (PermissionsUtil.hasPermissions(mContext, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    mCameraManager.takePhoto();
                } else {
                    PermissionsUtil.requestPermissions(mContext, mContext.getString(R.string.permissions_camera), PERM_CAMERA,
                            Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
            } else {
                if (PermissionsUtil.hasPermissions(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    mCameraManager.takeAlbum();
                } else {
                    PermissionsUtil.requestPermissions(mContext, mContext.getString(R.string.permissions_sd), PERM_ALBUM,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
            }
        }
    };

    /**
     * 10001/10002: the picture from the camera or the album; 700/701: avatar uploaded or not;
     * 1002/1001: cover uploaded or not.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CameraManager.MSG_CAMERA:
                case CameraManager.MSG_ALBUM:
                    upload((String) msg.obj);
                    break;
                // A success message with an empty path changes nothing and shows no toast.
                case 700:
                    String head = (String) msg.obj;
                    if (!TextUtils.isEmpty(head)) {
                        ToastUtil.getInstance().showShort("头像上传成功");
                        // The new avatar is stored in LoginManager as well as shown, at the larger
                        // _S240 size.
                        LoginManager.sharedManager().setAvater(head);
                        ImageLoader.getInstance().glideLoad(mContext, head, "_S240", "header_options", mImageView);
                    }
                    break;
                case 701:
                    ToastUtil.getInstance().showShort("头像上传失败");
                    break;
                case 1002:
                    ToastUtil.getInstance().showShort("封面上传成功");
                    // The cover loads with no size suffix or options.
                    ImageLoader.getInstance().glideLoad(mContext, (String) msg.obj, null, null, mImageView);
                    break;
                case 1001:
                    ToastUtil.getInstance().showShort("封面上传失败");
                    break;
            }
        }
    };

    private void upload(String path) {
        // A null path from either the camera or the album stops here with a toast.
        if (path == null) {
            ToastUtil.getInstance().showShort("获取不到图片信息");
            return;
        }
        // The uid and token are read at upload time, not when the menu was opened.
        String userId = LoginManager.sharedManager().loginUid();
        String accessToken = LoginManager.sharedManager().getAccessToken();
        if (mType == TYPE_HEADER) {
            mEditUserViewModel.editUserHead(path, userId, accessToken);
        } else {
            mSpaceImageViewModel.fecth(path, userId, accessToken);
        }
    }
}
