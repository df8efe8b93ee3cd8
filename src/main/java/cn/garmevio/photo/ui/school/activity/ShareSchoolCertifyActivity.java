/*
 * Full-screen activity that shows a shareable school certification card. The SchoolCertifyBean
 * from the CERTIFY_CARD_INFO extra goes straight onto the card layout. The manager is then built
 * and told to show the card, and storage permissions are requested if they are missing. Dismissing
 * the card or pressing back finishes the activity with a bottom animation. A grant under
 * PERM_SD_SAVE_IMG saves the card.
 */
package cn.garmevio.photo.ui.school.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import cn.garmevio.photo.R;
import cn.garmevio.photo.share.card.CertifyCardMananger;
import cn.garmevio.photo.share.card.SchoolCertifyCardLayout;
import cn.garmevio.photo.ui.base.BaseActivity;
import cn.garmevio.photo.ui.school.bean.SchoolCertifyBean;
import cn.garmevio.photo.utils.PermissionsUtil;
import cn.garmevio.photo.utils.StatusBarUtil;

import java.util.List;

/**
 * 私塾认证分享卡片
 */
public class ShareSchoolCertifyActivity extends BaseActivity implements SchoolCertifyCardLayout.OnBlogCardListener{
    public static final String CERTIFY_CARD_INFO = "certify_card_info";
    private CertifyCardMananger mCertifyCardMananger;
    private SchoolCertifyCardLayout mCertifyCardLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_school_certify_card);
        StatusBarUtil.transparencyBar(this);
        Intent i = getIntent();
        SchoolCertifyBean bean = (SchoolCertifyBean) i.getSerializableExtra(CERTIFY_CARD_INFO);
        mCertifyCardLayout = (SchoolCertifyCardLayout) findViewById(R.id.certifyCardLayout);
        // The card data is set on the layout directly, before the manager is created and shows it.
        mCertifyCardLayout.setCard(bean);
        mCertifyCardMananger = new CertifyCardMananger(this, mCertifyCardLayout, this);
        mCertifyCardMananger.show();

        if (!PermissionsUtil.hasPermissions(this, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE))
            PermissionsUtil.requestPermissions(this, getString(R.string.permissions_sd), PERM_REQUEST, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE});

    }


    @Override
    public void onBlogCardShow() {

    }

    @Override
    public void onBlogCardDismiss() {
        finish();
        overridePendingTransition(R.anim.pop_bottom_in, R.anim.pop_bottom_out);
    }

    public final int PERM_SD_SAVE_IMG = 13;
    public static final int PERM_REQUEST = 12;//存储卡请求代码

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Only the save-image code saves; a grant for the start-up PERM_REQUEST changes nothing.
        if (requestCode == PERM_SD_SAVE_IMG)
            mCertifyCardLayout.saveCard();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (requestCode == PERM_REQUEST || requestCode == PERM_SD_SAVE_IMG) {
            // Both request codes are handled alike: the activity closes when the helper returns
            // false.
            if (!PermissionsUtil.checkDeniedPermissionsNeverAskAgain(this, getString(R.string.permissions_sd), R.string.setting, R.string.cancel, perms))
                finish();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Finishes with the pop-out animation, then still lets the superclass handle the key.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.pop_bottom_in, R.anim.pop_bottom_out);
        }
        return super.onKeyDown(keyCode, event);
    }
}
