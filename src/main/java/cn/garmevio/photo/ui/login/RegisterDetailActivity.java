/*
 * Collects a new user's avatar and nickname after registration, then moves on to the interest
 * screen or closes. The user id and token from the starting intent are passed to EditUserViewModel
 * for both the avatar upload and the nickname save. CameraManager supplies captured or picked
 * image paths. CameraManager and the view model post their results to the shared StaticHandler,
 * which sends each message code to the matching method. initView must run before any message
 * arrives, because those methods use the views and the view model it creates. The back key is
 * swallowed, so the screen closes through skip, a saved nickname, or a result from the interest
 * screen.
 */
package cn.garmevio.photo.ui.login;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.base.config.sp.InterestedConfig;
import cn.garmevio.photo.ui.base.BaseActivity;
import cn.garmevio.photo.ui.interested.InterestedActivity;
import cn.garmevio.photo.ui.user.viewmodel.EditUserViewModel;
import cn.garmevio.photo.ui.utils.ServerMsgToast;
import cn.garmevio.photo.utils.CameraManager;
import cn.garmevio.photo.utils.DialogUtils;
import cn.garmevio.photo.utils.PermissionsUtil;
import cn.garmevio.photo.utils.SDUtils;
import cn.garmevio.photo.utils.ToastUtil;
import cn.garmevio.photo.utils.UmengUtils;
import cn.garmevio.photo.view.PocoMenuWindow;
import cn.garmevio.photo.view.edittext.BaseEditLayout;
import cn.garmevio.photo.view.textview.TextLoadLayout;

import com.facebook.drawee.view.SimpleDraweeView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Description : 注册完善信息
 */
public class RegisterDetailActivity extends BaseActivity implements View.OnClickListener, TextWatcher, PermissionsUtil.PermissionCallbacks {

    /**
     * 跳转进入此界面带入的id
     */
    public static final String IN_USER_ID = "in_user_id";

    /**
     * 跳转进入此界面带入的token
     */
    public static final String IN_ACCESS_TOKEN = "in_access_token";

    /**
     * 进入兴趣界面
     */
    public static final int REQUEST_CODE_INTERESTED = 3;

    /**
     * 相机权限
     */
    public static final int PERM_HEAD_CAMERA = 0x01;

    /**
     * 相册权限
     */
    public static final int PERM_HEAD_ALBUM = 0x02;

    /**
     * handler操作类
     */
    private StaticHandler mHandler = new StaticHandler(this);

    /**
     * 上下文
     */
    private Context mContext;

    /**
     * 用户id
     */
    private String mUserId;

    /**
     * TOKEN
     */
    private String mAccessToken;


    private SimpleDraweeView mHeadImage;
    private BaseEditLayout mEditName;
    private TextLoadLayout mSendBt;
    private TextView mIgnoreBt;
    private PocoMenuWindow mEditHeadMenu;


    /**
     * 相机操作类
     */
    private CameraManager cameraManager;

    /**
     * 提交信息加载
     */
    private Dialog mLoadDialog;

    /**
     * Built in initView with mHandler. editUserHead results come back as codes 700 and 701, and
     * editNickname results as 800 and 801.
     */
    private EditUserViewModel mEditUserInfoVm;

    private void requestAvatarSuccess(Message msg) {
        // The wait dialog opened by msgFromCamera or msgFromAlbum is closed first, whatever the
        // outcome.
        dismissDialog();
        String link = (String) msg.obj;
        // A success message carrying an empty link is still reported as a failed upload, and the
        // avatar view keeps its old image.
        if (TextUtils.isEmpty(link)) {
            ToastUtil.getInstance().showShort("上传头像失败");
            return;
        }
        ToastUtil.getInstance().showShort("上传头像成功");
        mHeadImage.setImageURI(link);
    }

    private void requestAvatarFail() {
        dismissDialog();
    }

