/*
 * Shows a NewAdBean ad, passed in through the intent, in an AdView and leaves once the view
 * reports the ad has finished or after a tapped ad's target is left. The bean sets full-screen
 * mode, display time, image and target URL before the view is started. The view calls back
 * adFinishListener or adClickListener. Leaving uses the same flag rule as AdActivity: a "flag"
 * extra of 10000 opens login or main, anything else just closes.
 */
package cn.garmevio.photo.ui.ad;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import cn.garmevio.photo.R;
import cn.garmevio.photo.ui.ad.model.NewAdBean;
import cn.garmevio.photo.ui.base.BaseActivity;
import cn.garmevio.photo.ui.login.LoginActivity;
import cn.garmevio.photo.ui.login.LoginManager;
import cn.garmevio.photo.ui.main.FragmentMainActivity;
import cn.garmevio.photo.ui.utils.AppUiRouter;
import cn.garmevio.photo.view.ad.AdView;

public class NewAdActivity extends BaseActivity implements AdView.AdListener {

    /**
     * Uses a different extra key from AdActivity.IN_AD_DATA, so a caller must pick the key that
     * matches the activity it starts.
     */
    public static final String IN_AD_DATA = "ad_bean";

    /**
     * Set on a tap so that returning from the opened page in onResume closes this screen.
     */
    private boolean isClickAd = false;


    @Override
    protected void onResume() {
        super.onResume();

        if (isClickAd) {
            finishOrEnter();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams
                .FLAG_FULLSCREEN);
        // Window features must be requested before setContentView, so this stays above it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_new_ad);

        AdView adView = (AdView) findViewById(R.id.av_container);
        adView.setAdListener(this);
        // The bean is dereferenced right away without a check, so the launching intent must carry
        // it under IN_AD_DATA.
        NewAdBean adBean = (NewAdBean) getIntent().getSerializableExtra(IN_AD_DATA);

        // Only the value 1 turns on full-screen; 0 or any other number leaves it off.
        adView.isFullScreen(adBean.getIs_full_screen() == 1);
        adView.setShowTime(adBean.getShow_seconds());
        adView.setAd(adBean.getImg(), adBean.getUrl());

        // start comes last so the view already has its mode, duration, image and URL when it
        // begins.
        adView.start();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (event.getAction() == KeyEvent.KEYCODE_BACK) {

        }
        return false;
    }

    @Override
    public void adFinishListener() {
        finishOrEnter();
    }

    @Override
    public void adClickListener(String url) {
        // The flag is set before routing, so the activity closes or moves on when the user comes
        // back from the ad's page.
        isClickAd = true;
        AppUiRouter.toStartActivity(this, url);
    }

    private void finishOrEnter() {
        // A missing extra reads as -1, so only callers passing 10000 get sent on to login or main.
        if ((getIntent().getIntExtra("flag", -1) == 10000)) {
            enterLoginOrMain();
        } else {
            finish();
        }
    }

    private void enterLoginOrMain() {
        if (LoginManager.sharedManager().isLogin()) {
            startActivity(new Intent(this, FragmentMainActivity.class));
            finish();
        } else {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }
    }

}
