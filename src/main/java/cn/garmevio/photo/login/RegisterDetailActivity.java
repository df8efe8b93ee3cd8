/*
 * Completes the profile just after registration. onCreate reads the user id and access token that
 * RegisterActivity saved in LoginManager, so that save must happen before this screen starts. The
 * user picks an avatar from the camera or the album and a gender from popup menus, and types a
 * nickname. The chosen image is shrunk, written as a JPEG to the temp upload folder and uploaded
 * on its own thread. The profile is sent to "user/update.php" on another thread. Both results, and
 * the camera and album results, arrive at mHandler on the main thread. It drives one reused
 * message popup and, once the update succeeds, stores the user and opens FragmentMainActivity.
 */
package cn.garmevio.photo.login;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.garmevio.photo.R;
import cn.garmevio.photo.base.common.BaseNetConnectionTask;
import cn.garmevio.photo.base.common.CommonCanstants;
import cn.garmevio.photo.base.common.ImageLoaderImageConfigUtils;
import cn.garmevio.photo.base.common.TokenBean;
import cn.garmevio.photo.cursor.view.CircleImageView;
import cn.garmevio.photo.homepage.HomePageUser;
import cn.garmevio.photo.json.parse.HomePagerParse;
import cn.garmevio.photo.homepage.PocoMenuWindow;
import cn.garmevio.photo.homepage.UserPersonPageHeadBean;
import cn.garmevio.photo.release.db.ReleaseTableImage;
import cn.garmevio.photo.release.send.UploadHeadImageTask;
import cn.garmevio.photo.ui.BaseActivity;
import cn.garmevio.photo.ui.FragmentMainActivity;
import cn.garmevio.photo.ui.user.tool.UploadUserHeadTask;
import cn.garmevio.photo.utils.CameraManager;
import cn.garmevio.photo.utils.ImageUtils;
import cn.garmevio.photo.utils.PathUtils;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class RegisterDetailActivity extends BaseActivity implements View.OnClickListener {

    private TextView mGender;
    private TextView mLoginPocoIndex;
    private ImageLoader mImageLoader;
    private UploadHeadImageTask editUserImageTask;
    /**
     * avatars holds the URL returned by a successful upload; nickName holds the trimmed text when
     * the profile is submitted.
     */
    private String avatars, nickName;
    private CircleImageView mHeadImage;
    /**
     * Three popups: the photo source menu, the gender menu, and the upload status popup.
     */
    private PocoMenuWindow headEditMenu;
    private PocoMenuWindow genderEditMenu;
    private PocoMenuWindow backMessageMenu;
    private int user_id;
    private ProgressBar loadingImage;
    private TextView message;
    /**
     * Created lazily with mHandler, so photos it obtains come back as OLDER_MSG_CAMERA or
     * OLDER_MSG_ALBUM messages.
     */
    private CameraManager cameraManager;
    private String imagePath;
    private LayoutInflater mLayoutInflater;
    private RelativeLayout mLayout;
    private Context mContext;
    private EditText mNickName;
    private Button okButn;
    private TokenBean user_token;
    private String access_token;
    /**
     * null until a gender is picked, then "male" or "female"; it is sent as it stands.
     */
    private String gender;
    private HomePageUser updateUserInfo;
    /**
     * Points to whichever upload or update thread was started last.
     */
    private Thread mCurrentThreadTask;
    private final static int CONNECT_TIMEOUT = 15 * 1000;
    private BaseNetConnectionTask editUserInfoTask;
    private static final int OUT_TIME_UPLOADIMAGE = 30 * 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // getTokenBean must return a token here, since its fields are read at once.
        user_token = LoginManager.sharedManager(mContext).getTokenBean();
        user_id = user_token.getUser_id();
        access_token = user_token.getAccess_token();
        mImageLoader = ImageLoaderImageConfigUtils.initLoadImageConfig(mContext);
        mLayoutInflater = LayoutInflater.from(mContext);
        // Kept in mLayout because every popup is anchored to it through showAtLocation.
        mLayout = (RelativeLayout) mLayoutInflater.inflate(R.layout.poco_reginster_detail_layout, null);
        setContentView(mLayout);
        initView();
    }

    private void initView() {
        ((TextView) mLayout.findViewById(R.id.title)).setText("完善资料");
        ImageView back = (ImageView) mLayout.findViewById(R.id.back);
        back.setOnClickListener(this);
        back.setImageResource(R.drawable.view_photo_back_selector);
        back.setVisibility(View.GONE);
        mHeadImage = (CircleImageView) mLayout.findViewById(R.id.poco_reg_head_image);
        mHeadImage.setOnClickListener(this);
        mNickName = (EditText) mLayout.findViewById(R.id.poco_reg_nickname_edit);
        mNickName.setOnClickListener(this);
        mGender = (TextView) mLayout.findViewById(R.id.poco_reg_gender_edit);
        mGender.setOnClickListener(this);
        mLoginPocoIndex = (TextView) mLayout.findViewById(R.id.poco_login_index);
        mLoginPocoIndex.setOnClickListener(this);
        // The avatar upload's message popup: its spinner, text and button.
        View messageView = mLayoutInflater.inflate(R.layout.poco_back_message_layout, null);
        loadingImage = (ProgressBar) messageView.findViewById(R.id.poco_message_loading);
        message = (TextView) messageView.findViewById(R.id.poco_message_text);
        okButn = (Button) messageView.findViewById(R.id.poco_message_confim);
        // Built once and reused for the upload's progress and result.
        backMessageMenu = new PocoMenuWindow(messageView, this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the photo menu has this button. headEditMenu is dropped and rebuilt on next
            // use, while genderEditMenu is only hidden.
            case R.id.poco_menu_cancel:
                if (headEditMenu != null && headEditMenu.isShowing()) {
                    headEditMenu.dismiss();
                    headEditMenu = null;
                }
                if (genderEditMenu != null && genderEditMenu.isShowing()) {
                    genderEditMenu.dismiss();

                }
                break;
            case R.id.poco_boy:
                // The choice is recorded only while the gender menu is showing.
                if (genderEditMenu != null && genderEditMenu.isShowing()) {
                    genderEditMenu.dismiss();
                    mGender.setText(R.string.boy);
                    gender = "male";
                }
                break;
            case R.id.poco_gile:
                if (genderEditMenu != null && genderEditMenu.isShowing()) {
                    mGender.setText(R.string.gile);
                    gender = "female";
                    genderEditMenu.dismiss();
                }
                break;
            case R.id.poco_reg_head_image:
                // Built on first tap and reused until cancel clears it.
                if (headEditMenu == null) {
                    headEditMenu = new PocoMenuWindow(createCameraMenuView(), this);
                }
                headEditMenu.showAtLocation(mLayout, Gravity.CENTER, 0, 0);
                break;
            case R.id.poco_reg_nickname_edit:
                // Clears the field only while its text contains the anonymous-user placeholder, so
                // real input is kept.
                if (mNickName.getText().toString().contains("匿名用户")) {
                    mNickName.setText("");
                }
                break;
            case R.id.poco_reg_gender_edit:
                if (genderEditMenu == null) {
                    genderEditMenu = new PocoMenuWindow(createGenderMenuView(), this);
                }
                genderEditMenu.showAtLocation(mLayout, Gravity.CENTER, 0, 0);
                break;

            case R.id.poco_login_index:
                editUserInfo();

                break;

            case R.id.poco_photo_from_camera:
                // Both photo buttons share one lazily created CameraManager; its results come
                // through onActivityResult below.
                if (cameraManager == null) {
                    cameraManager = new CameraManager(mHandler);
                }
                cameraManager.takePhoto(mContext);
                break;
            case R.id.poco_photo_from_album:

                if (cameraManager == null) {
                    cameraManager = new CameraManager(mHandler);
                }
                cameraManager.takeAlbum(mContext);
                break;
            default:
                break;
        }
    }

    /**
     * The avatar is not part of this request; it is uploaded on its own in editUserHead. The reply
     * reaches mUserUpdataCallBack, and no progress popup is shown while it runs.
     */
    private void editUserInfo() {
        // Names and values pair by position. signature and locationId are always sent as null.
        nickName = mNickName.getText().toString().trim();
        editUserInfoTask = new BaseNetConnectionTask(mContext, CONNECT_TIMEOUT,
                0, "user/update.php",
                "user_id,nickname,signature,gender,locationId,access_token",// params
                user_id, nickName, null, gender, null, access_token);//values
        editUserInfoTask.setResultCallBack(mUserUpdataCallBack);
        mCurrentThreadTask = new Thread(editUserInfoTask);
        mCurrentThreadTask.start();

    }

    private View createCameraMenuView() {
        // mLayoutInflater is already set in onCreate; the check only covers a call made before
        // that.
        if (mLayoutInflater == null) {
            mLayoutInflater = LayoutInflater.from(mContext);
        }
        View menuView = mLayoutInflater.inflate(R.layout.poco_takephoto_menu_layout, null);
        Button cameraBtn = (Button) menuView.findViewById(R.id.poco_photo_from_camera);
        cameraBtn.setOnClickListener(this);
        Button albumBtn = (Button) menuView.findViewById(R.id.poco_photo_from_album);
        albumBtn.setOnClickListener(this);
        Button cancelBtn = (Button) menuView.findViewById(R.id.poco_menu_cancel);
        cancelBtn.setOnClickListener(this);
        return menuView;
    }

    private View createGenderMenuView() {

        if (mLayoutInflater == null) {
            mLayoutInflater = LayoutInflater.from(mContext);
        }
        // Both gender buttons report back to this activity's onClick, which tells them apart by
        // id.
        View menuView = mLayoutInflater.inflate(R.layout.poco_gender_selector_menu_layout, null);

        Button cameraBtn = (Button) menuView.findViewById(R.id.poco_boy);

        cameraBtn.setOnClickListener(this);
        Button albumBtn = (Button) menuView.findViewById(R.id.poco_gile);
        albumBtn.setOnClickListener(this);
        return menuView;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results arriving before a photo button was tapped are ignored, since there is no
        // CameraManager yet.
        if (cameraManager != null) {
            cameraManager.onActivityResult(requestCode, resultCode, data);
        }

    }

    private void editUserHead(String filePath) {
        // The File is built from the raw path, before any "file:" prefix is removed, because only
        // its name is used. For example, "file:/sdcard/DCIM/a.jpg" becomes the path
        // "/sdcard/DCIM/a.jpg" and the saved name "a.jpg".
        File file = new File(filePath);
        if (filePath.contains("file:")) {
            filePath = filePath.substring(filePath.indexOf(":") + 1);
        }
        // The image is shrunk to a 640 by 640 thumbnail and then saved under the original file
        // name in the temp upload folder.
        Bitmap bitmap = ImageUtils.cropBitmapThumb(filePath, 640, 640, true);
        filePath = saveBitmap(bitmap, mContext, file.getName());
        editUserImageTask = new UploadHeadImageTask(mContext,
                UploadUserHeadTask.uploadUrl("https://imgup.example/ultra_upload_service/set_user_icon.php"), filePath, user_id, access_token);
        // Uploads on its own thread. The result comes back to mHandler.
        editUserImageTask.setImageUploadListener(new UploadHeadImageTask.OnImageUploadListener() {
            @Override
            public void uploadImageSuccess(String result, JSONObject data, ReleaseTableImage image_info) {
                // The uploaded image's URL travels as msg.obj, and the handler shows it in the
                // avatar view.
                mHandler.obtainMessage(CommonCanstants.CODE_HEAD_IMAGE_UPLOAD_SUCCESS, image_info.getImage_item_url()).sendToTarget();
            }

            @Override
            public void uploadImageFail(int failCode, String errMsg, ReleaseTableImage image_info) {
                mHandler.sendEmptyMessage(CommonCanstants.CODE_HEAD_IMAGE_UPLOAD_FAIL);
            }
        });
        mCurrentThreadTask = new Thread(editUserImageTask);
        mCurrentThreadTask.start();
    }

    private void requestFailUpdateUI() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                loadingImage.setVisibility(View.GONE);
                mHandler.sendEmptyMessageDelayed(DISMISS_BACK_MESSAGE, 2000);

            }
        });
    }

    private String saveBitmap(Bitmap bitmap, Context context, String fileName) {
        // A file left over with the same name is deleted first, then the bitmap is written as a
        // JPEG at quality 90. The absolute path is returned, or null if the write fails.
        File file = new File(PathUtils.getTempUploadPath(context), fileName);
        if (file.exists()) {
            file.delete();
        }
        FileOutputStream out;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            out.close();
            return file.getAbsolutePath();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Runs on the main thread, the only place here that changes views. It handles camera and album
     * results, upload and update outcomes, and the delayed popup dismissal.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case CameraManager.OLDER_MSG_CAMERA:
                    // 处理拍照得到的图片
                    headEditMenu.dismiss();
                    // For the camera, msg.obj is a file path; for the album it is a content Uri,
                    // turned into a path below.
                    imagePath = (String) msg.obj;
                    editUserHead(imagePath);
                    // The upload starts first, but its result comes through this same handler, so
                    // the popup is reset and shown before that result is handled.
                    loadingImage.setVisibility(View.VISIBLE);
                    okButn.setVisibility(View.GONE);
                    message.setText("正在上传头像...");
                    backMessageMenu.showAtLocation(mLayout, Gravity.CENTER, 0, 0);
                    break;
                case CameraManager.OLDER_MSG_ALBUM:
                    headEditMenu.dismiss();
                    Uri uri = (Uri) msg.obj;
                    File file = new File(getFilePathFromUri(uri));
                    imagePath = file.getAbsolutePath().toString();

                    editUserHead(imagePath);
                    loadingImage.setVisibility(View.VISIBLE);
                    message.setText("正在上传头像...");
                    okButn.setVisibility(View.GONE);
                    backMessageMenu.showAtLocation(mLayout, Gravity.CENTER, 0, 0);
                    break;
                case 65539:
                    headEditMenu.dismiss();
                    break;
                case CommonCanstants.CODE_HEAD_IMAGE_UPLOAD_SUCCESS:
                    // The popup stays up for 2000 ms with the success text, then
                    // DISMISS_BACK_MESSAGE closes it.
                    message.setText("头像上传成功");
                    mHandler.sendEmptyMessageDelayed(DISMISS_BACK_MESSAGE, 2000);
                    avatars = (String) msg.obj;
                    mImageLoader.displayImage(avatars, mHeadImage);
                    break;
                case CommonCanstants.CODE_HEAD_IMAGE_UPLOAD_FAIL:
                    message.setText("上传头像失败");
                    // Hides the spinner so only the failure text shows until the delayed
                    // dismissal.
                    loadingImage.setVisibility(View.GONE);
                    mHandler.sendEmptyMessageDelayed(DISMISS_BACK_MESSAGE, 2000);
                    break;
                case UPDATA_USER_INFO_SUCCESS:
                    if (backMessageMenu != null) {
                        backMessageMenu.dismiss();
                    }
                    // msg.obj is the HomePageUser built by HomePagerParse from the whole reply.
                    // Its nickname and 64-size avatar are stored through BaseUserBeanManager
                    // before moving to the main screen.
                    HomePageUser user = (HomePageUser) msg.obj;
                    UserPersonPageHeadBean headBean = user.getHeadBean();
                    updateUserInfo = user;
                    BaseUserBeanManager.shareManager(mContext).saveUserBean(headBean.getNickname(), headBean.getUserId(), headBean.getAvatars().getSize64());
                    BaseUserBeanManager.shareManager(mContext).saveUserBean(headBean.getNickname(), user_id, headBean.getAvatars().getSize64());
                    Intent intent = new Intent(RegisterDetailActivity.this, FragmentMainActivity.class);
                    // putExtra accepts this object only because HomePageUser is Serializable or
                    // Parcelable. This activity is then finished so Back does not return to it.
                    intent.putExtra("user_info", updateUserInfo);
                    startActivity(intent);
                    finish();
                    break;
                case UPDATA_USER_INFO_FAIL:
                    // Only a toast is shown; the user can tap submit again, and the request is
                    // rebuilt from the current fields.
                    Toast.makeText(mContext, "网络异常，请重新提交更改信息", 100).show();

                    break;
                case DISMISS_BACK_MESSAGE:
                    backMessageMenu.dismiss();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * These what values share one switch with the CameraManager and CommonCanstants codes, so a
     * clash would be a duplicate case label and would not compile.
     */
    private static final int UPDATA_USER_INFO_SUCCESS = 0x1024;
    private static final int UPDATA_USER_INFO_FAIL = 0x1025;
    private static final int DISMISS_BACK_MESSAGE = 0x1026;
    private BaseNetConnectionTask.INetConResultCallBack mUserUpdataCallBack = new BaseNetConnectionTask.INetConResultCallBack() {
        @Override
        public void netConResultSuccess(String result, BaseNetConnectionTask connectTask) {
            try {
                JSONObject rootJson = new JSONObject(result);
                // Both checks must pass. The return keeps success from also sending the failure
                // message; any other reply or a JSONException falls through to one failure
                // message.
                if (rootJson.getInt("code") == 200 && rootJson.getJSONObject("data").getInt("ret_code") == 0) {
                    mHandler.obtainMessage(UPDATA_USER_INFO_SUCCESS, HomePagerParse.homepageJSONAnalysis_edit(result)).sendToTarget();
                    return;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            mHandler.sendEmptyMessage(UPDATA_USER_INFO_FAIL);
        }

        @Override
        public void netConResultFail(int errCode, BaseNetConnectionTask connectTask) {
            mHandler.sendEmptyMessage(UPDATA_USER_INFO_FAIL);
        }
    };

    private String getFilePathFromUri(Uri uri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        // The activity manages the cursor returned by managedQuery. The path is the DATA column of
        // the first row.
        Cursor cursor = managedQuery(uri, proj, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }


}
