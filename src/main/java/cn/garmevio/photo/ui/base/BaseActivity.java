/*
 * Base for the app's activities. It hands out Dagger's injector and starts an app-update check in
 * onCreate. It finishes itself when an "android.intent.action.FinishActivity" broadcast arrives.
 * It reports page start and end to Baidu and Umeng analytics. It routes permission results into
 * the update flow and serves resources with a default configuration.
 */
package cn.garmevio.photo.ui.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import cn.garmevio.photo.R;
import cn.garmevio.photo.UpdateManager;
import cn.garmevio.photo.utils.PermissionsUtil;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.HasAndroidInjector;

import java.lang.ref.WeakReference;
import java.util.List;

import javax.inject.Inject;

public abstract class BaseActivity extends AppCompatActivity implements HasAndroidInjector,
        PermissionsUtil.PermissionCallbacks {

    /**
     * Filled by Dagger and returned by androidInjector, so objects hosted by this activity can be
     * injected through it.
     */
    @Inject
    DispatchingAndroidInjector<Object> dispatchingAndroidInjector;
    private UpdateManager updateManager;

    @Override
    public AndroidInjector<Object> androidInjector() {
        return dispatchingAndroidInjector;
    }

    /**
     * Defaults to the simple class name. Setting it to an empty string turns off page analytics
     * for the activity.
     */
    private String  pageName = this.getClass().getSimpleName();
    /**
     * When the launch intent sets keepLive, finish broadcasts are ignored until onCreate's 3000 ms
     * timer clears the flag.
     */
    private boolean keepLive = false;

    protected void setPageName(String name){
        pageName =  name;
    }


    /**
     * Finishes the activity for any broadcast of the registered action, unless keepLive is set or
     * the intent's finishAll is false. A missing finishAll counts as true.
     */
    private BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(keepLive){
                return;
            }
            if(intent.getBooleanExtra("finishAll", true)){
                finish();
            }
        }
    };

    /**
     * checkAppUpdate reads this during onCreate, so a subclass must call the setter before
     * super.onCreate to skip the check.
     */
    private boolean mNeedCheckAppUpdate = true;

    public void setNeedCheckAppUpdate(boolean needCheckAppUpdate) {
        this.mNeedCheckAppUpdate = needCheckAppUpdate;
    }

    /**
     * Keeps the UpdateManager in a field because onPermissionsGranted uses it later to dismiss its
     * dialog and start the download.
     */
    private void checkAppUpdate() {
        if (!mNeedCheckAppUpdate) return;
        WeakReference<Activity> activityWeakReference = new WeakReference<Activity>(this);
        Activity activity = activityWeakReference.get();
        if (activity != null) {
            updateManager = new UpdateManager(activity, false);
        }
        updateManager.checkUpdate();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        checkAppUpdate();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.FinishActivity");
        // Registered here and unregistered in onDestroy. Both calls must stay paired, because
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered.
        registerReceiver(finishReceiver, filter);
        Intent intent = getIntent();
        if(intent != null){
            keepLive = intent.getBooleanExtra("keepLive",false);
        }
        if(keepLive){
            // A Handler made on the main thread runs this after 3000 ms. From then on, finish
            // broadcasts close the activity again.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    keepLive = false;
                }
            }, 3000);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(finishReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(!TextUtils.isEmpty(pageName)){
            StatService.onPageStart(this, pageName);
            MobclickAgent.onResume(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(!TextUtils.isEmpty(pageName)){
            StatService.onPageEnd(this, pageName);
            MobclickAgent.onPause(this);
        }
    }

    /**
     * Request code 0 is treated as the update flow's permission request. Once it is granted, the
     * update dialog closes, the update service starts, and the mandatory-download dialog appears
     * when UpdateManager.isMustUpdate is set.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        if(requestCode == 0){
            updateManager.alertDialog.dismiss();
            updateManager.startUpdateServer();
            if (UpdateManager.isMustUpdate) {
                updateManager.showMustDownloadDialog();
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // A denied code-0 request goes to PermissionsUtil, which checks for "never ask again"
        // using the permissions_sd text and the setting and cancel labels.
        if (requestCode == 0) {
            PermissionsUtil.checkDeniedPermissionsNeverAskAgain(this,
                    getString(R.string.permissions_sd),
                    R.string.setting,
                    R.string.cancel,
                    perms);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passing this as the callbacks is what makes PermissionsUtil call onPermissionsGranted or
        // onPermissionsDenied above.
        PermissionsUtil.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Every call resets the configuration to defaults. setToDefaults sets fontScale to 1, so text
     * is sized as if the system font scale were 1.
     */
    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }
}
