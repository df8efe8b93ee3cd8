/*
 * Provides the same album picker as PickPhotoActivity, but uses a 4-column RecyclerView with
 * RvPhotoAdapter and leaves image loading to ImageSourceLoader. onCreate reads the extras, builds
 * the grid and constructs the loader with the folder path and album name. onImagesLoaded stores
 * the list and posts SUCCESS or FAIL to StaticHandler, and getImageSuccess then flags selected
 * items on the main thread and passes the list to the adapter. Adapter clicks arrive by position
 * through the ClickListener methods, and the detail screen's result is handled as in
 * PickPhotoActivity. On exit, an existing cover flag is kept.
 */
package cn.garmevio.photo.ui.photo.pick;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.utils.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class PickPhotoActivityFinalTest extends AppCompatActivity implements View.OnClickListener,RvPhotoAdapter.ClickListener, ImageSourceLoader.OnImagesListener {

    public static String TAG = PickPhotoActivityFinalTest.class.getSimpleName();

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
     * 从外界传入，传进的相册文件夹路径
     */
    public static final String PHOTO_FOLDER_PATH = "folder_path";
    /**
     * 传入参数，剩余照片可选数量
     */
    public static final String IN_MAX_COUNT = "in_max_count";

    /**
     * 照片详情页的requestCode
     */
    private static final int REQ_PICK_DETAIL = 1;

    private RecyclerView mPhotoRecyclerView;
    private RvPhotoAdapter mAdapter;

    private ImageView back_btn;

    private TextView title_tv;

    private TextView selectedNumber_tv;

    private Button finish_btn;

    public static final int GET_IMAGE_SUCCESS = 2000;
    public static final int GET_IMAGE_FAIL = 2001;

    private String titleName;
    /**
     * Read from the PHOTO_FOLDER_PATH extra and passed to both ImageSourceLoader and
     * PickDetailActivity. It may be null.
     */
    private String folderPath;
    private int mMaxCount;

    /**
     * Kept in step with mHasSelectedPhotoList.size() as in PickPhotoActivity. It drives the
     * "n/max" label and the finish button.
     */
    private int mHasSelectCout;
    /**
     * 相册图片
     */
    private ArrayList<LocalPhotoItem> mAllAlbumImages = new ArrayList<LocalPhotoItem>();

    private ArrayList<LocalPhotoItem> mHasSelectedPhotoList = new ArrayList<LocalPhotoItem>();

    /**
     * Lets onImagesLoaded hand work to the main thread whatever thread it is called on. The weak
     * reference drops messages once the activity is collected.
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

            final PickPhotoActivityFinalTest activity = (PickPhotoActivityFinalTest) refrence.get();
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


    private void getImageFail(Message msg) {
        ToastUtil.getInstance().showShort("暂无符合格式的图片");
    }

    /**
     * The album list comes from mAllAlbumImages, set in onImagesLoaded, because the SUCCESS
     * message carries no object.
     */
    private void getImageSuccess( Message msg) {
        mHasSelectCout = mHasSelectedPhotoList.size();
        //判断所有图片是否存在被选中的，若被选中，则更新其选中状态
        int size = mAllAlbumImages.size();
        for (int i = 0; i < size; i++) {
            LocalPhotoItem item = mAllAlbumImages.get(i);
            if (mHasSelectedPhotoList.contains(item)) {
                mAllAlbumImages.get(i).setImage_item_isSel(true);
            }
        }
        mAdapter.setData(mAllAlbumImages);
        selectedNumber_tv.setText(String.format("%d/%d", mHasSelectCout, mMaxCount));
        setFinshEnable();
    }

    private void getLastIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        if (intent.getSerializableExtra(IN_SELECT_PHOTOS) == null) {
            mHasSelectedPhotoList = new ArrayList<LocalPhotoItem>();
        } else {
            mHasSelectedPhotoList = (ArrayList<LocalPhotoItem>) intent.getSerializableExtra(IN_SELECT_PHOTOS);
            // Only the first incoming item loses its cover flag. Any other item marked as cover
            // keeps it, and finishBackLast respects it.
            if(mHasSelectedPhotoList.size()>0){
                mHasSelectedPhotoList.get(0).setImage_cover(false);
            }
        }

        titleName = intent.getStringExtra(IN_ALBUM_NAME);
        folderPath = intent.getStringExtra(PHOTO_FOLDER_PATH);
        if (TextUtils.isEmpty(titleName)) {
            titleName = "选择照片";
        }
        mMaxCount = intent.getIntExtra(IN_MAX_COUNT, 40);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pick_photo_detail_test_layout);
        getLastIntent();
        finish_btn = (Button) findViewById(R.id.pick_photo_finish);
        finish_btn.setEnabled(false);
        back_btn = (ImageView) findViewById(R.id.back_btn);
        title_tv = (TextView) findViewById(R.id.title_tv);
        title_tv.setText(titleName);

        back_btn.setOnClickListener(this);
        finish_btn.setOnClickListener(this);

        selectedNumber_tv = (TextView) findViewById(R.id.pick_photo_max_num_txt);
        initRv();

        // The loader instance is not stored. Results arrive only through onImagesLoaded, with this
        // activity as the listener.
        new ImageSourceLoader(this, folderPath, titleName,this);
    }

    private void initRv() {
        mPhotoRecyclerView = (RecyclerView) findViewById(R.id.rv_photo_container);
        //为RecyclerView设置layoutManager
        mPhotoRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        //为RecyclerView设置adapter
        mAdapter = new RvPhotoAdapter(this,this);
        mPhotoRecyclerView.setAdapter(mAdapter);
    }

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

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_btn:
                finishBackLast(true);
                break;
            case R.id.pick_photo_finish:
                finishBackLast(false);
                break;
        }
    }

    /*
        列表中勾选按钮的点击回调为 onPickBtnClickListener（勾选图片），
        图片的点击回调为 onImageClickListener（显示大图）
    */
    @Override
    public void onPickBtnClickListener(int position) {
        selectImage(position);
    }

    @Override
    public void onImageClickListener(int position) {
        showBigImage(position);
    }

    @Override
    public void onImagesLoaded(ArrayList<LocalPhotoItem> mAllAlbumImages) {
        // Replaces the field's reference rather than copying, so the adapter later receives this
        // same list through setData.
        this.mAllAlbumImages = mAllAlbumImages;
        if (mAllAlbumImages.isEmpty()){
            mHandler.sendEmptyMessage(GET_IMAGE_FAIL);
        }else{
            mHandler.sendEmptyMessage(GET_IMAGE_SUCCESS);
        }
    }

    /**
     * 勾选图片
     */
    private void selectImage(int position) {
        // The position indexes the adapter's data to find the item. The flag is then set through
        // the item's stored position, and only the clicked row is redrawn.
        mHasSelectCout = mHasSelectedPhotoList.size();

        LocalPhotoItem tag = (LocalPhotoItem) mAdapter.getData().get(position);

        if (tag.isImage_item_isSel()) {
            if (mHasSelectCout > 0) {
                mHasSelectCout--;
            } else {
                mHasSelectCout = 0;
            }
            ((LocalPhotoItem) mAdapter.getData().get(tag.getImage_position())).setImage_item_isSel(false);
            mAdapter.notifyItemChanged(position);
            mHasSelectedPhotoList.remove(tag);
        } else {
            // Ticking is allowed only below mMaxCount. Example: with a maximum of 40 and 40
            // ticked, the tap shows the limit toast and changes nothing.
            if (mHasSelectCout < mMaxCount ) {
                mHasSelectCout++;
                ((LocalPhotoItem) mAdapter.getData().get(tag.getImage_position())).setImage_item_isSel(true);
                mAdapter.notifyItemChanged(position);
                mHasSelectedPhotoList.add(tag);
            } else {
                Toast.makeText(this, "最多支持" +  mMaxCount + "张图片上传", Toast.LENGTH_SHORT).show();
            }
        }
        selectedNumber_tv.setText(String.format("%d/%d", mHasSelectCout, mMaxCount));
        setFinshEnable();
    }

    /**
     * 显示大图
     */
    private void showBigImage(int position) {
        // Unlike PickPhotoActivity, this sends the maximum count and folder path instead of the
        // full album list.
        LocalPhotoItem tag = (LocalPhotoItem) mAdapter.getData().get(position);
        Intent intent = new Intent(PickPhotoActivityFinalTest.this, PickDetailActivity.class);
        intent.putExtra(IN_ALBUM_NAME,titleName);
        intent.putExtra("in_select_position", tag.getImage_position());
        intent.putExtra("in_select_photos", mHasSelectedPhotoList);
        intent.putExtra(IN_MAX_COUNT, mMaxCount);

        intent.putExtra(PHOTO_FOLDER_PATH, folderPath);
        startActivityForResult(intent, REQ_PICK_DETAIL);
        this.overridePendingTransition(R.anim.push_left_in, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == REQ_PICK_DETAIL){
            // The loop runs over the adapter's data size but reads mAllAlbumImages, so it relies
            // on both holding the same list as passed through setData.
            if(resultCode == RESULT_CANCELED){
                mHasSelectedPhotoList = (ArrayList<LocalPhotoItem>) data.getSerializableExtra(OUT_SELECT_PHOTOS);
                mHasSelectCout = mHasSelectedPhotoList.size();
                int size = mAdapter.getData().size();
                for (int i = 0; i < size; i++) {
                    if (mHasSelectedPhotoList.contains(mAllAlbumImages.get(i))) {
                        mAllAlbumImages.get(i).setImage_item_isSel(true);
                    } else {
                        mAllAlbumImages.get(i).setImage_item_isSel(false);
                    }
                }
                boolean needRefresh = data.getBooleanExtra("needRefreshLastActivity",false);
                if(needRefresh){
                    mAdapter.notifyDataSetChanged();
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

    private void setFinshEnable() {
        if (mHasSelectCout> 0) {
            finish_btn.setEnabled(true);
        } else {
            finish_btn.setEnabled(false);
        }
    }

    /**
     * type true returns RESULT_CANCELED and false returns RESULT_OK, both carrying the selection.
     * Example: if the selection is [A, B] and B is already the cover, nothing changes; if neither
     * is the cover, A becomes it.
     */
    private void finishBackLast(boolean type) {
        // 返回的mHasSelectedPhotoList中可能没有封面图
        if(mHasSelectedPhotoList.size()>0){
            boolean finished = false;
            for (int i = 0; i < mHasSelectedPhotoList.size(); i++) {
                if (mHasSelectedPhotoList.get(i).isImage_cover()) {
                    finished = true;     // 在mHasSelectedPhotoList里有封面图
                    break;
                }
            }
            if (!finished) {   // 没有封面图时，把第0个设为封面
                mHasSelectedPhotoList.get(0).setImage_cover(true);
            }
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