    private void requestUserInfoSuccess() {
        ToastUtil.getInstance().showShort("设置成功");
        // Stopping the loading state lets onClickSend accept taps again. enterInterestedActivity
        // then either opens the interest screen or finishes this one.
        mSendBt.stopLoad();
        enterInterestedActivity();
    }

    private void requestUserInfoFail(Message msg) {
        // The button is reset before the server text in msg.obj is shown, so the user can retry at
        // once.
        mSendBt.stopLoad();
        ServerMsgToast.show((String)msg.obj);
    }

    private void msgFromCamera(Message msg) {
        String imagePath = (String) msg.obj;
        // An empty path stops here without a dialog or upload. A non-empty path shows the wait
        // dialog, which requestAvatarSuccess or requestAvatarFail closes later.
        if (TextUtils.isEmpty(imagePath)) {
            ToastUtil.getInstance().showShort("获取不到图片");
            return;
        }

        showDialog("正在上传头像");
        mEditUserInfoVm.editUserHead(imagePath, mUserId, mAccessToken);
        // Only the camera path records this event; the album path does not.
        UmengUtils.registeredInformationHead(this);
    }

    private void msgFromAlbum(Message msg) {
        String imagePath = (String) msg.obj;

        // Takes the text after the last dot, uppercased: "a.jpg" gives "JPG" and passes, while
        // "a.webp" gives "WEBP" and is refused. With no dot, lastIndexOf returns -1, so the whole
        // path becomes the suffix.
        String suffix = imagePath.substring(imagePath.lastIndexOf(".") + 1).toUpperCase();
        List<String> allowPicFormat = new ArrayList<>();
        Collections.addAll(allowPicFormat, new String[]{"JPG", "JPEG", "GIF", "PNG", "BMP", "WBMP"});

        if (!allowPicFormat.contains(suffix)) {
            ToastUtil.getInstance().showShort("图片格式不正确");
            return;
        }

        showDialog("正在上传头像");
        mEditUserInfoVm.editUserHead(imagePath, mUserId, mAccessToken);
    }

    private static class StaticHandler extends Handler {

        /**
         * The weak reference keeps queued messages from holding the activity in memory. Once it is
         * cleared, incoming messages are dropped.
         */
        private WeakReference<RegisterDetailActivity> weakReference;

        public StaticHandler(RegisterDetailActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            RegisterDetailActivity context = weakReference.get();
            if (context == null) {
                return;
            }

            switch (msg.what) {
                // 拍照返回
                case CameraManager.MSG_CAMERA:
                    context.msgFromCamera(msg);
                    break;
                // 相册返回
                case CameraManager.MSG_ALBUM:
                    context.msgFromAlbum(msg);
                    break;
                // 头像上传成功
                case 700:
                    context.requestAvatarSuccess(msg);
                    break;
                // 头像上传失败
                case 701:
                    context.requestAvatarFail();
                    break;
                // 昵称设置成功
                case 800:
                    context.requestUserInfoSuccess();
                    break;
                // 昵称设置失败
                case 801:
                    context.requestUserInfoFail(msg);
                    break;
                // Message codes not listed above are ignored.
                default:
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_register_detail);
        getLastIntent();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending message and callback, so no result reaches the
        // torn-down views. Clearing cameraManager stops onActivityResult from forwarding to it.
        mHandler.removeCallbacksAndMessages(null);
        cameraManager = null;
    }

    private void getLastIntent() {
        Intent intent = getIntent();
        // Either extra is null if the caller left it out. Both values go unchanged into every view
        // model call.
        mUserId = intent.getStringExtra(IN_USER_ID);
        mAccessToken = intent.getStringExtra(IN_ACCESS_TOKEN);
    }

