/*
 * Full-screen activity that shows a shareable card for one comment on a work. onCreate reads the
 * work and the comment from intent extras and hands them to the card manager, which fills the card
 * and shows it. It also asks for storage read and write permissions when they are missing.
 * Dismissing the card or pressing back closes the activity with a bottom animation. A storage
 * grant under the save-image request code saves the card.
 */
package cn.garmevio.photo.ui.school.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import cn.garmevio.photo.R;
import cn.garmevio.photo.data.model.blog.WorksInfo;
import cn.garmevio.photo.share.card.CommentCardLayout;
import cn.garmevio.photo.share.card.CommentCardMananger;
import cn.garmevio.photo.ui.base.BaseActivity;
import cn.garmevio.photo.ui.school.bean.SchoolWorksCommentListBean;
import cn.garmevio.photo.utils.PermissionsUtil;
import cn.garmevio.photo.utils.StatusBarUtil;

import java.util.List;

/**
 * 博客评论分享卡片
 */
public class ShareCommentCardActivity extends BaseActivity implements CommentCardLayout.OnBlogCardListener {
    public static final String WORK_INFO = "work_info";
    public static final String COMMENT_INFO = "comment_info";
    private CommentCardLayout mCommentCardLayout;
    private CommentCardMananger mCommentCardMananger;
    private WorksInfo mWorksInfo;
    private SchoolWorksCommentListBean mCommentListBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_comment_card);
        StatusBarUtil.transparencyBar(this);
        Intent intent = getIntent();
        // Without a work under WORK_INFO, the card is never filled or shown.
        mWorksInfo = (WorksInfo) intent.getSerializableExtra(WORK_INFO);
        mCommentListBean = (SchoolWorksCommentListBean)intent.getSerializableExtra(COMMENT_INFO);
        mCommentCardLayout = (CommentCardLayout) findViewById(R.id.commentCardLayout);
        // The activity passes itself as the listener, so the manager drives onBlogCardShow and
        // onBlogCardDismiss.
        mCommentCardMananger = new CommentCardMananger(this, mCommentCardLayout, this);
        if (mWorksInfo != null)
            checkBlogCard();

        if (!PermissionsUtil.hasPermissions(this, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE))
            PermissionsUtil.requestPermissions(this, getString(R.string.permissions_sd), PERM_REQUEST, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE});
    }

    private void checkBlogCard() {
        if (mWorksInfo == null)
            return;
        // The card is filled with the work and the comment before it is shown.
        mCommentCardMananger.updateCard(mWorksInfo, mCommentListBean);
        mCommentCardMananger.show();
    }


    @Override
    public void onBlogCardShow() {

    }

    @Override
    public void onBlogCardDismiss() {
        finish();
        overridePendingTransition(R.anim.pop_bottom_in, R.anim.pop_bottom_out);
    }

    public final int PERM_SD_SAVE_IMG = 0x0d;
    public static final int PERM_REQUEST = 0x0c;//存储卡请求代码

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // A grant for the start-up PERM_REQUEST does nothing here; only PERM_SD_SAVE_IMG leads to
        // saving the card.
        if (requestCode == PERM_SD_SAVE_IMG)
            mCommentCardLayout.saveCard();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (requestCode == PERM_REQUEST || requestCode == PERM_SD_SAVE_IMG) {
            // Both request codes are handled the same way: the activity closes when the helper
            // returns false.
            if (!PermissionsUtil.checkDeniedPermissionsNeverAskAgain(this, getString(R.string.permissions_sd), R.string.setting, R.string.cancel, perms))
                finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes with the same animation as a dismissed card, and the key is still passed
        // to the superclass afterwards.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.pop_bottom_in, R.anim.pop_bottom_out);
        }
        return super.onKeyDown(keyCode, event);
    }
}
