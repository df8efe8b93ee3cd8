/*
 * Shows one competition's details in a CompetitionDetailFragment and adds sharing and a publish
 * flow on top. The share button reads the fragment's loaded detail to fill a share popup, and the
 * window stays dimmed until the popup is dismissed. Publishing first asks
 * LoginBindAccountViewModel whether the logged-in account has a bound phone. The reply reaches
 * StaticHandler, which either opens the SendTypeLayout or offers to go to phone binding. Each post
 * type then chains activity results: photo picking (request 2 or 3), then the blog or rich editor
 * (request 0 or 1), and on success the main screen is started and this activity finishes.
 */
package cn.garmevio.photo.ui.discover.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.garmevio.photo.R;
import cn.garmevio.photo.base.imageload.ImageLoader;
import cn.garmevio.photo.data.model.BaseDataListSet;
import cn.garmevio.photo.data.model.ShareBean;
import cn.garmevio.photo.data.model.competition.detail.CompDetailSet;
import cn.garmevio.photo.data.model.login.setting.AccountSetData;
import cn.garmevio.photo.data.model.user.edit.InitEditInfoData;
import cn.garmevio.photo.ui.DelayedResponseTool;
import cn.garmevio.photo.ui.base.BaseActivity;
import cn.garmevio.photo.ui.discover.fragment.CompetitionDetailFragment;
import cn.garmevio.photo.ui.login.BindPhoneActivity;
import cn.garmevio.photo.ui.login.LoginManager;
import cn.garmevio.photo.ui.login.viewmodel.LoginBindAccountViewModel;
import cn.garmevio.photo.ui.main.FragmentMainActivity;
import cn.garmevio.photo.ui.main.view.SendTypeLayout;
import cn.garmevio.photo.ui.photo.pick.PickFolderActivity;
import cn.garmevio.photo.ui.send.SendBlogActivity;
import cn.garmevio.photo.ui.send.SendRichActivity;
import cn.garmevio.photo.ui.user.viewmodel.BriefUserInfoViewModel;
import cn.garmevio.photo.ui.utils.ServerMsgToast;
import cn.garmevio.photo.utils.DialogUtils;
import cn.garmevio.photo.utils.WindowUtils;
import cn.garmevio.photo.view.popup.ShareOnlyPopUp;
import cn.garmevio.photo.view.popup.SharePopup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import cn.garmevio.photo.base.common.CommonCanstants;

/**
 * 比赛详情页面
 */