    private void initView() {
        TextView titleTv = (TextView) findViewById(R.id.title_tv);
        titleTv.setText("完善个人资料");

        // The title back button is hidden, in line with dispatchKeyEvent, which blocks the back
        // key.
        findViewById(R.id.back_btn).setVisibility(View.GONE);

        mHeadImage = (SimpleDraweeView) findViewById(R.id.edit_info_head);
        mHeadImage.setOnClickListener(this);

        mEditName = (BaseEditLayout) findViewById(R.id.edit_info_name);
        mEditName.setHin("请输入你的昵称");
        mEditName.showDelButton(false);
        mEditName.getEditText().addTextChangedListener(this);
        mEditName.setLine(1);
        // This limit of 16 matches the length at which afterTextChanged warns.
        mEditName.setMaxLength(16);

        mSendBt = (TextLoadLayout) findViewById(R.id.edit_info_send);
        mSendBt.setTitle("完成");
        // Starts disabled. afterTextChanged enables it once the nickname has at least one
        // character.
        mSendBt.setEnAbled(false);
        mSendBt.setOnClickListener(this);

        mIgnoreBt = (TextView) findViewById(R.id.edit_info_ignore);
        mIgnoreBt.setOnClickListener(this);


        // Both helpers post to the same handler, so one switch in StaticHandler receives camera,
        // album, upload and nickname results.
        cameraManager = new CameraManager(this, mHandler);

        mEditUserInfoVm = new EditUserViewModel(this, mHandler);
    }

    @Override
    public void onClick(View v) {
        // The three menu ids belong to the buttons built in createCameraMenuView, which use this
        // same listener.
        switch (v.getId()) {
            case R.id.edit_info_head:
                onClickHead();
                break;
            case R.id.edit_info_send:
                onClickSend();
                break;
            case R.id.edit_info_ignore:
                enterInterestedActivity();
                break;
            case R.id.poco_photo_from_album:
                openAlbum();
                break;
            case R.id.poco_photo_from_camera:
                openCamera();
                break;
            case R.id.poco_menu_cancel:
                mEditHeadMenu.dismiss();
                break;
            default:
                break;
        }
    }

