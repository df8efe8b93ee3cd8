/*
 * Shows the profile passed in the intent as two lists of label and value rows and lets the user
 * edit the nickname, signature, gender and region, change the head image, and send the changes.
 * Field editors are child activities whose results arrive in onActivityResult; only values that
 * differ from the loaded bean are kept in four nullable fields, and isChange with the save button
 * follow them. Saving runs a BaseNetConnectionTask on a new thread, and a head image picked
 * through CameraManager starts an UploadHeadImageTask thread. Both tasks report from their own
 * threads by posting codes to mHandler, which updates views, drops the cached profile and, after a
 * successful update, finishes with the new bean. onCreate must load the bean and build the rows
 * before the views are set up, because initTopBar reads both.
 */
package cn.garmevio.photo.homepage.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.garmevio.photo.R;
import cn.garmevio.photo.base.common.BaseNetConnectionTask;
import cn.garmevio.photo.base.common.CommonCanstants;
import cn.garmevio.photo.base.common.ConstantsNetConnectParams;
import cn.garmevio.photo.base.common.ImageLoaderImageConfigUtils;
import cn.garmevio.photo.base.common.NetExceptionManager;
import cn.garmevio.photo.base.common.TokenBean;
import cn.garmevio.photo.cursor.view.CircleImageView;
import cn.garmevio.photo.homepage.CityBean;
import cn.garmevio.photo.homepage.EditorModelTag;
import cn.garmevio.photo.homepage.HomePageUser;
import cn.garmevio.photo.homepage.PocoMenuWindow;
import cn.garmevio.photo.homepage.UserPersonPageHeadBean;
import cn.garmevio.photo.json.parse.HomePagerParse;
import cn.garmevio.photo.login.AccessTokenManager;
import cn.garmevio.photo.login.LoginManager;
import cn.garmevio.photo.release.db.ReleaseTableImage;
import cn.garmevio.photo.release.send.UploadHeadImageTask;
import cn.garmevio.photo.ui.BaseActivity;
import cn.garmevio.photo.ui.FragmentMainActivity;
import cn.garmevio.photo.ui.user.tool.UploadUserHeadTask;
import cn.garmevio.photo.utils.ACache;
import cn.garmevio.photo.utils.CameraManager;
import cn.garmevio.photo.utils.DialogUtils;
import cn.garmevio.photo.utils.ListViewUtils;

import com.baidu.mobstat.StatService;
import android.app.Activity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  编辑个人资料
 */
public class EditPersonMessageActivity extends BaseActivity implements View.OnClickListener
{
    public final static String              TAG                         = "EditPersonMessageActivity";
    /**
     * Request codes for the three child editors, matched in onActivityResult; CameraManager also
     * sees every result first and uses its own codes.
     */
    public static final int                 REQUEST_CODE_EDIT_ADDRESS   = 0x20002;
    public static final int                 REQUEST_CODE_EDIT_NICKNAME  = 0x20003;
    public static final int                 REQUEST_CODE_EDIT_SUMMARY   = 0x20004;
    /**
     * Fifteen seconds, in milliseconds, passed as the timeout of the profile update task.
     */
    private static final int                CONNECT_TIMEOUT             = 15 * 1000;
    /**
     * Rows for the first list: nickname, then signature. Each map holds one entry from a label
     * with a trailing colon to its value. The adapter keeps this same list object, so
     * editAfterUpdateView can change it in place and only needs notifyDataSetChanged.
     */
    private LinkedList<HashMap<String, String>> nickList                    = new LinkedList<HashMap<String, String>>();
    /**
     * Rows for the second list: gender, then region, in the same one-entry form as nickList.
     */
    private LinkedList<HashMap<String, String>> addressList                 = new LinkedList<HashMap<String, String>>();
    private ImageLoader                     mImageLoader;
    private CircleImageView                 mHeadImage;
    private TextView                        mPOCONum;
    private ListView                        mNickList;
    private ListView                        mAddressList;
    private TextView                        mRevisePassword;
    private Key_ValueListAdapter            nickListAdapter;
    private Key_ValueListAdapter            addressListAdapter;
    private UserPersonPageHeadBean          mHeadBean;
    private Context                         mContext;
    private PocoMenuWindow                  headEditMenu;
    private TokenBean                       user_token;
    private String                          access_token;
    private int                             user_id;
    /**
     * The next four fields hold pending edits. Null means unchanged from mHeadBean, and a non-null
     * value is what editUserInfo sends. hasEdits reads all four to tell whether any edit remains.
     */
    private String                          nickName;
    private String                          address_id;
    private String                          gender;
    private String                          signature;
    private String                          headImageUrl;
    private String                          imagePath;
    
