/*
 * Shows the photos passed in under "selected_photos" in a drag-sortable grid, opens an edit screen
 * for a tapped photo and hands the list back to the caller when leaving. One list,
 * mSelectedPhotosList, is shared throughout. The adapter is built on it, and the edit screen
 * receives it with the tapped position. The edit screen's result refills it in place. Both the
 * back button and the back key return it with RESULT_OK. A one-time hint dialog is shown on first
 * entry, tracked by a SharedPreferences flag.
 */
package cn.garmevio.photo.release;

import cn.garmevio.photo.ui.DelayedResponseTool;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.base.common.CommonCanstants;
import cn.garmevio.photo.abslistview.adapter.DragGridViewAdapter;
import cn.garmevio.photo.cursor.view.DragGridView;
import cn.garmevio.photo.release.db.ReleaseTableImage;
import cn.garmevio.photo.ui.BaseActivity;
import cn.garmevio.photo.utils.DialogUtils;

import java.util.ArrayList;

/**
 * 作品预览缩略图拖拽排序编辑界面。
 */

public class ReleaseCoverThumsSettingActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private static final String TAG = "ReleaseCoverThumsSettingActivity";

    private ImageView back;
    private TextView title;
    private Context mContext ;
    // Adapter
    private DragGridViewAdapter<ReleaseTableImage> mAdapter;
    // 拖拽GridView
    private DragGridView mDragGridView;
    /**
     * Replaced by the intent extra in onCreate, so this empty list only exists until then.
     */
    private ArrayList<ReleaseTableImage> mSelectedPhotosList = new ArrayList<>() ;

    //用户首次标记
    private SharedPreferences mIsFirstUseTagShare;
    private final String TAG_IS_FIRST_USER = "user_edit_first";
    private final String RECORD_IS_FIRST_EDIT_IMAGES = "record_first_edit_image";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "login time：----->" + System.currentTimeMillis() / 1000 +"秒");
        this.mContext = this ;

        //判断用户是不是第一次编辑图片，第一次展示Dialog
        mIsFirstUseTagShare = this.getSharedPreferences(TAG_IS_FIRST_USER,
                Context.MODE_PRIVATE);
        // A missing key reads as false, so a fresh install counts as first use.
        boolean isfirst = mIsFirstUseTagShare.getBoolean(RECORD_IS_FIRST_EDIT_IMAGES,
                false);
        if(!isfirst){
            // The flag is written before the dialog is shown, so the hint appears only once even
            // if the screen is left without dismissing it. commit() writes synchronously.
            mIsFirstUseTagShare.edit().putBoolean(RECORD_IS_FIRST_EDIT_IMAGES, true).commit();
            Dialog dialog = DialogUtils.promptDialog(mContext, "长按图片能进行拖动排序哦!", "我知道了", new DialogUtils.ConfirmDialog() {
                @Override
                public void onOKClick(Dialog dlg) {
                    dlg.dismiss();
                }

                @Override
                public void onCancleClick(Dialog dlg) {

                }
            });
            dialog.show();
        }
        // Becomes null if the caller sent no "selected_photos" extra.
        mSelectedPhotosList = (ArrayList<ReleaseTableImage>)this.getIntent().getSerializableExtra("selected_photos");
        initView() ;

    }

    private void initView() {
        setContentView(R.layout.poco_release_thums_photo_layout);

        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(this);

        title = (TextView) findViewById(R.id.title);
        title.setText("编辑作品");

        mDragGridView = (DragGridView) findViewById(R.id.poco_release_drag_gridview);
        try{
            // If construction throws, mAdapter stays null and the grid gets a null adapter.
            mAdapter = new DragGridViewAdapter<ReleaseTableImage>(mContext,mSelectedPhotosList);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        mDragGridView.setAdapter(mAdapter);
        mDragGridView.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back : {
                // Returns the list in its current order, including any reordering, with RESULT_OK
                // so the caller can read it back.
                Intent backIntent = new Intent(ReleaseCoverThumsSettingActivity.this, PocoWorksReleaseActivity.class);
                backIntent.putExtra("selected_photos", mSelectedPhotosList);
                setResult(Activity.RESULT_OK,backIntent);
                finish();
                // 退出动画
                overridePendingTransition(0, R.anim.pop_right_out);
            }
                break;
            default:
                break;
        }

    }

    /**
     * Handles the hardware back key the same way as the back button. Returning true consumes the
     * key, so the default back handling does not also finish the screen without a result.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            Intent backIntent = new Intent(ReleaseCoverThumsSettingActivity.this, PocoWorksReleaseActivity.class);
            backIntent.putExtra("selected_photos", mSelectedPhotosList);
            setResult(Activity.RESULT_OK,backIntent);
            finish();
            // 退出动画
            overridePendingTransition(0, R.anim.pop_right_out);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {

        // The null check covers the case where adapter construction failed in initView.
        if(mAdapter!=null){
            mAdapter.notifyDataSetChanged();
        }
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode){
            case CommonCanstants.ACTION_GOTO_EDIT_SUMMARY: {
                if(resultCode == Activity.RESULT_OK && data != null) {
                    // The edit screen answers with a full list under the same "selected_photos"
                    // key.
                    ArrayList<ReleaseTableImage> mAlbumPhotos = (ArrayList<ReleaseTableImage>) data.getSerializableExtra("selected_photos");
                    if (mAlbumPhotos != null) {
                        if (mAlbumPhotos.size() > 0) {
                            // Refills the existing instance instead of assigning a new list,
                            // keeping the object handed to the adapter in initView.
                            mSelectedPhotosList.clear();
                            mSelectedPhotosList.addAll(mAlbumPhotos) ;
                            mAdapter.notifyDataSetChanged();
                        }else{
                            //列表为空时直接返回，把结果回传到发布页
                            new Intent(this, PocoWorksReleaseActivity.class).putExtra("selected_photos", mAlbumPhotos);
                            // With an empty list, this screen closes at once and passes the edit
                            // screen's own result intent straight through to the caller. For
                            // example, if the user removed every photo, the caller gets an empty
                            // list.
                            setResult(Activity.RESULT_OK,data);
                            finish();
                            // 退出动画
                            overridePendingTransition(0, R.anim.pop_right_out);
                        }
                    }
                }
            } break ;
            default:break ;
        }
        // Reached for every request code, including ones this screen does not handle.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        DelayedResponseTool.delayedResponse(view);
        Intent editSummaryIntent = new Intent(this, EditImageInfomationActivity.class);
        editSummaryIntent.putExtra("selected_photos", mSelectedPhotosList);
        // The position is the tapped grid index, which tells the edit screen which photo in the
        // list to open.
        editSummaryIntent.putExtra("album_position", position);
        // SINGLE_TOP reuses the edit screen if it is already on top, instead of stacking a second
        // copy.
        editSummaryIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The request code matches the case handled in onActivityResult, which merges the edited
        // list back.
        startActivityForResult(editSummaryIntent,CommonCanstants.ACTION_GOTO_EDIT_SUMMARY);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }
}
