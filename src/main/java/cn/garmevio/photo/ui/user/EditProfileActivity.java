/*
 * Lets a logged-in user view and edit their profile: nickname, signature, gender, region, birth
 * date, contact phone, email and QQ, plus the avatar and cover images. Profile data is fetched
 * asynchronously by InitEditInfoViewModel and handled in StaticHandler, which fills the form
 * through showView. Text fields are edited in separate screens started for a result and come back
 * through onActivityResult. Each real edit updates a member field or a text view, sets isChange
 * and reveals the save button, and saveProfile then sends every field at once through
 * EditUserViewModel. Avatar and cover each have their own CameraManager, handler and upload call,
 * and upload as soon as an image is picked, without waiting for save.
 */
package cn.garmevio.photo.ui.user;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.garmevio.photo.R;
import cn.garmevio.photo.base.imageload.ImageLoader;
import cn.garmevio.photo.data.model.CityBean;
import cn.garmevio.photo.data.model.EditorModel;
import cn.garmevio.photo.data.model.TokenBean;
import cn.garmevio.photo.data.model.user.edit.InitEditInfoData;
import cn.garmevio.photo.ui.base.BaseActivity;
import cn.garmevio.photo.ui.login.LoginManager;
import cn.garmevio.photo.ui.main.FragmentMainActivity;
import cn.garmevio.photo.ui.user.viewmodel.EditUserViewModel;
import cn.garmevio.photo.ui.user.viewmodel.InitEditInfoViewModel;
import cn.garmevio.photo.ui.user.viewmodel.SpaceImageViewModel;
import cn.garmevio.photo.ui.utils.ServerMsgToast;
import cn.garmevio.photo.utils.CameraManager;
import cn.garmevio.photo.utils.DialogUtils;
import cn.garmevio.photo.utils.DrawableUtis;
import cn.garmevio.photo.utils.PermissionsUtil;
import cn.garmevio.photo.utils.SDUtils;
import cn.garmevio.photo.utils.StringEscapeUtil;
import cn.garmevio.photo.utils.ToastUtil;
import cn.garmevio.photo.view.PocoMenuWindow;

import com.facebook.drawee.view.SimpleDraweeView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * The activity is the click listener for the page rows, the title bar buttons and the gender menu
 * buttons, and it receives PermissionsUtil's outcomes for the four PERM_ request codes.
 */
public class EditProfileActivity extends BaseActivity implements View.OnClickListener, PermissionsUtil.PermissionCallbacks {

    /**
     * Handed to InitEditInfoViewModel, EditUserViewModel and the avatar CameraManager, so profile
     * load, profile save, avatar pick and avatar upload results are all handled in
     * StaticHandler.handleMessage.
     */
    private StaticHandler mHandler = new StaticHandler(this);
    private LinearLayout moreLayout;
    /**
     * Set from the upload message before the empty check in requestAvatarSuccess, so even an empty
     * reply overwrites it.
     */
    private String headImageUrl;
    private EditUserViewModel editUserViewModel;
    /**
     * Stays null until message 802 is handled; showView does nothing while it is null, and the
     * avatar and cover upload handlers only patch it when it is present.
     */
    private InitEditInfoData dataBean;  //初始化用户信息bean

    /**
     * 获取初始化界面数据成功
     *
     * @param initEditInfoData
     */
    private void initUserInfoSuccess(InitEditInfoData initEditInfoData) {
        // The bean must be stored before showView runs, because showView returns at once while
        // dataBean is null.
        dataBean = initEditInfoData;
        showView();
    }

    private InitEditInfoViewModel initInfoViewModel;

    /**
     * 修改用户基本信息成功
     */
    private void editUserInfoSuccess(Message msg) {
        // Clearing the flag means a later back press would no longer prompt; backLast(true) then
        // finishes with RESULT_OK so the caller refreshes.
        isChange = false;
        // Pushes the saved nickname into the shared login state, so code that reads the name from
        // LoginManager sees the new value.
        LoginManager.sharedManager().setNickName(nickName);
        backLast(true);
    }

    private void editUserInfoFail(String msg) {
        // The form and isChange are left as they were, so the user can press save again.
        ServerMsgToast.show(msg);
    }

    private RelativeLayout rl_nick;
    private RelativeLayout rl_head;
    private RelativeLayout rl_cover;
    private RelativeLayout rl_gender;
    private RelativeLayout rl_city;
    private RelativeLayout rl_signature;
    private RelativeLayout rl_birth;
    private RelativeLayout rl_phone;
    private RelativeLayout rl_email;
    private RelativeLayout rl_qq;
    private TextView tv_save;
    private TextView tv_title;
    private ImageView ib_return;

    private TextView tv_city;
    private TextView tv_gender;
    private TextView tv_nick;
    private TextView tv_poco;
    private TextView tv_more;
    private TextView tv_signature;
    private TextView tv_phone;
    private TextView tv_email;
    private TextView tv_qq;
    private TextView tv_birth;
    private SimpleDraweeView iv_head;
    private SimpleDraweeView iv_cover;
    // 头像拍照选择菜单
    private PocoMenuWindow headEditMenu;
    /**
     * Built once on first use and reused afterwards; changeGender ignores clicks while it is still
     * null.
     */
    private PocoMenuWindow genderEditMenu;
    /**
     * Working copies of nickname, signature, gender and region that saveProfile sends; showView
     * seeds them from dataBean and the edit result handlers overwrite them.
     */
    private String nickName;
    private String signature;
    private String gender;
    /**
     * Sent to the server as locationId + "", so it goes out as "0" until showView or resultAddress
     * sets it.
     */
    private long locationId;
    private String location;


