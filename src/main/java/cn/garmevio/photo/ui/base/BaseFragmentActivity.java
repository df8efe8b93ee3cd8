/*
 * Base activity that connects its subclasses to page statistics and to a shared finish broadcast.
 * onCreate starts statistics, registers finishReceiver for the
 * "android.intent.action.FinishActivity" action and reads keepLive from the launch intent;
 * onDestroy unregisters that receiver. onResume and onPause report page start and end under
 * pageName, and onTrimMemory clears cached images under memory pressure.
 */
package cn.garmevio.photo.ui.base;

import android.content.BroadcastReceiver;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import cn.garmevio.photo.StatInitializer;
import cn.garmevio.photo.common.cache.ImageMemoryManager;

import com.baidu.mobstat.StatService;
import com.cocosw.lifecycle.app.FragmentActivity;

public class BaseFragmentActivity extends FragmentActivity {

    /**
     * Defaults to the runtime subclass name. Subclasses call setPageName before super.onResume to
     * report under another name, and an empty name turns page reporting off.
     */
    private String pageName = getClass().getSimpleName();

    // 为 true 时，启动后 3 秒内忽略关闭全部页面的广播
    private boolean keepLive = false;

    private BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!keepLive) {
                // A broadcast without the "finishAll" extra defaults to true and finishes this
                // activity; only an explicit false keeps it open.
                boolean finish = intent.getBooleanExtra("finishAll", true);
                if (finish) {
                    finish();
                }
            }
        }
    };

    protected void setPageName(String pageName) {
        this.pageName = pageName;
    }

    /**
     * Read once, in onCreate, so setStatEnabled only has an effect if it is called before that.
     */
    private boolean statEnabled = true;

    public void setStatEnabled(boolean statEnabled) {
        this.statEnabled = statEnabled;
    }

    private void initStatistics() {
        if (statEnabled) {
            StatInitializer statInit = new StatInitializer(this, false);
            statInit.init();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initStatistics();

        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.FinishActivity");
        registerReceiver(finishReceiver, filter);

        Intent intent = getIntent();
        if (intent != null) {
            keepLive = intent.getBooleanExtra("keepLive", false);
        }

        if(keepLive) {
            // The Handler is created on the thread running onCreate. After 3000 ms keepLive drops
            // to false, and later finish broadcasts are honoured again.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    keepLive = false;
                }
            }, 3000L);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(finishReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The same empty-name check guards onPageEnd in onPause, so page starts and page ends stay
        // paired.
        if (!TextUtils.isEmpty(pageName)) {
            StatService.onPageStart(this, pageName);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (!TextUtils.isEmpty(pageName)) {
            StatService.onPageEnd(this, pageName);
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // TRIM_MEMORY_RUNNING_LOW is 10, so level 10 and above (running critical, UI hidden and
        // the background levels) clear image memory, while RUNNING_MODERATE at 5 does not.
        if (ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW <= level) {
            ImageMemoryManager.clearMemory();
        }
    }

}
