/*
 * Shows one boot ad handed in through the intent as a serialized AdsItem, drawing its first icon
 * in a BootView and reporting its show-monitor URLs through AdSDK. BootView calls back into the
 * activity for its bottom bar (GetBottomView) and for ad taps (OnClickView). GetBottomView wires a
 * BottomViewManager to this activity for the skip button and the countdown's end. Skipping, the
 * countdown ending, or returning after a tap all lead to finishOrEnter. That method either opens
 * login or main or simply closes, depending on the launch flag.
 */
package cn.garmevio.photo.ui.ad;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cn.garmevio.photo.R;
import cn.garmevio.photo.ui.ad.model.boot.AdsItem;
import cn.garmevio.photo.ui.ad.util.AudioServiceContext;
import cn.garmevio.photo.ui.ad.view.BootView;
import cn.garmevio.photo.ui.ad.view.BottomViewManager;
import cn.garmevio.photo.ui.base.BaseActivity;
import cn.garmevio.photo.ui.login.LoginActivity;
import cn.garmevio.photo.ui.login.LoginManager;
import cn.garmevio.photo.ui.main.FragmentMainActivity;

import com.baidu.mobstat.StatService;

import java.util.ArrayList;

/**
 * 广告页面
 */
public class AdActivity extends BaseActivity implements View.OnClickListener, CountdownView.TimeOverListener,
        BootView.Callback {
    private final String TAG = AdActivity.class.getSimpleName();
    private static final String TYPE_VIDEO = "video-boot";
    private static final String TYPE_IMG = "img-boot";
    public static final String IN_AD_DATA = "in_ad_data";

    public static final long MAX_DELAY = 10000;
    private BootView mAdContainer;
    private AdsItem mAdBean;
    private AdSDK adSDK;
    /**
     * Set by clickAd and read in onResume, so that when the user comes back from the page the ad
     * opened, this screen is left instead of shown again.
     */
    private boolean isClickAd = false;

    private View mRootLayout;
    private View mBootomView;

    private BottomViewManager bottomViewManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setNeedCheckAppUpdate(false);
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Android requires window features to be requested before setContentView, so this call
        // must stay above it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_ad);

        mRootLayout = findViewById(R.id.activity_ad_root);

        mAdContainer = (BootView) findViewById(R.id.bv_ad_container);
        mAdBean = (AdsItem) getIntent().getSerializableExtra(IN_AD_DATA);

        adSDK = new AdSDK();
        // Without the extra, the container never gets a path and no show is reported; the activity
        // stays open with nothing loaded.
        if (mAdBean == null) {
            return;
        }
        mAdContainer.SetPath(Uri.parse(mAdBean.getData().getIcon().get(0)).getPath(), this);
        // The cast only succeeds if getShowMonitor returns an ArrayList at runtime; AdSDK needs
        // that type to put the list into an intent extra.
        adSDK.bootAdTjShowCount(this, (ArrayList<String>) mAdBean.getShowMonitor());
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(AudioServiceContext.getContext(newBase));
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // On the first resume this is false, so nothing happens; it only fires after a tap has
        // sent the user elsewhere.
        if (isClickAd) {
            finishOrEnter();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (event.getAction() == KeyEvent.KEYCODE_BACK) {

        }
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.adExit) {
            onExitTj();
            // The bottom bar's update listeners are removed before navigating away, so the bar's
            // listeners are gone once the activity leaves.
            bottomViewManager.removeAllUpdateListener();
            finishOrEnter();
        }
    }

    /**
     * 离开广告页面统计跳过广告按钮点击统计
     */
    private void onExitTj() {
        StatService.onEvent(this, "event/launch_ad_ignore", "跳过开机广告");
    }

    /**
     * 点击广告监听
     */
    private void clickAd() {
        bottomViewManager.removeAllUpdateListener();
        // The flag is set before the empty check, so even an ad without a click target makes the
        // screen close on the next resume.
        isClickAd = true;
        String click = mAdBean.getData().getClick();
        if (TextUtils.isEmpty(click)) {
            return;
        }

        // The target is opened first and the click monitors are reported after it; both are
        // skipped when click is empty.
        adSDK.clickBootAd(this, click);
        ArrayList<String> clickMonitor = (ArrayList<String>) mAdBean.getClickMonitor();
        adSDK.bootAdTjClickCount(this, clickMonitor);
    }

    @Override
    public void SetParentViewVisibility(int visibility) {
    }

    @Override
    public void timeOver() {
        finishOrEnter();
    }

    @Override
    public View GetBottomView(Context context) {
        // Inflated with no parent because BootView receives the returned view and places it
        // itself.
        mBootomView = getLayoutInflater().inflate(R.layout.layout_ad_bottom, null);

        // bottomViewManager exists only after BootView has called this method; onClick and clickAd
        // dereference it and so rely on that order.
        bottomViewManager = new BottomViewManager(mBootomView, mAdBean);

        bottomViewManager.setOnClickListener(this);
        bottomViewManager.setTimeOverListener(this);
        return mBootomView;
    }

    @Override
    public void OnClickView() {
        clickAd();
    }

    private void enterLoginOrMain() {
        // Both branches start the next screen and then finish, so this activity never stays on the
        // back stack.
        if (LoginManager.sharedManager().isLogin()) {
            startActivity(new Intent(this, FragmentMainActivity.class));
            finish();
        } else {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }
    }

    private void finishOrEnter() {
        // Only an int extra "flag" equal to 10000 leads on to login or main; a missing extra reads
        // as -1 and just closes, returning to the screen below.
        if ((getIntent().getIntExtra("flag", -1) == 10000)) {
            enterLoginOrMain();
        } else {
            finish();
        }
    }


}
