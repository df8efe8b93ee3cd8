/*
 * Shows the user license agreement as a bundled HTML asset in a web view, under a title bar whose
 * back button closes the screen.
 */
package cn.garmevio.photo.login;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import com.tencent.smtt.sdk.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.garmevio.photo.R;

public class UserLicenseAgreementActivity extends Activity implements
        View.OnClickListener {
    private WebView mContentWebView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_license_agreement);
        initView();
    }

    /**
     * Sets the shared title text and back icon, wires the back button to this activity's click
     * handler, then loads the page from the app's assets.
     */
    private void initView() {
        ((TextView) findViewById(R.id.title)).setText(R.string.protocol);
        ImageView mImageBack = (ImageView) findViewById(R.id.back);
        mImageBack.setOnClickListener(this);
        mImageBack.setImageResource(R.drawable.view_photo_back_selector);
        mContentWebView = (WebView) findViewById(R.id.user_license_infoText);
        mContentWebView.loadUrl("file:///android_asset/user_protocol.html");
    }

    @Override
    public void onClick(View v) {
        // Only the back image is registered with this listener, so any click finishes the screen
        // with a slide-out exit animation and no enter animation.
        finish();
        overridePendingTransition(0,R.anim.push_left_out);
    }

}
