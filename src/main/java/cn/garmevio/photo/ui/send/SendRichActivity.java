/*
 * Builds a rich works post from an ordered list of photos, where each block shows one photo with
 * the text edited for it, beneath a head holding the title and cover. mPhotos and mTexts are the
 * shared state. Sub-pages started for result replace the title, settings, order, picked photos,
 * music or one block's text, and showBlocks rebuilds the blocks from that state. publish validates
 * the input, writes the task and its image rows through WorksDBManager, queues the task with
 * UploadTaskManager and finishes with the task's cid.
 */
package cn.garmevio.photo.ui.send;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.garmevio.photo.R;
import cn.garmevio.photo.base.imageload.ImageLoader;
import cn.garmevio.photo.data.db.table.WorksImageTable;
import cn.garmevio.photo.data.db.table.WorksTaskTable;
import cn.garmevio.photo.data.model.blog.WorksInfo;
import cn.garmevio.photo.data.model.send.CameraBean;
import cn.garmevio.photo.data.model.send.PocoPlaceParams;
import cn.garmevio.photo.ui.base.BaseActivity;
import cn.garmevio.photo.ui.login.LoginManager;
import cn.garmevio.photo.ui.photo.pick.LocalPhotoItem;
import cn.garmevio.photo.ui.photo.pick.PickFolderActivity;
import cn.garmevio.photo.ui.send.db.UpLoadRichItemBean;
import cn.garmevio.photo.ui.send.db.WorksDBManager;
import cn.garmevio.photo.ui.send.uploadblog.UploadTaskManager;
import cn.garmevio.photo.ui.send.utils.ConvertWorkInfoUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 发布图文 (works type 2): a title and cover over the picked photos, each with its own text and
 * link; the settings (category, tags, camera, place, copyright) come from RichSetActivity. From a
 * competition ("action_active") the competition's label is the first tag; with "worksInfo" an
 * existing work is edited. Publishing hands the task to UploadTaskManager and returns its cid
 * under "out_upload_task_cid".
 */