    private CameraManager                   cameraManager;
    private PocoMenuWindow                  genderEditMenu;
    /**
     * Holds the last thread started, for either the profile update or the head upload; each start
     * overwrites it.
     */
    private Thread                          mCurrentThreadTask;
    private TextView                        title;
    private TextView                        saveBtn;
    private ImageButton                     back;
    private BaseNetConnectionTask           mEditUserInfoTask;
    private Dialog                          mDialog;
    BlogImageCallBack       callback;
    private UploadHeadImageTask             editUserImageTask;
    /**
     * True while at least one pending edit exists; it gates the save request, the save button and
     * the confirm dialog on leaving.
     */
    private boolean                         isChange;
    private boolean                         isShowDialog                = false;
    /**
     * Built when the activity is created, so every message is handled on the main thread. The
     * upload and update callbacks post here instead of touching views themselves. The CODE_HEAD_IMAGE_UPLOAD_ and
     * CODE_PERSON_IFNO_UPDATE_ codes are sent from this class. The other codes can only come from CameraManager, the one
     * other holder of this handler.
     */
    private Handler                         mHandler                    = new Handler() {
                                            @Override
                                            public void handleMessage(Message msg){
                                                super.handleMessage(msg);
                                                // Every message first closes the wait dialog. Case
                                                // OLDER_MSG_CAMERA then opens a new one for the upload.
                                                dismissDialog();
                                                switch (msg.what) {
                                                    // obj is the image URL set in
                                                    // requestSuccessUpdataUI. Both avatar sizes in the
                                                    // bean get it so the bean handed back by backLast
                                                    // shows the new head.
                                                    case CommonCanstants.CODE_HEAD_IMAGE_UPLOAD_SUCCESS:
                                                        Toast.makeText(mContext, "头像上传成功", 100).show();
                                                        headImageUrl = (String) msg.obj;
                                                        mImageLoader.displayImage(headImageUrl, mHeadImage);
                                                        mHeadBean.getAvatars().setSize165(headImageUrl);
                                                        mHeadBean.getAvatars().setSize468(headImageUrl);
                                                        //删除缓存
                                                        String cacheName = ConstantsNetConnectParams.getFullUrl_MD5(mContext, false, "user/profile.php",
                                                                "user_id,member_id", user_id, user_id);
                                                        ACache.get(mContext).remove(cacheName);
                                                        // Dropping the manager makes the next camera or
                                                        // album pick in onClick build a fresh CameraManager
                                                        // bound to this handler.
                                                        cameraManager = null;
                                                        break;
                                                    case CommonCanstants.CODE_HEAD_IMAGE_UPLOAD_FAIL:
                                                        Toast.makeText(mContext, "头像上传失败", 100).show();
                                                        cameraManager = null;
                                                        break;
                                                    case CameraManager.OLDER_MSG_CAMERA:
                                                        // A camera pick arrives as a path string and is
                                                        // uploaded without the extension check used for
                                                        // album picks.
                                                        imagePath = (String) msg.obj;
                                                        editUserHead(imagePath);
                                                        showDialog("正在上传头像");
                                                        break;

                                                    // An album pick may be a content Uri, resolved to a
                                                    // file path through MediaStore, or a plain path
                                                    // string.
                                                    case CameraManager.OLDER_MSG_ALBUM:
                                                        File mCameraFile = null;
                                                        if (msg.obj instanceof Uri) {
                                                            Uri uri = (Uri) msg.obj;
                                                            String filePath = getFilePathFromUri(uri);
                                                            mCameraFile = new File(filePath);
                                                        } else if (msg.obj instanceof String) {
                                                            mCameraFile = new File((String) msg.obj);
                                                        }
                                                        imagePath = mCameraFile.getAbsolutePath().toString();
                                                        // The text after the last dot, upper-cased, must be
                                                        // a listed image type. For example
                                                        // "/sdcard/pics/a.jpeg" gives "JPEG" and is
                                                        // uploaded, while "/sdcard/note.txt" gives "TXT" and
                                                        // only shows a toast. A path with no dot gives
                                                        // lastIndexOf -1, so the whole path is compared and
                                                        // matches none.
                                                        int index = imagePath.lastIndexOf(".");
                                                        String fileType = imagePath.substring(index + 1).toUpperCase();
                                                        ArrayList<String> surpportedTypes = new ArrayList<String>();
                                                        String[] imags = {"JPG", "JPEG", "GIF", "PNG", "BMP", "WBMP"};
                                                        Collections.addAll(surpportedTypes, imags);
                                                        if(surpportedTypes.contains(fileType)){
                                                            editUserHead(imagePath);
                                                            showDialog("正在上传头像");
                                                        }else{
                                                            Toast.makeText(mContext, "您选择文件不是图片", 100).show();
                                                        }
                                                        break;
                                                    case 65540:
                                                        Toast.makeText(mContext, "sorry 找不到图片", 100).show();
                                                        break;
                                                    // Replaces the bean with the one parsed from the
                                                    // server reply and clears isChange before
                                                    // backLast(false) returns it as the result. The
                                                    // cache removal below still runs because finish only
                                                    // schedules the close.
                                                    case CommonCanstants.CODE_PERSON_IFNO_UPDATE_SUCCESS:
                                                        HomePageUser user = (HomePageUser) msg.obj;
                                                        mHeadBean = user.getHeadBean();
                                                        isChange = false;
                                                        backLast(false);
                                                        //删除缓存
                                                        String hmhCacleName = ConstantsNetConnectParams.getFullUrl_MD5(mContext, false, "user/profile.php",
                                                                "user_id,member_id", user_id, user_id);
                                                        ACache.get(mContext).remove(hmhCacleName);
                                                        break;
                                                    case CommonCanstants.CODE_PERSON_IFNO_UPDATE_FAIL:
                                                        Toast.makeText(mContext, "提交失败", 0).show();
                                                        break;
                                                    default:
                                                        break;
                                                }
                                            }

                                            // Queries the MediaStore DATA column through an
                                            // activity-managed cursor and returns the value in the
                                            // first row.
                                            private String getFilePathFromUri(Uri mUri) {
                                                String[] proj = {MediaStore.Images.Media.DATA};
                                                Cursor cursor = managedQuery(mUri, proj, null, null, null);
                                                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                                                cursor.moveToFirst();
                                                return cursor.getString(column_index);
                                            }
                                        };

    
    @Override
    protected void onCreate(Bundle savedInstanceState){
        // getLastIntent must come before initView, since initTopBar reads mHeadBean and the row
        // lists that getLastIntent fills.
        super.onCreate(savedInstanceState);
        mContext = this;
        getLastIntent();
        initView();
        user_token = LoginManager.sharedManager(mContext).getTokenBean();
        user_id = user_token.getUser_id();
        access_token = user_token.getAccess_token();
    }

