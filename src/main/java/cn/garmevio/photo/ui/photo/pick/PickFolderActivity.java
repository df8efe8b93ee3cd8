/*
 * Shows the device's image folders as a list and opens a photo picker for the tapped folder,
 * passing along photos already chosen and the selection limit. onCreate reads the incoming intent,
 * wires the list to an adapter over the shared folder list, and starts a background thread that
 * queries MediaStore once storage read permission is granted. The thread posts its result to a
 * main-thread Handler, which refills the shared list in place and refreshes the adapter, or shows
 * a tip when nothing was found. A finished pick is forwarded as this screen's result, while back
 * or close returns RESULT_CANCELED with the prior selection.
 */
package cn.garmevio.photo.ui.photo.pick;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.ui.base.BaseActivity;
import cn.garmevio.photo.ui.send.SendBlogActivity;
import cn.garmevio.photo.utils.FileUtil;
import cn.garmevio.photo.utils.MediaFile;
import cn.garmevio.photo.pickPhoto.ThumbsImage;
import cn.garmevio.photo.utils.PermissionsUtil;

import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 选择相册
 */
public class PickFolderActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        PermissionsUtil.PermissionCallbacks {
    private static final String TAG = "PickFolderActivity";
    /**
     * Extra keys and the request code form the contract with the calling screen and the photo
     * picker; the same keys carry the selection both in and out.
     */
    public static final String IN_SELECT_PHOTOS = "in_select_photos";
    public static final String IN_MAX_COUNT = "in_max_count";
    public static final String ACTION_FROM_SEND = "action_from_send";
    public static final String OUT_SELECT_PHOTOS = "out_select_photos";
    private static final int REQ_PICK_PHOTO = 1;
    /**
     * Used as the selection limit when the caller supplies no IN_MAX_COUNT.
     */
    public static final int DEFAULE_MAX_COUT = 40;// 添加图片最大值

