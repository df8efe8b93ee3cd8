/*
 * Renders a shareable member card from profile data passed in the intent and asks for the storage
 * permissions needed to save it. onCreate reads InitEditInfoData and a user mode, wraps the card
 * layout in a UserCardShareMananger, and pushes the profile fields into it. Permission results
 * drive what happens next. A grant for PERM_SD_SAVE_IMG saves the card, and a denial for either
 * request code may close the screen.
 */
package cn.garmevio.photo.ui.user;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import cn.garmevio.photo.R;
import cn.garmevio.photo.data.model.user.edit.InitEditInfoData;
import cn.garmevio.photo.share.card.UserCardLayout;
import cn.garmevio.photo.share.card.UserCardShareMananger;
import cn.garmevio.photo.ui.base.BaseActivity;
import cn.garmevio.photo.utils.CheckUserCertifyUtils;
import cn.garmevio.photo.utils.PermissionsUtil;
import cn.garmevio.photo.utils.StatusBarUtil;

import java.util.List;

/**
 * 会员卡分享页
 */
public class ShareUserCardActivity extends BaseActivity {
    public static final String USER_CARD_INFO = "user_card_info";
    public static final String USER_MODE = "user_mode";
    /**
     * Request code for the storage prompt shown when the screen opens.
     */
    public static final int PERM_REQUEST = 12;
    /**
     * Request code whose grant triggers saving the card image.
     */
    public static final int PERM_SD_SAVE_IMG = 13;
    private UserCardShareMananger mUserCardManager;
    private InitEditInfoData mInfoData;
    private UserCardLayout userCardLayout;
    private int mUserMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_user_card);
        StatusBarUtil.transparencyBar(this);
        Intent intent = getIntent();
        mInfoData = (InitEditInfoData) intent.getSerializableExtra(USER_CARD_INFO);
        // Defaults to mode 2 when the extra is missing.
        mUserMode = intent.getIntExtra(USER_MODE, 2);

        userCardLayout = (UserCardLayout) findViewById(R.id.userCardLayout);
        mUserCardManager = new UserCardShareMananger(this, mUserMode, userCardLayout);
        // Must run after mUserCardManager and userCardLayout are set, since it uses both.
        checkUserCard();

        // Both read and write storage permissions must be held. If not, they are requested with
        // PERM_REQUEST, and the callbacks below handle the answer.
        if (!PermissionsUtil.hasPermissions(this, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            PermissionsUtil.requestPermissions(this, this.getString(R.string.permissions_sd), PERM_REQUEST,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE});
        }

    }

    private void checkUserCard() {
        showUserCardLayout(mInfoData);

    }

    private void showUserCardLayout(InitEditInfoData data) {
        // Each label defaults to "", so missing identity info gives empty fields rather than null.
        String managerStr = "";
        String authorStr = "";
        String specialtyStr = "";
        String honorStr = "";
        if (data != null && data.getIdentityInfo() != null) {
            if (!TextUtils.isEmpty(data.getIdentityInfo().getModerator_str())) {
                managerStr = data.getIdentityInfo().getModerator_str();
            }

            if (!TextUtils.isEmpty(data.getIdentityInfo().getPocosite_master_str())) {
                authorStr = data.getIdentityInfo().getPocosite_master_str();
            }

            if (!TextUtils.isEmpty(data.getIdentityInfo().getUser_favourite_str())) {
                specialtyStr = data.getIdentityInfo().getUser_favourite_str();
            }

            // When checkCertify returns 2, the specialty label is cleared and the honor label is
            // set instead, so the card shows one or the other.
            if (CheckUserCertifyUtils.checkCertify(data.getIdentityInfo().getCertify_list()) == 2) {
                specialtyStr = "";
                honorStr = "超级红人";
            }

        }
        // Without data nothing is drawn, and the labels computed above are discarded.
        if (data == null) return;
        mUserCardManager.updateData(userCardLayout, data.getAvatar(), data.getCover(), data.getNickname(), data.getShareUrl(),
                data.getFansCount(), data.getWorksCount(), data.getSignature(), managerStr, authorStr, specialtyStr, honorStr, data.getMedalCount());

    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        if (requestCode == PERM_SD_SAVE_IMG) {
            userCardLayout.saveCard();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (requestCode == PERM_REQUEST || requestCode == PERM_SD_SAVE_IMG) {
            // Closes the screen only when the helper returns false. The helper gets the rationale
            // text and the labels for the settings and cancel buttons.
            if (!PermissionsUtil.checkDeniedPermissionsNeverAskAgain(this, this.getString(R.string.permissions_sd), R.string.setting, R.string.cancel, perms)) {
                finish();
            }

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the screen with a slide-down animation. The event is then passed on to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.pop_bottom_in, R.anim.pop_bottom_out);
        }
        return super.onKeyDown(keyCode, event);
    }

}