public class SendRichActivity extends BaseActivity implements View.OnClickListener,
        cn.garmevio.photo.ui.send.view.SendRichHeadView.OnClickBack {

    /**
     * Intent action used when the page is opened from a competition, together with IN_LABEL_NAME.
     */
    public static final String ACTION_ACTIVE = "action_active";
    public static final String IN_SELECTED_PHOTOS = "in_selected_photos";
    public static final String IN_LABEL_NAME = "in_label_name";
    public static final String OUT_UPLOAD_TASK_CID = "out_upload_task_cid";

    /**
     * Fixed request codes must stay below REQ_TEXT, because every code from 100 up is read as a
     * block's text reply.
     */
    private static final int REQ_TITLE = 1;
    private static final int REQ_SET = 2;
    private static final int REQ_ORDER = 3;
    private static final int REQ_MUSIC = 4;
    private static final int REQ_PICK = 5;
    private static final int REQ_TEXT = 100;

    private cn.garmevio.photo.ui.send.view.SendRichHeadView mHead;
    private ViewGroup mBlocksView;

    /**
     * Replaced as a whole by the order, pick and edit-mode lists; its order is the order of the
     * blocks and of the upload.
     */
    private ArrayList<LocalPhotoItem> mPhotos = new ArrayList<>();
    /**
     * Maps key(photo) to {text, link url, link intro}; keying by path rather than index keeps each
     * text with its photo across reorders, and entries for removed photos stay but are never read.
     */
    private final Map<String, String[]> mTexts = new HashMap<>();

    /**
     * Null until the first publish, which creates it.
     */
    private String mCid;
    private WorksInfo mWorksInfo;
    private String mCategoryName;
    private int mCategoryId;
    private String mTags;
    private CameraBean mCamera;
    private PocoPlaceParams mPlace;
    private String mCopyright;
    private String mBgMusic;
    /**
     * Set once publish passes its checks, so a second tap before finish() cannot queue a second
     * task.
     */
    private boolean hasSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_rich);
        mHead = (cn.garmevio.photo.ui.send.view.SendRichHeadView) findViewById(R.id.send_rich_head);
        mHead.setOnClickBack(this);
        mBlocksView = (ViewGroup) findViewById(R.id.send_rich_blocks);
        findViewById(R.id.send_rich_back_btn).setOnClickListener(this);
        findViewById(R.id.send_rich_publish_btn).setOnClickListener(this);
        findViewById(R.id.send_rich_add_btn).setOnClickListener(this);

        Intent intent = getIntent();
        mWorksInfo = (WorksInfo) intent.getSerializableExtra("worksInfo");
        if (mWorksInfo != null) {
            ConvertWorkInfoUtils convert = ConvertWorkInfoUtils.getInstance();
            mPhotos = convert.getImageList(mWorksInfo);
            mHead.setTitle(convert.getTitle(mWorksInfo));
            mCategoryName = convert.getCatagroyName(mWorksInfo);
            mCategoryId = convert.getCatagroyId(mWorksInfo);
            mTags = convert.getKeyword(mWorksInfo);
            mBgMusic = convert.getBgm(mWorksInfo);
            mPlace = convert.getLocation(mWorksInfo);
        } else {
            ArrayList<LocalPhotoItem> photos = (ArrayList<LocalPhotoItem>) intent.getSerializableExtra(IN_SELECTED_PHOTOS);
            // Without the extra the list stays empty, and publish will refuse until photos are
            // added.
            if (photos != null) {
                mPhotos = photos;
            }
            // Only the competition action turns the label into the initial tags string.
            if (ACTION_ACTIVE.equals(intent.getAction())) {
                mTags = intent.getStringExtra(IN_LABEL_NAME);
            }
        }
        showBlocks();
    }

    private void showBlocks() {
        // Blocks are rebuilt from scratch after every change to the photos or texts.
        mBlocksView.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; i < mPhotos.size(); i++) {
            final LocalPhotoItem photo = mPhotos.get(i);
            View block = inflater.inflate(R.layout.item_send_rich_block, mBlocksView, false);
            SimpleDraweeView image = (SimpleDraweeView) block.findViewById(R.id.send_rich_block_image);
            ImageLoader.getInstance().glideLoad(this, photo.getImage_net_path() != null
                    ? "http:" + photo.getImage_net_path() : "file://" + photo.getImage_local_path(), null, "custom_options", image);
            TextView text = (TextView) block.findViewById(R.id.send_rich_block_text);
            String[] content = mTexts.get(key(photo));
            text.setText(content == null ? null : content[0]);
            // The index is captured for the request code; the third block (index 2) starts the
            // editor with 102.
            final int index = i;
            text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The texts are read again at click time, so the editor gets the latest saved
                    // text, not the text from when the block was built.
                    String[] old = mTexts.get(key(photo));
                    Intent edit = new Intent(SendRichActivity.this, EditRichTextActivity.class);
                    if (old != null) {
                        edit.putExtra(EditRichTextActivity.IN_HTML, old[0]);
                        edit.putExtra(EditRichTextActivity.IN_LINK_URL, old[1]);
                        edit.putExtra(EditRichTextActivity.IN_LINK_INTRO, old[2]);
                    }
                    startActivityForResult(edit, REQ_TEXT + index);
                }
            });
            mBlocksView.addView(block);
            // The cover is the flagged photo, or the first one when none is flagged; the head
            // always gets the local path.
            if (photo.isImage_cover() || (i == 0 && cover() == null)) {
                mHead.setCover(photo.getImage_local_path());
            }
        }
    }

    /**
     * Uploaded photos are identified by their net path, and local-only photos by their local path.
     */
    private static String key(LocalPhotoItem photo) {
        return photo.getImage_net_path() != null ? photo.getImage_net_path() : photo.getImage_local_path();
    }

    /**
     * Returns the first photo flagged as cover, or null when none is flagged.
     */
    private LocalPhotoItem cover() {
        for (LocalPhotoItem photo : mPhotos) {
            if (photo.isImage_cover()) {
                return photo;
            }
        }
        return null;
    }

    @Override
    public void clickTitle() {
        Intent intent = new Intent(this, EditBlogTextActivity.class);
        intent.putExtra(EditBlogTextActivity.IN_TITLE, "标题");
        intent.putExtra(EditBlogTextActivity.IN_CONTENT, mHead.getTitle());
        startActivityForResult(intent, REQ_TITLE);
    }

    @Override
    public void clickSet() {
        Intent intent = new Intent(this, RichSetActivity.class);
        intent.putExtra(RichSetActivity.EXTRA_CATEGORY_NAME, mCategoryName);
        intent.putExtra(RichSetActivity.EXTRA_CATEGORY_ID, mCategoryId);
        intent.putExtra(RichSetActivity.EXTRA_TAGS, mTags);
        intent.putExtra(RichSetActivity.EXTRA_CAMERA, mCamera);
        intent.putExtra(RichSetActivity.EXTRA_PLACE, mPlace);
        intent.putExtra(RichSetActivity.EXTRA_COPYRIGHT, mCopyright);
        startActivityForResult(intent, REQ_SET);
    }

    @Override
    public void clickEditCover() {
        // With no photos there is nothing to order or choose a cover from.
        if (mPhotos.isEmpty()) {
            return;
        }
        Intent intent = new Intent(this, EditImageOrderActivity.class);
        intent.putExtra(EditImageInfoActivity.IN_SELECT_PHOTOS, mPhotos);
        startActivityForResult(intent, REQ_ORDER);
    }

    @Override
    public void clickAddMusic() {
        Intent intent = new Intent(this, EditRichLinkActivity.class);
        intent.setAction(EditRichLinkActivity.ACTION_MUSIC);
        // The current music link is passed so the editor opens with it filled in.
        intent.putExtra("music", mBgMusic);
        startActivityForResult(intent, REQ_MUSIC);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.send_rich_back_btn:
                // Finishing without setResult leaves the caller a cancelled result.
                finish();
                break;
            case R.id.send_rich_add_btn:
                Intent pick = new Intent(this, PickFolderActivity.class);
                pick.setAction(PickFolderActivity.ACTION_FROM_SEND);
                // The current photos go to the picker, and its OK reply replaces the whole list.
                pick.putExtra(PickFolderActivity.IN_SELECT_PHOTOS, mPhotos);
                startActivityForResult(pick, REQ_PICK);
                break;
            case R.id.send_rich_publish_btn:
                publish();
                break;
        }
    }

    private void publish() {
        // The checks run in order: photos, title, then category, each with its own toast; a second
        // submit or a logged-out user returns silently.
        if (mPhotos.isEmpty()) {
            Toast.makeText(this, R.string.send_rich_no_photo, Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(mHead.getTitle().trim())) {
            Toast.makeText(this, R.string.send_rich_no_title, Toast.LENGTH_SHORT).show();
            return;
        }
        // A category id of 0 or below counts as missing, which matches RichSetActivity's default
        // of 0.
        if (TextUtils.isEmpty(mCategoryName) || mCategoryId <= 0) {
            Toast.makeText(this, R.string.send_rich_no_category, Toast.LENGTH_SHORT).show();
            return;
        }
        if (hasSubmit || !LoginManager.sharedManager().isLogin()) {
            return;
        }
        hasSubmit = true;
        // The cid is kept once set, so the task and its image rows share one id.
        mCid = mCid == null ? UUID.randomUUID().toString() : mCid;
        WorksTaskTable task = new WorksTaskTable();
        task.setCid(mCid);
        task.setState(1);
        task.setWorks_type(2);
        task.setUser_id(LoginManager.sharedManager().loginUid());
        task.setTitle(mHead.getTitle().trim());
        task.setCategory_name(mCategoryName);
        task.setCategory_id(mCategoryId);
        task.setTags(mTags);
        task.setCopyRight(mCopyright);
        // A null music value is stored as ""; null place texts are likewise stored as "".
        task.setBackground_music(mBgMusic == null ? "" : mBgMusic);
        task.setIsSharedQzone(false);
        task.setIsSharedSina(false);
        task.setIsSharedWechat(false);
        if (mCamera != null) {
            task.setCamera_brand_cn(mCamera.getBrand_cn());
            task.setCamera_brand_en(mCamera.getBrand_en());
            task.setCamera_type(mCamera.getType());
            task.setCamera_brand_id(mCamera.getBrand_id());
            task.setCamera_type_id(mCamera.getType_id());
        }
        if (mPlace != null) {
            task.setLocation_addr(mPlace.getTitle() == null ? "" : mPlace.getTitle());
            task.setLocation_name(mPlace.getFullPlaceName() == null ? "" : mPlace.getFullPlaceName());
            task.setLocation_type(mPlace.getPoiType() == null ? "" : mPlace.getPoiType());
            task.setXcoordinate(mPlace.getLongitude());
            task.setYcoordinate(mPlace.getLatitude());
        }
        // Post type, works id and link are set only when editing an existing work.
        if (mWorksInfo != null) {
            task.setPost_type(1);
            task.setWorks_id(mWorksInfo.getWorksId());
            task.setWorks_url(mWorksInfo.getLink());
        }
        ArrayList<UpLoadRichItemBean> blocks = new ArrayList<>();
        ArrayList<String> paths = new ArrayList<>();
        // Image rows already under this cid are removed before the photos are saved again, so the
        // table holds exactly the current photos.
        WorksDBManager.getInstance().deleteWorksImage(mCid);
        // The cover is chosen as in showBlocks, and the loop below matches it by reference.
        LocalPhotoItem cover = cover() == null ? mPhotos.get(0) : cover();
        for (LocalPhotoItem photo : mPhotos) {
            String[] content = mTexts.get(key(photo));
            // Each block carries the local path plus the text, link url and intro, all null for a
            // block that was never edited.
            blocks.add(new UpLoadRichItemBean(photo.getImage_local_path(), content == null ? null : content[0],
                    content == null ? null : content[1], content == null ? null : content[2]));
            // Paths use key(), so an uploaded photo is listed by its net path.
            paths.add(key(photo));
            WorksImageTable image = new WorksImageTable();
            image.setCid(mCid);
            image.setImage_local_path(photo.getImage_local_path());
            image.setImage_cover(photo == cover);
            image.setImage_title(content == null ? null : content[0]);
            WorksDBManager.getInstance().saveOrUpdateWorksImage(mCid, image);
            if (photo == cover) {
                task.setCover_img_path(photo.getImage_local_path());
            }
        }
        // The paths are joined with commas in photo order; two photos a and b give "a,b".
        task.setImage_local_path_arr(TextUtils.join(",", paths));
        // The blocks are stored as a JSON array in the same order as the photos.
        task.setWorks_blog_data(new Gson().toJson(blocks));
        // The task is saved to the database before it is handed to the upload manager.
        WorksDBManager.getInstance().saveOrUpdateWorksTask(task);

        UploadTaskManager.sharedManager().addTask(task);
        UploadTaskManager.sharedManager().startUpload();
        Intent result = new Intent();
        result.putExtra(OUT_UPLOAD_TASK_CID, mCid);
        setResult(RESULT_OK, result);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        // Text replies are checked first because their codes are 100 and up; a block index that no
        // longer exists drops the reply.
        if (requestCode >= REQ_TEXT && requestCode - REQ_TEXT < mPhotos.size()) {
            mTexts.put(key(mPhotos.get(requestCode - REQ_TEXT)), new String[]{
                    data.getStringExtra(EditRichTextActivity.OUT_TEXT_CONTENT),
                    data.getStringExtra(EditRichTextActivity.OUT_LINK_URL),
                    data.getStringExtra(EditRichTextActivity.OUT_LINK_INTRO)});
            // Rebuilds the blocks so the new text shows.
            showBlocks();
            return;
        }
        switch (requestCode) {
            case REQ_TITLE:
                mHead.setTitle(data.getStringExtra(EditBlogTextActivity.OUT_CONTENT));
                break;
            case REQ_SET:
                // All six settings are replaced, and any that are missing from the reply become
                // null, or 0 for the id.
                mCategoryName = data.getStringExtra(RichSetActivity.EXTRA_CATEGORY_NAME);
                mCategoryId = data.getIntExtra(RichSetActivity.EXTRA_CATEGORY_ID, 0);
                mTags = data.getStringExtra(RichSetActivity.EXTRA_TAGS);
                mCamera = (CameraBean) data.getSerializableExtra(RichSetActivity.EXTRA_CAMERA);
                mPlace = (PocoPlaceParams) data.getSerializableExtra(RichSetActivity.EXTRA_PLACE);
                mCopyright = data.getStringExtra(RichSetActivity.EXTRA_COPYRIGHT);
                break;
            case REQ_ORDER:
                // The order page can reorder, delete or change the cover, so the blocks are
                // rebuilt from the returned list.
                mPhotos = (ArrayList<LocalPhotoItem>) data.getSerializableExtra(EditImageInfoActivity.OUT_SELECT_PHOTOS);
                showBlocks();
                break;
            case REQ_PICK:
                mPhotos = (ArrayList<LocalPhotoItem>) data.getSerializableExtra(PickFolderActivity.OUT_SELECT_PHOTOS);
                showBlocks();
                break;
            case REQ_MUSIC:
                // An empty link from the editor clears the background music.
                mBgMusic = data.getStringExtra("out_link");
                break;
        }
    }
}
