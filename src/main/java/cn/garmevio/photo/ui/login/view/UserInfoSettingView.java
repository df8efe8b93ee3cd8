/*
 * Runs the profile form shown after login: an avatar picker and a nickname field whose commit
 * button is enabled only while the trimmed text is non-empty. Tapping the avatar opens a reused
 * popup menu. Its camera and album buttons check storage and permissions, then ask CameraManager
 * for an image, or request permissions under PERM_HEAD_CAMERA or PERM_HEAD_ALBUM so the grant
 * callback can resume the same action. Image paths, upload results and nickname results all come
 * back as messages on one weakly-held handler, which dispatches them to the msgFrom and request
 * methods.
 */
package cn.garmevio.photo.ui.login.view;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.garmevio.photo.MyApplication;
import cn.garmevio.photo.R;
import cn.garmevio.photo.base.imageload.ImageLoader;
import cn.garmevio.photo.ui.login.LoginActivity;
import cn.garmevio.photo.ui.login.LoginManager;
import cn.garmevio.photo.ui.login.listener.BlurInvalidateListener;
import cn.garmevio.photo.ui.user.viewmodel.EditUserViewModel;
import cn.garmevio.photo.ui.utils.ServerMsgToast;
import cn.garmevio.photo.utils.CameraManager;
import cn.garmevio.photo.utils.PermissionsUtil;
import cn.garmevio.photo.utils.SDUtils;
import cn.garmevio.photo.utils.ToastUtil;
import cn.garmevio.photo.utils.UmengUtils;
import cn.garmevio.photo.view.PocoMenuWindow;
import cn.garmevio.photo.view.edittext.BaseEditLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 填写用户信息页面
 */
public class UserInfoSettingView extends BaseNeedLoadLayout implements BlurInvalidateListener, View.OnClickListener {
    //头像
    private ImageView mIvHeader;
    //头像上的圆形View
    private View mVHeaderCircle;
    //昵称输入框
    private BaseEditLayout mEtNickName;
    //提交按钮
    private Button mBtnCommit;
    //以后再说
    private TextView mTvIgnor;
    /**
     * 静态Handler
     */
    private StaticHandler mHandler = new StaticHandler(this);

    /**
     * Built in initView with mHandler, so the upload and nickname requests it runs hand their
     * outcomes to the same handler that receives camera and album results.
     */
    private EditUserViewModel mEditUserInfoVm;

    /**
     * Null until the first avatar tap, then kept and reused. The menu-button cases in onClick rely
     * on it existing, because those buttons live only inside its content view.
     */
    private PocoMenuWindow mEditHeadMenu;

    /**
     * Request codes passed to requestPermissions and matched again in onPermissionsGranted and
     * onPermissionsDenied, so the two values must stay distinct.
     */
    public static final int PERM_HEAD_CAMERA = 1;
    public static final int PERM_HEAD_ALBUM = 2;

    /**
     * 拍照管理
     */
    private CameraManager cameraManager;

    /**
     * 用户Id
     */
    private String mUserId;
    /**
     * AccessToken
     */
    private String mAccessToken;

    public UserInfoSettingView(Context context) {
        this(context, null);
    }

