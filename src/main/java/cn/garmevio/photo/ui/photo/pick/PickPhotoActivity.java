/*
 * Shows the photos of one media-store album in a grid, lets the user tick up to a maximum count,
 * and returns the ticked list to the caller. onCreate reads the extras, wires the views and
 * PhotoAdapter, then starts imagesRunnable on a new thread. That thread queries MediaStore, keeps
 * existing JPEG/PNG files and posts the list to StaticHandler, which merges it on the main thread.
 * Grid and toolbar clicks all arrive in onClick. Tapping an image opens PickDetailActivity: a
 * canceled result replaces the selection, while an OK result is passed straight back to this
 * screen's caller.
 */
package cn.garmevio.photo.ui.photo.pick;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.garmevio.photo.R;
import cn.garmevio.photo.ui.base.BaseActivity;
import cn.garmevio.photo.utils.FileUtil;
import cn.garmevio.photo.utils.MediaFile;
import cn.garmevio.photo.utils.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class PickPhotoActivity extends BaseActivity implements View.OnClickListener {

    public static String TAG = PickPhotoActivity.class.getSimpleName();

    /**
     * 传入的参数，已选择的图片，类型为ArrayList<LocalPhotoItem>
     */
    public static final String IN_SELECT_PHOTOS = "in_select_photos";

    /**
     * 传出的参数，选择的图片，类型为ArrayList<LocalPhotoItem>
     */
    public static final String OUT_SELECT_PHOTOS = "out_select_photos";

    /**
     * 从外界传入，传进的相册名
     */
    public static final String IN_ALBUM_NAME = "in_album_name";
    /**
     * 传入参数，剩余照片可选数量
     */
    public static final String IN_MAX_COUNT = "in_max_count";

    /**
     * 照片详情页的requestCode
     */
    private static final int REQ_PICK_DETAIL = 1;

    private GridView mPhotoGridView;

    private ImageView back_btn;

    private TextView title_tv;

    private TextView selectedNumber_tv;

    private Button finish_btn;

    /**
     * Message codes sent from the loader thread to mHandler; a SUCCESS message carries the loaded
     * ArrayList in obj, while FAIL carries nothing.
     */
    public static final int GET_IMAGE_SUCCESS = 2000;
    public static final int GET_IMAGE_FAIL = 2001;

    private String titleName;
    private int mMaxCount;

    /**
     * Count shown in the "n/max" label and used to enable the finish button. It is reset from
     * mHasSelectedPhotoList.size() before each toggle and after each load or detail result, so the
     * list is the source of truth.
     */
    private int mHasSelectCout;
    /**
     * 相册图片
     */
    private ArrayList<LocalPhotoItem> mAllAlbumImages = new ArrayList<LocalPhotoItem>();

    /**
     * Replaced wholesale by the intent extra and by the detail screen's result. Matching against
     * album items uses contains/remove, so it relies on LocalPhotoItem.equals.
     */
    private ArrayList<LocalPhotoItem> mHasSelectedPhotoList = new ArrayList<LocalPhotoItem>();

    private PhotoAdapter adapter;

    /**
     * Created while the activity is constructed on the main thread, so its messages are handled
     * there. The weak reference lets a finished activity be collected while a message is still
     * queued.
     */
    private StaticHandler mHandler = new StaticHandler(this);

    private static class StaticHandler extends Handler
    {
        private WeakReference<Context> refrence;

        public StaticHandler(Context pContext)
        {
            refrence = new WeakReference<Context>(pContext);
        }

        @Override
        public void handleMessage(final Message msg)
        {
            super.handleMessage(msg);

            // The handler is only ever built with this activity, so the cast holds. A null
            // referent means the activity is gone and the message is dropped.
            final PickPhotoActivity activity = (PickPhotoActivity) refrence.get();
            if (activity == null)
            {
                return;
            }
            switch (msg.what)
            {
                case GET_IMAGE_SUCCESS:
                    activity.getImageSuccess(msg);
                    break;
                case GET_IMAGE_FAIL:
                    activity.getImageFail(msg);
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Only shows a toast; the grid stays empty.
     */
    private void getImageFail(Message msg) {
        ToastUtil.getInstance().showShort("暂无符合格式的图片");
    }

    private void getImageSuccess( Message msg) {
        // Appends into the same list object given to PhotoAdapter in onCreate, so
        // notifyDataSetChanged below sees the new rows; assigning a new list would leave the
        // adapter showing the old one.
        mAllAlbumImages.addAll((ArrayList<LocalPhotoItem>) msg.obj);
        mHasSelectCout = mHasSelectedPhotoList.size();
        //判断所有图片是否存在被选中的，若被选中，则更新其选中状态
        int size = mAllAlbumImages.size();
        // Example: if the caller passed 2 selected items that are both in this album, both get
        // flagged and the label reads "2/40" with the default maximum.
        for (int i = 0; i < size; i++) {
            LocalPhotoItem item = mAllAlbumImages.get(i);
            if (mHasSelectedPhotoList.contains(item)) {
                mAllAlbumImages.get(i).setImage_item_isSel(true);
            }
        }

        adapter.notifyDataSetChanged();
        selectedNumber_tv.setText(String.format("%d/%d", mHasSelectCout, mMaxCount));
        setFinshEnable();
    }

    /**
     * With no extras the selection is empty, the title falls back to the literal default and the
     * maximum is 40. The title also serves as the bucket name in the MediaStore query, so the
     * default title queries a bucket of that name.
     */
    private void getLastIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        if (intent.getSerializableExtra(IN_SELECT_PHOTOS) == null) {
            mHasSelectedPhotoList = new ArrayList<LocalPhotoItem>();
        } else {
            mHasSelectedPhotoList = (ArrayList<LocalPhotoItem>) intent.getSerializableExtra(IN_SELECT_PHOTOS);
        }

        titleName = intent.getStringExtra(IN_ALBUM_NAME);

        if (TextUtils.isEmpty(titleName)) {
            titleName = "选择照片";
        }
        mMaxCount = intent.getIntExtra(IN_MAX_COUNT, 40);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pick_photo_detail_layout);
        // Must run before the title is set and before the loader thread starts, since both read
        // titleName.
        getLastIntent();
        mPhotoGridView = (GridView) findViewById(R.id.photo_grid);
        finish_btn = (Button) findViewById(R.id.pick_photo_finish);
        // Stays disabled until setFinshEnable sees at least one selection.
        finish_btn.setEnabled(false);
        back_btn = (ImageView) findViewById(R.id.back_btn);
        title_tv = (TextView) findViewById(R.id.title_tv);
        title_tv.setText(titleName);

        back_btn.setOnClickListener(this);
        finish_btn.setOnClickListener(this);

        selectedNumber_tv = (TextView) findViewById(R.id.pick_photo_max_num_txt);

        adapter = new PhotoAdapter(this, mAllAlbumImages,this);
        adapter.notifyDataSetInvalidated();
        adapter.setGridView(mPhotoGridView);
        mPhotoGridView.setAdapter(adapter);
        // The thread reads titleName and mHasSelectedPhotoList, and hands its result back only
        // through mHandler.
        new Thread(imagesRunnable).start();
    }

    private Runnable imagesRunnable = new Runnable() {

        @Override
        public void run() {
            ArrayList<LocalPhotoItem> loadedImages = new ArrayList<LocalPhotoItem>();

            // Column order matters: the loop below reads indices 0 (id), 1 (path), 2 (title) and 5
            // (MIME type).
            String [] strings = new String[] { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                    MediaStore.Images.Media.TITLE, MediaStore.Images.Media.BUCKET_DISPLAY_NAME,MediaStore.Images.Media.DATE_MODIFIED,MediaStore.Images.Media.MIME_TYPE};

            // 查询优化，可尝试使用rawquery或者查询需要的字段，其影响查询速度
            Cursor cursor = PickPhotoActivity.this.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, strings,
                    MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " = ?", new String[] { titleName }, MediaStore.Images.Media.DATE_MODIFIED + " desc");
            // A null or empty cursor skips the loop, leaving loadedImages empty, which leads to
            // GET_IMAGE_FAIL.
            if (cursor != null && cursor.moveToFirst()) {

                do {

                    int _id = cursor.getInt(0);

                    String local_path = cursor.getString(1);
                    String title = cursor.getString(2);
                    String mimetype = cursor.getString(5);
                    String thumbPath = null;
                    String thumbString[] = new String[]{MediaStore.Images.Thumbnails.DATA};
                    // Runs one extra thumbnail query per image, keyed by the image id. thumbPath
                    // stays null when no thumbnail row exists.
                    Cursor thumbCursor = PickPhotoActivity.this.getContentResolver().query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, thumbString, "image_id =" + _id, null, null);
                    if (thumbCursor != null && thumbCursor.moveToFirst()) {
                        try {
                            thumbPath = thumbCursor.getString(0);
                        } catch (Exception e) {
                        }

                    }
                    if (thumbCursor != null) {
                        try {
                            thumbCursor.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    //缩略图文件不存在时使用原图路径
                    if (thumbPath != null && !FileUtil.fileExists(thumbPath)) {
                        thumbPath = local_path;
                    }
                    //存在且是图片继续
                    if ( FileUtil.fileExists(thumbPath) || FileUtil.fileExists(local_path)){
                        if (isSupportMimeType(mimetype)) {
                            LocalPhotoItem item = new LocalPhotoItem();
                            item.setImage_local_id(_id);
                            item.setImage_local_path(local_path);
                            item.setImage_thumb_path(thumbPath);
                            item.setImage_title(title);
                            item.setImage_item_isSel(false);
                            loadedImages.add(item);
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
            // Clears the cover flag on every previously selected item; finishBackLast marks the
            // first selected item as cover again when leaving.
            for (int i = 0; i < mHasSelectedPhotoList.size(); i++) {
                mHasSelectedPhotoList.get(i).setImage_cover(false);
            }
            if (loadedImages.isEmpty()){
                mHandler.sendEmptyMessage(GET_IMAGE_FAIL);
            }else{
                mHandler.obtainMessage(GET_IMAGE_SUCCESS, loadedImages).sendToTarget();
            }
        }
    };

    /**
     * Case-insensitive, and a null MIME type yields false, so only JPEG and PNG rows are ever
     * loaded.
     */
    private boolean isSupportMimeType(String mimetype) {
        if ("image/jpeg".equalsIgnoreCase(mimetype)) {
            return true;
        } else if ("image/png".equalsIgnoreCase(mimetype) ) {
            return true;
        }
        return false;
    }

    /**
     * The hardware back key behaves like the back button, returning the current selection with
     * RESULT_CANCELED. Returning true consumes the event, so the default back handling does not
     * also run.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {

            case KeyEvent.KEYCODE_BACK: {
                finishBackLast(true);
                return true;
            }
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * R.id.image and R.id.pick_btn come from grid cells whose tag holds their LocalPhotoItem; the
     * other two ids are the toolbar buttons.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_btn:
                finishBackLast(true);
                break;
            case R.id.image:
                showBigImage(v);
                break;
            case R.id.pick_btn:
                selectImage(v);
                break;
            case R.id.pick_photo_finish:
                finishBackLast(false);
                break;
        }
    }
    /**
     * 勾选图片
     */
    private void selectImage(View v) {
        // Resyncs the count from the list first, so a stale count from an earlier screen cannot
        // drift.
        mHasSelectCout = mHasSelectedPhotoList.size();
        LocalPhotoItem item = (LocalPhotoItem) v.getTag();
        // The size check runs before the toggle, so an oversize file can be neither ticked nor
        // unticked.
        if (gifSizeOverLimit(item.getImage_local_path())){
            ToastUtil.getInstance().showShort("图片过大");
            return;
        }
		// Unticking lowers the count but never below 0. The flag is cleared through the item's
		// stored position in mAllAlbumImages, and then the item is removed from the selection by
		// equality.
		if (item.isImage_item_isSel()) {
            if (mHasSelectCout > 0) {
                mHasSelectCout--;
            } else {
                mHasSelectCout = 0;
            }
            mAllAlbumImages.get(item.getImage_position()).setImage_item_isSel(false);
            adapter.updateItemView(item);
            mHasSelectedPhotoList.remove(item);
        } else {
            // Ticking is allowed only while the count is below the maximum. Example: with a
            // maximum of 3 and 3 already ticked, the fourth tap only shows the limit toast.
            if (mHasSelectCout < mMaxCount ) {
                mHasSelectCout++;
                mAllAlbumImages.get(item.getImage_position()).setImage_item_isSel(true);
                adapter.updateItemView(item);
                mHasSelectedPhotoList.add(item);
            } else {
                Toast.makeText(this, "最多支持" +  mMaxCount + "张图片上传", Toast.LENGTH_SHORT).show();
            }
        }
        selectedNumber_tv.setText(String.format("%d/%d", mHasSelectCout, mMaxCount));
        setFinshEnable();
    }

    /**
     * Returns true only when MediaFile reports file type 32 and the size exceeds 10 * 1024 * 1024
     * = 10,485,760 bytes. An empty path, an unknown type or a failed size lookup yields false.
     */
    private boolean gifSizeOverLimit(String imagepath) {
        // 获取本地图片的类型
        if (TextUtils.isEmpty(imagepath)) {
            return false;
        }
        MediaFile.MediaFileType fileType = MediaFile
                .getFileType(imagepath);
        //gif文件大小>10M时视为过大
        if (fileType != null && fileType.fileType == 32) {
            try {
                long fileSize = FileUtil.getFileSize(imagepath);
                if (10 * 1024 * 1024 < fileSize) {
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 显示大图
     *
     * @param view
     */
    private void showBigImage(View view) {
        LocalPhotoItem item = (LocalPhotoItem) view.getTag();
        Intent intent = new Intent(PickPhotoActivity.this, PickDetailActivity.class);
        intent.putExtra(IN_ALBUM_NAME,titleName);
        intent.putExtra("in_select_position", item.getImage_position());
        intent.putExtra("in_select_photos", mHasSelectedPhotoList);
        intent.putExtra("in_all_photos", mAllAlbumImages);
        startActivityForResult(intent, REQ_PICK_DETAIL);
        this.overridePendingTransition(R.anim.push_left_in, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_CANCELED means the user came back to this grid, so the returned selection
        // replaces ours and every album flag is rewritten from it. RESULT_OK means the detail
        // screen finished the pick, so its data is passed to our caller and this screen closes
        // too.
        if(requestCode == REQ_PICK_DETAIL){
            if(resultCode == RESULT_CANCELED){
                mHasSelectedPhotoList = (ArrayList<LocalPhotoItem>) data.getSerializableExtra(OUT_SELECT_PHOTOS);
                mHasSelectCout = mHasSelectedPhotoList.size();
                int size = mAllAlbumImages.size();
                for (int i = 0; i < size; i++) {
                    if (mHasSelectedPhotoList.contains(mAllAlbumImages.get(i))) {
                        mAllAlbumImages.get(i).setImage_item_isSel(true);
                    } else {
                        mAllAlbumImages.get(i).setImage_item_isSel(false);
                    }
                }
                // The grid is redrawn only when the detail screen asks for it, while the label and
                // finish button are always updated.
                boolean needRefresh = data.getBooleanExtra("needRefreshLastActivity",false);
                if(needRefresh){
                    adapter.notifyDataSetChanged();
                }
                selectedNumber_tv
                        .setText(String.format("%d/%d", mHasSelectCout, mMaxCount));
                setFinshEnable();
            }else if(resultCode == RESULT_OK){
                setResult(resultCode, data);
                finish();
            }
            this.overridePendingTransition(0, R.anim.pop_right_out);
        }
    }

    /**
     * Finish is enabled exactly when the count is positive.
     */
    private void setFinshEnable() {
        if (mHasSelectCout> 0) {
            finish_btn.setEnabled(true);
        } else {
            finish_btn.setEnabled(false);
        }
    }

    /**
     * type true returns RESULT_CANCELED and false returns RESULT_OK. Both carry the current
     * selection, and its first item is marked as cover.
     */
    private void finishBackLast(boolean type) {
        if(mHasSelectedPhotoList.size() > 0){
            mHasSelectedPhotoList.get(0).setImage_cover(true);
        }
        Intent intent = new Intent();
        intent.setClass(this, PickFolderActivity.class);
        intent.putExtra(OUT_SELECT_PHOTOS, mHasSelectedPhotoList);
        if(type){
            setResult(RESULT_CANCELED,intent);
        }else{
            setResult(RESULT_OK,intent);
        }

        finish();
        this.overridePendingTransition(0, R.anim.pop_right_out);
    }
}