    private void initView(){
        mImageLoader = ImageLoaderImageConfigUtils.initLoadImageConfig(mContext);
        setContentView(R.layout.poco_mine_edit_person_message_layout);
        initTopBar();
    }

    /**
     * Reads the bean from the "main_base_info" extra. Any failure leaves it null, and then
     * initData adds no rows and the views show defaults.
     */
    private void getLastIntent(){
        Intent intent = getIntent();
        try {
            mHeadBean = (UserPersonPageHeadBean) intent.getSerializableExtra("main_base_info");
        } catch (Exception e) {
            mHeadBean = null;
        }

        initData();
    }

    /**
     * Fills the two row lists from the bean. Gender "male" becomes 男; any other non-null value
     * becomes 女, and a null gender gives a null value. Labels keep their colon because later
     * lookups match them with contains.
     */
    private void initData(){
        if (mHeadBean != null) {
            HashMap<String, String> nickMap = new HashMap<String, String>();
            nickMap.put("昵称 ： ", mHeadBean.getNickname());
            nickList.add(nickMap);
            HashMap<String, String> summaryMap = new HashMap<String, String>();
            summaryMap.put("简介 ： ", mHeadBean.getSignature());
            nickList.add(summaryMap);
            String mSex = null;
            if (mHeadBean.getGender() != null) {
                if (mHeadBean.getGender().equals("male")) {
                    mSex = "男";
                } else {
                    mSex = "女";
                }

            }

            HashMap<String, String> sexMap = new HashMap<String, String>();
            sexMap.put("性别 ： ", mSex);
            addressList.add(sexMap);
            HashMap<String, String> addressMap = new HashMap<String, String>();
            addressMap.put("地区 ： ", mHeadBean.getLocation());
            addressList.add(addressMap);
        }

    }