    //请求码
    public static final int REQ_CODE_EDIT_ADDRESS = 0; // 地址
    public static final int REQ_CODE_EDIT_NICKNAME = 1; // 昵称
    public static final int REQ_CODE_EDIT_SUMMARY = 2; // 简介
    public static final int REQ_CODE_EDIT_PHONE = 3;    //手机
    public static final int REQ_CODE_EDIT_EMAIL = 4;   //邮箱
    /**
     * The six codes are passed to startActivityForResult and matched again in onActivityResult,
     * after the camera managers have seen the same result.
     */
    public static final int REQ_CODE_EDIT_QQ = 5; // QQ

    public static final String IN_USER_INFO = "in_user_info";

    /**
     * Set by any text, gender, region or birth edit that differs from what is shown, and cleared
     * only when a save succeeds; it decides whether save sends anything and whether back asks
     * before leaving.
     */
    private boolean isChange = false;
    /**
     * Set after a successful avatar upload; it never triggers the save prompt, it only makes a
     * plain back press report RESULT_OK.
     */
    private boolean isHeadImageChange = false;
    /**
     * A second, detached inflation of the page layout, used only as the anchor passed to
     * showAtLocation when the menus are centred on screen.
     */
    private View rootView;//菜单底部依附view

    /**
     * Filled in onCreate only when LoginManager reports a login, and otherwise left null.
     */
    private TokenBean user_token;
    private String user_id;
    private String access_token;

    /**
     * Created lazily by HeadOnClickListener and set back to null after an avatar upload result, so
     * a later pick starts with a fresh manager bound to mHandler.
     */
    private CameraManager cameraManager;
    private Context mContext;
    /**
     * The single wait dialog currently referenced; showDialog replaces it and dismissDialog clears
     * it.
     */
    private Dialog mDialog;
    private String imagePath;


    /**
     * Request codes passed to PermissionsUtil; onPermissionsGranted maps each back to takePhoto or
     * takeAlbum on the matching manager.
     */
    public static final int PERM_BG_CAMERA = 122;
    public static final int PERM_HEAD_CAMERA = 123;
    public static final int PERM_BG_ALBUM = 124;
    public static final int PERM_HEAD_ALBUM = 125;

