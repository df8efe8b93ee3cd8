/*
 * Shows one album in a detail fragment under a top bar whose state follows the fragment's list
 * scrolling. The bar offers sharing and, for editable albums, a menu to rename, delete or switch
 * visibility. Each of those requests reports back as a Handler message, which runs the matching
 * success or failure method on the main thread. Success updates local state such as the edited
 * title or the open flag. On leaving, a result intent tells the caller, through the OUT_ extras,
 * whether the album was deleted or renamed.
 */
package cn.garmevio.photo.ui.collect.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import cn.garmevio.photo.MyApplication;
import cn.garmevio.photo.R;
import cn.garmevio.photo.base.imageload.ImageLoader;
import cn.garmevio.photo.share.album.AlbumShareManager;
import cn.garmevio.photo.ui.base.BaseActivity;
import cn.garmevio.photo.ui.collect.EditAlbumPopup;
import cn.garmevio.photo.ui.collect.TopBarScroller;
import cn.garmevio.photo.ui.collect.fragment.MyAlbumDetailFragment;
import cn.garmevio.photo.ui.collect.viewmodel.DeleteAlbumViewModel;
import cn.garmevio.photo.ui.collect.viewmodel.EditAlbumStatusViewModel;
import cn.garmevio.photo.ui.login.LoginManager;
import cn.garmevio.photo.ui.utils.ImgUrlSizeUtil;
import cn.garmevio.photo.utils.DialogUtils;
import cn.garmevio.photo.utils.ToastUtil;
import cn.garmevio.photo.view.PocoMenuWindow;

import java.lang.ref.WeakReference;

public class MyAlbumDetailActivity extends BaseActivity implements View.OnClickListener,EditAlbumPopup.OnEditAlbumListener,PopupWindow.OnDismissListener{
    private ImageButton mBack;
    private ImageView mShareBtn;
    private ImageView mMoreBtn;
    /**
     * Album details copied from the launching intent in onCreate. mTitle keeps the title as
     * launched and is the reference for deciding whether a rename happened.
     */
    private String mMemberId, mTitle, mCover, mNickname, mAlbumUrl;
    private int mTopicId,mCount;
    private AlbumShareManager mShareManager;
    private TopBarScroller mTopBar;
    private View mVPopBg;
    /**
     * Result extra keys read by the calling list. Each result sets only one of the two flags:
     * delete from delAlbumSuccess, update from onBack.
     */
    public static final String OUT_IS_TOPIC_DELETE = "out_is_topic_delete";
    public static final String OUT_IS_TOPIC_UPDATE = "out_is_topic_update";
    public static final String OUT_TOPIC_ID = "out_topic_id";
    public static final String OUT_IS_TOPIC_NAME = "out_is_topic_name";
    private PocoMenuWindow mPopMenu;
    private EditAlbumPopup mEditAlbumPopup;
    private EditAlbumStatusViewModel statusViewModel;
    /**
     * mEditable decides whether the menu button is shown. mIsOpen holds the current visibility and
     * is flipped each time a status change succeeds.
     */
    private boolean mEditable,mIsOpen;
    private DeleteAlbumViewModel deleteAlbumViewModel;
    /**
     * Created with the activity and handed to the view models and the edit popup, so their request
     * outcomes come back here as messages.
     */
    private StaticHandler mHandler = new StaticHandler(this);
    /**
     * Title from the last successful rename; stays null until one happens.
     */
    private String mEditTitle;

    private void updateAlbumStatusFail() {
        ToastUtil.getInstance().showShort("修改失败");
    }

    private void updateAlbumStatusSuccess() {
        ToastUtil.getInstance().showShort("修改成功");
        // The flag flips only on success, so after a failed request it keeps its old value.
        mIsOpen = !mIsOpen;
    }

    /**
     * Holds the activity only through a weak reference, so queued messages do not keep a finished
     * activity in memory. Messages arriving after the activity is collected are dropped.
     */
    private static class StaticHandler extends Handler {

        private WeakReference<MyAlbumDetailActivity> weakReference;

        public StaticHandler(MyAlbumDetailActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MyAlbumDetailActivity activity = weakReference.get();
            if (activity == null) {
                return;
            }
            // result codes sent by the album edit, delete and status requests
            switch (msg.what) {
                case 1306:
                    // The new title arrives in msg.obj and is cast to String.
                    activity.updateAlbumSuccess((String) msg.obj);
                    break;
                case 1307:
                    activity.updateAlbumFail();
                    break;
                case 1308:
                    activity.delAlbumSuccess();
                    break;
                case 1309:
                    activity.delAlbumFail();
                    break;
                case 1316:
                    activity.updateAlbumStatusSuccess();
                    break;
                case 1317:
                    activity.updateAlbumStatusFail();
                    break;
            }
        }
    }

    private void updateAlbumFail() {
        ToastUtil.getInstance().showShort("修改失败");
        if (mEditAlbumPopup != null && mEditAlbumPopup.isShowing()) {
            mEditAlbumPopup.dismiss();
        }
    }