    /**
     * The save button starts hidden and is shown by the first edit. The head image, the value of
     * every row and the password link all send clicks to onClick.
     */
    private void initTopBar(){
        title = (TextView) findViewById(R.id.title_tv);
        title.setText("编辑个人资料");
        back = (ImageButton) findViewById(R.id.left_btn);
        back.setImageResource(R.drawable.view_photo_back_selector);
        back.setOnClickListener(this);
        saveBtn = (TextView) findViewById(R.id.right_btn);
        saveBtn.setText(R.string.save);
        saveBtn.setVisibility(View.GONE);
        saveBtn.setOnClickListener(this);
        mHeadImage = (CircleImageView) findViewById(R.id.poco_person_edit_image);
        mHeadImage.setOnClickListener(this);
        if (mHeadBean != null) {
            headImageUrl = mHeadBean.getAvatars().getSize165();
            mImageLoader.displayImage(headImageUrl, mHeadImage);
        }
        else {
            mHeadImage.setImageResource(R.drawable.poco_reg_head_image_bg_selector);
        }

        mPOCONum = (TextView) findViewById(R.id.poco_person_edit_poco_number);
        if (mHeadBean != null) {
            mPOCONum.setText("POCO号：" + mHeadBean.getUserId());
        }
        mNickList = (ListView) findViewById(R.id.poco_person_edit_listview_1);
        nickListAdapter = new Key_ValueListAdapter(mContext, nickList, this);
        mNickList.setAdapter(nickListAdapter);
        ListViewUtils.setListViewHeightBasedOnChildren(mNickList);
        mAddressList = (ListView) findViewById(R.id.poco_person_edit_listview_2);
        addressListAdapter = new Key_ValueListAdapter(mContext, addressList, this);
        mAddressList.setAdapter(addressListAdapter);
        ListViewUtils.setListViewHeightBasedOnChildren(mAddressList);
        mRevisePassword = (TextView) findViewById(R.id.poco_person_edit_revisepassword);
        mRevisePassword.setOnClickListener(this);
    }

    /**
     * With pending edits, Back is consumed and the save-or-discard dialog opens instead of
     * closing; otherwise the default handling runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        boolean isOnKeyDown = false;
        if (keyCode == KeyEvent.KEYCODE_BACK && isChange) {
            alertBeforeReturn();
            isOnKeyDown = true;
        }
        else {
            isOnKeyDown = super.onKeyDown(keyCode, event);
        }

        return isOnKeyDown;
    }

    //更新修改后的UI
    private void editAfterUpdateView(Key_ValueListAdapter adapter, LinkedList<HashMap<String, String>> list, String target, String newValue){
        for (HashMap<String, String> mHashMap : list) {
            for (Map.Entry<String, String> entry : mHashMap.entrySet()) {
                String oldKey = entry.getKey();
                if (oldKey.contains(target)) {
                    list.remove(mHashMap);
                    HashMap<String, String> newMap = new HashMap<String, String>();
                    newMap.put(oldKey, newValue);
                    if (target.contains("昵称") || target.contains("性别")) {
                        list.addFirst(newMap);
                    }
                    else if (target.contains("简介") || target.contains("地区")) {

                        list.addLast(newMap);
                    }
                    adapter.notifyDataSetChanged();
                    return;
                }
            }
        }
    }

    private void debug(){
        System.out.print(callback.toString());
    }

    @Override
    public void onClick(View v){
        // Handles the activity's own buttons as well as views in the popup menus and list rows,
        // all of which use this listener.
        switch (v.getId()) {
            // Back leaves at once with RESULT_OK when nothing changed; with pending edits it asks
            // first.
            case R.id.left_btn:
                if (!isChange) {

                    backLast(false);
                    overridePendingTransition(0, R.anim.pop_right_out);
                }
                else {
                    alertBeforeReturn();
                }
                break;
            // The save button only sends when isChange is set; otherwise it shows a toast.
            case R.id.right_btn:
                if (isChange) {
                    postEditUserInfo();
                    break;
                }
                Toast.makeText(mContext, "没有信息更改", 100).show();
                break;
            case R.id.poco_menu_cancel:
                dismissEditHeadImageMenu();
                if (genderEditMenu != null && genderEditMenu.isShowing()) {
                    isChange = false;
                    genderEditMenu.dismiss();
                }
                break;
            // The camera needs mounted external storage, and the album path does not check it. The
            // manager is kept until an upload finishes, so its activity result can reach it.
            case R.id.poco_photo_from_camera:
                dismissEditHeadImageMenu();
                if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
                    if (cameraManager == null)
                        cameraManager = new CameraManager(mHandler);
                    cameraManager.takePhoto(mContext);
                }
                else {
                    Toast.makeText(mContext, "SD卡不存在", 100).show();
                }
                break;
            case R.id.poco_photo_from_album:
                dismissEditHeadImageMenu();
                if (cameraManager == null)
                    cameraManager = new CameraManager(mHandler);
                cameraManager.takeAlbum(mContext);
                break;
            case R.id.poco_person_edit_image:
                showEditHeadImageMenu();
                break;
            // Opens the password editor with a "密码" tag and the user id, without waiting for a
            // result.
            case R.id.poco_person_edit_revisepassword:
                Intent intent = new Intent(mContext, EditPasswordActivity.class);
                EditorModelTag tempTag = new EditorModelTag();
                tempTag.setKey("密码");
                intent.putExtra("editor_modle", tempTag);
                intent.putExtra("user_id", user_id);
                ((Activity) mContext).startActivity(intent);
                break;
            // The tag was set on the value view by Key_ValueListAdapter.getView. Its label picks
            // the editor and request code, and the gender row opens a popup instead. The gender
            // popup is built once and reused.
            case R.id.poco_mine_edit_list_item_value:
                EditorModelTag tag = (EditorModelTag) v.getTag();
                String key = tag.getKey();
                if (!key.contains("性别")) {
                    Intent i = new Intent();
                    i.putExtra("editor_modle", tag);
                    int requestCode = 0;
                    if (key.contains("地区")) {
                        i.setClass(mContext, EditAddressProvinceActivity.class);
                        requestCode = REQUEST_CODE_EDIT_ADDRESS;
                    }
                    if (key.contains("昵称")) {
                        i.setClass(mContext, EditorOpertionActivity.class);
                        requestCode = REQUEST_CODE_EDIT_NICKNAME;
                    }
                    if (key.contains("简介")) {
                        i.setClass(mContext, EditorOpertionActivity.class);
                        requestCode = REQUEST_CODE_EDIT_SUMMARY;
                    }
                    ((Activity) mContext).startActivityForResult(i, requestCode);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
                else {
                    if (genderEditMenu == null)
                        genderEditMenu = new PocoMenuWindow(createGenderMenuView(), EditPersonMessageActivity.this);
                    genderEditMenu.showAtLocation(mNickList, Gravity.CENTER, 0, 0); //设置layout在PopupWindow中显示的位置
                }
                break;
            // Only acts while the gender popup is showing. The row text is updated to the picked
            // value even when the pick matches the original.
            case R.id.poco_gile:
                if (genderEditMenu != null && genderEditMenu.isShowing()) {
                    String newGenderText = "女";
                    // Compares against the gender loaded into the bean, not against the last pick.
                    // Picking the original value drops the gender edit, and isChange then tells
                    // whether any other field still has one.
                    if ("female".equals(mHeadBean.getGender())) {
                        this.gender = null;
                        isChange = hasEdits();
                    }
                    else {
                        isChange = true;
                        this.gender = "female";
                    }
                    if (isChange && saveBtn.getVisibility() == View.GONE) {
                        saveBtn.setVisibility(View.VISIBLE);
                    }
                    genderEditMenu.dismiss();
                    editAfterUpdateView(addressListAdapter, addressList, "性别", newGenderText);
                }
                break;
            // Same flow as the other gender button, with "male" and 男.
            case R.id.poco_boy:
                if (genderEditMenu != null && genderEditMenu.isShowing()) {
                    String newGenderText = "男";
                    if ("male".equals(mHeadBean.getGender())) {
                        this.gender = null;
                        isChange = hasEdits();
                    }
                    else {
                        isChange = true;
                        this.gender = "male";
                    }
                    if (isChange && saveBtn.getVisibility() == View.GONE) {
                        saveBtn.setVisibility(View.VISIBLE);
                    }
                    genderEditMenu.dismiss();
                    editAfterUpdateView(addressListAdapter, addressList, "性别", newGenderText);
                }
                break;
            case R.id.poco_message_confim:
                dismissDialog();
                break;
            default:
                break;
        }

    }
    
    /**
     * Clearing the reference after dismissing lets showEditHeadImageMenu build a new popup each
     * time.
     */
    private void dismissEditHeadImageMenu(){
        if (headEditMenu != null && headEditMenu.isShowing()) {
            headEditMenu.dismiss();
            headEditMenu = null;
        }
    }
    
