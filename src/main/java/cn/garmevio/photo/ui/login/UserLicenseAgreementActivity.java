/*
 * Shows the user agreement page in an X5WebView, with a title bar whose only action closes the
 * screen.
 */
package cn.garmevio.photo.ui.login;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.base.config.sp.AppStandModelConfig;
import cn.garmevio.photo.ui.web.X5WebView;
import cn.garmevio.photo.ui.web.utils.X5CookieUtil;

/**
 * 用户协议
 */
public class UserLicenseAgreementActivity extends Activity implements View.OnClickListener {
    private X5WebView mContentWebView;
    private String mCurrentUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_license_agreement);

        initView();
    }

    private void initView() {
        TextView titleTV = (TextView) findViewById(R.id.title_tv);
        titleTV.setText(R.string.protocol);
        ImageView backBtn = (ImageView) findViewById(R.id.back_btn);
        backBtn.setOnClickListener(this);
        backBtn.setImageResource(R.drawable.view_photo_back_selector);

        mContentWebView = (X5WebView) findViewById(R.id.user_license_infoText);


        AppStandModelConfig config = new AppStandModelConfig();
        // The page address depends on whether AppStandModelConfig reports the release server.
        // Cookies for that address are set through X5CookieUtil before loadUrl, so the first load
        // carries them.
        if (config.isReleaseServer()) {
            mCurrentUrl = "https://wap.photo-app.example/custom/terms?app=wapclient";
        } else {
            mCurrentUrl = "https://m.photo-img.example/custom/terms?app=wapclient";
        }
        X5CookieUtil.update(this, mCurrentUrl);
        mContentWebView.loadUrl(mCurrentUrl);
    }

    @Override
    public void onClick(View view) {
        // Only the back button is registered with this listener, so any click here closes the
        // screen.
        finish();
        overridePendingTransition(0, R.anim.pop_right_out);
    }
}