    /**
     * Handles the cover path: picks from bgCameraManager and replies from SpaceImageViewModel both
     * land here. Keeping it apart from mHandler lets cover picks use the same CameraManager
     * message codes without ever reaching the avatar handlers.
     */
    private Handler backgroundHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Upload failure drops the manager, so the next cover pick builds a new one.
                case 1001:
                    dismissDialog();
                    ToastUtil.getInstance().showShort("封面上传失败");
                    bgCameraManager = null;
                    break;
                case 1002:
                    // The URL may be null; the image view is only reloaded when it is not, but
                    // dataBean's cover and isSpaceImageChange are set either way.
                    backgroundImageUrl = (String) msg.obj;
                    dismissDialog();
                    ToastUtil.getInstance().showShort("封面上传成功");
                    if (backgroundImageUrl != null) {
                        ImageLoader.getInstance().glideLoad(EditProfileActivity.this, backgroundImageUrl, null, null, iv_cover);
                    }
                    if (dataBean != null) {
                        dataBean.setCover(backgroundImageUrl);
                    }
                    // Makes callBack report RESULT_OK even without a save, since the cover upload
                    // does not go through saveProfile.
                    isSpaceImageChange = true;
                    bgCameraManager = null;
                    break;
                // A null path means no image came back; otherwise the file is uploaded at once and
                // a wait dialog covers the upload.
                case CameraManager.MSG_CAMERA:
                    dismissDialog();
                    backgroundimagePath = (String) msg.obj;
                    if (backgroundimagePath == null) {
                        ToastUtil.getInstance().showShort("获取不到图片信息");
                        break;
                    } else {
                        spaceImageViewModel.fecth(backgroundimagePath, user_id, access_token);
                        showDialog("正在上传封面");
                    }
                    break;
                // Same extension check as resultFromAlbum: the text after the last dot,
                // upper-cased, must be one of the six listed types.
                case CameraManager.MSG_ALBUM:
                    dismissDialog();
                    backgroundimagePath = (String) msg.obj;
                    // Example: "/DCIM/pic.jpeg" yields the suffix "jpeg", upper-cased to "JPEG"
                    // and accepted; a path with no dot gives index -1, so the whole path becomes
                    // the type and is rejected.
                    int index = backgroundimagePath.lastIndexOf(".");
                    //获得文件后缀
                    String imgType = backgroundimagePath.substring(index + 1).toUpperCase();
                    ArrayList<String> list = new ArrayList<>();
                    Collections.addAll(list, "JPG", "JPEG", "GIF", "PNG", "BMP", "WBMP");
                    if (list.contains(imgType)) {
                        spaceImageViewModel.fecth(backgroundimagePath, user_id, access_token);
                        showDialog("正在上传封面");
                    } else {
                        ToastUtil.getInstance().showShort("您选择文件不是图片");
                    }
                    break;
                case 10003:
                    dismissDialog();
                    ToastUtil.getInstance().showShort("获取不到图片信息");
                    break;
            }
        }
    };

    /**
     * Static and holding only a weak reference, so a message handled after the activity has been
     * collected finds null and is dropped instead of keeping the activity alive.
     */
    private static class StaticHandler extends Handler {

        private WeakReference<EditProfileActivity> weakReference;

        public StaticHandler(EditProfileActivity activity) {
            this.weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            EditProfileActivity editProfileActivity = weakReference.get();
            if (editProfileActivity == null) {
                return;
            }
            //隐藏对话框
            editProfileActivity.dismissDialog();
            // Every message first closes the wait dialog; handlers that start another upload, such
            // as resultFromCamera, then open a fresh one, so this order must stay.
            switch (msg.what) {
                /**获取用户信息成功*/
                case 802:
                    editProfileActivity.initUserInfoSuccess((InitEditInfoData) msg.obj);
                    break;
                /**
                 * 修改用户信息成功
                 */
                case 800:
                    editProfileActivity.editUserInfoSuccess(msg);
                    break;
                /*
                  修改用户信息失败
                 */
                case 801:
                    editProfileActivity.editUserInfoFail((String) msg.obj);
                    break;
                // Camera and album codes here come from the avatar CameraManager, which is the one
                // created with this handler.
                case CameraManager.MSG_CAMERA:
                    editProfileActivity.resultFromCamera(msg);
                    break;
                case CameraManager.MSG_ALBUM:
                    editProfileActivity.resultFromAlbum(msg);
                    break;
                case 700:
                    editProfileActivity.requestAvatarSuccess(msg);
                    break;
                case 701:
                    editProfileActivity.requestAvatarFail();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 获取头像失败
     */
    private void requestAvatarFail() {
        ToastUtil.getInstance().showShort("头像上传失败");
        cameraManager = null;
    }

    /**
     * 获取头像成功
     */
    private void requestAvatarSuccess(Message msg) {
        headImageUrl = (String) msg.obj;
        if (TextUtils.isEmpty(headImageUrl)) {
            return;
        }
        ToastUtil.getInstance().showShort("头像上传成功");
        // Lets callBack report RESULT_OK without a save, since the avatar upload does not go
        // through saveProfile.
        isHeadImageChange = true;
        cameraManager = null;
        // The new URL goes into the loaded bean, the shared login state and the header view;
        // "_S240" and "header_options" are passed to ImageLoader exactly as showView passes them.
        String defaultHead = headImageUrl;
        if (dataBean != null) {
            dataBean.setAvatar(defaultHead);
        }
        LoginManager.sharedManager().setAvater(defaultHead);
        ImageLoader.getInstance().glideLoad(EditProfileActivity.this, defaultHead, "_S240", "header_options", iv_head);
    }

    /**
     * 处理拍照的响应
     * 显示图片
     */
    private void resultFromCamera(Message msg) {
        imagePath = (String) msg.obj;
        if (imagePath == null) {
            ToastUtil.getInstance().showShort("拍照过程出现异常,拿不到图片信息");
        } else {
            editUserViewModel.editUserHead(imagePath, user_id, access_token);
            showDialog("正在上传头像");
        }
    }

    /**
     * 处理相册的响应
     * 显示图片
     *
     * @param msg
     */
    private void resultFromAlbum(Message msg) {
        imagePath = (String) msg.obj;
        int index = imagePath.lastIndexOf(".");
        //获取图片格式
        String imgType = imagePath.substring(index + 1).toUpperCase();
        ArrayList<String> list = new ArrayList<>();
        Collections.addAll(list, "JPG", "JPEG", "GIF", "PNG", "BMP", "WBMP");
        if (list.contains(imgType)) {
            editUserViewModel.editUserHead(imagePath, user_id, access_token);
            showDialog("正在上传头像");
        } else {
            ToastUtil.getInstance().showShort("您选择文件不是图片");
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editprofile);
        mContext = this;
        rootView = LayoutInflater.from(this).inflate(R.layout.activity_editprofile, null);
        if (LoginManager.sharedManager().isLogin()) {
            user_token = LoginManager.sharedManager().getTokenBean();
            user_id = user_token.getUser_id();
            access_token = user_token.getAccess_token();
        }
        initView();
    }

    @Override
    public void onResume() {
        setPageName("homepage.activity.EditPersonMessageActivity");
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //选择性别 - 保密
            case R.id.poco_not:
                changeGender("0");
                break;
            //选择性别 - 女
            case R.id.poco_gile:
                changeGender("2");
                break;
            //选择性别 - 男
            case R.id.poco_boy:
                changeGender("1");
                break;
            // 封面
            case R.id.editprofile_rl_cover:
                showEditBackgroundImageMenu();
                break;
            case R.id.editprofile_rl_head:
                showEditHeadImageMenu();
                break;
            // 性别选择器
            case R.id.editprofile_rl_gender:
                showGenderMenu();
                break;
            case R.id.editprofile_rl_city:
                // Indexes 0, 1 and 2 select region, nickname and signature in
                // setCity_Nick_Signature.
                setCity_Nick_Signature(0);
                break;
            case R.id.editprofile_rl_nick:
                setCity_Nick_Signature(1);
                break;
            case R.id.editprofile_rl_signature:
                setCity_Nick_Signature(2);
                break;
            case R.id.editprofile_rl_qq:
                clickQQ();
                break;
            case R.id.editprofile_rl_email:
                clickEmail();
                break;
            case R.id.editprofile_rl_phone:
                clickPhone();
                break;
            case R.id.editprofile_tv_more:
                clickMore();
                break;
            case R.id.editprofile_rl_brith:
                clickBrith();
                break;
            case R.id.editprofile_right_btn:
                saveProfile();
                break;
            case R.id.editprofile_back_btn:
                callBack();
                break;
        }
    }

    /**
     * 点击更多
     */
    private boolean moreHadShow;

    /**
     * The picker opens on today's date rather than the stored birth date.
     */
    private void clickBrith() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int monthOfYear = calendar.get(Calendar.MONTH);
        int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog data_dialog = new DatePickerDialog(
                EditProfileActivity.this,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // DatePicker months are zero-based, so March arrives as 2 and is stored as
                        // 3.
                        updateBrith(year, monthOfYear + 1, dayOfMonth);
                    }
                }, year, monthOfYear, dayOfMonth);
        // Dates after the current moment cannot be chosen.
        data_dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        data_dialog.show();
    }

    private void updateBrith(int year, int month, int day) {
        //更新界面
        String brith  = year + "-" + month+ "-" + day;
        if (tv_birth.getText().toString().equals(brith)) {
            return;
        }
        isChange = true;
        // The save button starts hidden in initView and is shown on the first real edit; no code
        // here hides it again.
        if (isChange && tv_save.getVisibility() == View.GONE) {
            tv_save.setVisibility(View.VISIBLE);
        }
        tv_birth.setText(brith);
    }

    private void clickPhone() {
        toEditNickNameActivity(tv_phone.getText().toString(), "联系电话", REQ_CODE_EDIT_PHONE);
    }

    private void clickEmail() {
        toEditNickNameActivity(tv_email.getText().toString(), "联系邮箱", REQ_CODE_EDIT_EMAIL);
    }

    private void clickQQ() {
        toEditNickNameActivity(tv_qq.getText().toString(), "联系QQ", REQ_CODE_EDIT_QQ);
    }

    /**
     * Reuses the nickname editing screen for phone, email and QQ, passing the label as key and the
     * current text as value; the request code tells onActivityResult which field the returned
     * "edit_value" belongs to.
     */
    private void toEditNickNameActivity(String content, String hint, int type) {
        Intent intent = new Intent();
        if (content == null) {
            content = "";
        }
        EditorModel modle = new EditorModel();
        modle.setKey(hint);
        modle.setValue(content);
        intent.putExtra("editor_modle", modle);
        intent.setClass(this, EditNickNameActivity.class);
        startActivityForResult(intent, type);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    private void clickMore() {
        // moreHadShow is true while the extra section is expanded; the arrow drawable is swapped
        // before the flag is flipped.
        if (moreHadShow) {
            DrawableUtis.setRightDrawable(tv_more, getResources(), R.drawable.poco_revise_more_btn_open);
            moreLayout.setVisibility(View.GONE);
        } else {
            DrawableUtis.setRightDrawable(tv_more, getResources(), R.drawable.poco_revise_more_btn_close);
            moreLayout.setVisibility(View.VISIBLE);
        }
        moreHadShow = !moreHadShow;
    }

    /**
     * Unsaved text edits ask first; otherwise an uploaded avatar or cover still reports RESULT_OK
     * so the previous screen can refresh, and with no change at all the result is RESULT_CANCELED.
     */
    private void callBack() {
        if (isChange) {
            alertBeforeReturn();
        } else if (isHeadImageChange || isSpaceImageChange) {
            backLast(true);
        } else {
            backLast(false);
        }
    }

    /**
     * 保存用户信息
     * 这里需判断是否有修改
     * 参数使用之前获取的基本信息
     * 然后在回调函数中更新一次信息
     */
    private void saveProfile() {
        // Nothing is sent unless an edit is pending; uploads alone do not set this flag.
        if (!isChange) {
            ToastUtil.getInstance().showShort("没有信息更改");
            return;
        }
        if (LoginManager.sharedManager().isLogin()) {
            // Every field is sent, not just the changed ones: member fields for nickname,
            // signature, gender and region, and the text views for phone, email, QQ and birth.
            // StaticHandler maps 800 and 801 to the save outcome.
            editUserViewModel.editUserInfo(user_id, access_token, nickName, signature,
                    gender, locationId + "", location, tv_phone.getText().toString(),
                    tv_email.getText().toString(), tv_qq.getText().toString(),
                    tv_birth.getText().toString());
            showDialog("正在修改用户信息");
        } else {
            ToastUtil.getInstance().showShort("登录信息已过期，重新登录");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (cameraManager != null) {
            cameraManager.onActivityResult(requestCode, resultCode, data);
        }
        if (bgCameraManager != null) {
            bgCameraManager.onActivityResult(requestCode, resultCode, data);
        }
        switch (requestCode) {
            // 地址修改返回
            case REQ_CODE_EDIT_ADDRESS:
                resultAddress(resultCode, data);
                break;
            // 昵称修改返回
            case REQ_CODE_EDIT_NICKNAME:
                resultEditNickName(resultCode, data);
                break;
            // 简介修改返回
            case REQ_CODE_EDIT_SUMMARY:
                resultSummary(resultCode, data);
                break;

            case REQ_CODE_EDIT_PHONE:
                resultPhone(resultCode, data);
                break;

            case REQ_CODE_EDIT_EMAIL:
                resultEmail(resultCode, data);
                break;
            case REQ_CODE_EDIT_QQ:
                resultQQ(resultCode, data);
                break;
        }
    }

    /**
     * Only RESULT_OK with data is applied; an unchanged value returns without touching isChange,
     * otherwise the field is marked changed and the text view holds the value saveProfile will
     * later read.
     */
    private void resultQQ(int resultCode, Intent data) {
        if (data == null) return;
        switch (resultCode) {
            case Activity.RESULT_OK:
                break;
            default:
                return;
        }
        String qq = data.getStringExtra("edit_value");

        String currentQQ = tv_qq.getText().toString();
        if (currentQQ == null) {
            currentQQ = "";
        }
        if (currentQQ.equals(qq)) {
            return;
        }
        isChange = true;
        if (isChange && tv_save.getVisibility() == View.GONE) {
            tv_save.setVisibility(View.VISIBLE);
        }
        tv_qq.setText(qq);
    }

    /**
     * Same flow as resultQQ, for the contact email text.
     */
    private void resultEmail(int resultCode, Intent data) {
        if (data == null) return;
        switch (resultCode) {
            case Activity.RESULT_OK:
                break;
            default:
                return;
        }
        String email = data.getStringExtra("edit_value");
        //判断和之前传入的是否一样
        String currentEmail = tv_email.getText().toString();
        if (currentEmail == null) {
            currentEmail = "";
        }
        if (currentEmail.equals(email)) {
            return;
        }
        isChange = true;
        if (isChange && tv_save.getVisibility() == View.GONE) {
            tv_save.setVisibility(View.VISIBLE);
        }
        tv_email.setText(email);
    }

    /**
     * Same flow as resultQQ, for the contact phone text.
     */
    private void resultPhone(int resultCode, Intent data) {
        if (data == null) return;
        switch (resultCode) {
            case Activity.RESULT_OK:
                break;
            default:
                return;
        }
        String phone = data.getStringExtra("edit_value");
        //判断和之前传入的是否一样
        String currentPhone = tv_phone.getText().toString();
        if (currentPhone == null) {
            currentPhone = "";
        }
        if (currentPhone.equals(phone)) {
            return;
        }
        isChange = true;
        if (isChange && tv_save.getVisibility() == View.GONE) {
            tv_save.setVisibility(View.VISIBLE);
        }
        tv_phone.setText(phone);
    }

    /**
     * 处理设置简介的结果
     *
     * @param result
     * @param intent
     */
    private void resultSummary(int result, Intent intent) {
        if (intent == null) {
            return;
        }
        switch (result) {
            case Activity.RESULT_OK:
                break;
            default:
                return;
        }
        String _summary = intent.getStringExtra("edit_value");
        // this.signature may still be null when showView has not run with data or there was no
        // signature.
        if (!TextUtils.equals(this.signature, _summary)) {
            isChange = true;
            this.signature = _summary;
        }
        if (isChange && tv_save.getVisibility() == View.GONE) {
            tv_save.setVisibility(View.VISIBLE);
        }
        tv_signature.setText(this.signature);
    }

    /**
     * 处理设置昵称的结果
     * 也许之前没赋值,所以这里需要空判断
     * 编辑昵称
     *
     * @param result
     * @param intent
     */
    private void resultEditNickName(int result, Intent intent) {
        if (intent == null) {
            return;
        }
        switch (result) {
            case Activity.RESULT_OK:
                break;
            default:
                return;
        }
        String _nickname = intent.getStringExtra("edit_value");
        if (TextUtils.isEmpty(this.nickName)) {
            nickName = "";
        }
        if (TextUtils.isEmpty(_nickname)) {
            _nickname = "";
        }
        if (!this.nickName.equals(_nickname)) {
            isChange = true;
            this.nickName = _nickname;
        }
        if (isChange && tv_save.getVisibility() == View.GONE) {
            tv_save.setVisibility(View.VISIBLE);
        }
        tv_nick.setText(this.nickName);
    }

    /**
     * 处理修改地址的结果
     * 因为之前已接收传过来的参数,这里应该有值
     *
     * @param result
     * @param intent
     */
    private void resultAddress(int result, Intent intent) {
        if (intent == null) {
            return;
        }
        switch (result) {
            case Activity.RESULT_OK:
                break;
            default:
                return;
        }

        // The returned CityBean supplies both the region id and the name that saveProfile sends.
        CityBean bean = (CityBean) intent.getSerializableExtra("city_name");
        String _locationName = bean.getName();
        boolean isChanged = intent.getBooleanExtra("is_change", false);
        if (isChanged) {
            isChange = true;
            this.locationId = bean.getId();
            this.location = _locationName;
        }
        if (isChange && tv_save.getVisibility() == View.GONE) {
            tv_save.setVisibility(View.VISIBLE);
        }
        tv_city.setText(this.location);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                callBack();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }

    /**
     * 初始化界面
     */
    private void initView() {
        rl_nick = findViewById(R.id.editprofile_rl_nick);
        rl_head = findViewById(R.id.editprofile_rl_head);
        rl_cover = findViewById(R.id.editprofile_rl_cover);
        rl_gender = findViewById(R.id.editprofile_rl_gender);
        rl_city = findViewById(R.id.editprofile_rl_city);
        rl_signature = findViewById(R.id.editprofile_rl_signature);
        rl_birth = findViewById(R.id.editprofile_rl_brith);
        tv_save = findViewById(R.id.editprofile_right_btn);
        ib_return = findViewById(R.id.editprofile_back_btn);
        tv_title = findViewById(R.id.editprofile_title_tv);
        tv_city = findViewById(R.id.editprofile_tv_city);
        tv_gender = findViewById(R.id.editprofile_tv_gender);
        tv_poco = findViewById(R.id.editprofile_tv_pocoid);
        tv_nick = findViewById(R.id.editprofile_tv_nick);
        tv_signature = findViewById(R.id.editprofile_tv_signature);
        iv_head = findViewById(R.id.editprofile_iv_head);
        iv_cover = findViewById(R.id.editprofile_iv_cover);
        tv_birth = findViewById(R.id.editprofile_tv_brith);
        tv_more = findViewById(R.id.editprofile_tv_more);
        tv_more.setOnClickListener(this);
        moreLayout = findViewById(R.id.moreLayout);
        rl_phone = findViewById(R.id.editprofile_rl_phone);
        rl_phone.setOnClickListener(this);
        rl_email = findViewById(R.id.editprofile_rl_email);
        rl_email.setOnClickListener(this);
        rl_qq = findViewById(R.id.editprofile_rl_qq);
        rl_qq.setOnClickListener(this);
        tv_phone = findViewById(R.id.editprofile_tv_phone);
        tv_email = findViewById(R.id.editprofile_tv_email);
        tv_qq = findViewById(R.id.editprofile_tv_qq);

        rl_nick.setOnClickListener(this);
        rl_head.setOnClickListener(this);
        rl_cover.setOnClickListener(this);
        rl_gender.setOnClickListener(this);
        rl_city.setOnClickListener(this);
        rl_signature.setOnClickListener(this);
        rl_birth.setOnClickListener(this);
        tv_save.setOnClickListener(this);
        ib_return.setOnClickListener(this);

        tv_save.setText(R.string.save);
        tv_save.setVisibility(View.GONE);
        tv_title.setText("编辑个人资料");

        ib_return.setImageResource(R.drawable.view_photo_back_selector);

        // The cover upload model reports to backgroundHandler while the profile models report to
        // mHandler, keeping cover and avatar results apart.
        spaceImageViewModel = new SpaceImageViewModel(this, backgroundHandler);
        editUserViewModel = new EditUserViewModel(this, mHandler);
        initInfoViewModel = new InitEditInfoViewModel(mHandler);
        // The fetch reads uid and token from LoginManager directly rather than from the fields
        // copied in onCreate; StaticHandler treats 802 as its result.
        initInfoViewModel.fecth(LoginManager.sharedManager().loginUid(), LoginManager.sharedManager().getAccessToken());

        // Returns at once while dataBean is still null; the form is filled when 802 is handled.
        showView();
    }

    /*
        数据未获取时直接返回,否则初始化当前个人信息
     */
    private void showView() {
        if (dataBean == null) return;

        this.gender = dataBean.getSex();
        this.nickName = dataBean.getNickname();
        this.location = dataBean.getLocationName();
        // The region id arrives as a string and is parsed to a long here.
        this.locationId = Long.parseLong(dataBean.getLocationId());
        this.signature = StringEscapeUtil.unescapeHtml(dataBean.getSignature());
        // Sex code "1" shows male, "2" female, and anything else, including null, shows the secret
        // option; the literal is on the left so a null code cannot throw.
        if ("1".equals(dataBean.getSex())) {
            tv_gender.setText("男");
        } else if ("2".equals(dataBean.getSex())) {
            tv_gender.setText("女");
        } else {
            tv_gender.setText("保密");
        }
        tv_nick.setText(StringEscapeUtil.unescapeHtml(nickName));
        tv_city.setText(location);
        // The displayed id is the user_id taken from the token in onCreate.
        tv_poco.setText(String.valueOf(user_id));

        tv_signature.setText(signature);
        tv_phone.setText(dataBean.getAssociatePhone());
        tv_email.setText(dataBean.getAssociateEmail());
        tv_qq.setText(dataBean.getAssociateQq());
        tv_birth.setText(dataBean.getBirth());
        ImageLoader.getInstance().glideLoad(EditProfileActivity.this, dataBean.getAvatar(), "_S240", "header_options", iv_head);
        ImageLoader.getInstance().glideLoad(EditProfileActivity.this, dataBean.getCover(), "_S240", null, iv_cover);
    }

    /**
     * 显示性别选择器
     */

    private void showGenderMenu() {
        if (genderEditMenu == null) {
            genderEditMenu = new PocoMenuWindow(createGenderMenuView());
        }
        genderEditMenu.showAtLocation(rootView, Gravity.CENTER, 0, 0);
    }

    /**
     * 修改性别
     *
     * @param sex 1男;2女;0保密
     */
    private void changeGender(String sex) {
        if (genderEditMenu == null) {
            return;
        }
        isChange = true;
        this.gender = sex;
        if (isChange && tv_save.getVisibility() == View.GONE) {
            tv_save.setVisibility(View.VISIBLE);
        }
        genderEditMenu.dismiss();
        if (sex.equals("1")) {
            tv_gender.setText("男");
        } else if (sex.equals("2")) {
            tv_gender.setText("女");
        } else {
            tv_gender.setText("保密");
        }
    }

    /**
     * 跳转修改 地址 昵称 个性签名
     */
    private void setCity_Nick_Signature(int index) {
        Intent intent = new Intent();
        EditorModel modle = new EditorModel();
        int value = REQ_CODE_EDIT_ADDRESS;

        if (index == 0) {
            modle.setKey("地区");
            modle.setValue(location);
            intent.setClass(this, EditProvinceActivity.class);
            value = REQ_CODE_EDIT_ADDRESS;
        }

        if (index == 1) {
            modle.setKey("昵称");
            modle.setValue(nickName);
            intent.setClass(this, EditNickNameActivity.class);
            value = REQ_CODE_EDIT_NICKNAME;
        }
        if (index == 2) {
            modle.setKey("简介");
            modle.setValue(signature);
            intent.setClass(this, EditSignatureActivity.class);
            value = REQ_CODE_EDIT_SUMMARY;
        }
        intent.putExtra("editor_modle", modle);
        startActivityForResult(intent, value);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    /**
     * 创建性别选择器的View
     */
    private View createGenderMenuView() {
        View popupWindow_view = LayoutInflater.from(EditProfileActivity.this).inflate(
                R.layout.poco_gender_selector_menu_layout, null);
        Button poco_boy = popupWindow_view.findViewById(R.id.poco_boy);
        poco_boy.setOnClickListener(this);
        Button poco_gile = popupWindow_view.findViewById(R.id.poco_gile);
        poco_gile.setOnClickListener(this);
        View poco_not = popupWindow_view.findViewById(R.id.poco_not);
        poco_not.setOnClickListener(this);
        return popupWindow_view;
    }

    /**
     * 显示头像编辑菜单
     */
    private void showEditHeadImageMenu() {
        // A new window and view are built on every open, unlike the gender menu, which is reused.
        headEditMenu = new PocoMenuWindow(createCameraMenuView());
        headEditMenu.showAtLocation(rootView, Gravity.CENTER, 0, 0);
    }

    /**
     * 消失头像拍照菜单
     */
    private void dismissEditHeadImageMenu() {
        // The reference is cleared only when the menu was still showing.
        if (headEditMenu != null) {
            if (headEditMenu.isShowing()) {
                headEditMenu.dismiss();
                headEditMenu = null;
            }
        }
    }

    private View createCameraMenuView() {
        View popupWindow_view = LayoutInflater.from(this).inflate(R.layout.poco_takephoto_menu_layout, null);
        ((Button) popupWindow_view.findViewById(R.id.poco_photo_from_camera)).setOnClickListener(new HeadOnClickListener());
        ((Button) popupWindow_view.findViewById(R.id.poco_photo_from_album)).setOnClickListener(new HeadOnClickListener());
        ((Button) popupWindow_view.findViewById(R.id.poco_menu_cancel)).setOnClickListener(new HeadOnClickListener());
        return popupWindow_view;
    }

    /**
     * 显示dialog
     *
     * @param message
     */
    private void showDialog(String message) {
        dismissDialog();
        mDialog = DialogUtils.getWaitDialog(this, message);
        try {
            mDialog.show();
        } catch (Exception e) {
            System.out.println(e.toString());
        }
    }

    /**
     * 隐藏dialog
     */
    private void dismissDialog() {
        if (mDialog != null) {
            if (mDialog.isShowing()) {
                mDialog.dismiss();
                mDialog = null;
            }
        }
    }

    /**
     * 编辑后返回前一个页面
     *
     * @param isChange true : 信息有修改
     */
    private void backLast(boolean isChange) {
        if (!isChange) {
            setResult(Activity.RESULT_CANCELED);
            finish();
            overridePendingTransition(R.anim.pop_right_in, R.anim.pop_right_out);
        } else {
            /*返回主页面需要刷新个人页面*/
            Intent intent = new Intent(this, FragmentMainActivity.class);
            intent.putExtra("isChange", true);
            setResult(Activity.RESULT_OK, intent);
            finish();
            overridePendingTransition(R.anim.pop_right_in, R.anim.pop_right_out);
        }
    }

    private Dialog remindProfileDialog;

    /**
     * 提示保存信息,是否确定返回
     */
    private void alertBeforeReturn() {
        if (remindProfileDialog == null) {
            remindProfileDialog = DialogUtils.confirmDialog(
                    EditProfileActivity.this,
                    R.string.save_info_confirm,
                    R.string.confirm,
                    R.string.cancel,
                    new DialogUtils.ConfirmDialog() {
                        @Override
                        public void onOKClick(Dialog dialog) {
                            editUserViewModel.editUserInfo(user_id, access_token, nickName, signature,
                                    gender, locationId + "", location, tv_phone.getText().toString(),
                                    tv_email.getText().toString(),
                                    tv_qq.getText().toString(),
                                    tv_birth.getText().toString());
                            dialog.dismiss();
                        }

                        @Override
                        public void onCancleClick(Dialog dialog) {
                            backLast(true);
                            dialog.dismiss();
                        }

                        @Override
                        public void onDialogDissmiss() {

                        }
                    });
        }
        remindProfileDialog.show();
    }

    private SpaceImageViewModel spaceImageViewModel;

    /**
     * Cover counterpart of cameraManager: created with backgroundHandler by
     * BackgroundOnClickListener and cleared after each cover upload result.
     */
    private CameraManager bgCameraManager;


    private String backgroundImageUrl;//封面头像
    private String backgroundimagePath;   //封面背景
    private PocoMenuWindow backgroundMenu;
    /**
     * Set after a successful cover upload; like isHeadImageChange it only makes a plain back press
     * report RESULT_OK.
     */
    private boolean isSpaceImageChange = false;

    private void showEditBackgroundImageMenu() {
        // Rebuilt on every open, like the avatar menu.
        backgroundMenu = new PocoMenuWindow(createCameraBackgroundMenuView());
        backgroundMenu.showAtLocation(rootView, Gravity.CENTER, 0, 0);
    }

    private void dismissEditBackgroundImageMenu() {
        if (backgroundMenu != null) {
            if (backgroundMenu.isShowing()) {
                backgroundMenu.dismiss();
                backgroundMenu = null;
            }
        }
    }

    private View createCameraBackgroundMenuView() {
        View popupWindow_view = LayoutInflater.from(this).inflate(R.layout.background_menu, null);
        ((Button) popupWindow_view.findViewById(R.id.background_menu_camera)).setOnClickListener(new BackgroundOnClickListener());
        ((Button) popupWindow_view.findViewById(R.id.background_menu_album)).setOnClickListener(new BackgroundOnClickListener());
        return popupWindow_view;
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        switch (requestCode) {
            case PERM_BG_ALBUM:
                bgCameraManager.takeAlbum();
                break;
            case PERM_BG_CAMERA:
                bgCameraManager.takePhoto();
                break;
            case PERM_HEAD_ALBUM:
                cameraManager.takeAlbum();
                break;
            case PERM_HEAD_CAMERA:
                cameraManager.takePhoto();
                break;
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        switch (requestCode) {
            case PERM_BG_ALBUM:
            case PERM_HEAD_ALBUM:
                PermissionsUtil
                        .checkDeniedPermissionsNeverAskAgain(this,
                                getString(R.string.permissions_sd), R.string.setting, R.string.cancel, perms);
                break;
            case PERM_BG_CAMERA:
            case PERM_HEAD_CAMERA:
                PermissionsUtil
                        .checkDeniedPermissionsNeverAskAgain(this,
                                getString(R.string.permissions_camera), R.string.setting, R.string.cancel, perms);
                break;
        }
    }

    /**
     * Cover menu buttons: the camera path checks storage state first and needs camera and storage
     * permission; the album path skips the storage check and needs storage permission only.
     */
    private class BackgroundOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.background_menu_camera:
                    dismissEditBackgroundImageMenu();
                    // -1:没有存储卡 2:存储卡已满 3:可用
                    switch (SDUtils.sd_media_mounted_station()) {
                        case -1:
                            ToastUtil.getInstance().showShort("没有找到存储卡");
                            break;
                        case 2:
                            ToastUtil.getInstance().showShort("存储卡已满");
                            break;
                        case 3:
                            // The manager is reused across picks until a cover upload result
                            // clears it.
                            if (bgCameraManager == null) {
                                bgCameraManager = new CameraManager(EditProfileActivity.this, backgroundHandler);
                            }
                            // Without both permissions the request goes to PermissionsUtil, and
                            // onPermissionsGranted later calls takePhoto for PERM_BG_CAMERA.
                            if (PermissionsUtil.hasPermissions(EditProfileActivity.this, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                bgCameraManager.takePhoto();
                            } else {
                                PermissionsUtil.requestPermissions(EditProfileActivity.this, getString(R.string.permissions_camera), PERM_BG_CAMERA, Manifest.permission.CAMERA, Manifest.permission
                                        .WRITE_EXTERNAL_STORAGE);
                            }
                            break;
                    }
                    break;
                case R.id.background_menu_album:
                    dismissEditBackgroundImageMenu();
                    if (bgCameraManager == null) {
                        bgCameraManager = new CameraManager(EditProfileActivity.this, backgroundHandler);
                    }
                    if (PermissionsUtil.hasPermissions(EditProfileActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        bgCameraManager.takeAlbum();
                    } else {
                        PermissionsUtil.requestPermissions(EditProfileActivity.this, getString(R.string.permissions_sd), PERM_BG_ALBUM, Manifest.permission
                                .WRITE_EXTERNAL_STORAGE);
                    }
                    break;
            }
        }
    }

    /**
     * Camera, album and cancel buttons of the avatar menu.
     */
    private class HeadOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Mirrors BackgroundOnClickListener for the avatar, but builds its CameraManager with
            // mContext and mHandler so picks reach resultFromCamera and resultFromAlbum, and it
            // also handles a cancel button.
            switch (v.getId()) {
                case R.id.poco_photo_from_camera:
                    dismissEditHeadImageMenu();
                    // -1:没有存储卡 2:存储卡已满 3:可用
                    switch (SDUtils.sd_media_mounted_station()) {
                        case -1:
                            Toast.makeText(mContext, "没有找到sd卡", Toast.LENGTH_SHORT).show();
                            break;
                        case 2:
                            Toast.makeText(mContext, "SD已满", Toast.LENGTH_SHORT).show();
                            break;
                        case 3:
                            if (cameraManager == null) {
                                cameraManager = new CameraManager(mContext, mHandler);
                            }
                            // Without both permissions the request goes to PermissionsUtil, and
                            // onPermissionsGranted later calls takePhoto for PERM_HEAD_CAMERA.
                            if (PermissionsUtil.hasPermissions(EditProfileActivity.this, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                cameraManager.takePhoto();
                            } else {
                                PermissionsUtil.requestPermissions(EditProfileActivity.this, getString(R.string.permissions_camera), PERM_HEAD_CAMERA, Manifest.permission.CAMERA, Manifest.permission
                                        .WRITE_EXTERNAL_STORAGE);
                            }
                            break;
                    }
                    break;
                case R.id.poco_photo_from_album:
                    dismissEditHeadImageMenu();
                    if (cameraManager == null) {
                        cameraManager = new CameraManager(mContext, mHandler);
                    }
                    if (PermissionsUtil.hasPermissions(EditProfileActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        cameraManager.takeAlbum();
                    } else {
                        PermissionsUtil.requestPermissions(EditProfileActivity.this, getString(R.string.permissions_sd), PERM_HEAD_ALBUM, Manifest.permission
                                .WRITE_EXTERNAL_STORAGE);
                    }
                    break;
                case R.id.poco_menu_cancel:
                    dismissEditHeadImageMenu();
                    break;
            }
        }
    }
}