    /**
     * A new popup is built on every tap of the head image, anchored at the center over the first
     * list.
     */
    private void showEditHeadImageMenu(){
        headEditMenu = new PocoMenuWindow(createCameraMenuView(), EditPersonMessageActivity.this);
        headEditMenu.showAtLocation(mNickList, Gravity.CENTER, 0, 0); //设置layout在PopupWindow中显示的位置
    }

    /**
     * A cancel sets RESULT_CANCELED and sends nothing back. Otherwise the current bean is returned
     * under the same "main_base_info" key it was read from. The intent only carries the result
     * extras to the caller, as setResult does not start its target.
     */
    private void backLast(boolean isCanceled){
        if (isCanceled) {
            setResult(RESULT_CANCELED);
            finish();
            overridePendingTransition(R.anim.pop_right_in, R.anim.pop_right_out);
        }
        else {
            Intent backIntent = new Intent(mContext, FragmentMainActivity.class);
            backIntent.putExtra("main_base_info", mHeadBean);
            setResult(RESULT_OK, backIntent);
            finish();
            overridePendingTransition(R.anim.pop_right_in, R.anim.pop_right_out);
        }
    }
    
    /**
     * The camera, album and cancel buttons of this popup all route to onClick by their ids.
     */
    private View createCameraMenuView(){
        LayoutInflater mLayoutInflater = LayoutInflater.from(mContext);
        View menuView = mLayoutInflater.inflate(R.layout.poco_takephoto_menu_layout, null);
        // 从相机
        Button fromCamera = (Button) menuView.findViewById(R.id.poco_photo_from_camera);
        fromCamera.setOnClickListener(this);
        //从相册
        Button fromAlbum = (Button) menuView.findViewById(R.id.poco_photo_from_album);
        fromAlbum.setOnClickListener(this);
        //取消
        Button cancelMenu = (Button) menuView.findViewById(R.id.poco_menu_cancel);
        cancelMenu.setOnClickListener(this);
        return menuView;
    }
    /**
     * The popup has only the two gender buttons; the variable names are reused from the camera
     * menu.
     */
    private View createGenderMenuView(){
        LayoutInflater mLayoutInflater = LayoutInflater.from(mContext);
        View menuView = mLayoutInflater.inflate(R.layout.poco_gender_selector_menu_layout, null);
        Button fromCamera = (Button) menuView.findViewById(R.id.poco_boy);
        fromCamera.setOnClickListener(this);
        Button fromAlbum = (Button) menuView.findViewById(R.id.poco_gile);
        fromAlbum.setOnClickListener(this);
        return menuView;
    }

