/*
 * Shows a share card in one of two modes, chosen by the launching Intent. If a WorksInfo extra is
 * present, the card describes that work. Otherwise it becomes a clock-in card built from title,
 * cover, URL and day extras, plus the logged-in user's stored identity. onCreate reads the extras,
 * builds the BlogCardMananger with the resolved works type and fills and shows the card, then asks
 * for storage permission if it is missing. Closing the card or pressing back finishes the screen
 * with a bottom pop transition.
 */
package cn.garmevio.photo.ui.blog;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import cn.garmevio.photo.R;
import cn.garmevio.photo.base.config.sp.UserIndentifyConfig;
import cn.garmevio.photo.data.model.blog.WorksInfo;
import cn.garmevio.photo.share.card.BlogCardLayout;
import cn.garmevio.photo.share.card.BlogCardMananger;
import cn.garmevio.photo.ui.base.BaseActivity;
import cn.garmevio.photo.ui.login.LoginManager;
import cn.garmevio.photo.utils.CheckUserCertifyUtils;
import cn.garmevio.photo.utils.PermissionsUtil;
import cn.garmevio.photo.utils.StatusBarUtil;

import java.util.List;

public class ShareBlogCardActivity extends BaseActivity implements BlogCardLayout.OnBlogCardListener {

    /**
     * Intent extra keys read in onCreate.
     */
    public static final String BLOG_CARD_INFO = "blog_card_info";
    public static final String BLOG_SHARE_PIC = "blog_share_pic";
    public static final String FROM_TAG = "from_tag";
    public static final String WORKS_TYPE = "works_type";
    /**
     * 打卡的标题
     */
    public static final String TITLE = "title";
    /**
     * 打卡的封面
     */
    public static final String LOCAL_COVER = "local_cover";
    /**
     * 网页地址
     */
    public static final String WAP_URL = "wap_url";
    /**
     * 第几天
     */
    public static final String DAY_COUNT = "day_count";

    public static final String POST_SHARE = "post_share";
    public static final String ESSAY = "essay";
    public static final String COVER = "cover";
    public static final String PHOTODETAIL_SHARE = "photodetail_share";
    /**
     * Request code for the start-up storage request made in onCreate.
     */
    public static final int PERM_REQUEST = 12;
    /**
     * onPermissionsGranted saves the card only for this code. A grant of PERM_REQUEST therefore
     * saves nothing.
     */
    public final int PERM_SD_SAVE_IMG = 13;

    private BlogCardLayout blogCardLayout;
    private BlogCardMananger blogCardMananger;

