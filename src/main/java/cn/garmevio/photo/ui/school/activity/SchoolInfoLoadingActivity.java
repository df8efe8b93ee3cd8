/*
 * Acts as an entry point that decides where a school link should open. With flag 1 and no login,
 * it opens the web page at once. Otherwise it fetches school info, and the handler routes the
 * result: a joined visitor goes to the private school, anyone else to the web page. For the
 * comment-works flag, the tutor goes to CommentWorksActivity and anyone else to login. A failed
 * fetch sends the user to the main screen or to login. This activity finishes itself after every
 * route.
 */
package cn.garmevio.photo.ui.school.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.garmevio.photo.R;
import cn.garmevio.photo.ui.base.BaseActivity;
import cn.garmevio.photo.ui.login.LoginActivity;
import cn.garmevio.photo.ui.login.LoginManager;
import cn.garmevio.photo.ui.main.FragmentMainActivity;
import cn.garmevio.photo.ui.school.bean.SchoolInfoBean;
import cn.garmevio.photo.ui.school.viewmodel.SchoolInfoViewModel;
import cn.garmevio.photo.ui.utils.ActivityUtil;
import cn.garmevio.photo.ui.utils.AppUiRouter;
import cn.garmevio.photo.utils.ToastUtil;

import java.lang.ref.WeakReference;

public class SchoolInfoLoadingActivity extends BaseActivity {

    public static final String SCHOOL_ID = "school_id";
    public static final String SCHOOL_URL = "school_url";
    public static final String INTENT_FLAG = "intent_flag";
    /**
     * Values of the INTENT_FLAG extra; a missing flag reads as 0, which matches neither.
     */
    public static final int TO_PRIVATE_SCHOOL = 1;
    public static final int TO_COMMENT_WORKS = 2;


    public static final String COMMENT_STATUS = "comment_status";

    private String mSchoolUrl;
    private int mIntentFlag;
    /**
     * Receives the view model's results as messages 10004 and 10005 while holding this activity
     * only weakly.
     */
    private StaticHandler mHandler = new StaticHandler(this);

    private static class StaticHandler extends Handler {
        private WeakReference<SchoolInfoLoadingActivity> reference;

        public StaticHandler(SchoolInfoLoadingActivity activity) {
            reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            SchoolInfoLoadingActivity activity = reference.get();
            if (activity == null) {
                return;
            }

            switch (msg.what) {
                case 10004://获取教室信息成功
                    activity.getSchoolInfoSuccess(msg);
                    break;
                case 10005://获取教室信息失败
                    activity.getSchoolInfoFail();
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_third_to_school_loading);
        Intent intent = getIntent();
        int schoolId = intent.getIntExtra(SCHOOL_ID,0);
        mSchoolUrl = intent.getStringExtra(SCHOOL_URL);
        mIntentFlag = intent.getIntExtra(INTENT_FLAG, 0);
        // Flag 1 is TO_PRIVATE_SCHOOL; a logged-out visitor skips the fetch and is shown the
        // school URL in the web view.
        if(1 == mIntentFlag){
            if(!LoginManager.sharedManager().isLogin()) {
                AppUiRouter.toX5WebViewActivity(this, mSchoolUrl);
                finish();
            }else {
                new SchoolInfoViewModel(mHandler).getSchoolInfo(schoolId);
            }
        }else {
            // Every other flag fetches school info without a login check; the routing happens in
            // the handler callbacks.
            new SchoolInfoViewModel(mHandler).getSchoolInfo(schoolId);
        }

    }

    /**
     * 获得教室信息但加载失败
     */
    private void getSchoolInfoFail() {
        ToastUtil.getInstance().showShort("加载失败，请检查网络！");
        // After the toast, a logged-in user goes to the main activity and anyone else to the login
        // screen, with "isVisitorLogin" set to false.
        if(LoginManager.sharedManager().isLogin()) {
            startActivity(new Intent(this,FragmentMainActivity.class));
            this.overridePendingTransition(R.anim.pop_bottom_in, 0) ;
        }else {
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("isVisitorLogin", false);
            startActivity(intent);
            overridePendingTransition(R.anim.pop_bottom_in, 0);
        }
        finish();
    }

    private void getSchoolInfoSuccess(Message msg) {
        SchoolInfoBean schoolInfoBean = (SchoolInfoBean) msg.obj;
        int status = schoolInfoBean.getVisitor_join_status();
        //已加入教室则进入私有教室，否则打开网页
        if(TO_PRIVATE_SCHOOL == mIntentFlag){
            // A visitor join status of 1 opens the private school; any other value falls back to
            // the school URL.
            if(status==1){
                ActivityUtil.goToPrivateSchool(this,schoolInfoBean.getSchool_id(),true);
                finish();
            }else{
                AppUiRouter.toX5WebViewActivity(this, mSchoolUrl);
                finish();
            }
        }else if(TO_COMMENT_WORKS == mIntentFlag){
            // Only a logged-in user whose uid string equals the tutor id opens comment works. The
            // "in_school_id" key has the same value as PrivateSchoolActivity.IN_SCHOOL_ID.
            if(LoginManager.sharedManager().isLogin()
                    &&LoginManager.sharedManager().loginUid().equals(""+schoolInfoBean.getTutor_user_id())) {
                Intent intent = new Intent(this, CommentWorksActivity.class);
                intent.putExtra("in_school_id",schoolInfoBean.getSchool_id());
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }else {
                // A logged-out user, or one who is not the tutor, is sent to the login screen
                // instead.
                Intent intent = new Intent(this, LoginActivity.class);
                intent.putExtra("isVisitorLogin", false);
                startActivity(intent);
                this.overridePendingTransition(R.anim.pop_bottom_in, 0);
            }
            finish();
        }else {
            // For any other flag value, the activity closes without opening anything.
            finish();
        }
    }

}