    private void openAlbum() {
        mEditHeadMenu.dismiss();
        // The album needs only storage permission. A request reports back to onPermissionsGranted
        // or onPermissionsDenied under PERM_HEAD_ALBUM.
        if (PermissionsUtil.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            cameraManager.takeAlbum();
        } else {
            PermissionsUtil.requestPermissions(this, getString(R.string.permissions_sd), PERM_HEAD_ALBUM, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    private void openCamera() {
        mEditHeadMenu.dismiss();
        // Only result 3 leads on to the camera. -1 and 2 show a toast, and any other value does
        // nothing.
        switch (SDUtils.sd_media_mounted_station()) {
            // 无存储卡
            case -1:
                ToastUtil.getInstance().showShort("无存储卡");
                return;
            // 存储空间不足
            case 2:
                ToastUtil.getInstance().showShort("存储空间不足");
                return;
            // 存储卡可用
            case 3:
                // Capture needs both camera and storage permission. If either is missing, a
                // request is made under PERM_HEAD_CAMERA.
                if (PermissionsUtil.hasPermissions(this, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    cameraManager.takePhoto();
                } else {
                    PermissionsUtil.requestPermissions(this, getString(R.string.permissions_camera), PERM_HEAD_CAMERA, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
                break;
            default:
                break;

        }
    }

    private void onClickSend() {
        // Ignores taps while a save is in progress, so the same nickname is not submitted twice.
        // requestUserInfoSuccess or requestUserInfoFail ends the loading state.
        if (mSendBt.isLoading()) {
            return;
        }

        String name = mEditName.getText().toString();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.getInstance().showShort("昵称不能为空");
            return;
        }

        mSendBt.startLoad();

        mEditUserInfoVm.editNickname(mUserId, mAccessToken, name);
    }

    private void onClickHead() {
        // The menu is built on the first tap and reused afterwards. A tap while it is already
        // showing does nothing.
        if (mEditHeadMenu == null) {
            View headMenuView = createCameraMenuView();
            mEditHeadMenu = new PocoMenuWindow(headMenuView);
        }

        if (mEditHeadMenu.isShowing()) {
            return;
        }

        mEditHeadMenu.showAtLocation(mHeadImage, Gravity.CENTER, 0, 0);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Returning true for every back key event consumes it, so the system back action never
        // runs on this screen.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    private void onClickBack() {
        // RESULT_OK is set for the screen that started this one before this screen closes with a
        // slide-out.
        setResult(RESULT_OK);
        finish();
        overridePendingTransition(0, R.anim.pop_right_out);
    }

    /**
     * Used by skip and by nickname success. When InterestedConfig reports it was shown,
     * onClickBack finishes this screen instead. Otherwise the interest screen is opened for
     * result.
     */
    private void enterInterestedActivity() {
        InterestedConfig interestedConfig = new InterestedConfig(this);
        if (interestedConfig.hadShow()) {
            onClickBack();
            return;
        }

        // The event is recorded only on the path that opens the interest screen.
        UmengUtils.registeredInformationMiss(this);

        Intent intent = new Intent();
        intent.setClass(this, InterestedActivity.class);
        // The result of this request is handled in onActivityResult, which closes this screen
        // whatever the interest screen returns.
        startActivityForResult(intent, REQUEST_CODE_INTERESTED);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // For example, typing one letter enables the button, and deleting it again disables it.
        if (s.length() > 0) {
            mSendBt.setEnAbled(true);
        } else {
            mSendBt.setEnAbled(false);
        }

        // With the limit at 16, every edit that leaves exactly 16 characters shows the toast
        // again.
        if (s.length() >= 16) {
            ToastUtil.getInstance().showShort("已达最大输入");
        }
    }

    /**
     * 拍摄菜单界面
     */
    private View createCameraMenuView() {
        // Inflated without a parent because it becomes the content of the PocoMenuWindow built in
        // onClickHead.
        View view = LayoutInflater.from(this).inflate(R.layout.poco_takephoto_menu_layout, null);
        ((Button) view.findViewById(R.id.poco_photo_from_camera)).setOnClickListener(this);
        ((Button) view.findViewById(R.id.poco_photo_from_album)).setOnClickListener(this);
        ((Button) view.findViewById(R.id.poco_menu_cancel)).setOnClickListener(this);
        return view;
    }

    /**
     * 显示等待框
     */
    private void showDialog(String msg) {
        // A visible dialog is closed first. The message is used only when the dialog is first
        // built; later calls reuse that dialog.
        dismissDialog();
        if (mLoadDialog == null) {
            mLoadDialog = DialogUtils.getWaitDialog(this, msg);
        }
        // Errors thrown by show are caught and printed instead of ending the upload flow.
        try {
            mLoadDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 消除对话框
     */
    private void dismissDialog() {
        if (mLoadDialog != null && mLoadDialog.isShowing()) {
            mLoadDialog.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result from the interest screen, whatever its result code, finishes this screen with
        // RESULT_OK. Other request codes go to cameraManager while it is still set.
        if(requestCode == REQUEST_CODE_INTERESTED){
            onClickBack();
        }else if (cameraManager != null) {
            cameraManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Runs the action the user asked for, chosen by the request code used in openCamera or
        // openAlbum.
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

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Each case passes the same rationale text that was used when that permission was
        // requested.
        switch (requestCode) {
            case PERM_HEAD_CAMERA:
                PermissionsUtil.checkDeniedPermissionsNeverAskAgain(this, getString(R.string.permissions_camera), R.string.setting, R.string.cancel, perms);
                break;
            case PERM_HEAD_ALBUM:
                PermissionsUtil.checkDeniedPermissionsNeverAskAgain(this, getString(R.string.permissions_sd), R.string.setting, R.string.cancel, perms);
                break;
            default:
                break;
        }
    }
}