    private WorksInfo mWorksInfo;
    private String mBlogSharePic;
    private String mFromTag;
    private int mWorksType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_blog_card);

        StatusBarUtil.transparencyBar(this);

        Intent intent = getIntent();
        mWorksInfo = (WorksInfo) intent.getSerializableExtra(BLOG_CARD_INFO);
        mBlogSharePic = intent.getStringExtra(BLOG_SHARE_PIC);
        mFromTag = intent.getStringExtra(FROM_TAG);
        // Falls back to 1 when the extra is missing. It is used only when there is no WorksInfo.
        mWorksType = intent.getIntExtra(WORKS_TYPE, 1);
        blogCardLayout = (BlogCardLayout) findViewById(R.id.blogCardLayout);
        // The work's own type takes priority over the WORKS_TYPE extra.
        blogCardMananger = new BlogCardMananger(this, mWorksInfo == null ? mWorksType : mWorksInfo.getWorksType(), mFromTag, blogCardLayout, this);
        // A work card and a clock-in card are mutually exclusive. Clock-in extras are read only
        // when no WorksInfo came in.
        if (mWorksInfo != null) {
            checkBlogCard();
        } else {
            checkWorkClockCard(intent.getStringExtra(TITLE), intent.getStringExtra(LOCAL_COVER),
                    intent.getStringExtra(WAP_URL), intent.getIntExtra(DAY_COUNT, 0));
        }
        //动态申请权限
        if (!PermissionsUtil.hasPermissions(this,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // The outcome arrives through onPermissionsGranted or onPermissionsDenied with
            // PERM_REQUEST.
            PermissionsUtil.requestPermissions(this, getString(R.string.permissions_sd),
                    PERM_REQUEST, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE});
        }
    }

    private void checkBlogCard() {
        if (mWorksInfo == null) {
            return;
        }

        String nickName = mWorksInfo.getUserNickname();
        String essay = mWorksInfo.getTitle();
        // A non-empty BLOG_SHARE_PIC extra overrides the work's cover image URL.
        String cover = TextUtils.isEmpty(mBlogSharePic) ? mWorksInfo.getCoverImageInfo().getFileUrl() : mBlogSharePic;
        String avatar = mWorksInfo.getUserAvatar();
        // When the work has no link, a fixed text is shown in place of the URL.
        String wapUrl = TextUtils.isEmpty(mWorksInfo.getLink()) ? "链接不存在" : mWorksInfo.getLink();
        int medalLevel = CheckUserCertifyUtils.checkCertify(mWorksInfo.getUser_identity_info().getCertify_list());
        // Both flags are true only for the value 1, and any other value counts as false.
        boolean moderator = 1 == mWorksInfo.getUserIsModerator();
        boolean pocoSite = 1 == mWorksInfo.getUserIsPocositeMaster();
        // The false argument marks this as a work card rather than a clock-in card.
        blogCardMananger.updateData(findViewById(R.id.toBlurview), essay, cover, false, avatar, nickName, wapUrl, medalLevel, pocoSite, moderator);
        blogCardMananger.show();
    }

    private void checkWorkClockCard(String essay, String cover, String wapUrl, int day) {
        String nickName = LoginManager.sharedManager().getNickName();
        String avatar = LoginManager.sharedManager().getAvater();
        UserIndentifyConfig userIndentifyConfig = new UserIndentifyConfig(this);
        // A non-empty famous value gives 2. Otherwise a non-empty favourite value gives 1. With
        // both empty the level is 0.
        int medalLevel = TextUtils.isEmpty(userIndentifyConfig.getUserFamous()) ? TextUtils.isEmpty(userIndentifyConfig.getUserFavourite()) ? 0 : 1 : 2;
        boolean moderator = 1 == userIndentifyConfig.getIsModerator();
        boolean pocoSite = 1 == userIndentifyConfig.getIsPocoSite();
        // The day count is set on the layout before the data update. It is 0 when the DAY_COUNT
        // extra was absent.
        blogCardLayout.setDayCount(day);
        // The true argument marks this as a clock-in card.
        blogCardMananger.updateData(findViewById(R.id.toBlurview), essay, cover, true, avatar, nickName, wapUrl, medalLevel, pocoSite, moderator);
        blogCardMananger.show();
    }

    @Override
    public void onBlogCardDismiss() {
        finish();
        overridePendingTransition(R.anim.pop_bottom_in, R.anim.pop_bottom_out);
    }

    @Override
    public void onBlogCardShow() {

    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        if (requestCode == PERM_SD_SAVE_IMG){
            blogCardLayout.saveCard();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Handles denial for both request codes. The screen closes when the helper returns false
        // and stays open when it returns true.
        if (requestCode == PERM_REQUEST || requestCode == PERM_SD_SAVE_IMG) {
            boolean flag = PermissionsUtil.checkDeniedPermissionsNeverAskAgain(this,
                    this.getString(R.string.permissions_sd),
                    R.string.setting, R.string.cancel, perms);
            if (!flag) {
                finish();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes with the bottom transition, but the event still goes on to the superclass,
        // whose result is returned.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.pop_bottom_in, R.anim.pop_bottom_out);
        }
        return super.onKeyDown(keyCode, event);
    }
}
