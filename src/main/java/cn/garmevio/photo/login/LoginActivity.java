/*
 * Shows the welcome screen with two ways in: signing in, which opens LoginDoublePageActivity, or
 * browsing straight into FragmentMainActivity. The backdrop and author caption come from
 * StartImageLoader, and a bundled background is used when no start image is available. A receiver
 * registered in onCreate and removed in onDestroy lets other screens close this one by
 * broadcasting the FinishActivity action. LoginDoublePageActivity sends that broadcast without
 * extras after a normal login, so finishAll defaults to true and this screen finishes.
 */
package cn.garmevio.photo.login;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.ui.FragmentMainActivity;

import com.baidu.mobstat.StatService;

/***
 * 欢迎登录的两个选项的界面
 *
 */
public class LoginActivity extends Activity implements View.OnClickListener {

    public static final String TAG = "LoginActivity";
    private ImageView loginBackImage;
    private Button mScanBtn;
    private Button mLoginBtn;
    private Context mContext;

    private TextView mAuthorTv;

    /**
     * Handles the FinishActivity action registered in onCreate. An intent without the finishAll
     * extra counts as true and closes this screen; with finishAll set to false, the screen closes
     * only if activityName is exactly "LoginActivity".
     */
    private BroadcastReceiver boradcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getBooleanExtra("finishAll", true)) {
                finish();
            } else {
                String name = intent.getStringExtra("activityName");
                // When finishAll is false, a missing activityName leaves this screen open.
                if("LoginActivity".equals(name)){
                    finish();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.poco_login_layout);
        initView();

        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.FinishActivity");
        // Must stay paired with the unregisterReceiver call in onDestroy. The receiver lives for
        // the whole activity lifetime, so it also fires while this screen sits in the background
        // under the sign-in screen.
        registerReceiver(boradcastReceiver, filter);

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(boradcastReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
    }


    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }


    @Override
    protected void onStop() {
        super.onStop();

    }

    float x1 = 0;
    float x2 = 0;

    private void initView() {
        loginBackImage = (ImageView) findViewById(R.id.login_back_image);

        // A null drawable means no start image is ready, so the bundled login background is shown
        // instead.
        BitmapDrawable bitmapDrawable = StartImageLoader.sharedInstance(this).getStartImage();
        if (bitmapDrawable != null) {
            loginBackImage.setImageDrawable(bitmapDrawable);
            System.gc();
        } else {
            loginBackImage.setImageResource(R.drawable.poco_login_background);
        }

        mAuthorTv = (TextView) findViewById(R.id.poco_login_author);
        String author = StartImageLoader.sharedInstance(this).getFrontPageInfo().getAuthor();
        mAuthorTv.setText(author);
        StartImageLoader.sharedInstance(this).getStartImageInfo();                           //获取开机启动图
        mLoginBtn = (Button) findViewById(R.id.poco_login_btn);
        mLoginBtn.setOnClickListener(this);
        mScanBtn = (Button) findViewById(R.id.poco_scan_btn);
        mScanBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // The sign-in screen is opened on top without finishing this one, so backing out of it
            // returns here. After a successful normal login, the FinishActivity broadcast closes
            // this screen instead.
            case R.id.poco_login_btn:
                Intent intent = new Intent(mContext, LoginDoublePageActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
            case R.id.poco_scan_btn:
                // Browsing without an account opens the main screen with model set to "discover"
                // and finishes this screen, so Back from there does not return to it.
                intent = new Intent(mContext, FragmentMainActivity.class);
                intent.putExtra("model", "discover");
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
             break;
            default:
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0 with RESULT_OK leads on to the main screen, which is started without
        // the model extra, and then this screen finishes; any other result leaves the welcome
        // screen open.
        if (requestCode == 0) {
            if (resultCode == Activity.RESULT_OK) {
                Intent intent = new Intent(mContext, FragmentMainActivity.class);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Records the horizontal position where a touch starts and where it ends; the event itself
        // is always handed on to the default handler, whose return value is passed back.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            x1 = event.getX();
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            x2 = event.getX();
        }

        return super.onTouchEvent(event);
    }
}