    /**
     * Lists one-entry maps as label and value rows. It keeps the activity's list itself, so
     * changes in place show after notifyDataSetChanged.
     */
    class Key_ValueListAdapter extends BaseAdapter
    {
        private LinkedList<HashMap<String, String>> mData;
        private Context                             mContext;
        private View.OnClickListener                mListener;

        public Key_ValueListAdapter(Context context, LinkedList<HashMap<String, String>> data, View.OnClickListener listener){
            mContext = context;
            mData = data;
            mListener = listener;
        }

        @Override
        public int getCount(){
            return mData == null ? 0 : mData.size();
        }

        @Override
        public Object getItem(int position){
            return mData == null ? null : mData.get(position);
        }

        @Override
        public long getItemId(int position){
            return position;
        }

        /**
         * Reuses row views through a ViewHolder in the tag. Each value view gets the shared click
         * listener and an EditorModelTag with the row's label and value, which onClick reads to
         * pick the editor. If a map held more than one entry, the last one iterated would win.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent){
            final ViewHolder mViewHolder;
            if (convertView == null) {
                mViewHolder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.poco_mine_edit_info_list_item_view, null);
                mViewHolder.keyText = (TextView) convertView.findViewById(R.id.poco_mine_edit_list_item_key);
                mViewHolder.valueText = (TextView) convertView.findViewById(R.id.poco_mine_edit_list_item_value);
                convertView.setTag(mViewHolder);
            }
            else {
                mViewHolder = (ViewHolder) convertView.getTag();
            }
            if (mData != null) {
                HashMap<String, String> mHashMap = mData.get(position);
                for (Map.Entry<String, String> entry : mHashMap.entrySet()) {
                    EditorModelTag tag = new EditorModelTag();
                    String key = entry.getKey();
                    mViewHolder.keyText.setText(key);
                    tag.setKey(key);
                    String value = entry.getValue();
                    mViewHolder.valueText.setText(value);
                    mViewHolder.valueText.setOnClickListener(mListener);
                    tag.setValue(value);
                    mViewHolder.valueText.setTag(tag);
                }
            }
            return convertView;
        }

        class ViewHolder{
            public TextView keyText;
            public TextView valueText;
        }
    }

    /**
     * Values are passed in the order of the comma-separated names, with null for fields that were
     * not edited. The callback runs on the new thread, so it reaches the UI only through mHandler.
     */
    private void editUserInfo(){
        mEditUserInfoTask = new BaseNetConnectionTask(mContext, CONNECT_TIMEOUT, 0, "user/update.php",
                "user_id,nickname,signature,gender,locationId,access_token", user_id, nickName, signature, gender, address_id, access_token);
        mEditUserInfoTask.setResultCallBack(mUserUpdataCallBack);
        mCurrentThreadTask = new Thread(mEditUserInfoTask);
        mCurrentThreadTask.start();
    }

    /**
     * Any non-null pending field counts as an edit, whatever its value.
     */
    private boolean hasEdits(){
        return nickName != null || signature != null || gender != null || address_id != null;
    }

    /**
     * The wait dialog opens after the thread starts; the first message the handler gets for this
     * request closes it.
     */
    private void postEditUserInfo(){
        editUserInfo();
        showDialog("正在修改用户信息");
    }

