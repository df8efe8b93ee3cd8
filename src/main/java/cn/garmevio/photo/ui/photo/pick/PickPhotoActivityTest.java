/*
 * Lets the user pick up to a maximum number of JPEG or PNG photos from one album, starting from a
 * selection passed in through the intent. onCreate reads the extras, sets up a four-column grid
 * and starts a background thread that queries MediaStore for the album; that thread hands off to
 * StaticHandler, which applies the results on the main thread. Pick-button taps toggle an item's
 * selection within the limit, while image taps open PickDetailActivity with the whole state and
 * merge the selection it returns. Back and finish both return the selection list, as
 * RESULT_CANCELED or RESULT_OK, with its first item marked as cover.
 */
package cn.garmevio.photo.ui.photo.pick;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.garmevio.photo.R;
import cn.garmevio.photo.utils.FileUtil;
import cn.garmevio.photo.utils.MediaFile;
import cn.garmevio.photo.utils.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 描述：选择图片页面
 */

public class PickPhotoActivityTest extends AppCompatActivity implements View.OnClickListener, RvPhotoAdapter.ClickListener {
    public static final String IN_SELECT_PHOTOS = "in_select_photos";
    public static String TAG = PickPhotoActivityTest.class.getSimpleName();
    /**
     * Filled by imagesRunnable on the background thread and used by the grid once its success
     * message arrives.
     */
    private ArrayList<LocalPhotoItem> mAllAlbumImages = new ArrayList<>();//当前检索到的所有图片
    /**
     * Replaced wholesale by getLastIntent and by the list returned from PickDetailActivity;
     * matching it against mAllAlbumImages uses List.contains, hence LocalPhotoItem equality.
     */
    private ArrayList<LocalPhotoItem> mHasSelectedPhotoList = new ArrayList<>(); //用于存储选中的图片
    private String titleName; //当前是哪个相册的标记

    public static final String IN_ALBUM_NAME = "in_album_name";
    public static final String IN_MAX_COUNT = "in_max_count";
    public static final String OUT_SELECT_PHOTOS = "out_select_photos";

    /**
     * Recomputed from the selection list size before each update and shown as count/max, e.g.
     * 3/40.
     */
    private int mHasSelectCout;//已选中的图片的数量
    private int mMaxCount;//支持最大图片数量

    private RecyclerView mPhotoRecyclerView;
    private RvPhotoAdapter mAdapter;

    private TextView selectedNumber_tv;//显示已选中张数
    private ImageView back_btn;
    private Button finish_btn;
    private TextView title_tv;

    public static final int GET_IMAGE_SUCCESS = 2000;
    public static final int GET_IMAGE_FAIL = 2001;
    /**
     * Created during activity construction, so it handles messages on the main thread's looper.
     */
    private StaticHandler mHandler = new StaticHandler(this);

    private static final int REQ_PICK_DETAIL = 1;

    @Override
    public void onPickBtnClickListener(int position) {
        selectImage(position);
    }

    @Override
    public void onImageClickListener(int position) {
        showBigImage(position);
    }

    /**
     * Holds the activity only through a WeakReference, so a result message that arrives after the
     * activity has been collected is dropped instead of touching its views.
     */
    private static class StaticHandler extends Handler {
        private WeakReference<Context> refrence;

