/*
 * Shows an about screen with the app version and a hidden gesture. Pressing the icon starts a
 * five-second timer on mHandler, and if the press lasts that long a ModelExchangeDialog appears at
 * the bottom of the screen. The dialog reports a mode change through setStandModler, which redraws
 * the version text because the version string depends on HttpURLUtils.isStandModel.
 */
package cn.garmevio.photo.homepage.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.cursor.window.ModelExchangeDialog;
import cn.garmevio.photo.ui.BaseActivity;
import cn.garmevio.photo.utils.AppInfomationUtils;
import cn.garmevio.photo.utils.HttpURLUtils;

import android.app.Activity;

public class PocoAboutActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener,
        ModelExchangeDialog.ModelChangeListener {
    private Context mContext;

    private ModelExchangeDialog mExchangeDialog;

    private TextView versin_info;

    private Handler mHandler = new Handler();

    /**
     * Runs when the five-second delay ends and posts one more step to the same handler; the dialog
     * is shown only if it exists and is not already visible, so repeated long presses never open
     * it twice.
     */
    private Runnable showDialog = new Runnable() {

        @Override
        public void run() {
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    if (mExchangeDialog != null && !mExchangeDialog.isShowing()) {
                        // The version text view only serves as the parent view for placing the
                        // popup at the bottom centre.
                        mExchangeDialog.showAtLocation(versin_info, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    }
                }
            });

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.poco_about_layout);
        initView();
    }

    private void initView() {
        ((TextView) findViewById(R.id.title)).setText("关于");
        ImageView back = (ImageView) findViewById(R.id.back);
        back.setImageResource(R.drawable.view_photo_back_selector);
        back.setOnClickListener(this);
        findViewById(R.id.poco_icon).setOnTouchListener(this);
        versin_info = (TextView) findViewById(R.id.poco_version_info);
        versin_info.setText(appandVersonInfo());

        mExchangeDialog = new ModelExchangeDialog(mContext, this);
    }

    /**
     * Builds "v" plus the version plus a space, so version 2.1 gives "v2.1 ".
     */
    private String appandVersonInfo() {
        String build = " ";
        return "v" + AppInfomationUtils.getVersion(mContext, HttpURLUtils.isStandModel) + build;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back: {
                finish();
                ((Activity) mContext).overridePendingTransition(0, R.anim.pop_right_out);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.poco_icon:
                // holding the icon for five seconds opens the model exchange dialog
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        mHandler.postDelayed(showDialog, 5 * 1000);
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        // Releasing the icon before five seconds removes the pending runnable, so
                        // no dialog appears.
                        mHandler.removeCallbacks(showDialog);
                        break;
                    }

                    default:
                        break;
                }
                break;

            default:
                break;
        }
        // Returning false lets the icon's own touch handling run as well.
        return false;
    }

    @Override
    public void setStandModler(boolean isStand) {
        // Reads the version again after a mode change.
        versin_info.setText(appandVersonInfo());
    }

    @Override
    protected void onDestroy() {
        // Drops any pending timer so the dialog cannot be shown after the activity is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

}
