/*
 * Hosts an HonorFragment for a user's honors under a pull-to-refresh layout. mScrollTopHandler
 * starts a refresh by asking the fragment to reload. The fragment reports back through EventBus:
 * ViewTopStateEvent gives its at-top state, and BaseRefreshEvent ends the refresh animation. A
 * refresh starts automatically once the layout is posted. Subscriptions are active only between
 * onStart and onStop.
 */
package cn.garmevio.photo.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import cn.garmevio.photo.R;
import cn.garmevio.photo.data.event.BaseRefreshEvent;
import cn.garmevio.photo.data.event.ViewTopStateEvent;
import cn.garmevio.photo.ui.base.BaseActivity;
import cn.garmevio.photo.ui.login.LoginManager;
import cn.garmevio.photo.ui.user.fragment.HonorFragment;
import cn.garmevio.photo.ui.user.tool.RvScrollTopHandler;
import cn.garmevio.photo.utils.FragmentUtil;
import cn.garmevio.photo.view.refreshlayout.PtrEFrameLayout;
import cn.garmevio.photo.view.toolbar.BaseToolBar;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 我的荣誉
 */
public class HonorActivity extends BaseActivity implements BaseToolBar.OnBackListener{

    /**
     * Intent extra key for the user whose honors are shown.
     */
    public static final String IN_USER_ID = "IN_USER_ID";

    public View mVPopBg;
    private PtrEFrameLayout mRefreshLayout;
    private String mUserId;
    private RvScrollTopHandler mScrollTopHandler;

    private void getLastIntent() {
        Intent intent = getIntent();
        // A missing or empty extra becomes "", never null.
        mUserId = TextUtils.isEmpty(intent.getStringExtra(IN_USER_ID)) ? "" : intent.getStringExtra(IN_USER_ID);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_honor);
        getLastIntent();
        initView();
    }


    private void initView() {
        mVPopBg = findViewById(R.id.v_pop_bg);

        BaseToolBar toolBar = (BaseToolBar) findViewById(R.id.toolbar);
        toolBar.setTitle("荣誉");
        toolBar.setOnBackListener(this);

        mRefreshLayout = (PtrEFrameLayout) findViewById(R.id.refreshLayout);
        mScrollTopHandler = new RvScrollTopHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // fragment is assigned later in initView. This runs only when a refresh begins,
                // which is after the post below, so fragment is set by then.
                fragment.refreshData();
            }
        };
        mRefreshLayout.setPtrHandler(mScrollTopHandler);

        // Posting delays autoRefresh until the layout has been attached.
        mRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mRefreshLayout.autoRefresh();
            }
        });

        // Passes the logged-in uid and the requested user id. The final false flag is passed on as
        // is.
        fragment = HonorFragment.newInstance(LoginManager.sharedManager().loginUid(), mUserId, false);
        FragmentUtil.addFragment(this, R.id.frameLayout, fragment);
    }

    private HonorFragment fragment;

    @Subscribe
    public void viewTopState(ViewTopStateEvent event) {
        // Cancelling stops delivery of this event to lower-priority subscribers.
        EventBus.getDefault().cancelEventDelivery(event);
        // Passes the fragment's at-top state to the handler used by the refresh layout.
        mScrollTopHandler.setTop(event.isTop());
    }

    @Subscribe
    public void refreshComple(BaseRefreshEvent event) {
        EventBus.getDefault().cancelEventDelivery(event);
        // Ends the refresh animation started by autoRefresh or by a pull.
        mRefreshLayout.refreshComplete();
    }

	@Override
	public void onStart() {
		super.onStart();
		// Registered in onStart and unregistered in onStop, so events posted while the activity is
		// stopped are missed.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EventBus.getDefault().unregister(this);
	}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key so the exit uses the slide-out animation.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onKeyBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void onKeyBack() {
        finish();
        overridePendingTransition(R.anim.pop_right_in, R.anim.pop_right_out);
    }

    @Override
    public void onBackClick() {
        onKeyBack();
    }
}