    /**
     * Closing any current dialog first means only one wait dialog is tracked in mDialog. A failure
     * inside show is caught and printed, so the request still goes on without a dialog.
     */
    private void showDialog(String messages){
        dismissDialog();
        mDialog = DialogUtils.getWaitDialog(mContext, messages);
        try {
            mDialog.show();
        } catch (Exception e) {
            System.out.println(e.toString());
        }
    }
    @Override
    public void onWindowFocusChanged(boolean hasFocus){
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * The reference is cleared after dismissing, so a second call does nothing.
     */
    private void dismissDialog(){
        isShowDialog = false;
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    /**
     * Confirm sends the pending edits, and the activity then closes from the handler on success.
     * Cancel drops the edits and leaves with RESULT_CANCELED.
     */
    private void alertBeforeReturn(){
        Dialog beforReturnDialog = DialogUtils.confirmDialog(mContext, R.string.save_info_confirm, R.string.confirm, R.string.cancel, new DialogUtils.ConfirmDialog() {

            @Override
            public void onOKClick(Dialog dialog){
                postEditUserInfo();
                dialog.dismiss();
            }

            @Override
            public void onCancleClick(Dialog dialog){
                backLast(true);
                dialog.dismiss();
            }
        });
        beforReturnDialog.show();
    }

    /**
     * A "file:" prefix is cut at the first colon, so "file:/sdcard/a.jpg" becomes "/sdcard/a.jpg".
     * The upload runs on a new thread and reports through uploadHeadCallBack.
     */
    private void editUserHead(String bitmapPath){
        Log.i(TAG, bitmapPath);
        if (bitmapPath.contains("file:")) {
            bitmapPath = bitmapPath.substring(bitmapPath.indexOf(":") + 1);
        }
        Log.i(TAG, "filePath" + bitmapPath);
        editUserImageTask = new UploadHeadImageTask(mContext, UploadUserHeadTask.uploadUrl("https://imgup.photo-service.example/ultra_upload_service/set_user_icon.php"), bitmapPath, user_id, access_token);
        editUserImageTask.setImageUploadListener(uploadHeadCallBack);
        mCurrentThreadTask = new Thread(editUserImageTask);
        mCurrentThreadTask.start();
    }

    /**
     * Both methods are called by the upload task and hand off to helpers that post to mHandler
     * rather than touching views.
     */
    private UploadHeadImageTask.OnImageUploadListener uploadHeadCallBack = new UploadHeadImageTask.OnImageUploadListener() {
        @Override
        public void uploadImageFail(int error, String errorStr, ReleaseTableImage releaseImage){
            requestFailUpdateUI(error);
        }
        @Override
        public void uploadImageSuccess(String result, JSONObject datajson, ReleaseTableImage releaseImage){
            requestSuccessUpdataUI(releaseImage);
        }
    };

    /**
     * Drops the task before posting the failure, then passes the error code to
     * NetExceptionManager.
     */
    private void requestFailUpdateUI(int error){
        gcUploadImageTask();
        mHandler.sendEmptyMessage(CommonCanstants.CODE_HEAD_IMAGE_UPLOAD_FAIL);
        NetExceptionManager.getInstance(mContext).handleNetDisConn(error);
    }

    /**
     * The new image URL comes from the ReleaseTableImage the task returns and is posted as the
     * message object.
     */
    private void requestSuccessUpdataUI(ReleaseTableImage mReleaseImage){
        gcUploadImageTask();
        Message msg = mHandler.obtainMessage();
        String image_url = mReleaseImage.getImage_item_url();
        msg.what = CommonCanstants.CODE_HEAD_IMAGE_UPLOAD_SUCCESS;
        msg.obj = image_url;
        mHandler.sendMessage(msg);
    }

    /**
     * Success needs top-level code 200 and data.ret_code 0; the whole reply is then parsed into a
     * HomePageUser for the handler. For example, code 200 with ret_code 5 posts a failure and logs
     * "ret_code=5". Any other top-level code also goes to AccessTokenManager.handleCodeErr, and a
     * parse error is logged as "json".
     */
    private BaseNetConnectionTask.INetConResultCallBack mUserUpdataCallBack                 = new BaseNetConnectionTask.INetConResultCallBack() {
                                                                                                @Override
                                                                                                public void netConResultSuccess(String resultData,
                                                                                                        BaseNetConnectionTask connectTask){
                                                                                                    Log.i("TAG", resultData);
                                                                                                    try {
                                                                                                        JSONObject rootJson = new JSONObject(resultData);
                                                                                                        int code = rootJson.getInt("code");
                                                                                                        if (code == 200) {
                                                                                                            JSONObject dataJson = rootJson.getJSONObject("data");
                                                                                                            int ret_code = dataJson.getInt("ret_code");
                                                                                                            if (ret_code == 0) {
                                                                                                                HomePageUser user = HomePagerParse.homepageJSONAnalysis_edit(resultData);
                                                                                                                Message msg = mHandler.obtainMessage();
                                                                                                                msg.obj = user;
                                                                                                                msg.what = CommonCanstants.CODE_PERSON_IFNO_UPDATE_SUCCESS;
                                                                                                                mHandler.sendMessage(msg);
                                                                                                            }

                                                                                                            else {
                                                                                                                Message msg = mHandler.obtainMessage();
                                                                                                                msg.what = CommonCanstants.CODE_PERSON_IFNO_UPDATE_FAIL;
                                                                                                                mHandler.sendMessage(msg);
                                                                                                                StatService.onEvent(mContext, "err/user/update", String.format("ret_code=%d", ret_code));
                                                                                                            }
                                                                                                        }
                                                                                                        else {
                                                                                                            mHandler.sendEmptyMessage(CommonCanstants.CODE_PERSON_IFNO_UPDATE_FAIL);
                                                                                                            AccessTokenManager.sharedInstance().handleCodeErr(code);
                                                                                                            StatService.onEvent(mContext, "err/user/update", String.format("code=%d", code));
                                                                                                        }
                                                                                                    } catch (JSONException e) {
                                                                                                        e.printStackTrace();
                                                                                                        mHandler.sendEmptyMessage(CommonCanstants.CODE_PERSON_IFNO_UPDATE_FAIL);
                                                                                                        StatService.onEvent(mContext, "err/user/update", "json");
                                                                                                    }
                                                                                                }

                                                                                                @Override
                                                                                                public void netConResultFail(int error,
                                                                                                        BaseNetConnectionTask connectTask){
                                                                                                    mHandler.sendEmptyMessage(CommonCanstants.CODE_PERSON_IFNO_UPDATE_FAIL);
                                                                                                    NetExceptionManager.getInstance(mContext).handleNetDisConn(error);

                                                                                                }
                                                                                            };

    @Override
    protected void onStop(){
        super.onStop();
    }
    
    /**
     * Cancels and forgets any running upload; System.gc is only a request to collect.
     */
    private void gcUploadImageTask(){
        if (editUserImageTask != null) {
            editUserImageTask.cancel();
            editUserImageTask = null;
            System.gc();
        }
    }

    /**
     * Releasing Back cancels an upload in progress, even when onKeyDown consumed the press to show
     * the confirm dialog.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event){
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            gcUploadImageTask();
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        if (cameraManager != null)
            cameraManager.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_EDIT_NICKNAME:
                // A nickname edit comes back as the "edit_value" extra and only counts when it
                // differs from the loaded nickname.
                if (resultCode == RESULT_OK) {
                    String newNickName = data.getStringExtra("edit_value");
                    // Going back to the loaded value drops this field's edit. isChange stays set
                    // while any other field still has one.
                    if (mHeadBean.getNickname().equals(newNickName)) {
                        this.nickName = null;
                        isChange = hasEdits();
                    }
                    else {
                        isChange = true;
                        this.nickName = newNickName;
                    }
                    if (isChange && saveBtn.getVisibility() == View.GONE) {
                        saveBtn.setVisibility(View.VISIBLE);
                    }
                    editAfterUpdateView(nickListAdapter, nickList, "昵称", newNickName);
                }
                break;
            case REQUEST_CODE_EDIT_ADDRESS:
                // The region is compared by its name with the loaded location, but the id is what
                // gets sent; for example, id 12 is stored as "12".
                if (resultCode == RESULT_OK) {
                    CityBean bean = (CityBean) data.getSerializableExtra("city_name");
                    String newAddress = bean.getName();
                    if (mHeadBean.getLocation().equals(newAddress)) {
                        address_id = null;
                        isChange = hasEdits();
                    }
                    else {
                        isChange = true;
                        address_id = new StringBuilder(String.valueOf(bean.getId())).toString();
                    }
                    if (isChange && saveBtn.getVisibility() == View.GONE) {
                        saveBtn.setVisibility(View.VISIBLE);
                    }
                    editAfterUpdateView(addressListAdapter, addressList, "地区", newAddress);
                }
                break;
            case REQUEST_CODE_EDIT_SUMMARY:
                // The signature follows the same rule as the nickname, read from "edit_value" and
                // compared with the loaded signature.
                if (resultCode == RESULT_OK) {
                    String newSignature = data.getStringExtra("edit_value");
                    if (mHeadBean.getSignature().equals(newSignature)) {
                        this.signature = null;
                        isChange = hasEdits();
                    }
                    else {
                        isChange = true;
                        this.signature = newSignature;
                    }
                    if (isChange && saveBtn.getVisibility() == View.GONE) {
                        saveBtn.setVisibility(View.VISIBLE);
                    }
                    editAfterUpdateView(nickListAdapter, nickList, "简介", newSignature);
                }
                break;
            default:
                break;
        }
    }
}