public class CompetitionDetailActivity extends BaseActivity implements
        CompetitionDetailFragment.Console,
        View.OnClickListener,
        PopupWindow.OnDismissListener,
        SendTypeLayout.ClickCallback,
        CompetitionDetailFragment.SendArticle{

    /**
     * These are the intent extra keys read by processIntent. Any of them may be absent, which
     * leaves the matching field null.
     */
    public static final String IN_TAG_ID = "in_tag_id";
    public static final String IN_ACTIVE_ID = "in_active_id";
    public static final String IN_ACTIVE_TITLE = "in_active_title";

    /**
     * Sent to both editors under the "competition" extra.
     */
    public static final int COMPETITIONDETAIL_FLAG = 15;

    /** 返回按钮 */
    private ImageView ivReturn;
    private TextView tvTitle;
    /** 分享按钮 */
    private ImageView ivShare;

    /** 标签ID */
    private String tagId;
    /** 随着中央Fragment新增 */
    private CompetitionDetailFragment mFragment;
    /** 遮罩层 */
    private View mVPopBg;

    /**
     * The title from the intent; it is shown in the header and sent to the editors as the label
     * name.
     */
    private String tagName;


    /** 悬浮窗口 */
    private ShareOnlyPopUp sharePopup;

    private String activeId;

    /**发现列表弹出发布布局*/
    private SendTypeLayout mSendTypeLayout;
    /**
     * Shown while the bind-status request runs and dismissed by both the success and the failure
     * handler.
     */
    private Dialog mLoadingDialog;
    /**
     * Passed to SendTypeLayout.bindBlurLayout when the publish menu opens.
     */
    private RelativeLayout mRltContainer;

    /**
     * Holds the activity only through a weak reference, so a reply that arrives after the activity
     * is gone is dropped.
     */
    private StaticHandler mHandler = new StaticHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_competition_detail);
        // 获取传入的tag_id
        processIntent();


        // Created here but shown only in onClickSendListener.
        mLoadingDialog= DialogUtils.getWaitDialog(this,"请稍等");

        // 动态添加 Fragment
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // After recreation the fragment manager has already restored the fragment into the
        // container. It is therefore looked up first and only created and added when absent; the
        // transaction is committed either way.
        mFragment = (CompetitionDetailFragment) fragmentManager.findFragmentById(R.id.activity_competition_detail_framelayout);
        if (mFragment == null) {
            mFragment = CompetitionDetailFragment.newInstance(activeId, tagId);
            transaction.add(R.id.activity_competition_detail_framelayout, mFragment);
        }
        // The listeners are set on both the new and the restored fragment.
        mFragment.setConsole(this);
        mFragment.setSendArticleListener(this);
        transaction.commit();

        tvTitle = (TextView) findViewById(R.id.title_tv);
        // The plain name set here is always replaced by one of the branches below: a default title
        // when the name is null or empty, otherwise "#" plus the name, so "x" becomes "#x".
        tvTitle.setText(tagName);
        if (TextUtils.isEmpty(tagName)) {
            tvTitle.setText("活动详情");
        } else {
            tvTitle.setText("#" + tagName);
        }
        // 获取控件对象
        mVPopBg = findViewById(R.id.v_pop_bg);
        ivReturn = (ImageView) findViewById(R.id.back_btn);

        ivReturn.setOnClickListener(this);
        ivShare = (ImageView) findViewById(R.id.right_img_btn);
        ivShare.setImageResource(R.drawable.share_link_selector);
        ivShare.setOnClickListener(this);
        initShare();
        mRltContainer = (RelativeLayout) findViewById(R.id.rlt_container);
        mSendTypeLayout = (SendTypeLayout) findViewById(R.id.sendTypeLayout);
        mSendTypeLayout.setClickCallback(this);
        // Fetches the logged-in user's brief info about themselves. The reply (message 804) passes
        // its last clock date to the publish menu.
        String loginUid = LoginManager.sharedManager().loginUid();
        new BriefUserInfoViewModel(mHandler).fecth(loginUid,loginUid);
    }

    private void briefSuccess(InitEditInfoData data){
        String clockDate = data.getLastClockDate();
        mSendTypeLayout.setLastWorkClock(clockDate);
    }
    /**
     * Here msg.obj must be a String, which is shown as the server message.
     */
    private void requestDataFail(Message msg){
        mLoadingDialog.dismiss();
        ServerMsgToast.show((String)msg.obj);
    }
    /**
     * Only an account with a bound mobile can publish, and for it the menu opens over the blurred
     * container. Otherwise a warning dialog offers to open BindPhoneActivity, and cancelling only
     * closes the dialog, so nothing is published.
     */
    private void requestDataSuccess(Message m){
        mLoadingDialog.dismiss();
        BaseDataListSet<AccountSetData> data = (BaseDataListSet<AccountSetData>) m.obj;
        AccountSetData accountSetData = data.getData();
        if(accountSetData.isIsBindMobile()){
            //已经绑定手机，正常发布
            mSendTypeLayout.show();
            mSendTypeLayout.bindBlurLayout(mRltContainer);
        }else{
            DialogUtils.warnDialog(this, "提醒", getResources().getString(R.string.bind_phone_content), getResources().getString(R.string.go_to_bind_phone), getResources().getString(R.string.cancel), new DialogUtils.ConfirmDialog() {
                @Override
                public void onOKClick(Dialog dialog) {
                    //前往绑定界面
                    Intent intent=new Intent();
                    intent.setClass(CompetitionDetailActivity.this,BindPhoneActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }

                @Override
                public void onCancleClick(Dialog dialog) {

                    //取消操作
                }

                @Override
                public void onDialogDissmiss() {

                }
            }).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.setPageName("active_detail");
    }

    /**
     * 获取传入的tag_id和activeId
     */
    private void processIntent() {
        Intent intent = getIntent();
        this.tagId = intent.getStringExtra(IN_TAG_ID);
        this.activeId = intent.getStringExtra(IN_ACTIVE_ID);
        this.tagName = intent.getStringExtra(IN_ACTIVE_TITLE);
    }

    /**
     * 初始化分享弹出框
     */
    private void initShare() {
        sharePopup = new ShareOnlyPopUp(CompetitionDetailActivity.this, -1, -2);
        sharePopup.setAction(0);
        sharePopup.shareTitle("分享活动");
        sharePopup.setOnDismissListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                onBack();
                break;

            case R.id.right_img_btn:
                onClickShare(v);
                break;

            default:
                break;
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // 返回
            case KeyEvent.KEYCODE_BACK:
                onBack();
                return true;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * 返回
     */
    private void onBack() {
        this.finish();
        this.overridePendingTransition(R.anim.pop_right_in, R.anim.pop_right_out);
    }

    /**
     * 点击分享的回调
     * @param v
     */
    private void onClickShare(View v) {
        // The share data needs the fragment's loaded detail. If the detail set or its active info
        // is still null, the method returns without showing the popup. A null or empty title
        // becomes "", so the share title never contains "null".
        if (mFragment != null) {
            CompDetailSet mCompDetailSet = mFragment.getCompDetailSet();
            if (mCompDetailSet == null || mCompDetailSet.getActiveInfo() == null) {
                return;
            }
            String cover = ImageLoader.completeHttp(mCompDetailSet.getActiveInfo().getCover());
            String title = "";
            if (!TextUtils.isEmpty(mCompDetailSet.getActiveInfo().getTitle())) {
                title = mCompDetailSet.getActiveInfo().getTitle();
            }

            String link = mCompDetailSet.getActiveInfo().getDetailLink();
            setShareInfo("活动", title, link, cover);
        }
        // A popup that is already showing is dismissed first so that show() anchors it to the
        // clicked view. The window is dimmed through the overlay view, and onDismiss restores it.
        if (sharePopup != null) {
            if (sharePopup.isShowing()) {
                sharePopup.dismiss();
            }
        }
        sharePopup.show(v);
        WindowUtils.dimWindow(this, mVPopBg);
    }

    /**
     * 设置分享数据
     *
     * @param type
     * @param title
     * @param link
     */
    private void setShareInfo(String type, String title, String link, String imgurl) {
        if (sharePopup != null) {
            // The title gets the share prefix and a dash, and the same prefixed string feeds the
            // share title and both share texts. For example, title "A" becomes the prefix, "-",
            // then "A".
            title = "分享活动" + "-" + title;
            String shareText = SharePopup.createActiveText(type, title, link);
            // Both texts are built from the same arguments, so they are equal.
            String shareOtherText = SharePopup.createActiveText(type, title, link);
            // A null cover URL becomes an empty string before it is given to Glide.
            if (imgurl == null) {
                imgurl = "";
            }

            final ShareBean bean = new ShareBean();
            bean.setShareTitle(title);
            bean.setShareUrl(link);

            bean.setShareText(shareText);
            bean.setShareOtherText(shareOtherText);

            // The bean reaches the popup at once, and the cover bitmap is added to it once it has
            // loaded.
            sharePopup.setBean(bean);
            // Glide.with(this) ties the load to this activity's lifecycle. When the bitmap
            // arrives, it is stored on the same bean and the bean is set again so the popup gets
            // the image.
            Glide.with(this).asBitmap().load(imgurl).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    bean.setPhotoBmp(resource);
                    sharePopup.setBean(bean);
                }
            });

        }
    }

    @Override
    public void onDismiss() {
        // Undoes the dimming applied in onClickShare once the share popup closes.
        WindowUtils.recoverWindow(this, mVPopBg);
    }

    /**
     * 发布长文章的点击
     * @param view
     */
    @Override
    public void onSendBlog(View view){
        DelayedResponseTool.delayedResponse(view);//如果点过了，禁止短时间内再点
        Intent intent = new Intent(this, PickFolderActivity.class);

        // Up to 40 photos may be picked for a long article, and request code 2 routes the result
        // to resultBlogChoosePhoto.
        intent.putExtra("in_max_count", 40);
        startActivityForResult(intent, 2);
        overridePendingTransition(R.anim.pop_bottom_in,0);
    }
    /**
     * 发布图文的点击
     * @param view
     */
    @Override
    public void onSendRich(View view){
        DelayedResponseTool.delayedResponse(view);//如果点过了，禁止短时间内再点
        Intent intent = new Intent(this, PickFolderActivity.class);
        // Up to 100 photos may be picked for a rich post, and request code 3 routes the result to
        // resultRichChoosePhoto.
        intent.putExtra("in_max_count", 100);
        startActivityForResult(intent, 3);
        overridePendingTransition(R.anim.pop_bottom_in,0);
    }

    /**
     * 发布的弹出框点击发布按钮的回调,判断是否需要走绑定流程
     */
    @Override
    public void onClickSendListener() {
        String loginUid = LoginManager.sharedManager().loginUid();
        // The loading dialog stays up while the bind status is fetched, and StaticHandler
        // dismisses it on either reply.
        new LoginBindAccountViewModel(mHandler).fetch(loginUid);
        mLoadingDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request codes form a two-step chain per post type: 2 and 3 return from photo picking
        // and open an editor with code 0 or 1, whose result ends the flow. Any other code is
        // ignored.
        switch (requestCode){
            //长文章跳转发布
            case 0:
                resultBlogSendPhoto(data,resultCode);
                break;
            //图文跳转发布
            case 1:
                resultRichSendPhoto(data,resultCode);
                break;
            //选图后跳转发布长文章
            case 2:
                resultBlogChoosePhoto(data,resultCode);
                break;
            //选图后跳转发布图文
            case 3:
                resultRichChoosePhoto(data,resultCode);
                break;
        }
    }

    /**
     * 选图之后跳转到发布长文章页面，发布成功后跳转到首页并刷新到最上面
     * @param data
     * @param resultCode
     */
    private void resultBlogChoosePhoto(Intent data,int resultCode){
        // A result without a data intent, or with any result code other than RESULT_OK, leaves
        // this page as it is.
        if (data == null) {
            return;
        }
        switch (resultCode) {
            case Activity.RESULT_OK:
                ArrayList<String> photos = (ArrayList<String>) data.getSerializableExtra("out_select_photos");

                // The editor gets the selected photo paths, this page's title as the label,
                // "in_is_get_db" set to false and COMPETITIONDETAIL_FLAG. Its result returns with
                // code 0.
                Intent intent = new Intent(this, SendBlogActivity.class);
                intent.setAction("action_active");

                intent.putExtra("in_label_name", tagName);
                intent.putExtra("in_is_get_db", false);
                intent.putExtra("in_selected_photos", photos);
                intent.putExtra("competition",COMPETITIONDETAIL_FLAG);
                startActivityForResult(intent, 0);
                overridePendingTransition(R.anim.pop_bottom_in,0);
                break;
            default:
                break;
        }

    }
    /**
     * 选图之后跳转到发布图文页面，发布成功后跳转到首页并刷新到最上面
     * @param data
     * @param resultCode
     */
    private void resultRichChoosePhoto(Intent data,int resultCode){
        if (data == null) {
            return;
        }
        switch (resultCode) {
            case Activity.RESULT_OK:
                ArrayList<String> photos = (ArrayList<String>) data.getSerializableExtra("out_select_photos");

                // Same as the blog case, except that "in_is_get_draft" is set to false and the
                // result returns with code 1.
                Intent intent = new Intent(this, SendRichActivity.class);
                intent.setAction("action_active");
                intent.putExtra("in_label_name", tagName);
                intent.putExtra("in_is_get_draft", false);
                intent.putExtra("in_selected_photos", photos);
                intent.putExtra("competition",COMPETITIONDETAIL_FLAG);
                startActivityForResult(intent, 1);
                overridePendingTransition(R.anim.pop_bottom_in,0);
                break;
            default:
                break;
        }
    }

    /**
     * 长文章上传返回结果，跳转到首页
     * @param data
     * @param resultCode
     */
    private void resultBlogSendPhoto(Intent data, int resultCode) {
        // Only a successful result with data moves on. The upload task id from the editor is
        // forwarded to the main screen, and this page finishes so that back does not return to it.
        if (data == null) {
            return;
        }
        switch (resultCode) {
            case Activity.RESULT_OK:
                String uploadPhotosId = data.getStringExtra("out_upload_task_cid");

                Intent intent = new Intent(this, FragmentMainActivity.class);
                intent.setAction("action_send_active");

                intent.putExtra("in_upload_task_cid", uploadPhotosId);
                startActivity(intent);
                finish();
                break;
            default:
                break;
        }

    }
    /**
     * 图文上传返回结果，跳转到首页
     * @param data
     * @param resultCode
     */
    private void resultRichSendPhoto(Intent data,int resultCode){
        // Same handling as resultBlogSendPhoto, reached from the rich editor through request code
        // 1.
        if (data == null) {
            return;
        }
        switch (resultCode) {
            case Activity.RESULT_OK:
                String uploadPhotosId = data.getStringExtra("out_upload_task_cid");

                Intent intent = new Intent(this, FragmentMainActivity.class);
                intent.setAction("action_send_active");

                intent.putExtra("in_upload_task_cid", uploadPhotosId);
                startActivity(intent);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Title changes from the fragment are ignored, so the header keeps the title set in onCreate.
     */
    @Override
    public void changeTitle(String tagName) {
    }

    /**
     * Static, so it holds no implicit reference to the activity. The weak reference lets a late
     * reply find the activity gone and simply return.
     */
    private static class StaticHandler extends Handler{
        private WeakReference<CompetitionDetailActivity> weakReference;

        public StaticHandler(CompetitionDetailActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CompetitionDetailActivity activity = weakReference.get();
            if (activity == null) {
                return;
            }
            // msg.what picks the reply type, and each branch casts msg.obj to the type its sender
            // uses: a String on failure, BaseDataListSet<AccountSetData> on bind success, and
            // InitEditInfoData for 804. Other codes are ignored.
            switch (msg.what) {
                // 获取绑定状态失败
                case CommonCanstants.MSG_REQUEST_DATA_FAIL:
                    activity.requestDataFail(msg);
                    break;
                // 获取绑定状态成功
                case CommonCanstants.MSG_REQUEST_DATA_SUCCESS:
                    activity.requestDataSuccess(msg);
                    break;
                // 获取用户简要信息成功
                case 804:
                    InitEditInfoData data = (InitEditInfoData) msg.obj;
                    activity.briefSuccess(data);
                    break;
            }
        }
    }
}
