/*
 * Shows a customer-service phone number and dials it on request. Tapping the number opens a yes/no
 * popup. Choosing yes dismisses it and then either calls at once, when CALL_PHONE is already
 * granted, or asks for that permission. The permission callbacks either place the call or, on
 * denial, hand off to the never-ask-again check.
 */
package cn.garmevio.photo.ui.login;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.ui.base.BaseActivity;
import cn.garmevio.photo.utils.PermissionsUtil;
import cn.garmevio.photo.view.popup.LinkPocoPopup;

import java.util.List;

/**
 * 联系我们
 */
public class LinkPocoActivity extends BaseActivity implements View.OnClickListener, PermissionsUtil.PermissionCallbacks {
    //权限flag
    private static final int PERM_CALL_PHONE = 1;
    private TextView tvTitle;
    private ImageView ivRetrun;
    private TextView tvPhone;
    private LinkPocoPopup popup;
    private View mVPopBg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_link_poco);
        initView();

    }

    @Override
    public void onResume() {
        setPageName("call_poco");
        super.onResume();
    }

    private void initView() {
        mVPopBg = findViewById(R.id.v_pop_bg);
        ivRetrun = (ImageView) findViewById(R.id.back_btn);
        tvTitle = (TextView) findViewById(R.id.title_tv);
        tvPhone = (TextView) findViewById(R.id.linkpoco_phone);
        // The activity is passed as the click listener, so the popup's yes and no buttons arrive
        // in onClick below.
        popup = new LinkPocoPopup(this, mVPopBg, this);

        ivRetrun.setOnClickListener(this);
        tvTitle.setText("联系客服");
        tvPhone.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                overridePendingTransition(R.anim.pop_right_in, R.anim.pop_right_out);
                break;
            case R.id.linkpoco_phone:
                popup.showPopupWindow(v);
                break;
            case R.id.popup_link_yes:
                // The popup is closed before the permission check, so a permission prompt or the
                // call screen is not shown over it.
                popup.dismissPopupWindow();
                checkPhonePermissions();
                break;
            case R.id.popup_link_no:
                popup.dismissPopupWindow();
                break;
        }
    }

    private void checkPhonePermissions() {
        if (PermissionsUtil.hasPermissions(LinkPocoActivity.this, Manifest.permission.CALL_PHONE)){
            callPhone();
        } else {
            // Do not have permissions, request them now
            PermissionsUtil.requestPermissions(LinkPocoActivity.this, getString(R.string.permissions_call_phone),
                    PERM_CALL_PHONE, Manifest.permission.CALL_PHONE);
        }
    }

    /**
     * The number comes from the displayed text. ACTION_CALL starts the call directly rather than
     * opening the dialer, which is why CALL_PHONE is required.
     */
    private void callPhone(){
        //直接拨打显示的客服电话
        String phone = tvPhone.getText().toString();
        Intent dialIntent =  new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone ));
        startActivity(dialIntent);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Only the request code used in checkPhonePermissions triggers the call.
        if (requestCode == PERM_CALL_PHONE) {
            callPhone();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (requestCode == PERM_CALL_PHONE){
            // A denial is passed to checkDeniedPermissionsNeverAskAgain with the rationale text
            // and the setting and cancel labels.
            PermissionsUtil.checkDeniedPermissionsNeverAskAgain(LinkPocoActivity.this,
                    getString(R.string.permissions_call_phone),
                    R.string.setting, R.string.cancel, perms);
        }
    }

}