    private ListView mFloderListView;//文件夹列表
    private FloderAdapter adapter;//适配器
    private ImageView cancel_btn;//关闭按钮
    private TextView mTvTips;//提示消息
    private final int PERM_READ_SD = 12;
    /**
     * Message codes sent by albumRunnable and matched in mHandler; they only need to differ from
     * each other.
     */
    private final int ACTION_GET_FOLDER_SUCCESS = 0X00010000;
    private final int ACTION_GET_FOLDER_FAIL = 0X00010001;
    /**
     * The adapter holds this same list object, so it must be changed in place with clear and
     * addAll rather than reassigned, or the list view would stop seeing updates.
     */
    private ArrayList<ThumbsImage> mFloderList = new ArrayList<>();
    /**
     * Replaced by the caller's list when one is passed in, then handed unchanged to the picker and
     * back out on cancel.
     */
    private ArrayList<LocalPhotoItem> mHasSelecteImageList = new ArrayList<>();// 已经选择的图片
    private int mMaxCount;
    private String mAction;
    /**
     * Set only when the intent action equals ACTION_FROM_SEND; it chooses which exit animation
     * plays in finishBackLast and onActivityResult.
     */
    private boolean isComeFromRelease;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pick_photo_layout);

        getLastIntent();

        TextView titleTv = (TextView) findViewById(R.id.title_tv);
        titleTv.setText(R.string.pick_folder_title);
        mTvTips = (TextView) findViewById(R.id.tv_tips);
        mFloderListView = (ListView) findViewById(R.id.floder_listView);
        cancel_btn = (ImageView) findViewById(R.id.back_btn);
        cancel_btn.setOnClickListener(this);
        adapter = new FloderAdapter(this, mFloderList);
        mFloderListView.setAdapter(adapter);
        mFloderListView.setOnItemClickListener(this);

        // Folder loading runs off the main thread; without permission it is deferred until
        // onPermissionsGranted starts the same runnable.
        if (PermissionsUtil.hasPermissions(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            // 已有权限，使用相关操作
            new Thread(albumRunnable).start();
        } else {
            PermissionsUtil.requestPermissions(this, getString(R.string.permissions_sd),
                    PERM_READ_SD, Manifest.permission.READ_EXTERNAL_STORAGE);
        }
    }

    /**
     * 从上一页获取Intent
     */
    private void getLastIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }

        // Normalises a missing action to an empty string, while the flag below compares the raw
        // action, so a null action simply leaves isComeFromRelease false.
        mAction = TextUtils.isEmpty(intent.getAction()) ? "" : intent.getAction();

        if (ACTION_FROM_SEND.equals(intent.getAction())) {
            isComeFromRelease = true;
        }
        if (intent.getSerializableExtra(IN_SELECT_PHOTOS) != null) {
            // The serializable extra is cast without a type check, so the caller must send an
            // ArrayList of LocalPhotoItem.
            mHasSelecteImageList = (ArrayList<LocalPhotoItem>) intent.getSerializableExtra(IN_SELECT_PHOTOS);
        }
        mMaxCount = intent.getIntExtra(IN_MAX_COUNT, DEFAULE_MAX_COUT);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes mFloderList directly, which matches the adapter because both use
        // the same list object.
        Intent intent = new Intent(this, PickPhotoActivityFinalTest.class);
        String tempFolderName = mFloderList.get(position).getFolder_name();
        String tempFolderPath = mFloderList.get(position).getFolder_path();
        intent.putExtra(IN_SELECT_PHOTOS, mHasSelecteImageList);
        intent.putExtra("in_album_name", tempFolderName);
        intent.putExtra(IN_MAX_COUNT, mMaxCount);
        intent.putExtra("folder_path", tempFolderPath);
        // The picker's answer arrives in onActivityResult under REQ_PICK_PHOTO.
        startActivityForResult(intent, REQ_PICK_PHOTO);
        overridePendingTransition(R.anim.push_left_in, 0);
    }

    /**
     * 文件的适配器
     */
    static final class ViewHolder {
        /**
         * Holds a row's child views in the row's tag so recycled rows skip the findViewById
         * lookups.
         */
        SimpleDraweeView folderImage;
        TextView folderName;
        TextView folderNumber;
    }

    class FloderAdapter extends BaseAdapter {

        private ArrayList<ThumbsImage> mAdapterFloderList;
        private Context mContext;

        public FloderAdapter(Context context, ArrayList<ThumbsImage> list) {
            this.mAdapterFloderList = list;
            mContext = context;
        }

        @Override
        public int getCount() {
            return mAdapterFloderList == null ? 0 : mAdapterFloderList.size();
        }

        @Override
        public Object getItem(int position) {
            return mAdapterFloderList == null ? null : mAdapterFloderList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Recycles convertView when given one and fills the row from the folder at this position.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            LayoutInflater mInflater = getLayoutInflater();
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.pick_folder_list_item, null);
                viewHolder.folderImage = (SimpleDraweeView) convertView.findViewById(R.id.folder_image);
                viewHolder.folderName = (TextView) convertView.findViewById(R.id.folder_name);
                viewHolder.folderNumber = (TextView) convertView.findViewById(R.id.photo_count);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            if (mAdapterFloderList != null) {
                ThumbsImage item = mAdapterFloderList.get(position);

                StringBuffer sb = new StringBuffer();
                sb.append("file://");
                if (TextUtils.isEmpty(item.getThumbs_name())) {
                    sb.append(item.getData_name());
                } else {
                    sb.append(item.getThumbs_name());
                }
                Uri uri = Uri.parse(sb.toString());
                if (uri != null) {
                    // If the URI fails to load, Glide's error request loads the original image
                    // file at the data path instead.
                    Glide.with(mContext)
                            .load(uri)
                            .error(
                                    Glide.with(mContext)
                                            .load(new File(item.getData_name()))
                            )
                            .into(viewHolder.folderImage);
                }
                viewHolder.folderName.setText(item.getFolder_name());
                // Concatenating with an empty string makes setText take text rather than treat the
                // int as a string resource id.
                viewHolder.folderNumber.setText("" + item.getChildCount());
            }

            return convertView;
        }
    }

    // 按文件夹分组获取本地图片文件夹列表
    private ArrayList<ThumbsImage> getFolderList() {
        // Builds one row per bucket name with aggregate columns; cursor indices 0 to 4 below
        // follow the order of this projection.
        String bucket_display_name = MediaStore.Images.Media.BUCKET_DISPLAY_NAME; //文件夹名称
        String imageCount = "count(" + bucket_display_name + ") as image_count";
        String thumb_date = "max(" + MediaStore.Images.Media.DATE_MODIFIED + ") as thumb_date";
        String media_data = MediaStore.Images.Media.DATA;
        String _id = MediaStore.Images.Media._ID;
        String projection[] = {bucket_display_name, imageCount, thumb_date, media_data, _id};
        // The selection closes the parenthesis the provider wraps around it and appends a GROUP BY
        // clause, so each result row is one bucket with its image count and latest modified date.
        String selection = "0=0) group by ("
                + MediaStore.Images.Media.BUCKET_DISPLAY_NAME;
        ContentResolver contentResolver = getContentResolver();
        Cursor cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection,
                null, "thumb_date desc");//按照date降序排列（最新的显示在前面）

        ArrayList<ThumbsImage> floderList = new ArrayList<>();
        try {
        if (cursor != null) {
            // Declared outside the loop, so a DATA value with no slash keeps the previous row's
            // folder path instead of resetting it.
            String strFloderPath = null;
            if (cursor.moveToFirst()) {
                do {
                    String strFloderName = cursor.getString(0);

                    int imageCount2 = cursor.getInt(1);
                    long modifiedTime = cursor.getLong(2);

                    // DATA and _ID come from one image row within the bucket; a null DATA would
                    // throw here, and albumRunnable catches that and reports failure.
                    String mediaData = cursor.getString(3);
                    int index = mediaData.lastIndexOf("/");
                    if (index != -1) {
                        strFloderPath = mediaData.substring(0, index);
                    }
                    int imageId = cursor.getInt(4);

                    ThumbsImage thumbsImage = new ThumbsImage();
                    thumbsImage.setModifiedTime(modifiedTime);
                    thumbsImage.setChildCount(imageCount2);
                    thumbsImage.setImage_id(imageId);
                    thumbsImage.setFolder_name(strFloderName);
                    thumbsImage.setFolder_path(strFloderPath);

                    // Folders whose path contains a fixed theme directory fragment are dropped;
                    // continue still jumps to moveToNext, so the loop goes on.
                    if (isDwThemePath(strFloderPath)) {
                        continue;
                    }

                    thumbsImage.setData_name(mediaData);
                    // Each folder costs an extra thumbnail query; the thumbnail is used only if
                    // the file still exists on disk.
                    String thumbnailsfile = getThumbnail(imageId);
                    if (thumbnailsfile != null && FileUtil.fileExists(thumbnailsfile)) {
                        thumbsImage.setThumbs_name(thumbnailsfile);
                    } else {
                        thumbsImage.setThumbs_name(mediaData);
                    }
                    floderList.add(thumbsImage);
                } while (cursor.moveToNext());
            }
        }
        } finally {
        // Runs even when reading a row throws, so the cursor is always closed before the exception
        // reaches albumRunnable.
        if (cursor != null) {
            try {
                cursor.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        }

        // Reorders folders by the folder directory's own last-modified time, newest first,
        // replacing the date order from the query; for example 2000 versus 1000 gives 1000, which
        // returns -1 and puts the first folder ahead.
        Collections.sort(floderList, new Comparator<Object>() {

            @Override
            public int compare(Object arg0, Object arg1) {
                String strPath1 = ((ThumbsImage) arg0).getFolder_path();
                String strPath2 = ((ThumbsImage) arg1).getFolder_path();

                File file1 = new File(strPath1);
                File file2 = new File(strPath2);
                // Comparing the long difference by sign, instead of casting it to int, avoids
                // overflow on large time gaps.
                long result = file1.lastModified() - file2.lastModified();
                if (result > 0)
                    return -1;
                else if (result == 0)
                    return 0;
                else
                    return 1;
            }
        });

        return floderList;
    }

    /**
     * Returns false for a null or empty path, so folders without a known path are kept.
     */
    private boolean isDwThemePath(String folderPath) {
        if (TextUtils.isEmpty(folderPath)) {
            return false;
        }
        if (folderPath.contains("DoWhatLib/appdata/theme/pocophoto")) {
            return true;
        }

        return false;
    }

    private boolean isGIF(String imagePath) {
        MediaFile.MediaFileType type = MediaFile.getFileType(imagePath);

        if (type == null) {
            String strImageType = FileUtil.getImageType(imagePath);
            return strImageType.equals("gif");
        } else {
            // 32 为 GIF 类型
            return (type.fileType == 32);
        }
    }

    /**
     * 根据ImageID获取其缩略图存储的具体位置
     */
    private String getThumbnail(int image_id) {

        String thumbnail_path = null;

        String[] projection = {MediaStore.Images.Thumbnails.DATA, MediaStore.Images.Thumbnails._ID};
        String selection = MediaStore.Images.Thumbnails.IMAGE_ID + "=" + image_id;
        Cursor thumbnailCursor = getContentResolver().query(
                MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, projection, selection, null, null);
        if (thumbnailCursor != null && thumbnailCursor.moveToFirst()) {
            thumbnail_path = thumbnailCursor.getString(0);
        }

        if (thumbnailCursor != null) {
            try {
                thumbnailCursor.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        return thumbnail_path;
    }

    /**
     * 根据文件夹的名字获得该文件夹中最新的一张支持格式的图片作为封面，并统计图片数量
     */
    private ThumbsImage findFolderCoverNotGif(String folderName) {
        ThumbsImage imageFile = null;
        String selection = MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " = ?";
        String[] selectionArgs = {folderName};
        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.TITLE, MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Images.Media.DATE_MODIFIED, MediaStore.Images.Media.MIME_TYPE};
        ContentResolver contentResolver = getContentResolver();
        Cursor cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection,
                selectionArgs, MediaStore.Images.Media.DATE_MODIFIED + " desc");

        boolean bCoverAssigned = false;
        int imageCount = 0;

        if (cursor != null && cursor.moveToFirst()) {
            do {
                int imageId = cursor.getInt(0);
                String mediaData = cursor.getString(1);
                cursor.getString(2);
                long modified_date = cursor.getLong(4);
                String strImageType = cursor.getString(5);

                String strFloderPath = "";
                int index = mediaData.lastIndexOf("/");
                if (index != -1) {
                    strFloderPath = mediaData.substring(0, index);
                }

                if (isSupportMimeType(strImageType)) {
                    imageCount++;

                    if (!bCoverAssigned) {

                        imageFile = new ThumbsImage();
                        imageFile.setModifiedTime(modified_date);
                        imageFile.setImage_id(imageId);
                        imageFile.setFolder_name(folderName);

                        imageFile.setFolder_path(strFloderPath);
                        imageFile.setData_name(mediaData);

                        String thumbnailsfile = getThumbnail(imageId);
                        if (thumbnailsfile != null && FileUtil.fileExists(thumbnailsfile)) {
                            // 使用缩略图
                            imageFile.setThumbs_name(thumbnailsfile);
                        } else {
                            // 使用原图
                            imageFile.setThumbs_name(mediaData);
                        }
                        bCoverAssigned = true;
                    }
                }
            } while (cursor.moveToNext());
        }

        if (cursor != null) {
            try {
                cursor.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        if (imageFile != null) {
            imageFile.setChildCount(imageCount);
        }
        return imageFile;
    }

    private boolean isSupportMimeType(String strMimeType) {
        if (strMimeType.equalsIgnoreCase("image/jpeg")) {
            return true;
        } else if (strMimeType.equalsIgnoreCase("image/png")) {
            return true;
        } else if (strMimeType.equalsIgnoreCase("image/gif")) {
            return true;
        }

        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed to finishBackLast so the caller still receives the current selection.
        if (keyCode == KeyEvent.KEYCODE_BACK) {// 返回
            finishBackLast();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.back_btn) {
            finishBackLast();
        }
    }

    /**
     * Returns RESULT_CANCELED but still attaches the selection, so the caller can restore what was
     * already chosen; the intent's target class plays no part in setResult.
     */
    private void finishBackLast() {
        Intent intent = new Intent(this, SendBlogActivity.class);
        intent.putExtra(OUT_SELECT_PHOTOS, mHasSelecteImageList);
        setResult(RESULT_CANCELED, intent);
        finish();
        if (isComeFromRelease) {
            overridePendingTransition(0, R.anim.push_left_out);
        } else {
            overridePendingTransition(0, R.anim.pop_bottom_out);
        }
    }

    /**
     * Created as a field while the activity is built on the main thread, so messages from the
     * worker thread are handled on the UI thread where views and the shared list may be touched.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case ACTION_GET_FOLDER_SUCCESS:
                    mFloderListView.setVisibility(View.VISIBLE);
                    mTvTips.setVisibility(View.GONE);
                    mFloderList.clear();
                    // msg.obj is the list built by getFolderList; copying it into mFloderList
                    // keeps the adapter's reference valid.
                    mFloderList.addAll((ArrayList<ThumbsImage>) msg.obj);
                    adapter.notifyDataSetChanged();
                    break;
                case ACTION_GET_FOLDER_FAIL:
                    mFloderListView.setVisibility(View.GONE);
                    mTvTips.setVisibility(View.VISIBLE);
                    mTvTips.setText("手机没有图片！");
                    // Clearing here also empties any rows shown from an earlier load.
                    mFloderList.clear();
                    adapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * 获取本地的所有图片文件夹
     */
    private Runnable albumRunnable = new Runnable() {
        @Override
        public void run() {
            ArrayList<ThumbsImage> imageList = null;
            try {
                imageList = getFolderList();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (imageList != null && imageList.size() > 0) {
                Message msg = mHandler.obtainMessage();
                msg.obj = imageList;
                msg.what = ACTION_GET_FOLDER_SUCCESS;
                mHandler.sendMessage(msg);
            } else {
                Message msg = mHandler.obtainMessage();
                msg.what = ACTION_GET_FOLDER_FAIL;
                mHandler.sendMessage(msg);
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from the picker ends this screen and passes the picker's data straight
        // through; any other result leaves the folder list open.
        if (requestCode == REQ_PICK_PHOTO) {
            if (resultCode == RESULT_OK) {
                setResult(resultCode, data);
                finish();
                if (isComeFromRelease) {
                    overridePendingTransition(0, R.anim.pop_right_out);
                } else {
                    overridePendingTransition(0, R.anim.pop_bottom_out);
                }
            }
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        //成功回调的方法，用户同意了权限
        if (requestCode == PERM_READ_SD) {
            // Starts the same load as onCreate, now that read access is available.
            new Thread(albumRunnable).start();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        //失败回调的方法，用户拒绝了某些权限
        if (requestCode == PERM_READ_SD) {
            mFloderListView.setVisibility(View.GONE);
            mTvTips.setVisibility(View.VISIBLE);
            mTvTips.setText("手机存储权限未开启，请关闭此页面再去设置开启权限！");
            // The denied permission list is passed to PermissionsUtil along with the setting and
            // cancel labels for its follow-up handling.
            PermissionsUtil.checkDeniedPermissionsNeverAskAgain(this, getString(R.string.permissions_sd),
                    R.string.setting, R.string.cancel, perms);
        }
    }
}