        public StaticHandler(Context context) {
            refrence = new WeakReference<Context>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PickPhotoActivityTest activty = (PickPhotoActivityTest) refrence.get();
            if (activty != null) {
                switch (msg.what) {
                    case GET_IMAGE_SUCCESS:
                        activty.getImageSuccess(msg);
                        break;
                    case GET_IMAGE_FAIL:
                        activty.getImageFail(msg);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    private void getImageFail(Message msg){
        ToastUtil.getInstance().showShort("暂无符合格式的图片");
    }

    private void getImageSuccess(Message msg){
        // Runs on the main thread after the scan; items already in the incoming selection are
        // flagged so the grid shows them checked.
        mHasSelectCout = mHasSelectedPhotoList.size();

        int len = mAllAlbumImages.size();

        //判断有没有已经选中的，没有说明没有选中的
        if (mHasSelectCout != 0) {
            for (int i = 0; i < len; i++) {
                LocalPhotoItem image = mAllAlbumImages.get(i);
                if (mHasSelectedPhotoList.contains(image)) {
                    mAllAlbumImages.get(i).setImage_item_isSel(true);
                }
            }
        }
        mAdapter.setData(mAllAlbumImages);

        selectedNumber_tv.setText(String.format("%d/%d", mHasSelectCout, mMaxCount));
        setFinshEnable();
    }

    /**
     * Defaults: a missing selection extra gives an empty list, an empty album name gives 选择照片, and
     * a missing max count gives 40. It must run before the scan thread starts, since the query
     * filters by titleName.
     */
    private void getLastIntent(){
        Intent lastIntent = getIntent();
        if (lastIntent != null) {

            //获取已经选中图片的路径的数组
            if (lastIntent.getSerializableExtra(IN_SELECT_PHOTOS) == null) {
                mHasSelectedPhotoList = new ArrayList<>();
            } else {
                mHasSelectedPhotoList = (ArrayList<LocalPhotoItem>) lastIntent.getSerializableExtra(IN_SELECT_PHOTOS);
            }
            //获取上一页传过来的相册名称
            titleName = lastIntent.getStringExtra(IN_ALBUM_NAME);
            //判断相册名称是否为空，为空的话标记为“选择照片”
            if (TextUtils.isEmpty(titleName)) {
                titleName = "选择照片";
            }
            mMaxCount = lastIntent.getIntExtra(IN_MAX_COUNT, 40);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pick_photo_detail_test_layout);
        getLastIntent();
        //设置完成按钮不可点击
        finish_btn = (Button) findViewById(R.id.pick_photo_finish);
        // Stays disabled until setFinshEnable sees at least one selected photo.
        finish_btn.setEnabled(false);
        back_btn = (ImageView) findViewById(R.id.back_btn);
        title_tv = (TextView) findViewById(R.id.title_tv);
        title_tv.setText(titleName);
        back_btn.setOnClickListener(this);
        finish_btn.setOnClickListener(this);
        selectedNumber_tv = (TextView) findViewById(R.id.pick_photo_max_num_txt);
        initRv();
        // The MediaStore scan runs off the main thread; its outcome comes back through mHandler.
        new Thread(imagesRunnable).start();
    }

    private void initRv() {
        mPhotoRecyclerView = (RecyclerView) findViewById(R.id.rv_photo_container);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        mPhotoRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new RvPhotoAdapter(this, this);
        mPhotoRecyclerView.setAdapter(mAdapter);
    }

    /**
     * 筛选出支持的mime类型
     *
     * @param mimeType
     * @return
     */
    private boolean isSupportMimeType(String mimeType) {
        // Only image/jpeg and image/png pass, ignoring case; null or empty types are rejected.
        boolean flag = false;
        if (!TextUtils.isEmpty(mimeType)) {
            if (mimeType.equalsIgnoreCase("image/jpeg")) {
                flag = true;
            } else if (mimeType.equalsIgnoreCase("image/png")) {
                flag = true;
            }
        }
        return flag;
    }

    //keyCode ---> 按下的键盘
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        switch (keyCode) {
            //点击的是键盘中的back键
            case KeyEvent.KEYCODE_BACK:
                // Hardware back returns the current selection as a cancel and consumes the key.
                finishBackLast(true);
                result = true;
                break;
            default:
                result = super.onKeyDown(keyCode, event);
                break;
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finishBackLast(true);
                break;
            case R.id.pick_photo_finish:
                finishBackLast(false);
                break;
        }
    }

    /**
     * 选择图片
     *
     * @param position 当前选中图片的下标
     */
    private void selectImage(int position) {
        // The count is recomputed from the selection list before being adjusted by one, so the two
        // stay in step.
        mHasSelectCout = mHasSelectedPhotoList.size();
        LocalPhotoItem localPhotoItem = mAdapter.getData().get(position);

        // Oversized files are refused before any state changes, so the count text is not updated
        // either.
        if (gifSizeOverLimit(localPhotoItem.getImage_local_path())) {
            ToastUtil.getInstance().showShort("图片过大");
            return;
        }

        boolean isSelected = localPhotoItem.isImage_item_isSel();

        if (isSelected) {
            //如果被选中，就取消选中
            if (mHasSelectCout > 0) {
                --mHasSelectCout;
            } else {
                mHasSelectCout = 0;
            }

            // The flag is set on the data entry at the item's stored image position, while the
            // tapped adapter position is the one refreshed.
            mAdapter.getData().get(localPhotoItem.getImage_position()).setImage_item_isSel(false);
            mAdapter.notifyItemChanged(position);
            mHasSelectedPhotoList.remove(localPhotoItem);
        } else {
            //如果当前没有被选中，判断是不是已达到最大数量
            if (mHasSelectCout < mMaxCount) {
                //没有达到就将标记改为选中，将该图片记录到mHasSelectedPhotoList中
                //改完标记并存储之后，显示当前一共选择了多少张图片
                ++mHasSelectCout;
                mAdapter.getData().get(localPhotoItem.getImage_position()).setImage_item_isSel(true);
                mAdapter.notifyItemChanged(position);
                mHasSelectedPhotoList.add(localPhotoItem);
            } else {
                //如果已经选中图片>=可上传图片，就弹框提示
                Toast.makeText(this, "最多支持" + mMaxCount + "张图片上传", Toast.LENGTH_SHORT).show();
            }
        }
        // Reached on every branch except the size refusal; e.g. with max 40 and 40 already
        // selected, a new tap only shows the limit toast and the text stays 40/40.
        selectedNumber_tv.setText(String.format("%d/%d", mHasSelectCout, mMaxCount));
        setFinshEnable();
    }

    //GIF图片超过10MB时视为过大
    private boolean gifSizeOverLimit(String filePath) {
        // Only files that MediaFile reports as type 32 are size-checked; the limit is 10 * 1024 *
        // 1024 = 10485760 bytes, and only a strictly larger file counts as too big. An empty path
        // or a failure reading the size leaves the result false.
        boolean result = false;
        if (TextUtils.isEmpty(filePath)) {
            return result;
        }
        MediaFile.MediaFileType type = MediaFile.getFileType(filePath);
        if (type != null && type.fileType == 32) {
            try {
                long size = FileUtil.getFileSize(filePath);
                if (10 * 1024 * 1024 < size) {
                    result = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    private void showBigImage(int position) {

        // The detail screen receives the album name, the item's stored image position, both photo
        // lists and the max count, and is started for REQ_PICK_DETAIL so its outcome returns to
        // onActivityResult.
        LocalPhotoItem localPhotoItem = mAdapter.getData().get(position);

        Intent intent = new Intent(this, PickDetailActivity.class);
        intent.putExtra(IN_ALBUM_NAME, titleName);
        intent.putExtra("in_select_position", localPhotoItem.getImage_position());
        intent.putExtra(IN_SELECT_PHOTOS, mHasSelectedPhotoList);
        intent.putExtra("in_all_photos", mAllAlbumImages);
        intent.putExtra(IN_MAX_COUNT, mMaxCount);
        startActivityForResult(intent, REQ_PICK_DETAIL);
        overridePendingTransition(R.anim.push_left_in, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQ_PICK_DETAIL:
                // Result code 0 is RESULT_CANCELED: the detail screen came back to this grid, so
                // its selection list replaces ours and every album item's flag is reset to match
                // it; the grid is redrawn only if needRefreshLastActivity is set.
                if (resultCode == 0) {
                    mHasSelectedPhotoList = (ArrayList<LocalPhotoItem>) data.getSerializableExtra(OUT_SELECT_PHOTOS);
                    mHasSelectCout = mHasSelectedPhotoList.size();
                    int len = mAdapter.getData().size();
                    for (int i = 0; i < len; i++) {
                        if (mHasSelectedPhotoList.contains(mAllAlbumImages.get(i))) {
                            mAllAlbumImages.get(i).setImage_item_isSel(true);
                        } else {
                            mAllAlbumImages.get(i).setImage_item_isSel(false);
                        }
                    }

                    boolean needRefresh = data.getBooleanExtra("needRefreshLastActivity", false);

                    if (needRefresh) {
                        mAdapter.notifyDataSetChanged();
                    }

                    selectedNumber_tv.setText(String.format("%d/%d", mHasSelectCout, mMaxCount));
                    setFinshEnable();
                } else if (resultCode == RESULT_OK) {
                    // RESULT_OK means the user finished from the detail screen, so its data is
                    // passed straight back to this activity's caller.
                    setResult(resultCode, data);
                    finish();
                }
                overridePendingTransition(0, R.anim.pop_right_out);
                break;
            default:
                break;
        }
    }

    /**
     * Runs on the thread started in onCreate; it appends to mAllAlbumImages and then posts exactly
     * one message, fail if nothing qualified, success otherwise.
     */
    private Runnable imagesRunnable = new Runnable() {
        @Override
        public void run() {
            //需要查询的内容字段
            final String[] floderProjection = new String[]{
                    MediaStore.Images.Media._ID,
                    MediaStore.Images.Media.DATA,
                    MediaStore.Images.Media.TITLE,
                    MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                    MediaStore.Images.Media.DATE_MODIFIED,
                    MediaStore.Images.Media.MIME_TYPE
            };

            //当前文件夹下的所有图片
            Cursor cursor = getContentResolver().query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, //查询外部存储的图片
                    floderProjection,                             //查询的列
                    MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " = ?", //只查询当前相册
                    new String[]{titleName},                      //相册名称
                    MediaStore.Images.Media.DATE_MODIFIED + " desc"      //排序：按修改时间由新到旧
            );
            // Rows come from the album named titleName, newest modification first; cursor indexes
            // 0, 1, 2 and 5 follow the projection order _ID, DATA, TITLE and MIME_TYPE.
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    //数据库的id
                    int image_id = cursor.getInt(0);
                    //数据库的data
                    String img_path = cursor.getString(1);
                    //数据库的mTitle
                    String image_title = cursor.getString(2);
                    //数据库的mime_type
                    String mime_type = cursor.getString(5);

                    //进入缩略图的资料库
                    String[] thumbsParams = new String[]{MediaStore.Images.Media.DATA};

                    // One thumbnail query per image, by its id; the first thumbnail row's DATA
                    // path is used, and any read error leaves thumbsName null.
                    Cursor thumbsCursor = getContentResolver().query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, thumbsParams, "image_id =" + image_id, null, null);
                    String thumbsName = null;
                    if (thumbsCursor != null && thumbsCursor.moveToFirst()) {
                        try {
                            //根据缩略图的下标，获取到存储卡缩略图的文件路径
                            thumbsName = thumbsCursor.getString(0);
                        } catch (Exception e) {
                        }
                    }
                    if (thumbsCursor != null) {
                        try {
                            thumbsCursor.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // A recorded thumbnail whose file is missing falls back to the original image
                    // path.
                    if (thumbsName != null && !FileUtil.fileExists(thumbsName)) {
                        thumbsName = img_path;
                    }

                    // An image is kept when either the thumbnail or the original file exists and
                    // its MIME type is JPEG or PNG; its selection flag starts false and
                    // getImageSuccess sets it later.
                    if (FileUtil.fileExists(thumbsName) || FileUtil.fileExists(img_path)) {
                        if (isSupportMimeType(mime_type)) {
                            LocalPhotoItem itemImage = new LocalPhotoItem();
                            itemImage.setImage_local_id(image_id);
                            itemImage.setImage_local_path(img_path);
                            itemImage.setImage_thumb_path(thumbsName);
                            itemImage.setImage_title(image_title);
                            itemImage.setImage_item_isSel(false);
                            mAllAlbumImages.add(itemImage);
                        }
                    }
                } while (cursor.moveToNext());
            }

            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Cover flags on the incoming selection are cleared here; finishBackLast sets the flag
            // again on the first item when leaving.
            int len = mHasSelectedPhotoList.size();
            for (int i = 0; i < len; ++i) {
                LocalPhotoItem itemImage = mHasSelectedPhotoList.get(i);
                itemImage.setImage_cover(false);
            }

            if (mAllAlbumImages.isEmpty()) {
                mHandler.sendEmptyMessage(GET_IMAGE_FAIL);
            } else {
                mHandler.sendEmptyMessage(GET_IMAGE_SUCCESS);
            }
        }
    };

    private void setFinshEnable() {
        // Finish stays disabled at zero, so an empty selection cannot be returned with RESULT_OK.
        if (mHasSelectCout > 0) {
            finish_btn.setEnabled(true);
        } else {
            finish_btn.setEnabled(false);
        }
    }

    //true:点击返回按钮
    private void finishBackLast(boolean isCancel) {
        // Both exits send the same list and differ only in result code; the item at index 0 of the
        // selection gets the cover flag, e.g. with three picks the earliest in list order is the
        // cover.
        if (mHasSelectedPhotoList.size() > 0) {
            //选中的list的第一张设为true
            LocalPhotoItem image = mHasSelectedPhotoList.get(0);
            image.setImage_cover(true);
        }

        Intent backIntent = new Intent();
        backIntent.setClass(this, PickFolderActivity.class);
        backIntent.putExtra(OUT_SELECT_PHOTOS, mHasSelectedPhotoList);

        if (isCancel) {
            setResult(RESULT_CANCELED, backIntent);
        } else {
            setResult(RESULT_OK, backIntent);
        }
        finish();
        overridePendingTransition(0, R.anim.pop_right_out);
    }
}