    /**
     * Records the new title for onBack, shows it in the fragment and closes the rename popup.
     */
    private void updateAlbumSuccess(String title) {
        ToastUtil.getInstance().showShort("修改成功");
        MyAlbumDetailFragment fragment = (MyAlbumDetailFragment) getSupportFragmentManager().findFragmentById(R.id.myfragment);
        mEditTitle = title;
        fragment.updateTitle(title);
        if (mEditAlbumPopup != null && mEditAlbumPopup.isShowing()) {
            mEditAlbumPopup.dismiss();
        }
    }

    private void delAlbumFail() {
        ToastUtil.getInstance().showShort("删除失败");
    }

    /**
     * Returns RESULT_OK with the delete flag and topic id so the album list can remove the entry,
     * then finishes without the slide animation that onBack uses.
     */
    private void delAlbumSuccess() {
        ToastUtil.getInstance().showShort("删除成功");
        Intent intent = new Intent();
        intent.putExtra(OUT_IS_TOPIC_DELETE, true);
        intent.putExtra(OUT_TOPIC_ID, mTopicId);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_album_detail);

        // Missing int extras default to 0, missing booleans to false and missing strings to null;
        // these values go straight into the fragment and the top bar.
        mTopicId = getIntent().getIntExtra("topic_id", 0);
        mMemberId = getIntent().getStringExtra("member_id");
        mTitle = getIntent().getStringExtra("title");
        mCover = getIntent().getStringExtra("cover");
        mCount = getIntent().getIntExtra("count",0);
        mAlbumUrl = getIntent().getStringExtra("album_url");
        mNickname = getIntent().getStringExtra("nickname");
        mEditable = getIntent().getBooleanExtra("editable", false);
        mIsOpen = getIntent().getBooleanExtra("status", false);
        MyAlbumDetailFragment fragment = MyAlbumDetailFragment.newInstance(mTopicId, mMemberId, mTitle, mCover,mCount);
        FragmentTransaction mTransaction = getSupportFragmentManager().beginTransaction();
        mTransaction.add(R.id.myfragment, fragment);
        mTransaction.commit();
        mVPopBg = findViewById(R.id.v_pop_bg);
        mTopBar = new TopBarScroller(findViewById(R.id.top), mTitle);
        mBack = (ImageButton) findViewById(R.id.left_btn);
        mBack.setOnClickListener(this);
        mBack.setImageResource(R.drawable.view_photo_back_selector);

        mMoreBtn = (ImageView) findViewById(R.id.right_btn);
        mMoreBtn.setImageResource(R.drawable.view_photo_more_selector);
        mMoreBtn.setOnClickListener(this);
        if (mEditable) {
            mMoreBtn.setVisibility(View.VISIBLE);
        } else {
            mMoreBtn.setVisibility(View.GONE);
        }