    public UserInfoSettingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here. mHandler is already built because field initializers run before
     * this body, so initView can pass it to CameraManager and the view model.
     */
    public UserInfoSettingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Inflates the layout into this view and wires the avatar, commit and skip clicks. It also
     * reads the logged-in uid and access token once; every later nickname and avatar request
     * reuses these values as read here.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.login_module_view_user_info_setting, this);
        mIvHeader = (ImageView) findViewById(R.id.edit_info_head);
        mVHeaderCircle = (View) findViewById(R.id.v_header_circle);
        mEtNickName = (BaseEditLayout) findViewById(R.id.edit_info_name);
        mBtnCommit = (Button) findViewById(R.id.btn_commit);
        mTvIgnor = (TextView) findViewById(R.id.edit_info_ignore);
        mIvHeader.setOnClickListener(this);
        mBtnCommit.setOnClickListener(this);
        mTvIgnor.setOnClickListener(this);
        // Both helpers must be created with the handler before any click can trigger openCamera,
        // openAlbum or onClickSend, since those methods call them without null checks.
        cameraManager = new CameraManager(getContext(), mHandler);
        mEditUserInfoVm = new EditUserViewModel(getContext(), mHandler);
        mUserId = LoginManager.sharedManager().loginUid();
        mAccessToken = LoginManager.sharedManager().getAccessToken();

        mEtNickName.setHin("输入昵称");
        mEtNickName.getEditText().setTextAlignment(View.TEXT_ALIGNMENT_CENTER);

        mEtNickName.addTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // This runs after every edit. For example, "  ab " trims to "ab" and enables
                // commit, while "   " trims to empty and disables it.
                String name = mEtNickName.getText().toString().trim();
                mBtnCommit.setEnabled(!TextUtils.isEmpty(name));
            }
        });
    }

    @Override
    public void setBlurringView(View view) {
        mEtNickName.setBlurringView(view);
    }

    @Override
    public void onInvalidate() {
        mEtNickName.invalidateBlur();
    }

    @Override
    public void onClick(View v) {
        // Serves both this view's own controls and the popup menu buttons, because
        // createCameraMenuView registers this same listener on them.
        switch (v.getId()) {
            case R.id.btn_commit:
                onClickSend();
                break;
            case R.id.edit_info_head:
                onClickHead();
                break;
            // Skipping finishes login through the current activity, which must be a LoginActivity
            // for the cast to succeed.
            case R.id.edit_info_ignore:
                ((LoginActivity)MyApplication.getCurrentActivity()).loginFinish(true);
                break;
            case R.id.poco_photo_from_camera:
                openCamera();
                break;
            case R.id.poco_photo_from_album:
                openAlbum();
                break;
            case R.id.poco_menu_cancel:
                // mEditHeadMenu is non-null here, because the cancel button exists only inside the
                // menu's view.
                mEditHeadMenu.dismiss();
                break;
            default:
                break;
        }
    }

    private void onClickHead() {
        if (mEditHeadMenu == null) {
            mEditHeadMenu = new PocoMenuWindow(createCameraMenuView());
        }
        // A second tap while the menu is already open does nothing, instead of showing the same
        // window again.
        if (mEditHeadMenu.isShowing()) {
            return;
        }
        mEditHeadMenu.showAtLocation(mIvHeader, Gravity.CENTER, 0, 0);
    }

    private void onClickSend() {
        String nickname = mEtNickName.getText().toString().trim();
        // Checked again at send time, so a blank or whitespace-only nickname never reaches
        // editNickname.
        if (TextUtils.isEmpty(nickname)) {
            ToastUtil.getInstance().showShort("昵称不能为空");
            return;
        }
        // The dialog shown here is closed by requestUserInfoSuccess or requestUserInfoFail when
        // the handler receives the nickname result.
        showLoginDialog();
        mEditUserInfoVm.editNickname(mUserId,mAccessToken,nickname);
    }

    private View createCameraMenuView() {
        // Inflated without a parent because it becomes the popup's content rather than a child of
        // this layout.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.poco_takephoto_menu_layout, null);
        Button cameraButton = (Button) view.findViewById(R.id.poco_photo_from_camera);
        cameraButton.setOnClickListener(this);
        Button albumButton = (Button) view.findViewById(R.id.poco_photo_from_album);
        albumButton.setOnClickListener(this);
        Button cancel = (Button) view.findViewById(R.id.poco_menu_cancel);
        cancel.setOnClickListener(this);
        return view;
    }

    private void openCamera() {
        // The menu is dismissed first, so it closes even on the early-return branches below.
        mEditHeadMenu.dismiss();
        int cameraState = SDUtils.sd_media_mounted_station();
        // A state other than -1, 2 or 3 matches no case, and the method returns without action or
        // message.
        switch (cameraState) {
            case -1:
                //无存储卡
                ToastUtil.getInstance().showShort("无存储卡");
                return;
            case 2:
                //存储空间不足
                ToastUtil.getInstance().showShort("存储空间不足");
                return;
            case 3:
                //权限
                if (PermissionsUtil.hasPermissions(getContext(), Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    cameraManager.takePhoto();
                } else {
                    PermissionsUtil.requestPermissions(getContext(), getContext().getString(R.string.permissions_camera), PERM_HEAD_CAMERA, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
                return;
        }
    }

    private void openAlbum() {
        mEditHeadMenu.dismiss();
        // The album path needs only storage permission, requested under PERM_HEAD_ALBUM when
        // absent.
        if (PermissionsUtil.hasPermissions(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            cameraManager.takeAlbum();
        } else {
            PermissionsUtil.requestPermissions(getContext(), getContext().getString(R.string.permissions_sd), PERM_HEAD_ALBUM, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    /**
     * Static and holding the view only through a WeakReference, so queued messages don't keep a
     * detached view alive; once the view is collected, every message is dropped. The no-argument
     * Handler constructor binds it to the Looper of the thread that builds the view.
     */
    private static class StaticHandler extends Handler {
        private WeakReference<UserInfoSettingView> weakReference;

        public StaticHandler(UserInfoSettingView view) {
            weakReference = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            UserInfoSettingView userInfoSettingView = weakReference.get();
            if (userInfoSettingView == null) {
                return;
            }
            // Unlisted what values are ignored. The numeric cases pair 700 and 701 with the avatar
            // upload result, and 800 and 801 with the nickname result.
            switch (msg.what) {
                case CameraManager.MSG_ALBUM:
                    userInfoSettingView.msgFromAlbum(msg);
                    break;
                case CameraManager.MSG_CAMERA:
                    userInfoSettingView.msgFromCamera(msg);
                    break;
                case 700:
                    userInfoSettingView.requestAvatarSuccess(msg);
                    break;
                case 701:
                    userInfoSettingView.requestAvatarFail();
                    break;
                case 800:
                    userInfoSettingView.requestUserInfoSuccess();
                    break;
                case 801:
                    userInfoSettingView.requestUserInfoFail(msg);
                    break;
            }
        }
    }

    private void msgFromAlbum(Message msg) {
        String path = (String) msg.obj;
        // Takes the text after the last dot, upper-cased, so matching ignores case. For example,
        // "/a.b/photo.jpg" gives "JPG" and is accepted, while "/a/photo" has no dot, so the whole
        // upper-cased path is compared and rejected.
        String str = path.substring(path.lastIndexOf(".") + 1).toUpperCase();
        List<String> imgTypeArr = new ArrayList<>();
        // The accepted-type list is rebuilt on each call; only paths whose extension is in it
        // start an upload.
        Collections.addAll(imgTypeArr, new String[]{"JPG", "JPEG", "GIF", "PNG", "BMP", "WBMP"});
        if (imgTypeArr.contains(str)) {
            showLoginDialog();
            mEditUserInfoVm.editUserHead(path, mUserId, mAccessToken);
        } else {
            ToastUtil.getInstance().showShort("图片格式不正确");
        }
    }

    private void msgFromCamera(Message msg) {
        String path = (String) msg.obj;
        // A camera result with an empty path shows a toast and starts no upload, so no dialog is
        // left open.
        if (TextUtils.isEmpty(path)) {
            ToastUtil.getInstance().showShort("获取不到图片");
            return;
        }
        showLoginDialog();
        mEditUserInfoVm.editUserHead(path, mUserId, mAccessToken);
        // The registration-head event is recorded only for camera photos, after the upload has
        // been started.
        UmengUtils.registeredInformationHead(getContext());

    }

    private void requestAvatarSuccess(Message msg) {

        // Dismissed first, so the dialog closes whether or not the returned avatar path is usable.
        dismissLoginDialog();
        String avatarPath = (String) msg.obj;
        if (TextUtils.isEmpty(avatarPath)) {
            ToastUtil.getInstance().showShort("上传头像失败");
            return;
        }
        ToastUtil.getInstance().showShort("上传头像成功");
        // The uploaded avatar replaces the header image, and the circle overlay is revealed only
        // after a successful upload.
        ImageLoader.getInstance().glideLoad(getContext(), avatarPath, "_W640", "header_options", mIvHeader);
        mVHeaderCircle.setVisibility(View.VISIBLE);
    }

    private void requestAvatarFail() {
        // Failure only closes the dialog; no toast is shown on this path.
        dismissLoginDialog();
    }

    private void requestUserInfoSuccess() {
        ToastUtil.getInstance().showShort("设置成功");
        // The dialog is closed before the activity is finished, which needs the current activity
        // to be a LoginActivity.
        dismissLoginDialog();
        ((LoginActivity)MyApplication.getCurrentActivity()).loginFinish(true);
    }

    private void requestUserInfoFail(Message msg) {
        dismissLoginDialog();
        String error = (String) msg.obj;
        // The error text carried in msg.obj is passed as is to ServerMsgToast.
        ServerMsgToast.show(error);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Camera and album results reach CameraManager through this forwarding.
        if (cameraManager != null) {
            cameraManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Resumes the action that openCamera or openAlbum could not start, once the requested
     * permissions are granted; other request codes are ignored.
     */
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        switch (requestCode) {
            case PERM_HEAD_CAMERA:
                cameraManager.takePhoto();
                break;
            case PERM_HEAD_ALBUM:
                cameraManager.takeAlbum();
                break;
            default:
                break;
        }
    }

    /**
     * Passes the denied list on with the same explanation string used when the permission was
     * requested, together with the setting and cancel labels.
     */
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        switch (requestCode) {
            case PERM_HEAD_CAMERA:
                PermissionsUtil.checkDeniedPermissionsNeverAskAgain(getContext(), getContext().getString(R.string.permissions_camera), R.string.setting, R.string.cancel, perms);
                break;
            case PERM_HEAD_ALBUM:
                PermissionsUtil.checkDeniedPermissionsNeverAskAgain(getContext(), getContext().getString(R.string.permissions_sd), R.string.setting, R.string.cancel, perms);
                break;
            default:
                break;
        }
    }
}
