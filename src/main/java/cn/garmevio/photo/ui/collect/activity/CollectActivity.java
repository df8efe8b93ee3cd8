/*
 * Hosts the current user's collection list inside a pull-to-refresh layout. onCreate connects the
 * refresh layout to a handler that asks the collection fragment to reload. It then posts an
 * automatic refresh and adds the fragment, or reuses it after recreation. While started, the
 * activity listens on the default EventBus: one event sets the handler's top flag from the list's
 * scroll state, and another ends the refresh animation. The back button finishes with a slide-out
 * animation.
 */
package cn.garmevio.photo.ui.collect.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.garmevio.photo.R;
import cn.garmevio.photo.data.event.BaseRefreshEvent;
import cn.garmevio.photo.data.event.ViewTopStateEvent;
import cn.garmevio.photo.ui.base.BaseActivity;
import cn.garmevio.photo.ui.collect.fragment.CollectFragment;
import cn.garmevio.photo.ui.login.LoginManager;
import cn.garmevio.photo.ui.user.tool.RvScrollTopHandler;
import cn.garmevio.photo.utils.FragmentUtil;
import cn.garmevio.photo.view.FixScrollerPtrFrameLayout;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 收藏界面
 */

public class CollectActivity extends BaseActivity implements View.OnClickListener {

    private ImageView returnIv;
    private TextView titleTv;
    private CollectFragment mFragment;
    private FixScrollerPtrFrameLayout mRefreshLayout;
    private RvScrollTopHandler mScrollTopHandler;
    /**
     * The refresh handler reads mFragment only when a refresh begins. The posted autoRefresh runs
     * after onCreate returns, and by then mFragment has been assigned below.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect);

        returnIv = (ImageView) findViewById(R.id.back_btn);
        returnIv.setOnClickListener(this);
        titleTv = (TextView) findViewById(R.id.title_tv);
        titleTv.setText("收藏");
        mRefreshLayout = findViewById(R.id.refreshLayout);
        mScrollTopHandler = new RvScrollTopHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                mFragment.refreshData();
            }
        };
        mRefreshLayout.setPtrHandler(mScrollTopHandler);
        // Posting delays autoRefresh until the view is attached, so the first load shows the
        // refresh header instead of running before layout.
        mRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mRefreshLayout.autoRefresh();
            }
        });

        // The logged-in uid is passed as both id arguments, so the fragment lists the user's own
        // collection.
        String uid = LoginManager.sharedManager().loginUid();

        // After recreation the framework has already re-added the fragment, so it is looked up
        // here rather than added a second time. On a first launch mFragment stays null and a new
        // one is created.
        if (savedInstanceState != null) {
            mFragment = (CollectFragment) getSupportFragmentManager().findFragmentById(R.id.fragmentLayout);
        }
        if (mFragment == null) {
            mFragment = CollectFragment.newInstance(uid,uid,false);
            FragmentUtil.addFragment(CollectActivity.this, R.id.fragmentLayout, mFragment);
        }
    }

    @Subscribe
    public void viewTopState(ViewTopStateEvent event){
        EventBus.getDefault().cancelEventDelivery(event);
        mScrollTopHandler.setTop(event.isTop());
    }

    /**
     * Ends the animation started by a pull or by autoRefresh, and consumes the event the same way.
     */
    @Subscribe
    public void refreshComple(BaseRefreshEvent event){
        EventBus.getDefault().cancelEventDelivery(event);
        mRefreshLayout.refreshComplete();
    }


    /**
     * Registration lasts only from onStart to onStop, so events posted while the screen is stopped
     * never reach these handlers.
     */
    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                callBack();
                break;
        }
    }

    private void callBack() {
        finish();
        overridePendingTransition(R.anim.pop_right_in, R.anim.pop_right_out);
    }
}