        mShareBtn = (ImageView) findViewById(R.id.share_btn);
        mShareBtn.setOnClickListener(this);
        mShareBtn.setVisibility(View.VISIBLE);
        mShareManager = new AlbumShareManager(this, findViewById(R.id.myfragment), mVPopBg);
        // The fragment's RecyclerView is available only after the asynchronous commit has run and
        // its view is laid out, so the scroll listener is attached on the first global layout. The
        // listener removes itself first, so this runs once.
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                fragment.getRecyclerView().addOnScrollListener(mTopBar);
            }
        });
        statusViewModel = new EditAlbumStatusViewModel(this, mHandler);
    }

    @Override
    public void onResume() {
        setPageName("user_album_detail");
        super.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Closes an open rename popup, then sets the result. It is RESULT_CANCELED when no rename
     * happened or the name ended unchanged. Otherwise it is RESULT_OK with the update flag, topic
     * id and new title. Example: launched as "Trip" and renamed to "Trip 2" sends update true with
     * "Trip 2"; renamed back to "Trip" sends canceled.
     */
    private void onBack() {
        if (mEditAlbumPopup != null && mEditAlbumPopup.isShowing()) {
            mEditAlbumPopup.dismiss();
        }
        if (TextUtils.isEmpty(mEditTitle) || mEditTitle.equals(mTitle)) {
            setResult(Activity.RESULT_CANCELED);
        } else {
            Intent intent = new Intent();
            intent.putExtra(OUT_IS_TOPIC_UPDATE, true);
            intent.putExtra(OUT_TOPIC_ID, mTopicId);
            intent.putExtra(OUT_IS_TOPIC_NAME, mEditTitle);
            setResult(Activity.RESULT_OK, intent);
        }
        finish();
        overridePendingTransition(R.anim.pop_right_in, R.anim.pop_right_out);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share_btn:
                clickShareBtn();
                break;
            case R.id.right_btn:
                clickMenuBtn();
                break;
            case R.id.left_btn:
                onBack();
                break;
            // Menu entries close the menu first. dismissPopMenu also drops the window, so the next
            // open rebuilds it with a status label that matches mIsOpen.
            case R.id.menu_edit_album:
                dismissPopMenu();
                clickEditBtn();
                break;
            case R.id.menu_delete_album:
                dismissPopMenu();
                clickDelBtn();
                break;
            case R.id.menu_cancel:
                dismissPopMenu();
                break;
            case R.id.menu_status_album:
                dismissPopMenu();
                clickStatusBtn();
                break;
        }
    }

    private void clickStatusBtn() {
        String token = LoginManager.sharedManager().getAccessToken();
        String uid = LoginManager.sharedManager().loginUid();
        // Sends the requested state, 0 for open and 1 for not; the outcome arrives through
        // mHandler.
        int status = mIsOpen ? 1 : 0;
        statusViewModel.editAlbum(MyApplication.getQueue(), uid, mTopicId, String.valueOf(status), token);
    }

    /**
     * Sharing requires a login; otherwise a toast is shown and the visitor login flow starts. The
     * cover URL is passed through ImgUrlSizeUtil.get480 and ImageLoader.completeHttp before it is
     * given to the share manager.
     */
    private void clickShareBtn() {
        if (!checkIsLogin()) {
            return;
        }
        String imgInfo = ImgUrlSizeUtil.get480(mCover);
        imgInfo = ImageLoader.completeHttp(imgInfo);
        mShareManager.updateData(mTitle, mAlbumUrl, imgInfo, mNickname);
        mShareManager.show();
    }

    private boolean checkIsLogin() {
        if (LoginManager.sharedManager().isLogin()) {
            return true;
        } else {
            ToastUtil.getInstance().showShort("请先登录!");
            LoginManager.visitorLogin(MyAlbumDetailActivity.this);
            return false;
        }
    }

    /**
     * The delete request is sent only after the confirm button. The view model is created on first
     * use and then reused, and its outcome arrives through mHandler as a success or failure
     * message.
     */
    private void clickDelBtn() {
        DialogUtils.confirmDialog(this, R.string.send_delete_confirm, R.string.confirm, R.string.cancel, new DialogUtils.ConfirmDialog() {
            @Override
            public void onCancleClick(Dialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onOKClick(Dialog dialog) {
                if (deleteAlbumViewModel == null) {
                    deleteAlbumViewModel = new DeleteAlbumViewModel(MyAlbumDetailActivity.this, mHandler);
                }
                String token = LoginManager.sharedManager().getAccessToken();
                deleteAlbumViewModel.deleteAlbum(MyApplication.getQueue(), mMemberId, mTopicId, token);
                dialog.dismiss();
            }

            @Override
            public void onDialogDissmiss() {

            }
        }).show();
    }

    /**
     * The popup is built once and reused. It is prefilled with the latest successful title, or
     * with the launch title when no different one exists. Its rename request reports back through
     * mHandler.
     */
    private void clickEditBtn() {
        if (mEditAlbumPopup == null) {
            mEditAlbumPopup = new EditAlbumPopup(this, mHandler, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        mEditAlbumPopup.setTopicId(mTopicId);
        if (TextUtils.isEmpty(mEditTitle) || mEditTitle.equals(mTitle)) {
            mEditAlbumPopup.setTitle(mTitle);
        } else {
            mEditAlbumPopup.setTitle(mEditTitle);
        }
        mEditAlbumPopup.show(getWindow().getDecorView().findViewById(android.R.id.content));
        mEditAlbumPopup.setOnEditAlbumListener(this);
        mEditAlbumPopup.setOnDismissListener(this);
    }

    @Override
    public void onDismiss() {

    }

    /**
     * The menu view is built only when mPopMenu is null, so its status label reflects mIsOpen at
     * that moment.
     */
    private void clickMenuBtn() {
        if (mPopMenu == null) {
            View menuView = createMenuView();
            mPopMenu = new PocoMenuWindow(menuView, this);
        } else {
            dismissPopMenu();
        }

        mPopMenu.showAtLocation((View) getWindow().getDecorView().findViewById(android.R.id.content), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * The status entry offers the opposite of the current visibility: private when the album is
     * open, public otherwise.
     */
    private View createMenuView() {
        View view = LayoutInflater.from(this).inflate(R.layout.popup_edit_or_delete_album, null);
        view.findViewById(R.id.menu_edit_album).setOnClickListener(this);
        view.findViewById(R.id.menu_delete_album).setOnClickListener(this);
        view.findViewById(R.id.menu_cancel).setOnClickListener(this);
        Button statusBtn = view.findViewById(R.id.menu_status_album);
        statusBtn.setOnClickListener(this);
        if (mIsOpen) {
            statusBtn.setText("设置为仅自己可见");
        } else {
            statusBtn.setText("设置为公开");
        }
        return view;
    }

    /**
     * Nulling the window after dismissing it makes clickMenuBtn build a fresh menu on the next
     * open.
     */
    private void dismissPopMenu() {
        if (mPopMenu != null && mPopMenu.isShowing()) {
            mPopMenu.dismiss();
            mPopMenu = null;
        }
    }

    @Override
    public void didEditAlbum(String title, int topicId) {

    }
}
